package org.pridefen.mvudaan;

import org.w3c.dom.Node;

/**
 * Chooses the next page from a routing condition (routing column 7, or 8 on leaving a rotation).
 * <p>
 * Condition: branches separated by ";", each "rule:page" or a bare "page"; the first branch whose
 * rule holds (a bare page always does) names the page id (routing column 17) to go to, e.g.
 * "Q1=01:5;Q2>=18:7;9". Without a taken branch the interview goes on after the current page.
 * <p>
 * Rule (also used by ClsMask, ClsEnableCheck and ClsMultiGridMask): tests joined by "&amp;", all
 * of which must hold, each "FIELD op value" on the answer saved in the data row
 * (ClsDeclaration.gdataRow, a missing field is empty):
 * "FIELD=c1,c2" the answer, cut into pieces as wide as the code, holds one of the codes;
 * "FIELD!=c1,c2" it holds none of them; "FIELD&lt;n", "&gt;", "&lt;=", "&gt;=" compare the answer
 * as a number (an empty answer fails).
 */
public class ClsCondtion {

	/** The routing row index where the next page starts. */
	public int condition(String condition) {
		for (String branch : condition.split(";")) {
			int c = branch.lastIndexOf(':');
			if (c < 0 || ruleHolds(branch.substring(0, c))) {
				return pageRow(Integer.parseInt(branch.substring(c + 1).trim()));
			}
		}
		return activeRow(ClsDeclaration.pgEndIndex + 1);
	}

	/** First active routing row of page pgId, or of the first page after it. */
	static int pageRow(int pgId) {
		int r = 1;
		while (r < ClsDeclaration.arrRouting.length - 1
				&& Integer.parseInt(ClsDeclaration.arrRouting[r][17].trim()) < pgId) {
			r++;
		}
		return activeRow(r);
	}

	/** First active routing row (column 0 "1") from r on; the last row ends the interview. */
	static int activeRow(int r) {
		while (r < ClsDeclaration.arrRouting.length - 1 && !"1".equals(ClsDeclaration.arrRouting[r][0])) {
			r++;
		}
		return r;
	}

	static boolean ruleHolds(String rule) {
		for (String test : rule.split("&")) {
			int i = 0;
			while ("!=<>".indexOf(test.charAt(i)) < 0) {
				i++;
			}
			int j = test.charAt(i + 1) == '=' ? i + 2 : i + 1;
			String op = test.substring(i, j), value = test.substring(j).trim();
			String answer = fieldValue(test.substring(0, i).trim());
			boolean holds = false;
			if (op.equals("=") || op.equals("!=")) {
				for (String code : value.split(",")) {
					code = code.trim();
					for (int p = 0; !code.equals("") && p + code.length() <= answer.length(); p += code.length()) {
						if (answer.startsWith(code, p)) {
							holds = true;
						}
					}
				}
				holds = holds ^ op.equals("!=");
			} else if (!answer.trim().equals("")) {
				double a = Double.parseDouble(answer.trim()), b = Double.parseDouble(value);
				holds = op.equals("<") ? a < b : op.equals(">") ? a > b : op.equals("<=") ? a <= b : a >= b;
			}
			if (!holds) {
				return false;
			}
		}
		return true;
	}

	/** The answer saved in the data row under field, "" when there is none. */
	static String fieldValue(String field) {
		Node n = ClsDeclaration.gdataRow.getElementsByTagName(field).item(0);
		return n == null ? "" : n.getTextContent();
	}
}
