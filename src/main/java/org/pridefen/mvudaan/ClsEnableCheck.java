package org.pridefen.mvudaan;

import java.util.HashMap;

/**
 * Options ticked and locked by earlier answers, for forms with the enable flag (routing column 30)
 * on. Questionnaire column 26 of each option row holds: empty or "0" (free, not ticked), "1"
 * (ticked, free to change), or a rule written as described in ClsCondtion; while the rule holds on
 * the data row the option is ticked and cannot be changed, otherwise it is free and not ticked.
 */
public class ClsEnableCheck {

	/** For every code in [start, end): code to ticked "1"/"0", and "E"+code to enabled "1"/"0". */
	public HashMap<String, String> onEnableCheck(String codeWidthSy, int start, int end) {
		HashMap<String, String> checks = new HashMap<String, String>();
		for (int i = start; i < end; i++) {
			String code = ClsDeclaration.arrQre[i][3], rule = ClsDeclaration.arrQre[i][26];
			if (rule == null || rule.equals("") || rule.equals("0") || rule.equals("1")) {
				checks.put(code, "1".equals(rule) ? "1" : "0");
				checks.put("E" + code, "1");
			} else {
				boolean locked = ClsCondtion.ruleHolds(rule);
				checks.put(code, locked ? "1" : "0");
				checks.put("E" + code, locked ? "0" : "1");
			}
		}
		return checks;
	}
}
