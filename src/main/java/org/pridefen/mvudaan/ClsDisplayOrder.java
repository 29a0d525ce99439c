package org.pridefen.mvudaan;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Display order of a question's options (statements) and scales.
 * <p>
 * Order (routing column 13, mRDO): "0" keeps the questionnaire order; otherwise one segment for
 * the statements and an optional second one for the scales, ";"-separated. The second character
 * of a segment is "2" (rotate: each interview starts one option further, by the counter
 * "&lt;qname&gt;_Rotate" of the setting file, raised when an interview ends) or "3" (random);
 * any other keeps the order. The first character is not read. E.g. "12" rotates the statements,
 * "13;13" shuffles statements and scales.
 * <p>
 * The order is kept in the data row as the option codes, comma-separated, under
 * "&lt;qname&gt;_Rotate" or "&lt;qname&gt;_Random" ("&lt;qname&gt;_Sc_..." for scales), and reused
 * when the page is shown again.
 */
public class ClsDisplayOrder {

	/**
	 * "st"+n / "sc"+n: offset from the first statement / scale row of the row shown at place n
	 * (from 1).
	 */
	public static HashMap<String, Integer> hsDisplay = new HashMap<String, Integer>();

	/**
	 * Fills hsDisplay for the statement rows [start, end) and, when scStart is not -1, the scale
	 * rows [scStart, scEnd). isTillQues is not read (every caller passes false).
	 */
	public void DisplayOrder(String mRDO, String qname, boolean isTillQues, int start, int end, int scStart, int scEnd) {
		hsDisplay = new HashMap<String, Integer>();
		String[] segments = mRDO.split(";");
		order("st", segments[0], qname, start, end);
		if (scStart != -1) {
			order("sc", segments.length > 1 ? segments[1] : "0", qname + "_Sc", scStart, scEnd);
		}
	}

	private void order(String key, String segment, String name, int start, int end) {
		int n = end - start;
		String mode = segment.length() > 1 ? segment.substring(1, 2) : "";
		boolean rotate = mode.equals(ClsDeclaration.DO_Rotate);
		ArrayList<Integer> offsets = new ArrayList<Integer>();
		if (rotate || mode.equals(ClsDeclaration.DO_Random)) {
			String tag = name + (rotate ? ClsDeclaration.rotTag : ClsDeclaration.rndTag);
			if (rotate && !ClsDeclaration.arryQName.contains(tag)) {
				ClsDeclaration.arryQName.add(tag);
			}
			Node kept = ClsDeclaration.gdataRow.getElementsByTagName(tag).item(0);
			if (kept == null) {
				kept = ClsDeclaration.gdataRow.getOwnerDocument().createElement(tag);
				ClsDeclaration.gdataRow.appendChild(kept);
			}
			if (!kept.getTextContent().equals("")) {
				for (String code : kept.getTextContent().split(",")) {
					for (int i = 0; i < n; i++) {
						if (ClsDeclaration.arrQre[start + i][3].equals(code)) {
							offsets.add(i);
						}
					}
				}
			} else {
				int first = rotate ? new ClsFunction().getRotateValue(tag, 0) % n : 0;
				for (int i = 0; i < n; i++) {
					offsets.add((first + i) % n);
				}
				if (!rotate) {
					Collections.shuffle(offsets);
				}
				String codes = "";
				for (int i = 0; i < n; i++) {
					codes += (i == 0 ? "" : ",") + ClsDeclaration.arrQre[start + offsets.get(i)][3];
				}
				kept.setTextContent(codes);
			}
		} else {
			for (int i = 0; i < n; i++) {
				offsets.add(i);
			}
		}
		for (int i = 0; i < offsets.size(); i++) {
			hsDisplay.put(key + (i + 1), offsets.get(i));
		}
	}
}
