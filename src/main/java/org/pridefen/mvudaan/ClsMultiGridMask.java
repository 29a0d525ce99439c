package org.pridefen.mvudaan;

import java.util.HashMap;

/**
 * Rows of a multi-type grid (type 26) hidden by earlier answers. Routing column 28 holds one mask
 * rule per row, ";"-separated and in row order, written as described in ClsCondtion; "0" or an
 * empty rule never hides. Like the cell rules of the grid, it needs an entry for every row.
 */
public class ClsMultiGridMask {

	/** Row number ("1", "2", ...) to "1" hidden or "0" shown. */
	public HashMap<String, String> onMask(String[] rules) {
		HashMap<String, String> mask = new HashMap<String, String>();
		for (int r = 0; r < rules.length; r++) {
			boolean hide = !rules[r].equals("0") && !rules[r].equals("") && ClsCondtion.ruleHolds(rules[r]);
			mask.put("" + (r + 1), hide ? "1" : "0");
		}
		return mask;
	}
}
