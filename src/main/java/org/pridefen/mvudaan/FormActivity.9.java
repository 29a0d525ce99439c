/*
 * Collects answers from the view grids in `lst` and turns them into two parallel arrays: `Fields`
 * holds the data-tag names built from the questionnaire tables in `ClsDeclaration`, and `Values`
 * holds the matching encoded answer strings. Each `getData…` reader calls `getFields(index)`
 * first, then fills `Values` from its adapter according to the entry's `SaveStyle`. `AssignArray`
 * pairs the two arrays into `arrFieldsValues`, so it must run after a reader has filled both.
 * `setDataValueRd` goes the other way, reading stored text from `gdataRow` into `hsFields` and
 * `hsOthersFields`. All of this shared state is replaced on every `getFields` call, so only the
 * most recent index's data is held.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {
	/**
	 * Parallel arrays: `Values[i]` is the answer for `Fields[i]`; both are rebuilt for each grid
	 * index, and `Values` is sized from `Fields.length`.
	 */
	String[] Values, Fields;
	/**
	 * `hsOthersFields` holds the other-specify field names and `hsFields` the rest;
	 * `setDataValueRd` only fills keys that `getFields` has already placed here.
	 */
	HashMap<String, String> hsFields, hsOthersFields;
	/**
	 * Rows of {field name, value}, filled by `AssignArray`.
	 */
	String[][] arrFieldsValues;

	/**
	 * Copies each `Fields`/`Values` pair into a row of `arrFieldsValues`, which gets
	 * `Fields.length`+1 rows, or `Fields.length`+4 on page `pgA3c`, where three derived rows
	 * follow the copied pairs; `Values` must be at least as long as `Fields`.
	 */
	private void AssignArray()
	{
		if(Fields!=null){
		int farrSize=0;
		farrSize=Fields.length+1;		
		if(ClsDeclaration.pgno==ClsUdaan.pgA3c)
			farrSize=farrSize+3;
		arrFieldsValues = new String[farrSize][2];
		for(int i=0;i<Fields.length;i++){
			arrFieldsValues[i][0]=Fields[i];
			arrFieldsValues[i][1]=Values[i];
		}
		if(ClsDeclaration.pgno==ClsUdaan.pgA3c)
		{
			// The three rows after the copied pairs hold the extended A3b code string, its code
			// count, and that count capped for a single digit.
			arrFieldsValues[Fields.length][0]="A3b_A3c";
			arrFieldsValues[Fields.length+1][0]="itemcnt";
			arrFieldsValues[Fields.length+2][0]="itemcnt1";
			// Reads the text of the first A3b element in `gdataRow`; the element must exist or
			// `item(0)` yields nothing to read.
			String sa3b=ClsDeclaration.gdataRow.getElementsByTagName("A3b").item(0).getTextContent();
			// Pieces are looked up by keys "1", "2", … in order, so the loop below can walk them
			// by position.
			HashMap<String, String> split = clsFn.splittingByCodewidth(sa3b, 2);
			// count the non-blank two-character codes
			int values=0;
			for (int i = 0; i < split.size(); i++) {
				if (!split.get(""+(i+1)).toString().trim().equals("")) {
					values=values+1;
					
				}
			}
			// A first answer of "1" appends code "11" and counts it; e.g. A3b "0305  " has 2
			// non-blank codes, becoming "0305  11" with count 3.
			if(Values[0]!=null){
				if(Values[0].equals("1"))
				{
					sa3b=sa3b+"11";
					values=values+1;
				}
			}
			// Zero-padded to two digits, e.g. 3 becomes "03".
			String codeWidth = String.format("%02d", values);
			arrFieldsValues[Fields.length][1]=sa3b;
			arrFieldsValues[Fields.length+1][1]=codeWidth;
			// The second count never goes above "09": a count of 12 gives `itemcnt` "12" but
			// `itemcnt1` "09".
			if(values>9)
				arrFieldsValues[Fields.length+2][1]="09";
			else
				arrFieldsValues[Fields.length+2][1]=codeWidth;
		}
	}
	}
	int formType;
	GridView[] lst;
	ClsFunction clsFn;
	/**
	 * Builds `Fields` for the `ParentViewCollection` entry at `index`, choosing the shape by
	 * `datatag` ("1" one combined field plus description and other-specify fields, "2" one field
	 * per row or per row and column, "3" one field per column) and resetting both lookup maps.
	 */
	private void getFields(int index) {
		hsOthersFields = new HashMap<>();
		hsFields = new HashMap<>();
		String datatag = ClsDeclaration.ParentViewCollection.get(index).get(
				"datatag");
		String description = ClsDeclaration.ParentViewCollection.get(index)
				.get("description");
		int qreStart = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(index).get("QREStart"));
		int qreEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(
				index).get("QREEnd"));
		String FormType = ClsDeclaration.ParentViewCollection.get(index).get(
				"FormType");

		// `datatag` and `description` must be present; `equals` is called on them directly.
		if (datatag.equals("1")) {
			int fields;
			if (description.equals("1"))
			{
				fields = 2;
			} 
			else {
				fields = 1;
			}
			int otherSpecifyCnt = 0;
			// Counts rows in the range [`QREStart`, `QREEnd`) whose column 27 is "2"; each of them
			// gets its own other-specify field.
			for (int cnt = 0; cnt < qreEnd - qreStart; cnt++) {
				if (ClsDeclaration.arrQre[qreStart + cnt][27] != null) {
					if (ClsDeclaration.arrQre[qreStart + cnt][27]
							.equals("2")) {
						otherSpecifyCnt++;
					}
				}
			}
			Fields = new String[fields + otherSpecifyCnt];
			String rotateFields[] = new String[1];
			int columnStart= Integer.parseInt(ClsDeclaration.ParentViewCollection
					.get(index).get("QREHeading"));
			// The base name is column 28 of the `QREHeading` row in `arrQreBinary`; with rotation
			// on, it also carries "_" and the current rotate code.
			Fields[0] = ClsDeclaration.arrQreBinary[columnStart][28];
			rotateFields[0]= ClsDeclaration.arrQreBinary[columnStart][28]; 
			if (ClsDeclaration.mRotateOn)
				Fields[0] = Fields[0] + "_"
						+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
			hsFields.put(Fields[0], "");
			int Fidx=0;
			if (description.equals("1")) {
				Fidx=1;
				Fields[Fidx] = Fields[0] + "_Desc";
			}
			// `Fidx` is incremented before use, so with no description and two other-specify rows
			// the names are base+"_otherspecify1" at index 1 and base+"_otherspecify2" at index 2.
			while (Fidx < otherSpecifyCnt) {
				Fidx=Fidx+1;			
				Fields[Fidx] = Fields[0] + "_otherspecify" + (Fidx);
				hsOthersFields.put(Fields[Fidx], "");
			}
		} else if (datatag.equals("2")) {
			// `mRDO` "0" keeps natural order; otherwise the second character of its first
			// ';'-separated segment being "2" or "3" makes rows and columns take their indices
			// from `ClsDisplayOrder.hsDisplay` ("st"+n, "sc"+n). That segment needs at least two
			// characters.
			String reatImageControl = ClsDeclaration.ParentViewCollection.get(
					index).get("mRDO");
			boolean IdValue = false;
			if (reatImageControl.equals("0"))
				IdValue = false;
			else {
				String[] SpiltInfo = reatImageControl.split(";");
				boolean mTempSave = SpiltInfo[0].substring(1, 2).equals("2");
				mTempSave = mTempSave
						| SpiltInfo[0].substring(1, 2).equals("3");
				if (mTempSave)
					IdValue = true;
				else
					IdValue = false;
			}
			int column = 0;
			String[] QreRotateFields = null; 
			// FormType 25, 10, 22 and 23 are read from the map, but 24 is tested through the
			// `formType` field; any of them sizes the arrays as rows × `column`.
			boolean mWithOrder = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index).get("FormType"))==25;
			mWithOrder=mWithOrder|Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index).get("FormType"))==10;
			mWithOrder=mWithOrder|Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index).get("FormType"))==22;
			mWithOrder=mWithOrder|Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index).get("FormType"))==23;
			mWithOrder=mWithOrder|formType==24;
			if (mWithOrder) {
				column = Integer
						.parseInt(ClsDeclaration.ParentViewCollection.get(
								index).get("column"));
				 Fields = new String[(qreEnd - qreStart) * column];
				 QreRotateFields= new String[(qreEnd - qreStart) * column];
			} else {
				Fields = new String[qreEnd - qreStart];
				QreRotateFields= new String[qreEnd - qreStart];
			}

			// For FormType 25, 23 or 24, each name is row code + "_" + the column-3 code of each
			// row in [`QREScStart`, `QREScEnd`). `column` must be at least that span, or the
			// writes overrun `Fields`.
			if (Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index)
					.get("FormType")) == 25
					| Integer.parseInt(ClsDeclaration.ParentViewCollection
							.get(index).get("FormType")) == 23
							| Integer.parseInt(ClsDeclaration.ParentViewCollection
									.get(index).get("FormType")) == 24) {
				int colStart = Integer
						.parseInt(ClsDeclaration.ParentViewCollection.get(
								index).get("QREScStart"));
				int colEnd = Integer
						.parseInt(ClsDeclaration.ParentViewCollection
								.get(index).get("QREScEnd"));
				int columncount = 0;
				for (int row = 0; row + qreStart < qreEnd; row++) {
					int Arrrowindex;
					if (IdValue) {
						Arrrowindex = ClsDisplayOrder.hsDisplay.get("st"
								+ (row + 1));
					} else {
						Arrrowindex = row;
					}
					String codetext = ClsDeclaration.arrQre[Arrrowindex
							+ qreStart][28];
					for (int coloumn = 0; coloumn + colStart < colEnd; coloumn++) {
						int Arrgridcolumnindex;
						if (IdValue) {
							Arrgridcolumnindex = ClsDisplayOrder.hsDisplay
									.get("sc" + (coloumn + 1));
						} else {
							Arrgridcolumnindex = coloumn;
						}
						// E.g. row code "Q5", rotate code "R2" and response "03" give "Q5_R2_03",
						// or "Q5_03" without rotation.
						String Responsetext = ClsDeclaration.arrQre[Arrgridcolumnindex
								+ colStart][3];
						if (ClsDeclaration.mRotateOn) {
							QreRotateFields[columncount] = codetext;
							Fields[columncount] = codetext
									+ "_"
									+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]
									+ "_" + Responsetext;

						} else {
							Fields[columncount] = codetext + "_"
									+ Responsetext;
						}
						columncount++;
					}
				}
			} else if (Integer.parseInt(ClsDeclaration.ParentViewCollection
					.get(index).get("FormType")) == 22
					| Integer.parseInt(ClsDeclaration.ParentViewCollection
							.get(index).get("FormType")) == 10) {
				int columncount = 0;
				for (int row = 0; row + qreStart < qreEnd; row++) {
					int Arrrowindex;
					if (IdValue) {
						Arrrowindex = ClsDisplayOrder.hsDisplay.get("st"
								+ (row + 1));
					} else {
						Arrrowindex = row;
					}
					String codetext = ClsDeclaration.arrQre[Arrrowindex
							+ qreStart][28];
					for (int coloumn = 1; coloumn <= column; coloumn++, 
							columncount++) {
						if (ClsDeclaration.mRotateOn) {
							QreRotateFields[columncount] = codetext;
							Fields[columncount] = codetext
									+ "_"
									+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]
									+ "_" + (coloumn);

						} else {
							Fields[columncount] = codetext + "_"
									+ (coloumn);
						}
					}
				}
			} else {
				// Every other FormType gives one field per row, named by its code alone.
				for (int row = 0; row + qreStart < qreEnd; row++) {
					int Arrrowindex;
					if (IdValue) {
						Arrrowindex = ClsDisplayOrder.hsDisplay.get("st"
								+ (row + 1));
					} else {
						Arrrowindex = row;
					}
					String codetext = ClsDeclaration.arrQre[Arrrowindex
							+ qreStart][28];
					if (ClsDeclaration.mRotateOn)
					{
						QreRotateFields[row]=codetext;
						Fields[row] = codetext + "_"
								+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
					}
					else
						Fields[row] = codetext;
				}
			}
		} else if (datatag.equals("3")) {
			// For `datatag` "3" the field names come from column 28 of the rows in [`QREScStart`,
			// `QREScEnd`), one per column.
			int colstart = Integer.parseInt(ClsDeclaration.ParentViewCollection
					.get(index).get("QREScStart"));
			int colEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection
					.get(index).get("QREScEnd"));
			int colgridstart = colstart;
			int colgridendcount = colEnd;
			int checkboxfields = colgridendcount - colgridstart;
			int columncount = 0;
			Fields = new String[checkboxfields];
			for (int col = 0; col < checkboxfields; col++, columncount++) {
				if (ClsDeclaration.mRotateOn)
					Fields[columncount] = ClsDeclaration.arrQre[col + colstart][28]
							+ "_"
							+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
				else
					Fields[columncount] = ClsDeclaration.arrQre[col + colstart][28];
			}
		}
		// For a multi-grid entry, every name gets "_" plus `currentgridrowindex`, and only here
		// are the suffixed names registered in the maps. Names containing "otherspecify" go to
		// `hsOthersFields`. The `mMultiGridInfo` key must exist.
		if (!ClsDeclaration.ParentViewCollection.get(index)
				.get("mMultiGridInfo").equals("")
				&& Fields != null) {
			for (int cnt = 0; cnt < Fields.length; cnt++) {
				Fields[cnt] = Fields[cnt] + "_"
						+ ClsDeclaration.currentgridrowindex;
				if (Fields[cnt].contains("otherspecify")) {
					hsOthersFields.put(Fields[cnt], "");
				} else {
					hsFields.put(Fields[cnt], "");
				}
			}
		}
	}


	/**
	 * Reads radio states row by row from a `BinderDataRB` adapter, concatenating one encoded piece
	 * per row into `Values[0]`. Visible "others" texts fill `Values[1]`, `Values[2]`, … in row
	 * order, so there must be fewer of them than `Fields.length`.
	 */
	private void getDataValueRd(int index) {
		GridView lstGrid = lst[index];
		getFields(index);
		Values = new String[Fields.length];
		int mSaveStyle = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(index).get("SaveStyle"));
		BinderDataRB AdapterObject = (BinderDataRB) lstGrid.getAdapter();
		int n = 1;
		Values[0] = "";
		for (int cnt = 0; cnt < lstGrid.getCount(); cnt++) {
			String text = "";
			RelativeLayout layout = (RelativeLayout) AdapterObject.getView(cnt,
					null, lstGrid);
			RadioButton ackRadioButton = (RadioButton) layout
					.findViewById(R.id.rdCheck);
			TextView tvOtherFileds = ((TextView) layout
					.findViewById(R.id.tvRdOthers));
			// With tags "01","02","03" and only the second checked: style 1 gives "  02  " (blanks
			// keep fixed width), style 2 "02", style 3 "  1  ", style 4 "010". Any other style
			// adds nothing.
			switch (mSaveStyle) {
			case 1:
				if (ackRadioButton.isChecked()) {
					text = ackRadioButton.getTag().toString();
				} else {
					text = String.format(
							"%" + ackRadioButton.getTag().toString().length()
									+ "s", " ");
				}
				break;
			case 2:
				if (ackRadioButton.isChecked()) {
					text = ackRadioButton.getTag().toString();
				}
				break;
			case 3:
				if (!ackRadioButton.isChecked()) {
					text = String.format(
							"%" + ackRadioButton.getTag().toString().length()
									+ "s", " ");
				} else {
					text = "1";
				}
				break;
			case 4:
				if (!ackRadioButton.isChecked()) {
					text = "0";
				}
				else
					{
					text = "1";
					}
				break;
			default:
				break;
			}
			Values[0] = Values[0] + text;
			// `n` starts at 1 because index 0 holds the concatenated answer.
			if (tvOtherFileds.getVisibility() == View.VISIBLE) {
				Values[n] = tvOtherFileds.getText().toString();
				n++;
			}
		}
	}

	/**
	 * Same encoding as the radio reader but over `BinderDataCB` check boxes, so several rows can
	 * contribute tags; visible "others" texts again fill `Values[1]` onward.
	 */
	private void getDataValueCheckBox(int index) {
		GridView lstGrid = lst[index];
		getFields(index);
		int n = 1;
		Values = new String[Fields.length];
		int mSaveStyle = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(index).get("SaveStyle"));
		BinderDataCB AdapterObject = (BinderDataCB) lstGrid.getAdapter();
		Values[0] = "";
		String text = "";
		for (int cnt = 0; cnt < lstGrid.getCount(); cnt++) {
			RelativeLayout layout = (RelativeLayout) AdapterObject.getView(cnt,
					null, lstGrid);
			CheckBox ackCheckBox = (CheckBox) layout
					.findViewById(R.id.chkselect);
			TextView tvOtherFileds = ((TextView) layout
					.findViewById(R.id.tvchkOthers));
			// With tags "01","02" both checked, style 1 gives "0102", style 3 "11" and style 4
			// "11".
			switch (mSaveStyle) {
			case 1:
				if (ackCheckBox.isChecked()) {
					text = ackCheckBox.getTag().toString();
				} else {
					text = String.format(
							"%" + ackCheckBox.getTag().toString().length()
									+ "s", " ");
				}
				break;
			case 2:
				if (ackCheckBox.isChecked()) {
					text = ackCheckBox.getTag().toString();
				}else
					text="";
				break;
			case 3:
				if (!ackCheckBox.isChecked()) {
					text = String.format(
							"%" + ackCheckBox.getTag().toString().length()
									+ "s", " ");
				} else {
					text = "1";
				}
				break;
			case 4:
				if (!ackCheckBox.isChecked()) {
					text = "0";
				}
				else
					{
					text = "1";
					}
				break;
			default:
				break;
			}
			Values[0] = Values[0] + text;

			if (tvOtherFileds.getVisibility() == View.VISIBLE) {
				Values[n] = tvOtherFileds.getText().toString();
				n++;
			}
		}
	}

	/**
	 * Encodes tick marks from a `BinderDataPriority` adapter. Checked state comes from the
	 * adapter's `mChecked` entries, not from the view, while the tag text comes from the `imgTick`
	 * view.
	 */
	private void getPrirityData(int index) {
		GridView lstGrid = lst[index];
		getFields(index);
		Values = new String[Fields.length];
		int mSaveStyle = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(index).get("SaveStyle"));
		BinderDataPriority AdapterObject = (BinderDataPriority) lstGrid
				.getAdapter();
		Values[0] = "";
		String text = "";
		ArrayList<String> al_priority = new ArrayList<>();
		// `codewidth` is parsed before the loop, so the entry must carry it even when it is not
		// used.
		int codewidth = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(index).get("codewidth"));
		for (int cnt = 0; cnt < lstGrid.getCount(); cnt++) {
			RelativeLayout layout = (RelativeLayout) AdapterObject.getView(cnt,
					null, lstGrid);
			ImageView tvSel = (ImageView) layout.findViewById(R.id.imgTick);
			boolean mTickMark = (AdapterObject.datacollection.get(cnt)
					.get("mChecked").equals("1"));
			switch (mSaveStyle) {
			case 1:
				if (mTickMark) {
					text = tvSel.getTag().toString();
				} else {
					text = String.format("%" + tvSel.getTag().toString().length() + "s", " ");
				}
				break;
			case 2:
				if (mTickMark) {
					text = tvSel.getTag().toString();
				}else
					text="";
				break;
			case 3:
				if (!mTickMark) {
					text = String.format("%" + tvSel.getTag().toString().length() + "s", " ");
				}else {
					text = "1";
				}
				break;
			case 4:
				if (!mTickMark) {
					text = "0";
				}
				else
					{
					text = "1";
					}
				break;
			default:
				break;
			}
			Values[0] = Values[0] + text;
		}
		if(al_priority.size()>0)
		{
			HashMap<String, String> splittingByCodewidth = clsFn.splittingByCodewidth(Values[0],codewidth);
			String Text="";
			for (int cnt = 0; cnt <al_priority.size(); cnt++)
			{
				int columnIdx = al_priority.indexOf(cnt+1);
				Text=Text+splittingByCodewidth.get((columnIdx+1)+"");
			}
			Values[0]=Text;
		}
	}

	/**
	 * Encodes an image-control grid from the adapter's data rows: each row's `code` is kept,
	 * blanked or replaced according to `SaveStyle`. Style 1 is then rebuilt in questionnaire
	 * order, and ranked selections are then put in rank order.
	 */
	private void getDataValueImgCtrl(int index) {
		GridView lstGrid = lst[index];
		getFields(index);
		Values = new String[Fields.length];
		int mSaveStyle = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(index).get("SaveStyle"));
		BinderDataImgCtrl AdapterObject = (BinderDataImgCtrl) lstGrid
				.getAdapter();
		Values[0] = "";
		String text = "";
		int OtherQreReflectCnt = 0;
		boolean mPriority = false;
		ArrayList<String> al_priority = new ArrayList<>();
		String[] priorityText = new String[AdapterObject.getCount()];
		for (int cnt = 0; cnt < AdapterObject.getCount(); cnt++) {
			String Multireflect = AdapterObject.datacollection.get(cnt).get(
					"QreReflect");
			if (Multireflect == null)
				Multireflect = "";
			text = AdapterObject.datacollection.get(cnt).get("code");
			boolean mTickMark = (AdapterObject.datacollection.get(cnt)
					.get("mChecked").equals("1"));
			// Any row with `Rank` "1" turns on priority for that row and all later rows; a
			// single-row adapter never uses priority.
			if (AdapterObject.datacollection.get(cnt).get("Rank").equals("1"))
				mPriority = true;
			if (AdapterObject.getCount() == 1)
				mPriority = false;
			switch (mSaveStyle) {
			case 1:
				if (!mTickMark) {
					text = String.format("%" + text.length() + "s", " ");
				}
				break;
			// Under style 2 with priority, `al_priority` keeps each row's selected rank at the
			// row's position ("1" when the rank is blank, "" when unticked), and `priorityText`
			// keeps the ticked codes for the reordering below.
			case 2:
				if (mTickMark) {
					if (mPriority) {
						if (AdapterObject.datacollection.get(cnt)
								.get("selRank").toString().equals("")){
							al_priority.add(cnt, "1");
						}else
						al_priority.add(cnt,
								AdapterObject.datacollection.get(cnt)
										.get("selRank").toString());
						priorityText[cnt] = text;
					}
				} else {
					if (mPriority) {
						al_priority.add(cnt,"");
					}
					text = "";
				}
				break;	
			case 3:
				if (!mTickMark) {
					text = String.format("%" + text.length() + "s", " ");
				}
				else
					{
					text="1";
					}
				break;
			case 4:
				if (!mTickMark) {
					text = "0";
				}
				else
					{
					text="1";
					}
				break;
			default:
				text = "";
				break;
			}
			Values[0] = Values[0] + text;
			// Rows whose `QreReflect` is "2" put their `Others` text at the `Values` index given
			// by `QreReflectCnt`, which must be below `Fields.length`.
			if (Multireflect.equals("2")) {
				String otherSpecify = AdapterObject.datacollection.get(cnt)
						.get("Others");
				OtherQreReflectCnt = Integer.parseInt(AdapterObject.datacollection
						.get(cnt).get("QreReflectCnt"));
				Values[OtherQreReflectCnt] = otherSpecify;
			}
		}
		// Rebuilds style 1 output in questionnaire row order, skipping rows whose column-3 code is
		// one of the listed two-letter codes. Each remaining row's code is emitted if it appears
		// among the `codewidth`-sized pieces, and blanks of that width are emitted otherwise.
		if(mSaveStyle ==1 && (Values[0]!=null))	
		{		
			if(!Values[0].equals(""))
			{
				int qreStart = Integer.parseInt(ClsDeclaration.ParentViewCollection
						.get(index).get("QREStart"));
				int qreEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(
						index).get("QREEnd"));	 
				int codewidth = Integer.parseInt(ClsDeclaration.ParentViewCollection
						.get(index).get("codewidth"));
				HashMap<String, String> splittingByCodewidth = clsFn.splittingByCodewidth(Values[0],codewidth);
				String Text="";
				String tmpText = String.format("%" + codewidth + "s", "");
				// E.g. `codewidth` 2, `Values[0]` "03  01" and row codes 01, 02, 03 give "01  03".
				for (int cnt = qreStart; cnt < qreEnd; cnt++)
				{
					boolean exists = ClsDeclaration.arrQre[cnt][3].equals("aa")|ClsDeclaration.arrQre[cnt][3].equals("bb");
					exists=exists | ClsDeclaration.arrQre[cnt][3].equals("cc");
					exists=exists | ClsDeclaration.arrQre[cnt][3].equals("dd");
					exists=exists | ClsDeclaration.arrQre[cnt][3].equals("ee");
					exists=exists | ClsDeclaration.arrQre[cnt][3].equals("ff");
					exists=exists | ClsDeclaration.arrQre[cnt][3].equals("gg");
					exists=exists | ClsDeclaration.arrQre[cnt][3].equals("hh");
					exists=exists | ClsDeclaration.arrQre[cnt][3].equals("ii");
					exists=exists | ClsDeclaration.arrQre[cnt][3].equals("jj");
					exists=exists | ClsDeclaration.arrQre[cnt][3].equals("kk");
					exists=exists | ClsDeclaration.arrQre[cnt][3].equals("ll");
					exists=exists | ClsDeclaration.arrQre[cnt][3].equals("mm");
					if(!(exists))
					{
						if (splittingByCodewidth.containsValue(ClsDeclaration.arrQre[cnt][3]))
							Text=Text+ClsDeclaration.arrQre[cnt][3];
						else
							Text=Text+tmpText;
					}
				}
				Values[0]=Text;
			}
		}
		// For ranks 1…size, the first row holding that rank contributes its code and missing ranks
		// are skipped. E.g. codes 01, 02, 03 with ranks "2", "", "1" give "0301".
		if (mPriority)
		{
			String Text = "";
			for (int cnt = 0; cnt < al_priority.size(); cnt++) {
				int columnIdx = al_priority.indexOf("" + (cnt + 1));

				if (columnIdx > -1) {
					Text = Text + priorityText[columnIdx];
				}
			}
			Values[0] = Text;
		}
	}

	/**
	 * `Fields` and both maps must come from a prior `getFields`. Each field's stored text is the
	 * first `gdataRow` element with that name, which must exist, and it is copied into whichever
	 * map already holds that key.
	 */
	private void setDataValueRd(int index, int mSetStyle, int forIndex) {
		for (int count = 0; count < Fields.length; count++) {
			String responseStr = ClsDeclaration.gdataRow
					.getElementsByTagName(Fields[count]).item(0)
					.getTextContent();			
			if (hsFields.containsKey(Fields[count])) {
				hsFields.put(Fields[count], responseStr);				
			}
			if (hsOthersFields.containsKey(Fields[count])) {
				hsOthersFields.put(Fields[count], responseStr);				
			}
		}
		// Styles 3 and 4 store flags, so each one-character "1" flag is turned back into the
		// column-3 code of the matching row in `forIndex`'s range. E.g. "0101" over codes 01, 02,
		// 03, 04 gives "0204", which replaces `Fields[0]`'s entry in `hsFields`.
		if (mSetStyle == 3 | mSetStyle == 4) {
			String getresponse = ClsDeclaration.gdataRow
					.getElementsByTagName(Fields[0]).item(0).getTextContent();

			String qreMultiDatatag = "";
			int qreStart = Integer
					.parseInt(ClsDeclaration.ParentViewCollection.get(forIndex)
							.get("QREStart"));
			int qreEnd = Integer
					.parseInt(ClsDeclaration.ParentViewCollection.get(forIndex)
							.get("QREEnd"));
			HashMap<String, String> hsVeriyValues = clsFn.splittingByCodewidth(
					getresponse, 1);
			int cnt = 0;
			ArrayList<String> arraylist = new ArrayList<>();
			while (qreStart < qreEnd) {
				arraylist.add(cnt, ClsDeclaration.arrQre[qreStart][3]);
				cnt++;
				qreStart++;
			}
			// The stored flag string must not be longer than the row range, or `arraylist.get`
			// runs past its end.
			for (int cntIdx = 0; cntIdx < hsVeriyValues.size(); cntIdx++) {
				if (hsVeriyValues.get(""+(cntIdx + 1)) != null) {
					if (hsVeriyValues.get(""+(cntIdx + 1)).equals("1")) {
						qreMultiDatatag = qreMultiDatatag
								+ arraylist.get(cntIdx);
					}
				}
			}
			hsFields.put(Fields[0], qreMultiDatatag);
			}
	}
}
