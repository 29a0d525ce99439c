/*
 * Builds, inside an Activity, the date-entry grid for one questionnaire question whose settings
 * live in the shared ClsDeclaration tables, and keeps the finished GridLayout so it can be found
 * by question. createDatePicker reads the question's settings map from ParentViewCollection at
 * index ID - 1. It places the label, rotate and media views through helper calls, then adds a
 * ScrollView laid out below the view whose id is in preViewId. Row 0 of the grid holds the column
 * captions and column 0 holds the option captions. Every other cell holds a DatePicker filled from
 * the matching element of ClsDeclaration.gdataRow. preViewId is shared state: each call advances
 * it so the next view stacks below this one.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {

		/**
		 * Reorders option rows when the question's display order is not "0"; the result is read
		 * back through ClsDisplayOrder.hsDisplay.
		 */
		ClsDisplayOrder clsDO;
		/**
		 * One grid per question, indexed by ID - 1 as written at the end of createDatePicker.
		 */
		GridLayout[] grid;
		RelativeLayout parentLayout;
		/**
		 * Language mode: 1 shows one text, chosen by ClsDeclaration.gblnTranslation; 2 shows
		 * standard and regional text together and adds one grid column.
		 */
		int reglangDisplay;
		/**
		 * Id of the view that new views are laid out BELOW; createDatePicker raises it so later
		 * views stack underneath.
		 */
		int preViewId = 0;

		/** Builds the date-picker grid of a question: header row, option captions and one picker per cell **/
		private void createDatePicker(int ID) {
			// ID is one-based: every settings lookup uses ParentViewCollection.get(ID - 1), so ID
			// 0 throws.
			String strQName, strValue, strValue1, strValue2;
			int rows, columns, gridColumns, viewid = 0;
			
			strQName = ClsDeclaration.ParentViewCollection.get(ID - 1).get("Qname");
			
			/** Show switch translate button Visibility **/
			setTranslationButtonVisiblity();
			
			/** Set Questions Labels **/
			CreateQuestionsLabels(strQName, ID);

			/** Create The For Rotate at the top of the Question **/
			createRotateView(ID);
			
			/** Add Media Controller on view **/
			viewid = createMediaView(ID, ClsDeclaration.ParentViewCollection
					.get(ID - 1).get("Recording"));
			
			// Set the view dimensions
			RelativeLayout.LayoutParams layoutParamsView;
			// mViewSize has the form "prefix:rows,columns". The part after the colon is split at
			// the comma, so "a:200,300" gives rows 200 and columns 300, and the params become 300
			// wide and 200 high. A value with no comma makes substring throw.
			strValue = ClsDeclaration.ParentViewCollection.get(ID - 1).get(
					"mViewSize");

			strValue1 = strValue.substring(strValue.indexOf(":") + 1);
			strValue2 = strValue1
					.substring(0, strValue1.indexOf(","));
			rows = Integer.parseInt(strValue2);

			strValue2 = strValue1.substring(strValue1.indexOf(",") + 1);
			columns = Integer.parseInt(strValue2);

			layoutParamsView = new RelativeLayout.LayoutParams(columns, rows);
			layoutParamsView.addRule(RelativeLayout.BELOW, preViewId);
			layoutParamsView.setMargins(10, 5, 0, 0); 

			strValue = strValue.substring(0, strValue.indexOf(":"));

			// rows and columns are reused here for the grid's own size, taken from the question's
			// "row" and "column" settings.
			rows = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(
					ID - 1).get("row"));
			columns = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(
					ID - 1).get("column"));
			// Example: row 3 and column 2 give a 4 x 4 grid before the zoom and language extras
			// are added.
			gridColumns = columns + 2; // 2 more for the caption column
			rows = rows + 1; // Headers

			// Columns is increase by 1 for Zoom Button
			if (ClsDeclaration.ParentViewCollection.get(ID - 1).get("mViewZoom").equals("1")) {
				gridColumns = gridColumns + 1;
			}

			// A positive id means createMediaView placed a view, and anchoring to it puts the grid
			// under the media controls rather than under the earlier view.
			if (viewid > 0) {
				preViewId = viewid;
				layoutParamsView.addRule(RelativeLayout.BELOW,
						preViewId);
			}

			RelativeLayout.LayoutParams lp;
			// With rotation on, the scroll view is ClsBaseDesign.QuestionWd wide; otherwise it
			// wraps its content. Both sit below preViewId as it stands now, before it is advanced.
			if (ClsDeclaration.mRotateOn) {
				lp = new RelativeLayout.LayoutParams(ClsBaseDesign.QuestionWd,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.BELOW, preViewId);
			} else {
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.BELOW, preViewId);
			}

			// set Margin to the Label and grid of a particular Question
			strValue = ClsDeclaration.ParentViewCollection.get(ID - 1).get(
					"ViewPos");

			// ViewPos is "left,top" as passed to setMargins, so "10,20" shifts the scroll view 10
			// right and 20 down; a value with no comma makes substring throw.
			strValue1 = strValue.substring(0, strValue.indexOf(","));

			strValue2 = strValue.substring(strValue.indexOf(",") + 1);
			lp.setMargins(Integer.parseInt(strValue1),
					Integer.parseInt(strValue2), 0, 0);

			if (reglangDisplay == 2) {
				gridColumns = gridColumns + 1;
			}

			// Create Scroll View
			ScrollView scrollView = new ScrollView(this);

			// Create View(GridLayout) in Row and Column wise
			GridLayout gridLayout = new GridLayout(this);
			gridLayout.setRowCount(rows);
			gridLayout.setColumnCount(gridColumns);
			// Advancing preViewId and giving that id to the scroll view makes the scroll view the
			// anchor for whatever is laid out next; the ID tag on the grid identifies the
			// question.
			preViewId += 1;
			gridLayout.setTag(ID);
			scrollView.setId(preViewId);
			scrollView.setLayoutParams(lp);
			
			GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams();
			gridLayoutParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			gridLayoutParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			gridLayoutParam.rightMargin = 1;
			gridLayoutParam.topMargin = 1;
			gridLayoutParam.leftMargin = 1;
			String strQreCode = "";		
			TextView txt;
			String strTextOpt, arrQreCodeTextOpt = "", option = "", strTextLabel;
			int QRESc_Start, QRESc_End, QRE_Start, QRE_End;
			String selected = "0";
			String strMask, strCodeWidth;
			int cnt, codewidth, colid, colpos, rowIndex;
			HashMap<String, String> hmHashtabledataColsIndex = new HashMap<String, String>();
			LinearLayout linearLayout;
			GridLayout.LayoutParams param;

			// mRMask "1" turns masking on, and CodeWidthSy is handed to ClsMask to decide which
			// option codes are hidden.
			strMask = ClsDeclaration.ParentViewCollection.get(ID - 1).get(
					"mRMask");
			strCodeWidth = ClsDeclaration.ParentViewCollection.get(ID - 1).get(
					"CodeWidthSy");
			
			String strFQID;

			QRE_Start = Integer.parseInt(ClsDeclaration.ParentViewCollection
					.get(ID - 1).get("QREStart"));
			QRE_End = Integer.parseInt(ClsDeclaration.ParentViewCollection
					.get(ID - 1).get("QREEnd"));

			// The mask map is keyed by option code (column 3 of arrQre); a code mapped to "1" is
			// left out of the grid below.
			if (strMask.equals("1")) {
				ClsMask clsmask = new ClsMask();
				codewidth = 30;
				hmHashtabledataColsIndex = clsmask.onMask(strCodeWidth,
						QRE_Start, QRE_End, codewidth);
			}
			
			String strDisplayOrder = "";
			strDisplayOrder = ClsDeclaration.ParentViewCollection.get(ID - 1).get(
					"mRDO");
			// "0" keeps the natural order. Otherwise DisplayOrder fills hsDisplay, and the
			// application object is handed the current gdataRow and gdoc afterwards.
			if (!strDisplayOrder.equals("0")) {
				clsDO.DisplayOrder(strDisplayOrder, strQName, false,
						QRE_Start, QRE_End, -1, -1);
				
				((CAPIStructure) getApplication())
						.setDataRow(ClsDeclaration.gdataRow);
				((CAPIStructure) getApplication())
						.setDataSet(ClsDeclaration.gdoc);
			}
			
			QRESc_Start = Integer.parseInt(ClsDeclaration.ParentViewCollection
					.get(ID - 1).get("QREScStart"));
			QRESc_End = Integer.parseInt(ClsDeclaration.ParentViewCollection
					.get(ID - 1).get("QREScEnd"));
			// Header cells start at column 1 because column 0 is the caption column; cnt numbers
			// the headers for their "txtsc" tags.
			colpos = 1;
			cnt = 0;
			
			// QRESc_End is exclusive, so QRESc_Start 10 and QRESc_End 12 give two header cells, at
			// columns 1 and 2.
			for (int qreid = QRESc_Start; qreid < QRESc_End; qreid++) {
				colid = qreid;
				cnt = cnt + 1;

				linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(
						LinearLayout.VERTICAL);
				linearLayout.setBackgroundResource(R.drawable.border);
				param = new GridLayout.LayoutParams(
						GridLayout.spec(0), // Variable For Row Position
						GridLayout.spec(colpos) // Variable For Column Position
						);
				param.setGravity(119);
				colpos += 1;

				txt = new TextView(this);
				txt.setGravity(17);
				strQreCode = ClsDeclaration.arrQre[colid][ClsDeclaration.standardLangCol];

				if (strQreCode == null) {
					strQreCode = "";
				}
				option = ClsDeclaration.arrQre[colid][ClsDeclaration.regcolumnnumber];
				if (option == null) {
					option = "";
				}
				// Both language texts are stored as tags, so the view itself carries what is
				// needed to switch the shown text to the other language.
				txt.setTag("txtsc" + cnt);
				txt.setTag(R.string.tagtextopt, strQreCode);
				txt.setTag(R.string.tagtextoptlang, option);
				linearLayout.addView(txt);
			
			// Mode 1 shows a single text; any other mode stacks the standard text over a second
			// TextView holding the regional text.
			if (reglangDisplay == 1) {
				if (ClsDeclaration.gblnTranslation) {
					txt.setText(option);
					txt.setTextSize(ClsDeclaration.regionalViewFntSize);
				} else {
					txt.setText(strQreCode);
					txt.setTextSize(ClsDeclaration.standardViewFntSize);
				}
			} else {
				txt.setText(strQreCode);
				txt.setTextSize(ClsDeclaration.standardFntSize);
				txt = new TextView(this);
				txt.setTextSize(ClsDeclaration.regionalViewFntSize);
				txt.setText(option);
				txt.setGravity(17);
				linearLayout.addView(txt);
				
			}
			linearLayout.setLayoutParams(param);
			gridLayout.addView(linearLayout);
			}
			
			// cnt counts every option row, masked ones included, and drives the tag names, while
			// rowIndex counts only shown rows, so hidden options leave no empty grid row.
			cnt = 0;
			rowIndex = 1;
			String dateInfo = "", arrValues[], Code;
			String allValues, values[], strDate[], QreCod, nameWithMonth;
			int monthNoFormat, day, year;
			DatePicker datePicker;
			
			// rows still includes the header row, so the bound QRE_Start + rows - 1 covers exactly
			// the configured option count; row "3" gives rows 4 and options QRE_Start to QRE_Start
			// + 2.
			for (int qreid = QRE_Start; qreid < QRE_Start + rows - 1; qreid++) {
				colid = qreid;
				cnt = cnt + 1;
				// hsDisplay maps "st" + position to an offset from QRE_Start, so the option shown
				// at position cnt can come from a different arrQre row.
				if (!strDisplayOrder.equals("0")
						&& ClsDisplayOrder.hsDisplay.get("st" + cnt) != null) {
					colid = ClsDisplayOrder.hsDisplay.get("st" + cnt).intValue() + QRE_Start;
				}
			
				Code = ClsDeclaration.arrQre[colid][3];

				/** -----Mask QRE Settings----- **/
				if (strMask.equals("1")) {
					selected = hmHashtabledataColsIndex.get(Code);
				} else {
					selected = "0";
				}

				if (!selected.equals("1")) {
					// A non-empty column 33 names an element of gdataRow whose text content
					// replaces the caption text below.
					strTextOpt = ClsDeclaration.arrQre[colid][33];
					if (strTextOpt == null) {
						strTextOpt = "";
					}
					// Caption cell sits at column 0 of the current visible row.
					param = new GridLayout.LayoutParams(GridLayout.spec(rowIndex), GridLayout.spec(0));
					param.setGravity(119);

					linearLayout = new LinearLayout(this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					linearLayout.setBackgroundResource(R.drawable.border);

					txt = new TextView(this);
					txt.setGravity(17);
					txt.setTag("txt" + cnt);

					arrQreCodeTextOpt = ClsDeclaration.arrQre[colid][ClsDeclaration.regcolumnnumber];
					if (arrQreCodeTextOpt == null) {
						arrQreCodeTextOpt = "";
					}
					strQreCode = ClsDeclaration.arrQre[colid][ClsDeclaration.standardLangCol];
					if (strQreCode == null) {
						strQreCode = "";
					}

					// With rotation on, "$" in either text is replaced by the current rotation
					// entry: the regional text from mRotateOptLng and the standard text from
					// mRotateOpt, both at mRotateIndex.
					if (ClsDeclaration.mRotateOn) {
						if (arrQreCodeTextOpt.contains("$")) {
							arrQreCodeTextOpt = arrQreCodeTextOpt.replace("$",
									ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
						}
					}

					if (ClsDeclaration.mRotateOn) {
						if (strQreCode.contains("$")) {
							strQreCode = strQreCode.replace("$",
									ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
						}
					}

					txt.setTag(R.string.tagtextopt, strQreCode);
					txt.setTag(R.string.tagtextoptlang, arrQreCodeTextOpt);
						
					if (reglangDisplay == 1) {
						if (ClsDeclaration.gblnTranslation) {
							if (arrQreCodeTextOpt == null) {
								strTextLabel = "";
							} else {
								strTextLabel = arrQreCodeTextOpt;
							}
							if (!strTextLabel.equals("")) {
								// An escaped "\n" in the stored text becomes a real line break.
								strTextLabel = strTextLabel.replace("\\n", "\n");
							}
							if (!strTextOpt.equals("")) {
								strTextLabel = ClsDeclaration.gdataRow.getElementsByTagName(strTextOpt).item(0).getTextContent();
							}
							txt.setText(strTextLabel);
							txt.setTextSize(ClsDeclaration.regionalViewFntSize);
							if (ClsDeclaration.ApplyFont) {
								txt.setTypeface(ClsDeclaration.regionalFnt, 1);
							}
						} else {
							if (strQreCode == null) {
								strQreCode = "";
							}
							if (!strQreCode.equals("")) {
								strQreCode = strQreCode.replace("\\n", "\n");
							}
							if (!strTextOpt.equals("")) {
								strQreCode = ClsDeclaration.gdataRow.getElementsByTagName(strTextOpt).item(0).getTextContent();
							}
							if (ClsDeclaration.mRotateOn) {
								if (strQreCode.contains("$")) {
									strQreCode = strQreCode.replace("$",
											ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
								}
							}

							txt.setText(strQreCode);
							txt.setTextSize(ClsDeclaration.standardViewFntSize);
							if (ClsDeclaration.ApplyFont) {
								txt.setTypeface(
											ClsDeclaration.standardFnt, 1);
							}
						}
					} else if (reglangDisplay == 2) {
						strTextLabel = strQreCode.replace("\\n", "\n");
						if (!strTextOpt.equals("")) {
							strTextLabel = ClsDeclaration.gdataRow.getElementsByTagName(strTextOpt).item(0).getTextContent();
						}
						txt.setText(strTextLabel);
						txt.setTextSize(ClsDeclaration.standardViewFntSize);
						if (ClsDeclaration.ApplyFont) {
							txt.setTypeface(ClsDeclaration.standardFnt, 1);
						}
					}

					linearLayout.addView(txt);
					if (reglangDisplay == 2) {
						TextView txtDynamic = new TextView(this);
						strTextLabel = arrQreCodeTextOpt.replace("\\n", "\n");
						if (!strTextOpt.equals("")) {
							strTextLabel = strTextOpt;
						}
	                   txtDynamic.setText(strTextLabel);
						txtDynamic.setTextSize(ClsDeclaration.regionalViewFntSize);
						if (ClsDeclaration.ApplyFont) {
								txtDynamic.setTypeface(
										ClsDeclaration.regionalFnt, 1);
							}
							txtDynamic.setLayoutParams(param);
							linearLayout.addView(txtDynamic);
	               
					}

					linearLayout.setGravity(17);
					linearLayout.setLayoutParams(param);
					gridLayout.addView(linearLayout);
					
					// Format and enable flag of the date, e.g. "dd-MM-yyyy:N"
					arrValues = ClsDeclaration.arrQre[colid][25].split(":");
					dateInfo = arrValues[0].replace(" ", "");
					
					colpos = 0;
					for (int datepos = 1; datepos <= columns; datepos++) {
						colpos++;
						// The option code comes from the header row, so each picker is tied to its
						// column's code, while the row supplies the field prefix.
						QreCod = ClsDeclaration.arrQre[QRESc_Start + datepos - 1][3];
						linearLayout = new LinearLayout(this);
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						datePicker = new DatePicker(this);
						datePicker.setScaleX(0.70f);
						datePicker.setScaleY(0.70f);
						param = new GridLayout.LayoutParams(
								GridLayout.spec(rowIndex), // Variable For Row Position
								GridLayout.spec(colpos) // Variable For Column Position
								);
						param.setGravity(119);
						datePicker.setTag(R.string.tageditRangeID, "0");
			
						// strFQID names the gdataRow element holding this cell's value: column 28
						// of the row option, an optional rotation code, then the column code. So
						// "Q5" and "2" give "Q5_2", or "Q5_R1_2" with rotation code "R1". In goto
						// mode the current grid row index is appended.
						if (ClsDeclaration.mRotateOn) {
							strFQID = ClsDeclaration.arrQre[colid][28] + "_"
								+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex] + "_" + QreCod;
						} else {
							strFQID = ClsDeclaration.arrQre[colid][28] + "_"
								+ QreCod;
						}
						if (ClsDeclaration.isgotoclick) {
								strFQID += "_" + ClsDeclaration.currentgridrowindex;
						}
						datePicker.setTag(R.string.tagTxtField, strFQID);
						// Tags combine option count and column, so "DPicker2:3" is the second
						// option's picker in column 3; the checkbox listener finds pickers by this
						// name.
						datePicker.setTag("DPicker" + cnt + ":" + datepos);
						datePicker.setTag(R.string.tagTextDKCS, "0");
						linearLayout.setWeightSum(2f);
						linearLayout.setTag(R.string.tagdatetimeformat, dateInfo);
						linearLayout.setTag(R.string.tagGridDisable, arrValues[1]);
						linearLayout.setTag("linPicker" + cnt + ":" + datepos);
						linearLayout.setBackgroundResource(R.drawable.border);
						linearLayout.setLayoutParams(param);
					
						monthNoFormat = 0;
						day = 0;
						year = 0;
						// Getting the Value from the data row
						allValues = ClsDeclaration.gdataRow.getElementsByTagName(strFQID).item(0).getTextContent();
						if (allValues == null) {
							allValues = "";
						}
						// Stored parts are matched to format parts by position. With format
						// "dd-MM-yyyy" and parts 7, 3 and a four-digit year, day becomes 7, month
						// 2 and year that number. Each part is tested for D, then M, then Y.
						if (!allValues.equals("")) {
							values = allValues.split("-");
							strDate = dateInfo.split("-");		
							for (int cntinewvar = 0; cntinewvar < strDate.length; cntinewvar++) {
								if (strDate[cntinewvar].toUpperCase().contains("D")) {
									day = Integer.parseInt(values[cntinewvar]);
								} else if (strDate[cntinewvar].toUpperCase().contains("M")) {

									// A three-letter month name maps to DatePicker's zero-based
									// month; a name not in the list leaves month 0.
									if (strDate[cntinewvar].toUpperCase().contains("MMM")) {
										nameWithMonth = values[cntinewvar].toUpperCase();
									
										if (nameWithMonth.equals("JAN")) {
											monthNoFormat = 0;
										} else if (nameWithMonth.equals("FEB")) {
											monthNoFormat = 1;
										} else if (nameWithMonth.equals("MAR")) {
											monthNoFormat = 2;
										} else if (nameWithMonth.equals("APR")) {
											monthNoFormat = 3;
										} else if (nameWithMonth.equals("MAY")) {
											monthNoFormat = 4;
										} else if (nameWithMonth.equals("JUN")) {
											monthNoFormat = 5;
										} else if (nameWithMonth.equals("JUL")) {
											monthNoFormat = 6;
										} else if (nameWithMonth.equals("AUG")) {
											monthNoFormat = 7;
										} else if (nameWithMonth.equals("SEP")) {
											monthNoFormat = 8;
										} else if (nameWithMonth.equals("OCT")) {
											monthNoFormat = 9;
										} else if (nameWithMonth.equals("NOV")) {
											monthNoFormat = 10;
										} else if (nameWithMonth.equals("DEC")) {
											monthNoFormat = 11;
										}

									} else {
										// Numeric months are one-based in the stored value and
										// zero-based in DatePicker, hence the minus one.
										monthNoFormat = Integer.parseInt(values[cntinewvar]) - 1;
									}
								} else if (strDate[cntinewvar].toUpperCase().contains("Y")) {
									year = Integer.parseInt(values[cntinewvar]);
								}
							}
							// updateDate runs only when a value is stored, so empty cells keep the
							// picker's default date.
							datePicker.updateDate(year, monthNoFormat, day);
						}
			
						linearLayout.addView(datePicker);
						CheckBox c = null;
						// Flag "N" adds a checkbox and starts the picker disabled. Checking the
						// box enables the picker, found through the same "DPicker" tag, and
						// unchecking disables it again.
						if (arrValues[1].toUpperCase().equals("N")) {
							c = new CheckBox(this);
							c.setTag(R.string.tagRowIndex, cnt);
							c.setTag(R.string.tagColIndex, datepos);
							c.setTag("chkSelect" + cnt + ":" + datepos);
							c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean arg1) {
									// Row and column come from the checkbox's tags rather than
									// from the loop variables, which have moved on by the time the
									// listener runs.
									int rowIdx = Integer.parseInt(buttonView.getTag(R.string.tagRowIndex).toString());
									int colIdx = Integer.parseInt(buttonView.getTag(R.string.tagColIndex).toString());
									((DatePicker) gridLayout.findViewWithTag("DPicker" + rowIdx + ":" + colIdx))
											.setEnabled(arg1);
								}

							});
							linearLayout.addView(c);
							datePicker.setEnabled(false);
						}
						gridLayout.addView(linearLayout);
						// c is non-null here because the second operand needs the same "N" flag
						// that created it. Checking it fires the listener, which enables a picker
						// that already holds a stored value.
						if ((!allValues.equals("")) & (arrValues[1].toUpperCase().equals("N"))) {
							c.setEnabled(true);
							c.setChecked(true);
						}
					}
					// Only shown rows advance the grid row.
					rowIndex += 1;
				}
			 }
			
			// The scroll view was anchored earlier, so adding it now places the grid below the
			// label and media views.
			scrollView.addView(gridLayout);
			parentLayout.addView(scrollView);
			
			// Stored at ID - 1, the same index used for the settings lookups.
			grid[ID - 1] = gridLayout;
				
		}
	
}
