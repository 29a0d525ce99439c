package org.pridefen.mvudaan;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * Reads the max-diff grid of form type 30 (built by FormActivity.createMaxDiff). The cells are
 * tagged and marked like the tick grid's, except that a chosen cell shows the like or dislike
 * image, so the selection check is the inherited one. Statement rows are in the order of the
 * stored _MDSet_ codes; scale columns keep their natural order.
 */
public class ClsGridLayoutMaxDiff extends ClsGridLayout {

	/**
	 * Values aligned with the natural-order Fields of getFields: datatag "3" gives one value per
	 * scale column, any other datatag one per statement; each runs over the other dimension in
	 * natural order with the save styles of ClsGridLayout. The question is found through
	 * gridHeader's tag (its 1-based position). Rows and columns are 1-based and inclusive.
	 */
	public String[] getDataGridValue(GridLayout grid, String saveStyle, String datatag, int rowStart, int rowEnd,
			int colStart, int colEnd, GridLayout gridHeader) {
		int index = (Integer) gridHeader.getTag();
		HashMap<String, String> prop = ClsDeclaration.ParentViewCollection.get(index - 1);
		int qreStart = Integer.parseInt(prop.get("QREStart"));
		int codewidth = Integer.parseInt(prop.get("codewidth"));
		boolean byRow = prop.get("MaxSelection").startsWith("h");
		int rows = rowEnd - rowStart + 1;
		int cols = colEnd - colStart + 1;
		String[][] ticked = new String[rows][cols];
		for (int r = rowStart; r <= rowEnd; r++) {
			for (int c = colStart; c <= colEnd; c++) {
				LinearLayout lin = (LinearLayout) grid.findViewWithTag(r + ":" + c);
				if (lin == null || !isTicked(lin))
					continue;
				View tick = lin.findViewWithTag("tick");
				// the statement's code is on the image unless the cell holds scale codes only
				// (datatag "2" with "h"); then the row's place in the _MDSet_ order gives it
				String stmtCode;
				if (datatag.equals("3"))
					stmtCode = tick.getTag(R.string.tagID).toString();
				else if (!byRow)
					stmtCode = tick.getTag(R.string.tagIDScCode).toString();
				else
					stmtCode = ClsDeclaration.arrQre[ClsDisplayOrder.hsDisplay.get("st" + r)][3];
				int st = 0;
				while (!ClsDeclaration.arrQre[qreStart + st][3].equals(stmtCode))
					st++;
				ticked[st][c - colStart] = tick.getTag(R.string.tagID).toString();
			}
		}
		if (datatag.equals("3"))
			return valuesByColumn(ticked, saveStyle, codewidth);
		String[] values = new String[rows];
		for (int st = 0; st < rows; st++) {
			values[st] = "";
			for (int sc = 0; sc < cols; sc++)
				values[st] += codePiece(ticked[st][sc], saveStyle, codewidth);
		}
		return values;
	}
}
