/*
 * Builds one form question as a scrollable grid of time pickers. Each answer option gets a row and
 * each scale entry gets a column, with a header row and a label column taken from
 * ClsDeclaration.arrQre. createTimePicker reads the question's layout and range settings from
 * ClsDeclaration.ParentViewCollection and fills each picker from any value already stored in
 * ClsDeclaration.gdataRow. It shares state across calls: preViewId is advanced so the next view
 * stacks below this one, and the finished grid is kept in grid[loopIndex - 1]. parentLayout, grid
 * and reglangDisplay must be set before the call, and clsDO must be set too when a display order
 * is used.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Activity that adds question views to parentLayout one below another; the time-picker grid is
 * built here.
 */
@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {
	
	/**
	 * One grid per question, indexed by loopIndex - 1.
	 */
	GridLayout[] grid;
	RelativeLayout parentLayout;
	ClsDisplayOrder clsDO;
	/**
	 * Id of the last view added; every new view is placed below the view with this id.
	 */
	int preViewId = 0;
	/**
	 * 1 shows a single language chosen by ClsDeclaration.gblnTranslation; 2 shows standard and
	 * regional text stacked and adds one grid column.
	 */
	int reglangDisplay;
	/**
	 * Builds and attaches the grid for the question at 1-based loopIndex. The question label,
	 * rotation and media views are created first, so the grid lands below them.
	 */
	private void createTimePicker(int loopIndex) {
		
		RelativeLayout.LayoutParams lpParent;

		String qname = ClsDeclaration.ParentViewCollection.get(loopIndex -1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(qname, loopIndex);
		createRotateView(loopIndex);	
		// A positive return means a recording view was added, and the grid is then placed below
		// it.
		int recordingID = createMediaView(loopIndex, ClsDeclaration.ParentViewCollection.get(loopIndex - 1).get("Recording"));
	
		// mViewSize has the form "id:height,width"
		String strmViewSize = ClsDeclaration.ParentViewCollection.get(loopIndex -1).get("mViewSize");		
		// For "5:200,300" this yields "200,300", so ht is 200, wd is 300 and mViewId below is "5".
		String strViewSize = strmViewSize.substring(strmViewSize.indexOf(":") +1);
		int ht = Integer.parseInt(strViewSize.substring(0,strViewSize.indexOf(",")));
		int	wd = Integer.parseInt(strViewSize.substring(strViewSize.indexOf(",")+1));
		lpParent = new RelativeLayout.LayoutParams(wd, ht);
		lpParent.addRule(RelativeLayout.BELOW, preViewId);
		lpParent.setMargins(10, 5, 0, 0);
		
		String mViewId = strmViewSize.substring(0,strmViewSize.indexOf(":"));
		int row = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(loopIndex - 1).get("row"));
		int column = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(loopIndex -1 ).get("column"));
		// One extra row holds the scale headers at row 0.
		row = row + 1;
		// For column 3 this gives 5, 6 when zoom is "1", and 7 when reglangDisplay is 2.
		int datecolumn = column + 2;
		if (ClsDeclaration.ParentViewCollection.get(loopIndex -1 ).get("mViewZoom").equals("1"))		
			datecolumn = datecolumn + 1;

		if (recordingID > 0) {
			preViewId = recordingID;
			lpParent.addRule(RelativeLayout.BELOW, preViewId);
		}
		RelativeLayout.LayoutParams lpsv;
		// With rotation on, the scroll view takes the fixed question width instead of wrapping its
		// content.
		if (ClsDeclaration.mRotateOn) {
			lpsv = new RelativeLayout.LayoutParams(ClsBaseDesign.QuestionWd, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lpsv.addRule(RelativeLayout.BELOW, preViewId);
		} else {
			lpsv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lpsv.addRule(RelativeLayout.BELOW, preViewId);
		}
		
		String strViewPos = ClsDeclaration.ParentViewCollection.get(loopIndex -1 ).get("ViewPos");
		// ViewPos "x,y" becomes the left and top margins, so "10,20" gives 10 and 20.
		String strPosX = strViewPos.substring(0, strViewPos.indexOf(","));
		String strPosY = strViewPos.substring(strViewPos.indexOf(",") + 1);
		lpsv.setMargins(Integer.parseInt(strPosX), Integer.parseInt(strPosY), 0, 0);
		 
		int columnTotal;
		if (reglangDisplay == 2) {
			columnTotal = datecolumn + 1;
		} else {
			columnTotal = datecolumn;
		}
		ScrollView sv = new ScrollView(this);
		GridLayout mgrid =  new GridLayout(this);
		mgrid.setRowCount(row);
		mgrid.setColumnCount(columnTotal);	
		// The scroll view takes the next id, so whatever is added after this grid can be laid out
		// below it.
		preViewId++;		
		mgrid.setTag(loopIndex);
		sv.setId(preViewId);
		sv.setLayoutParams(lpsv);
		
		GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
		lp.height = GridLayout.LayoutParams.WRAP_CONTENT; 
		lp.width = GridLayout.LayoutParams.WRAP_CONTENT;
		lp.rightMargin = 1; 
		lp.topMargin = 1;
		lp.leftMargin = 1;
		
		String rMask = ClsDeclaration.ParentViewCollection.get(loopIndex -1).get("mRMask");
		String codeWidth = ClsDeclaration.ParentViewCollection.get(loopIndex -1 ).get("CodeWidthSy");
		HashMap<String, String> hshmask = new HashMap<String, String>();
		int QRELength = 0,QRECodeLength = 0;
		// QREStart and QREEnd bound the arrQre rows for this question's options.
		QRELength = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(loopIndex -1).get("QREStart"));
		QRECodeLength = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(loopIndex -1).get("QREEnd"));
		// With masking on, hshmask maps an option code (arrQre column 3) to "1" for options that
		// must be hidden.
		if (rMask.equals("1")) {
			ClsMask cmask = new ClsMask();
			hshmask = cmask.onMask(codeWidth, QRELength, QRECodeLength, 30);
		}
     
		String rdo = ClsDeclaration.ParentViewCollection.get(loopIndex -1).get("mRDO");
		int rowindex = 1, columindex = 1;
		// When a display order is set, rows are later looked up through ClsDisplayOrder.hsDisplay,
		// and the application's data row and data set are refreshed from ClsDeclaration.
		if (!rdo.equals("0")) {
			clsDO.DisplayOrder(rdo, qname, false, QRELength, QRECodeLength, -1, -1);
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow);
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);
		}
      
		// Rows scStart to scEnd - 1 of arrQre supply the column headers, one per picker column.
		int scStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(loopIndex - 1).get("QREScStart"));
		int scEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(loopIndex - 1).get("QREScEnd"));
		// header row: one cell per scale column
		for (int i = scStart; i < scEnd; i++) {
			LinearLayout VTextQ = new LinearLayout(this);
			VTextQ.setOrientation(1);
			VTextQ.setBackgroundResource(R.drawable.border);
			// The header sits in grid row 0; despite its name, rowindex counts columns here,
			// starting at 1 to leave column 0 for the option labels.
			GridLayout.LayoutParams lp4 = new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(rowindex));
			lp4.setGravity(Gravity.FILL);
			rowindex++;
			TextView text = new TextView(this);
			text.setGravity(Gravity.CENTER);	
			String strResId = ClsDeclaration.arrQre[i][ClsDeclaration.standardLangCol];
			if (strResId == null) {strResId = "";}			
			String strRegRes = ClsDeclaration.arrQre[i][ClsDeclaration.regcolumnnumber];				
			if (strRegRes == null) {strRegRes = "";}	
			int colq;
			colq = columindex;
			// The two keyed tags keep both language texts on the view, whichever one is displayed.
			text.setTag("txtsc" + colq);
			text.setTag(R.string.tagtextopt, strResId);
			text.setTag(R.string.tagtextoptlang, strRegRes);		
			VTextQ.addView(text);
			if (reglangDisplay == 1) {
				if (ClsDeclaration.gblnTranslation) {
					text.setText(strRegRes);
					text.setTextSize(ClsDeclaration.regionalViewFntSize);
				} else {
					text.setText(strResId);
					text.setTextSize(ClsDeclaration.standardViewFntSize);					
				}
			} else {
				text.setText(strResId);
				text.setTextSize(ClsDeclaration.standardFntSize);
				
				TextView txtreg = new TextView(this);
				txtreg.setTextSize(ClsDeclaration.regionalViewFntSize);
				txtreg.setText(strRegRes);
				txtreg.setGravity(Gravity.CENTER);				
				VTextQ.addView(txtreg);
			}
		
			VTextQ.setLayoutParams(lp4);
			mgrid.addView(VTextQ);
			columindex++;
		}

		// From here rowindex counts grid rows. Masked options do not advance it, so the visible
		// rows stay contiguous.
		rowindex = 1;
		int qreIndex = QRELength;		
		for (int i = 1; i < row; i++) {
			String strResId = null, strRegRes = "";
			// With a display order and hsDisplay "st2" = 4 with QRELength 10, colval is 14.
			// Otherwise qreIndex, which steps by one per option, is used.
			int colval = !rdo.equals("0") && ClsDisplayOrder.hsDisplay.get("st" + (i)) != null ? ClsDisplayOrder.hsDisplay.get("st" + (i)) + QRELength : qreIndex;
			String tag = ClsDeclaration.arrQre[colval][3];
			String val = hshmask.get(tag);
			// masked rows are skipped
			if (rMask.equals("1") && val.equals("1")) {
				qreIndex++;
				continue;
			}
					
			// Column 33 names an element in gdataRow; when set, that element's text replaces the
			// label.
			String strTag = ClsDeclaration.arrQre[colval][33];

			if (strTag == null) {
				strTag = "";
			}		

			GridLayout.LayoutParams lp3 = new GridLayout.LayoutParams(GridLayout.spec(rowindex), GridLayout.spec(0));
			lp3.setGravity(Gravity.FILL);
			LinearLayout VText = new LinearLayout(this);
			VText.setOrientation(1);
			VText.setBackgroundResource(R.drawable.border);
			TextView txtq = new TextView(this);
			txtq.setGravity(Gravity.CENTER);
			txtq.setTag("txt" + (i));		    					
			strRegRes = ClsDeclaration.arrQre[colval][ClsDeclaration.regcolumnnumber];	
			if (strRegRes == null) {strRegRes = "";}
			strResId = ClsDeclaration.arrQre[colval][ClsDeclaration.standardLangCol];
			if (strResId == null) {strResId = "";}
			
			// "$" in a label is replaced with the current rotation option's text in each language.
			if (ClsDeclaration.mRotateOn) {
				if (strRegRes.contains("$")) 
					strRegRes = strRegRes.replace("$", ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
				if (strResId.contains("$"))		
					strResId = strResId.replace("$", ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
			}

			txtq.setTag(R.string.tagtextopt, strResId);
			txtq.setTag(R.string.tagtextoptlang, strRegRes);
			
			if (reglangDisplay == 1) {
				if (ClsDeclaration.gblnTranslation) {
					String strText = strRegRes == null ? "" : strRegRes;
					if (!strText.equals("")) {								
						// Literal backslash-n sequences in the table become real line breaks.
						strText = strText.replace("\\n", "\n");
					}
					if (!strTag.equals(""))
						strText = ClsDeclaration.gdataRow.getElementsByTagName(strTag).item(0).getTextContent();										
					txtq.setText(strText);	
					txtq.setTextSize(ClsDeclaration.regionalViewFntSize);
					if (ClsDeclaration.ApplyFont) {
						txtq.setTypeface(ClsDeclaration.regionalFnt, Typeface.BOLD);
					}
				} else {
					String strText = strResId == null ? "" : strResId;
					if (!strText.equals("")) {								
						strText = strText.replace("\\n", "\n");
					}
					if (!strTag.equals(""))
						strText = ClsDeclaration.gdataRow.getElementsByTagName(strTag).item(0).getTextContent();					

					if (ClsDeclaration.mRotateOn) {
						if (strText.contains("$"))
							strText = strText.replace("$", ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
					}
					
					txtq.setText(strText);	
					txtq.setTextSize(ClsDeclaration.standardViewFntSize);
					if (ClsDeclaration.ApplyFont) {
						txtq.setTypeface(ClsDeclaration.standardFnt, Typeface.BOLD);
					}
				}
			} else if (reglangDisplay == 2) {
				// Standard text goes in the first view; the regional text is added beneath it
				// further down.
				String strText = strResId.replace("\\n", "\n");
				if (!strTag.equals(""))
					strText = ClsDeclaration.gdataRow.getElementsByTagName(strTag).item(0).getTextContent();					
				txtq.setText(strText);	
				txtq.setTextSize(ClsDeclaration.standardViewFntSize);
				if (ClsDeclaration.ApplyFont) {
					txtq.setTypeface(ClsDeclaration.standardFnt, Typeface.BOLD);
				}
			}

			VText.addView(txtq);		
			
			if (reglangDisplay == 2) {				
				TextView txtreg = new TextView(this);					
				String strText = strRegRes.replace("\\n", "\n");
				if (!strTag.equals(""))										
					strText = strTag;					
				txtreg.setText(strText);	
				txtreg.setTextSize(ClsDeclaration.regionalViewFntSize);
				if (ClsDeclaration.ApplyFont) {
					txtreg.setTypeface(ClsDeclaration.regionalFnt, Typeface.BOLD);
				}
				txtreg.setLayoutParams(lp3);
				VText.addView(txtreg);	
			}
			
			VText.setGravity(Gravity.CENTER);			
			VText.setLayoutParams(lp3);
			mgrid.addView(VText);
			// format is "timeformat:gridDisable"
			String datetimeformat = ClsDeclaration.arrQre[colval][25];
			String[] arrDaeTimeFormat = datetimeformat.split(":");
			String dateformat = arrDaeTimeFormat[0];
			String gridDisable = arrDaeTimeFormat[1];
			columindex = 0;
			// Picker m goes in grid column m, beside the label in column 0. Its scale code comes
			// from arrQre row scStart + m - 1.
			for (int m = 1; m <= column; m++) {
				columindex++;		   
				LinearLayout linPicker = new LinearLayout(this);
				linPicker.setOrientation(LinearLayout.HORIZONTAL);
				strResId = ClsDeclaration.arrQre[scStart + m - 1][3];				
				TimePicker tp = new TimePicker(this);
				tp.setScaleX((float) 0.7);
				tp.setScaleY((float) 0.7);
				if (dateformat.equals("1")) {
					tp.setIs24HourView(false);
				} else if (dateformat.equals("2")) {
					tp.setIs24HourView(true);
					// A 24-hour picker starts at the current hour unless a stored value overrides
					// it below.
					Calendar calendar = Calendar.getInstance();
					tp.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));		
				}	
				
				GridLayout.LayoutParams lp1 = new GridLayout.LayoutParams(GridLayout.spec(rowindex), GridLayout.spec(m));
				lp1.setGravity(Gravity.FILL);
				tp.setTag(R.string.tageditRangeID, "0");	
				// The field tag is column 28, then "_", then the rotation code and "_" when
				// rotation is on, then the scale code. It names the gdataRow element holding this
				// cell's value.
				String tagText = ClsDeclaration.arrQre[colval][28];
				if (ClsDeclaration.mRotateOn)
					tagText = tagText +  "_" + ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex] + "_" + strResId;
				else
					tagText = tagText + "_" + strResId;
				tp.setTag(R.string.tagTxtField,tagText);
				int rvx = i;
				// The check box listener finds the picker by this "TPicker" + option + ":" +
				// column tag, so the two formats must match.
				String txtTag = "TPicker" + rvx + ":" + m;
				tp.setTag(txtTag);
				tp.setTag(R.string.tagTextDKCS,"0");
				linPicker.setWeightSum(2);
				linPicker.setTag(R.string.tagdatetimeformat, arrDaeTimeFormat[0]);
				linPicker.setTag(R.string.tagGridDisable, arrDaeTimeFormat[1]);
				linPicker.setTag("linPicker" + rvx + ":" + m);
				linPicker.setBackgroundResource(R.drawable.border);
				linPicker.setLayoutParams(lp1);				     
				linPicker.addView(tp);
				// A stored value looks like "14:30" in 24-hour mode or "03:45:PM" in 12-hour mode.
				String strDatetime = ClsDeclaration.gdataRow.getElementsByTagName(tagText).item(0).getTextContent();
				if (strDatetime == null) {
					strDatetime = "";
				}
				if (!strDatetime.equals("")) {
					String [] arrtime = strDatetime.split(":");
					int hourOfDay = Integer.parseInt(arrtime[0]);
					tp.setCurrentMinute(Integer.parseInt(arrtime[1]));
					if (arrDaeTimeFormat[0].equals("2")) {
						tp.setCurrentHour(hourOfDay);
					} else if (arrDaeTimeFormat[0].equals("1")) {
						// "03:45:PM" becomes hour 15 and minute 45, while "09:10:AM" stays at hour
						// 9.
						if (arrtime[2].equals("PM")) {
							hourOfDay = hourOfDay + 12;
							tp.setCurrentHour(hourOfDay);
						} else {
							tp.setCurrentHour(hourOfDay);
						}
					}			
				}

				CheckBox chkSelect = null;		    								
				// Grid disable "N" adds a check box per cell; the picker starts disabled until the
				// box is checked.
				if (gridDisable.toUpperCase().equals("N")) {
					chkSelect = new CheckBox(this);
					chkSelect.setTag(R.string.tagRowIndex, i);
					chkSelect.setTag(R.string.tagColIndex, m);
					chkSelect.setTag("chkSelect" + rvx + ":" + m);
					// the check box enables or disables its picker
					chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton arg0, boolean check) {
							// Row and column are read back from the box's own tags, so each
							// listener acts on its own cell.
							int i = Integer.parseInt(arg0.getTag(R.string.tagRowIndex).toString());
							int m = Integer.parseInt(arg0.getTag(R.string.tagColIndex).toString());
							TimePicker tp = (TimePicker) mgrid.findViewWithTag("TPicker" + i + ":" + m);
							tp.setEnabled(check);
						}
					});
					linPicker.addView(chkSelect);
					tp.setEnabled(false);
				}

				mgrid.addView(linPicker);
				// A cell that already has a stored value starts checked, and the listener then
				// enables its picker.
				if (!strDatetime.equals("") & gridDisable.toUpperCase().equals("N")) {							
					chkSelect.setEnabled(true);				
					chkSelect.setChecked(true);
				}
			}

			rowindex++;
			qreIndex++;
		}

		sv.addView(mgrid);
		parentLayout.addView(sv);
		// The grid is kept by question index so other code can find it by loopIndex - 1.
		grid[loopIndex -1] = mgrid;
	}
}
