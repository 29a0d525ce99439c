/*
 * Builds, at runtime, the on-screen table for one grid question of a questionnaire. It reads the
 * layout from the static tables in ClsDeclaration (arrQre, MultiTypeGridQuestions,
 * hsMultiTypeColGridStruct, ParentViewCollection) and the saved answers from the gdataRow XML
 * element. It then stacks a hide/show button, per-question label rows, a two-row header GridLayout
 * and a body GridLayout inside a ScrollView that is added to parentLayout. View ids come from the
 * shared preViewId counter, so RelativeLayout rules can point at earlier views. The finished grids
 * go into grid and gridHeader at parentPos-1, so those arrays, clsBase, clsFn and parentLayout
 * must be set up before the call.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;
import java.util.regex.Pattern;

/**
 * Activity whose fields carry state between grid builds: the grids built per parent position, the
 * running view-id counter, and helper objects for keyword highlighting and writing the data XML.
 */
@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity
{	
	ClsBaseDesign clsBase;
	ClsFunction clsFn;
	/**
	 * Body grid of each parent question, indexed by parentPos-1 and filled at the end of
	 * createMultiTypeGrid.
	 */
	GridLayout[] grid;
	/**
	 * Header grid of each parent question, indexed the same way as grid.
	 */
	GridLayout[] gridHeader;
	LinearLayout layout;
	RelativeLayout parentLayout;
	TextView tvShowCard;
	/**
	 * Running view-id counter shared by every view created here; RelativeLayout BELOW and RIGHT_OF
	 * rules refer to ids taken from it, so it is increased before each id is handed out.
	 */
	int preViewId = 0;
	/**
	 * Key that the row-delete confirmation uses to look up field names in hsarrGridFieldName and
	 * to build the Completed tag names; createMultiTypeGrid reads it but never assigns it.
	 */
	String qname="";

	// Builds the multi-type grid of a parent question: the hide/show button, the question labels,
	// the header grid and the body grid with one row per (unmasked) table row.
	private void createMultiTypeGrid(final int parentPos)
	{
		int tablerows=0;		
		float textsize=0,textsizereg=0;
		// Row 2 of arrQre holds the label text sizes: one in the standard-language column and one
		// in the regional column. gblnTranslation picks between them for every label below.
		textsize=Float.parseFloat(ClsDeclaration.arrQre[2][ClsDeclaration.standardLangCol]);
		textsizereg=Float.parseFloat(ClsDeclaration.arrQre[2][ClsDeclaration.regcolumnnumber]);
		String isHideShow="",parentQName="",defaultMask ="";
		HashMap<String, String> hsMask;
			
		// ParentViewCollection is 0-based while parentPos is 1-based. An REnableFlag of "1" later
		// makes every row checkbox checked and read-only and disables the input cells. An mRMask
		// of "0" means no row is masked.
		isHideShow=ClsDeclaration.ParentViewCollection.get(parentPos-1).get("REnableFlag");
		parentQName=ClsDeclaration.ParentViewCollection.get(parentPos-1).get("Qname");
		defaultMask = ClsDeclaration.ParentViewCollection.get(parentPos-1).get("mRMask");
		hsMask = new HashMap<String, String>();
		
		 // A mask other than "0" is split on ";" and passed to ClsMultiGridMask.onMask. The
		 // resulting map is keyed by row number as a string, and rows mapped to "1" are left out
		 // of the body grid.
		 if(!defaultMask.equals("0"))
			{
				ClsMultiGridMask obj = new ClsMultiGridMask();
				hsMask = obj.onMask(defaultMask.split(";"));
			}
		
		setTranslationButtonVisiblity();
		createRotateView(parentPos);
	
		// A positive id from createMediaView becomes the anchor, so the scroll view can be placed
		// under the media view.
		int mediaViewID =	createMediaView(parentPos,ClsDeclaration.ParentViewCollection.get(parentPos-1).get("Recording"));
		
		if(mediaViewID>0)
		{
			preViewId=mediaViewID;
		}	
			ScrollView p = new ScrollView(FormActivity.this);
			RelativeLayout innerLayout = new RelativeLayout(FormActivity.this);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The outer scroll view is anchored below preViewId only when rotation is on;
			// otherwise it sits at the top of parentLayout.
			if(ClsDeclaration.mRotateOn) 
			params2.addRule(RelativeLayout.BELOW, preViewId);   

			p.setLayoutParams(params2);
			innerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			
			// The button toggles the visibility of every question label row. Its state lives in
			// tag tagBrDropSel: "E" while the rows are shown and "S" while they are hidden. Its
			// plain tag is set to the label-row map further down, after all rows exist.
			final Button Brshow=new Button(FormActivity.this);
			
			Brshow.setText(getResources().getString(R.string.HideQuest));
			final HashMap<String, RelativeLayout> Map = new HashMap<String, RelativeLayout>();
			
			
			RelativeLayout.LayoutParams Showbtnprm=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			
			preViewId+=1;
			Brshow.setId(preViewId);
			Brshow.setLayoutParams(Showbtnprm);
			Brshow.setGravity(Gravity.LEFT);
			innerLayout.addView(Brshow);
			Brshow.setTag(R.string.tagBrDropSel,"E" );
			
			Brshow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int vis = View.VISIBLE;
					// The plain tag holds the question-name to label-row map set after the label
					// loop. Every row in it receives the same visibility.
					HashMap<String, RelativeLayout> tagMap= (HashMap<String, RelativeLayout>)v.getTag();
					
					if(v.getTag(R.string.tagBrDropSel).toString().equals("E")){
						vis = View.GONE;
						v.setTag(R.string.tagBrDropSel,"S" );
						( (Button) v).setText(getResources().getString(R.string.ShowQuest));
					}
					else
					{
						vis = View.VISIBLE;
						v.setTag(R.string.tagBrDropSel,"E" );
						( (Button) v).setText(getResources().getString(R.string.HideQuest));
					}
					for (String key : tagMap.keySet()) {
					    RelativeLayout relLay = tagMap.get(key);
					    relLay.setVisibility(vis);
					}
					
				}
			});
			// An optional show-card label, in bold on yellow, is placed below the button and takes
			// the next id.
			if(!ClsBaseDesign.tvShowCard.equals("")){
				TextView tvLabel =new TextView(FormActivity.this);
				tvLabel.setTypeface(null, Typeface.BOLD);
				tvLabel.setBackgroundColor(Color.YELLOW);
				tvLabel.setText(ClsBaseDesign.tvShowCard);
				tvLabel.setTextSize(20);	
				RelativeLayout.LayoutParams paramsforlabel = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsforlabel.addRule(RelativeLayout.BELOW, preViewId);
				preViewId += 1;
				tvLabel.setId(preViewId);
	
				tvLabel.setLayoutParams(paramsforlabel);
				innerLayout.addView(tvLabel);
			}
			// This increment keeps preViewId-1 pointing at the button, or at the show-card label
			// if one was added, which is what the first label row is placed below.
			preViewId+=1;
		for(int colCount1=0;colCount1<ClsDeclaration.MultiTypeGridQuestions.size();colCount1++){
			String qName = ClsDeclaration.MultiTypeGridQuestions.get(colCount1);
			HashMap<String, String> hsStructDetail= ClsDeclaration.hsMultiTypeColGridStruct.get(qName);
			RelativeLayout rl = new RelativeLayout(this);
			RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);	
			rparams.setMargins(2,10,0,0);
			// At this point preViewId holds the id of the previous label row, set further down, so
			// later rows stack beneath it.
			if(colCount1>0)
			rparams.addRule(RelativeLayout.BELOW,preViewId);
			else
				rparams.addRule(RelativeLayout.BELOW,preViewId-1);
			rl.setLayoutParams(rparams);
			
			String qFormType=hsStructDetail.get("FormType");

			// No labels are built for form type 28 or when DisplQname is empty. Both operands of &
			// are always evaluated.
			if(!qFormType.equals("28")& !hsStructDetail.get("DisplQname").equals("")){
				TextView tvQName=new TextView(FormActivity.this);
				int pd=2;
				tvQName.setTextSize(20);
				tvQName.setPadding(pd,pd,pd,pd);

				tvQName.setText(hsStructDetail.get("DisplQname"));
				tvQName.setBackgroundColor(getResources().getColor(R.color.actionbar));
				tvQName.setTextColor(Color.WHITE);
				RelativeLayout.LayoutParams paramsforlabel = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsforlabel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				if(colCount1>0)
					paramsforlabel.addRule(RelativeLayout.BELOW,preViewId-1);
				// The short-name label takes the current preViewId unchanged. The question text is
				// placed RIGHT_OF that id and takes the next one, and the row container takes the
				// one after.
				tvQName.setId(preViewId);
				tvQName.setLayoutParams(paramsforlabel);
				rl.addView(tvQName);

				TextView tv1 = new TextView(FormActivity.this);
				Hashtable<String, Integer> keywords = new Hashtable<String, Integer>();
				String value="";
				// Both language texts are stored in tags on the label, whatever language is
				// displayed now. The tagtextopt and tagtextoptlang pair follows the same rule for
				// every header and cell label.
				if(ClsDeclaration.gblnTranslation ){
					value=hsStructDetail.get("QuestionReg");
					keywords =getKeywordInstance(value);
					tv1.setTextSize(textsizereg);
				}
				else{
					value=hsStructDetail.get("Question");
					keywords =getKeywordInstance(value);
					tv1.setTextSize(textsize);
				}

				tv1.setText(value);
				// The keyword table from getKeywordInstance for the same text is passed to
				// HighlightText together with the label.
				clsBase.HighlightText(tv1, keywords);
				RelativeLayout.LayoutParams ll=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				ll.addRule(RelativeLayout.RIGHT_OF,preViewId);
				ll.setMargins(10, 0, 0, 0);
				preViewId+=1;
				tv1.setId(preViewId);
				tv1.setLayoutParams(ll);
				tv1.setTag("QuestionLabel");
				tv1.setTag(R.string.tagtextopt,hsStructDetail.get("Question"));
				tv1.setTag(R.string.tagtextoptlang,hsStructDetail.get("QuestionReg"));

				preViewId+=1;
				rl.setId(preViewId);
				rl.addView(tv1);
			}

			// Type-28 questions get no labels, but their row container still takes an id so the
			// next row can be placed below it.
			if(qFormType.equals("28")){
				preViewId+=1;
				rl.setId(preViewId);
			}

			innerLayout.addView(rl);
			// The map collects the label row of each question. The hide/show button toggles it,
			// and the edit and spinner cells pass it to Show_HideQuestion.
			Map.put(qName, rl);
		}

		Brshow.setTag(Map);


		GridLayout headerGrid = new GridLayout(FormActivity.this);
		// The parent's "row" value is the number of data rows. It sets the body's row count and
		// the range of the row loop.
		String strRow=ClsDeclaration.ParentViewCollection.get(parentPos-1).get("row").toString();
		tablerows=Integer.parseInt(strRow);
		// The header uses two rows. A question without sub-headings gets one cell spanning both
		// rows. A question with sub-headings gets a top cell spanning its sub-heading columns, and
		// the sub-headings fill row 1. Both grids are fixed at 25 columns.
		headerGrid.setRowCount(2);
		headerGrid.setColumnCount(25);

		// The "No." cell spans both header rows in column 0. Its width of 70 matches the width of
		// the body's row-checkbox column.
		TextView text1 = new TextView(FormActivity.this);
		GridLayout.LayoutParams paramsh=new GridLayout.LayoutParams();
		paramsh.rowSpec=GridLayout.spec(0,2);
		paramsh.columnSpec=GridLayout.spec(0);
		paramsh.width=70;
		paramsh.setGravity(Gravity.FILL);
		paramsh.setMargins(1, 1, 1, 1);
		text1.setText("No.");
		text1.setBackgroundColor(getResources().getColor(R.color.actionbar));
		text1.setTextColor(Color.WHITE);
		text1.setGravity(Gravity.CENTER);
		text1.setPadding(5, 5, 5, 5);
		text1.setLayoutParams(paramsh);
		headerGrid.addView(text1);

		// combineheaderTags collects every header label and is attached to the header grid.
		// fieldName collects data-field names and is attached to the body grid.
		ArrayList<View> combineheaderTags = new ArrayList<View>();
		ArrayList<String> fieldName = new ArrayList<String>();
		// cNumber is the next free header column; column 0 is taken by "No.".
		int cNumber=1;
		//created header of main table
		for(int iCount1=0;iCount1<ClsDeclaration.MultiTypeGridQuestions.size();iCount1++)
		{

			String qName = ClsDeclaration.MultiTypeGridQuestions.get(iCount1);

			HashMap<String, String> hsStructDetail= ClsDeclaration.hsMultiTypeColGridStruct.get(qName);

			String qFormType=hsStructDetail.get("FormType");
			// These values are arrQre row indices: the heading row, the short-question row (its
			// column 7 is parsed as the cell width), and the sub-heading range, which includes
			// SubHeadingIndexStart and excludes SubHeadingIndexEnd.
			int headingIndex=  Integer.parseInt(hsStructDetail.get("QREHeading"));
			int sIndex=  Integer.parseInt(hsStructDetail.get("ShortQuestionIndexStart"));
			int sWidth=  Integer.parseInt(ClsDeclaration.arrQre[sIndex][7]);
			int ssIndex=  Integer.parseInt(hsStructDetail.get("SubHeadingIndexStart"));
			int esIndex=  Integer.parseInt(hsStructDetail.get("SubHeadingIndexEnd"));

			GridLayout.LayoutParams lparam = new GridLayout.LayoutParams();

			// Example: with a sub-heading range of 40 to 43 and cNumber 1, the top cell spans 3
			// columns from column 1, and rows 40, 41 and 42 become sub-headings in columns 1 to 3.
			if(ssIndex>0){
				lparam.columnSpec=GridLayout.spec(cNumber,(esIndex-ssIndex));
				lparam.rowSpec=GridLayout.spec(0);
			}
			else{
				lparam.columnSpec=GridLayout.spec(cNumber);
				lparam.rowSpec=GridLayout.spec(0,2);
			}

			// When there are no sub-headings the loop runs exactly once, with CountB 0, and reads
			// the field name from the heading row instead.
			int nestedIndexEnd=1;
			if(ssIndex==0)
				nestedIndexEnd=1;
			else
				nestedIndexEnd=esIndex;

			for(int CountB=ssIndex;CountB<nestedIndexEnd;CountB++){

				// Column 28 holds the data-field name. An empty or null name adds nothing to
				// fieldName.
				String str="";
				if(ssIndex==0)
					str=ClsDeclaration.arrQre[headingIndex][28];
				else
					str=ClsDeclaration.arrQre[CountB][28];

				if(str==null){
					str="";
				}
				if(!str.equals("")){
					fieldName.add(str);
				}

				// Type 24 and 23 fields also record a "_Checked" companion name, for the checkbox
				// that gates each picker.
				if((qFormType.equals("24") | qFormType.equals("23"))& !str.equals(""))
					fieldName.add(str+"_Checked");
			}

			TextView text2 = new TextView(this);
			Hashtable<String, Integer> keywords;
			String valueheader="";
			if(ClsDeclaration.gblnTranslation ){
				valueheader=hsStructDetail.get("ShortQuestionLang");
				keywords =getKeywordInstance(valueheader);
				text2.setTextSize(textsizereg);
			}
			else{
				valueheader=hsStructDetail.get("ShortQuestion");
				keywords =getKeywordInstance(valueheader);
				text2.setTextSize(textsize);
			}

			text2.setText(valueheader);
			clsBase.HighlightText(text2, keywords);
			lparam.width=sWidth;
			lparam.setGravity(Gravity.FILL);
			lparam.setMargins(1, 1, 1, 1);
			text2.setBackgroundColor(getResources().getColor(R.color.actionbar));
			text2.setTextColor(Color.WHITE);
			text2.setGravity(Gravity.CENTER);
			text2.setPadding(5, 5, 5, 5);
			text2.setLayoutParams(lparam);
			headerGrid.addView(text2);
			text2.setTag("QuestionLabel");			
			text2.setTag(R.string.tagtextopt,hsStructDetail.get("ShortQuestion"));
			text2.setTag(R.string.tagtextoptlang,hsStructDetail.get("ShortQuestionLang"));
			combineheaderTags.add(text2);

			//sub-heading cells in the second header row
			if(ssIndex>0){
				for(int CountA=ssIndex;CountA<esIndex;CountA++,cNumber++)
				{
					GridLayout.LayoutParams paramsNested=new GridLayout.LayoutParams(GridLayout.spec(1),GridLayout.spec(cNumber));
					paramsNested.setMargins(1, 1, 1, 1);

					String sText=ClsDeclaration.arrQre[CountA][7];
					int w=0;
					w=Integer.parseInt(sText);
					paramsNested.width=w; 
					paramsNested.setGravity(Gravity.FILL);	
					TextView tv = new TextView(FormActivity.this);
					String value="";
					if(ClsDeclaration.gblnTranslation ){
						value=ClsDeclaration.arrQre[CountA][ClsDeclaration.regcolumnnumber];
						tv.setTextSize(textsizereg);

					}
					else{
						value=ClsDeclaration.arrQre[CountA][ClsDeclaration.standardLangCol];
						tv.setTextSize(textsize);						
					}

					// A literal backslash-n in the sheet text becomes a real line break in the
					// sub-heading.
					value=value.replace("\\n", "\n");
					tv.setBackgroundColor(getResources().getColor(R.color.actionbar));
					tv.setTextColor(Color.WHITE);
					tv.setPadding(5,5,5,5);
					tv.setText(value);
					tv.setLayoutParams(paramsNested);
					headerGrid.addView(tv);
					
					tv.setTag("QuestionLabel");
					tv.setTag(R.string.tagtextopt,ClsDeclaration.arrQre[CountA][ClsDeclaration.standardLangCol]);
					tv.setTag(R.string.tagtextoptlang,ClsDeclaration.arrQre[CountA][ClsDeclaration.regcolumnnumber]);
					combineheaderTags.add(tv);

				}
			}
			cNumber++;
		}


		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The header sits below the last label row, whose id is the current preViewId.
		params.addRule(RelativeLayout.BELOW, preViewId);
		params.setMargins(5,5, 0, 0);

		preViewId+=1;
		headerGrid.setId(preViewId);
		headerGrid.setLayoutParams(params);
		headerGrid.setTag(R.string.tagtextopt, combineheaderTags );
		innerLayout.addView(headerGrid);
		gridHeader[parentPos-1] = headerGrid;

		// p1 scrolls the body grid vertically and is placed directly below the header grid.
		ScrollView p1 = new ScrollView(FormActivity.this);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.BELOW,preViewId);
		params1.setMargins(5, 0,0, 0);

		preViewId+=1;
		p1.setId(preViewId);
		p1.setLayoutParams(params1);

		final GridLayout gridBody = new GridLayout(FormActivity.this);
		// The first argument of GridLayout.LayoutParams is the row spec. Visible data rows
		// therefore become grid rows, and column 0 holds each row's checkbox.
		gridBody.setRowCount(tablerows);		
		gridBody.setColumnCount(25);
		gridBody.setBackgroundColor(getResources().getColor(R.color.actionbar));
		gridBody.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		p1.addView(gridBody);

		ArrayList<View> combineCellTags = new ArrayList<View>();
		// cbcolIndex is the grid row of the next visible data row. It grows only for rows that are
		// not masked, so masked rows leave no gap.
		int cbcolIndex=0;
		//created main table
		
		int cbrowcount=0;
		// selCheckBoxId holds the id of the input built just before. Each new input sets its
		// next-focus-down to that previous input, and then becomes the new previous.
		int selCheckBoxId=-1;

		// rCount is the 1-based data row number used in field names and tags. cbrowcount numbers
		// only the visible rows for the checkbox label; if row 2 is masked, data rows 1 and 3 are
		// labelled 1 and 2.
		for(int rCount=1;rCount<=tablerows;rCount++)
		{
			// masked rows are skipped
			if (defaultMask.equals("0") || !hsMask.get(String.valueOf(rCount)).equals("1"))
			{
				cbrowcount+=1;
			
				CheckBox CbGridFirstCol=new CheckBox(FormActivity.this);

				// For example, parent "Q5" at row 3 reads element "Q5_R3_Checked". The data row is
				// expected to contain that element, and a null or empty value counts as "0".
				String rowFiledName = parentQName+"_R"+rCount+"_Checked";

				String bChecked = ClsDeclaration.gdataRow.getElementsByTagName(rowFiledName).item(0).getTextContent();
				 if(bChecked==null){
		        	  bChecked="0";
		          }
		           if(bChecked.equals("")){
		        	   bChecked="0";
		           }
				// The checkbox starts unchecked and gets its listener only later, so the checks
				// made here do not touch any cell.
				CbGridFirstCol.setChecked(false);
				if(isHideShow.equals("1"))
				{
					CbGridFirstCol.setChecked(true);
					CbGridFirstCol.setEnabled(false);
				}

				CbGridFirstCol.setText(""+(cbrowcount));
				CbGridFirstCol.setGravity(Gravity.CENTER);
				CbGridFirstCol.setBackgroundColor(Color.WHITE);
				CbGridFirstCol.setPadding(5, 5, 5, 5);
				// The plain tag "R<row>" lets the delete handler find this checkbox in the body
				// grid. tagcurrentRow holds the row as an Integer for the listener.
				CbGridFirstCol.setTag("R"+rCount);
				CbGridFirstCol.setTag(R.string.tagcurrentRow, rCount);
				CbGridFirstCol.setTag(R.string.tagBrField, rowFiledName);

				// The row chosen by the last goto click (currentgridrowindex) gets a different
				// background.
				if(rCount==ClsDeclaration.currentgridrowindex)
					CbGridFirstCol.setBackgroundColor(getResources().getColor(R.color.cbbackcolor));


				// Checking or unchecking the row enables or disables every input in it. Unchecking
				// also clears EditText cells and resets spinners to their first item. Cells fed
				// from another field are skipped.
				CbGridFirstCol.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton cBbx, boolean isChecked) {

						LinearLayout LLcell;
						// The row comes from the checkbox's own tag, and the listener looks up the
						// cell containers by their "R<row>C<col>" tags, for columns 1 to 24.
						int rowIndex= Integer.parseInt(cBbx.getTag(R.string.tagcurrentRow).toString());

						for(int colIndex=1;colIndex<25;colIndex++){ 
							LLcell=(LinearLayout)gridBody.findViewWithTag("R" + rowIndex + "C"  +colIndex);

							if(LLcell!=null)
								for(int CellIndex=0;CellIndex<LLcell.getChildCount();CellIndex++)
								{
									View ChildCell=(View)LLcell.getChildAt(CellIndex);
									String cellType =ChildCell.getTag(R.string.tagCellType).toString();

									if(cellType==null){
										cellType = "";
									}

									// A non-empty other-field tag marks a read-only cell showing
									// another field's value, and the loop leaves it as it is.
									String othertext =ChildCell.getTag(R.string.tagothertxt).toString();
									if( othertext.equals(""))
									{
										if(isChecked==false){


											if(ChildCell instanceof EditText){
												EditText EdtCell=(EditText)ChildCell;
												EdtCell.setText("");
											}

											else if(ChildCell instanceof Spinner){
												Spinner spinnerCell=(Spinner)ChildCell;
												spinnerCell.setSelection(0);
											}

										}

										// An inflated picker cell's nested chkselect checkbox
										// follows the row state and is also unchecked when the row
										// is unchecked.
										if(ChildCell instanceof LinearLayout){

											CheckBox _cb = (CheckBox)ChildCell.findViewById(R.id.chkselect);
											_cb.setEnabled(isChecked);	
											if(!isChecked)
												_cb.setChecked(isChecked);										                                             

										}		

										// Image buttons and type-29 cells are switched back on
										// right after this line, so they stay usable whatever the
										// row state.
										ChildCell.setEnabled(isChecked);

										if(ChildCell instanceof ImageButton)
										{
											ChildCell.setEnabled(true);
										}	
										if(cellType.equals("29"))
										{
											ChildCell.setEnabled(true);
										}


									}

								}
						}}

				});


				// The checkbox sits at grid row cbcolIndex, column 0, as a 70 by 70 cell.
				GridLayout.LayoutParams param=new GridLayout.LayoutParams(GridLayout.spec(cbcolIndex),GridLayout.spec(0));


				param.width=70;
				param.height=70;
				param.setMargins(1, 1, 1, 1);
				param.setGravity(Gravity.FILL);
				CbGridFirstCol.setLayoutParams(param);
				gridBody.addView(CbGridFirstCol);

				// colIndexQue is the body column of the next cell. It advances once per sub-cell,
				// and once for a skipped spanned question.
				int colIndexQue = 1;
				
				for(int idx = 0; idx < ClsDeclaration.MultiTypeGridQuestions.size(); idx++)
				{
					String qName = ClsDeclaration.MultiTypeGridQuestions.get(idx);					
					HashMap<String, String> hsStructDetail= ClsDeclaration.hsMultiTypeColGridStruct.get(qName);
	

					// A question's "row" value divides the table rows into row spans. For example,
					// with 6 table rows and a value of 2, each cell spans 3 rows and is created
					// only at rows 1 and 4, where (rCount-1)%3 is 0.
					int iCellRowsqueCount= Integer.parseInt(hsStructDetail.get("row").toString());
					iCellRowsqueCount = tablerows/iCellRowsqueCount;
					int iCellRowCount = (rCount-1) % iCellRowsqueCount;

					// a cell spans iCellRowsqueCount rows, so only its first row creates it
					if( iCellRowCount !=0){
						colIndexQue++;
						continue;
					}					
					
					String formType =hsStructDetail.get("FormType");
					int listStart=0,listEnd=0;
					
					// Types 25 and 29 take their item list from arrQre rows from QREListStart up
					// to, but not including, QREListEnd.
					if(formType.equals("25") | formType.equals("29"))
					{
						listStart = Integer.parseInt(hsStructDetail.get("QREListStart"));
						listEnd = Integer.parseInt(hsStructDetail.get("QREListEnd"));
					}

					int sIndexInner = Integer.parseInt(hsStructDetail.get("ShortQuestionIndexStart"));

					String sText = ClsDeclaration.arrQre[sIndexInner][7];
					int innerCellWidth = Integer.parseInt(sText);

					int ssIndexInner = Integer.parseInt(hsStructDetail.get("SubHeadingIndexStart"));
					int esIndexInner = Integer.parseInt(hsStructDetail.get("SubHeadingIndexEnd"));
					int headingIndex=  Integer.parseInt(hsStructDetail.get("QREHeading"));

					// Without sub-headings the inner loop runs once, with iCount3 0, and the
					// heading row is used for the field name, condition and format.
					if(ssIndexInner==0)
					esIndexInner=1;

					// cNumberT is the 1-based sub-cell index within the question, used in the
					// plain tag "<qName>_R<row>_<cNumberT>".
					for( int iCount3=ssIndexInner,cNumberT=1;iCount3<esIndexInner;iCount3++,cNumberT++)
					{

						// This container is what the row checkbox listener finds through its
						// "R<row>C<col>" tag. It shadows the layout field.
						LinearLayout layout = new LinearLayout(this);

						layout.setTag(R.string.tagCellType, formType);
						layout.setTag("R" + rCount + "C"  +colIndexQue);

						layout.setBackgroundColor(Color.WHITE);
						layout.setPadding(5,5,5,5);
						layout.setGravity(Gravity.CENTER);

						// The container spans iCellRowsqueCount grid rows, starting at this row's
						// grid row, in column colIndexQue.
						GridLayout.LayoutParams cparam=new GridLayout.LayoutParams(GridLayout.spec(cbcolIndex,iCellRowsqueCount),GridLayout.spec(colIndexQue));

						// Without sub-headings the width comes from the short-question row;
						// otherwise it comes from column 7 of the sub-heading row.
						int width=70;
						if(ssIndexInner==0)
							width=innerCellWidth;
						else
							width=Integer.parseInt(ClsDeclaration.arrQre[iCount3][7]);
						cparam.width=width;
						cparam.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
						cparam.setMargins(1, 1, 1, 1);
						cparam.setGravity(Gravity.FILL);
						layout.setLayoutParams(cparam);
						String strFiledName="";
						if(ssIndexInner==0)
							strFiledName=ClsDeclaration.arrQre[headingIndex][28];
						else
							strFiledName=ClsDeclaration.arrQre[iCount3][28];

						String baseFiledName = strFiledName;
						if(baseFiledName==null)
				        			 baseFiledName = "";

				          String strFiledValue="";
				          // The XML tag is the base name plus "_<row>", plus "_<rotation code>"
				          // when rotation is on. For example, base "Q7A" at row 2 reads "Q7A_2".
				          // An empty base name skips the lookup and leaves the value empty.
				          if(!baseFiledName.equals("")){
				        	  
				        	  if(ClsDeclaration.mRotateOn)
								 strFiledName= strFiledName+"_" +(rCount)+"_"+ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
							  else
							   strFiledName= strFiledName+"_" +(rCount);
				        	  
				        	  strFiledValue= ClsDeclaration.gdataRow.getElementsByTagName(strFiledName).item(0).getTextContent();
				        	  
				        	  if(strFiledValue==null)
				        		  strFiledValue = "";
				        		 
				          }
				                				  

						String scondition="",smsg="",smsc="";
						String sumOfString ="";
						String sccondiotherfield ="";
						String smsg_pos_reg="",smsg_reg="";

						// Column 12 holds the condition spec, column 9 the sum string and column
						// 33 the other-field pattern, taken from the heading row or the
						// sub-heading row.
						if(ssIndexInner==0)
							{
								scondition=ClsDeclaration.arrQre[headingIndex][12];
								sumOfString=ClsDeclaration.arrQre[headingIndex][9];
								sccondiotherfield=ClsDeclaration.arrQre[headingIndex][33];
							}
						else
						{
							scondition=ClsDeclaration.arrQre[iCount3][12];
							sumOfString=ClsDeclaration.arrQre[iCount3][9];
							sccondiotherfield=ClsDeclaration.arrQre[iCount3][33];
						}
						
						if(scondition==null)
							scondition="";
						
						
						if(!scondition.equals(""))
						{
							
							String tempstr=scondition;

							// "##n" is replaced by alert message n
							if (tempstr.contains("##")){
								
								 String selectedpath = tempstr.substring(tempstr.indexOf("##")+2);
								 
								 String msg = getalertMsg(Integer.parseInt(selectedpath),"");
								 tempstr = tempstr.substring(0, tempstr.indexOf("##"))+msg;
								
							}
							
							// "$" is quoted because split takes a regex. Parts 1 and 2 must exist.
							// Parts 3 and 4 are regional messages, used only when the selected
							// language is not English and multi-language alerts are on.
							String[] arr = tempstr.split(Pattern.quote("$"));
							smsg = arr[1];
							smsc = arr[2];

							if(!ClsUdaan.mTempLangSel.equalsIgnoreCase("English") & ClsDeclaration.isMulti_lang_alert){
									
									 if(arr.length>3)
									 smsg_pos_reg = arr[3];	
									 
									 if(arr.length>4)
									 smsg_reg = arr[4];
								
							}

							// Part 0 is a ";" list of conditions indexed by row, so it needs an
							// entry for every row. For example, with "a;0;b" row 2 gets "0", which
							// means no condition.
							scondition = arr[0].split(";")[rCount-1];

							if(scondition.equals("0"))
								scondition="";
						}
						
						if(ClsDeclaration.mRotateOn&!scondition.equals(""))
						scondition=   scondition.concat("_").concat(ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]);
						
					                      
						if(sumOfString==null)
						sumOfString  = "";
						if(sccondiotherfield==null)
							sccondiotherfield  = "";
						   // "{}" in the other-field pattern is replaced by the row number; for
						   // example, "Q2_{}" at row 4 becomes "Q2_4". If the data row has no such
						   // element, value1 is emptied and the cell stays a normal input.
						   String value1=sccondiotherfield.replace("{}",""+rCount);
						   if(ClsDeclaration.gdataRow.getElementsByTagName(value1).getLength()==0)
								 value1="";
						   
						   View view2;
							// A type-29 cell is a read-only label that shows the list item whose
							// position matches the row number, so the list needs at least as many
							// items as the table has rows. An existing other field overrides the
							// text.
							if(formType.equals("29")){
							TextView txtResult = new TextView(FormActivity.this);
							preViewId+=1;
							txtResult.setId(preViewId);
							if(selCheckBoxId>-1){
								txtResult.setNextFocusDownId(selCheckBoxId);
							}
							selCheckBoxId=preViewId;
							
							txtResult.setTag(R.string.tagcellqname,qName);
							
							ArrayList<String> txtArrComboValue=new ArrayList<String>();
							ArrayList<String> txtArrComboValueReg=new ArrayList<String>();
							ArrayList<String> CodeArr=new ArrayList<String>();
							int SmCodeStart=0;
							
							// Three parallel lists are built: standard text, regional text, and
							// the code from column 3. Position i in each refers to the same item.
							for(int j=listStart;j<listEnd;j++)
							{										
								txtArrComboValue.add(SmCodeStart,ClsDeclaration.arrQre[j][ClsDeclaration.standardLangCol]);
								txtArrComboValueReg.add(SmCodeStart,ClsDeclaration.arrQre[j][ClsDeclaration.regcolumnnumber]);
								CodeArr.add(SmCodeStart,ClsDeclaration.arrQre[j][3]);
								SmCodeStart+=1;
							}
							
							if(ClsDeclaration.gblnTranslation)  
								txtResult.setText(txtArrComboValueReg.get(rCount-1));
							else 
								txtResult.setText(txtArrComboValue.get(rCount-1));
							
							txtResult.setTag(R.string.tagSmCode, CodeArr);
							txtResult.setTag(R.string.tagtextopt,txtArrComboValue.get(rCount-1));
							txtResult.setTag(R.string.tagtextoptlang,txtArrComboValueReg.get(rCount-1));
							
							layout.addView(txtResult);
							
							if(!value1.equals(""))
							{
								txtResult.setText(ClsDeclaration.gdataRow.getElementsByTagName(value1).item(0).getTextContent());
							}
							
							view2 = txtResult;
							
							combineCellTags.add(view2);
							
						}else if(formType.equals("10"))
						{
								// Validation has the form "<kind>,<maxLength>". For example, "1,5"
								// gives a right-aligned numeric field that takes at most 5
								// characters.
								String strType=hsStructDetail.get("Validation").toString();
								String arrType[]=strType.split(",");

								EditText edt = new EditText(FormActivity.this);
								view2 = edt;
								
								if(isHideShow.equals("1")){
									edt.setTextColor(Color.BLACK);
								} 
								
								edt.setImeOptions(EditorInfo.IME_ACTION_NEXT);	
								preViewId+=1;
								edt.setId(preViewId); 
								if(selCheckBoxId>-1){
									edt.setNextFocusDownId(selCheckBoxId);
								}
								selCheckBoxId=preViewId;

								edt.setTag(qName+"_R"+rCount+"_"+cNumberT);
								edt.setTag(R.string.tagcellqname,qName);		
								edt.setText(strFiledValue);
								
								// A cell fed from another field shows that field's value and is
								// disabled, which also keeps the row checkbox listener from
								// touching it.
								if(!value1.equals(""))
								{
									edt.setEnabled(false);
									edt.setTextColor(Color.BLACK); 
									edt.setText(ClsDeclaration.gdataRow.getElementsByTagName(value1).item(0).getTextContent());
								}

								edt.setWidth(width);
								final HashMap<String, RelativeLayout> bMap=Map;
								final Button cBbtn=Brshow;
								// When the field gains focus, it passes the label-row map, its
								// question name and the button's current "E"/"S" state to
								// Show_HideQuestion.
								edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

									@Override
									public void onFocusChange(View v, boolean hasFocus) {
										String hide_show = cBbtn.getTag(R.string.tagBrDropSel).toString();
										if (hasFocus) {


											Show_HideQuestion(bMap, v.getTag(R.string.tagcellqname).toString(), hide_show);

										}
									}
								});

								if(arrType[0].equals("1"))
								{
									edt.setInputType(InputType.TYPE_CLASS_NUMBER);	
									edt.setGravity(Gravity.RIGHT);
								}
								else if(arrType[0].equals("2"))
									edt.setInputType(InputType.TYPE_CLASS_TEXT );

								else if(arrType[0].equals("3"))	
								{
									// number with decimal flag
									edt.setInputType(8194);
									edt.setGravity(Gravity.RIGHT);
								}
								int maxLength = Integer.parseInt(arrType[1]);
								edt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
								edt.setSingleLine(true);

								layout.addView(view2);

							}
							
							else	if(formType.equals("25"))
							{
								Spinner spnr;
								if(isHideShow.equals("1")){
									// When REnableFlag is "1" the spinner is built with a
									// different style resource.
									spnr=new Spinner(FormActivity.this,null , R.style.AppTheme_PreferenceScreenStyle);
								} else 
									spnr=new Spinner(FormActivity.this);
								
								view2 = spnr;
								preViewId+=1;
								spnr.setId(preViewId);
								if(selCheckBoxId>-1){
									spnr.setNextFocusDownId(selCheckBoxId);
								}
								selCheckBoxId=preViewId;
								spnr.setTag(R.string.tagcellqname,qName);							
								 ArrayList<String> txtArrComboValue=new ArrayList<String>();
								 ArrayList<String> txtArrComboValueReg=new ArrayList<String>();
								 ArrayList<String> CodeArr=new ArrayList<String>();
							
								int SmCodeStart=0;
								int sel=0;
								// sel becomes the position whose code equals the saved value. If
								// no code matches it stays 0.
								for(int j=listStart;j<listEnd;j++)
								{										
									txtArrComboValue.add(SmCodeStart, ClsDeclaration.arrQre[j][ClsDeclaration.standardLangCol]);
									txtArrComboValueReg.add(SmCodeStart,ClsDeclaration.arrQre[j][ClsDeclaration.regcolumnnumber]);
									CodeArr.add(SmCodeStart,ClsDeclaration.arrQre[j][3]);

									if(ClsDeclaration.arrQre[j][3].equals(strFiledValue))
										sel = SmCodeStart;
									SmCodeStart+=1;
								
								}				
								ArrayList<String> arrtypesVisit = null;
								if(ClsDeclaration.gblnTranslation) 
									arrtypesVisit=txtArrComboValueReg;
								else
									arrtypesVisit=txtArrComboValue;
									

								ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
										android.R.layout.simple_list_item_1, arrtypesVisit);
								adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
								spnr.setAdapter(adapter);
																	
								spnr.setTag(R.string.tagSmCode, CodeArr);
								spnr.setTag(R.string.tagtextopt,(txtArrComboValue));
								spnr.setTag(R.string.tagtextoptlang,txtArrComboValueReg);
								layout.addView(view2);
								
								// A cell fed from another field selects the position of that
								// field's code and is disabled.
								if(!value1.equals(""))
								{
									spnr.setEnabled(false);
									sel=CodeArr.indexOf(ClsDeclaration.gdataRow.getElementsByTagName(value1).item(0).getTextContent());
									
								}
								
								spnr.setSelection(sel);
								
								final HashMap<String, RelativeLayout> bMap=Map;
								final Button cBbtn=Brshow;
								// The touch listener returns false, so the spinner still handles
								// the touch and opens as usual.
								spnr.setOnTouchListener(new View.OnTouchListener(){

						            @Override
						            public boolean onTouch(View v, MotionEvent event) {
										String hide_show = cBbtn.getTag(R.string.tagBrDropSel).toString();
										Show_HideQuestion(bMap, v.getTag(R.string.tagcellqname).toString(), hide_show);
						                return false;
						            }
						        });
								combineCellTags.add(view2);
							} 							
							else	if(formType.equals("24"))
							{
								// The date format comes from column 25 with spaces removed. Its
								// "-"-separated parts are matched against the saved value's parts
								// below.
								String dateFormat;
								if(ssIndexInner==0)
									dateFormat=ClsDeclaration.arrQre[headingIndex][25];
								else
									dateFormat=ClsDeclaration.arrQre[iCount3][25];
								
								dateFormat = dateFormat.replace(" ", "");

								LayoutInflater inflater=getLayoutInflater();
								// The inflated cell must contain a DatePicker with id datePicker1
								// and a CheckBox with id chkselect.
								final View convertView = inflater.inflate(R.layout.datepickercell, null);
								view2 = convertView;
								
								final DatePicker mDatePicker = (DatePicker) convertView.findViewById(R.id.datePicker1);
								mDatePicker.setCalendarViewShown(false);	
								mDatePicker.setSpinnersShown(true);
								preViewId+=1;
								convertView.setId(preViewId);
								if(selCheckBoxId>-1){
									convertView.setNextFocusDownId(selCheckBoxId);
								}
								selCheckBoxId=preViewId;
								convertView.setTag(qName+"_R"+rCount+"_"+cNumberT);
								convertView.setTag(R.string.tagcellqname,qName);
								mDatePicker.setTag(R.string.tagdatetimeformat,dateFormat); 
								
								layout.addView(convertView);
								
								// default date is 01-01-2018
								int day=1,month=0,year=2018;
								
								// hide the day, month or year spinner when the format has no such part
								Field[] fields=mDatePicker.getClass().getDeclaredFields();
							        
									// DatePicker's own private spinner fields are found by
									// reflection, and any part missing from the format is hidden;
									// for example, "MM-yyyy" hides the day. Fields that do not
									// exist under these names are not matched, and access errors
									// are only printed.
									for (Field f : fields)
									{
									    if (("mDayPicker".equals(f.getName()) | "mDaySpinner".equals(f.getName()))
									    		&!dateFormat.contains("d"))
									    {
									        f.setAccessible(true);
									        
									        try {
											    Object dayPicker =new Object();
											    dayPicker = f.get(mDatePicker);
											    ((View) dayPicker).setVisibility(View.GONE);
											    
											    } catch (Exception e) {
											        e.printStackTrace();
											    }
									       
									    }
									    else if (("mMonthPicker".equals(f.getName())  |"mMonthSpinner".equals(f.getName()))
									    		&!dateFormat.contains("M"))
									    {
									        f.setAccessible(true);
									        
									        try {
											    Object monthPicker =new Object();
											    monthPicker = f.get(mDatePicker);
											    ((View) monthPicker).setVisibility(View.GONE);
											    } catch (Exception e) {
											        e.printStackTrace();
											    }
									    }
									    else if (("mYearPicker".equals(f.getName())|"mYearSpinner".equals(f.getName())) 
									    		&!dateFormat.contains("y")
									    		)
									    {
									        f.setAccessible(true);
									        
									        try {
											    Object yearPicker =new Object();
											    yearPicker = f.get(mDatePicker);
											    ((View) yearPicker).setVisibility(View.GONE);
											    } catch (Exception e) {
											        e.printStackTrace();
											    }
									       
									    }
									}
									// Value parts line up with format parts by position. A part
									// containing MMM reads a three-letter month name; otherwise
									// the number is converted to the picker's 0-based month, so
									// "03" gives month index 2.
									if(!strFiledValue.equals(""))
									{
										
										String[] arrValue = strFiledValue.split("-");
										String[] arrDtFormat = dateFormat.split("-");
										
										for(int dtcount=0;dtcount<arrDtFormat.length;dtcount++){
											if(arrDtFormat[dtcount].toUpperCase().contains("D")){
												day = Integer.parseInt(arrValue[dtcount]);
											}
											else  if(arrDtFormat[dtcount].toUpperCase().contains("M")){
												if(arrDtFormat[dtcount].toUpperCase().contains("MMM")){
													String strMonth = arrValue[dtcount].toUpperCase();
													if(strMonth.equals("JAN"))
														month = 1-1;
													else  if(strMonth.equals("FEB"))
														month = 2-1;
													else  if(strMonth.equals("MAR"))
														month = 3-1;
													else  if(strMonth.equals("APR"))
														month = 4-1;
													else  if(strMonth.equals("MAY"))
														month = 5-1;
													else  if(strMonth.equals("JUN"))
														month = 6-1;
													else  if(strMonth.equals("JUL"))
														month = 7-1;
													else  if(strMonth.equals("AUG"))
														month = 8-1;
													else  if(strMonth.equals("SEP"))
														month = 9-1;
													else  if(strMonth.equals("OCT"))
														month = 10-1;
													else  if(strMonth.equals("NOV"))
														month = 11-1;
													else  if(strMonth.equals("DEC"))
														month = 12-1;
												}
												else
												month = (Integer.parseInt(arrValue[dtcount]))-1;	
												
												
											}
											else if(arrDtFormat[dtcount].toUpperCase().contains("Y")){
												year = Integer.parseInt(arrValue[dtcount]);
											}
										
										}
										mDatePicker.updateDate(year,month,day);								
								}
								
								
								// The picker stays disabled until its own checkbox is checked, and
								// the checkbox listener keeps the two in step.
								mDatePicker.setEnabled(false);									
								CheckBox cb= (CheckBox)convertView.findViewById(R.id.chkselect);
								cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
									
									@Override
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										mDatePicker.setEnabled(isChecked);
									}
								});
								
								// The checkbox field is "<base>_Checked_<row>". Only a stored "1"
								// checks it; null or empty becomes "2" and leaves it unchecked.
								String str= baseFiledName+"_Checked"+"_"+rCount;
								
								fieldName.add(baseFiledName+"_Checked");
								
								cb.setTag(R.string.tagBrField, str);
								
								String cbChecked = ClsDeclaration.gdataRow.getElementsByTagName(str).item(0).getTextContent();
								 if(cbChecked==null){
						        	  cbChecked="";
						          }
						           if(cbChecked.equals("")){
						        	   cbChecked="2";
						           }

						           if(cbChecked.equals("1"))
						           { 
						        	   cb.setChecked(true);
						           }
						           else{
						        	   cb.setChecked(false);
						          	 }
								
								// If the row checkbox is off, the picker checkbox is unchecked and
								// disabled, whatever value was saved.
								if(bChecked.equals("0"))
								{
									cb.setChecked(false);
									cb.setEnabled(false);
									mDatePicker.setEnabled(false);	
								}											
							}
							
							else if(formType.equals("23")){
									
									// For time cells, column 25 holds a time-format code rather
									// than a pattern.
									String timeFormat;
									if(ssIndexInner==0)
										timeFormat=ClsDeclaration.arrQre[headingIndex][25];
									else
										timeFormat=ClsDeclaration.arrQre[iCount3][25];
									
									timeFormat = timeFormat.replace(" ", "");
									LayoutInflater inflater=getLayoutInflater();
									final View convertTView = inflater.inflate(R.layout.timepickercell, null);
									view2 = convertTView;
									final TimePicker mTimepicker = (TimePicker) convertTView.findViewById(R.id.timepicker);

									
								preViewId+=1;
								convertTView.setId(preViewId);
								if(selCheckBoxId>-1){
									convertTView.setNextFocusDownId(selCheckBoxId);
								}
								selCheckBoxId=preViewId;
								convertTView.setTag(qName+"_R"+rCount+"_"+cNumberT);
								
								convertTView.setTag(R.string.tagcellqname,qName);
								mTimepicker.setTag(R.string.tagdatetimeformat,timeFormat); 
								layout.addView(convertTView);
								
								if(!strFiledValue.equals(""))
								{
								
									// The saved value is split on ":" into hour, minute and, for
									// 12-hour cells, a third AM/PM part. For example, "03:30:PM"
									// sets hour 15 and minute 30.
									String[] arrValue = strFiledValue.split(":");
									int H = Integer.parseInt(arrValue[0]);
									int min = Integer.parseInt(arrValue[1]);					
									mTimepicker.setCurrentMinute(min);								
									// format "2" is 24-hour, "1" is 12-hour with AM/PM
									if(timeFormat.equals("2"))
										mTimepicker.setCurrentHour(H);					
									else	if(timeFormat.equals("1"))
									{
										if(arrValue[2].equals("PM")){
											H = H+12;
											mTimepicker.setCurrentHour(H);
											}
										else{
												mTimepicker.setCurrentHour(H);
											}
									}
								}
								
								mTimepicker.setEnabled(false);									
								CheckBox cb= (CheckBox)convertTView.findViewById(R.id.chkselect);
								cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
									
									@Override
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										mTimepicker.setEnabled(isChecked);
									}
								});
								
								// Unlike date cells, the name added to fieldName here already
								// includes the row suffix.
								String str= baseFiledName+"_Checked"+"_"+rCount;
								fieldName.add(str);
								cb.setTag(R.string.tagBrField, str);
								
								String cbChecked = ClsDeclaration.gdataRow.getElementsByTagName(str).item(0).getTextContent();
								 if(cbChecked==null){
						        	  cbChecked="";
						          }
						           if(cbChecked.equals("")){
						        	   cbChecked="2";
						           }

						           if(cbChecked.equals("1"))
						           { 
						        	   cb.setChecked(true);
						           }
						           else{
						        	   cb.setChecked(false);
						          	 }
								
								if(bChecked.equals("0"))
								{
									cb.setChecked(false);
									cb.setEnabled(false);
									mTimepicker.setEnabled(false);	
								}	
							}
							
							else	if(formType.equals("28"))
							{
								// Validation "1" makes a goto button and "2" makes a delete
								// button. The choice is kept in tag tagvalidbtn for the click
								// handler.
								String strType=hsStructDetail.get("Validation").toString();
								ImageButton btnImg = new ImageButton(FormActivity.this);
								view2    = btnImg;
								preViewId+=1;
								btnImg.setId(preViewId);
								if(selCheckBoxId>-1){
									btnImg.setNextFocusDownId(selCheckBoxId);
								}
								selCheckBoxId=preViewId;		
								btnImg.setTag(R.string.tagcellqname,qName);
								if(strType.equals("1")){	
									btnImg.setBackgroundResource(R.drawable.goicon);
									btnImg.setTag(R.string.tagvalidbtn,strType);
								}
								else if (strType.equals("2")){
									btnImg.setBackgroundResource(R.drawable.deleteicon);
									btnImg.setTag(R.string.tagvalidbtn,strType);
								}
								final String grid_qname = parentQName;
								final GridLayout b = gridBody;
								btnImg.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(final View v) {

										Animation anim_effect=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.imgclick);
										v.startAnimation(anim_effect);
										
										String tagType=v.getTag(R.string.tagvalidbtn).toString();

										if(tagType.equals("1"))//for goto
										{
											// A goto click sets the loop and goto flags, starts an
											// empty LoopsequenceStack, pushes pgStartIndex once
											// onto sequenceStack, and records the grid name and
											// the clicked row. onNextClick then runs after an 800
											// ms delay.
											ClsDeclaration.isGotoLoop = true;
											ClsDeclaration.LoopsequenceStack = new Stack<>();
											if(!ClsDeclaration.sequenceStack.contains(ClsDeclaration.pgStartIndex))
											ClsDeclaration.sequenceStack.push(ClsDeclaration.pgStartIndex);
											
											ClsDeclaration.isgotoclick = true;
											ClsDeclaration.currentGridQName = grid_qname;
											// tagcurrentRow on cells is the row as a string, set
											// when the common tags are applied below, and is
											// parsed back here.
											ClsDeclaration.currentgridrowindex= Integer.parseInt(v.getTag(R.string.tagcurrentRow).toString());

											Handler handler = new Handler();
											handler.postDelayed(new Runnable() {
												public void run() {
													onNextClick();
												}
											}, 800);
										}
										else if(tagType.equals("2"))//for deleting the grid row
										{
											AlertDialog.Builder builder = new AlertDialog.Builder(FormActivity.this);
											builder.setTitle(ClsDeclaration.projectName);
		            						
			            					 // Without multi-language alerts a fixed English
			            					 // prompt is shown; otherwise alert message 15 is
			            					 // used.
			            					 if(!ClsDeclaration.isMulti_lang_alert)
		         						    		builder.setMessage("Are you sure."+"You want to delete this?");  
		         						    	  else
		         						    		builder.setMessage(getalertMsg(15,""));
											builder.setIcon(R.drawable.question);
											builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog, int id) 
												{
													ClsDeclaration.isdeleteclick = true;
													ClsDeclaration.deletegridrowindex= Integer.parseInt(v.getTag(R.string.tagcurrentRow).toString());
													// Unchecking the row checkbox, found by its "R<row>"
													// tag, runs its listener, which clears and disables
													// that row's cells before the XML fields are
													// blanked.
													CheckBox cb= (CheckBox)b.findViewWithTag("R"+v.getTag(R.string.tagcurrentRow));
													
													cb.setChecked(false);
													
													if(ClsDeclaration.isdeleteclick)
													{
														// Each field name listed for qname, with the
														// "_<row>" suffix, is blanked. The row's Completed
														// element is emptied and the grid-level Completed is
														// set to "0" before the document is written to
														// DTXMLFile.
														ArrayList<String> aField  = ClsDeclaration.hsarrGridFieldName.get(qname);
														for(int CountA=0;CountA<aField.size();CountA++){
									        				
															ClsDeclaration.gdataRow.getElementsByTagName(aField.get(CountA)+"_"+ClsDeclaration.deletegridrowindex).item(0).setTextContent("");
														}
														
														ClsDeclaration.gdataRow.getElementsByTagName(qname+"_R"+ClsDeclaration.deletegridrowindex+"_Completed").item(0).setTextContent("");
														ClsDeclaration.gdataRow.getElementsByTagName(qname+"_"+"Completed").item(0).setTextContent("0");	

													}
													clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
												}
											});
											builder.setNegativeButton("No", null);
											builder.show();
										}}});
								layout.addView(view2);
							}
							else
							{
								view2 = null;
							}
							
							
							// Every cell gets the same tags: the full XML field name, its row as a
							// string, the condition and its messages, its type, the sum string and
							// the other-field name. Type-28 buttons get no plain tag.
							if(!formType.equals("28"))
							view2.setTag(qName+"_R"+rCount+"_"+cNumberT);
							view2.setTag(R.string.tagBrField, strFiledName);
							view2.setTag(R.string.tagcurrentRow,""+rCount);
							view2.setTag(R.string.tagcellcondition, scondition);
							view2.setTag(R.string.tagCellPOSCondMsg, smsg);
							view2.setTag(R.string.tagCellNEGCondMsg, smsc);
							view2.setTag(R.string.tagCellType, formType);
							view2.setTag(R.string.tagCellRegPOSCondMsg, smsg_pos_reg);
							view2.setTag(R.string.tagCellRegNEGCondMsg, smsg_reg);
							
							
							 view2.setTag(R.string.tagcellSum, sumOfString);
							 
							 view2.setTag(R.string.tagothertxt, value1);
							 combineCellTags.add(view2);
							// The order of these steps matters: an unchecked row or REnableFlag
							// "1" disables the cell, and then types 28 and 29 are enabled again,
							// so the last rule wins.
							if(bChecked.equals("0"))
								view2.setEnabled(false);
							
							if(isHideShow.equals("1"))
							{
								view2.setEnabled(false);
							}
							if(formType.equals("28")|formType.equals("29"))
							{	
								view2.setEnabled(true);
							}
							
							 
							gridBody.addView(layout);

							
						colIndexQue++;
					}
				}

				// The row is checked only after its cells are in gridBody, so the listener can
				// find and enable them. If the row checkbox was already checked for REnableFlag,
				// nothing changes and the listener does not fire.
				if(bChecked.equals("1"))
    				CbGridFirstCol.setChecked(true);

				// Only visible rows advance the grid row, so the next visible row takes the next
				// grid row.
				cbcolIndex++;
			}
		}

		// The body grid carries the structure map, the question list, the label-row map, every
		// cell view and the field names as tags, and is then stored at parentPos-1.
		gridBody.setTag(R.string.tagHsMapGridProp,ClsDeclaration.hsMultiTypeColGridStruct);
		gridBody.setTag(R.string.tagDistincQuestionGrid,ClsDeclaration.MultiTypeGridQuestions);
		gridBody.setTag(R.string.tagtextopt,Map); 
		gridBody.setTag(R.string.tagCellType, combineCellTags);
		gridBody.setTag(R.string.tagBrField, fieldName);
		grid[parentPos-1] = gridBody;
		
		// The views are nested in order: body scroll view into the inner layout, the inner layout
		// into the outer scroll view, and that into parentLayout.
		innerLayout.addView(p1);

		p.addView(innerLayout);
		parentLayout.addView(p);
		
	}
	
	}
