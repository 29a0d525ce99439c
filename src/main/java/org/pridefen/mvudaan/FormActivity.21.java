/*
 * Builds one grid question on screen. Its metadata comes from the map at
 * ClsDeclaration.ParentViewCollection[intTag - 1], and its texts come from rows of
 * ClsDeclaration.arrQre. The first grid row holds column headers. Each following row pairs a
 * question label with one Spinner per column, all filled from the same option range. Masking can
 * hide rows and columns, and display order can pick which question row fills each grid row. Saved
 * answers in ClsDeclaration.gdataRow preselect the spinners. The finished grid is wrapped in a
 * ScrollView, stacked below the previous view through preViewId, added to parentLayout and stored
 * in grid.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {
	/**
	 * Applies display order when the question's mRDO is not "0"; it must be assigned before
	 * createDropdownlist reaches that branch.
	 */
	ClsDisplayOrder clsDO;
	/**
	 * Holds the built GridLayout per question at index intTag - 1, so it must be sized to cover
	 * every tag passed in.
	 */
	GridLayout[] grid;
	RelativeLayout parentLayout;
	/**
	 * Value 1 shows a single label whose text follows gblnTranslation. Value 2 stacks standard and
	 * regional text and adds one grid column.
	 */
	int reglangDisplay;
	/**
	 * Id of the last view placed in parentLayout, used as the RelativeLayout BELOW anchor; each
	 * grid bumps it by one to get a fresh id for its ScrollView.
	 */
	int preViewId = 0;

	private void createDropdownlist(int intTag) {

		String Qname = ClsDeclaration.ParentViewCollection.get(intTag - 1)
				.get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(Qname, intTag);
		createRotateView(intTag);

		int intImgBtn = createMediaView(intTag, ClsDeclaration.ParentViewCollection
				.get(intTag - 1).get("Recording"));

		RelativeLayout.LayoutParams txtRelLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtRelLp.addRule(RelativeLayout.BELOW, preViewId);
		txtRelLp.setMargins(10, 5, 0, 0);

		// One extra row is reserved for the header; for example a "row" value of 3 gives a grid of
		// 4 rows.
		int rowcount = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get((intTag - 1)).get("row")) + 1;
		int colnum = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get((intTag - 1)).get("column"));
		// Column 0 holds the question label. For example, "column" 4 gives 6, mViewZoom "1" makes
		// it 7, and reglangDisplay 2 below raises it to 8.
		int colcount = colnum + 2;

		if (ClsDeclaration.ParentViewCollection.get((intTag - 1)).get(
				"mViewZoom").equals("1"))
		{
			colcount = colnum + 3;
		}

		// A positive id from createMediaView becomes the anchor, so the grid is laid out below
		// that view.
		if (intImgBtn > 0) {
			preViewId = intImgBtn;
			txtRelLp.addRule(RelativeLayout.BELOW, preViewId);
		}

		RelativeLayout.LayoutParams grdRelLp;

		// With rotation on, the grid width is fixed to ClsBaseDesign.QuestionWd instead of
		// wrapping its content.
		if (ClsDeclaration.mRotateOn) {
			grdRelLp = new RelativeLayout.LayoutParams(ClsBaseDesign.QuestionWd, LayoutParams.WRAP_CONTENT);
			grdRelLp.addRule(RelativeLayout.BELOW, preViewId);
		} else {
			grdRelLp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			grdRelLp.addRule(RelativeLayout.BELOW, preViewId);
		}

		// "left,top" margins of the grid
		String viewPos = ClsDeclaration.ParentViewCollection.get(intTag - 1).get("ViewPos");
		// ViewPos must contain a comma, e.g. "10,20" gives left 10 and top 20; without one,
		// indexOf returns -1 and substring throws.
		String leftPos = viewPos.substring(0, viewPos.indexOf(","));
		String topPos = viewPos.substring(viewPos.indexOf(",") + 1);

		grdRelLp.setMargins(Integer.parseInt(leftPos), Integer.parseInt(topPos), 0, 0);

		GridLayout grdquestions;

		if (reglangDisplay == 2)
			colcount = colcount + 1;

		ScrollView scrol = new ScrollView(this);
		grdquestions = new GridLayout(this);
		grdquestions.setRowCount(rowcount);
		grdquestions.setColumnCount(colcount);
		// The ScrollView takes the next id so the next view placed can anchor below this grid.
		preViewId = preViewId + 1;
		grdquestions.setTag(intTag);
		scrol.setId(preViewId);
		scrol.setLayoutParams(grdRelLp);

		GridLayout.LayoutParams grdLp = new GridLayout.LayoutParams();
		grdLp.height = LayoutParams.WRAP_CONTENT;
		grdLp.width = LayoutParams.WRAP_CONTENT;
		grdLp.rightMargin = 1;
		grdLp.topMargin = 1;
		grdLp.leftMargin = 1;

		HashMap<String, String> hmaponmask = new HashMap<String, String>();
		HashMap<String, String> hmappopmask = new HashMap<String, String>();

		String mRMask, mCodeWidthSy;
		mRMask = ClsDeclaration.ParentViewCollection.get(intTag - 1).get("mRMask");
		mCodeWidthSy = ClsDeclaration.ParentViewCollection.get(intTag - 1).get("CodeWidthSy");
		int QREStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(intTag - 1).get("QREStart"));
		int QREEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(intTag - 1).get("QREEnd"));
		int QREScStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(intTag - 1).get("QREScStart"));
		int QREScEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(intTag - 1).get("QREScEnd"));
		int mViewSize = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(intTag - 1).get("mViewSize"));

		// The two maps are keyed by answer code over the question rows and the column rows
		// respectively; a value of "1" marks an entry to hide.
		if (mRMask.equals("1")) {
			ClsMask clsmask = new ClsMask();
			hmaponmask = clsmask.onMask(mCodeWidthSy, QREStart, QREEnd, 30);
			hmappopmask = clsmask.onMask(mCodeWidthSy, QREScStart, QREScEnd,
					30);
		}

		// **************************Display order**************************
		String mRDO = ClsDeclaration.ParentViewCollection.get((intTag - 1)).get("mRDO");

		// After reordering, the application object is handed the current ClsDeclaration.gdataRow
		// and gdoc; later rows read offsets from ClsDisplayOrder.hsDisplay.
		if (!mRDO.equals("0")) {

			clsDO.DisplayOrder(mRDO, Qname, false, QREStart, QREEnd, -1, -1);
			((CAPIStructure) FormActivity.this.getApplication()).setDataRow(ClsDeclaration.gdataRow);
			((CAPIStructure) FormActivity.this.getApplication()).setDataSet(ClsDeclaration.gdoc);
		}
		// *************************Display order***************************

		int z = 1;
		// z is the next header grid column, starting at 1 because column 0 is the label column.
		// scIndex counts masked columns too, so the "txtsc" tags keep each column's position.
		int scIndex = 1;
		// Header row 0: column rows run from QREScStart inclusive to QREScEnd exclusive.
		for (int rows = QREScStart; rows < QREScEnd; rows++) {
			String ansCode = ClsDeclaration.arrQre[rows][3];
			boolean isOnMask = false;

			if (mRMask.equals("1")) {
				String maskValue = "";

				// An answer code missing from the mask map counts as not hidden.
				maskValue = hmappopmask.get(ansCode);
				if (maskValue == null)
					maskValue = "";

				if (maskValue.equals("1"))
					isOnMask = true;
			}

			if (!isOnMask) {
				LinearLayout linararr = new LinearLayout(this);
				linararr.setOrientation(LinearLayout.VERTICAL);
				linararr.setBackgroundColor(getResources().getColor(
						R.color.actionbar));

				GridLayout.LayoutParams loParambtn = new GridLayout.LayoutParams(
						GridLayout.spec(0), GridLayout.spec(z));
				// arrQre column 7 holds the width for this column and must parse as an int.
				int anscol = Integer.parseInt(ClsDeclaration.arrQre[rows][7]);

				loParambtn.setGravity(Gravity.FILL);
				loParambtn.width = anscol;
				z++;

				TextView txtanslblarr = new TextView(this);
				txtanslblarr.setGravity(Gravity.CENTER);
				String qsttextarr = ClsDeclaration.arrQre[rows][ClsDeclaration.standardLangCol];
				if (qsttextarr == null)
					qsttextarr = "";

				String qsttextarrRegional = ClsDeclaration.arrQre[rows][ClsDeclaration.regcolumnnumber];
				if (qsttextarrRegional == null)
					qsttextarrRegional = "";

				txtanslblarr.setTag("txtsc" + scIndex);
				// Both language texts are kept on the view's tags regardless of which one is
				// displayed.
				txtanslblarr.setTag(R.string.tagtextopt, qsttextarr);
				txtanslblarr.setTag(R.string.tagtextoptlang, qsttextarrRegional);

				linararr.addView(txtanslblarr);

				if (reglangDisplay == 1) {
					if (ClsDeclaration.gblnTranslation) {

						txtanslblarr.setText(qsttextarrRegional);
						txtanslblarr.setTextSize(ClsDeclaration.regionalViewFntSize);
					} else {
						txtanslblarr.setText(qsttextarr);
						txtanslblarr.setTextSize(ClsDeclaration.standardViewFntSize);
					}
				} else {
					txtanslblarr.setText(qsttextarr);
					txtanslblarr.setTextSize(ClsDeclaration.standardFntSize);
					TextView txtanslblarrtelugu = new TextView(this);
					txtanslblarrtelugu.setTextSize(ClsDeclaration.regionalViewFntSize);
					txtanslblarrtelugu.setText(qsttextarrRegional);
					txtanslblarrtelugu.setGravity(Gravity.CENTER);
					linararr.addView(txtanslblarrtelugu);
				}
				linararr.setLayoutParams(loParambtn);

				grdquestions.addView(linararr);
			}
			scIndex++;
		}
		// mergetxt walks question rows one per grid row starting at QREStart. F is the grid row of
		// the next visible question and starts at 1, below the header.
		int mergetxt = QREStart;
		int F = 1;

		for (int i = 1; i < rowcount; i++) {
			int mQREStart = mergetxt;
			// With display order on, "st" + i gives an offset from QREStart; e.g. QREStart 50 and
			// st2 = 3 read row 53 for grid row 2.
			if (!mRDO.equals("0")) {
				if (ClsDisplayOrder.hsDisplay.get("st" + i) != null) {
					mQREStart = ClsDisplayOrder.hsDisplay.get("st" + i)
							+ QREStart;
				}
			}
			String ansCode = ClsDeclaration.arrQre[mQREStart][3];
			boolean isOnMask = false;

			if (mRMask.equals("1")) {
				String maskValue = hmaponmask.get(ansCode);

				if (maskValue.equals("1"))
					isOnMask = true;
			}

			if (!isOnMask) {
				// When arrQre column 33 is set, the label text is replaced by the text content of
				// the first gdataRow element with that tag name.
				String xid = ClsDeclaration.arrQre[mQREStart][33];
				if (xid == null) {
					xid = "";
				}

				GridLayout.LayoutParams grdLp1 = new GridLayout.LayoutParams(
						GridLayout.spec(F), GridLayout.spec(0));

				grdLp1.setGravity(Gravity.FILL);
				grdLp1.width = mViewSize;

				LinearLayout linquestion = new LinearLayout(this);
				linquestion.setOrientation(LinearLayout.VERTICAL);
				linquestion.setBackgroundResource(R.drawable.border);

				TextView lblMulQuestion = new TextView(this);

				lblMulQuestion.setGravity(Gravity.LEFT);
				lblMulQuestion.setTag("txt" + i);

				String qsttextarrRegional = ClsDeclaration.arrQre[mQREStart][ClsDeclaration.regcolumnnumber];
				if (qsttextarrRegional == null)
					qsttextarrRegional = "";

				String qsttextarr = ClsDeclaration.arrQre[mQREStart][ClsDeclaration.standardLangCol];
				if (qsttextarr == null)
					qsttextarr = "";
				// With rotation on, "$" is replaced by the current rotated option at mRotateIndex,
				// from mRotateOptLng for regional text and mRotateOpt for standard text.
				if (ClsDeclaration.mRotateOn) {
					if (qsttextarrRegional.contains("$")) {
						qsttextarrRegional = qsttextarrRegional.replace("$",ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
					}
				}
				if (ClsDeclaration.mRotateOn) {
					if (qsttextarr.contains("$")) {
						qsttextarr = qsttextarr.replace("$",ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
					}
				}

				lblMulQuestion.setTag(R.string.tagtextopt, qsttextarr);
				lblMulQuestion.setTag(R.string.tagtextoptlang,qsttextarrRegional);
				if (reglangDisplay == 1) {
					if (ClsDeclaration.gblnTranslation) {
						if (qsttextarrRegional == null) {
							qsttextarrRegional = "";
						}
						// Literal backslash-n sequences from the data become real line breaks.
						if (!qsttextarrRegional.equals(""))
							qsttextarrRegional = qsttextarrRegional.replace(
									"\\n", "\n");
						if (!xid.equals(""))
							qsttextarrRegional = ClsDeclaration.gdataRow
									.getElementsByTagName(xid).item(0)
									.getTextContent();

						lblMulQuestion.setText(qsttextarrRegional);
						lblMulQuestion
								.setTextSize(ClsDeclaration.regionalViewFntSize);
						if (ClsDeclaration.ApplyFont) {
							lblMulQuestion.setTypeface(
									ClsDeclaration.regionalFnt,
									Typeface.BOLD);
						}
					} else {
						if (qsttextarr == null) {
							qsttextarr = "";
						}
						if (!qsttextarr.equals(""))
							qsttextarr = qsttextarr.replace("\\n", "\n");
						if (!xid.equals(""))
							qsttextarr = ClsDeclaration.gdataRow
									.getElementsByTagName(xid).item(0)
									.getTextContent();

						if (ClsDeclaration.mRotateOn) {
							if (qsttextarr.contains("$")) {
								qsttextarr = qsttextarr.replace("$",ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
							}
						}
						lblMulQuestion.setText(qsttextarr);
						lblMulQuestion
								.setTextSize(ClsDeclaration.standardViewFntSize);
						if (ClsDeclaration.ApplyFont) {
							lblMulQuestion.setTypeface(
									ClsDeclaration.standardFnt, Typeface.BOLD);
						}
					}

				} else if (reglangDisplay == 2) {

					qsttextarr = qsttextarr.replace("\\n", "\n");
					if (!xid.equals(""))
						qsttextarr = ClsDeclaration.gdataRow
								.getElementsByTagName(xid).item(0)
								.getTextContent();
					lblMulQuestion.setText(qsttextarr);
					lblMulQuestion.setTextSize(ClsDeclaration.standardViewFntSize);
					if (ClsDeclaration.ApplyFont) {
						lblMulQuestion.setTypeface(
								ClsDeclaration.standardFnt,
								Typeface.BOLD);
					}
				}

				linquestion.addView(lblMulQuestion);

				// In mode 2 a second label holds the regional text; when xid is non-empty, that
				// label shows the xid string itself.
				if (reglangDisplay == 2) {
					TextView lblMulQuestionRegional = new TextView(this);

					qsttextarrRegional = qsttextarrRegional
							.replace("\\n", "\n");
					if (!xid.equals(""))
						qsttextarrRegional = xid;
					lblMulQuestionRegional.setText(qsttextarrRegional);
					lblMulQuestionRegional.setTextSize(ClsDeclaration.regionalViewFntSize);
					if (ClsDeclaration.ApplyFont) {
						lblMulQuestionRegional.setTypeface(ClsDeclaration.regionalFnt,Typeface.BOLD);
					}
					lblMulQuestionRegional.setLayoutParams(grdLp1);
					linquestion.addView(lblMulQuestionRegional);
				}

				linquestion.setGravity(Gravity.CENTER);
				linquestion.setLayoutParams(grdLp1);
				grdquestions.addView(linquestion);
				int z1 = 0;
				// Column r maps to arrQre row QREScStart + r - 1. z1 counts only visible columns,
				// so with colnum 3 and column 2 masked, columns 1 and 3 land in grid columns 1 and
				// 2.
				for (int r = 1; r <= colnum; r++) {

					int nextpos = 0;

					nextpos = QREScStart + r - 1;

					String ansCode1 = ClsDeclaration.arrQre[nextpos][3];
					boolean isOnMask1 = false;
					if (mRMask.equals("1")) {
						String maskValue = hmappopmask.get(ansCode1);

						if (maskValue == null)
							maskValue = "";

						if (maskValue.equals("1"))
							isOnMask1 = true;
					}

					if (!isOnMask1) {
						++z1;
						LinearLayout linar = new LinearLayout(this);
						linar.setOrientation(LinearLayout.HORIZONTAL);
						Spinner spinnercaste = new Spinner(this);

						GridLayout.LayoutParams loParam = new GridLayout.LayoutParams(
								GridLayout.spec(F), GridLayout.spec(z1));
						int anscol = Integer
								.parseInt(ClsDeclaration.arrQre[nextpos][7]);

						loParam.setGravity(Gravity.FILL);
						loParam.width = anscol;

						// The option range QREListStart to QREListEnd (exclusive) is read again
						// for every spinner. It fills three parallel lists with the same indexes:
						// standard text, regional text and answer code.
						int strListStart = Integer
								.parseInt(ClsDeclaration.ParentViewCollection.get(intTag - 1)
										.get("QREListStart"));
						int strListEnd = Integer
								.parseInt(ClsDeclaration.ParentViewCollection.get(intTag - 1)
										.get("QREListEnd"));

						int j = 0;
						ArrayList<String> qreList = new ArrayList<String>();
						ArrayList<String> qreListReg = new ArrayList<String>();
						ArrayList<String> qreListCode = new ArrayList<String>();
						while (strListStart < strListEnd) {

							String slangcols, slangcolsmol;
							slangcolsmol = ClsDeclaration.arrQre[strListStart][ClsDeclaration.standardLangCol];
							slangcols = ClsDeclaration.arrQre[strListStart][ClsDeclaration.regcolumnnumber];

							slangcolsmol = slangcolsmol.replace("\\n", "\n");
							slangcols = slangcols.replace("\\n", "\n");

							qreList.add(j, slangcolsmol);
							qreListReg
									.add(j, slangcols);

							qreListCode.add(j, ClsDeclaration.arrQre[strListStart][3]);

							strListStart++;
							j++;
						}

						ArrayAdapter<String> adapterMol;

						// The dropdown shows regional texts when translation is on and standard
						// texts otherwise, while both lists stay on the spinner's tags.
						if (ClsDeclaration.gblnTranslation) {
							adapterMol = new ArrayAdapter<String>(
									this,
									android.R.layout.simple_list_item_1,
									qreListReg);
						} else {
							adapterMol = new ArrayAdapter<String>(
									this,
									android.R.layout.simple_list_item_1,
									qreList);
						}

						adapterMol
								.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
						spinnercaste.setAdapter(adapterMol);
						spinnercaste.setTag(R.string.tageditRangeID, "0");
						spinnercaste.setTag(R.string.tagtextopt, qreList);
						spinnercaste.setTag(R.string.tagtextoptlang, qreListReg);
						spinnercaste.setTag(R.string.tagSmCode, qreListCode);

						// tagField names the answer's data element: the column-28 field plus the
						// answer code, e.g. "Q5" and "2" give "Q5_2". With a rotation code "B" it
						// becomes "Q5_B_2", and isgotoclick appends "_" plus currentgridrowindex.
						final String xpathfield = ClsDeclaration.arrQre[mQREStart][28];
						String tagField = "";
						if (ClsDeclaration.mRotateOn) {
							tagField = xpathfield + "_"
									+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]
									+ "_" + ansCode1;
						} else {
							tagField = xpathfield + "_" + ansCode1;
						}
						if (ClsDeclaration.isgotoclick) {
							tagField = tagField + "_"
									+ ClsDeclaration.currentgridrowindex;
						}

						spinnercaste.setTag(R.string.tagTxtField, tagField);

						// Tags use the loop index i and column number r, not grid positions, so
						// masked rows or columns leave gaps in this numbering.
						spinnercaste.setTag("Spin" + i + ":" + r);
						linar.setWeightSum(2);
						linar.setTag("linSpin" + i + ":" + r);
						linar.setBackgroundResource(R.drawable.border);
						linar.setLayoutParams(loParam);

						// The saved answer is read from the first gdataRow element named tagField,
						// which this line needs to exist.
						String tempval = ClsDeclaration.gdataRow
								.getElementsByTagName(tagField).item(0)
								.getTextContent();

						if (tempval == null)
							tempval = "";

						if (!tempval.equals("")) {
							// A saved code is matched against qreListCode to find the option index
							// to select.
							spinnercaste.setSelection(qreListCode
									.indexOf(tempval));
						}
						linar.addView(spinnercaste);
						grdquestions.addView(linar);
					}
				}
				// F advances only for rows actually added, so masked questions leave no empty grid
				// rows.
				F++;
			}
			mergetxt++;

		}
		scrol.addView(grdquestions);

		parentLayout.addView(scrol);
		// Storing the grid at intTag - 1 replaces any grid previously built for the same tag.
		grid[intTag - 1] = grdquestions;
	}

}
