/*
 * Validates a single question on the current form page before the user may leave it.
 * FormActivity.checkForSelection reads that question's settings from
 * ClsDeclaration.ParentViewCollection at index ctr and branches on its FormType. It inspects the
 * matching widget array entry (lst, grid, gridHeader or relLay) or a static drag-and-drop map. It
 * returns true when the answer is missing or breaks a rule, leaving the text to show in
 * ClsDeclaration.selectionMsg and, for some types, setting alertId. The multi-grid type can also
 * write a completion flag into the shared data XML as a side effect.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Per-question widget arrays are indexed by the same position ctr used in
 * ClsDeclaration.ParentViewCollection, so they must be filled in that order before validation
 * runs.
 */
@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {

	LinearLayout layout;

	/**
	 * GridView per question position, read for form types 8, 9 and 1, whose adapter must be a
	 * BinderDataImgCtrl.
	 */
	GridView[] lst;
	ClsFunction clsFn;
	/**
	 * Reused buffer of field-name/value pairs handed to clsFn.saveExistingData; it is reallocated
	 * on each use.
	 */
	String[][] arrFieldsValues;
	/**
	 * Set to 2 by the multi-grid and photo checks when they produce a message; other branches
	 * leave it unchanged, so a caller sees whatever value was stored earlier.
	 */
	int alertId = 0;
	/**
	 * GridLayout per question position, used by the grid, picker, checkbox, dropdown and
	 * multi-grid form types.
	 */
	GridLayout[] grid;
	GridLayout[] gridHeader;
	/**
	 * RelativeLayout per question position holding the rating bars for form types 15 and 17.
	 */
	RelativeLayout[] relLay;
	ClsGridLayout clsGrid;
	ClsGridLayoutMaxDiff clsGridMaxDiff;
	ClsRating clsRate;
	/**
	 * Searched by tag for the photo ImageView of form type 27.
	 */
	RelativeLayout parentLayout;
	
	/**
	 * Returns true when the question at ctr still needs input, false when it passes or its type is
	 * not checked. Every true result relies on ClsDeclaration.selectionMsg, which later steps may
	 * overwrite with a more specific message.
	 */
	private boolean checkForSelection(int ctr) {
		boolean fl = false;
		// The generic message is set first so that every failing branch has text, even one that
		// never sets its own.
		if (!ClsDeclaration.isMulti_lang_alert)
			ClsDeclaration.selectionMsg = "Please select/enter proper option to proceed";
		else
			ClsDeclaration.selectionMsg = getalertMsg(1, "");

		String mSelection = "";
		int mFormType = 0, MaxSelection = 0, NoSelection = 0;
			// The FormType value must be numeric or parseInt throws. Types 13 and 20 return false
			// at once, so no later branch ever sees them.
			mFormType = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("FormType"));
			if (mFormType == 13) {
				return false;
			} else if (mFormType == 20) {
				return false;
			} else {
				// A key without a value makes toString throw. Form type 27 later reads this same
				// string to decide whether a photo is compulsory.
				mSelection = ClsDeclaration.ParentViewCollection.get(ctr).get("MaxSelection").toString();
				//------------------handle mutilanguage-----------------------------------
				if (!mSelection.equals("0") & mSelection.contains(",")) {
					String[] arrMSelection = mSelection.split(",");
					// The third comma-separated item is the count; for example "v,1,2" gives
					// MaxSelection 2. The first item is passed on as the grid's direction code.
					MaxSelection = Integer.parseInt(arrMSelection[2]);
					if (MaxSelection > 1) {
						if (!ClsDeclaration.isMulti_lang_alert)
							ClsDeclaration.selectionMsg = "Please select/enter proper option to proceed";
						else
						{
							// With more than one allowed answer the multi-language text changes:
							// message 20 on page ClsUdaan.pgB22, otherwise message 14 with the
							// count filled in.
							if(ClsDeclaration.pgno==ClsUdaan.pgB22)
								ClsDeclaration.selectionMsg = getalertMsg(20, "");
							else
								ClsDeclaration.selectionMsg = getalertMsg(14, MaxSelection + "");
						}

					}
					//------------------End handle mutilanguage-----------------------------------
					if (mFormType == 8 | mFormType == 9 | mFormType == 1)//--check for grid answer and condition--
					{
						 
						// Reaching here already requires mSelection to be non-"0", so this test
						// does not change the result for values that got this far.
						if (!ClsDeclaration.ParentViewCollection.get(ctr).containsKey("MaxSelection") | mSelection.equals("0")) {
							fl = false;
						} else {
							// Read as a number and compared against the expected count below;
							// parseInt throws if the key is missing.
							NoSelection = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("NoSelection"));
							GridView gView = lst[ctr];
							if (gView.getVisibility() == 0) {
								// The threshold is the visible child count when the adapter has
								// fewer items than MaxSelection, otherwise MaxSelection. For
								// example, MaxSelection 3 with 5 items makes NoSelection 2 fail,
								// while 3 passes.
								if (NoSelection < (gView.getAdapter().getCount() < MaxSelection ? gView.getChildCount() : MaxSelection)) {
									fl = true;
								}
								// A grid showing only one child is never treated as incomplete.
								if (gView.getChildCount() == 1) {
									fl = false;
								}
							}
							
							// Even when the count is short, ticking one of the codes listed in
							// RReflect is enough to pass.
							if (fl) {

								String rReflect = ClsDeclaration.ParentViewCollection.get(ctr).get("RReflect");
								rReflect = rReflect == null ? "" : rReflect;
								rReflect = rReflect.replace(" ", "");
								if (!rReflect.equals("0") & !rReflect.equals("")) {
									// Everything up to the first comma is dropped and the rest is
									// split on colons; for example "x,12:15" gives the codes 12
									// and 15.
									int curindex = rReflect.indexOf(",") + 1;
									rReflect = rReflect.substring(curindex);
									String[] tmpFullCode = rReflect.split(":");
									List<String> listString = Arrays.asList(tmpFullCode);
									// Rows of the adapter's data carry "mChecked" ("1" when
									// ticked) and "code"; both must be present or equals throws.
									List<HashMap<String, String>> dtGrid = ((BinderDataImgCtrl) gView.getAdapter()).datacollection;

									// a checked reflected code satisfies the selection
									for (int intRow = 0; intRow < dtGrid.size(); intRow++) {
										String rchk = dtGrid.get(intRow).get("mChecked");
										String rvalue = dtGrid.get(intRow).get("code");
										
										// The first ticked row whose code is in the list clears fl
										// and ends the scan.
										if (rchk.equals("1") & listString.indexOf(rvalue) > -1) {
											fl = false;
											break;
										}
									}
								}
							}
						}
					}//--end check for grid answer and condition--
					else if (mFormType == 7 | mFormType == 6)//--check for grid answer and condition--
					{
						// Start and end keys become spans below; for example QREStart 5 and QREEnd
						// 9 give 4, passed as the last row with 1 as the first.
						int grid_row_start = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("QREStart"));
						int grid_row_end = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("QREEnd"));
						int grid_col_start = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("QREScStart"));
						int grid_col_end = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("QREScEnd"));
						mSelection = ClsDeclaration.ParentViewCollection.get(ctr).get("MaxSelection");
						grid_row_end = grid_row_end - grid_row_start;
						grid_col_end = grid_col_end - grid_col_start;
						// Values starting with neither "h" nor "v" skip the check and leave fl
						// false.
						if (mSelection.startsWith("h")) {
							fl = clsGrid.CheckForDgSelection(this, grid[ctr], arrMSelection[0], MaxSelection, 1, grid_row_end, 1,
									grid_col_end, gridHeader[ctr]);
						} else if (mSelection.startsWith("v")) {
							fl = clsGrid.CheckForDgSelection(this, grid[ctr], arrMSelection[0], MaxSelection, 1, grid_row_end, 1,
									grid_col_end, gridHeader[ctr]);
						}
					}// --end check for grid answer and condition--
					 else if (mFormType == 30)//--check for grid Max Diff answer and condition--
					{
						int grid_row_start = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("QREStart"));
						int grid_row_end = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("QREEnd"));
						int grid_col_start = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("QREScStart"));
						int grid_col_end = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("QREScEnd"));
						mSelection = ClsDeclaration.ParentViewCollection.get(ctr).get("MaxSelection");
						grid_row_end = grid_row_end - grid_row_start;
						grid_col_end = grid_col_end - grid_col_start;
						// The max-diff grid counts rows and columns from 0 rather than 1, unlike
						// types 7 and 6.
						fl = clsGridMaxDiff.CheckForDgSelection(this, grid[ctr], arrMSelection[0], MaxSelection, 0, grid_row_end, 0,
								grid_col_end, gridHeader[ctr]);
					}
				}
			}
		// This second chain tests mFormType again on its own, so a type can be checked here after
		// the block above has run.
		if (mFormType == 23) {
			// col on row check box grid
			int rowcnt = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("row"));
			int colcnt = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("column"));
			GridLayout galay23 = grid[ctr];
			for (int i = 1; i <= rowcnt; i++) {

				for (int j = 1; j <= colcnt; j++) {
					// Cells are found by the tags "linPicker" plus row:column, 1-based; a missing
					// cell makes getTag throw.
					LinearLayout lin = (LinearLayout) galay23.findViewWithTag("linPicker" + i + ":" + j);
					// Only cells tagged "N" (not disabled) must be ticked; the first unticked one
					// returns true without setting a specific message.
					String Disable = lin.getTag(R.string.tagGridDisable).toString();
					if (Disable.equals("N")) {
						CheckBox chk = (CheckBox) lin.findViewWithTag("chkSelect" + i + ":" + j);
						if (!chk.isChecked()) {
							return true;
						}
					}
				}
			}
		} else if (mFormType == 24) {
			// row on col check box grid
			int rowcnt = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("row"));
			int colcnt = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("column"));
			// Same rule as type 23: every enabled cell must be ticked.
			GridLayout galay23 = grid[ctr];
			for (int i = 1; i <= rowcnt; i++) {

				for (int j = 1; j <= colcnt; j++) {
					LinearLayout lin = (LinearLayout) galay23.findViewWithTag("linPicker" + i + ":" + j);
					String Disable = lin.getTag(R.string.tagGridDisable).toString();
					if (Disable.equals("N")) {
						CheckBox chk = (CheckBox) lin.findViewWithTag("chkSelect" + i + ":" + j);
						if (!chk.isChecked()) {
							return true;
						}
					}
				}
			}
		} else if (mFormType == 22) {
			// ---------------Grid with numeric picker only & NUMERIC picker
			// in Checkbox Grid-----------------------------------------
			GridLayout galay = grid[ctr];
			// Scans only direct children of the grid for NumberPickers.
			for (int i = 0; i < galay.getChildCount(); i++) {
				View item = galay.getChildAt(i);
				if (item instanceof NumberPicker) {
					NumberPicker npk = (NumberPicker) item;
					npk.clearFocus();
					// A value of -1 counts as empty; zero fails only when the Allowzero tag is
					// "0".
					String txtCompulsory = npk.getTag(R.string.tagTxtCompulsory).toString();
					String txtAllowzero = npk.getTag(R.string.tagTxtAllowzero).toString();
					// if empty and compulsory (-1) also 0 is for Checkbox grid
					if ((npk.getValue() == -1 && txtCompulsory.equals("1")) || (txtAllowzero.equals("0") && npk.getValue() == 0)) {
						fl = true;
						break;
					}
				}
			}
			
			// NUMERIC picker in Checkbox Grid
			String zoom = ClsDeclaration.ParentViewCollection.get(ctr).get("mViewZoom");
			int rcnt = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("row").toString());
			int ccnt = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("column").toString());
			// In zoom mode the plain picker result is discarded and each picker is judged together
			// with the checkbox in its cell.
			if (zoom.equals("1")) {
				fl = false;
				for (int i = 1; i <= rcnt; i++) {
					for (int j = 1; j <= ccnt; j++) {
						View chkView = galay.findViewWithTag("chk" + i + ":" + j);
						// Cells without a picker are skipped; a picker whose cell has no checkbox
						// makes isChecked throw.
						NumberPicker npk = (NumberPicker) galay.findViewWithTag("NPicker" + i + ":" + j);
						if (npk != null) {
							CheckBox chk = (CheckBox) chkView;
							// if both are empty and NOT checked then show
							// message
							npk.clearFocus();
							String txtAllowzero = npk.getTag(R.string.tagTxtAllowzero).toString();
							// A ticked checkbox excuses an empty or zero picker. The break leaves
							// only the column loop, but once fl is true nothing resets it.
							if ((npk.getValue() == -1 & chk.isChecked() == false)
									|| (chk.isChecked() == false && txtAllowzero.equals("0") && npk.getValue() == 0)) {
								fl = true;
								break;
							}
						}
					}
				}
			}
		} else if (mFormType == 15) {
			// ---------------rating ------------------
			RelativeLayout rlayout = relLay[ctr];
			// Any rating bar left at progress 0 marks the question as unanswered.
			for (int i = 0; i < rlayout.getChildCount(); i++) {
				View item = rlayout.getChildAt(i);
				if (item instanceof RatingBar) {
					RatingBar rb = (RatingBar) item;
					if (rb.getProgress() == 0) {
						fl = true;
						break;
					}
				}
			}
		} else if (mFormType == 17) {
			// ---------------Scale------------------------------------------
			// -----Scale/Spent-----
			RelativeLayout scalerlayout = relLay[ctr];
			int grid_row_start = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("QREStart"));
			int grid_row_end = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("QREEnd"));
			// The bar count includes both ends; for example QREStart 3 and QREEnd 7 give 5 bars.
			int total_no_rating_bar = grid_row_end - grid_row_start + 1;
			fl = clsRate.checkForScaleSelection(scalerlayout, total_no_rating_bar);
		}else if (mFormType == 20) {
			return false;							
		}
		
		else if (mFormType == 19) {
			// ---------------drag and drop: every active item must have been dropped
			
			boolean isChecked=false;
			String strKey;
			// In the shared map, keys starting with "BR" point to an item id, "Active" plus that
			// id holds "1" for items in play, and the id itself holds the drop result.
			for (String key : ClsDragDrop.hsDragBrList.keySet()) {
				strKey = key;
				if (strKey.startsWith("BR")) {
					String strBr2 = ClsDragDrop.hsDragBrList.get(strKey);
					// An item id with no "Active" entry makes equals throw.
					String strRet = ClsDragDrop.hsDragBrList.get("Active" + strBr2);
					if (strRet.equals("1")) {
						String strBr7 = ClsDragDrop.hsDragBrList.get(strKey);
						// A missing or empty drop result for an active item means it was never
						// dropped; for example "BR3" -> "b", "Activeb" -> "1" and "b" -> "" fails.
						String strRet7 = ClsDragDrop.hsDragBrList.get(strBr7);
						if (strRet7 == null) {
							strRet7 = "";
						}
						if (strRet7.equals("")) {
							isChecked=true;
							break;
						}
					}
				}
			}
			if(isChecked)
			{
				fl = true;
			}

		} else if (mFormType == 10) {
			// Text-entry grid: every visible compulsory field must be filled, and a zero is
			// rejected when Allowzero is "0".
			GridLayout galay = grid[ctr];
			for (int i = 0; i < galay.getChildCount(); i++) {
				View item = galay.getChildAt(i);
				if (item instanceof EditText) {
					EditText txt = (EditText) item;

					// Both tags must be set on every EditText child or toString throws.
					String txtCompulsory = txt.getTag(R.string.tagTxtCompulsory).toString();
					String txtAllowzero = txt.getTag(R.string.tagTxtAllowzero).toString();
					// if INVISIBLE dont check compulsory
					if (txt.getVisibility() != View.INVISIBLE) {
						// if empty and compulsory
						if (txt.getText().toString().trim().length() == 0 && txtCompulsory.equals("1")) {
							fl = true;
							break;
						}
						// if empty OR=0 and allowzero and compulsory
						// or if(value=0 from backpress)
						else if (txtAllowzero.equals("0") && txtCompulsory.equals("1")) {
							String val = txt.getText().toString().trim();
							if (val == null) {
								val = "0";
							}
							// Blank text is read as "0", so a blank field that allows no zero
							// fails the numeric test below.
							if (val.equals("")) {
								val = "0";
							}
							// Non-numeric text makes parseFloat throw.
							if (Float.parseFloat(val) == 0) {
								fl = true;
								break;
							}
						}
					}
				}
			}
			// --------Check box Compulsory
			// zoom---------------------------------------------
			String zoom = ClsDeclaration.ParentViewCollection.get(ctr).get("mViewZoom");
			// In zoom mode the result above is discarded and each cell's text is judged together
			// with its checkbox tag "chk" plus row:column.
			if (zoom.equals("1")) {
				int rcnt = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("row").toString());
				int ccnt = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("column").toString());
				fl = false;
				for (int i = 1; i <= rcnt; i++) {
					for (int j = 1; j <= ccnt; j++) {
						View chkView = galay.findViewWithTag("chk" + i + ":" + j);
						EditText txt = (EditText) galay.findViewWithTag("edit" + i + ":" + j);
						if (txt != null) {
							CheckBox chk = (CheckBox) chkView;
							// The cell checkbox is cast before use; a cell with a field but no
							// checkbox would throw when isChecked is called.
							String txtAllowzero = txt.getTag(R.string.tagTxtAllowzero).toString();
							// if both are empty and NOT checked then show
							// message
							if ((txt.getText().length() == 0 & chk.isChecked() == false)) {
								fl = true;
								break;
							}
							// if empty OR=0 and it's NOT CHECKED and
							// also allowzero
							// or if(value=0 from backpress)
							else if (chk.isChecked() == false && txtAllowzero.equals("0")) {
								String val = txt.getText().toString().trim();
								if (val == null) {
									val = "0";
								}
								if (val.equals("")) {
									val = "0";
								}
								// Blank text was turned into "0", so an unticked cell whose
								// Allowzero tag is "0" fails when it is blank or zero.
								if (Float.parseFloat(val) == 0) {
									fl = true;
									break;
								}
							}
						}
					}
				}
			}

		} else if (mFormType == 21) {
			// ---------------drag and drop for consideration set:
			// every active item must have been dropped
			boolean isChecked=false;
			String strKey;
			// Same rule as form type 19, applied to the consideration-set map of
			// ClsDragDropConsideration.
			for (String key : ClsDragDropConsideration.hsDragBrList.keySet()) {
				strKey = key;
				if (strKey.startsWith("BR")) {
					String strBr2 = ClsDragDropConsideration.hsDragBrList.get(strKey);
					String strRet = ClsDragDropConsideration.hsDragBrList.get("Active" + strBr2);
					if (strRet.equals("1")) {
						String strBr7 = ClsDragDropConsideration.hsDragBrList.get(strKey);
						String strRet7 = ClsDragDropConsideration.hsDragBrList.get(strBr7);
						if (strRet7 == null) {
							strRet7 = "";
						}
						if (strRet7.equals("")) {
							isChecked=true;
							break;
						}
					}
				}
			}
			if(isChecked)
			{
				fl = true;
			}

		}
		//---------------Dropdown Grid in form-------------
		else if (mFormType == 25) 
		{
			//-------start for dropdown grid ------------------
			int rowcnt = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("row"));
			// Dropdown grid: rows and columns are counted from 1 to the stored row and column
			// totals.
			int colcnt = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("column"));
			GridLayout galay = grid[ctr];
			for (int i = 1; i <= rowcnt; i++) {

				for (int j = 1; j <= colcnt; j++) {
					LinearLayout laySpinner=(LinearLayout) galay.findViewWithTag("linSpin" + i + ":" + j);						
					// Positions with no dropdown layout are skipped.
					if(laySpinner==null)
					{continue;}
					Spinner spin=(Spinner) laySpinner.findViewWithTag("Spin" + i + ":" + j);
					// Position 0 is taken as "nothing chosen".
					boolean spinEmpty=spin.getSelectedItemPosition() == 0 ? true : false;							
					
					// Disabled dropdowns may stay empty; the first enabled empty one returns true
					// with the generic message.
					if (spin.isEnabled() & spinEmpty) {
						return true;
					}
				}
			}
		}
		//---------------Multi Grid-------------
		else if (mFormType == 26) {
			GridLayout galay = grid[ctr];
			int rowcnt = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("row"));
			
			// The grid's tags carry the list of sub-question names and each name's property map;
			// both must be set when the grid is built.
			ArrayList<String> arrList = (ArrayList<String>) galay.getTag(R.string.tagDistincQuestionGrid);
			HashMap<String,HashMap<String,String>> hsMap=(HashMap<String,HashMap<String,String>>) galay.getTag(R.string.tagHsMapGridProp);
			MaxSelection = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(ctr).get("MaxSelection"));
			String qname = ClsDeclaration.ParentViewCollection.get(ctr).get("Qname");
			// "0" when one of the added rows is not completed yet
			String isCompleted = "1";
			// Turned false when a checked row is validated while some added row is incomplete and
			// the Goto button was not used.
			boolean isCompletedStatus = true;
			// Holds the first added row, numbered from 1, whose completion flag is not "1", for
			// the message.
			int rowNoNotCompleted = 0;
			/*Here need to check if all rows data is filled */
			String GTIFieldName = ClsDeclaration.ParentViewCollection.get(ctr).get("mMultiGridInfo");
			GTIFieldName = GTIFieldName == null ? "" : GTIFieldName;
			if(!GTIFieldName.equals(""))
			{
				// item(0) is null when the element is missing, which makes getTextContent throw.
				int noOfRowAdded = Integer.parseInt(ClsDeclaration.gdataRow.getElementsByTagName(GTIFieldName).item(0).getTextContent().toString());
				for (int i = 1; i <= noOfRowAdded; i++) 
				{
					String iscompleted = ClsDeclaration.gdataRow.getElementsByTagName(qname+"_R"+i+"_Completed").item(0).getTextContent().toString();
					if(!iscompleted.equals("1"))
					{
						isCompleted="0";
						rowNoNotCompleted=i;
						break;
					}
				}
				// all added rows are completed: mark the whole grid as completed
				if(!isCompleted.equals("0"))
				{
					// Only when every added row is complete is qname_Completed stored as "1" and
					// the XML file rewritten, even if a later check fails.
					arrFieldsValues=new String[1][2];
					arrFieldsValues[0][0]=qname+"_Completed";
					arrFieldsValues[0][1]="1";
					clsFn.saveExistingData(arrFieldsValues,ClsDeclaration.gdataRow );
					clsFn.writeDataToXML(ClsDeclaration.gdoc,ClsDeclaration.DTXMLFile);
				}
			}
			
			// One condition evaluator is shared by every cell checked below.
			ClsCellCondtion clsCondSet = new ClsCellCondtion();
			//-------------------Start For row based Condition---------------------
			HashMap<String,String> hsRowField=new HashMap<>();
			// Stays true only while no cell in any validated row holds data; it feeds the "at
			// least one row" check.
			boolean isRowAnsGiven=true;
			// Counts rows that have a checkbox, giving the serial number quoted in messages.
			int SrlNo1=0;
			// The label lets cell conditions and sum rules stop scanning all remaining rows at
			// once.
			row:for(int k = 1; k <= rowcnt; k++)
			{
				// Rows without a checkbox tagged "R" plus the row number are skipped entirely.
				CheckBox chkRow=(CheckBox) galay.findViewWithTag("R"+k);
				if(chkRow != null)
				{
					if(chkRow.isChecked())
					{
						// The row checkbox's field is recorded first, so cell conditions in this
						// row can test it.
						hsRowField.put(chkRow.getTag(R.string.tagBrField).toString(),"1");
					}
					else
					{
						hsRowField.put(chkRow.getTag(R.string.tagBrField).toString(),"0");
					}
					// A row is validated when ticked, or always when MaxSelection is 1.
					SrlNo1++;
					//row should be mandatory for selection if max selection is 1
					if(chkRow.isChecked()||MaxSelection==1)
					{
						//---------------------------------
						if(!ClsDeclaration.isgotoclick && isCompleted.equals("0"))
						{
							// Incomplete added rows matter only when the Goto button was not used.
							isCompletedStatus=false;
						}
						// True until a cell in this row yields data; an all-empty validated row
						// produces its own message.
						boolean isCellEmpty = true;
						// Collects this row's sum rules, checked only after all cells are read.
						ArrayList<String> arrSum=new ArrayList<String>();
						for (int i = 0; i < arrList.size(); i=i+1) {
							String mQname = arrList.get(i);
							HashMap<String, String> hsMapProp = hsMap.get(mQname);
							int cellStartIdx = Integer.parseInt(hsMapProp.get("SubHeadingIndexStart"));
							int cellEndIdx = Integer.parseInt(hsMapProp.get("SubHeadingIndexEnd"));
							// A start of 0 forces the end to 1, giving exactly one cell. For
							// example start 2 and end 5 give three cells with suffixes _1, _2 and
							// _3.
							cellEndIdx = cellStartIdx == 0 ? 1 : cellEndIdx;
							// Cell tags use a 1-based suffix that is separate from the property
							// indexes.
							int startIdx = 1;
							while(cellStartIdx<cellEndIdx)
							{
								// Cells are tagged sub-question name, "_R", row, "_", and the cell
								// number.
								View targetView=galay.findViewWithTag(mQname+"_R"+k+"_"+startIdx);
								if(targetView!=null)
								{
									String cellType=targetView.getTag(R.string.tagCellType).toString();
									cellType = cellType == null ? "" : cellType;
									// Cells of type 29 are skipped: they give no data, run no
									// condition and add no sum rule.
									if(!cellType.equals("29"))
									{
										String BrField=targetView.getTag(R.string.tagBrField).toString();
										String data="";
										if(targetView instanceof EditText)
										{
											data=((EditText) targetView).getText().toString();
										}
										else if(targetView instanceof Spinner)
										{
											Spinner spin=(Spinner) targetView;
											// A chosen dropdown gives the code at the same
											// position in its tagSmCode list; position 0 gives "".
											data= spin.getSelectedItemPosition() > 0 ? ((ArrayList<String>) spin.getTag(R.string.tagSmCode)).get(spin.getSelectedItemPosition()) : "";
										}
										else if(targetView instanceof LinearLayout)
										{
											LinearLayout lin=(LinearLayout) targetView;
											// Checkbox cells give "1" when ticked and ""
											// otherwise.
											CheckBox chk=(CheckBox) lin.findViewById(R.id.chkselect);
											data =chk.isChecked()? "1" : "";
										}
										
										data= data==null ? "" :data;

										// Any non-empty cell marks both this row and the whole
										// grid as answered.
										if(!data.equals(""))
										{
											isCellEmpty=false;
											isRowAnsGiven=false;
										}
										//if cell condition then perform else simply assign the value
										//----------
										String mcellcondition=targetView.getTag(R.string.tagcellcondition).toString();
										// The condition check runs before this cell's value is
										// stored, so it sees the row checkbox and earlier cells,
										// plus the current value passed separately.
										mcellcondition=mcellcondition==null ? "" : mcellcondition;
										if(!mcellcondition.equals(""))
										{
											// "{}" in the condition becomes the row number, and
											// only the text before the first ";" is evaluated.
											mcellcondition= mcellcondition.replace("{}",k+"");
											String[] arrCond=mcellcondition.split(";");
											String[] alertMsg={
													targetView.getTag(R.string.tagCellPOSCondMsg).toString(),
													targetView.getTag(R.string.tagCellNEGCondMsg).toString(),
													targetView.getTag(R.string.tagCellRegPOSCondMsg).toString(),
													targetView.getTag(R.string.tagCellRegNEGCondMsg).toString(),
											};
											
											// A true result means the condition failed; the row's
											// serial number is put in front of the message already
											// set.
											fl=clsCondSet.condition(arrCond[0],hsRowField,data,alertMsg);
											
											if(fl)
											{
												if (!ClsDeclaration.isMulti_lang_alert)
													ClsDeclaration.selectionMsg = "Check data for srl no."+SrlNo1+"\n"+ClsDeclaration.selectionMsg;
												else
													ClsDeclaration.selectionMsg = getalertMsg(8, SrlNo1+"")+"\n"+ClsDeclaration.selectionMsg;
													
												// The alert id is set and every remaining row is
												// skipped.
												alertId=2;
												break row;//break if condition matches
											}
										}
										// A non-empty tagcellSum holds a sum rule for this row.
										String cellsum=targetView.getTag(R.string.tagcellSum).toString();
										if(!cellsum.equals(""))
										{
											arrSum.add(arrSum.size(), cellsum);
										}
										//---------------------
										hsRowField.put(BrField,data);
										
									}
								}
								cellStartIdx++;
								startIdx++;
							}
						}
						//now check for if condition fails no need to check sum rule..
						
						if(!fl)
						{
							//here check for sum
							for (int j = 0; j < arrSum.size(); j++) 
							{
								// The rule has the form "field,label=field,label+field,label",
								// with "{}" replaced by "_" and the row number.
								String[] arrLeftRight=arrSum.get(j).split("=");
								String[] arrLeft=arrLeftRight[0].split(",");
								// A blank left-hand value skips the rule.
								String lefttxtValue = hsRowField.get(arrLeft[0].replace("{}","_"+k));
								lefttxtValue = lefttxtValue == null ? "" : lefttxtValue;
								if (!lefttxtValue.equals("")) 
								{
									Double lefttxtvalue = (Double) Double.parseDouble(lefttxtValue);
									//now split right txt of exp
									String[] righttxt = arrLeftRight[1].split(Pattern.quote("+"));
									Double righttxtvalue = 0.00;
									String righttxtError = "";
									for (int cnt = 0; cnt < righttxt.length; cnt++) {
										String[] arrRight = righttxt[cnt].split(",");
										String Righttxtvalues = hsRowField.get(arrRight[0].replace("{}","_"+k));
										Righttxtvalues = Righttxtvalues == null ? "" : Righttxtvalues;
										Righttxtvalues = Righttxtvalues.equals("") ? "0" : Righttxtvalues;
										righttxtvalue =righttxtvalue + Double.parseDouble(Righttxtvalues);
										righttxtError = righttxtError + arrRight[1] + ",";
									}
									
									// Doubles are compared exactly, so 0.1+0.2 against 0.3 counts
									// as unequal.
									int comp = lefttxtvalue.compareTo(righttxtvalue);
									if (comp != 0)
									{
										// Drops the trailing comma from the joined right-hand
										// labels used in the message.
										righttxtError = righttxtError.substring(0,righttxtError.length()-1);
										String SumField = arrLeft[1];
										if (!ClsDeclaration.isMulti_lang_alert)
											ClsDeclaration.selectionMsg = "srl no."+SrlNo1+"\n" + "Sum of " + righttxtError + " must be equal to " + arrLeft[1];
										else
											ClsDeclaration.selectionMsg = getalertMsg(11, SrlNo1+"",righttxtError+"",SumField+"");
										
										alertId=2;//for multigrid
										fl = true;
										
										break row;//break if condition matches for sum rule
									}
								}
								
							}
							// A validated row with no data stops the row scan with its message; fl
							// is not set here, so the checks after the loop decide the result.
							if (fl == false && isCellEmpty) {
								if (!ClsDeclaration.isMulti_lang_alert)
									ClsDeclaration.selectionMsg = "Please enter data for srl no." + SrlNo1;
								else
									ClsDeclaration.selectionMsg = getalertMsg(9, SrlNo1+"");
								alertId=2;//for multigrid
								break;//break if row ans and not filled fully.
								
							}
						}
						
						//----------------------------------------------
					}
				}
			}
			// No data in any validated row, with no other failure, all added rows complete and
			// Goto not used, means at least one row must be answered.
			if (isRowAnsGiven == true & fl == false && ClsDeclaration.isgotoclick == false && isCompletedStatus==true) 
			{
				if (!ClsDeclaration.isMulti_lang_alert)
					ClsDeclaration.selectionMsg = "Atleast one row must be answered";
				else
					ClsDeclaration.selectionMsg = getalertMsg(10, "");
					
				alertId=2;//for multigrid
				fl = true;
			}
			
			// Incomplete added rows return true with their own message. Because it comes after the
			// check above, it only applies when that check and the row checks left fl false.
			if(isCompletedStatus==false && fl!=true)
			{
				if (!ClsDeclaration.isMulti_lang_alert)
					ClsDeclaration.selectionMsg ="All rows must be answered."
							+ "Incomplete data found for Row no."+rowNoNotCompleted+".Please click on Goto button to fill remaining details";
				else
					ClsDeclaration.selectionMsg = getalertMsg(13, rowNoNotCompleted+"");
				alertId=2;//for multigrid
				
				return true;//need to return from here only as its just show message not condition!!!
			}
			//-----------------------End For row based Condition---------------------
		}
		else if (mFormType == 27) {
			// ---------------Photo Capture-------------------------------------------
			ImageView imgView=(ImageView) parentLayout.findViewWithTag("imgDisplay");
			// The image must carry the tagisPhotCapture tag; "1" means a photo was taken.
			boolean bPhotPresent=imgView.getTag(R.string.tagisPhotCapture).toString().equals("1")==true ? true : false;
			//if max selection 1 then compulsory
			if(!bPhotPresent&&mSelection.equals("1"))
			{
				// A photo is compulsory only when the MaxSelection value is exactly "1".
				alertId=2;
				if (!ClsDeclaration.isMulti_lang_alert)
					ClsDeclaration.selectionMsg = "Please Capture Photo To Proceed";
				else
					ClsDeclaration.selectionMsg = getalertMsg(12, "");
				
				fl=true;
			}

		}
		// Types not handled above return false; the others return whatever their checks left in
		// fl.
		return fl;
	}

	
}
