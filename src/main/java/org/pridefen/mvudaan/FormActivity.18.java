/*
 * Builds one tick-grid question on screen from the shared question table: a header row of sub-code
 * columns, then a scrollable grid with one row per statement and one tappable tick cell per
 * sub-code. createDGridTick reads the question's settings from
 * ClsDeclaration.ParentViewCollection, its rows from ClsDeclaration.arrQre and saved answers from
 * the XML data row. It can reorder and mask codes, and it marks saved answers with a checkmark.
 * Both grids are added to parentLayout, stacked with RelativeLayout BELOW rules chained through
 * the running preViewId, and are kept in grid and gridHeader under the question's index.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import org.w3c.dom.NodeList;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {

	
	/**
	 * Container that every question's views are added to; each new view is placed below the view
	 * whose id preViewId holds.
	 */
	RelativeLayout parentLayout;
	/**
	 * Arrays of built grids indexed by question id minus one; createDGridTick stores the statement
	 * grid in grid and its header row in gridHeader.
	 */
	GridLayout[] grid,gridHeader;
	/**
	 * reglangDisplay selects the text mode: 1 shows one language chosen by
	 * ClsDeclaration.gblnTranslation, 2 stacks standard and regional text, and any other value
	 * shows only standard text. preViewId is the id of the last placed view and is advanced as
	 * views are added.
	 */
	int reglangDisplay,preViewId = 0;
	/**
	 * Keyword table that is refilled from each label's text right before that label is passed to
	 * HighlightText.
	 */
	Hashtable<String, Integer> hsKeyWord;
	
	ClsDisplayOrder clsDO;
	ClsFunction clsFn;
	

	/**
	 * Builds the tick grid for question id, which is 1-based, so its settings live at index id -
	 * 1. The steps run in order: question label, rotation and media views, optional reordering,
	 * header row, statement rows with tick cells, then attaching both grids and wiring recording.
	 * Any exception inside the building loops is printed and stops further cells, but the partly
	 * built header and grid are still attached below the last view.
	 */
	private void createDGridTick(int id) {
		boolean isTillQues = false;
		int i = id - 1;
		// Width in characters of each code inside a saved answer string; splittingByCodewidth cuts
		// the stored value into chunks of this size.
		int mMDDaStyleCW = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(i).get("codewidth"));
		final String str = ClsDeclaration.ParentViewCollection.get(i).get(
				"Qname");
		String resourceName = "";
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(str, id);
		createRotateView(id);
		String isRec = ClsDeclaration.ParentViewCollection.get(i).get(
				"Recording");
		int result = createMediaView(id, isRec);
		final String datatag = ClsDeclaration.ParentViewCollection.get(i).get(
				"datatag");
		final String savestyle = ClsDeclaration.ParentViewCollection.get(i)
				.get("SaveStyle");
		String rReflect = ClsDeclaration.ParentViewCollection.get(i).get(
				"RReflect");
		// A non-"0" RReflect value loses its first two characters; the rest is later split on ':'
		// and handed to every tick cell's click handler.
		if (!rReflect.equals("0"))
			resourceName = rReflect.substring(2);
		else
			resourceName = "";
		// Sub-code (column) range QREScStart..QREScEnd and statement (row) range QREStart..QREEnd,
		// all row indexes into ClsDeclaration.arrQre.
		int mMDDaStartSCr = Integer
				.parseInt(ClsDeclaration.ParentViewCollection.get(id - 1).get(
						"QREScStart"));
		int mMDDaEndSCr = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(id - 1).get("QREScEnd"));
		int mMDDaStart = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(id - 1).get("QREStart"));
		int mMDDaEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(id - 1).get("QREEnd"));
		String mRDODrop = ClsDeclaration.ParentViewCollection.get(id - 1).get(
				"mRDO");
		// When a display order is set, DisplayOrder fills ClsDisplayOrder.hsDisplay with offsets
		// keyed "sc"+n and "st"+n, and the current data row and document are pushed back to the
		// application object.
		if (!mRDODrop.equals("0")) {
			clsDO.DisplayOrder(mRDODrop, str, isTillQues, mMDDaStart, mMDDaEnd,
					mMDDaStartSCr, mMDDaEndSCr);
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow);
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);
		}
		// Example: QREScStart 10 and QREScEnd 14 give 5. The value is passed to onClickofGrid,
		// while the loops below stop before QREScEnd.
		int mTilTotal = mMDDaEndSCr - mMDDaStartSCr + 1;
		// For data tag "3", holds one split answer map per visible sub-code, added in header order
		// and read back by mintTickIndex in the tick loop, so both loops must visit and skip
		// sub-codes identically.
		List<HashMap> mTickBytow = new ArrayList<HashMap>(mTilTotal);

		// mintScRowIndex is the header column and starts at 1 because column 0 is the blank cell
		// above the statement labels; mGridInd is the next statement grid row.
		int mintScRowIndex = 1, mintStmtIndex = 0, mintStmtRowIndex = 1, mGridInd = 0;
		int row, col, rw;

		row = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i).get(
				"row"));
		// One extra column holds the statement label in column 0.
		col = (Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i).get(
				"column")) + 1);

		final GridLayout gridHeaderDynamic = new GridLayout(this);
		gridHeaderDynamic.setRowCount(1);
		gridHeaderDynamic.setColumnCount(col);

		final GridLayout gridMain = new GridLayout(this);
		gridMain.setRowCount(row);
		gridMain.setColumnCount(col);

		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

		int mdasize = Integer
				.parseInt(ClsDeclaration.ParentViewCollection.get(id - 1).get(
						"mViewSize"));
		params.addRule(RelativeLayout.BELOW, (preViewId));

		String mViewPos = ClsDeclaration.ParentViewCollection.get(id - 1).get(
				"ViewPos");
		String xPos = mViewPos.substring(0, mViewPos.indexOf(","));
		String yPos = mViewPos.substring(mViewPos.indexOf(",") + 1);
		params.setMargins(Integer.parseInt(xPos), Integer.parseInt(yPos), 0, 0);

		// Blank first header cell, as wide as the statement label column (mViewSize), so the
		// sub-code headings line up over the tick columns.
		GridLayout.LayoutParams lp22 = new GridLayout.LayoutParams();
		lp22.rowSpec = GridLayout.spec(0);
		lp22.columnSpec = GridLayout.spec(0);

		TextView lbl = new TextView(this);
		lbl.setWidth(mdasize);
		lbl.setLayoutParams(lp22);
		lbl.setTextSize(ClsDeclaration.standardFntSize);
		gridHeaderDynamic.addView(lbl);

		String mRMask = ClsDeclaration.ParentViewCollection.get(id - 1).get(
				"mRMask");
		String mRMGrid = ClsDeclaration.ParentViewCollection.get(id - 1).get(
				"CodeWidthSy");
		HashMap<String, String> hsMaskC = new HashMap<String, String>();
		HashMap<String, String> hsMaskSc = new HashMap<String, String>();
		// With masking on, onMask returns flags keyed by code, where "1" hides the code; hsMaskC
		// covers statements and hsMaskSc covers sub-codes. A code missing from its map throws and
		// ends building through the outer catch.
		if (mRMask.equals("1")) {
			ClsMask movie = new ClsMask();
			hsMaskC = movie.onMask(mRMGrid, mMDDaStart, mMDDaEnd, 30);
			hsMaskSc = movie.onMask(mRMGrid, mMDDaStartSCr, mMDDaEndSCr, 30);
		}
		HashMap<String, Drawable> map = new HashMap<String, Drawable>();
		try {
			// header row: one cell per visible sub-code
			for (int p = mMDDaStartSCr, mScDisplayIndex = 1; p < mMDDaEndSCr; p++, mScDisplayIndex++) {
				row = p;
				// UID is taken from the natural position and checked against the mask before any
				// reordering; mScDisplayIndex still advances for skipped codes.
				String UID = ClsDeclaration.arrQre[row][3];

				if (mRMask.equals("1") && hsMaskSc.get(UID).equals("1"))
					continue;

				// Only an order string containing ';' reorders headings; e.g. with QREScStart 10
				// and hsDisplay "sc1" = 3, the first heading shows row 13.
				if (!mRDODrop.equals("0") && mRDODrop.contains(";"))
					row = mMDDaStartSCr
							+ ClsDisplayOrder.hsDisplay.get("sc"
									+ mScDisplayIndex);

				LinearLayout stmtlayout = new LinearLayout(this);
				stmtlayout.setOrientation(LinearLayout.VERTICAL);
				stmtlayout
						.setBackgroundResource(R.drawable.grid_alterborder2);

				String imgName = ClsDeclaration.arrQre[row][4];

				// Column 7 of the sub-code row gives the heading width, which is reused as the
				// tick column width below so headings and cells align.
				int rCW = Integer.parseInt(ClsDeclaration.arrQre[row][7]);
				if (imgName == null) {
					imgName = "";
				}
				int stmtCount;
				// Weight slots in the heading cell: one per text line (two when both languages
				// show) plus one for an image.
				if (reglangDisplay == 2)
					stmtCount = 2;
				else
					stmtCount = 1;
				if (!imgName.equals("")) {
					stmtCount += 1;
				}
				stmtlayout.setWeightSum(stmtCount);

				TextView view;
				// Images come from the assets folder under ImageCapiPath; a load failure is
				// printed and the heading continues with text only.
				if (!imgName.equals("")) {
					try {
						ImageView myImage = new ImageView(this);
						Context pkgcont = this.getApplicationContext();
						AssetManager pkgassets = pkgcont.getAssets();
						InputStream pkgistr = pkgassets
								.open(ClsDeclaration.ImageCapiPath
										+ imgName);
						Drawable d = Drawable.createFromStream(pkgistr,
								null);
						myImage.setImageDrawable(d);
						map.put(UID, d);

						LinearLayout.LayoutParams Imglpsc = new LinearLayout.LayoutParams(
								rCW, 50);

						myImage.setPadding(0, 2, 0, 0);
						myImage.setLayoutParams(Imglpsc);
						stmtlayout.addView(myImage);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				// For data tag "3" answers are saved per sub-code. The element name from column 28
				// gets the rotation code and then the current grid row index appended when those
				// modes are on. A masked reordered code skips the heading built so far.
				if (datatag.equals("3")) {
					UID = ClsDeclaration.arrQre[row][3];

					if (mRMask.equals("1") && hsMaskSc.get(UID).equals("1"))
						continue;

					String mvarPName = ClsDeclaration.arrQre[row][28];
					if (ClsDeclaration.mRotateOn)
						mvarPName += "_"
								+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];

					if (ClsDeclaration.isgotoclick) {
						mvarPName = mvarPName + "_"
								+ ClsDeclaration.currentgridrowindex;
					}
					String mvar = ClsDeclaration.gdataRow
							.getElementsByTagName(mvarPName).item(0)
							.getTextContent();
					// The map is keyed "1", "2", ... by chunk position, as the lookups below use
					// it.
					HashMap mTickScstr = clsFn.splittingByCodewidth(
							mvar, mMDDaStyleCW);
					// replace ticked positions by the statement codes
					if ((savestyle.equals("3") | savestyle.equals("4"))
							&& mTickScstr.size() > 0) {
						// Example: chunks "0" and "1" with QREStart 20 turn key "2" into
						// arrQre[21][3], so the map ends up holding the codes of the ticked
						// statements.
						for (int iCounter = 0; iCounter < mTickScstr.size(); iCounter++) {
							if (((String) mTickScstr.get("" + (iCounter + 1)))
									.contains("1"))
								mTickScstr.put("" + (iCounter + 1),
										ClsDeclaration.arrQre[mMDDaStart
												+ iCounter][3]);
						}
					}

					mTickBytow.add(mTickScstr);
				}
				view = new TextView(this);
				GridLayout.LayoutParams rChildParam = new GridLayout.LayoutParams(
						GridLayout.spec(0),
						GridLayout.spec(mintScRowIndex));
				rChildParam.setGravity(Gravity.FILL);
				view.setWidth(rCW);

				String StdSC = "";
				String Value = "";

				// Tag is "sc" plus the sub-code's original position, so reordered headings keep
				// their source identity; e.g. QREScStart 10 and row 12 give "sc3".
				StdSC = "sc" + (row - mMDDaStartSCr + 1);
				view.setTag(StdSC);

				view.setPadding(5, 5, 5, 5);
				view.setGravity(17);

				Value = ClsDeclaration.arrQre[row][ClsDeclaration.standardLangCol];
				String ValueHindi = ClsDeclaration.arrQre[row][ClsDeclaration.regcolumnnumber];

				if (Value == null)
					Value = "";
				// Stored text holds a literal backslash-n, which is turned into a real line break.
				Value = Value.replace("\\n", "\n");

				if (ValueHindi == null)
					ValueHindi = "";
				ValueHindi = ValueHindi.replace("\\n", "\n");

				// Both language versions are kept on the view as tags, whichever language is
				// shown.
				view.setTag(R.string.txtScIdStd, Value);
				view.setTag(R.string.txtScIdReg, ValueHindi);

				if (reglangDisplay == 1) {
					if (!(ClsDeclaration.gblnTranslation)) {
						view.setText(Value);
						if (ClsDeclaration.ApplyFont)
							view.setTypeface(ClsDeclaration.standardFnt);
						view.setTextSize(ClsDeclaration.standardFntSize);

						hsKeyWord = new Hashtable<String, Integer>();
						hsKeyWord = getKeywordInstance(Value);
						HighlightText(view);
					} else {
						view.setText(ValueHindi);
						if (ClsDeclaration.ApplyFont) {
							view.setTypeface(ClsDeclaration.regionalFnt);

						}
						view.setTextSize(ClsDeclaration.regionalFntSize);

						hsKeyWord = new Hashtable<String, Integer>();
						hsKeyWord = getKeywordInstance(ValueHindi);
						HighlightText(view);
					}
				} else {
					view.setText(Value);
					if (ClsDeclaration.ApplyFont)
						view.setTypeface(ClsDeclaration.standardFnt);
					view.setTextSize(ClsDeclaration.standardFntSize);

					hsKeyWord = new Hashtable<String, Integer>();

					hsKeyWord = getKeywordInstance(Value);
					HighlightText(view);
				}

				stmtlayout.addView(view);

				// regional language text below the standard one
				if (reglangDisplay == 2) {
					view = new TextView(this);
					view.setText(ValueHindi);

					if (ClsDeclaration.ApplyFont) {
						view.setTypeface(
								ClsDeclaration.regionalFnt);
					}
					view.setTextSize(ClsDeclaration.regionalFntSize);

					hsKeyWord = new Hashtable<String, Integer>();
					hsKeyWord = getKeywordInstance(ValueHindi);
					HighlightText(view);
					view.setPadding(5, 5, 5, 5);
					view.setGravity(Gravity.CENTER);
					stmtlayout.addView(view);
				}

				stmtlayout.setLayoutParams(rChildParam);

				gridHeaderDynamic.addView(stmtlayout);
				// Only visible sub-codes advance the header column, so masked codes leave no gaps
				// in the headings.
				mintScRowIndex++;
			}

			// Example: QREStart 20 and QREEnd 25 give 6, which is passed to onClickofGrid as the
			// row count.
			int mintRowCount = mMDDaEnd - mMDDaStart + 1;

			// Declared outside the loop; it stays null unless the data tag is "2", and it is only
			// read behind a datatag "2" check.
			HashMap mTickScstr = null;
			int mTickPos = -1;

			// one grid row per visible statement, with a tick cell per sub-code
			for (int stmtIndex = mMDDaStart; stmtIndex < mMDDaEnd; stmtIndex++, mintStmtIndex++, mintStmtRowIndex++) {

				// mintStmtRowIndex is the 1-based display position and advances for masked rows
				// too. When hsDisplay has an "st" entry for it, the row shown is QREStart plus
				// that offset; otherwise rows keep their natural order.
				int actualrow = stmtIndex;
				if (!mRDODrop.equals("0")) {
					if (ClsDisplayOrder.hsDisplay.get("st" + mintStmtRowIndex) != null) {
						actualrow = mMDDaStart
								+ ClsDisplayOrder.hsDisplay.get("st"
										+ mintStmtRowIndex);
					}
				}
				rw = actualrow;

				String UID = ClsDeclaration.arrQre[rw][3];

				if (mRMask.equals("1") && hsMaskC.get(UID).equals("1"))
					continue;

				// Counts only visible statements from 0 and drives the alternating background
				// below.
				mTickPos++;

				// For data tag "2" one answer string is stored per statement; a failure reading
				// the element is caught and the answer is treated as empty.
				if (datatag.equals("2")) {
					String mvarPName = ClsDeclaration.arrQre[rw][28];
					if (ClsDeclaration.mRotateOn)
						mvarPName += "_"
								+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
					if (ClsDeclaration.isgotoclick) {
						mvarPName = mvarPName + "_"
								+ ClsDeclaration.currentgridrowindex;
					}
					NodeList nodes = ClsDeclaration.gdataRow
							.getElementsByTagName(mvarPName);
					String mvar = "";
					if (nodes != null) {
						try {
							mvar = nodes.item(0).getTextContent();
						} catch (Exception ex) {
							ex.printStackTrace();
							mvar = "";
						}
					}
					mTickScstr = clsFn.splittingByCodewidth(
							mvar, mMDDaStyleCW);
					// replace ticked positions by the sub-codes
					if ((savestyle.equals("4") | savestyle.equals("3"))
							&& mTickScstr.size() > 0) {
						// Example: chunk 2 ticked with QREScStart 10 becomes arrQre[11][3], which
						// the tick test below matches against each cell's sub-code.
						for (int iCounter = 0; iCounter < mTickScstr.size(); iCounter++) {
							if (((String) mTickScstr.get("" + (iCounter + 1)))
									.contains("1"))
								mTickScstr.put("" + (iCounter + 1),
										ClsDeclaration.arrQre[mMDDaStartSCr
												+ iCounter][3]);
						}
					}
				}

				int xColumn, xWeightCol = 1;

				if (reglangDisplay == 2)
					xWeightCol = 2;

				LinearLayout xLayout = new LinearLayout(this);
				xLayout.setOrientation(LinearLayout.VERTICAL);

				xColumn = 0;

				// The statement label sits in grid row mGridInd, column 0, with the same mViewSize
				// width as the blank header cell.
				GridLayout.LayoutParams lpgrid2 = new GridLayout.LayoutParams(
						GridLayout.spec(mGridInd),
						GridLayout.spec(xColumn));

				lpgrid2.width = mdasize;
				lpgrid2.setGravity(Gravity.FILL_HORIZONTAL);

				String mImgName = ClsDeclaration.arrQre[rw][4];
				if (mImgName == null)
					mImgName = "";

				ImageView myImage;
				if (!mImgName.equals("")) {
					xWeightCol += 1;
				}
				xLayout.setWeightSum(xWeightCol);

				try {
					if (!mImgName.equals("")) {
						myImage = new ImageView(this);

						Context pkgcont = this.getApplicationContext();
						AssetManager pkgassets = pkgcont.getAssets();
						InputStream pkgistr = pkgassets
								.open(ClsDeclaration.ImageCapiPath
										+ mImgName);
						Drawable d = Drawable.createFromStream(pkgistr,
								null);
						myImage.setImageDrawable(d);

						LinearLayout.LayoutParams Imglpsc = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 100);

						myImage.setLayoutParams(Imglpsc);
						xLayout.addView(myImage);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				TextView xView = new TextView(this);

				xView.setTag("stmt" + mintStmtIndex);

				xView.setGravity(17);

				// alternate background for every other visible statement
				if ((mTickPos % 2) != 0)
					xLayout.setBackgroundResource(R.drawable.grid_alterborder1);
				else
					xLayout.setBackgroundResource(R.drawable.grid_alterborder2);

				xView.setPadding(5, 5, 5, 5);

				String StmtValue = "";
				String stdstmt;
				// Column 33 may name a data-row element whose text replaces the table's statement
				// text; it is looked up in the current data row.
				String mTextID = ClsDeclaration.arrQre[rw][33];
				if (mTextID == null)
					mTextID = "";
				if (reglangDisplay == 1) {
					if (!(ClsDeclaration.gblnTranslation)) {
						stdstmt = ClsDeclaration.arrQre[rw][ClsDeclaration.standardLangCol]
								.toString().trim();
						if (!mTextID.equals(""))
							stdstmt = ClsDeclaration.gdataRow
									.getElementsByTagName(mTextID)
									.item(0).getTextContent();

						StmtValue = stdstmt.replace("\\n", "\n");
						xView.setText(StmtValue);
						if (ClsDeclaration.ApplyFont)
							xView.setTypeface(
									ClsDeclaration.standardFnt,
									Typeface.BOLD);
						xView.setTextSize(ClsDeclaration.standardViewFntSize);

						hsKeyWord = new Hashtable<String, Integer>();
						hsKeyWord = getKeywordInstance(StmtValue);
						HighlightText(xView);

					} else {
						String mreg = ClsDeclaration.arrQre[rw][ClsDeclaration.regcolumnnumber]
								.toString().trim();
						if (!mTextID.equals(""))
							mreg = ClsDeclaration.gdataRow
									.getElementsByTagName(mTextID)
									.item(0).getTextContent();

						StmtValue = mreg.replace("\\n", "\n");
						xView.setText(StmtValue);
						if (ClsDeclaration.ApplyFont)
							xView.setTypeface(
									ClsDeclaration.regionalFnt,
									Typeface.BOLD);
						xView.setTextSize(ClsDeclaration.regionalViewFntSize);

						hsKeyWord = new Hashtable<String, Integer>();
						hsKeyWord = getKeywordInstance(StmtValue);
						HighlightText(xView);
					}

					// With that element, both language tags hold its text; otherwise they hold the
					// two language columns. These tags are set only in this display mode.
					if (!mTextID.equals("")) {
						String mTextStdID = ClsDeclaration.gdataRow
								.getElementsByTagName(mTextID).item(0)
								.getTextContent();
						xView.setTag(R.string.txtStmtIdStd, mTextStdID);
						xView.setTag(R.string.txtStmtIdReg, mTextStdID);
					} else {
						xView.setTag(
								R.string.txtStmtIdStd,
								ClsDeclaration.arrQre[rw][ClsDeclaration.standardLangCol]);
						xView.setTag(
								R.string.txtStmtIdReg,
								ClsDeclaration.arrQre[rw][ClsDeclaration.regcolumnnumber]);
					}
				} else {
					stdstmt = ClsDeclaration.arrQre[rw][ClsDeclaration.standardLangCol];
					if (!mTextID.equals(""))
						stdstmt = ClsDeclaration.gdataRow
								.getElementsByTagName(mTextID).item(0)
								.getTextContent();
					StmtValue = stdstmt.replace("\\n", "\n");

					xView.setText(StmtValue);
					if (ClsDeclaration.ApplyFont)
						xView.setTypeface(ClsDeclaration.standardFnt,
								Typeface.BOLD);
					xView.setTextSize(ClsDeclaration.standardViewFntSize);

					hsKeyWord = new Hashtable<String, Integer>();
					hsKeyWord = getKeywordInstance(StmtValue);
					HighlightText(xView);
				}

				xLayout.addView(xView);

				// The second line always shows the regional column from the table, even when the
				// data-row text replaced the first line.
				if (reglangDisplay == 2) {
					xView = new TextView(this);
					xView.setGravity(Gravity.CENTER);
					xView.setPadding(5, 5, 5, 5);
					xView.setText(ClsDeclaration.arrQre[rw][ClsDeclaration.regcolumnnumber]);
					if (ClsDeclaration.ApplyFont)
						xView.setTypeface(
								ClsDeclaration.regionalFnt,
								Typeface.BOLD);
					xView.setTextSize(ClsDeclaration.regionalViewFntSize);
					hsKeyWord = new Hashtable<String, Integer>();
					hsKeyWord = getKeywordInstance(ClsDeclaration.arrQre[rw][ClsDeclaration.regcolumnnumber]);
					HighlightText(xView);
					xLayout.addView(xView);
				}

				xLayout.setLayoutParams(lpgrid2);

				gridMain.addView(xLayout);

				// Counts visible sub-codes from 0 in the same order as the header loop, so it
				// indexes mTickBytow and matches the header column.
				int mintTickIndex = -1;

				for (int scIndex = mMDDaStartSCr, mScIndex = 0; scIndex < mMDDaEndSCr; scIndex++, mScIndex++) {

					String sccode = "";
					int tmpRowIndex = scIndex;
					// Unlike the header loop, any non-"0" order remaps here when an "sc" entry
					// exists, with no ';' check.
					if (!mRDODrop.equals("0")) {
						if (ClsDisplayOrder.hsDisplay.get("sc" + (mScIndex + 1)) != null)
							tmpRowIndex = mMDDaStartSCr
									+ ClsDisplayOrder.hsDisplay.get("sc"
											+ (mScIndex + 1));
					}
					sccode = ClsDeclaration.arrQre[tmpRowIndex][3];

					if (mRMask.equals("1") && hsMaskSc.get(sccode).equals("1"))
						continue;

					mintTickIndex++;

					int mcw = Integer
							.parseInt(ClsDeclaration.arrQre[tmpRowIndex][7]);
					// xColumn advances only for visible sub-codes, so tick columns line up with
					// the packed header columns.
					xColumn++;

					lpgrid2 = new GridLayout.LayoutParams(
							GridLayout.spec(mGridInd),
							GridLayout.spec(xColumn));
					lpgrid2.setGravity(Gravity.FILL);
					lpgrid2.width = mcw;

					LinearLayout mQuesLayout = new LinearLayout(this);
					mQuesLayout.setOrientation(LinearLayout.VERTICAL);

					// Tag "row:column" uses display positions that also count masked entries, e.g.
					// "2:3".
					mQuesLayout.setTag(mintStmtRowIndex + ":" + (mScIndex + 1));
					mQuesLayout.setWeightSum(1);

					mQuesLayout
							.setBackgroundResource(R.drawable.grid_alterborder1);
					mQuesLayout.setGravity(Gravity.CENTER);
					mQuesLayout.setLayoutParams(lpgrid2);

					ImageView mMyImage = new ImageView(this);
					mMyImage.setTag("tick");
					mMyImage.setTag(R.string.tagGridDisable, "0");

					// tag the cell by data tag and selection direction
					String maxSelection = ClsDeclaration.ParentViewCollection.get(i)
							.get("MaxSelection").split(",")[0];
					if (datatag.equals("2") & maxSelection.equals("h")) {
						mMyImage.setTag(R.string.tagID, sccode);
						mMyImage.setTag(R.string.tagIDScCode, sccode);
					} else if (datatag.equals("2") & maxSelection.equals("v")) {
						mMyImage.setTag(R.string.tagID, sccode);
						mMyImage.setTag(R.string.tagIDScCode, UID);
					} else if (datatag.equals("3") & maxSelection.equals("h")) {
						mMyImage.setTag(R.string.tagID, UID);
						mMyImage.setTag(R.string.tagIDScCode, UID);
					} else if (maxSelection.equals("v") & datatag.equals("3")) {
						mMyImage.setTag(R.string.tagID, UID);
						mMyImage.setTag(R.string.tagIDScCode, sccode);
					}

					// Data tag "2" ticks a cell when this statement's converted map holds the
					// cell's sub-code; data tag "3" ticks it when the column's map holds this
					// statement's code.
					if (datatag.equals("2")
							&& mTickScstr.size() > 0
							&& (mTickScstr.containsValue(ClsDeclaration.arrQre[tmpRowIndex][3])
							&& !(mMyImage.getTag(R.string.tagGridDisable)
									.equals("1"))))
						mMyImage.setImageResource(R.drawable.checkmark);

					if (datatag.equals("3")) {
						HashMap mTickSc = mTickBytow.get(mintTickIndex);
						if (mTickSc.size() > 0
								&& mTickSc.containsValue(ClsDeclaration.arrQre[rw][3]))
							mMyImage.setImageResource(R.drawable.checkmark);
					}

					mQuesLayout.addView(mMyImage);

					gridMain.addView(mQuesLayout);

					// Each cell gets its own handler with its display row and column and the split
					// RReflect parts.
					String[] arrReflect = resourceName.split(":");
					onClickofGrid(mQuesLayout, id, 1, mTilTotal,
							1, mintRowCount, mintStmtRowIndex, mScIndex + 1,
							arrReflect);
				}
				// Only visible statements reach here, so masked rows leave no empty grid row.
				mGridInd += 1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		final RelativeLayout.LayoutParams lprlHeader = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The rule uses preViewId before it is advanced, so the header sits under the previously
		// placed view.
		lprlHeader.addRule(RelativeLayout.BELOW, (preViewId));

		lprlHeader.rightMargin = 5;
		lprlHeader.leftMargin = 5;
		lprlHeader.topMargin = 5;
		gridHeaderDynamic.setLayoutParams(lprlHeader);
		gridHeaderDynamic.setTag(id);
		// preViewId is advanced by one plus createMediaView's result, and the new value becomes
		// the header's id.
		preViewId++;
		preViewId += result;
		gridHeaderDynamic.setId(preViewId);
		parentLayout.addView(gridHeaderDynamic);
		gridHeader[i] = gridHeaderDynamic;

		final RelativeLayout.LayoutParams lprl = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		lprl.rightMargin = 5;
		lprl.leftMargin = 5;
		lprl.bottomMargin = 5;
		// The rule uses the header's id, so the scrollable statement grid sits directly below the
		// header row.
		lprl.addRule(RelativeLayout.BELOW, (preViewId));

		ScrollView scr = new ScrollView(this);
		scr.setTag(id);
		scr.setLayoutParams(lprl);
		preViewId++;
		scr.setId(preViewId);
		scr.addView(gridMain);
		parentLayout.addView(scr);
		// Stored at index i next to its header, so both grids can be reached by question index.
		grid[i] = gridMain;

		// Recording setup runs last, after both grids are in the layout.
		if (isRec.equals("1")) {
			
			clsFn.setRecordingValues(id);
		}
	}



}
