package org.pridefen.mvudaan;

import java.util.HashMap;

/**
 * Options hidden by earlier answers. Each option row of the questionnaire may hold a mask rule in
 * column maskCol (1-based, 30); the option is hidden while its rule holds on the data row. Rules
 * are written as described in ClsCondtion, e.g. "Q1=01" on option 03 hides it for respondents who
 * chose 01 at Q1; an empty rule or "0" never hides. Codes are as wide as written in the rule, so
 * the routing code width is not needed.
 */
public class ClsMask {

	/** The mask computed last. */
	public static HashMap<String, String> gMask;

	/** Code (column 3) of every option row in [start, end) to "1" hidden or "0" shown. */
	public HashMap<String, String> onMask(String codeWidthSy, int start, int end, int maskCol) {
		HashMap<String, String> mask = new HashMap<String, String>();
		for (int i = start; i < end; i++) {
			String rule = ClsDeclaration.arrQre[i][maskCol - 1];
			boolean hide = rule != null && !rule.equals("") && !rule.equals("0") && ClsCondtion.ruleHolds(rule);
			mask.put(ClsDeclaration.arrQre[i][3], hide ? "1" : "0");
		}
		gMask = mask;
		return mask;
	}
}
