/*
 * Builds the runtime views for individual questionnaire questions and handles the alerts shown
 * while a form is being filled. Each builder reads one question's attributes from
 * ClsDeclaration.ParentViewCollection, using a 1-based position i to fetch entry i-1. It may
 * reorder choices through clsDO, then wraps a layout made by a helper class in a ScrollView inside
 * a HorizontalScrollView. That outer view is stacked under the previous one through preViewId and
 * recorded in relLay. checkForValidation looks for a selected terminate option, ShowAlertDialog
 * can close the interview by writing end-of-interview fields, and the font methods fill static
 * sizes kept in ClsDeclaration.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.NodeList;

/**
 * The lint warning is suppressed because the SimpleDateFormat instances below are built from
 * patterns alone, so they format and parse with the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {

	// All Variables
	int preViewId = 0;
	ClsFunction clsFn;
	RelativeLayout parentLayout;
	/**
	 * Builders store into slot i-1, so this array must be allocated with room for every question
	 * before any builder runs.
	 */
	RelativeLayout[] relLay;
	/**
	 * grid and lst are read in checkForValidation at the 0-based question position, not at i-1 as
	 * the builders use.
	 */
	GridLayout[] grid;
	GridView[] lst;
	ClsDisplayOrder clsDO;
	ClsRating clsRate;
	int reglangDisplay;
	/**
	 * A semicolon-separated list of "code,size" pairs, parsed by getRoutingFont.
	 */
	String RoutingFntSize;
	LinearLayout layout;
	/**
	 * Rows of {field name, value} pairs filled by the termination dialog and handed to
	 * clsFn.saveExistingData.
	 */
	String[][] arrFieldsValues;
	/**
	 * Language code matched against the codes in RoutingFntSize to pick the standard view font
	 * size.
	 */
	String stdLangCode="01";
	
	/**
	 * i is the 1-based question position, so every lookup uses entry i-1.
	 */
	private void createImageWithDrag(int i)
	{
		//Horizontal scroll view
		String strQId = ClsDeclaration.ParentViewCollection.get(i - 1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(strQId, i);
		HorizontalScrollView horScrollView = new HorizontalScrollView(this);
		HorizontalScrollView.LayoutParams horScrollParams = new HorizontalScrollView.LayoutParams(
				HorizontalScrollView.LayoutParams.WRAP_CONTENT,HorizontalScrollView.LayoutParams.WRAP_CONTENT);
		horScrollView.setLayoutParams(horScrollParams);
		//Vertical Scroll View for Image Ctrl control
		ScrollView scrollView = new ScrollView(this);
		ScrollView.LayoutParams scrollViewParams = new ScrollView.LayoutParams(
				ScrollView.LayoutParams.WRAP_CONTENT,ScrollView.LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(scrollViewParams);


		// Both range attributes are parsed even when no display order applies, so a missing or
		// non-numeric value throws here and nothing is added to the screen.
		int startRange=Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i-1).get("QREStart"));
		int endRange=Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i-1).get("QREEnd"));

		String strRDO = ClsDeclaration.ParentViewCollection.get(i - 1).get("mRDO");
		// The value "0" means no display order. Any other value runs clsDO.DisplayOrder over the
		// parsed range, then stores the current gdataRow and gdoc on the CAPIStructure application
		// object.
		if(!strRDO.equals("0"))
		{
			this.clsDO.DisplayOrder(strRDO, strQId, false,startRange,endRange,-1,-1);
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow); //set data row
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc); //set document
		}

		String strViewSize = ClsDeclaration.ParentViewCollection.get(i - 1).get("mViewSize");

		ClsDragDrop objClsDD = new ClsDragDrop();
		try
		{ 
			// Blocks the calling thread for half a second before the drag-drop layout is created.
			// An interruption is only logged and the build continues.
			Thread.sleep(500);
		}
		catch (InterruptedException e) 
		{ e.printStackTrace(); }

		RelativeLayout relLayout = objClsDD.CreateDragDropLayout(this,i, ClsDeclaration.ParentViewCollection,strViewSize,this.reglangDisplay);
		scrollView.addView(relLayout);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		// Anchors the new outer scroll view below the view that currently holds id preViewId.
		lp.addRule(RelativeLayout.BELOW, preViewId);
		horScrollView.setLayoutParams(lp);
		horScrollView.addView(scrollView);
		preViewId = preViewId+1;
		horScrollView.setId(preViewId);
		parentLayout.addView(horScrollView);//added horizontal scroll to relative layout

		// Records the inner layout, not the scroll wrappers, so later code reaches the question's
		// controls directly.
		relLay[i-1] = relLayout;
	}

	/**
	 * Follows the same steps as createImageWithDrag, but builds the layout with
	 * ClsDragDropConsideration and skips the half-second pause.
	 */
	private void createImageWithDragConsideration(int i)
	{
		//Horizontal scroll view
		String strQId = ClsDeclaration.ParentViewCollection.get(i - 1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(strQId, i);
		HorizontalScrollView horScrollView = new HorizontalScrollView(this);
		HorizontalScrollView.LayoutParams horScrollParams = new HorizontalScrollView.LayoutParams(
				HorizontalScrollView.LayoutParams.WRAP_CONTENT,HorizontalScrollView.LayoutParams.WRAP_CONTENT);
		horScrollView.setLayoutParams(horScrollParams);

		//Vertical Scroll View for Image Consideration Ctrl control
		ScrollView scrollView = new ScrollView(this);
		ScrollView.LayoutParams scrollViewParams = new ScrollView.LayoutParams(
				ScrollView.LayoutParams.WRAP_CONTENT,ScrollView.LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(scrollViewParams);


		int startRange=Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i-1).get("QREStart"));
		int endRange=Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i-1).get("QREEnd"));

		String strRDO = ClsDeclaration.ParentViewCollection.get(i - 1).get("mRDO");
		if(!strRDO.equals("0"))
		{
			this.clsDO.DisplayOrder(strRDO, strQId, false,startRange,endRange,-1,-1);
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow); //set data row
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc); //set document
		}

		String strViewSize = ClsDeclaration.ParentViewCollection.get(i - 1).get("mViewSize");

		ClsDragDropConsideration objClsDD = new ClsDragDropConsideration();
		RelativeLayout relLayout = objClsDD.CreateDragDropConsiderationLayout(this, i, ClsDeclaration.ParentViewCollection,strViewSize,this.reglangDisplay);
		scrollView.addView(relLayout);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, preViewId);
		horScrollView.setLayoutParams(lp);
		horScrollView.addView(scrollView);
		preViewId = preViewId+1;
		horScrollView.setId(preViewId);
		parentLayout.addView(horScrollView);//added horizontal scroll to relative layout
		relLay[i-1] = relLayout; //save new layout;
	}
	
	/**
	 * Follows the same steps as the drag builders, with the layout coming from
	 * ClsRating.createRatingViewWithSmiley.
	 */
	private void createRatingScales(int i)
	{
		//Horizontal scroll view
		String strQId = ClsDeclaration.ParentViewCollection.get(i - 1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(strQId, i);
		HorizontalScrollView horScrollView = new HorizontalScrollView(this);
		HorizontalScrollView.LayoutParams horScrollParams = new HorizontalScrollView.LayoutParams(
				HorizontalScrollView.LayoutParams.WRAP_CONTENT,HorizontalScrollView.LayoutParams.WRAP_CONTENT);
		horScrollView.setLayoutParams(horScrollParams);
		//Vertical Scroll View for Rating control
		ScrollView scrollView = new ScrollView(this);
		ScrollView.LayoutParams scrollViewParams = new ScrollView.LayoutParams(
				ScrollView.LayoutParams.WRAP_CONTENT,ScrollView.LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(scrollViewParams);

		int startRange=Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i-1).get("QREStart"));
		int endRange=Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i-1).get("QREEnd"));

		String strRDO = ClsDeclaration.ParentViewCollection.get(i - 1).get("mRDO");
		if(!strRDO.equals("0"))
		{
			this.clsDO.DisplayOrder(strRDO, strQId, false,startRange,endRange,-1,-1);
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow); //set data row
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc); //set document
		}

		String strViewSize = ClsDeclaration.ParentViewCollection.get(i - 1).get("mViewSize");
		// A new ClsRating replaces clsRate on every call, so the field only refers to the most
		// recently built rating question.
		this.clsRate = new ClsRating();

		RelativeLayout relLayout = clsRate.createRatingViewWithSmiley(this, i, ClsDeclaration.ParentViewCollection,strViewSize,this.reglangDisplay);

		scrollView.addView(relLayout);//added to scroll view
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, preViewId);
		horScrollView.setLayoutParams(lp);
		horScrollView.addView(scrollView);
		preViewId = preViewId+1;
		horScrollView.setId(preViewId);
		parentLayout.addView(horScrollView);//added horizontal scroll to relative layout
		relLay[i-1] = relLayout; //save new layout;
	}
	
	/**
	 * Reads font names from row 1 and font sizes from row 2 of ClsDeclaration.arrQre, taking the
	 * standard and regional language columns. Sizes are parsed on every call, so a non-numeric
	 * cell throws.
	 */
	private void getFonts()
	{
		//*------- QRE Sheet Font Type (row 1)
		ClsDeclaration.fntStandard = ClsDeclaration.arrQre[1][ClsDeclaration.standardLangCol];
		ClsDeclaration.fntRegional = ClsDeclaration.arrQre[1][ClsDeclaration.regcolumnnumber];

		//*------- QRE Sheet Font Size (row 2)
		ClsDeclaration.standardFntSize = Integer.parseInt(ClsDeclaration.arrQre[2][ClsDeclaration.standardLangCol]);
		ClsDeclaration.regionalFntSize = Integer.parseInt(ClsDeclaration.arrQre[2][ClsDeclaration.regcolumnnumber]);

		// Typefaces are loaded only when ApplyFont is set. A font name "X" maps to the asset path
		// "Fonts/X.TTF".
		if (ClsDeclaration.ApplyFont)
		{
			ClsDeclaration.standardFnt=Typeface.createFromAsset(getAssets(), "Fonts/"+ClsDeclaration.fntStandard+".TTF");
			ClsDeclaration.regionalFnt=Typeface.createFromAsset(getAssets(), "Fonts/"+ClsDeclaration.fntRegional+".TTF");	
		}
	}
	
	/**
	 * Returns true when the question at 0-based position i has a terminating answer. How that is
	 * detected depends on the FormType number of the entry.
	 */
	private boolean checkForValidation(int i) {
		boolean isTrueField = false;
		int controlType = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i).get("FormType")); // get control type id
		switch (controlType) 
		{
		// Type 8 reads the TerminateFlag attribute on the question entry itself. A missing key
		// leaves the result false.
		case 8:
			if (ClsDeclaration.ParentViewCollection.size() > 0)
			{
				if(ClsDeclaration.ParentViewCollection.get(i).containsKey("TerminateFlag"))
				{
					if (ClsDeclaration.ParentViewCollection.get(i).get("TerminateFlag").equals("on"))
						isTrueField = true; //terminate value is found
				}
			}
			break;

		// Type 1 scans the rows of the list's BinderDataImgCtrl adapter and stops at the first row
		// whose TerminateFlag is "on". Every row must carry that key for the equals call to
		// succeed.
		case 1:            	
			//Cast to get adapter            		
			BinderDataImgCtrl bdIC = (BinderDataImgCtrl) this.lst[i].getAdapter();	
			for(int j=0;j<bdIC.datacollection.size();j++)
			{
				if(bdIC.datacollection.get(j).get("TerminateFlag").equals("on"))
				{
					isTrueField= true;
					break;
				}
			}
			break;
		// Type 9 runs the same scan over a BinderDataCB adapter.
		case 9:            		
			//Cast to get adapter            			
			BinderDataCB bdCB = (BinderDataCB) this.lst[i].getAdapter();	
			for(int j=0;j<bdCB.datacollection.size();j++)
			{
				if(bdCB.datacollection.get(j).get("TerminateFlag").equals("on"))
				{
					isTrueField= true;
					break;
				}
			}	
			break;

		// Type 10 checks visible EditText children of the grid whose tageditRangeID tag is "1".
		// Hidden fields are skipped, and the break leaves only the inner loop.
		case 10:
			GridLayout gridLayout = grid[i];
			for (int j = 0; j < gridLayout.getChildCount(); j++)
			{
				View viewCntrl = gridLayout.getChildAt(j);
				if (viewCntrl instanceof EditText)
				{
					EditText edTxt = (EditText) viewCntrl;
					if (edTxt.getVisibility() == View.VISIBLE)
					{
						if ((edTxt.getTag(R.string.tageditRangeID).toString().equals("1")))
						{
							isTrueField = true; //terminate value is found
							break;
						}
					}
				}                
			}
			break;            		
		// Type 22 does the same for NumberPicker children. Focus is cleared on every picker
		// visited, hidden ones included, until a match ends the loop.
		case 22:
			gridLayout = grid[i];	
			for (int k = 0; k < gridLayout.getChildCount(); k++)
			{
				View viewCntrl = gridLayout.getChildAt(k);
				if (viewCntrl instanceof NumberPicker)
				{
					NumberPicker numPicker= (NumberPicker) viewCntrl;
					numPicker.clearFocus();
					if (numPicker.getVisibility() == View.VISIBLE)
					{
						if ((numPicker.getTag(R.string.tageditRangeID).toString().equals("1")))
						{
							isTrueField = true; //terminate value is found
							break;
						}
					}
				}                
			}
			break;
		// Any other control type never signals termination.
		default:
			break;
		}

		return isTrueField;

	}
	
	/**
	 * altType selects the dialog's message, icon and buttons. parentId is used only by the
	 * termination dialog's Yes handler.
	 */
	private void ShowAlertDialog(int altType, final int parentId)
	{
		AlertDialog altDialog;
		AlertDialog.Builder altBuilder = new AlertDialog.Builder(this);
		altBuilder.setTitle(ClsDeclaration.projectName);

		switch (altType)
		{
		case 1:
			//termination dialog
			if(!ClsDeclaration.isMulti_lang_alert)
			{
				altBuilder.setMessage(ClsDeclaration.terminateMsg);
			}else
			{
				altBuilder.setMessage(getalertMsg(ClsDeclaration.terminateId,""));
			}
			altBuilder.setIcon(R.drawable.question);

			altBuilder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,int which)
				{
					// Answers on the page are saved first. getLatLong runs before
					// ClsDeclaration.lat and lng are read further down.
					onSave(parentId);
					getLatLong(); //getting Latitude and Longitude
					NodeList nl_success = ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldSuccess); 

					// The data row must already contain the success element, since item(0) is
					// dereferenced directly.
					String strSuccessStatus = nl_success.item(0).getTextContent().toString();

					int it = 0;
					if(!ClsDeclaration.isInEditMode)
					{    //when new data
						// A new interview needs 9 rows, because row 8 holds end_time1. Edit mode
						// writes only rows 0-7.
						arrFieldsValues = new String[9][2];   //[row,column]
					}
					else
					{
						arrFieldsValues = new String[8][2];   //[row,column]
					}
					arrFieldsValues[0][it] = ClsDeclaration.fieldSuccess;
					arrFieldsValues[1][it] = ClsDeclaration.fieldSuccessText;

					//for success flag
					if(ClsDeclaration.pgStartIndex == ClsDeclaration.arrRouting.length-1 )//if current page is last page than it is.
					{
						arrFieldsValues[0][1] = "1";
						arrFieldsValues[1][1] = ClsDeclaration.strSucessTxt;
					}else
					{
						if(strSuccessStatus.equals("1"))
						{ //when success is 1 than we will show success,no matter last page or not 
							arrFieldsValues[0][1] = "1";
							arrFieldsValues[1][1] = ClsDeclaration.strSucessTxt;
						}else
						{
							arrFieldsValues[0][1] = "0";
							arrFieldsValues[1][1] = ClsDeclaration.strUnsuccesstxt;
						}
					}
					//Calculate the time difference
					Date d1 = null;
					// The same current time d2 supplies the end time, the duration and endTime1,
					// so all three agree.
					Date d2 = Calendar.getInstance().getTime();
					double latStart=0.0; //starting latitude
					double longStart=0.0; //starting longitude
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ClsDeclaration.timeformat);

					try {
						if(!ClsDeclaration.isInEditMode)
						{
							// In new mode the end-of-interview values go to the original field
							// names, and the start time and coordinates are read from the original
							// fields.
							arrFieldsValues[2][0] = ClsDeclaration.fieldEndTime;
							arrFieldsValues[3][0] = ClsDeclaration.fieldTimedifference;
							arrFieldsValues[4][0] = "endTime1";
							arrFieldsValues[5][0] = "Latitude_end";
							arrFieldsValues[6][0] = "Longitude_end";
							arrFieldsValues[7][0] = "DBI";

							//For end_time1
							arrFieldsValues[8][0] = ClsDeclaration.fieldEndTime1;
							try
							{
								SimpleDateFormat simpleDate1 = new SimpleDateFormat(ClsDeclaration.time1format);
								arrFieldsValues[8][1] = simpleDate1.format(d2);
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}

							// If the start time fails to parse, control jumps to the outer catch.
							// Rows 2-7 then keep null values, but saving and the move to Thanks
							// still happen.
							d1  = simpleDateFormat.parse(ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldStartTime).item(0).getTextContent());

							NodeList nl_latS = ClsDeclaration.gdataRow.getElementsByTagName("Latitude"); //get starting latitude value
							String strLatS = (String) nl_latS.item(0).getTextContent();
							if (strLatS == null)
								strLatS = "";
							// Empty text becomes "0.0", and the nonzero test below treats that as
							// no recorded position.
							strLatS = strLatS.equals("") ? "0.0" : strLatS;
							//Convert it to double
							latStart = Double.parseDouble(strLatS);

							NodeList nl_lngS = ClsDeclaration.gdataRow.getElementsByTagName("Longitude"); //get starting longitude value
							String strLngS = (String) nl_lngS.item(0).getTextContent();
							if (strLngS == null)
								strLngS = "";
							strLngS = strLngS.equals("") ? "0.0" : strLngS;
							//Convert it to double
							longStart = Double.parseDouble(strLngS);
						}else
						{
							//for edit mode original values has been changed
							arrFieldsValues[2][0] = ClsDeclaration.fieldModifiedEndTime;
							arrFieldsValues[3][0] = ClsDeclaration.fieldModifiedTimeDifference;
							arrFieldsValues[4][0] = "ModifiedEndtime1";
							arrFieldsValues[5][0] = "Modified_Latitude_end";
							arrFieldsValues[6][0] = "Modified_Longitude_end";
							arrFieldsValues[7][0] = "DBI_Modified";

							d1  = simpleDateFormat.parse(ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldModifiedStarttime).item(0).getTextContent());
							NodeList nl_latS = ClsDeclaration.gdataRow.getElementsByTagName("Modified_Latitude"); //get updated latitude value
							String strLatS = (String) nl_latS.item(0).getTextContent();
							if (strLatS == null)
								strLatS = "";
							strLatS = strLatS.equals("") ? "0.0" : strLatS;
							//Convert it to double
							latStart = Double.parseDouble(strLatS);

							NodeList nl_lngS = ClsDeclaration.gdataRow.getElementsByTagName("Modified_Longitude"); //get updated longitude value
							String strLngS = (String) nl_lngS.item(0).getTextContent();
							if (strLngS == null)
								strLngS = "";
							strLngS = strLngS.equals("") ? "0.0" : strLngS;
							//Convert it to double
							longStart = Double.parseDouble(strLngS);
						}

						arrFieldsValues[2][1] = simpleDateFormat.format(d2);
						long diff = d2.getTime() - d1.getTime();
						// The elapsed milliseconds are formatted by InterviewTimeTaken.
						arrFieldsValues[3][1] = InterviewTimeTaken(diff); //time difference
						// Hours and minutes are joined without padding, so 9:05 gives "95" and
						// 14:30 gives "1430".
						arrFieldsValues[4][1] = ""+(d2.getHours())+(d2.getMinutes());
						arrFieldsValues[5][1] = ""+ClsDeclaration.lat;
						arrFieldsValues[6][1] = ""+ClsDeclaration.lng;
						arrFieldsValues[7][1]="";

						// A position counts as present only when both latitude and longitude are
						// nonzero.
						boolean isLatLongValueExistsForStart=(latStart != 0 ? true : false) & (longStart != 0 ? true : false);
						boolean isLatLongValueExistsForEnd=(ClsDeclaration.lat != 0 ? true : false) & (ClsDeclaration.lng != 0 ? true : false);


						// The DBI value is computed only when both the start and end positions
						// exist, and is stored as the distance followed by " KM". Otherwise it
						// stays "".
						if(isLatLongValueExistsForStart & isLatLongValueExistsForEnd)
						{
							Double dbi_distance=clsFn.distance(latStart, longStart, ClsDeclaration.lat, ClsDeclaration.lng); //distance value
							arrFieldsValues[7][1]=dbi_distance+" KM";
						}

						// Only a new interview writes the coordinates to the ini file.
						if(!ClsDeclaration.isInEditMode)
						{
							//write latitude and longitude into ini file
							clsFn.writeLanLngInini();
						}

					} catch (Exception e)
					{
						e.printStackTrace(); 
					}//end catch


					//write Success flag,end_time, time difference, end_time1, latitude, longitude and DBI elements to data row
					clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
					//write data row to xml
					clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);

					//Go to thanks page
					finish();
					// The row is saved and the XML written before this activity finishes and the
					// Thanks screen starts.
					Intent intent = new Intent(getApplicationContext(), org.pridefen.mvudaan.Thanks.class);
					startActivity(intent);
				}
			});
			// "No" just closes the dialog and stays on the page.
			altBuilder.setNegativeButton("No", null);

			break;
		// Type 2 shows the message currently set in ClsDeclaration.selectionMsg, with a single Ok
		// button.
		case 2: //alert msg or info msg
			altBuilder.setMessage(ClsDeclaration.selectionMsg);
			altBuilder.setIcon(R.drawable.info);
			altBuilder.setPositiveButton("Ok",null);
			break;
		// Type 3 uses alert message id 6 when multi-language alerts are on.
		case 3: //selection length
			if(!ClsDeclaration.isMulti_lang_alert)
				altBuilder.setMessage("Selection Exceed");
			else
				altBuilder.setMessage(getalertMsg(6,""));
			altBuilder.setIcon(R.drawable.info);
			altBuilder.setPositiveButton("Ok",null);
			break;
		// Type 4 uses message id 7, and its Setting button opens the system date settings.
		case 4:  // date/time
			if(!ClsDeclaration.isMulti_lang_alert)
				altBuilder.setMessage("It Seems your tab Date/Time suddenly disturb. Please update proper Date/Time to Continue.");
			else
				altBuilder.setMessage(getalertMsg(7,""));
			altBuilder.setIcon(R.drawable.info);
			altBuilder.setPositiveButton("Setting",
					new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,int which)
				{
					Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
					startActivity(intent);						}
			}
					);
			break;
		// Type 5: on Yes, the quota done count is stored under the current quota tag before moving
		// to the next page. No leaves both unchanged.
		case 5:  // Quota Done
			altBuilder.setMessage(ClsDeclaration.selectionMsg);
			altBuilder.setIcon(R.drawable.info);
			altBuilder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,int which) {
					//add quota from current sampling
					ClsDeclaration.hsQuotaDoneTags.put(ClsDeclaration.quotatagName,ClsDeclaration.quotaDoneCnt);
					onNextScreen(); //go to next page
				}
			}
					);

			altBuilder.setNegativeButton("No", null);
			break;
		default:
			break;
		}
		// The dialog is built and shown for every altType, including unknown ones, which get only
		// the title.
		altDialog=altBuilder.create();
		altDialog.show();

	}

	/**
	 * Starts from the sheet font sizes and overrides them from RoutingFntSize. For "01,18;05,22"
	 * with regLangCodeCol "05", the standard size becomes 18 and the regional size 22.
	 */
	private void getRoutingFont()
	{
		String[] strRoutingvalues=this.RoutingFntSize.split(";");
		String strStanFntSize=ClsDeclaration.standardFntSize+"";
		String strRegFntSize=ClsDeclaration.regionalFntSize+"";
		if(strRoutingvalues!=null)
		{
			for(int i=0;i<strRoutingvalues.length;i++)
			{
				// Every entry must contain a comma, or substring throws. This includes an empty
				// RoutingFntSize, which splits into one empty entry.
				String strLangCode=strRoutingvalues[i].substring(0,strRoutingvalues[i].indexOf(","));
				if(strLangCode.equals(this.stdLangCode))
				{
					strStanFntSize=strRoutingvalues[i].substring(strRoutingvalues[i].indexOf(",")+1);
				}
				if(strLangCode.equals(ClsDeclaration.regLangCodeCol))
				{
					strRegFntSize=strRoutingvalues[i].substring(strRoutingvalues[i].indexOf(",")+1);
					// The loop stops at the regional match, so standard entries listed after it
					// are never read.
					break; //stop for loop
				}
			}
		}
		// Both sizes must be integers, or parseInt throws and neither view size is updated.
		ClsDeclaration.standardViewFntSize=Integer.parseInt(strStanFntSize);
		ClsDeclaration.regionalViewFntSize=Integer.parseInt(strRegFntSize);
	}

}
