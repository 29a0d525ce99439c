/*
 * Builds a survey form screen by turning question definitions into Android views. Each question's
 * settings are read from ClsDeclaration.ParentViewCollection, its rows from ClsDeclaration.arrQre,
 * and its stored answers from ClsDeclaration.gdataRow. createTextBoxType lays out one question as
 * a title, a label column or two, a block of edit boxes per row, and an optional tick box per box
 * inside a scrollable GridLayout. The views are chained vertically through the shared preViewId.
 * The field preViewId, Fields, grid and reglangDisplay must be set before a question is built, and
 * the finished grid is stored in grid[ParentId - 1] for later use.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Activity that stacks question views inside parentLayout, placing each one below the view whose
 * id is held in preViewId.
 */
@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {

	ClsFunction clsFn;
	ClsMain clsMn;
	ClsDisplayOrder clsDO;

	// Variable Declaration
	RelativeLayout parentLayout;

	/**
	 * Id of the last view added to parentLayout; each new block is placed BELOW this id and then
	 * takes the next id, so questions must be built in screen order.
	 */
	int preViewId = 0;

	/**
	 * Field names used as data tags when a question's datatag setting is "1", consumed in order by
	 * fieldcnt across all rows and columns of the question.
	 */
	String[] Fields;

	/**
	 * One grid per parent view, indexed by ParentId - 1, so it must be at least as long as
	 * ParentViewCollection.
	 */
	GridLayout[] grid;

	/**
	 * Keywords of the label currently being built, replaced for each label just before
	 * HighlightText is called on it.
	 */
	Hashtable<String, Integer> hsKeyWord;

	/**
	 * 1 shows a single label per row (standard or regional text, chosen by gblnTranslation); 2
	 * shows the standard label and the regional label side by side in two columns.
	 */
	int reglangDisplay;

	/**
	 * ParentId is 1-based: every setting is read from ParentViewCollection at ParentId - 1, and
	 * the row range QREStart..QREEnd points into arrQre.
	 */
	private void createTextBoxType(final int ParentId) {

		String Title;

		int gnrows, gncolumn, gnMediaHeight = 0, gnViewWidth = 0, gnViewHeight = 0, gnViewWidth1 = 0, gnViewHeight1 = 0, gnIncrement = 2, QREStrt, QREEnd;
		String gszvalidation;
		final ScrollView sc;
		GridLayout grid1;

		List<HashMap<String, String>> viewCollection = ClsDeclaration.ParentViewCollection;
		// The title is drawn first, then the rotation and media views, so the grid built below
		// lands under them.
		Title = viewCollection.get(ParentId - 1).get("Qname");
		setTranslationButtonVisiblity();

		CreateQuestionsLabels(Title, ParentId);

		// create View Rotation
		createRotateView(ParentId);

		// create media view
		gnMediaHeight = createMediaView(ParentId,
				ClsDeclaration.ParentViewCollection.get(ParentId - 1).get(
						"Recording"));

		// ======================= Create Question box depend on Rows and
		// Columns ============================
		// Declaration of variable for create Textview and EditText

		TextView txt;
		EditText edit;

		// -----------------------------------------------------------------------------------
		String gszViewSize = ClsDeclaration.ParentViewCollection.get(
				ParentId - 1).get("mViewSize");

		// mViewSize has the form "a,b:c,d"; this keeps the part after the colon, e.g.
		// "40,200:300,500" gives gnViewWidth1 = 300 and gnViewHeight1 = 500. The string must hold
		// both a colon and a comma, or parseInt and substring throw.
		gszViewSize = gszViewSize
				.substring(gszViewSize.indexOf(":") + 1);
		gnViewWidth1 = Integer.parseInt(gszViewSize.substring(0,
				gszViewSize.indexOf(",")));
		gnViewHeight1 = Integer.parseInt(gszViewSize.substring(gszViewSize
				.indexOf(",") + 1));

		// The second number after the colon is passed as the width argument and the first as the
		// height argument.
		final RelativeLayout.LayoutParams grd2 = new RelativeLayout.LayoutParams(gnViewHeight1, gnViewWidth1);
		grd2.addRule(RelativeLayout.BELOW, preViewId);
		grd2.setMargins(10, 5, 0, 0);
		final RelativeLayout.LayoutParams grd21;

		gszViewSize = ClsDeclaration.ParentViewCollection.get(ParentId - 1)
				.get("mViewSize");
		// Keeps the part before the colon: in "40,200:300,500" gnViewWidth becomes 40 and
		// gnViewHeight 200; these two size every edit box below.
		gszViewSize = gszViewSize.substring(0, gszViewSize.indexOf(":"));
		gnViewWidth = Integer.parseInt(gszViewSize.substring(0,
				gszViewSize.indexOf(",")));
		gnViewHeight = Integer.parseInt(gszViewSize.substring(gszViewSize
				.indexOf(",") + 1));

		gszvalidation = ClsDeclaration.ParentViewCollection.get(ParentId - 1)
				.get("Validation");
		// One validation entry per displayed row, such as "(x,1,10)", indexed by txtcnt.
		String[] gszvalidate = gszvalidation.split(":");

		String gszlogic = ClsDeclaration.ParentViewCollection
				.get(ParentId - 1).get("logic");
		// Spaces are removed so the "0" and empty checks below match even when the setting is
		// padded.
		gszlogic = gszlogic.replace(" ", "");
		String dkcsField = "", lbl = "";
		String[] gszTextValue = null;

		if (!gszlogic.equals("0") && !gszlogic.equals("")) {

			// Only the text between the first "(" and the first ")" is kept and split on ";",
			// giving one logic entry per row, e.g. "f(0;a;0)" yields ["0","a","0"]; an entry of
			// "0" attaches no listener.
			gszlogic = gszlogic.substring(gszlogic.indexOf("(") + 1,
					gszlogic.indexOf(")"));
			gszTextValue = gszlogic.split(";");
		}

		gnrows = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(
				ParentId - 1).get("row"));
		gncolumn = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(
				ParentId - 1).get("column"));

		// Grid column count: edit boxes plus label columns
		int gnColCount = gncolumn + gnIncrement;

		String gszMView = ClsDeclaration.ParentViewCollection.get(ParentId - 1)
				.get("mViewZoom");

		// mViewZoom "1" adds one tick box column after each edit box, and the extra column counted
		// here is for that.
		if (gszMView.equals("1")) {
			gnColCount++;
		}

		// When createMediaView returns a positive value it is used as the id the grid must sit
		// below, so the grid follows the media view rather than the title.
		if (gnMediaHeight > 0) {
			preViewId = gnMediaHeight;
			grd2.addRule(RelativeLayout.BELOW, preViewId);
		}

		// With rotation on, the scroll view is given the fixed ClsBaseDesign.QuestionWd width
		// instead of wrapping its content.
		if (ClsDeclaration.mRotateOn) {
			grd21 = new RelativeLayout.LayoutParams(ClsBaseDesign.QuestionWd,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			grd21.addRule(RelativeLayout.BELOW, preViewId);
		} else {
			grd21 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			grd21.addRule(RelativeLayout.BELOW, preViewId);
		}

		String gszViewPos = ClsDeclaration.ParentViewCollection
				.get(ParentId - 1).get("ViewPos");
		// ViewPos is "x,y" and becomes the left and top margins of the scroll view; e.g. "10,20"
		// gives a 10 px left and 20 px top margin.
		String gszX = gszViewPos.substring(0, gszViewPos.indexOf(","));
		String gszY = gszViewPos.substring(gszViewPos.indexOf(",") + 1);

		grd21.setMargins(Integer.parseInt(gszX), Integer.parseInt(gszY), 0, 0);

		int gnColPos = 1, gnRowPos = 0;
		if (reglangDisplay == 2) {
			gnColCount = gnColCount + 1;
		}

		sc = new ScrollView(FormActivity.this);// create Scroll view so a
												// growing question can
												// scroll
		grid1 = new GridLayout(FormActivity.this);
		// One row more than the question has, so the recording player can take row 0 when
		// recording is on.
		grid1.setRowCount(gnrows + 1);
		grid1.setColumnCount(gnColCount);
		// Creation of Textview and EditText wait to put on Layout.
		preViewId++;

		// The grid is tagged with ParentId so listeners and later lookups can tell which question
		// a grid belongs to.
		grid1.setTag(ParentId);
		sc.setId(preViewId);
		sc.setLayoutParams(grd21);
		GridLayout.LayoutParams GridLayoutParam;

		GridLayoutParam = new GridLayout.LayoutParams();
		GridLayoutParam.height = GridLayout.LayoutParams.WRAP_CONTENT;
		GridLayoutParam.width = GridLayout.LayoutParams.WRAP_CONTENT;
		GridLayoutParam.rightMargin = 1;
		GridLayoutParam.topMargin = 1;
		GridLayoutParam.leftMargin = 1;
		final String gszrecording = ClsDeclaration.ParentViewCollection.get(
				ParentId - 1).get("Recording");

		// Recording "1" puts a record button and a play button in the first grid row and pushes
		// the question rows down by one (gnRowPos = 1).
		if (gszrecording.equals("1")) {
			// Marks this question's recording slot before the buttons exist; both buttons pass
			// ParentId so ClsAudioRecording works on the same slot.
			ClsAudioRecording.arrRecord[ParentId - 1][0] = "3";

			final LinearLayout player = new LinearLayout(FormActivity.this);
			player.setOrientation(LinearLayout.HORIZONTAL);
			final LinearLayout.LayoutParams lprecord = new LinearLayout.LayoutParams(
					60, 60);
			final ImageButton recordBtnVR = new ImageButton(FormActivity.this);
			recordBtnVR.setBackgroundResource(R.drawable.record);

			recordBtnVR.setLayoutParams(lprecord);

			recordBtnVR.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new ClsAudioRecording().Record(v, ParentId);
				}
			});
			player.addView(recordBtnVR);

			final ImageButton playBtnVR = new ImageButton(FormActivity.this);
			try {
				playBtnVR.setBackgroundResource(R.drawable.record);
				playBtnVR.setBackgroundResource(R.drawable.play);
			} catch (Exception e) {
				e.printStackTrace();
			}

			final LinearLayout.LayoutParams lprecord1 = new LinearLayout.LayoutParams(
					60, 60);
			lprecord1.setMargins(20, 0, 0, 0);
			playBtnVR.setLayoutParams(lprecord1);

			player.addView(playBtnVR);
			grid1.addView(player);

			playBtnVR.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new ClsAudioRecording().PlayAudio(v, ParentId);
				}
			});
			gnRowPos = 1;
		} else {
			gnRowPos = 0;
		}
		// ---------------------------------------------------------------------------------------------
		String gszRmask = ClsDeclaration.ParentViewCollection.get(ParentId - 1)
				.get("mRMask");

		String gszcodewidth = ClsDeclaration.ParentViewCollection.get(
				ParentId - 1).get("CodeWidthSy");

		String gszdatatag = ClsDeclaration.ParentViewCollection
				.get(ParentId - 1).get("datatag");

		HashMap<String, String> hsmask = new HashMap<String, String>();

		QREStrt = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(
				ParentId - 1).get("QREStart"));
		QREEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(
				ParentId - 1).get("QREEnd"));

		// With mRMask "1", hsmask maps row names to "1" for rows to hide; ClsMask.onMask builds it
		// from CodeWidthSy and the question's row range.
		if (gszRmask.equals("1")) {
			hsmask = new ClsMask().onMask(gszcodewidth, QREStrt, QREEnd, 30);
		}
		// txtcnt indexes the per-row validation/logic entries, fieldcnt the Fields entries
		int txtcnt = -1, fieldcnt = -1, gnGetPos = 0;
		String gszDisplayOrder = ClsDeclaration.ParentViewCollection.get(
				ParentId - 1).get("mRDO");
		// A display order other than "0" fills ClsDisplayOrder.hsDisplay, and the updated data row
		// and document are pushed to the application object so other screens see the same data.
		if (!gszDisplayOrder.equals("0")) {
			clsDO.DisplayOrder(gszDisplayOrder, Title, false, QREStrt, QREEnd,
					-1, -1);

			((CAPIStructure) getApplication())
					.setDataRow(ClsDeclaration.gdataRow);
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);
		}

		// On the C1 page the list of edit boxes is started fresh, so boxes from an earlier build
		// are not summed again.
		if (ClsDeclaration.pgno == ClsUdaan.pgC1) {
			ClsUdaan.arrC1_edit = new ArrayList<>();
		}

		// Rows run 1..gnrows while gnRowPos tracks the grid row actually used, so hidden rows
		// leave no gap.
		for (int row = 1; row < gnrows + 1; row++) {
			if (!gszDisplayOrder.equals("0")
					&& ClsDisplayOrder.hsDisplay.get("st" + row) != null) {
				// With a display order, row r maps to QREStrt plus the stored offset for "st" + r;
				// otherwise to row + QREStrt - 1, e.g. QREStrt 10 and row 1 give index 10.
				gnGetPos = QREStrt + ClsDisplayOrder.hsDisplay.get("st" + row);
			} else {
				gnGetPos = row + (QREStrt - 1);
			}
			String gszName = ClsDeclaration.arrQre[gnGetPos][3];

			// A hidden row still consumes gncolumn entries of Fields, so later rows keep their own
			// field names; hsmask must hold every row name when masking is on.
			if (gszRmask.equals("1") && hsmask.get(gszName).equals("1")) {
				fieldcnt += gncolumn;
			} else {
				int gncol = 1;

				// ============= Create Question Labels
				// ==============================================
				String szlabel, szlabel1, szoption1 = "", szoption2 = "", szoption_disp;
				// Column 33 names an element of gdataRow; when set, the label text is taken from
				// that element's content instead of the question text.
				String file = ClsDeclaration.arrQre[gnGetPos][33];
				if (file == null) {
					file = "";
				}
				String szComplTxt = ClsDeclaration.arrQre[gnGetPos][25];
				// Column 26 equal to "1" makes every edit box of this row read-only.
				String szEnableTxt = ClsDeclaration.arrQre[gnGetPos][26];
				if (szEnableTxt == null) {
					szEnableTxt = "";
				}
				gnColPos = 1;
				txtcnt++;
				GridLayout.LayoutParams lprmQuestionLabel;
				lprmQuestionLabel = new GridLayout.LayoutParams();

				lprmQuestionLabel.height = GridLayout.LayoutParams.WRAP_CONTENT;
				lprmQuestionLabel.width = GridLayout.LayoutParams.WRAP_CONTENT;
				lprmQuestionLabel.rightMargin = 1;
				lprmQuestionLabel.topMargin = 1;
				lprmQuestionLabel.leftMargin = 1;
				// Gravity 17 is CENTER (CENTER_HORIZONTAL | CENTER_VERTICAL).
				lprmQuestionLabel.setGravity(17);

				lprmQuestionLabel.rowSpec = GridLayout.spec(gnRowPos);
				lprmQuestionLabel.columnSpec = GridLayout
						.spec(gnColPos - 1);
				txt = new TextView(FormActivity.this);

				// The label is tagged "txt" + row so it can be found again in the grid.
				txt.setTag("txt" + row);
				lbl = "";

				szlabel = ClsDeclaration.arrQre[gnGetPos][ClsDeclaration.regcolumnnumber];
				if (szlabel == null) {
					szlabel = "";
				}

				szlabel1 = ClsDeclaration.arrQre[gnGetPos][ClsDeclaration.standardLangCol];
				if (szlabel1 == null) {
					szlabel1 = "";
				}

				String[] szTemp = new String[2];

				szTemp[0] = szlabel1;
				szTemp[1] = szlabel;

				// The standard-language and regional texts are passed through
				// ClsUdaan.replaceTagOption together; index 0 of the result is the standard text
				// and index 1 the regional text.
				String[] szOptions = ClsUdaan.replaceTagOption(szTemp[0],
						szTemp[1]);

				szoption1 = szOptions[0];
				szoption2 = szOptions[1];

				// Bind Labels
				if (reglangDisplay == 1) {
					// With rotation on, "$" in a label is replaced by the current rotation option,
					// in the regional or standard list to match the label's language.
					if (ClsDeclaration.mRotateOn && szoption2.contains("$")) {
						szoption2 = szoption2.replace("$",
								ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
					}

					if (ClsDeclaration.mRotateOn && szoption1.contains("$")) {
						szoption1 = szoption1.replace("$",
								ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
					}

					// Both texts are kept on the label as tags so it can switch language without
					// rebuilding the grid.
					txt.setTag(R.string.tagtextopt, szoption1);
					txt.setTag(R.string.tagtextoptlang, szoption2);

					// ======= Bind Labels if Translation Option is Selected
					// ===================
					if (ClsDeclaration.gblnTranslation) {
						if (szoption2 == null) {
							szoption2 = "";
						}
						if (!szoption2.equals("")) {
							// Literal "\n" sequences in the stored text are turned into real line
							// breaks.
							szoption2 = szoption2.replace("\\n", "\n");
						}
						if (!file.equals("")) {
							szoption2 = ClsDeclaration.gdataRow
									.getElementsByTagName(file).item(0)
									.getTextContent();
						}
						txt.setText(szoption2);
						txt.setTextSize(ClsDeclaration.regionalViewFntSize);
						hsKeyWord = new Hashtable<String, Integer>();
						hsKeyWord = getKeywordInstance(szoption2);
						HighlightText(txt);

						if (ClsDeclaration.ApplyFont) {
							txt.setTypeface(ClsDeclaration.regionalFnt,
									Typeface.BOLD);
						}
					} else { // ===== Bind Labels if Translation Option is Not
								// Selected =============
						if (szoption1 == null) {
							szoption1 = "";
						}
						if (!szoption1.equals("")) {
							szoption1 = szoption1.replace("\\n", "\n");
						}
						if (!file.equals("")) {
							szoption1 = ClsDeclaration.gdataRow
									.getElementsByTagName(file).item(0)
									.getTextContent();
						}

						if (ClsDeclaration.mRotateOn && szoption1.contains("$")) {
							szoption1 = szoption1.replace(
									"$",
									ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
						}

						txt.setText(szoption1);
						txt.setTextSize(ClsDeclaration.standardViewFntSize);

						hsKeyWord = new Hashtable<String, Integer>();
						hsKeyWord = getKeywordInstance(szoption1);
						HighlightText(txt);

						if (ClsDeclaration.ApplyFont) {
							txt.setTypeface(ClsDeclaration.standardFnt,
									Typeface.BOLD);
						}
					}
				}

				else if (reglangDisplay == 2) {
					// In two-language mode the first label always shows the standard text; the
					// regional text goes in the next column.
					szoption_disp = szoption1;

					if (!szoption_disp.equals("")) {

						szoption_disp = szoption_disp.replace("\\n", "\n");
					}

					if (!file.equals("")) {

						szoption_disp = ClsDeclaration.gdataRow
								.getElementsByTagName(file).item(0)
								.getTextContent();
					}
					txt.setText(szoption_disp);
					txt.setTextSize(ClsDeclaration.standardViewFntSize);

					hsKeyWord = new Hashtable<String, Integer>();
					hsKeyWord = getKeywordInstance(szoption_disp);
					HighlightText(txt);

					if (ClsDeclaration.ApplyFont) {

						txt.setTypeface(ClsDeclaration.standardFnt,
								Typeface.BOLD);
					}
				}

				lprmQuestionLabel.setGravity(17);

				txt.setLayoutParams(lprmQuestionLabel);
				grid1.addView(txt);

				// Create Label For Regional Language
				if (reglangDisplay == 2) {
					// The regional label takes the second column, so the edit boxes of every row
					// start one column later.
					gncol++;
					GridLayout.LayoutParams lprmQuestionLabelRegional;
					lprmQuestionLabelRegional = new GridLayout.LayoutParams();

					lprmQuestionLabelRegional.height = GridLayout.LayoutParams.WRAP_CONTENT;
					lprmQuestionLabelRegional.width = GridLayout.LayoutParams.WRAP_CONTENT;
					lprmQuestionLabelRegional.rightMargin = 1;
					lprmQuestionLabelRegional.topMargin = 1;
					lprmQuestionLabelRegional.leftMargin = 1;

					lprmQuestionLabelRegional.setGravity(17);
					lprmQuestionLabelRegional.rowSpec = GridLayout
							.spec(gnRowPos);
					lprmQuestionLabelRegional.columnSpec = GridLayout
							.spec(gncol - 1);
					final TextView txt1 = new TextView(FormActivity.this);
					String optionFORdisplay = szoption2;
					if (!optionFORdisplay.equals("")) {
						optionFORdisplay = optionFORdisplay.replace("\\n",
								"\n");
					}

					if (!file.equals("")) {
						// When column 33 is set, the regional label shows that value itself rather
						// than the data row content.
						optionFORdisplay = file;
					}

					txt1.setText(optionFORdisplay);

					txt1.setTextSize(ClsDeclaration.regionalViewFntSize);
					if (ClsDeclaration.ApplyFont) {
						txt1.setTypeface(ClsDeclaration.regionalFnt,
								Typeface.BOLD);
					}

					lprmQuestionLabelRegional.setGravity(17);
					txt1.setLayoutParams(lprmQuestionLabelRegional);
					grid1.addView(txt1);
				}

				// ======================== Create Edittext views one by one Depend
				// on Columns =====================

				for (int column = 1; column <= gncolumn; column++) {
					// gncol advances before each box, so with one label column box n sits in grid
					// column n, and each tick box takes the column right after its box.
					gncol++;
					edit = new EditText(FormActivity.this);
					edit.setGravity(Gravity.TOP | Gravity.START);
					edit.setBackgroundResource(R.drawable.textbox_style);
					GridLayoutParam = new GridLayout.LayoutParams();
					// Each box's height comes from the first number of mViewSize and its width
					// from the second.
					GridLayoutParam.height = gnViewWidth;
					GridLayoutParam.width = gnViewHeight;
					GridLayoutParam.rightMargin = 1;
					GridLayoutParam.topMargin = 1;
					GridLayoutParam.leftMargin = 1;
					GridLayoutParam.setGravity(17);
					GridLayoutParam.rowSpec = GridLayout.spec(gnRowPos);
					GridLayoutParam.columnSpec = GridLayout
							.spec(gncol - 1);
					edit.setLayoutParams(GridLayoutParam);

					// ------------------------------------- Validation for Text
					// Box
					// -----------------------------------------------
					gszvalidate[txtcnt] = gszvalidate[txtcnt].replace("(",
							"");
					gszvalidate[txtcnt] = gszvalidate[txtcnt].replace(")",
							"");
					String[] temp = gszvalidate[txtcnt].split(",");

					// Each branch also stores its code under tagtextValidation so checks elsewhere
					// know the box kind; an unknown code becomes plain single-line text tagged
					// "0".
					if (temp[1].equals("1")) {// Numeric
						edit.setTag(R.string.tagtextValidation, "1");
						edit.setInputType(InputType.TYPE_CLASS_NUMBER);
						edit.setMaxLines(1);
						edit.setGravity(Gravity.RIGHT);
					} else if (temp[1].equals("2")) {// AlphaNumeric
						edit.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
						edit.setTag(R.string.tagtextValidation, "2");
						edit.setMaxLines(5);
					} else if (temp[1].equals("3")) {// FloatingNumber
						edit.setTag(R.string.tagtextValidation, "3");
						edit.setInputType(InputType.TYPE_CLASS_NUMBER
								| InputType.TYPE_NUMBER_FLAG_DECIMAL);
						edit.setMaxLines(1);
						edit.setGravity(Gravity.RIGHT);
					} else {
						edit.setInputType(InputType.TYPE_CLASS_TEXT);
						edit.setTag(R.string.tagtextValidation, "0");
						edit.setMaxLines(1);
					}

					// temp[2] must be an integer; the LengthFilter caps the number of typed
					// characters, not the numeric value.
					int maxLength = Integer.parseInt(temp[2]);
					edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							maxLength) });

					edit.setTag(R.string.tageditRangeID, "0");
					fieldcnt++;
					// With datatag "1" the next Fields entry is the box's data tag; otherwise the
					// tag is built from column 28 plus optional rotation code, the column number
					// and, after a goto jump, the grid row index, e.g. "Q5" and column 2 give
					// "Q5_2".
					if (gszdatatag.equals("1")) {
						lbl = Fields[fieldcnt];

						if (ClsDeclaration.mRotateOn) {
							lbl = lbl
									+ "_"
									+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
						}
						edit.setTag(R.string.tagTxtField, Fields[fieldcnt]);
					} else {
						lbl = ClsDeclaration.arrQre[gnGetPos][28];
						if (ClsDeclaration.mRotateOn) {
							lbl = lbl
									+ "_"
									+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]
									+ "_" + column;
						} else {
							lbl = lbl + "_" + column;
						}

						if (ClsDeclaration.isgotoclick) {
							lbl = lbl + "_"
									+ ClsDeclaration.currentgridrowindex;
						}

						edit.setTag(R.string.tagTxtField, lbl);
					}
					// "edit" + row + ":" + column uniquely identifies the box inside this grid and
					// is what the tick box listener looks up.
					edit.setTag("edit" + row + ":" + column);

					if (szEnableTxt.equals("1")) {
						edit.setEnabled(false);
						edit.setFocusable(false);
					}

					// On the C1 page every box is collected, the one tagged "C1_15_1" becomes the
					// total box, and all others recompute that total on each change.
					if (ClsDeclaration.pgno == ClsUdaan.pgC1) {
						ClsUdaan.arrC1_edit.add(edit);

						if (lbl.equals("C1_15_1")) {
							ClsUdaan.C1_Total_edit = edit;
						}

						if (!lbl.equals("C1_15_1")) {

							edit.addTextChangedListener(new TextWatcher() {

								@Override
								public void afterTextChanged(Editable s) {

								}

								@Override
								public void beforeTextChanged(
										CharSequence source, int start,
										int count, int after) {

								}

								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {

									// Sums every collected box except "C1_14_1" and "C1_15_1",
									// with empty text counted as 0, e.g. 3, empty and 5 give 8 in
									// the total box.
									int total = 0;

									for (int i = 0; i < ClsUdaan.arrC1_edit
											.size(); i++) {
										EditText e = ClsUdaan.arrC1_edit
												.get(i);
										String temp = e.getTag(
												R.string.tagTxtField)
												.toString();
										boolean flag1 = temp.equals("C1_14_1");
										boolean flag2 = temp.equals("C1_15_1");

										if (!(flag2 | flag1)) {
											String c1_total = e.getText()
													.toString();
											if (c1_total == null) {
												c1_total = "";
											}
											if (c1_total.equals("")) {
												c1_total = "0";
											}
											total += Integer
													.parseInt(c1_total);
										}

									}
									try {
										if (ClsUdaan.C1_Total_edit != null) {
											ClsUdaan.C1_Total_edit.setText(""
													+ total);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

							});
						}

					}

					// ============================= End
					// ================================================

					// ------------------------- Attach the question
					// logic------------------------------
					if (gszTextValue != null && !gszTextValue[txtcnt].equals("0")) {
						clsMn.addTextChangeListener(row, grid1, edit,
								gszTextValue[txtcnt], txt,
								getApplicationContext());
					}

					// The row's column 25 must hold "a:b": the first part goes to tagTxtCompulsory
					// and the second to tagTxtAllowzero.
					String[] szCompTxt = szComplTxt.split(":");
					edit.setTag(R.string.tagTxtCompulsory, szCompTxt[0]);
					edit.setTag(R.string.tagTxtAllowzero, szCompTxt[1]);
					// "0" marks a box without a tick box; boxes that get one have this replaced
					// with their "_DKCS" field name below.
					edit.setTag(R.string.tagTextDKCS, "0");
					grid1.addView(edit);

					if (gszMView.equals("1")) {
						gncol++;
						final CheckBox chk = new CheckBox(FormActivity.this);
						chk.setTag("chk" + row + ":" + column);
						chk.setTag(R.string.tagTxtField,
								ClsDeclaration.arrQre[gnGetPos][28]);
						GridLayout.LayoutParams lblCbparam = new GridLayout.LayoutParams();

						lblCbparam.height = gnViewWidth;
						lblCbparam.width = 300;
						lblCbparam.rightMargin = 1;
						lblCbparam.topMargin = 1;
						lblCbparam.leftMargin = 1;
						lblCbparam.rowSpec = GridLayout.spec(gnRowPos);
						lblCbparam.columnSpec = GridLayout.spec(gncol - 1);
						chk.setLayoutParams(lblCbparam);
						// Its caption comes from the arrQre row at DKCSQREIndex[0], in the
						// standard or regional column according to gblnTranslation.
						chk.setTag(
								R.string.tagtextopt,
								ClsDeclaration.arrQre[ClsDeclaration.DKCSQREIndex[0]][ClsDeclaration.standardLangCol]);

						chk.setTag(
								R.string.tagtextoptlang,
								ClsDeclaration.arrQre[ClsDeclaration.DKCSQREIndex[0]][ClsDeclaration.regcolumnnumber]);

						if (ClsDeclaration.gblnTranslation) {
							chk.setText(chk.getTag(R.string.tagtextoptlang)
									.toString());
						} else {
							chk.setText(chk.getTag(R.string.tagtextopt)
									.toString());
						}

						dkcsField = edit.getTag(R.string.tagTxtField)
								.toString();

						dkcsField = dkcsField + "_DKCS";

						edit.setTag(R.string.tagTextDKCS, dkcsField);

						// The stored answer for "<field>_DKCS" decides the starting state: "99"
						// ticks the box and disables the edit box; an element with that name must
						// exist in gdataRow.
						String gszValue = ClsDeclaration.gdataRow
								.getElementsByTagName(dkcsField).item(0)
								.getTextContent();

						if (gszValue == null) {
							gszValue = "";
						}

						if (gszValue.equals("99")) {
							chk.setChecked(true);
						} else {
							chk.setChecked(false);
						}
						if (chk.isChecked()) {
							edit.setEnabled(false);

						} else {
							edit.setEnabled(true);
						}

						grid1.addView(chk);

						// The row, column and grid are copied into finals so the listener finds
						// its own edit box later.
						final GridLayout grd = grid1;
						final int jj = row, mm = column;

						chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {

								EditText et = (EditText) grd
										.findViewWithTag("edit" + jj + ":" + mm);

								// Ticking clears and disables the paired edit box; unticking only
								// re-enables it and does not restore the old text.
								if (chk.isChecked()) {
									et.setText("");
									et.setEnabled(false);
								} else {
									et.setEnabled(true);
								}

							}
						});

					}
				}

				// The grid row advances only for rows that were drawn, so masked rows take no
				// space.
				gnRowPos++;
			}
		}

		// Stored answers are applied only after every box exists and carries its field tag.
		clsMn.setTextBoxValues(grid1, ClsDeclaration.gdataRow);

		if (gszrecording.equals("1")) {
			clsFn.setRecordingValues(ParentId);
		}

		sc.addView(grid1);
		parentLayout.addView(sc);
		// The grid is kept by question index so later code can reach its boxes without searching
		// parentLayout.
		grid[ParentId - 1] = grid1;
	}

	/**
	 * Builds only the question title and translation button state for ParentId; no input views are
	 * added.
	 */
	private void CreateDgTextBox(final int ParentId) {

		String Title;
		Title = ClsDeclaration.ParentViewCollection.get(ParentId - 1).get(
				"Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(Title, ParentId);

	}

}
