/*
 * Saves the answers of one on-screen question, chosen by mvIndex, into the current survey data row
 * and its XML file. onSave reads that question's descriptor from
 * ClsDeclaration.ParentViewCollection and switches on its FormType. Helper classes or widget reads
 * then fill the shared Fields and Values arrays as parallel name/value lists. A common tail turns
 * them into arrFieldsValues, adds GridButtonStatus, calls saveExistingData and writeDataToXML, and
 * hands the row and document to the application object. FormType 13 instead only records a start
 * timestamp.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Suppresses the lint warning for building SimpleDateFormat without an explicit Locale, as the
 * FormType 13 branch does.
 */
@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {
	/**
	 * Answer field names; Fields[i] is paired with Values[i] when the save rows are built.
	 */
	String[] Fields;
	/**
	 * Answer values, parallel to Fields and replaced on each save.
	 */
	String[] Values;
	/**
	 * Per-question layouts indexed by the same mvIndex as ParentViewCollection; the rating-style
	 * cases read from them.
	 */
	RelativeLayout[] relLay;
	/**
	 * Rows of {fieldName, value} passed to saveExistingData; reassigned by AssignArray, the zoom
	 * branch and the FormType 13 branch.
	 */
	String[][] arrFieldsValues;
	/**
	 * Read only in FormType 26: when non-empty, and the save is not a goto click, row completion
	 * flags are checked.
	 */
	String currentGridInfo;
	RelativeLayout parentLayout;
	LinearLayout layout;
	/**
	 * Grid layouts indexed by mvIndex; grid cases read answers from grid[mvIndex], and some also
	 * pass gridHeader[mvIndex].
	 */
	GridLayout[] grid;
	GridLayout[] gridHeader;
	ClsFunction clsFn; 
	ClsMain clsMn;
	ClsGridLayout clsGrid;
	ClsGridLayoutMaxDiff clsGridMaxDiff;
	ClsStarRating clsStar;
	ClsRating clsRate;
	/**
	 * Question name used for FormType 26 completion keys and the FormType 13 start-time key; it
	 * starts as an empty string.
	 */
	String qname = "";

	/**
	 * Precondition: ParentViewCollection holds an entry at mvIndex whose FormType and any numeric
	 * keys read below parse as integers, or Integer.parseInt throws NumberFormatException before
	 * anything is saved.
	 */
	private void onSave(int mvIndex) {
		int FormType = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("FormType"));
		switch (FormType) {
		case 1:
			// The helper must leave Fields and Values set, because the common save after the
			// switch indexes arrFieldsValues by Fields.length.
			getDataValueImgCtrl(mvIndex);
			break;
		case 6: {
			// getFields runs first so Fields holds the names matching the grid values collected
			// next.
			getFields(mvIndex);
			String SaveStyle = ClsDeclaration.ParentViewCollection.get(mvIndex).get("SaveStyle");
			String Tag = ClsDeclaration.ParentViewCollection.get(mvIndex).get("datatag");
			int QStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREStart"));
			int QEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREEnd"));
			int SCStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREScStart"));
			int SCEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREScEnd"));

			// Bounds are passed as 1 and the end-minus-start difference; e.g. QREStart 5 and
			// QREEnd 9 pass 1 and 4.
			Values = clsGrid.getDataGridValue(grid[mvIndex], SaveStyle, Tag, 1, QEnd - QStart, 1, SCEnd - SCStart,
					gridHeader[mvIndex],
					Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("codewidth")), mvIndex);

			break;
		}
		case 7: {
			getFields(mvIndex);
			String SaveStyle = ClsDeclaration.ParentViewCollection.get(mvIndex).get("SaveStyle");
			String Tag = ClsDeclaration.ParentViewCollection.get(mvIndex).get("datatag");
			int QStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREStart"));
			int QEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREEnd"));
			int SCStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREScStart"));
			int SCEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREScEnd"));

			// Same collection as FormType 6, through the shared clsGrid helper.
			Values = clsGrid.getDataGridValue(grid[mvIndex], SaveStyle, Tag, 1, QEnd - QStart, 1, SCEnd - SCStart,
					gridHeader[mvIndex],
					Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("codewidth")), mvIndex);
			break;
		}
		case 30: {
			getFields(mvIndex);
			String SaveStyle = ClsDeclaration.ParentViewCollection.get(mvIndex).get("SaveStyle");
			String Tag = ClsDeclaration.ParentViewCollection.get(mvIndex).get("datatag");
			int QStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREStart"));
			int QEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREEnd"));
			int SCStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREScStart"));
			int SCEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREScEnd"));

			// Uses clsGridMaxDiff, whose call takes no codewidth or mvIndex arguments.
			Values = clsGridMaxDiff.getDataGridValue(grid[mvIndex], SaveStyle, Tag, 1, QEnd - QStart, 1,
					SCEnd - SCStart, gridHeader[mvIndex]);
			break;
		}
		case 10: {
			int row = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("row"));
			int column = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("column"));
			getFields(mvIndex);
			// Fields.length, set by getFields, tells the helper how many textboxes to read across
			// the given rows and columns.
			Values = clsMn.getTextboxValues(grid[mvIndex], row, column, Fields.length);
			break;
		}

		case 8:
			getDataValueRd(mvIndex);
			break;
		case 9:
			getDataValueCheckBox(mvIndex);
			break;
		case 15:
			// A new ClsStarRating is created on every save; the count is inclusive, so QREStart 5
			// and QREEnd 9 give 5 items.
			clsStar = new ClsStarRating();
			int QStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREStart"));
			int QEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREEnd"));
			Fields = clsStar.getStarRatingFields(relLay[mvIndex], QEnd - QStart + 1);
			Values = clsStar.getStarRatingValues(relLay[mvIndex], QEnd - QStart + 1);
			break;
		case 17: {
			int QStart1 = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREStart"));
			int QEnd1 = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREEnd"));
			// Uses the clsRate field, which must already have been assigned before this case runs.
			Fields = clsRate.getRatingFields(relLay[mvIndex], QEnd1 - QStart1 + 1);
			Values = clsRate.getRatingData(relLay[mvIndex], QEnd1 - QStart1 + 1);

			break;
		}
		case 19: {
			int QStart2 = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREStart"));
			int QEnd2 = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREEnd"));
			Fields = ClsDragDrop.getImageDragFields(QEnd2 - QStart2 + 1);
			// Fields is passed back in so each value is produced for the matching field name.
			Values = ClsDragDrop.getImageDragValues(QEnd2 - QStart2 + 1, Fields);
			break;
		}
		case 20:
			getPrirityData(mvIndex);
			break;
		case 21: {
			int QStart3 = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREStart"));
			int QEnd3 = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("QREEnd"));
			Fields = ClsDragDropConsideration.getImageDragFields(QEnd3 - QStart3 + 1);
			Values = ClsDragDropConsideration.getImageDragValues(QEnd3 - QStart3 + 1, Fields);
			break;
		}

		case 24: {
			int row = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("row"));
			int column = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("column"));
			getFields(mvIndex);
			// Date, time, dropdown and number-picker grids (types 24, 23, 25, 22) share this
			// pattern: getFields, then a helper that reads Fields.length cells.
			Values = clsMn.getDatePickerValues(grid[mvIndex], row, column, Fields.length);
			break;
		}
		case 23: {
			int row = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("row"));
			int column = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("column"));
			getFields(mvIndex);
			Values = clsMn.getTimePickerValues(grid[mvIndex], row, column, Fields.length);
			break;
		}
		case 25: {
			int row = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("row"));
			int column = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("column"));
			getFields(mvIndex);
			Values = clsMn.getDropDownValues(grid[mvIndex], row, column, Fields.length);
			break;
		}
		case 22: {
			int row = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("row"));
			int column = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("column"));
			getFields(mvIndex);
			Values = clsMn.getNumberPickerValues(grid[mvIndex], row, column, Fields.length);
			break;
		}
		case 26: {
			// Grid with optional rows: each row has a selection checkbox and several answer cells.
			// Everything is collected into FinalData keyed by field name.
			GridLayout Grid = grid[mvIndex];
			String Qname = ClsDeclaration.ParentViewCollection.get(mvIndex).get("Qname");
			int row = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("row"));
			int row1 = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("row1"));
			// Grid tags carry the question names shown in the grid, each question's properties,
			// and the column field names.
			ArrayList<String> arrGridBrField_ForReadOnly = (ArrayList<String>) Grid
					.getTag(R.string.tagDistincQuestionGrid);
			HashMap<String, HashMap<String, String>> hsMap = (HashMap<String, HashMap<String, String>>) Grid
					.getTag(R.string.tagHsMapGridProp);
			HashMap<String, String> FinalData = new HashMap<String, String>();
			ArrayList<String> arr = (ArrayList<String>) Grid.getTag(R.string.tagBrField);
			// Rows run from 1 to row1 inclusive; a row's selection checkbox is found by the tag
			// "R" plus the row number.
			for (int r = 1; r <= row1; r++) {
				CheckBox chk = (CheckBox) Grid.findViewWithTag("R" + r);
				String ChkBRFeildName = Qname + "_R" + r + "_Checked";
				// No checkbox for this row: its checked flag and all its column fields are written
				// as empty strings.
				if (chk == null) {
					FinalData.put(ChkBRFeildName, "");
					if (ClsDeclaration.isgotoclick) {
						// On a goto click the column names come from the grid tag, e.g. name "Amt"
						// on row 2 becomes "Amt_2".
						for (int j = 0; j < arr.size(); j++) {
							FinalData.put(arr.get(j) + "_" + r, "");
						}
					} else if (!ClsDeclaration.isgotoclick) {
						// Otherwise names come from ClsDeclaration.hsarrGridFieldName under the
						// qname field, and a blank row Completed key is added too.
						ArrayList<String> arrGridBrField = ClsDeclaration.hsarrGridFieldName.get(qname);
						if (arrGridBrField != null) {
							for (int j = 0; j < arrGridBrField.size(); j++) {
								FinalData.put(arrGridBrField.get(j) + "_" + r, "");
							}
							FinalData.put(qname + "_R" + r + "_Completed", "");
						}
					}
				} else {
					String Fld = chk.getTag(R.string.tagBrField).toString();
					// Checked rows store "1" and unchecked rows "0" under the checkbox's own field
					// name; b also controls blanking below.
					String b = chk.isChecked() ? "1" : "0";
					FinalData.put(Fld, b);
					for (int iii = 0; iii < arrGridBrField_ForReadOnly.size(); iii++) {
						String strQname_ = arrGridBrField_ForReadOnly.get(iii);
						HashMap<String, String> hsQdata = hsMap.get(strQname_);
						String strFormType = hsQdata.get("FormType");
						// SubHeadingIndexStart and End give the loop bounds, end exclusive; a
						// start of 0 forces exactly one cell.
						int jj = Integer.parseInt(hsQdata.get("SubHeadingIndexStart"));
						int kk = Integer.parseInt(hsQdata.get("SubHeadingIndexEnd"));
						if (jj == 0) {
							kk = 1;
						}
						// mr is the 1-based cell number in the tag, independent of k; e.g. start 3
						// and end 6 read cells _1, _2 and _3.
						int mr = 1;
						String ans = "";
						for (int k = jj; k < kk; k++) {
							// Cell tags look like question_R<row>_<cell>, e.g. "Q7_R2_1"; missing
							// cells are skipped but still advance mr.
							View vw = Grid.findViewWithTag(strQname_ + "_R" + r + "_" + (mr));

							if (vw != null) {
								String mvCellType = vw.getTag(R.string.tagCellType).toString();
								if (mvCellType == null) {
									mvCellType = "";
								}
								// cells of type 29 are not saved
								if (!mvCellType.equals("29")) {
									Fld = vw.getTag(R.string.tagBrField).toString();
									if (vw instanceof EditText) {
										ans = ((EditText) vw).getText().toString();
									} else if (vw instanceof Spinner) {
										Spinner spin = (Spinner) vw;
										// Position 0 counts as no selection and keeps ans;
										// otherwise the code comes from the tagSmCode list at the
										// selected position.
										ans = spin.getSelectedItemPosition() > 0 ? (String) ((ArrayList<String>) spin
												.getTag(R.string.tagSmCode)).get(spin.getSelectedItemPosition()) : ans;
									} else if (vw instanceof LinearLayout) {
										// Layout cells wrap a chkselect box and a picker. While
										// the row is checked, chkselect is stored as "1" if ticked
										// and "2" if not.
										CheckBox chkselect = (CheckBox) vw.findViewById(R.id.chkselect);
										if (b.equals("1")) {
											if (chkselect.isChecked()) {
												FinalData.put((String) chkselect.getTag(R.string.tagBrField).toString(), "1");
											} else {
												FinalData.put((String) chkselect.getTag(R.string.tagBrField).toString(), "2");
											}
										}
										if (chkselect.isChecked()) {
											if (strFormType.equals("24")) {
												DatePicker dp = (DatePicker) vw.findViewById(R.id.datePicker1);
												String tgDateFormat = dp.getTag(R.string.tagdatetimeformat).toString();
												dp.clearFocus();
												int day = 0;
												String month = "";
												int year1 = 0;
												// Format parts are split on "-"; a part containing D
												// takes the day, M the month (MMM gives three
												// uppercase letters) and Y the year.
												String[] str = tgDateFormat.split("-");
												for (int f = 0; f < str.length; f++) {
													if (str[f].toUpperCase().contains("D")) {
														day = dp.getDayOfMonth();
													} else if (str[f].toUpperCase().contains("M")) {
														if (str[f].toUpperCase().contains("MMM")) {
															if (dp.getMonth() == 0) {
																month = "JAN";
															} else if (dp.getMonth() == 1) {
																month = "FEB";
															} else if (dp.getMonth() == 2) {
																month = "MAR";
															} else if (dp.getMonth() == 3) {
																month = "APR";
															} else if (dp.getMonth() == 4) {
																month = "MAY";
															} else if (dp.getMonth() == 5) {
																month = "JUN";
															} else if (dp.getMonth() == 6) {
																month = "JUL";
															} else if (dp.getMonth() == 7) {
																month = "AUG";
															} else if (dp.getMonth() == 8) {
																month = "SEP";
															} else if (dp.getMonth() == 9) {
																month = "OCT";
															} else if (dp.getMonth() == 10) {
																month = "NOV";
															} else if (dp.getMonth() == 11) {
																month = "DEC";
															}
														} else {
															// DatePicker months are 0-based, so getMonth() 2 is
															// stored as "3", without padding.
															month = "" + (dp.getMonth() + 1);
														}
													} else if (str[f].toUpperCase().contains("Y")
															| str[f].toUpperCase().contains("y")) {
														year1 = dp.getYear();
													}

												}
												// Each piece is appended only if the format contains
												// lowercase d, uppercase M, or Y/y; e.g. day 5 and
												// getMonth() 2 with MMM give "5-MAR-" followed by
												// the year.
												ans = tgDateFormat.contains("d") ? day + "-" : "";
												ans += tgDateFormat.contains("M") ? month + "-" : "";
												ans += (tgDateFormat.contains("Y") | tgDateFormat.contains("y")) ? year1 : "";

											} else if (strFormType.equals("23")) {
												TimePicker tp = (TimePicker) vw.findViewById(R.id.timepicker);
												String tgTimeFormat = tp.getTag(R.string.tagdatetimeformat).toString();
												tp.clearFocus();
												int hour = tp.getCurrentHour();
												// Format "2" is 24-hour and zero-padded, e.g. 9:05
												// gives "09:05". Format "1" subtracts 12 above hour
												// 12 and adds ":PM", so 14:30 gives "02:30:PM".
												// Other hours keep their value with ":AM".
												if (tgTimeFormat.equals("2")) {
													ans = (String.format("%02d", hour) + ":"
															+ String.format("%02d", tp.getCurrentMinute()));
												} else if (tgTimeFormat.equals("1")) {
													if (hour > 12) {
														ans = (String.format("%02d", hour - 12) + ":"
																+ String.format("%02d", tp.getCurrentMinute()) + ":PM");
													} else {
														ans = (String.format("%02d", hour) + ":"
																+ String.format("%02d", tp.getCurrentMinute()) + ":AM");
													}
												} else {
													ans = "";
												}
											} else {
												ans = "";
											}
										} else {
											ans = "";
										}
									}
									// An unchecked row still writes every cell's key, but always
									// with an empty answer.
									if (b.equals("0")) {
										ans = "";
									}
									FinalData.put(Fld, ans);
								}
							}
							mr = mr + 1;
						}
					}
				}
			}

			// Any row 1..row whose stored qname_R<j>_Completed text is not "1" sets the
			// question-level qname_Completed to "0".
			if (currentGridInfo != null && !currentGridInfo.equals("") && !ClsDeclaration.isgotoclick) {
				for (int j = 1; j <= row; j++) {

					if (!(ClsDeclaration.gdataRow
							.getElementsByTagName(this.qname + "_R" + j + "_" + "Completed").item(0).getTextContent()
							.toString().equals("1")))
						FinalData.put(this.qname + "_Completed", "0");
				}
			}

			// Arrays get one slot more than the map; order follows HashMap iteration, and the
			// extra last slot is not filled by this loop.
			Fields = new String[FinalData.size() + 1];
			Values = new String[FinalData.size() + 1];
			int a = 0;
			for (String keys : FinalData.keySet()) {
				Fields[a] = keys;
				Values[a] = FinalData.get(keys);
				a++;
			}
			break;
		}
		case 27: {
			String Qname = ClsDeclaration.ParentViewCollection.get(mvIndex).get("Qname");
			ImageView imgDisplay = (ImageView) parentLayout.findViewWithTag("imgDisplay");
			// The capture-now flag decides between saving only the capture flag (1 entry) or the
			// full photo record (7 entries).
			String isPhotCapNow = imgDisplay.getTag(R.string.tagisPhotCaptureNow).toString();
			if (isPhotCapNow.equals("1")) {
				Fields = new String[7];
				Values = new String[7];
			} else {
				Fields = new String[1];
				Values = new String[1];
			}
			Fields[0] = Qname + "_Capture";
			Values[0] = imgDisplay.getTag(R.string.tagisPhotCapture).toString();
			if (isPhotCapNow.equals("1")) {
				String imgBr = imgDisplay.getTag(R.string.tagBrImage).toString();
				Fields[1] = Qname;
				Values[1] = imgBr;
				Fields[2] = Qname + "_DateTime";
				Values[2] = imgDisplay.getTag(R.string.tagdatetimeformat).toString();
				// Called just before the location values are read from ClsDeclaration.lat, lng and
				// gpsAddress.
				getLatLong();
				Fields[3] = Qname + "_Lat";
				Values[3] = ClsDeclaration.lat + "";
				Fields[4] = Qname + "_Lng";
				Values[4] = ClsDeclaration.lng + "";
				Fields[5] = Qname + "_Addrs";
				Values[5] = ClsDeclaration.gpsAddress;
				Fields[6] = Qname + "_Size";
				Values[6] = imgDisplay.getTag(R.string.tagImageSize).toString();

			}
			break;
		}
		// Unknown types leave Fields and Values as the previous save left them, and the common
		// save below still runs.
		default:
			break;
		}

		if (FormType != 13) {
			AssignArray();
			// The row just past the last field records GridButtonStatus: "1" for a goto click,
			// otherwise "2".
			arrFieldsValues[Fields.length][0] = "GridButtonStatus";
			if (ClsDeclaration.isgotoclick) {
				arrFieldsValues[Fields.length][1] = "1";
			} else {
				arrFieldsValues[Fields.length][1] = "2";
			}

			// The in-memory row is updated first, then the whole document is written to DTXMLFile,
			// so the file reflects this save.
			clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
			clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
				// For FormTypes 22 and 10 with mViewZoom "1", every field gets two rows: its value
				// and Fields[i]+"_DKCS". Row and column are read from entry 0.
				if (ClsDeclaration.ParentViewCollection.get(mvIndex).get("mViewZoom").equals("1") &(FormType == 22 | FormType==10)) {
				arrFieldsValues = new String[Fields.length * 2][2];
				ClsUdaan clsUdaan=new ClsUdaan();
				int row = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(0).get("row"));				
				int column = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(0).get("column"));
				String[] strDKValue = clsUdaan.getTextbox_CheckBoxValues(grid[mvIndex], row, column, Fields.length);
				// j advances twice per field; e.g. Fields {A,B} fill rows A, A_DKCS, B, B_DKCS.
				for (int i = 0, j = 0; i < Fields.length; i++, j++) {
					   if(strDKValue[i].equals("99")) {
						arrFieldsValues[j][0] = Fields[i];
						arrFieldsValues[j++][1] = Values[i];
						}
					   else {
					    arrFieldsValues[j][0] = Fields[i];
						arrFieldsValues[j++][1] = Values[i];
					   }
					arrFieldsValues[j][0] = Fields[i]+"_DKCS";
					arrFieldsValues[j][1] = strDKValue[i];
					
				}
			
				// Second save of the same row, now including the _DKCS entries, then the file is
				// rewritten.
				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
			}
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow);
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);
		} else {

			// FormType 13 saves only a timestamp in ClsDeclaration.timeformat, under qname_Start,
			// or qname_ModifiedStart in edit mode.
			Date dt = Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat(ClsDeclaration.timeformat);
			arrFieldsValues = new String[1][2];
			if (!ClsDeclaration.isInEditMode) {
				arrFieldsValues[0][0] = qname + "_Start";
			}else
				arrFieldsValues[0][0] = qname + "_ModifiedStart";

			arrFieldsValues[0][1] = sdf.format(dt);
			clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
			clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);

		}
	}

}
