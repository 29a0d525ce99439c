package org.pridefen.mvudaan;

import java.util.HashMap;

/**
 * The rule of one cell of a multi-type grid (type 26), from questionnaire column 12.
 * <p>
 * Rule: the name of the field the cell depends on, usually a field of the same row ("{}" stands
 * for the row number, e.g. "Q5_R{}_Checked" for the row's tick box or "Q7A_{}" for another cell);
 * a field not in the row is read from the data row. When that field is answered (not empty and
 * not "0") the cell must be filled, else it must stay empty.
 */
public class ClsCellCondtion {

	/**
	 * True when the cell breaks its rule; ClsDeclaration.selectionMsg then holds the message
	 * (msgs: filled-expected, empty-expected, and their regional texts, "" when none).
	 */
	public boolean condition(String rule, HashMap<String, String> rowFields, String value, String[] msgs) {
		String ref = rowFields.get(rule);
		if (ref == null) {
			ref = ClsCondtion.fieldValue(rule);
		}
		boolean refAnswered = !ref.equals("") && !ref.equals("0");
		if (refAnswered == !value.equals("")) {
			return false;
		}
		int m = refAnswered ? 0 : 1;
		ClsDeclaration.selectionMsg = msgs[m + 2].equals("") ? msgs[m] : msgs[m] + "\n" + msgs[m + 2];
		return true;
	}
}
