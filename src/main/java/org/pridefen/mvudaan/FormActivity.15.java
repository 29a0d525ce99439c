/*
 * Builds one grid question on screen from the settings map at
 * ClsDeclaration.ParentViewCollection.get(viewIndex-1). It adds a ScrollView holding a GridLayout
 * below the previously placed view, with one row per shown answer option. Each row has a text
 * label, an optional second label in the regional language, one NumberPicker per column and, when
 * zoom is "1", a DK/CS check box after each picker. Options can be reordered by a display order or
 * hidden by a mask. Pickers are tagged with field names so that clsMn can load their values, and
 * the finished grid is kept in grid[viewIndex-1].
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {
	/**
	 * Id of the last view placed on the form; each new view is laid out BELOW it and then takes
	 * the next id, so calls must run in on-screen order.
	 */
	int preViewId = 0;
	ClsDisplayOrder 	clsDO;
	/**
	 * 1 shows a single label per option (regional or standard, chosen by gblnTranslation); 2 shows
	 * the standard label in column 0 and the regional one in column 1.
	 */
	int reglangDisplay;
	/**
	 * Field names read in order by the running disOrder index when the question's datatag is "1".
	 */
	String[] Fields;
	ClsMain 			clsMn;
	RelativeLayout parentLayout;
	/**
	 * Grids by question, filled at index viewIndex-1, so it must be sized for every question on
	 * the form.
	 */
	GridLayout[] grid;
	/************************************************************************************
	 * Create Number Picker
	 ************************************************************************************/
	private void createNumberPicker(int viewIndex) {
		// viewIndex is 1-based, so every settings lookup uses viewIndex-1.
		String questionText = ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("Qname");
		String mViewSize,mViewZoom,mRMask;
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(questionText, viewIndex);
		createRotateView(viewIndex);
		// Media view for the question's recording, if any
		int lastViewId = createMediaView(viewIndex, ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("Recording"));
		// Parse the view sizes ("checkHt,...:viewHt,viewWd")
		mViewSize 	= ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("mViewSize");
		String mValArr = mViewSize.substring(mViewSize.indexOf(":")+1)  ;
		// For a size string such as "40,0:300,600", this gives viewHt 300, viewWd 600, and
		// mCheckHt below becomes 40.
		int viewHt  	= Integer.parseInt(mValArr.substring(0, mValArr.indexOf(",")));
		int viewWd 	= Integer.parseInt(mValArr.substring(mValArr.indexOf(",")+1 ));
		RelativeLayout.LayoutParams lp2;
		lp2 = new RelativeLayout.LayoutParams(viewWd, viewHt);
		lp2.addRule(RelativeLayout.BELOW, preViewId);
		lp2.setMargins(10, 5,
				0, 0);
		String mCheckSize = mViewSize.substring(0, mViewSize.indexOf(":"));
		int mCheckHt = Integer.parseInt(mCheckSize.substring(0, mCheckSize.indexOf(",")));
		String[] lblLang;
		String mLangVal = ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("logic");
		mLangVal = mLangVal.replace(" ", "");
		if (mLangVal.equals("0") || mLangVal.equals("")){
			lblLang = null;
		}
		else{
			// Takes the text between the first "(" and ")" and splits it on ';'; for "f(a;0;b)"
			// this gives ["a","0","b"], one entry per shown row, where "0" means no value-change
			// listener.
			lblLang = mLangVal.substring(mLangVal.indexOf("(")+1, mLangVal.indexOf(")")).split(";");
		}
		int row 	= Integer.parseInt(ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("row"));
		int column 	= Integer.parseInt(ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("column"));
		// Two columns are reserved besides the pickers; zoom and the regional label each add one
		// more.
		int gridColumns = column + 2;
		// An extra column for the DK/CS check box
		mViewZoom = ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("mViewZoom");
		if (mViewZoom.equals("1")){
			++gridColumns;
	    }
		// Copy the Control Id value of the previous Control to add
		// the new created control below the previous one
		if  (lastViewId > 0){
	    	// When a media view was created, the grid hangs below it instead of the question
	    	// label.
	    	preViewId = lastViewId;
			lp2.addRule(RelativeLayout.BELOW, preViewId);
	    }
		// Create and set Layout Parameters to Hold the Grid
		RelativeLayout.LayoutParams lpHoldView = null;
	    if (ClsDeclaration.mRotateOn){
	    	lpHoldView 	= new RelativeLayout.LayoutParams(ClsBaseDesign.QuestionWd,  RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	lpHoldView.addRule(RelativeLayout.BELOW, preViewId);
		}
		else{
			lpHoldView 	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lpHoldView.addRule(RelativeLayout.BELOW, preViewId);
		}
		// Add Margin at the Specific Position
		String mPos  = ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("ViewPos");
		// ViewPos is "X,Y"; "10,20" puts the grid 10 px from the left and 20 px down.
		String X 	 = mPos.substring(0,mPos.indexOf(","));
		String Y 	 = mPos.substring(mPos.indexOf(",")+1);
		lpHoldView.setMargins(Integer.parseInt(X),
				Integer.parseInt(Y), 0, 0);
		// An extra column for the regional language label
		if (reglangDisplay == 2)
			gridColumns = gridColumns +1;
        // Rows are numbered from 1
		row = row+1;
		// Create A ScrollView to hold the Grid Layout
		ScrollView viewHolder = new ScrollView(this);
		// Create A Grid Layout
		GridLayout gridLayout = new GridLayout(this);
			gridLayout.setRowCount(row);
			gridLayout.setColumnCount(gridColumns);
		// New id for the scroll view
		preViewId = preViewId + 1;
		gridLayout.setTag(viewIndex);			// Setting Qno to the Grid
		viewHolder.setId(preViewId);
		viewHolder.setLayoutParams(lpHoldView);
		// Specify the layout parameters
		GridLayout.LayoutParams lpChild = null;
		// Set Layout Params
		lpChild = new GridLayout.LayoutParams();
		lpChild.height= GridLayout.LayoutParams.WRAP_CONTENT;
		lpChild.width = GridLayout.LayoutParams.WRAP_CONTENT;
		lpChild.rightMargin = 1;
		lpChild.topMargin = 1;
		lpChild.leftMargin = 1;
		//------ Creating a Grid Layout to Add Number Pickers and Text Views
		int t,tQRE;
		String strcode,strOptRefField;
		// Applying Masking Here.
		mRMask=ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("mRMask");
		int cnt;
		cnt=-1;
		String dTag;
		dTag = ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("datatag");
		HashMap<String, String> hsMask;
		String xlen;
		xlen=ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("CodeWidthSy");
		hsMask	= new HashMap<String, String>();
		int intQREStart,intQREEnd;
		intQREStart  = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("QREStart"));
		intQREEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("QREEnd"));
		// With masking on, hsMask maps each option code to "1" when that option is hidden; 30 is
		// passed through to ClsMask unchanged.
		if (mRMask.equals("1")){
			ClsMask clsMask	= new ClsMask();
			hsMask	= clsMask.onMask(xlen,intQREStart, intQREEnd, 30);
		}
		// Index into Fields, advanced once per picker, starting at -1 so the first picker reads
		// Fields[0].
		int disOrder=-1;
		String RDO = ClsDeclaration.ParentViewCollection.get(viewIndex-1).get("mRDO");
		// With a display order, hsDisplay is read afterwards, keyed by "st"+t, to map option
		// position t to an offset from QREStart.
		if (!RDO.equals("0")){
			clsDO.DisplayOrder(RDO,questionText, false,intQREStart,intQREEnd,-1,-1);
			CAPIStructure thisapp = ((CAPIStructure)getApplication());
			// Assigning DataSet and DataRow to Structure
		    thisapp.setDataRow(ClsDeclaration.gdataRow);
				thisapp.setDataSet(ClsDeclaration.gdoc);
		}
		// Grid row of the next shown (not masked) option
		int gridRow = 0;
		// t runs from 1 to the option count, because row was raised by one above; tQRE walks the
		// option rows in their stored order.
		for(tQRE=intQREStart,t=1; t < row ; t++,tQRE++){
			int qreRow = tQRE;
			if ( !RDO.equals("0")){
					if (ClsDisplayOrder.hsDisplay.get("st"+t)!=null)
						qreRow = intQREStart + ClsDisplayOrder.hsDisplay.get("st"+t);
				}
				strcode = ClsDeclaration.arrQre[qreRow][3];
				// A hidden option adds no views, but disOrder still jumps by column: with column
				// 3, a hidden first option moves disOrder from -1 to 2, so the next picker reads
				// Fields[3] as if that row's three pickers had been placed.
				if(mRMask.equals("1") && hsMask.get(strcode).equals("1")) {
					disOrder=disOrder + column;
				}
				else{
					String mStrDEle = ClsDeclaration.arrQre[qreRow][33];
					if (mStrDEle==null)
						mStrDEle = "";
					String strcomp = ClsDeclaration.arrQre[qreRow][25] ;
					String strdisable = ClsDeclaration.arrQre[qreRow][26];
					if (strdisable==null)
						strdisable = "";
					cnt = cnt + 1;
					// gridRow counts only shown options, so hidden ones leave no empty grid rows.
					lpChild = new GridLayout.LayoutParams(GridLayout.spec(gridRow), GridLayout.spec(0));
					lpChild.height= GridLayout.LayoutParams.WRAP_CONTENT;
					lpChild.width = GridLayout.LayoutParams.WRAP_CONTENT;
					lpChild.rightMargin = 1;
					lpChild.topMargin = 1;
					lpChild.leftMargin = 1;
					lpChild.setGravity(Gravity.CENTER);
					final TextView textLabel = new TextView(this);
					// The label tag uses the option position t, not gridRow, matching the
					// "NPicker" and "chk" tags.
					textLabel.setTag("txt"+t);
					String mOption 	= ClsDeclaration.arrQre[qreRow][ClsDeclaration.regcolumnnumber];
					String mOptStd 	= ClsDeclaration.arrQre[qreRow][ClsDeclaration.standardLangCol];
					if (mOption==null)
						mOption 	= "";
					if (mOptStd==null)
						mOptStd 	="";
					// Replace the rotation placeholder
					if (ClsDeclaration.mRotateOn && mOption.contains("$"))
						mOption= mOption.replace("$", ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
					if (ClsDeclaration.mRotateOn && mOptStd.contains("$"))
						mOptStd= mOptStd.replace("$", ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
					textLabel.setTag(R.string.tagtextopt,mOptStd);
					textLabel.setTag(R.string.tagtextoptlang,mOption);
					switch(reglangDisplay)	{
					case 1:
						String txtvalue;
						if (ClsDeclaration.gblnTranslation){
							txtvalue  = mOption == null? "" : mOption ;
							if (!txtvalue.equals(""))
								txtvalue  =txtvalue.replace("\\n", "\n");
							if(!mStrDEle.equals(""))
								txtvalue = ClsDeclaration.gdataRow.getElementsByTagName(mStrDEle).item(0).getTextContent();
							textLabel.setText(txtvalue);
							textLabel.setTextSize(ClsDeclaration.regionalViewFntSize);
							if (ClsDeclaration.ApplyFont)
								textLabel.setTypeface(ClsDeclaration.regionalFnt, Typeface.BOLD);
						}
						else{
							txtvalue  = mOptStd == null? "" : mOptStd ;
							if (!txtvalue.equals(""))
								txtvalue  =txtvalue.replace("\\n", "\n");
							if(!mStrDEle.equals(""))
								txtvalue = ClsDeclaration.gdataRow.getElementsByTagName(mStrDEle).item(0).getTextContent();
							if (ClsDeclaration.mRotateOn && txtvalue.contains("$"))
					    		txtvalue  = txtvalue.replace("$", ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
								textLabel.setText(txtvalue);
								textLabel.setTextSize(ClsDeclaration.standardViewFntSize);
								if (ClsDeclaration.ApplyFont)
								textLabel.setTypeface(ClsDeclaration.standardFnt, Typeface.BOLD);
						}
						break;
					case 2:
						String txtvalue1;
						txtvalue1  = mOptStd.replace("\\n", "\n");
						if(!mStrDEle.equals(""))
							txtvalue1 = ClsDeclaration.gdataRow.getElementsByTagName(mStrDEle).item(0).getTextContent();
						textLabel.setText(txtvalue1);
						textLabel.setTextSize(ClsDeclaration.standardViewFntSize);
						if (ClsDeclaration.ApplyFont)
							textLabel.setTypeface(ClsDeclaration.standardFnt, Typeface.BOLD);
						break;
					}
					lpChild.setGravity(Gravity.CENTER);
					textLabel.setLayoutParams(lpChild);
					gridLayout.addView(textLabel);
					// Picker columns start right after the label(s): pickers sit at 1..column, or
					// 2..column+1 with the regional label.
					int columnIndex = 0;
					if (reglangDisplay == 2){
						lpChild = new GridLayout.LayoutParams();
						lpChild.height= GridLayout.LayoutParams.WRAP_CONTENT;
						lpChild.width = GridLayout.LayoutParams.WRAP_CONTENT;
						lpChild.rightMargin = 1;
						lpChild.topMargin = 1;
						lpChild.leftMargin = 1;
						lpChild.setGravity(Gravity.CENTER);
						lpChild.rowSpec = GridLayout.spec(gridRow);
						lpChild.columnSpec = GridLayout.spec(1);
						TextView textLabel1 = new TextView(this);
						String txtvalue1 = mOption.replace("\\n", "\n");
						if(mStrDEle.equals(""))
							mStrDEle = txtvalue1;
						// Column 1 shows the regional text when column 33 is empty.
						textLabel1.setText(mStrDEle);
						textLabel1.setTextSize(ClsDeclaration.regionalViewFntSize);
						if (ClsDeclaration.ApplyFont)
							textLabel1.setTypeface(ClsDeclaration.regionalFnt, Typeface.BOLD);
						lpChild.setGravity(Gravity.CENTER);
						textLabel1.setLayoutParams(lpChild);
						gridLayout.addView(textLabel1);
						columnIndex = 1;
					}
					for (int c = 1; c <= column; c++){
						columnIndex = columnIndex+1;
						final NumberPicker numberPicker = new NumberPicker(this,null,android.R.style.Theme_Light);
						numberPicker.setOrientation(NumberPicker.VERTICAL);
						// Pickers on page pgB8 range 0–50; all others range 0–100.
						if (ClsDeclaration.pgno==ClsUdaan.pgB8){
							numberPicker.setMaxValue(50);
							numberPicker.setMinValue(0);
						}
						else {
							numberPicker.setMaxValue(100);
							numberPicker.setMinValue(0);
						}
						numberPicker.setGravity(Gravity.TOP | Gravity.START);
						lpChild = new GridLayout.LayoutParams();
						lpChild.height= GridLayout.LayoutParams.WRAP_CONTENT;
						lpChild.width = GridLayout.LayoutParams.WRAP_CONTENT;
						lpChild.rightMargin = 1;
						lpChild.topMargin = 1;
						lpChild.leftMargin = 1;
						lpChild.setGravity(Gravity.CENTER);
						lpChild.rowSpec = GridLayout.spec(gridRow);
						lpChild.columnSpec = GridLayout.spec(columnIndex);
						numberPicker.setLayoutParams(lpChild);
						disOrder = disOrder+1;
						numberPicker.setTag(R.string.tageditRangeID,"0");
						if (dTag.equals("1")){
							// With datatag "1", field names come from Fields in order; otherwise
							// they are built from option column 28.
							strOptRefField = Fields[disOrder];
							if (ClsDeclaration.mRotateOn){
								strOptRefField = strOptRefField +"_"+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
							}
							numberPicker.setTag(R.string.tagTxtField,Fields[disOrder]);
						}
						else{
							strOptRefField = ClsDeclaration.arrQre[qreRow][28];
							if (ClsDeclaration.mRotateOn)
								strOptRefField = strOptRefField + "_"+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex] + "_" +c;
							else
								strOptRefField = strOptRefField + "_"+ c;
							numberPicker.setTag(R.string.tagTxtField,strOptRefField);
						}
						// This tag is how the check box listener finds its picker again within the
						// grid.
						numberPicker.setTag("NPicker"+t+":"+c);

						if (strdisable.equals("1")){
							numberPicker.setEnabled(false);
							numberPicker.setFocusable(false);
						}

						if (lblLang != null){
							if (!lblLang[cnt].equals("0"))
								clsMn.onNumericValueChangeListener(t, gridLayout, numberPicker, lblLang[cnt], textLabel, getApplicationContext());
						}
						final int rowNumber = t;
						final int pickerIndex = c;
						final GridLayout listenerGrid=gridLayout;

						String sComp= strcomp;
						String[] strCompArr = sComp.split(":");
						// Column 25 must hold a colon: "1:0" tags compulsory "1" and allow-zero
						// "0"; with no colon strCompArr[1] throws.
						sComp  = strCompArr[0];
						numberPicker.setTag(R.string.tagTxtCompulsory,sComp);
						numberPicker.setTag(R.string.tagTxtAllowzero,strCompArr[1]);
						numberPicker.setTag(R.string.tagTextDKCS,"0");
						gridLayout.addView(numberPicker);
						// Each picker is followed by its own check box, so with column 2 and no
						// regional label, pickers sit at columns 1 and 3 and boxes at 2 and 4.
						if (mViewZoom.equals("1")){
							columnIndex = columnIndex+1;
							final CheckBox checkBox = new CheckBox(this);
							checkBox.setTag("chk"+t+":"+c);
							checkBox.setTag(R.string.tagTxtField,ClsDeclaration.arrQre[qreRow][28]);
							lpChild = new GridLayout.LayoutParams(GridLayout.spec(gridRow),
									GridLayout.spec(columnIndex));
								lpChild.height= mCheckHt;
								lpChild.width = 300;
								lpChild.rightMargin = 1;
								lpChild.topMargin = 1;
								lpChild.leftMargin = 1;
							lpChild.setGravity(Gravity.CENTER);
							checkBox.setLayoutParams(lpChild);
							// Check box text comes from the option row at DKCSQREIndex[0], in the
							// language chosen by gblnTranslation.
							checkBox.setTag(R.string.tagtextopt,ClsDeclaration.arrQre[ClsDeclaration.DKCSQREIndex[0]][ClsDeclaration.standardLangCol]);
						    checkBox.setTag(R.string.tagtextoptlang,ClsDeclaration.arrQre[ClsDeclaration.DKCSQREIndex[0]][ClsDeclaration.regcolumnnumber]);
						    if (ClsDeclaration.gblnTranslation)
						    	checkBox.setText(checkBox.getTag(R.string.tagtextoptlang).toString());
						    else
						    	checkBox.setText(checkBox.getTag(R.string.tagtextopt).toString());
							// The DK/CS state is stored under the picker's field name plus
							// "_DKCS"; the picker records that name so it can be saved later.
							String strRef = numberPicker.getTag(R.string.tagTxtField).toString() + "_DKCS";
							numberPicker.setTag(R.string.tagTextDKCS,strRef);
							String strVal = ClsDeclaration.gdataRow.getElementsByTagName(strRef).item(0).getTextContent();
							if (strVal == null)
								strVal = "";
							// A stored "99" means the box was ticked; that box starts checked and
							// its picker disabled.
							if (strVal.equals("99"))
								checkBox.setChecked(true);
							else
								checkBox.setChecked(false);
							numberPicker.setEnabled(!checkBox.isChecked());
							gridLayout.addView(checkBox);
							checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton button, boolean isChecked) {
									NumberPicker n;
									// Looks the picker up by its "NPicker" row:column tag inside
									// this grid; the captured final values keep each box bound to
									// its own picker.
									n = (NumberPicker) listenerGrid.findViewWithTag("NPicker"+rowNumber+":" +pickerIndex);

									if(checkBox.isChecked())
									{
										// Ticking clears the picker to 0 and locks it; unticking
										// only unlocks it, so the value stays 0 until changed.
										n.setValue(0);
										n.setEnabled(false);
									}
									else
									{
										n.setEnabled(true);
									}

								}
							});
						}
					}
					gridRow = gridRow + 1;
				}
		}
		// Runs after the loop because it depends on the field tags set on every picker.
		clsMn.setNumberPickerValues(gridLayout);
		viewHolder.addView(gridLayout);
		// Add the created ScrollView to the Parent RelativeLayout
		parentLayout.addView(viewHolder);
		grid[viewIndex-1] = gridLayout;
	}
}
