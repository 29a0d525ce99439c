package org.pridefen.mvudaan;

import android.content.Context;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * Reads the tick grid of form type 7 (built by FormActivity.createDGridTick). Each cell is a
 * LinearLayout tagged "row:column" (1-based display positions, masked rows and columns keep their
 * numbers but have no cell) holding an ImageView tagged "tick"; a cell is ticked while that image
 * has a drawable. The image carries the code to save under R.string.tagID.
 */
public class ClsGridLayout {

	/**
	 * True when ticks are missing: with direction "h" every row, otherwise every column, needs at
	 * least min ticks, or all of its cells when it has fewer than min. Rows rowStart..rowEnd and
	 * columns colStart..colEnd are both inclusive; lines without cells (masked) are skipped.
	 */
	public boolean CheckForDgSelection(Context activity, GridLayout grid, String direction, int min,
			int rowStart, int rowEnd, int colStart, int colEnd, GridLayout gridHeader) {
		boolean byRow = direction.startsWith("h");
		int lineStart = byRow ? rowStart : colStart;
		int lineEnd = byRow ? rowEnd : colEnd;
		int cellStart = byRow ? colStart : rowStart;
		int cellEnd = byRow ? colEnd : rowEnd;
		for (int line = lineStart; line <= lineEnd; line++) {
			int cells = 0, ticks = 0;
			for (int cell = cellStart; cell <= cellEnd; cell++) {
				String tag = byRow ? line + ":" + cell : cell + ":" + line;
				LinearLayout lin = (LinearLayout) grid.findViewWithTag(tag);
				if (lin == null)
					continue;
				cells++;
				if (isTicked(lin))
					ticks++;
			}
			if (ticks < Math.min(min, cells))
				return true;
		}
		return false;
	}

	/**
	 * Values aligned with the Fields that FormActivity.getFields builds for the question at idx:
	 * datatag "3" gives one value per sub-code column (natural order), any other datatag one value
	 * per statement row (display order when getFields uses it). Each value runs over the other
	 * dimension in natural order, one piece per code as saveStyle says: 1 the code or codewidth
	 * blanks, 2 the code or nothing, 3 "1" or codewidth blanks, 4 "1" or "0". Rows and columns
	 * are 1-based and inclusive, as the cells are tagged.
	 */
	public String[] getDataGridValue(GridLayout grid, String saveStyle, String datatag, int rowStart, int rowEnd,
			int colStart, int colEnd, GridLayout gridHeader, int codewidth, int idx) {
		HashMap<String, String> prop = ClsDeclaration.ParentViewCollection.get(idx);
		String mRDO = prop.get("mRDO");
		int rows = rowEnd - rowStart + 1;
		int cols = colEnd - colStart + 1;
		// codes of the ticked cells by natural statement and sub-code position, null when unticked
		String[][] ticked = new String[rows][cols];
		for (int r = rowStart; r <= rowEnd; r++) {
			for (int c = colStart; c <= colEnd; c++) {
				LinearLayout lin = (LinearLayout) grid.findViewWithTag(r + ":" + c);
				if (lin == null || !isTicked(lin))
					continue;
				// the display position is mapped back the way createDGridTick mapped it
				int st = naturalIndex(mRDO, "st", r, rowStart);
				int sc = naturalIndex(mRDO, "sc", c, colStart);
				ticked[st][sc] = lin.findViewWithTag("tick").getTag(R.string.tagID).toString();
			}
		}
		if (datatag.equals("3"))
			return valuesByColumn(ticked, saveStyle, codewidth);
		// getFields takes the rows in display order when the order's first part has "2" or "3"
		// as its second character
		boolean idValue = false;
		if (!mRDO.equals("0")) {
			String mode = mRDO.split(";")[0].substring(1, 2);
			idValue = mode.equals("2") | mode.equals("3");
		}
		String[] values = new String[rows];
		for (int i = 0; i < rows; i++) {
			int st = idValue ? naturalIndex(mRDO, "st", rowStart + i, rowStart) : i;
			values[i] = "";
			for (int sc = 0; sc < cols; sc++)
				values[i] += codePiece(ticked[st][sc], saveStyle, codewidth);
		}
		return values;
	}

	/**
	 * One value per column of ticked (natural order), each over the rows in natural order.
	 */
	String[] valuesByColumn(String[][] ticked, String saveStyle, int codewidth) {
		int cols = ticked.length > 0 ? ticked[0].length : 0;
		String[] values = new String[cols];
		for (int sc = 0; sc < cols; sc++) {
			values[sc] = "";
			for (int st = 0; st < ticked.length; st++)
				values[sc] += codePiece(ticked[st][sc], saveStyle, codewidth);
		}
		return values;
	}

	/**
	 * One code's piece of a saved value; code is null for an unticked or missing cell.
	 */
	String codePiece(String code, String saveStyle, int codewidth) {
		String blank = String.format("%" + codewidth + "s", " ");
		switch (Integer.parseInt(saveStyle)) {
		case 1:
			return code != null ? code : blank;
		case 2:
			return code != null ? code : "";
		case 3:
			return code != null ? "1" : blank;
		case 4:
			return code != null ? "1" : "0";
		default:
			return "";
		}
	}

	boolean isTicked(LinearLayout lin) {
		ImageView tick = (ImageView) lin.findViewWithTag("tick");
		return tick.getDrawable() != null;
	}

	/**
	 * 0-based natural offset of display position pos: the ClsDisplayOrder entry key+pos when an
	 * order is set and has one, else pos - start.
	 */
	private int naturalIndex(String mRDO, String key, int pos, int start) {
		if (!mRDO.equals("0") && ClsDisplayOrder.hsDisplay.get(key + pos) != null)
			return ClsDisplayOrder.hsDisplay.get(key + pos);
		return pos - start;
	}
}
