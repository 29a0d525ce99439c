package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity{

	//==================== Start of the form (onCreate, onLoadofForm) ====================
	/**
	 * Binds the screen, creates the helpers and takes the respondent's document, data row and file
	 * from CAPIStructure, then opens the page that starts at ClsDeclaration.pgStartIndex.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form);
		context = this;
		clsFn = new ClsFunction();
		clsBase = new ClsBaseDesign();
		clsDO = new ClsDisplayOrder();
		clsMn = new ClsMain();
		clsRotate = new ClsRotation();
		clsCond = new ClsCondtion();
		clsImgCtrl = new ClsImgControl();
		mVOMPlayer = new MediaPlayer();
		CAPIStructure app = (CAPIStructure) getApplication();
		ClsDeclaration.gdoc = app.getDataset();
		ClsDeclaration.gdataRow = app.getDataRow();
		ClsDeclaration.DTXMLFile = app.getXMLFileName();
		ClsDeclaration.respId = app.getRespID();
		// Filled during the interview (max-diff versions, reached quotas) and read at its end.
		if (ClsDeclaration.arryQName == null)
			ClsDeclaration.arryQName = new ArrayList<String>();
		if (ClsDeclaration.hsQuotaDoneTags == null)
			ClsDeclaration.hsQuotaDoneTags = new HashMap<String, Integer>();

		parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		btnNext = ClsDeclaration.gbtnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrevious = ClsDeclaration.gbtnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnVOStd = (ImageButton) findViewById(R.id.btnVOStd);
		ClsDeclaration.gbtnVO = (RelativeLayout) findViewById(R.id.relVoiceOver);
		btnTranslation = (Button) findViewById(R.id.btnTranslation);
		tvShowCard = (TextView) findViewById(R.id.tvShowCard);
		ClsUdaan.tvTerminate = (TextView) findViewById(R.id.tvTerminate);
		View.OnClickListener onButton = new View.OnClickListener() {
			public void onClick(View v) {
				if (v == btnNext)
					onNextClick();
				else if (v == btnPrevious) {
					// As the back key: the first page has no page before it to go back to.
					if (ClsDeclaration.sequenceStack.size() > 0)
						onPreviousClick();
				} else if (v == btnTranslation)
					onbtnTranslationclick();
				else
					onExitClick();
			}
		};
		btnNext.setOnClickListener(onButton);
		btnPrevious.setOnClickListener(onButton);
		btnTranslation.setOnClickListener(onButton);
		findViewById(R.id.btnExit).setOnClickListener(onButton);
		btnVOStd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tag holds the voice-over state: "" idle, "1" playing, "2" paused.
				String state = btnVOStd.getTag(R.string.tagVOStateTransact).toString();
				if (state.equals("")) {
					ONPlayVO(false);
					// As on auto-play, the counter then points past the clip that plays.
					playerCounter++;
				} else if (state.equals("1"))
					mVOMPlayer.pause();
				else
					mVOMPlayer.start();
				btnVOStd.setTag(R.string.tagVOStateTransact, state.equals("1") ? "2" : "1");
				btnVOStd.setImageResource(state.equals("1") ? R.drawable.voplay : R.drawable.vopause);
			}
		});

		getFonts();
		if (ClsDeclaration.loiXmlFiles)
			createxmlfile();
		sendCaptureScreenshot(this, "FormActivity", ClsDeclaration.disLastAccessicon, true);
		onLoadofForm(true);
	}

	/**
	 * Lays out the page that starts at pgStartIndex. Page moves set pgno before they call this;
	 * the first load (blnFirst) takes it from the routing row.
	 */
	private void onLoadofForm(boolean blnFirst) {
		if (blnFirst)
			ClsDeclaration.pgno = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][17]);
		ClsDeclaration.blnLastActivity = false;
		// getPageIndexes leaves pgEndIndex as it is when the page runs to the end of the table.
		ClsDeclaration.pgEndIndex = ClsDeclaration.arrRouting.length - 1;
		getPageIndexes(ClsDeclaration.pgno);
		createcontrols();
		ClsDeclaration.timeBefore = new Date().getTime();
		saveLastAccessedSequence();
	}

	/*
	 * Closes a survey interview once routing reaches its final page. getPageIndexes finds the routing
	 * rows that share the current page's route ID. When the start index is the last routing row, it
	 * runs the wrap-up: it raises quota counts in the quota XML and rotation counters in the settings
	 * ini, and recreates the respondent's text file. It then stamps success, end time, duration and
	 * end location into the current data row and writes the data document to disk. All shared state
	 * lives in static ClsDeclaration fields, which must already hold the routing table, data row and
	 * file paths.
	 */
	/**
	 * Name/value pairs passed to saveExistingData: column 0 is the field name and column 1 its
	 * value, rebuilt on every wrap-up.
	 */
	String[][] arrFieldsValues;
	ClsFunction clsFn;
	/**
	 * Replaced by getLatLong on each call rather than reused.
	 */
	GPSTracker gps;
	
	//GetPageIndexes According to route of current page
	private void getPageIndexes(int intCurrentPgRouteID) {
		int index;
		// Scans forward from pgStartIndex and ends the page at the row before the first row whose
		// route ID (column 17) differs. If no later row differs, pgEndIndex is left unchanged by
		// this loop.
		for(index=ClsDeclaration.pgStartIndex;index<ClsDeclaration.arrRouting.length;index++)
		{
			int intNextPgRouteID=Integer.parseInt(ClsDeclaration.arrRouting[index][17]);
			if(intNextPgRouteID!=intCurrentPgRouteID)
			{
				ClsDeclaration.pgEndIndex=index-1;
				break;
			}
		}
	    
	    // The wrap-up runs only when the page starts on the final routing row; that page then
	    // spans just that one row.
	    if(ClsDeclaration.pgStartIndex==ClsDeclaration.arrRouting.length-1)
	    {
	    	ClsDeclaration.pgEndIndex=ClsDeclaration.pgStartIndex;
	        ClsDeclaration.blnLastActivity=true;		
	        //--Code to create an XML of Tag Details
	  	    createTagDetailsXml(ClsDeclaration.QCTagDtlsPath);
		 	if(ClsDeclaration.isQuotaCheckOn)
		  	{
		  		//Iterate each key from hashtable
		  		for(String strTag : ClsDeclaration.hsQuotaDoneTags.keySet()) 
		        {
		            try 
		            {
		    			DocumentBuilderFactory dbFactory=DocumentBuilderFactory.newInstance();
		    			DocumentBuilder dBuilder=dbFactory.newDocumentBuilder();
		    			Document doc=dBuilder.parse(new File(ClsDeclaration.quotaPath));
						NodeList nlTags=doc.getElementsByTagName(strTag);
            			// Only the first element with this tag name is updated, and only its
            			// direct child named XmlDataCnt. It is set to the stored count plus one,
            			// e.g. a stored 4 is written as "5".
            			if(nlTags.getLength()>0)
                        {
		    				for (int i=0;i<nlTags.item(0).getChildNodes().getLength();i++) {
		    				Node node=nlTags.item(0).getChildNodes().item(i);
	    					if(node.getNodeName().equals("XmlDataCnt"))
	    					{	    						
	    						int cnt=ClsDeclaration.hsQuotaDoneTags.get(strTag) + 1;
	    						node.setTextContent(""+cnt);
	    					}
		    				}
		    			}
		    			//Update XML with this value and write the file
		    			DOMSource source=new DOMSource(doc);
		    			TransformerFactory transFactory = TransformerFactory.newInstance();
		    			Transformer transformer = transFactory.newTransformer();
		    			StreamResult stResult=new StreamResult(new File(ClsDeclaration.quotaPath));
		    			transformer.transform(source, stResult);
            		} 
            		catch (ParserConfigurationException e) 
		            {
		    			e.printStackTrace();
		    		}catch (SAXException e) 
		            {
		    			e.printStackTrace();
		    		}catch (IOException e) 
		            {
		    			e.printStackTrace();
		    		}catch (TransformerConfigurationException e) 
		            {
		    			e.printStackTrace();
		    		}catch (TransformerException e) 
		            {
		    			e.printStackTrace();
		    		}
		        }
	    	   }			    
		       //updating rotate count into setting.ini
		       for(int intRCnt=0;intRCnt<ClsDeclaration.arryQName.size();intRCnt++)
		        {
		        	int intRO=clsFn.getRotateValue(ClsDeclaration.arryQName.get(intRCnt),0);
	    			Properties props=clsFn.ReadIniProps(ClsDeclaration.settingIni);
	    			clsFn.writeSetting(ClsDeclaration.arryQName.get(intRCnt), ""+(intRO+1), props);
    			    clsFn.writeToIniFile(props, ClsDeclaration.settingIni);	
	    		}
			    for(int p=0;p<ClsUdaan.arrlstRandomSelQuestion.size();p++)
			    {
			        String strRotateCategory=ClsUdaan.arrlstRandomSelQuestion.get(p);
			        String strRRotateCat=strRotateCategory+"_RandomCat";
			        // The randomised category codes are read from this row with spaces removed,
			        // then split into fixed-width codes keyed "1", "2", and so on.
			        String strRandomCat=ClsDeclaration.gdataRow.getElementsByTagName(strRotateCategory+"_RandomCat").item(0).getTextContent().replace(" ","");
			        int randomcatwidth=clsFn.getCodeWidthByPgIndex(strRRotateCat);
			        HashMap<String, String> getCodesFromRandomCodes=clsFn.splittingByCodewidth(strRandomCat,randomcatwidth);
			        for(int k=0;k<getCodesFromRandomCodes.size();k++)
			        {
			        	strRandomCat+=getCodesFromRandomCodes.get(""+(k+1));
			        	// The counter key combines category and code. For category Q5 and code 03
			        	// the key is Q5_ValidCat_03_Rotate; a stored "2" becomes "3".
			        	String strRotateValIni=strRotateCategory+"_ValidCat_"+getCodesFromRandomCodes.get(""+(k+1))+"_Rotate";
			        	String strRValues=clsFn.ReadFromIni(strRotateValIni, ClsDeclaration.settingIni);
			        	// A missing or empty ini value is treated as 0, so the first completion
			        	// writes 1.
			        	strRValues=(strRValues==null?"":strRValues);
		    			strRValues=(strRValues.equals("")?"0":strRValues);
		    			int intRC=Integer.parseInt(strRValues);
		    			//updating rotate count into setting.ini
		    			Properties props=clsFn.ReadIniProps(ClsDeclaration.settingIni);
		    			clsFn.writeSetting(strRotateValIni, ""+(intRC+1), props);
		    		    clsFn.writeToIniFile(props, ClsDeclaration.settingIni);	
			        }
			     }	
			      // The respondent's _0 text file is removed before a new one is created with flag
			      // "1". Any failure here is only logged, so the data save below still happens.
			      try
	            	{
	            		// Delete accompanying text file.
            			File f2 = new File(ClsDeclaration.recordingPath+"/"+ClsDeclaration.gcentreName+"/"+ClsDeclaration.respId+"/"+ClsDeclaration.uniqRespId+"_"+ClsDeclaration.respName+"_"+ClsDeclaration.interviewerName+"_"+ClsDeclaration.langCodeSel+"_"+0+".txt");
	            		if(f2.exists())
	            		{
	            			f2.delete();
	            		}
	            		// Create text file.
            			ClsFunction.createTextFile(ClsDeclaration.respId, "1"); 
	            	}
	            	catch(Exception ex)
	            	{
	            		ex.printStackTrace();
	            	}
			      
			      // Edit mode needs 8 rows. A fresh interview needs 9 because of the extra
			      // fieldEndTime1 row.
			      if(ClsDeclaration.isInEditMode)
			      {
			    	   //Success fields plus Modified_endtime, Modified_Timedifference, ModifiedEndtime1, Modified_Latitude_end, Modified_Longitude_end, DBI_Modified
			    	   arrFieldsValues =new String[8][2];
			      }
			      else
			      {
			    		//Success fields plus Endtime, Timedifference, endTime1, Latitude_end, Longitude_end, DBI, Endtime1
			    		arrFieldsValues =new String[9][2];
				}
			      arrFieldsValues[0][0]=ClsDeclaration.fieldSuccess;
			      arrFieldsValues[0][1]="1";
			      arrFieldsValues[1][0]=ClsDeclaration.fieldSuccessText;
			      arrFieldsValues[1][1]=ClsDeclaration.strSucessTxt;
		    	//Get Date Time 
	            final Calendar c = Calendar.getInstance();
	            // Current Date Time
	            Date intEndDateVal=c.getTime();	 
	            java.text.SimpleDateFormat sdfs = new java.text.SimpleDateFormat(ClsDeclaration.timeformat);
	            // LatLong 
				getLatLong();
		    	// If anything in this block throws, rows filled so far keep their values and later
		    	// ones stay null. The array is still saved after the catch.
		    	try{
	                Date intStartDateVal=null;
	                double lati1, lngi1;
	  
	                // A fresh interview measures from the original start time and start
	                // coordinates. An edited one measures from the modified start time and
	                // coordinates, and writes into the Modified_ fields instead.
	                if(!ClsDeclaration.isInEditMode)
                    {
                    //update endtime field value
                    	arrFieldsValues[2][0]=ClsDeclaration.fieldEndTime;
                    //update difference
                    	arrFieldsValues[3][0]=ClsDeclaration.fieldTimedifference;
                    //endtime1 = endtime
                    	arrFieldsValues[4][0]="endTime1";
					//latitude1
                    	arrFieldsValues[5][0]="Latitude_end";
					//longitude1
                    	arrFieldsValues[6][0]="Longitude_end";
					//difference between location 
						arrFieldsValues[7][0]="DBI";
					
					arrFieldsValues[8][0]=ClsDeclaration.fieldEndTime1;
		  	        try
		  	        {
		  	        	SimpleDateFormat	  sdf1= new SimpleDateFormat(ClsDeclaration.time1format);

		  	        	arrFieldsValues[8][1]=sdf1.format(intEndDateVal);
		  	        }catch(Exception ex)
		  	        {
		  	        	ex.printStackTrace();
		  	        }
					
                    intStartDateVal=sdfs.parse(ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldStartTime).item(0).getTextContent());
    				String strlati1=ClsDeclaration.gdataRow.getElementsByTagName("Latitude").item(0).getTextContent();
    				strlati1=(strlati1==null?"":strlati1);
        			// An empty coordinate becomes 0.0, which turns off the distance calculation
        			// below.
        			strlati1=(strlati1.equals("")?"0.0":strlati1);
        			lati1 =Double.parseDouble(strlati1);	
    				String strlngi1=ClsDeclaration.gdataRow.getElementsByTagName("Longitude").item(0).getTextContent();
    				strlngi1=(strlngi1==null?"":strlngi1);
        			strlngi1=(strlngi1.equals("")?"0.0":strlngi1);
        			lngi1 =Double.parseDouble(strlngi1);
                   }
		  	        else
		  	        {
		  	           //Modified Endtime should be value
		  	        	arrFieldsValues[2][0]=ClsDeclaration.fieldModifiedEndTime;
		  	        //Modified Difference in time 
		  	        	arrFieldsValues[3][0]=ClsDeclaration.fieldModifiedTimeDifference;
		  	        //Modified ModifiedEndtime1 = endTime1
		  	        	arrFieldsValues[4][0]="ModifiedEndtime1";
		  	        //Modified Latitude1
		  	        	arrFieldsValues[5][0]="Modified_Latitude_end";
		  	        //Modified Longitude1
		  	        	arrFieldsValues[6][0]="Modified_Longitude_end";
		  	        //Modified difference between location
		  	        	arrFieldsValues[7][0]="DBI_Modified";
	  	        	
	  	                intStartDateVal=sdfs.parse(ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldModifiedStarttime).item(0).getTextContent());
	    				String strlati1=ClsDeclaration.gdataRow.getElementsByTagName("Modified_Latitude").item(0).getTextContent();
	    				strlati1=(strlati1==null?"":strlati1);
	        			strlati1=(strlati1.equals("")?"0.0":strlati1);
	        			lati1 =Double.parseDouble(strlati1);	
	    				String strlngi1=ClsDeclaration.gdataRow.getElementsByTagName("Modified_Longitude").item(0).getTextContent();
	    				strlngi1=(strlngi1==null?"":strlngi1);
	        			strlngi1=(strlngi1.equals("")?"0.0":strlngi1);
	        			lngi1 =Double.parseDouble(strlngi1);	
		  	        }
                    // Formatted with timeformat, the same pattern used to parse the start time, so
                    // the two stay comparable.
                    arrFieldsValues[2][1]=sdfs.format(intEndDateVal);
                    //Difference 
                    long diff = intEndDateVal.getTime() - intStartDateVal.getTime();
                    arrFieldsValues[3][1]=InterviewTimeTaken(diff);
                    // Hours and minutes are joined without padding, e.g. 9:05 gives "95" and 14:30
                    // gives "1430".
                    arrFieldsValues[4][1]=intEndDateVal.getHours()+""+intEndDateVal.getMinutes();
					arrFieldsValues[5][1]=ClsDeclaration.lat+"";
					arrFieldsValues[6][1]=ClsDeclaration.lng+"";
					arrFieldsValues[7][1]=""; 
					// The distance is filled in only when both the stored start point and the
					// current fix are non-zero. Otherwise DBI stays empty.
					if((lati1 !=0.0 && lngi1 !=0.0) & (ClsDeclaration.lat !=0.0)& (ClsDeclaration.lng !=0.0))
					  {
							Double km=clsFn.distance(lati1, lngi1, ClsDeclaration.lat, ClsDeclaration.lng);							
							arrFieldsValues[7][1]=km+" KM";
					  }
		  	        // Only a fresh interview records the end location in the ini.
		  	        if(!ClsDeclaration.isInEditMode)
					 clsFn.writeLanLngInini();	
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				// The row is updated in memory first; the whole document is then written to
				// DTXMLFile.
				clsFn.saveExistingData(arrFieldsValues,ClsDeclaration.gdataRow);
				//write document in file
			    clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
			    getLOI();
	   }
	}
   
   /**
    * Converts milliseconds to whole minutes by integer division, dropping the remainder. For
    * example, 185000 ms gives 185 s, then "3".
    */
   public static String InterviewTimeTaken(long millis){              
 	   long difference = millis / 1000;
 	   difference = (difference / 60);
 	   String strTT="";
        strTT =""+difference;
     return  strTT;
   }
   
 //get Lat long 
   private void getLatLong()
   {
	   // Location is only overwritten when the tracker reports it can get a fix. Otherwise the
	   // previous static lat/lng values remain.
	   gps = new GPSTracker(FormActivity.this);
	   // check if GPS enabled		
		if(gps.canGetLocation()){
			ClsDeclaration.lat=0.0;
		    ClsDeclaration.lng=0.0;
			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();
			ClsDeclaration.lat=latitude;
			ClsDeclaration.lng=longitude;
			// The address lookup is skipped when either coordinate is exactly zero.
			if(latitude !=0.0 && longitude !=0.0)
				ClsDeclaration.gpsAddress=gps.getCompleteAddressString(latitude, longitude);
		}				
   }

	/*
	 * Builds the on-screen controls for every form in the page range
	 * ClsDeclaration.pgStartIndex..pgEndIndex, reading each form's settings from the
	 * ClsDeclaration.arrRouting row and question ranges from arrQre. For each form, createcontrols
	 * fills a fresh parameter map, appends it to ClsDeclaration.ParentViewCollection and then
	 * dispatches on the form type to a create method. The per-page arrays, the voice-over map and the
	 * recording arrays are rebuilt before the loop, so each index in them matches one form. Much of
	 * the state is static and shared through ClsDeclaration, ClsUdaan, ClsAudioRecording and related
	 * classes, and the create methods read the values set here, such as showFormNo.
	 */
	Context context;
	GridView[] lst;
	GridLayout[] grid, gridHeader;
	RelativeLayout[] relLay;
	LinearLayout[] linLay;
	ImageButton btnPrevious, btnNext, btnVOStd;
	/**
	 * QREStartIndex and QREEndIndex are reset to -1 for every form and stay -1 for form types 13
	 * and 26 until 26 fills them from its own lookup.
	 */
	int QREStartIndex, QREEndIndex, questionno, formType, reglangDisplay;
	int QRELstStartIndex, QRELstEndIndex;
	/**
	 * Recording and capture flags are "1" or "", and each form overwrites them; after the loop
	 * they hold the last form's values.
	 */
	String AutoRec = "", AutoScreenCap = "",AutoVideoCap = "";
	String QCQues = "";
	String mVOQname = "";
	int playerCounter = -1;
	String qname = "";
	String RoutingFntSize;
	String ShowBattery="0";
	String RCodewidth = "";
	HashMap<String, String> hsMapParent;
	/**
	 * Milliseconds to pause once per form inside the loop; starts at 0.
	 */
	int sleeptime = 0;
	ClsGridLayout clsGrid;
	ClsGridLayoutMaxDiff clsGridMaxDiff;
	int QREScStartIndex, QREScEndIndex;
	
	String RFilter="" ;
	TextView tvShowCard;
	
	/**
	 * Rebuilds all per-page state and creates the controls for each form. Every per-page array has
	 * pgEndIndex - pgStartIndex + 1 slots. For example, a page from 4 to 6 gives 3 slots, and
	 * parentID runs 1, 2, 3.
	 */
	private void createcontrols() {
		// Clears the voice-over state tag before any form registers voice-over files; the tag is
		// cleared again after the loop.
		btnVOStd.setTag(R.string.tagVOStateTransact, "");

		ClsDeclaration.gbtnNext.setVisibility(View.VISIBLE);

		// The global and the local Previous buttons both follow the same "Y" flag; any other value
		// hides them but keeps their space.
		if (ClsDeclaration.showPrevious.equals("Y"))
			ClsDeclaration.gbtnPrevious.setVisibility(View.VISIBLE);
		else
			ClsDeclaration.gbtnPrevious.setVisibility(View.INVISIBLE);

		if (ClsDeclaration.showPrevious.equals("Y"))
			btnPrevious.setVisibility(View.VISIBLE);
		else
			btnPrevious.setVisibility(View.INVISIBLE);

		btnNext.setVisibility(View.VISIBLE);
		ClsUdaan.tvTerminate.setVisibility(View.INVISIBLE);

		// A new list is created for each page, so entries from an earlier page never mix in;
		// entries are added in form order.
		ClsDeclaration.ParentViewCollection = new ArrayList<HashMap<String, String>>(
				ClsDeclaration.pgEndIndex - ClsDeclaration.pgStartIndex + 1);

		lst = new GridView[ClsDeclaration.pgEndIndex - ClsDeclaration.pgStartIndex + 1];
		grid = new GridLayout[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1];
		gridHeader = new GridLayout[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1];
		relLay = new RelativeLayout[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1];
		linLay = new LinearLayout[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1];

		// Audio recorder, record and player slots are indexed per form on the page; arrRecord
		// keeps two strings per form.
		ClsAudioRecording.arrMRecorder = new RecMicToMp3[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1];
		ClsAudioRecording.arrRecord = new String[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1][2];
		ClsAudioRecording.arrMPlayer = new MediaPlayer[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1];

		// The voice-over map and its index list are rebuilt for each page, so voCounter keys
		// restart at 1.
		ClsDeclaration.hsVO = new HashMap<String, String>();
		ClsDeclaration.arrHSVOIndex = new ArrayList<>();
		
		// The battery receiver is unregistered only when ShowBattery is "1". The reference is then
		// set to null so a later pass does not unregister it twice; any exception is printed and
		// ignored.
		if(ShowBattery.equals("1"))
		{
		try {
			if (ClsBatteryInfo.battery_receiver != null) {
				unregisterReceiver(ClsBatteryInfo.battery_receiver);
				ClsBatteryInfo.battery_receiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		

		// Starting Of Main-Loop
		playerCounter = -1;
		int parentID = 0;
		int voCounter = 0;
		// One pass per form. parentID is 1-based, and getFields receives parentID-1 for 0-based
		// slot access.
		for (int formNo = ClsDeclaration.pgStartIndex; formNo <= ClsDeclaration.pgEndIndex; formNo++) {
			parentID++;
			
			// The current form number is stored globally so methods called later in this pass read
			// the same routing row.
			ClsDeclaration.showFormNo = formNo;
			String voBaseFile=ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][34];

			// Voice-over files are numbered across the whole page. For example, base "Q1" with
			// column 35 "a,b" adds "1file"="Q1_a" and "2file"="Q1_b", both with "1parentID"="1";
			// with no column 35 only the base name is added.
			if (voBaseFile != null) {
				String mediaFiles=ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][35];
				if (mediaFiles != null){
					String[] arrFiles = mediaFiles.split(",");
					for (int fl = 0; fl < arrFiles.length; fl++) {
						voCounter++;
						ClsDeclaration.hsVO.put(voCounter + "file", voBaseFile + "_" + arrFiles[fl]);
						ClsDeclaration.hsVO.put(voCounter + "parentID", parentID + "");
					}
				} else {
					voCounter++;
					ClsDeclaration.hsVO.put(voCounter + "file", voBaseFile);
					ClsDeclaration.hsVO.put(voCounter + "parentID", parentID+ "");
				}
			}
			
			// parseInt throws if the routing column is empty or not numeric, and this stops the
			// whole loop.
			formType = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][3]);
			ClsUdaan.formType=formType;

			String showCard = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][32];
			if (showCard == null) {
				showCard = "";
			}
			
			
			String mMultiGridCode=ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][10];
			
			// For type 30 the card text is replaced by the text of the first data-row element
			// whose tag is the column-10 code followed by "_MDVersion".
			if(formType==30)
			{
				showCard="Maxdiff Version-"+ClsDeclaration.gdataRow.getElementsByTagName(mMultiGridCode+"_MDVersion").item(0).getTextContent();
			}
			
			
			// The card text is kept in ClsBaseDesign.tvShowCard while the on-screen view is
			// blanked.
			ClsBaseDesign.tvShowCard = showCard;
			tvShowCard.setText("");

			ClsDeclaration.mDisplQname = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][31];

			reglangDisplay = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][18]);
			// When regional display is off, the routing value is overridden by 1 for every form.
			if (!ClsDeclaration.RegionalDisplay)
				reglangDisplay = 1;// Not showing regional language if not needed

			questionno = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][9]);

			ClsDeclaration.gviewSize = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][19];

			qname = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][10];
			
			ClsUdaan.Qname = qname;
			
			mVOQname = qname;
			
			
			// With rotation on, the voice-over key becomes the question name plus the current
			// rotation code, so each rotation pass gets its own entry.
			if(ClsDeclaration.mRotateOn)///Setting Qname for Rotation Cases
			{
				mVOQname = qname+"_"+ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
			 }
		
			// Registers the key with an empty value only the first time, so an existing value is
			// never overwritten.
			if (!ClsDeclaration.hsVOQuestion.containsKey(mVOQname)) {
				ClsDeclaration.hsVOQuestion.put(mVOQname, "");
			}
				
			// Type 26 skips this, so labelsQuestion keeps the previous form's value.
			if(formType!=26)
			ClsDeclaration.labelsQuestion = clsFn.DisplayQuestion(qname, questionno,ClsDeclaration.standardLangCol, ClsDeclaration.regcolumnnumber,ClsDeclaration.arrQre, 0, 2);

			RoutingFntSize = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][21];
			String viewPos = ClsBaseDesign.AlignGravity = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][20];
			String mmax = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][12];

			String mDataBinding = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][23];
			String mDescription = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][24];
			RFilter = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][25];
			
			String mLogic = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][16];
			
			// A "$" in the logic splits it into the logic text and a terminate id. For example,
			// "abc$5" gives logic "abc" and terminateId 5; without "$" terminateId falls back to
			// 2.
			if(mLogic.contains("$")){
				String[] arrLogic=mLogic.split("\\$");
				mLogic=arrLogic[0];
				ClsDeclaration.terminateId=Integer.parseInt(arrLogic[1].toString());
			}else{
				ClsDeclaration.terminateId=2;
			}
			
			String mSaveStyle = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][14];
			int row1 = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][4]);
			int col1 = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][5]);
			String rReflect = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][15];
			String mRecording = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][27];
			RCodewidth = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][33];

			// Runs after RoutingFntSize is assigned for the current form.
			getRoutingFont();

			String ValidationLibName = "";

			// Only type 10 stores a validation name; other types put "" under "Validation".
			if (formType == 10) {
				ValidationLibName = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][11];
			}

			ClsDeclaration.mMinHeight = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][22];

			// A new map for each form, so each ParentViewCollection entry stays independent. Every
			// value is stored as a string.
			hsMapParent = new HashMap<String, String>();
			hsMapParent.put("ShowFrmNo", ClsDeclaration.showFormNo + "");
			hsMapParent.put("MaxSelection", mmax);
			hsMapParent.put("datatag", mDataBinding);
			hsMapParent.put("description", mDescription);
			hsMapParent.put("logic", mLogic);
			hsMapParent.put("SaveStyle", mSaveStyle);
			hsMapParent.put("FormType", formType + "");
			hsMapParent.put("langDisplay", reglangDisplay + "");
			hsMapParent.put("Recording", mRecording);
			hsMapParent.put("RFilter", RFilter);
			
			hsMapParent.put("CodeWidthSy", RCodewidth);
			hsMapParent.put("Qname", qname);
			hsMapParent.put("Validation", ValidationLibName);
			hsMapParent.put("mViewZoom", ClsDeclaration.mMinHeight);
			hsMapParent.put("ViewPos", viewPos);
			
			String REnableFlag = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][30];
			hsMapParent.put("REnableFlag", REnableFlag);
			
			String mRMask = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][28]; 
			if(mRMask==null){mRMask="";}
			hsMapParent.put("mRMask", mRMask);
			hsMapParent.put("mRDO", ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][13]);
			
			if (ClsDeclaration.gblnTranslation == true) {
				hsMapParent.put("Translate", "1");
			} else {
				hsMapParent.put("Translate", "0");
			}
			hsMapParent.put("mViewSize", ClsDeclaration.gviewSize);
			QREStartIndex = -1;
			QREEndIndex = -1;
			
			// Types 13 and 26 skip the side-heading range. "codewidth" is the length of the code
			// text, not the code itself; a code "101" gives "3".
			if(formType!=13 & formType!=26)
			{
			int temp[] = clsFn.getQreIndexes(questionno, ClsDeclaration.arrQre,0, 2,"sideHeading");
			QREStartIndex = temp[0];
			QREEndIndex = temp[1];	
			String mCodeWidth = ClsDeclaration.arrQre[QREStartIndex][3];
			if(mCodeWidth==null){mCodeWidth="";}
			hsMapParent.put("codewidth", mCodeWidth.length()+"");
			}

			// The DKCS range is looked up only when the zoom setting is "1".
			if (ClsDeclaration.mMinHeight.equals("1")) {
				ClsDeclaration.DKCSQREIndex = clsFn.getQreIndexes(questionno,ClsDeclaration.arrQre, 0, 2, "DKCS");

			}

			////For Scale Questions/////////
			if (formType == 7 | formType == 6 | formType == 30 )
			{
				int temp1[] = clsFn.getQreIndexes(questionno, ClsDeclaration.arrQre, 0, 2, "Scales");
				
				QREScStartIndex = temp1[0];
				QREScEndIndex = temp1[1];
				hsMapParent.put("QREScStart", QREScStartIndex + "");
				hsMapParent.put("QREScEnd", QREScEndIndex + "");	
				if(mDataBinding.equals("2")){
					hsMapParent.put("codewidth", ClsDeclaration.arrQre[QREScStartIndex][3].toString().length() + "");
				}
				if(mDataBinding.equals("3")){
					hsMapParent.put("codewidth", ClsDeclaration.arrQre[QREStartIndex][3].toString().length() + "");
				}
			}

			// These types always use the first scale code's length as codewidth.
			if (formType == 15 | formType == 17 | formType == 19	|formType == 21 ) {
				int temp1[] = clsFn.getQreIndexes(questionno, ClsDeclaration.arrQre, 0, 2, "Scales");
				QREScStartIndex = temp1[0];
				QREScEndIndex = temp1[1];
				hsMapParent.put("QREScStart", QREScStartIndex + "");
				hsMapParent.put("QREScEnd", QREScEndIndex + "");
				
				hsMapParent.put("codewidth", ClsDeclaration.arrQre[QREScStartIndex][3].toString().length() + "");
				
			}
			
			/////Date, Time And Dropdown /////////////////////////
			if(formType == 23 | formType == 24 | formType == 25)//TimePicker | DatePicker | Dropdown
			{
				int temp1[] = clsFn.getQreIndexes(questionno, ClsDeclaration.arrQre, 0, 2, "Scales");
				QREScStartIndex = temp1[0];
				QREScEndIndex = temp1[1];
				hsMapParent.put("QREScStart", QREScStartIndex + "");
				hsMapParent.put("QREScEnd", QREScEndIndex + "");
			
			}
			// Dropdowns also need the range of their list items on top of the scale range.
			if(formType == 25)
			{
			int temp1[] = clsFn.getQreIndexes(questionno, ClsDeclaration.arrQre, 0, 2, "listItem");
			QRELstStartIndex = temp1[0];
			QRELstEndIndex = temp1[1];
			hsMapParent.put("QREListStart", QRELstStartIndex + "");
			hsMapParent.put("QREListEnd", QRELstEndIndex + "");
			}
		
			String mMultiGridInfo=ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][38];
			if(mMultiGridInfo == null){
				mMultiGridInfo="";
			}
			
			// For type 26, row1 can be replaced by a number read from the data row under the tag
			// named in column 38, and the question range is looked up by qname instead. "row1"
			// keeps the raw routing value, while "row" below gets the replaced value.
			if(formType == 26)
			{
				ClsDeclaration.isgotoclick=false;					
				if(mMultiGridInfo.equals("")==false)
				{
				String group = ClsDeclaration.gdataRow.getElementsByTagName(mMultiGridInfo).item(0).getTextContent();
				row1 = Integer.parseInt(group);	
				ClsDeclaration.disLastAccessicon=true;
				sendCaptureScreenshot(context,"FormActivity",ClsDeclaration.disLastAccessicon,false);
				}
				hsMapParent.put("row1", ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][4]);
			int temp1[] = clsFn.getQreIndexes(questionno, ClsDeclaration.arrQre, 0, 5, qname);
			QREStartIndex = temp1[0];
			QREEndIndex = temp1[1];			
			ClsDeclaration.hsMultiTypeColGridStruct =clsFn.getMultiTypeColGridStructure(QREStartIndex, QREEndIndex, row1);		
			}	
			hsMapParent.put("mMultiGridInfo", mMultiGridInfo);
			hsMapParent.put("QREStart", QREStartIndex + "");
			hsMapParent.put("QREEnd", QREEndIndex + "");
			
			hsMapParent.put("QREHeading", ClsDeclaration.QREHeadingIndex + "");			
			hsMapParent.put("NoSelection", "0");
			
			// For these types, row and column are index differences rather than routing values.
			// For example, QREStartIndex 5 and QREEndIndex 9 give row "4".
			if (formType == 23 | formType == 24 |formType == 6 | formType == 7 | formType == 30) {
				hsMapParent.put("row", (QREEndIndex - QREStartIndex) + "");
				hsMapParent.put("column", (QREScEndIndex - QREScStartIndex)	+ "");
			} else {
				hsMapParent.put("row", row1 + "");
				hsMapParent.put("column", col1 + "");
			}
			
			hsMapParent.put("stdFntSize", ClsDeclaration.standardViewFntSize+"");
			hsMapParent.put("RegFntSize", ClsDeclaration.regionalViewFntSize+"");
			hsMapParent.put("RReflect", rReflect);
			// Added after all keys are set; the list position matches parentID-1.
			ClsDeclaration.ParentViewCollection.add(hsMapParent);
			
			QCQues = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][36];
			 if(QCQues==null){
				 QCQues="";
			 }
			
			// Tokens are compared exactly through the list's indexOf, so "1;3" sets recording and
			// video but "11" matches nothing. An empty value splits to one empty token and sets
			// none.
			String[] QueQCSplit = QCQues.split(";");
			List<String> QCQuesS = Arrays.asList(QueQCSplit);
			 
			if(QCQuesS.indexOf("1")>-1)
			 {
				 AutoRec="1";
				 // The key question,type,start,end is added once even when several capture flags
				 // are on.
				 if(ClsDeclaration.AudioImagetagName.contains(ClsDeclaration.mDisplQname+","+formType+","+QREStartIndex+","+QREEndIndex)==false)
					{
						ClsDeclaration.AudioImagetagName.add(ClsDeclaration.mDisplQname+","+formType+","+QREStartIndex+","+QREEndIndex);
					}
			 }else{
				 AutoRec="";
			 }
			 
			 if(QCQuesS.indexOf("2")>-1)
			 {
				 AutoScreenCap="1";
				 if(ClsDeclaration.AudioImagetagName.contains(ClsDeclaration.mDisplQname+","+formType+","+QREStartIndex+","+QREEndIndex)==false)
					{
						ClsDeclaration.AudioImagetagName.add(ClsDeclaration.mDisplQname+","+formType+","+QREStartIndex+","+QREEndIndex);
					}
			 }else{
				 AutoScreenCap="";
			 }
			 
			 if(QCQuesS.indexOf("3")>-1)
			 {
				 AutoVideoCap="1";
				 if(ClsDeclaration.AudioImagetagName.contains(ClsDeclaration.mDisplQname+","+formType+","+QREStartIndex+","+QREEndIndex)==false)
					{
						ClsDeclaration.AudioImagetagName.add(ClsDeclaration.mDisplQname+","+formType+","+QREStartIndex+","+QREEndIndex);
					}
			 }else{
				 AutoVideoCap="";
			 }
			 
			 
			 // Random recording applies only if the question did not already ask for recording.
			 // With rotation on, it is cleared after the first rotation pass (index 0).
			 if(AutoRec.equals("")&&ClsDeclaration.isRandomRecOn.equals("1")){
				 for(int qq=0;qq<ClsDeclaration.arrRandRecQuestion.size();qq++)
				   {
					   if(ClsDeclaration.arrRandRecQuestion.get(qq).toString().equals(qname))
					   {
						  AutoRec="1";
						  break;
					   }
				  }
				 if(ClsDeclaration.mRotateOn&ClsDeclaration.mRotateIndex>0){
					 AutoRec="";
				 }
				 }
						
			// Types 13, 7, 19, 21 and 30 skip getFields.
			if (formType != 13 & (formType != 7 & formType != 19 & formType != 21 & formType != 30)) {
				getFields(parentID-1);
			}
			////////// Setting Device Orientation//////////////
			
			String setAndroidOrientation=ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][40];
				
			// Empty or "1" asks for portrait and "2" for landscape; any other value leaves
			// orientation as it was. Each form sets it again, so the last form on the page
			// decides.
			if(setAndroidOrientation==null){
				setAndroidOrientation="";
			}
		
			
			if(setAndroidOrientation.equals("")){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
			if(setAndroidOrientation.equals("1")){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				if(setAndroidOrientation.equals("2")){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			}
			

			// Blocks the running thread for sleeptime ms on every form before its controls are
			// built.
			try {
				Thread.sleep(sleeptime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Dispatch on form type; any type not listed builds no controls. Type 6 only creates
			// the grid helper here.
			switch (formType) {
			case 1:
				// Image Control Type 1
				ClsImgControl.viewSize = ClsDeclaration.gviewSize;
				ClsImgControl.stdFntSizeView = ClsDeclaration.standardViewFntSize+"";
				ClsImgControl.regFntSizeView = ClsDeclaration.regionalViewFntSize+"";
				createImgControlType(parentID);
				break;
			case 6:
				clsGrid = new ClsGridLayout();
				break;
			case 7:
				// Grid with Tick
				clsGrid = new ClsGridLayout();
				createDGridTick(parentID);
				break;
			case 8:
				// Radio Button Type 8
				createRadioButtonType(parentID);
				break;
			case 9:
				// CheckBox Type 9
				createCheckBoxType(parentID);
				break;
			case 10:
				// Text Box Type 10
				createTextBoxType(parentID);
				break;
			case 12:
				
				// Grid Text Box Type 12
				CreateDgTextBox(parentID);
			break;
			case 13:
				// Section Type 13
				createSectionType(parentID);
				break;
			case 14:
				// Custom Form Type 14
				ClsDeclaration.CustomParentId = parentID;
				DisplayCustomActivity(ClsDeclaration.pgno);
				break;
			case 15:
				// Star with Image Type 15
				createStarWithImage(parentID);
				break;
			case 17:
				// Rating Scale Type 17
				createRatingScales(parentID);
				break;
			case 19:
				// Image with Drag Type 19
				createImageWithDrag(parentID);
				break;
			case 20:
				// Prioritization View
				ClsPriority.PviewSize = ClsDeclaration.gviewSize ;
				ClsPriority.PstdFntSizeView = ClsDeclaration.standardViewFntSize+"";
				ClsPriority.PregFntSizeView = ClsDeclaration.regionalViewFntSize+"";
				createPriorityViews(parentID);
				break;
			case 21:
				// Image with Drag Consideration Type 21
				createImageWithDragConsideration(parentID);
				break;
			case 22:
				// Number Picker Type 22
				createNumberPicker(parentID);
				break;
			case 23:
				// Time Picker Type 23
				createTimePicker(parentID);
				break;
			case 24:
				// Date Picker Type 24
				createDatePicker(parentID);
				break;
			case 25:
				// Drop Down Type 25
				createDropdownlist(parentID);
				break;
			case 26:
				// Multi Type Table/Grid Type 26
				createMultiTypeGrid(parentID);
				break;
			case 27:
				createPhotoCapture(parentID);
				break;		
			case 30:
				// MaxDiff Type 30
				clsGridMaxDiff = new ClsGridLayoutMaxDiff();
				createMaxDiff(parentID);
				break;	
			}
			
		}
		//**** END MAIN LOOP ********
		btnVOStd.setTag(R.string.tagVOStateTransact, "");
		btnVOStd.setImageResource(R.drawable.voplay);
		////// Onload of VO Drawable ////////////
		onLoadofVOPlay();
		
		// This checks only the flag left by the last form on the page; the recording is keyed by
		// that form's displayed question name.
		if (AutoRec.equals("1")) {
			
           ClsFunction.onStartRecordingQuestionWise(ClsDeclaration.respId,ClsDeclaration.mDisplQname);
		}	
		
	}

	/*
	 * Swaps a questionnaire page's on-screen text between the standard and the regional language, and
	 * sets up voice-over playback when the page loads. Shared state lives in static fields of
	 * ClsDeclaration: the translation flag, font settings, the arrQre text table and
	 * ParentViewCollection, which holds one string map per question on the page. The arrays grid,
	 * gridHeader and lst are indexed by the same position t. onbtnTranslationclick finds each
	 * question's views through tags and copies in whichever language text was stored in their tags,
	 * then re-applies typeface, size and keyword highlighting. onLoadofVOPlay walks arrVOName with
	 * playerCounter, which starts at -1.
	 */
   
    /* (formType: declared above)
     * Compared below against 13, which forces the global view font sizes, and 14, which skips
     * voice-over setup entirely.
     */
  
	/* (grid: declared above)
	 * One body grid per question on the page, indexed like ParentViewCollection, so grid[t]
	 * belongs to the question whose layout carries the Integer tag t + 1.
	 */
	/* (gridHeader: declared above)
	 * Header grids indexed the same way as grid; the question types that read it expect scale or
	 * column labels there, tagged "sc1".."scN" or held as a view list in the grid's tag.
	 */
	RelativeLayout parentLayout;
	LinearLayout layout;
	/* (reglangDisplay: declared above)
	 * Passed unchanged to clsBase.ReplaceRotateStmt when rotated statements are re-rendered after
	 * a language switch.
	 */
	/* (lst: declared above)
	 * List views indexed by question position t; only the types that list options as grid rows use
	 * them.
	 */
    ClsBaseDesign clsBase;
    Button btnTranslation;
   
    /**
     * Keyword table rebuilt from each text just before that text is highlighted, so each table
     * holds only the keywords of the view being styled.
     */
    Hashtable<String, Integer> hsKeyWord;
    /* (mVOQname: declared above)
     * Key looked up in ClsDeclaration.hsVOQuestion to decide whether this page's voice-over plays
     * on its own or waits for the play button.
     */
  
    /* (playerCounter: declared above)
     * Index into arrVOName, starting at -1 so the first increment reads entry 0.
     */
    ArrayList<String> arrVOName;
    String VOName ="";
    /**
     * Read after getArrayOFVOFile runs; when false, no voice-over name is picked and no play
     * controls change.
     */
    boolean hasVOFile =false;
  
    /**
     * Picks the next voice-over name for the page and either starts playback at once or shows the
     * play button, depending on edit mode, testing mode and the question's hsVOQuestion entry.
     * Each call advances playerCounter, so calling it twice for one page moves on to the next
     * file.
     */
    private void onLoadofVOPlay()
	  {
    	 
		  // Form type 14 never touches voice-over state, and playerCounter does not move.
		  if(formType !=14)
		  {
		     // Runs before hasVOFile and arrVOName are read in the branches below.
		     getArrayOFVOFile();
		     // In edit mode the name is only advanced and stored; nothing plays and no buttons
		     // change.
		     if(ClsDeclaration.isInEditMode == true)
	         {
		    	 if(hasVOFile == true)
			     {
		    		 // From -1 this reads index 0; every call moves one entry on.
		    		 playerCounter=playerCounter+1;
		    		 VOName = arrVOName.get(playerCounter);
	             }
	         }
	         else
	         {
	        	 // Both operands of the single & are always evaluated. Voice-over only acts
	        	 // outside testing mode and when a file exists.
	        	 if(ClsDeclaration.mTestingMode == false & hasVOFile == true) 
		         {
		               // An empty hsVOQuestion entry for this question means play at once. Any
		               // other value leaves the user to start playback with btnVOStd.
		               if((ClsDeclaration.hsVOQuestion.get(mVOQname).equals("")))
		               {
		                   // The counter moves twice in this branch. Starting from -1, VOName is
		                   // read from index 0 and the counter ends at 1 before ONPlayVO(true)
		                   // runs.
		                   playerCounter=playerCounter+1;
		                   VOName = arrVOName.get(playerCounter);
		                   playerCounter=playerCounter+1;
		                   ONPlayVO(true);
		                   // 4 is View.INVISIBLE: Next and Previous are hidden but keep their
		                   // place in the layout while the auto-played voice-over runs.
		                   ClsDeclaration.gbtnNext.setVisibility(4);
		                   ClsDeclaration.gbtnPrevious.setVisibility(4);    
		               }
		               else
		               {
		                     // Manual-start path: one step forward, so from -1 VOName comes from
		                     // index 0 and the counter ends at 0.
		                     playerCounter=playerCounter+1;
		                     VOName = arrVOName.get(playerCounter);
		                     // The play button is shown with the play image so the user can start
		                     // this question's voice-over.
		                     btnVOStd.setVisibility(View.VISIBLE);
		                     btnVOStd.setImageResource(R.drawable.voplay);
		                     if(ClsDeclaration.gbtnNext.getVisibility() == View.VISIBLE)
		                     {
		                    	 ClsDeclaration.gbtnNext.setVisibility(View.VISIBLE);
		                     }
		                     // Previous stays visible only when showPrevious is "Y" and the button
		                     // was already visible; in every other case it is made invisible (4).
		                     if((ClsDeclaration.showPrevious.equals("Y")) & (ClsDeclaration.gbtnPrevious.getVisibility() == View.VISIBLE))
		                     {
		                    	 ClsDeclaration.gbtnPrevious.setVisibility(View.VISIBLE);
		                     }
		                     else
		                     {
		                    	 ClsDeclaration.gbtnPrevious.setVisibility(4);
		                     }
		
		               }
		        }
	        }
		  }
	  }
    
    
	  /**
	   * Flips ClsDeclaration.gblnTranslation and rewrites the visible text of every question on
	   * the current page into the newly chosen language. Each question's type in
	   * ParentViewCollection selects how its views are found: list rows, grid cells tagged by row
	   * and column, header labels, star labels, spinners, or the view lists stored in a multi-type
	   * grid's tags. Both language texts must already sit in the views' tags; this method only
	   * copies the chosen one back into place.
	   */
	  private void onbtnTranslationclick()
	  {
	    // Row 2 of arrQre, in the standard and regional columns, is parsed as the question font
	    // size for each language. A non-numeric cell throws NumberFormatException before anything
	    // changes.
	    int StdViewFntSize=Integer.parseInt(ClsDeclaration.arrQre[2][ClsDeclaration.standardLangCol]);
	    int RegViewFntSize=Integer.parseInt(ClsDeclaration.arrQre[2][ClsDeclaration.regcolumnnumber]);
	    // For form type 13 the global view sizes replace the row-2 values.
	    if(formType == 13)
	    {
	      StdViewFntSize=ClsDeclaration.standardViewFntSize;
	      RegViewFntSize=ClsDeclaration.regionalViewFntSize;
	    }
	    // The flag is flipped before any view changes, so every branch below reads the new
	    // language.
	    ClsDeclaration.gblnTranslation = !ClsDeclaration.gblnTranslation;
	    // The button names the language the user can switch to. After switching to regional (true)
	    // it shows stdLangName, and after switching back it shows regLangName.
	    if(!ClsDeclaration.gblnTranslation)
	    {
	      this.btnTranslation.setText(ClsDeclaration.regLangName);
	    }
	    else
	    {
	      this.btnTranslation.setText(ClsDeclaration.stdLangName);
	    }
	    // One pass per question on the page. With pgStartIndex 4 and pgEndIndex 6, t runs 0..2 and
	    // the question layouts are tagged 1..3.
	    for (int t = 0; t < ClsDeclaration.pgEndIndex - ClsDeclaration.pgStartIndex + 1; t++)
	    {
	      // QREStart is the question's first row in arrQre; the list branches add option offsets
	      // to it.
	      int qrsno = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(t).get("QREStart"));
	      int Ftype = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(t).get("FormType"));
	      try
	      {
	        // findViewWithTag compares with equals, so the tag must be an Integer object of value
	        // t + 1; a String "1" would not match.
	        LinearLayout mLinearLayout = (LinearLayout)this.parentLayout.findViewWithTag(Integer.valueOf(t + 1));
	        if (mLinearLayout != null)
	        {
	          TextView tvQues = (TextView)mLinearLayout.findViewWithTag("ques");
	          // The question text comes from the layout's own tags, txtQuesReg or txtQuesStd. The
	          // stored text turns each literal backslash-n pair into a real line break.
	          if (ClsDeclaration.gblnTranslation)
	          {
	            tvQues.setText(((String)mLinearLayout.getTag(R.string.txtQuesReg)).replace("\\n", "\n"));
	            if(ClsDeclaration.ApplyFont)
	           	 tvQues.setTypeface(ClsDeclaration.regionalFnt, 0);
	            tvQues.setTextSize(RegViewFntSize);
	          }
	          else
	          {
	            tvQues.setText(((String)mLinearLayout.getTag(R.string.txtQuesStd)).replace("\\n", "\n"));
	            if(ClsDeclaration.ApplyFont)
	            	tvQues.setTypeface(ClsDeclaration.standardFnt, 0);
	             tvQues.setTextSize(StdViewFntSize);
	          }
	          // Without rotation the question text is highlighted here. With rotation,
	          // ReplaceRotateStmt re-renders the rotated statements instead, and both of its calls
	          // pass the same arguments.
	          if(! ClsDeclaration.mRotateOn)
	          {
	              hsKeyWord = new Hashtable<String, Integer>();
	              hsKeyWord = getKeywordInstance(tvQues.getText().toString());
	              HighlightText(tvQues);
	          }
	          if(ClsDeclaration.mRotateOn)
	          {
	                   if(ClsDeclaration.gblnTranslation==true)
	                   {
	                	   clsBase.ReplaceRotateStmt(parentLayout,t+1,ClsDeclaration.gblnTranslation,reglangDisplay);
	                   }
	                   else
	                   {
	                	   clsBase.ReplaceRotateStmt(parentLayout,t+1,ClsDeclaration.gblnTranslation,reglangDisplay);
	                   }
	          }
	        }
	        // A rotation label tagged "Rotate" plus the question number, such as "Rotate2", is
	        // switched only when its target-language tag is set; otherwise it keeps its current
	        // text.
	        if (ClsDeclaration.mRotateOn) 
	        {
    	        TextView lblRotate = (TextView) parentLayout.findViewWithTag("Rotate" + (t + 1));
    	        if (lblRotate != null)
    	        {
    	            if (ClsDeclaration.gblnTranslation) 
    	            {
    	            	if(lblRotate.getTag(R.string.tagRotateReg) !=null)
    	                {
    	            		if(ClsDeclaration.ApplyFont)
    	            		    lblRotate.setTypeface(ClsDeclaration.regionalFnt, 0);
	                            lblRotate.setTextSize(ClsDeclaration.regionalFntSize);
	                            lblRotate.setText(lblRotate.getTag(R.string.tagRotateReg).toString());
    	                }
    	            } 
    	            else 
    	            {
    	            	 if(lblRotate.getTag(R.string.tagRotatestd) !=null)
	                    {
	                    	if(ClsDeclaration.ApplyFont)
	     	            		lblRotate.setTypeface(ClsDeclaration.standardFnt, 0);
	                         lblRotate.setTextSize(ClsDeclaration.standardFntSize);
	                         lblRotate.setText(lblRotate.getTag(R.string.tagRotatestd).toString());
	                   }
    	            }
    	         }
	          
	        }
	        
	     }
	     catch (Exception localExceptionQuestion)
	     {
	        // Any exception while updating the question text skips this question's option updates
	        // too, and the loop moves on to the next t.
	        continue;
	     }
	     // Types 9 and 8 keep their options as rows of lst[t]. Only the rows currently on screen
	     // exist as child views, so only those are rewritten.
	     if ((Ftype == 9) | (Ftype == 8))
	     {
	        GridView lstv = this.lst[t];
	        int first = lstv.getFirstVisiblePosition();
	        for (int k = 0; k < lstv.getChildCount(); k++)
	        {
	          // Child k is the (first + k)th adapter row, and its text is at arrQre row qrsno + k
	          // + first. With QREStart 40, first visible 5 and k 2, row 47 is read.
	          int ansno = qrsno + k + first;
	          String Ans = "";
	          if (ClsDeclaration.gblnTranslation) 
	          {
	            Ans = ClsDeclaration.arrQre[ansno][ClsDeclaration.regcolumnnumber];
	          }
	          else 
	          {
	            Ans = ClsDeclaration.arrQre[ansno][ClsDeclaration.standardLangCol];
	          }
	          // Type 9 rows hold the label in tvChkStandard and type 8 rows in tvimgStandard; each
	          // row is cast to RelativeLayout.
	          RelativeLayout ll = (RelativeLayout)lstv.getChildAt(k);
	          TextView tvStandard = null;
	          if (Ftype == 9)
	          {
	            tvStandard = (TextView)ll.findViewById(R.id.tvChkStandard);
	          }
	          else if (Ftype == 8)
	          {
	            tvStandard = (TextView)ll.findViewById(R.id.tvimgStandard);
	          }
	          tvStandard.setText(Ans.replace("\\n", "\n"));
	          if (!ClsDeclaration.gblnTranslation) 
	          {
	            // Option sizes come from the question's own stdFntSize and RegFntSize entries, not
	            // from the row-2 sizes read above.
	            tvStandard.setTextSize(Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("stdFntSize"))));
	            if(ClsDeclaration.ApplyFont)
	            {
	                tvStandard.setTypeface(ClsDeclaration.standardFnt);
	            }
	          }
	          else {
	            tvStandard.setTextSize(Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("RegFntSize"))));
	            if(ClsDeclaration.ApplyFont)
	            {
	                tvStandard.setTypeface(ClsDeclaration.regionalFnt);
	            }
	          }
	        }
	      }
	      else if (Ftype == 10)
	      {
	        // Type 10: a single-column grid with rows tagged "txt1".."txtN", and, when mViewZoom
	        // is "1", check boxes tagged "chk1".."chkN".
	        GridLayout mgrid = this.grid[t];
	        int rowCount = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("row")));
	        String gblnViewZoomEnabled = ClsDeclaration.ParentViewCollection.get(t).get("mViewZoom");
	        for (int r = 1; r <= rowCount; r++)
	        {
	          // Check-box labels are switched only when mViewZoom is "1"; otherwise no "chk" views
	          // are looked up.
	          if (gblnViewZoomEnabled.equals("1"))
	          {
	            View mSpinner = mgrid.findViewWithTag("chk" + r);
	            if (mSpinner != null) 
	            {
	              CheckBox chk = (CheckBox)mSpinner;
	              if (ClsDeclaration.gblnTranslation) 
	              {
	                chk.setText(chk.getTag(R.string.tagtextoptlang).toString());
	              }
	              else 
	              {
	                chk.setText(chk.getTag(R.string.tagtextopt).toString());
	              }
	            }
	          }
	          TextView tvStmt = (TextView)mgrid.findViewWithTag("txt" + r);
	          if (tvStmt != null)
	          {
	            String stmt = "";
	            if (ClsDeclaration.gblnTranslation)
	            {
	              // A missing tag becomes an empty string, so the statement is cleared rather than
	              // left in the old language.
	              stmt = (String)tvStmt.getTag(R.string.tagtextoptlang);
	              if (stmt == null) 
	              {
	                stmt = "";
	              }
	              if (!stmt.equals("")) 
	              {
	                stmt = stmt.replace("\\n", "\n");
	              }
	              tvStmt.setText(stmt);
	              if(ClsDeclaration.ApplyFont)
	            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
	              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
	              hsKeyWord = new Hashtable<String,Integer>();
	              hsKeyWord = getKeywordInstance(stmt);
	              HighlightText(tvStmt);
	            }
	            else
	            {
	              stmt = (String)tvStmt.getTag(R.string.tagtextopt);
	              if (stmt == null) {
	                stmt = "";
	              }
	              if (!stmt.equals(""))
	              {
	                stmt = stmt.replace("\\n", "\n");
	              }
	              tvStmt.setText(stmt);
	              if(ClsDeclaration.ApplyFont)
	            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
	              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
	              hsKeyWord = new Hashtable<String,Integer>();
	              hsKeyWord = getKeywordInstance(stmt);
	              HighlightText(tvStmt);
	            }
	          }
	        }
	      }
	      else if ((Ftype == 7) | (Ftype == 6) | (Ftype == 30))
	      {
	        // Types 7, 6 and 30: statements form the grid rows and scale labels sit in
	        // gridHeader[t].
	        GridLayout mgrid = this.grid[t];
	        int stmtStart = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("QREStart")));
	        int stmtEnd = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("QREEnd")));

	        int scStart = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("QREScStart")));
	        int scEnd = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("QREScEnd")));

	        int stmtCount = 0;
	        int scCount = 0;

	        // Both counts are end minus start. With QREStart 10 and QREEnd 14, rows
	        // "stmt0".."stmt3" are rewritten; with QREScStart 20 and QREScEnd 25, labels
	        // "sc1".."sc5".
	        stmtCount = stmtEnd - stmtStart;
	        scCount = scEnd - scStart;

	        // Statement tags are 0-based, unlike the 1-based "sc" header tags below.
	        for (int r = 0; r <= (stmtCount - 1); r++)
	        {
	          TextView tvStmt = (TextView)mgrid.findViewWithTag("stmt" + r);
	          if (tvStmt != null)
	          {
	            String stmt = "";
	            if (ClsDeclaration.gblnTranslation)
	            {
	              stmt = (String)tvStmt.getTag(R.string.txtStmtIdReg);
	              if (stmt == null) {
	                stmt = "";
	              }
	              stmt = stmt.replace("\\n", "\n");
	              tvStmt.setText(stmt);
	              if(ClsDeclaration.ApplyFont)
	            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
	              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
	              hsKeyWord = new Hashtable<String,Integer>();
		          hsKeyWord = getKeywordInstance(stmt);
		          HighlightText(tvStmt);
	            }
	            else
	            {
	              stmt = (String)tvStmt.getTag(R.string.txtStmtIdStd);
	              if (stmt == null) {
	                stmt = "";
	              }
	              stmt = stmt.replace("\\n", "\n");
	              tvStmt.setText(stmt);
	              if(ClsDeclaration.ApplyFont)
	            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
	              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
	              hsKeyWord = new Hashtable<String,Integer>();
	              hsKeyWord = getKeywordInstance(stmt);
	              HighlightText(tvStmt);
	            }
	          }
	        }
	        // Header labels get only text, typeface and highlighting; their size is left
	        // unchanged.
	        GridLayout mgridHeader = this.gridHeader[t];
	        for (int s = 1; s <= scCount ; s++)
	        {
	          TextView tvSC = (TextView)mgridHeader.findViewWithTag("sc" + s);
	          if (tvSC != null)
	          {
	            if (ClsDeclaration.gblnTranslation)
	            {
	            	  String sc =(String)tvSC.getTag(R.string.txtScIdReg);
	            	  tvSC.setText(sc);
	            	  if(ClsDeclaration.ApplyFont)
		            	  tvSC.setTypeface(ClsDeclaration.regionalFnt);
	            	  hsKeyWord = new Hashtable<String,Integer>();
	            	  hsKeyWord = getKeywordInstance(sc);
	            	  HighlightText(tvSC);
	            }
	            else
	            {
	            	 String sc = (String)tvSC.getTag(R.string.txtScIdStd);
	            	 tvSC.setText(sc);
	            	 if(ClsDeclaration.ApplyFont)
		            	tvSC.setTypeface(ClsDeclaration.standardFnt);
	            	 hsKeyWord = new Hashtable<String,Integer>();
	            	 hsKeyWord = getKeywordInstance(sc);
	            	 HighlightText(tvSC);
	            }
	          }
	        }
	      }
	      else if (Ftype == 1)
	      {
	        // Type 1: options come from the BinderDataImgCtrl adapter's datacollection, not from
	        // arrQre.
	        GridView lstv = this.lst[t];
	        int first = lstv.getFirstVisiblePosition();
	        BinderDataImgCtrl mAdapter=(BinderDataImgCtrl) lstv.getAdapter();
	        // Stores "1" or "0" under "Translate" in the adapter's parent data entry t. Only the
	        // rows already on screen are rewritten in the loop below.
	        if(ClsDeclaration.gblnTranslation)
	        {
	        	mAdapter.lstParentData.get(t).put("Translate", "1");
	        }
	        else
	        {
	        	mAdapter.lstParentData.get(t).put("Translate", "0");
	        }
	        for (int k = 0; k < lstv.getChildCount(); k++) 
	        {
	          RelativeLayout ll = (RelativeLayout)lstv.getChildAt(k);
	          // No QREStart offset is added here, because datacollection is indexed by adapter
	          // position: with first visible 3, child 0 reads entry 3.
	          int ansno = k + first;
	          if(ll!= null)
	          {
		          TextView tvStandard =(TextView) ll.findViewById(R.id.tvimgStandard);
		          String Ans = "";
		          int fontSize;
		          if (ClsDeclaration.gblnTranslation)
		          {
		            Ans = mAdapter.datacollection.get(ansno).get("optLang");
		            fontSize=Integer.parseInt(mAdapter.datacollection.get(ansno).get("RegFntSize"));
		            if(ClsDeclaration.ApplyFont)
			        	 tvStandard.setTypeface(ClsDeclaration.regionalFnt,1);
		          }
		          else
		          {
		            Ans = mAdapter.datacollection.get(ansno).get("opt");
		            fontSize=Integer.parseInt(mAdapter.datacollection.get(ansno).get("stdFntSize"));
		            if(ClsDeclaration.ApplyFont)
		            	 tvStandard.setTypeface(ClsDeclaration.standardFnt,0);
		          }
		          tvStandard.setText(Ans);
		          hsKeyWord = new Hashtable<String,Integer>();
	    	      hsKeyWord = getKeywordInstance(Ans);
	    	      clsBase.HighlightText(tvStandard,hsKeyWord);
		          tvStandard.setTextSize(fontSize);
	          }
	        }
	      }
	      else if (Ftype == 15)
	       {

             // Type 15: star labels are found from the whole page, tagged "Star" + question number
             // + ":" + row. For t = 1 and QREStart 10 to QREEnd 13 they are "Star2:1".."Star2:3".
             int stmtStart = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("QREStart")));
             int stmtEnd = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("QREEnd")));
	            for (int r = 0; r < (stmtEnd - stmtStart) ; r++)
	            {
		              TextView tvStar =(TextView)parentLayout.findViewWithTag("Star" + (t+ 1) + ":" + (r+1));
		              if(tvStar!= null)
		              {
		                  String lblStar="";
		                  int fontsize;
		                  if(ClsDeclaration.gblnTranslation)
		                  {
		                       lblStar=tvStar.getTag(R.string.tagStarBrandReg).toString();
		                       if(ClsDeclaration.ApplyFont)
		                    	   tvStar.setTypeface(ClsDeclaration.regionalFnt,1);
		                       // Each star label keeps its own size in tags; a missing or
		                       // non-numeric tag throws and ends the method, since this part is
		                       // outside the try block.
		                       fontsize=Integer.parseInt(tvStar.getTag(R.string.tagRegFntSize).toString());
		                  }
		                  else
		                  {
		                    lblStar=tvStar.getTag(R.string.tagStarBrandStd).toString();
		                   if(ClsDeclaration.ApplyFont)
		                	   tvStar.setTypeface(ClsDeclaration.standardFnt,0);
		                   fontsize=Integer.parseInt(tvStar.getTag(R.string.tagStdFntSize).toString());
		                  }
		                  tvStar.setText(lblStar);
		              	  tvStar.setTextSize(fontsize);
		              }
	             }
	       }
	      else if (Ftype ==22 )
	      {
	        // Type 22: like type 10, but when zoomed each row has one check box per column, tagged
	        // "chk" + row + ":" + column, such as "chk2:3". These texts are not re-highlighted.
	        GridLayout mgrid = this.grid[t];
	        int rowCount = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("row")));
	        int ColCount = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("column")));
	        String gblnViewZoomEnabled = ClsDeclaration.ParentViewCollection.get(t).get("mViewZoom");
	        for (int r = 1; r <= rowCount; r++)
	        {
	          if (gblnViewZoomEnabled.equals("1"))
	          {
		          for (int c = 1; c <= ColCount; c++) 
		          {
		               View mSpinner = mgrid.findViewWithTag("chk"+r + ":" + c );
		                    if (mSpinner != null) 
		                    {
		                      CheckBox chk = (CheckBox)mSpinner;
		                      if (ClsDeclaration.gblnTranslation) 
		                      {
		                        chk.setText(chk.getTag(R.string.tagtextoptlang).toString());
		                      }
		                      else 
		                      {
		                        chk.setText(chk.getTag(R.string.tagtextopt).toString());
		                      }
		                    }
		          }
	          }
	          TextView tvStmt = (TextView)mgrid.findViewWithTag("txt" + r );
	          if (tvStmt != null)
	          {
	            String stmt = "";
	            if (ClsDeclaration.gblnTranslation)
	            {
	              stmt = (String)tvStmt.getTag(R.string.tagtextoptlang);
	              if (stmt == null) 
	              {
	                stmt = "";
	              }
	              if (!stmt.equals("")) 
	              {
	                stmt = stmt.replace("\\n", "\n");
	              }
	              tvStmt.setText(stmt);
	              if(ClsDeclaration.ApplyFont)
	            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
	              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
	            
	            }
	            else
	            {
	              stmt = (String)tvStmt.getTag(R.string.tagtextopt);
	              if (stmt == null) {
	                stmt = "";
	              }
	              if (!stmt.equals(""))
	              {
	                stmt = stmt.replace("\\n", "\n");
	              }
	              tvStmt.setText(stmt);
	              if(ClsDeclaration.ApplyFont)
	            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
	              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
	            
	            }
	          }
	        }
	      }
	      else if((Ftype ==23 ) | (Ftype == 24))
	      {
	        // Types 23 and 24: row labels "txt1".."txtN", then column labels "txtsc1".."txtscM",
	        // in the same grid and with no highlighting.
	        GridLayout mgrid = this.grid[t];
	        int rowCount = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("row")));
	        int ColCount = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("column")));
	        for (int r = 1; r <= rowCount; r++)
	        {
	        	TextView tvStmt = (TextView)mgrid.findViewWithTag("txt" + r );
		        if (tvStmt != null)
		        {
		            String stmt = "";
		            if (ClsDeclaration.gblnTranslation)
		            {
		              stmt = (String)tvStmt.getTag(R.string.tagtextoptlang);
		              if (stmt == null) 
		              {
		                stmt = "";
		              }
		              if (!stmt.equals("")) 
		              {
		                stmt = stmt.replace("\\n", "\n");
		              }
		              tvStmt.setText(stmt);
		              if(ClsDeclaration.ApplyFont)
		            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
		              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
		            }
		            else
		            {
		              stmt = (String)tvStmt.getTag(R.string.tagtextopt);
		              if (stmt == null) {
		                stmt = "";
		              }
		              if (!stmt.equals(""))
		              {
		                stmt = stmt.replace("\\n", "\n");
		              }
		              tvStmt.setText(stmt);
		              if(ClsDeclaration.ApplyFont)
		            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
		              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
		            }
		        }
	        }
	        for (int c = 1; c <= ColCount; c++) 
	        {
	            TextView tvStmt = (TextView)mgrid.findViewWithTag("txtsc" + c );
		        if (tvStmt != null)
		        {
		            String stmt = "";
		            if (ClsDeclaration.gblnTranslation)
		            {
		              stmt = (String)tvStmt.getTag(R.string.tagtextoptlang);
		              if (stmt == null) 
		              {
		                stmt = "";
		              }
		              if (!stmt.equals("")) 
		              {
		                stmt = stmt.replace("\\n", "\n");
		              }
		              tvStmt.setText(stmt);
		              if(ClsDeclaration.ApplyFont)
		            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
		              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
		            
		            }
		            else
		            {
		              stmt = (String)tvStmt.getTag(R.string.tagtextopt);
		              if (stmt == null) {
		                stmt = "";
		              }
		              if (!stmt.equals(""))
		              {
		                stmt = stmt.replace("\\n", "\n");
		              }
		              tvStmt.setText(stmt);
		              if(ClsDeclaration.ApplyFont)
		            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
		              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
		            
		            }
		        }
	        }
	      }
	      else if(Ftype == 25) // Drop Down
	      {
	          
	    	  //For Question & Subcolumn
	    	  GridLayout mgrid5 = this.grid[t];
		      // The existing comment calls type 25 a drop-down type. Row and column labels are
		      // rewritten as for types 23 and 24, then each cell's spinner is rebuilt.
		      int rowCount5 = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("row")));
		      int ColCount5 = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("column")));
		      
		      for (int r = 1; r <= rowCount5; r++)
		      {
		        	TextView tvStmt = (TextView)mgrid5.findViewWithTag("txt" + r );
			        if (tvStmt != null)
			        {
			            String stmt = "";
			            if (ClsDeclaration.gblnTranslation)
			            {
			              stmt = (String)tvStmt.getTag(R.string.tagtextoptlang);
			              if (stmt == null) 
			              {
			                stmt = "";
			              }
			              if (!stmt.equals("")) 
			              {
			                stmt = stmt.replace("\\n", "\n");
			              }
			              tvStmt.setText(stmt);
			              if(ClsDeclaration.ApplyFont)
			            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
			              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
			            }
			            else
			            {
			              stmt = (String)tvStmt.getTag(R.string.tagtextopt);
			              if (stmt == null) {
			                stmt = "";
			              }
			              if (!stmt.equals(""))
			              {
			                stmt = stmt.replace("\\n", "\n");
			              }
			              tvStmt.setText(stmt);
			              if(ClsDeclaration.ApplyFont)
			            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
			              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
			            }
			        }
	            }
		            for (int c = 1; c <= ColCount5; c++) 
			        {   
			            TextView tvStmt = (TextView)mgrid5.findViewWithTag("txtsc" + c );
				        if (tvStmt != null)
				        {
				            String stmt = "";
				            if (ClsDeclaration.gblnTranslation)
				            {
				              stmt = (String)tvStmt.getTag(R.string.tagtextoptlang);
				              if (stmt == null) 
				              {
				                stmt = "";
				              }
				              if (!stmt.equals("")) 
				              {
				                stmt = stmt.replace("\\n", "\n");
				              }
				              tvStmt.setText(stmt);
				              if(ClsDeclaration.ApplyFont)
				            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
				              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
				            
				            }
				            else
				            {
				              stmt = (String)tvStmt.getTag(R.string.tagtextopt);
				              if (stmt == null) {
				                stmt = "";
				              }
				              if (!stmt.equals(""))
				              {
				                stmt = stmt.replace("\\n", "\n");
				              }
				              tvStmt.setText(stmt);
				              if(ClsDeclaration.ApplyFont)
				            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
				              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
				            
				            }
				        }
			      }
	    	  
	    	 //FOR SPINNERS
		          
		      GridLayout mgrid6=this.grid[t];
		      // row and column are parsed again from the same map, so these equal rowCount5 and
		      // ColCount5.
		      int rowCount6 = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("row")));
		      int ColCount6 = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("column")));
		  	  for (int r = 1; r <= rowCount6; r++)
		        {
		        	for (int c = 1; c <= ColCount6; c++) 
			        {
		    	      // Each cell is a LinearLayout tagged "linSpin" + row + ":" + column that
		    	      // holds a spinner tagged "Spin" plus the same suffix; a missing cell is
		    	      // skipped.
		    	      LinearLayout ll=(LinearLayout)mgrid6.findViewWithTag("linSpin" + r +":" +c);
		    	      if(ll!=null)
		    	      {
		    	    	  Spinner spn = (Spinner)ll.findViewWithTag("Spin"+ r +":" +c);
		    	    	  // A new adapter resets the selection, so the position is saved first and
		    	    	  // restored after setAdapter. Both tagged lists must have the same length
		    	    	  // and order, or the restored index points at a different or missing
		    	    	  // entry.
		    	    	  int selectedItem = spn.getSelectedItemPosition();
		    	    	  ArrayList<String> Items = new ArrayList<String>();
		    	    	  if (ClsDeclaration.gblnTranslation) 
				          {
		    	    		  Items = (ArrayList<String>)spn.getTag(R.string.tagtextoptlang);
				          }
				          else
				          {
				        	  Items = (ArrayList<String>)spn.getTag(R.string.tagtextopt);
				          }
		    	    	  ArrayAdapter adapterSpinner = new ArrayAdapter(this, android.R.layout.simple_list_item_1, Items);
		    	    	  spn.setAdapter(adapterSpinner);
		    	    	  spn.setSelection(selectedItem);
		    	      }
			        }
		        }
	      }
	      else if(Ftype == 26) // Multi Type
	      {
              // Type 26, called multi type in the existing comment, stores its views in tags. The
              // grid's tagtextopt holds a map of question layouts, gridHeader's holds a list of ID
              // labels, and the grid's tagCellType holds a list of cell views.
              GridLayout mgrid = this.grid[t];
	          HashMap<String, RelativeLayout> hsLayoutCollection = (HashMap<String, RelativeLayout>) mgrid.getTag(R.string.tagtextopt);
	    	  for(int p=0;p< ClsDeclaration.MultiTypeGridQuestions.size();p++)
	          {
	           
        	   // Each key in the shared MultiTypeGridQuestions list must be in this grid's map; a
        	   // missing key yields null and the findViewWithTag call throws.
        	   RelativeLayout rl=(RelativeLayout)hsLayoutCollection.get(ClsDeclaration.MultiTypeGridQuestions.get(p));
	           
	           TextView txtQues=(TextView)rl.findViewWithTag("QuestionLabel");
	        	            
	           if(txtQues!=null)
	           {
	                  String Stdq="";
	                  String Regq="";
	                  
	                  // toString() throws if the tag is absent, so each label needs both language
	                  // tags set. The null check that follows never sees null.
	                  Stdq=txtQues.getTag(R.string.tagtextopt).toString();
	                  if (Stdq == null) 
	                  {
	                    Stdq = "";
	                  }
	                  Regq=txtQues.getTag(R.string.tagtextoptlang).toString();
	                  if (Regq == null) 
	                  {
	                    Regq = "";
	                  }
	                  if(ClsDeclaration.gblnTranslation)
	                  {
	                        hsKeyWord = new Hashtable<String,Integer>();
	                        hsKeyWord = getKeywordInstance(Regq);
	                      txtQues.setText(Regq);
	                      // Question labels use the row-2 sizes, or the global view sizes for form
	                      // type 13, chosen at the top.
	                      txtQues.setTextSize(RegViewFntSize);
	                  }
	                  else
	                  {
	                        hsKeyWord = new Hashtable<String,Integer>();
	                        hsKeyWord = getKeywordInstance(Stdq);
	                      txtQues.setText(Stdq);
	                      txtQues.setTextSize(StdViewFntSize);
	                  }
	                  clsBase.HighlightText(txtQues,hsKeyWord);

	                  
	           }
	          }
  	    	
	          GridLayout mHeaderGrid=this.gridHeader[t];
              // The same tag key holds a different object on the header grid, a list of views,
              // than it does on the labels, which hold strings.
              ArrayList<View> lstIDLabels=(ArrayList<View>)mHeaderGrid.getTag(R.string.tagtextopt);

              for(int s=0; s <lstIDLabels.size();s++ )
              {
                       TextView tvID = (TextView)lstIDLabels.get(s);
                       if(tvID != null)
                       {
                             String Stdq="",Regq="";
	                         Stdq = tvID.getTag(R.string.tagtextopt).toString();
	                         if (Stdq == null) 
	                         {
	                           Stdq = "";
	                         }
	                         Regq=tvID.getTag(R.string.tagtextoptlang).toString();
	                         if (Regq == null) 
	                         {
	                           Regq = "";
	                         }
	                         if(ClsDeclaration.gblnTranslation)
	                         {
	                               hsKeyWord = new Hashtable<String,Integer>();
	                               hsKeyWord = getKeywordInstance(Regq);
	                             tvID.setText(Regq);
	                             tvID.setTextSize(RegViewFntSize);
	                         }
	                         else
	                         {
	                               hsKeyWord = new Hashtable<String,Integer>();
	                               hsKeyWord = getKeywordInstance(Stdq);
	                             tvID.setText(Stdq);
	                             tvID.setTextSize(StdViewFntSize);
	                         }
	                         clsBase.HighlightText(tvID,hsKeyWord);
	                     
	                   }
               }
               
            
       	        GridLayout mGrid=this.grid[t];
                ArrayList<View> chlds=new ArrayList<View>();
                // Every cell view in this list carries its own tagCellType string, which picks how
                // it is switched; cells with any other type are left unchanged.
                chlds=(ArrayList<View>)mGrid.getTag(R.string.tagCellType);
            	
            	 for(int s=0; s <chlds.size();s++ )

                 {
                 View view = (View)chlds.get(s);
             	 String CellType=view.getTag(R.string.tagCellType).toString();
    	       	// Cells of type "25" are cast to Spinner and rebuilt like the type 25 spinners,
    	       	// and also get the single-choice drop-down layout.
    	       	if (CellType.equals("25"))
    	            {
    	              Spinner mSpinner = (Spinner)view;
    	              int selectedPosition = mSpinner.getSelectedItemPosition();
    	              ArrayList<String> Items = new ArrayList<String>();
    	              if (ClsDeclaration.gblnTranslation) 
    		          {
    	            	  Items =(ArrayList<String>) mSpinner.getTag(R.string.tagtextoptlang);
    		          }
    		          else
    		          {
    		        	  Items = (ArrayList<String>) mSpinner.getTag(R.string.tagtextopt);
    		          }
    	              ArrayAdapter adapterSpinner = new ArrayAdapter(this, android.R.layout.simple_list_item_1, Items);
    	              adapterSpinner.setDropDownViewResource(android.R.layout.select_dialog_singlechoice); 
    	              mSpinner.setAdapter(adapterSpinner);
    	              mSpinner.setSelection(selectedPosition);
    	              
    	            
    	            }
    	            else if(CellType.equals("29"))
    	            {
    	              // Cells of type "29" are TextViews whose text is replaced straight from the
    	              // language tag, with no font, size or highlighting change.
    	              TextView tvStmt=(TextView)view;
    	              String stmt = tvStmt.getText().toString();
    	               {
    		              if (ClsDeclaration.gblnTranslation)
    		              {
    		                stmt = tvStmt.getTag(R.string.tagtextoptlang).toString();
    		                tvStmt.setText(stmt);
    		              }
    		              else
    		              {
    		                stmt = tvStmt.getTag(R.string.tagtextopt).toString();
    		                tvStmt.setText(stmt);
    		              }
    	               }
    	            }
       }

      }
    }
  }

	/*
	 * Drives one survey screen. Question text written with paired inline markers is turned into styled
	 * spans. Forward navigation checks selection and validation, saves each question, runs the quota
	 * check against an XML quota file, and then moves on or raises an alert. Backward navigation saves
	 * the page, records the interview length and restores the previous page start from a stack. Most
	 * page and interview state lives in static ClsDeclaration fields shared with the rest of the
	 * program, so the order of updates to pgStartIndex, pgno and the stacks matters.
	 */
	/* (AutoRec: declared above)
	 * Set to "1" when question-wise recording is on for this form; onPreviousClick then stops that
	 * recording before it leaves the page.
	 */
	/**
	 * Fields[0] is looked up in hsQuotaCodeWidthRow, and Values[0] is split by that width into the
	 * codes checked against quotas.
	 */
	String[] Fields;
	String[] Values;
	/**
	 * alertId picks the dialog that ShowAlertDialog shows: 1 after failed validation, 2 for a
	 * missing selection or a refused quota, 5 for a reached quota the user may still accept.
	 */
	int alertId = 0, preViewId = 0;
	ClsRotation clsRotate;
	long timeAfter;

	/* (hsKeyWord: declared above)
	 * Maps a marker kind plus its per-kind count (such as "#1" or "b2") to that pair's position
	 * among all marker pairs in the raw text; HighlightText reads it to correct span offsets.
	 */

	/**
	 * Scans the raw text left to right, and for each opening marker ("##", "#b", "#u" or "#r")
	 * counts both the marker's own kind and all pairs together. For "a#bx#b c##y##" it yields
	 * b1->1 and #1->2. Any '#' followed by another character is skipped one character at a time.
	 */
	private Hashtable<String, Integer> getKeywordInstance(String testStr) {
		Hashtable<String, Integer> hshValues = new Hashtable<String, Integer>();
		int cntKeyWordInstance = 0, no_Instance_of_hash = 0, no_Instance_of_b = 0, no_Instance_of_u = 0, no_Instance_of_r = 0;
		String testIn = "";

		if (testStr.contains("#")) {
			testIn = testStr;
			no_Instance_of_hash = no_Instance_of_b = no_Instance_of_u = no_Instance_of_r = 0;
			while (testIn != "") {
				String keyMarker = "";
				int i = testIn.indexOf("#");
				if (i == -1)
					break;
				// The two characters starting at the '#' decide the marker kind.
				keyMarker = testIn.substring(i, i + 2);

				if (keyMarker.equals("##")) {
					no_Instance_of_hash++;
					cntKeyWordInstance++;
					hshValues.put("#" + no_Instance_of_hash, cntKeyWordInstance);
					// After the opening marker is cut off, the search for the matching closing
					// marker runs on the rest, and scanning resumes past it; when nothing is left,
					// the loop ends.
					testIn = testIn.substring(i + 2);
					i = testIn.indexOf("##") + 1;
					if ((i + 2) < testIn.length()) {
						testIn = testIn.substring(i + 2);
					} else {
						testIn = "";
					}
				} else if (keyMarker.equals("#b")) {
					no_Instance_of_b++;
					cntKeyWordInstance++;
					hshValues.put("b" + no_Instance_of_b, cntKeyWordInstance);
					testIn = testIn.substring(i + 2);
					i = testIn.indexOf("#b") + 1;
					if ((i + 2) < testIn.length()) {
						testIn = testIn.substring(i + 2);
					} else {
						testIn = "";
					}
				} else if (keyMarker.equals("#u")) {
					no_Instance_of_u++;
					cntKeyWordInstance++;
					hshValues.put("u" + no_Instance_of_u, cntKeyWordInstance);
					testIn = testIn.substring(i + 2);
					i = testIn.indexOf("#u") + 1;
					if ((i + 2) < testIn.length()) {
						testIn = testIn.substring(i + 2);
					} else {
						testIn = "";
					}
				} else if (keyMarker.equals("#r")) {
					no_Instance_of_r++;
					cntKeyWordInstance++;
					hshValues.put("r" + no_Instance_of_r, cntKeyWordInstance);
					testIn = testIn.substring(i + 2);
					i = testIn.indexOf("#r") + 1;
					if ((i + 2) < testIn.length()) {
						testIn = testIn.substring(i + 2);
					} else {
						testIn = "";
					}
				} else {
					// not a keyword marker: skip this '#'
					testIn = testIn.substring(i + 1);
				}
			}
		}
		return hshValues;
	}

	/**
	 * Adds spans to the displayed text. Yellow background marks "##" pairs, bold marks "#b" pairs,
	 * bold, underline and maroon text mark "#u" pairs, and a coloured background with bold white
	 * text marks "#r" pairs. Each pass walks the raw text and tracks the raw offset of the current
	 * marker. It expects hsKeyWord to hold the ordinals from getKeywordInstance for this same raw
	 * text.
	 */
	private void HighlightText(TextView tv) {
		int no_instance_of_keyword = 0;
		String strKeyword = "";
		int start = 0, end = 0, no_keyword = 0;
		String completeStr = tv.getText().toString();
		// Every marker is two characters and is removed from the displayed text, so each earlier
		// pair shifts later offsets left by four.
		completeStr = completeStr.replace("##", "");
		completeStr = completeStr.replace("#b", "");
		completeStr = completeStr.replace("#u", "");
		completeStr = completeStr.replace("#r", "");

		Spannable sb = new SpannableString(completeStr);

		if (tv.getText().toString().contains("##")) {
			no_instance_of_keyword = 0;
			no_keyword = 0;
			String strTemp = tv.getText().toString();
			while (strTemp != "") {
				start = strTemp.indexOf("##");
				if (start < 0) {
					break;
				}
				// Tracks the absolute raw offset of this opening marker, since strTemp is cut
				// after each pair.
				no_instance_of_keyword = no_instance_of_keyword + start;
				strKeyword = strTemp.substring(start + 2);
				end = strKeyword.indexOf("##");
				if (start == -1 || end == -1) {
					break;
				}
				no_keyword++;
				int keywordpos = 0;
				keywordpos = hsKeyWord.get("#" + no_keyword);

				int g = 4;
				// The raw offset is moved into stripped-text coordinates by removing four
				// characters per earlier pair of any kind. For "ab##cd##ef", the start is 2 and
				// the ordinal is 1, giving span 2..4, which is "cd" in "abcdef".
				int startIndex = no_instance_of_keyword - ((keywordpos - 1) * g);
				int endIndex = startIndex + end;
				Object HighliteColor = new BackgroundColorSpan(Color.YELLOW);
				sb.setSpan(HighliteColor, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Moves the raw offset past the text and the closing marker, ready for the next
				// opening marker.
				no_instance_of_keyword = no_instance_of_keyword + end + g;

				strTemp = strKeyword.substring(end + 2);
			}
		}

		// The bold pass is skipped whenever "##b" occurs, because the "#b" search would match
		// inside a "##" marker followed by b; "#u" and "#r" use the same guard.
		if (tv.getText().toString().contains("#b")
				& (!tv.getText().toString().contains("##b"))) {
			no_instance_of_keyword = 0;
			no_keyword = 0;
			start = 0;
			int endIndex, startIndex;
			String strTemp = tv.getText().toString();
			while (strTemp.trim() != "") {
				start = strTemp.indexOf("#b");
				if (start < 0) {
					break;
				}
				no_instance_of_keyword = no_instance_of_keyword + start;
				strKeyword = strTemp.substring(start + 2);
				end = strKeyword.indexOf("#b");
				if (start == -1 || end == -1) {
					break;
				}
				no_keyword++;

				int g = 4;
				startIndex = no_instance_of_keyword - ((hsKeyWord.get("b" + no_keyword) - 1) * g);
				endIndex = startIndex + end;

				Object bi = new StyleSpan(android.graphics.Typeface.BOLD);
				sb.setSpan(bi, startIndex, endIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				no_instance_of_keyword = no_instance_of_keyword + end + g;
				strTemp = strKeyword.substring(end + 2);

			}
		}
		if (tv.getText().toString().contains("#u")
				& (!tv.getText().toString().contains("##u"))) {
			int endIndex, startIndex;
			no_instance_of_keyword = 0;
			no_keyword = 0;
			start = 0;
			String strTemp = tv.getText().toString();
			while (strTemp != "") {
				start = strTemp.indexOf("#u");
				if (start < 0) {
					break;
				}
				no_instance_of_keyword = no_instance_of_keyword + start;
				strKeyword = strTemp.substring(start + 2);
				end = strKeyword.indexOf("#u");
				if (start == -1 || end == -1) {
					break;
				}
				no_keyword++;

				int g = 4;
				startIndex = no_instance_of_keyword - ((hsKeyWord.get("u" + no_keyword) - 1) * g);
				endIndex = startIndex + end;
				// The same range gets three spans, for bold, underline and the maroon foreground
				// from resources.
				Object bi = new StyleSpan(android.graphics.Typeface.BOLD);
				sb.setSpan(bi, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				Object Hu = new UnderlineSpan();
				sb.setSpan(Hu, startIndex, endIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				Object Hu1 = new ForegroundColorSpan(getResources().getColor(R.color.cMaroon));
				sb.setSpan(Hu1, startIndex, endIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);				
				no_instance_of_keyword = no_instance_of_keyword + end + g;
				strTemp = strKeyword.substring(end + 2);

			}
		}
		if (tv.getText().toString().contains("#r")
				& !tv.getText().toString().contains("##r")) {
			no_instance_of_keyword = 0;
			no_keyword = 0;
			String strTemp = tv.getText().toString();
			while (strTemp != "") {
				start = strTemp.indexOf("#r");
				if (start < 0) {
					break;
				}
				no_instance_of_keyword = no_instance_of_keyword + start;
				strKeyword = strTemp.substring(start + 2);
				end = strKeyword.indexOf("#r");
				if (start == -1 || end == -1) {
					break;
				}
				no_keyword++;
				int g = 4;

				int startIndex = no_instance_of_keyword - ((hsKeyWord.get("r" + no_keyword) - 1) * g);
				int endIndex = startIndex + end;
				// A fixed RGB background, bold and a white foreground are layered on the same
				// range.
				Object Hr = new BackgroundColorSpan(Color.rgb(0x51, 0x8e, 0xd8));
				sb.setSpan(Hr, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				Object bi = new StyleSpan(android.graphics.Typeface.BOLD);
				sb.setSpan(bi, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				Hr = new ForegroundColorSpan(Color.WHITE);
				sb.setSpan(Hr, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				no_instance_of_keyword = no_instance_of_keyword + end + g;
				strTemp = strKeyword.substring(end + 2);

			}
		}
		// The view now holds marker-free text, so a second call on the same view finds no markers.
		tv.setText(sb);
	}

	/**
	 * On a normal page, checks each question in order and stops at the first missing selection or
	 * failed validation. Otherwise it saves the question and runs onNext and its quota check,
	 * stopping there too when either refuses, then either opens the next screen or shows the alert
	 * chosen by alertId. On the last activity it stops all recording and opens the Thanks screen
	 * instead.
	 */
	private void onNextClick() {
		if (!ClsDeclaration.blnLastActivity) {
			int i = 0;
			boolean invalid = false, blnAns = false;
			// index of the last question processed completely
			int lastIndex = 0;

			/************ For Validation *******************/
			for (i = 0; ; i++) {
				// Once every question on the page is done, i is reset to the last processed index
				// so ShowAlertDialog receives a valid question.
				if (i >= ClsDeclaration.pgEndIndex
						- ClsDeclaration.pgStartIndex + 1) {
					i = lastIndex;
					break;
				}
				// The alert texts are set again for each question, in fixed English or through
				// getalertMsg when multi-language alerts are on.
				if (!ClsDeclaration.isMulti_lang_alert) {
					ClsDeclaration.selectionMsg = "Please select/enter proper option to proceed";
				} else {
					ClsDeclaration.selectionMsg = getalertMsg(1, "");
				}
				if (!ClsDeclaration.isMulti_lang_alert) {
					ClsDeclaration.terminateMsg = "Do you want to terminate?";
				} else {
					ClsDeclaration.terminateMsg = getalertMsg(2, "");
				}

				/************ For Selection *******************/
				blnAns = checkForSelection(i);
				boolean snrCond = false;
				// For a question marked for recording, a non-empty recording path in
				// arrRecord[i][1] counts as an answer and clears the missing-selection result.
				if (ClsDeclaration.ParentViewCollection.get(i).get("Recording")
						.equals("1")) {
					snrCond = true;

					// A null path is turned into "" so the equals checks here and after the quota
					// block cannot meet null.
					if (ClsAudioRecording.arrRecord[i][1] == null) {
						ClsAudioRecording.arrRecord[i][1] = "";
					}
					if (blnAns && !ClsAudioRecording.arrRecord[i][1].equals("")) {
						blnAns = false;
					}
				}

				if (blnAns) {
					alertId = 2;
					break;
				}
				/************ End Selection *******************/

				/************ For Validation *******************/
				invalid = checkForValidation(i);
				// A visible terminate view forces the validation alert whatever checkForSelection
				// and checkForValidation returned.
				if (ClsUdaan.tvTerminate.getVisibility() == View.VISIBLE)
					invalid = true;

				if (invalid) {
					alertId = 1;
					break;
				}

				/************ End Validation *******************/

				onSave(i);
				// The answer is saved before onNext runs, and blnAns now holds onNext's result,
				// which the quota block may override.
				blnAns = onNext(i);

				/**************** Quota CHECK ************************/

				if (ClsDeclaration.isQuotaCheckOn) {
					String tagName = "";
					ClsQuotaCondtion obj = new ClsQuotaCondtion();
					// Column 39 of the current form's routing row holds the quota routing number;
					// when it is empty, no quota check happens.
					String rno = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][39];
					if (rno == null)
						rno = "";
					if (!rno.equals("")) {
						// Values[0] may hold several codes of a fixed width; each code builds its
						// own tag, "RouNoTagCode" + routing number + code.
						int len1 = ClsDeclaration.hsQuotaCodeWidthRow.get(Fields[0]);
						HashMap val = clsFn.splittingByCodewidth(
								Values[0], len1);

						for (int j = 1; j <= val.size(); j++) {
							tagName = "RouNoTagCode" + rno
									+ ((String) val.get("" + j));
							QuotaModelClass qObj1 = ClsDeclaration.hsQuotaRow.get(tagName);

							// The current tag and count are reset for every code, so they never
							// carry over from an earlier code.
							ClsDeclaration.quotatagName = "";
							ClsDeclaration.quotaDoneCnt = 0;

							if (qObj1 != null) {
								try {
									DocumentBuilderFactory dbf = DocumentBuilderFactory
											.newInstance();
									DocumentBuilder db = dbf
											.newDocumentBuilder();
									Document doc = db.parse(new File(
											ClsDeclaration.quotaPath));
									ClsDeclaration.quotatagName = tagName;
									boolean blnCondition = obj
											.quotaCondition(qObj1.getXmlQry());

									// A quota already marked done goes straight to the allow flag.
									// With "yes" the user may continue through alert 5; any other
									// value refuses with alert 2.
									if (qObj1.getDone().equals("1")) {
										// Yes keeps the count already in the quota file, as for a
										// full quota below.
										NodeList nlDone = doc.getElementsByTagName(tagName);
										if (nlDone.getLength() > 0) {
											NodeList nlDoneCnt = ((Element) nlDone.item(0))
													.getElementsByTagName("XmlDataCnt");
											if (nlDoneCnt.getLength() > 0
													&& !nlDoneCnt.item(0).getTextContent().equals(""))
												ClsDeclaration.quotaDoneCnt = Integer
														.parseInt(nlDoneCnt.item(0).getTextContent());
										}
										boolean allow = false;

										String allowVal = qObj1.getAllow();
										if (allowVal.equalsIgnoreCase("yes"))
											allow = true;
										else if (allowVal
												.equalsIgnoreCase("no"))
											allow = false;

										if (!allow) {
											ClsDeclaration.selectionMsg = "Already achieved quota for "
													+ qObj1.getTagTxt()
													+ " .Please unselect the option.";
											alertId = 2;
											blnAns = true;
											break;
										} else {
											ClsDeclaration.selectionMsg = "Already achieved quota for "
													+ qObj1.getTagTxt()
													+ " .Do you want to still allow to continue?";
											blnAns = true;
											alertId = 5;
											blnAns = true;
										}

									} else {

										if (blnCondition) {

											// The current count is the text of the XmlDataCnt
											// child under the first element named after the tag;
											// when that element or child is absent, the count is
											// 0.
											NodeList childNodes = doc
													.getElementsByTagName(tagName);
											String CurrentCnt = null;

											if (childNodes.getLength() > 0) {
												for (int k = 0; k < childNodes
														.item(0)
														.getChildNodes()
														.getLength(); k++) {
													Node child = childNodes
															.item(0)
															.getChildNodes()
															.item(k);
													String strNodeName = child
															.getNodeName();
													if (strNodeName
															.equals("XmlDataCnt")) {
														CurrentCnt = child
																.getTextContent()
																.toString();
													}
												}
											}
											if (CurrentCnt == null)
												CurrentCnt = "";
											int CurrentCount = 0;
											if (CurrentCnt.equals("")) {
												CurrentCount = 0;
											} else {
												CurrentCount = Integer
														.parseInt(CurrentCnt);
											}
											ClsDeclaration.quotaDoneCnt = CurrentCount;
											int currentSample = qObj1
													.getSmplSize();
											boolean allow = false;
											String allowVal = qObj1.getAllow();
											if (allowVal
													.equalsIgnoreCase("yes"))
												allow = true;
											else if (allowVal
													.equalsIgnoreCase("no"))
												allow = false;

											// Below the sample size, the tag and its count are
											// stored in hsQuotaDoneTags; at or above it, the same
											// allow rule as for a done quota applies.
											if (CurrentCount < currentSample) {
												ClsDeclaration.hsQuotaDoneTags
														.put(ClsDeclaration.quotatagName,
																ClsDeclaration.quotaDoneCnt);
											} else {
												if (!allow) {
													ClsDeclaration.selectionMsg = "Already achieved quota for "
															+ qObj1.getTagTxt()
															+ " .Please unselect the option.";
													alertId = 2;
													blnAns = true;
													break;
												} else {
													ClsDeclaration.selectionMsg = "Already achieved quota for "
															+ qObj1.getTagTxt()
															+ " .Do you want to still allow to continue?";
													blnAns = true;
													alertId = 5;
													blnAns = true;
												}
											}
										}
									}
								} catch (ParserConfigurationException e) {
									e.printStackTrace();
								} catch (SAXException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				new ClsFunction();
				if (!invalid) {
					if (snrCond) {
						// The data row and document are reloaded from the application object
						// before the recording field is saved, so onSaveRecordField works on the
						// current dataset.
						if (!ClsAudioRecording.arrRecord[i][1].equals("")) {
							ClsDeclaration.gdataRow = ((CAPIStructure) getApplication())
									.getDataRow();
							ClsDeclaration.gdoc = ((CAPIStructure) getApplication())
							.getDataset();
							onSaveRecordField(i);

						}
					}
				}
				lastIndex = i;
				// A question that onNext or the quota check refused keeps the page on it; the
				// quota's allow question (alert 5) lets the later questions be checked and saved.
				if (blnAns && alertId != 5)
					break;
			}
			// Moving on needs both flags clear; otherwise the alert is shown for question i.
			if (!blnAns) {
				if (!invalid) {
					onNextScreen();
				} else {
					ShowAlertDialog(alertId, i);
				}
			} else {
				ShowAlertDialog(alertId, i);
			}

		}

		else {
			ClsFunction.StopRecording();
			ClsFunction.StopRecordingQuestionWise();
			finish();
			startActivity(new Intent(getApplicationContext(), Thanks.class));			
		}
	}

	/**
	 * Adds the seconds elapsed since ClsDeclaration.timeBefore to the stored newLOI seconds and
	 * writes the total back, along with derived minute fields and an end time. It then saves the
	 * row and writes the XML file, returning the total seconds as text. A non-numeric newLOI makes
	 * parseInt throw.
	 */
	public String InterviewTimeTakenInSec() {
		String LOIdiff = "0";
		// This local array shadows the Fields field; each row pairs a tag name with the value to
		// save.
		String Fields[][] = new String[4][2];
		Fields[0][0] = "newLOI";
		Fields[1][0] = "LOIMIN";
		Date end = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(ClsDeclaration.timeformat);
		if (!ClsDeclaration.isInEditMode) {
			// In edit mode, the end time goes into the modified-end-time field so the first end
			// time is kept.
			Fields[2][0] = ClsDeclaration.fieldEndTime;
		} else {
			Fields[2][0] = ClsDeclaration.fieldModifiedEndTime;
		}
		Fields[3][0] = "LOI1";
		timeAfter = new Date().getTime();
		String strDate = sdf.format(end);

		long diff = (timeAfter - ClsDeclaration.timeBefore) / 1000;
		String LOI = ClsDeclaration.gdataRow.getElementsByTagName("newLOI")
				.item(0).getTextContent();
		if (LOI == null)
			LOI = "";
		long min = 0;
		// min holds seconds despite its name: 50 new seconds plus a stored "100" gives 150.
		min = (diff + (LOI.equals("") ? 0 : Integer.parseInt(LOI)));

		LOIdiff = "" + min;
		Fields[0][1] = "" + min;
		Fields[2][1] = strDate;
		Fields[1][1] = "" + (min / 60);
		// For 150 seconds, LOIMIN is "2" and LOI1 is "2.30"; the seconds part is not zero-padded,
		// so 125 gives "2.5".
		Fields[3][1] = (min / 60) + "." + (min % 60);
		clsFn.saveExistingData(Fields, ClsDeclaration.gdataRow);
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
		return LOIdiff;

	}

	/**
	 * Goes back one page. Every question on the page is saved, the recorder is stopped, the
	 * interview length is updated, and the previous start index is popped from the loop or
	 * sequence stack. The form is then rebuilt with a slide animation.
	 */
	private void onPreviousClick() {
		ClsDeclaration.blnLastActivity = false;
		// The loop bound depends on pgStartIndex, so saving has to finish before the start index
		// is changed below.
		for (int i = 0; i < ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1; i++) {
			onSave(i);
		}
		if (RecorderService.recordingStatus) {
			Intent RecorderService = new Intent(this, RecorderService.class);
			stopService(RecorderService);
		}

		// Any failure while updating the length is printed and ignored, so going back still
		// happens.
		try {
			String strLoi = InterviewTimeTakenInSec();
			if (ClsDeclaration.loiXmlFiles) {
				updateLOIFiles(strLoi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ClsDeclaration.mRotateCurPgPre = ClsDeclaration.pgno;
		// Inside a goto loop, the loop stack is popped first; once it is empty, loop mode ends and
		// the main sequence stack is used.
		if (ClsDeclaration.isGotoLoop == true) {
			if (ClsDeclaration.LoopsequenceStack.size() == 0) {
				ClsDeclaration.isGotoLoop = false;
				ClsDeclaration.pgStartIndex = (Integer) ClsDeclaration.sequenceStack
						.peek();
				ClsDeclaration.sequenceStack.pop();
			} else {
				ClsDeclaration.pgStartIndex = (Integer) ClsDeclaration.LoopsequenceStack
						.peek();
				ClsDeclaration.LoopsequenceStack.pop();
			}
		} else {
			ClsDeclaration.pgStartIndex = (Integer) ClsDeclaration.sequenceStack.peek();
			ClsDeclaration.sequenceStack.pop();
		}
		preViewId = 0;
		// pgno is read from column 17 of the routing row of the restored start index, so it must
		// follow the stack pop.
		ClsDeclaration.pgno = Integer
				.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][17]);

		clsRotate.onRotateP();
		parentLayout.removeAllViews();
		if (AutoRec.equals("1")) {
			ClsFunction.StopRecordingQuestionWise();
		}
		ClsDeclaration.scrVar = "P";
		// scrVar "P" marks the reload as backward, and the false argument is passed to
		// onLoadofForm after the old views are removed.
		onLoadofForm(false);

		Animation animation = AnimationUtils.loadAnimation(
				FormActivity.this, R.anim.rightoleft);

		parentLayout.startAnimation(animation);

	}

	/*
	 * Asks the user to confirm leaving the form and, on "Yes", closes out the interview. It stops
	 * playback and recording and saves every question on the current page. It then writes the success
	 * status, end time, time taken, end location and distance from the start location into the shared
	 * data row held in ClsDeclaration. Finally it persists the XML file, computes the LOI value
	 * (optionally writing the LOI files), and replaces this activity with Thanks.
	 */
    /**
     * Static, so one player is shared by every instance; it is stopped here only if it exists and
     * is playing.
     */
    private static MediaPlayer mVOMPlayer;
    /* (arrFieldsValues: declared above)
     * Name/value pairs: [i][0] is the field name and [i][1] its value. There are 9 rows for a new
     * interview and 8 in edit mode, which has no row for fieldEndTime1.
     */
    /* (clsFn: declared above)
     * Provides distance, saveExistingData, writeDataToXML and writeLanLngInini.
     */

	/**************************************************************************
	' Purpose		: 	this method is used to exit the form
	'**************************************************************************/
    private void onExitClick()
	{
        AlertDialog.Builder builder = new AlertDialog.Builder(FormActivity.this);
     	builder.setTitle(ClsDeclaration.projectName);
     	builder.setMessage("Are you sure you want to exit?");
     	builder.setIcon(R.drawable.question);

        // All saving happens in this listener; "No" only closes the dialog and leaves the data
        // unchanged.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	if (mVOMPlayer != null) 
			        if (mVOMPlayer.isPlaying())
			            mVOMPlayer.stop();
		        // Covers every question on the current page, with an inclusive bound; pgStartIndex
		        // 5 and pgEndIndex 7 give f = 0, 1, 2.
		        for (int f =0 ; f <= (ClsDeclaration.pgEndIndex - ClsDeclaration.pgStartIndex); f ++ ){
			        if (ClsDeclaration.ParentViewCollection.get(f).get("Recording").equals("1"))
			        {
			        	// A null path becomes "" so the equals check below cannot throw.
			        	if (ClsAudioRecording.arrRecord[f][1] == null)
			        		ClsAudioRecording.arrRecord[f][1] = "";
			        	
			        	if (!ClsAudioRecording.arrRecord[f][1].equals("")) {
			        		// Reloads the row and document from the application before the
			        		// recorded field is saved into them.
			        		ClsDeclaration.gdataRow = ((CAPIStructure)FormActivity.this.getApplication()).getDataRow();
			        		ClsDeclaration.gdoc = ((CAPIStructure)FormActivity.this.getApplication()).getDataset();
				        	onSaveRecordField(f);
			        	}
			        }
		        	
		        	// Every field is saved whether or not it records, and the recording stops
		        	// repeat on each pass.
		        	onSave(f);
		        	ClsFunction.StopRecording();
			        ClsFunction.StopRecordingQuestionWise();
			        if(RecorderService.recordingStatus) {
				        stopService(new Intent(FormActivity.this, RecorderService.class));
			        }
		        }
		        
		        // Saving end time, time taken and end location
		        getLatLong();
		        // The stored success flag is read once here; it is only consulted when this is not
		        // the last routing page.
		        String strSuccess = ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldSuccess).item(0).getTextContent();
		        if (ClsDeclaration.isInEditMode)
			        arrFieldsValues = new String[8][2];
			    else 
				    arrFieldsValues = new String[9][2];

		        arrFieldsValues[0][0] = ClsDeclaration.fieldSuccess;
		        arrFieldsValues[1][0] = ClsDeclaration.fieldSuccessText;
		        
		        // Reaching the last entry of arrRouting marks the interview successful whatever
		        // flag is stored.
		        if (ClsDeclaration.pgStartIndex == ClsDeclaration.arrRouting.length-1)
		        {
		        	arrFieldsValues[0][1] = "1";
			        arrFieldsValues[1][1] = ClsDeclaration.strSucessTxt;
		        }
		        else
		        {
			        if (strSuccess.equals("1"))
			        {
				        arrFieldsValues[0][1] = "1";
				        arrFieldsValues[1][1] = ClsDeclaration.strSucessTxt;
			        }
			        else
			        {
			        	arrFieldsValues[0][1] = "0";
				        arrFieldsValues[1][1] = ClsDeclaration.strUnsuccesstxt;
			        }
		        }
		        Date endTime = Calendar.getInstance().getTime();
		        SimpleDateFormat dtformat = new SimpleDateFormat(ClsDeclaration.timeformat);
		        try {
		            Date startTime = null;
		            double Startlat = 0, Startlng =0;
		            // A new interview fills the end-time fields, while edit mode fills the
		            // Modified_ fields and starts from the modified start time and location.
		            if (!ClsDeclaration.isInEditMode)
		            {
		        		arrFieldsValues[2][0] = ClsDeclaration.fieldEndTime; arrFieldsValues[3][0] = ClsDeclaration.fieldTimedifference; 
			            // endTime1
			            arrFieldsValues[4][0] = "endTime1";
			            arrFieldsValues[5][0] = "Latitude_end";
			            arrFieldsValues[6][0] = "Longitude_end";
			            arrFieldsValues[7][0] = "DBI";
			            arrFieldsValues[8][0] = ClsDeclaration.fieldEndTime1;
			            
		                try
		                {
		                	SimpleDateFormat dtformatTime1 = new SimpleDateFormat(ClsDeclaration.time1format);
		            		// If formatting fails, only [8][1] stays null and the rest of the
		            		// values are still built.
		            		arrFieldsValues[8][1] = dtformatTime1.format(endTime);
		                }
		                catch(Exception ex)
		                {
		                	ex.printStackTrace();
		                }
			            // start Time
			            startTime = dtformat.parse(ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldStartTime).item(0).getTextContent());

			            String strTmpStartLat = ClsDeclaration.gdataRow.getElementsByTagName("Latitude").item(0).getTextContent();
			            // An empty coordinate becomes "0.0" so parseDouble succeeds, and the zero
			            // later turns off the distance calculation.
			            strTmpStartLat = strTmpStartLat == null ? "" : strTmpStartLat;
			            strTmpStartLat = strTmpStartLat.equals("") ? "0.0" : strTmpStartLat; 
			            
			            Startlat = Double.parseDouble(strTmpStartLat);
			            String strTmpStartLog = ClsDeclaration.gdataRow.getElementsByTagName("Longitude").item(0).getTextContent();
			            strTmpStartLog= strTmpStartLog == null ? "" : strTmpStartLog;
			            strTmpStartLog = strTmpStartLog.equals("") ?  "0.0" : strTmpStartLog; 

			            Startlng = Double.parseDouble(strTmpStartLog);
		            }
			        else 
		            {
		        		arrFieldsValues[2][0] = ClsDeclaration.fieldModifiedEndTime; arrFieldsValues[3][0] = ClsDeclaration.fieldModifiedTimeDifference; 
			            // endTime1
			            arrFieldsValues[4][0] = "ModifiedEndtime1";
			            arrFieldsValues[5][0] = "Modified_Latitude_end";
			            arrFieldsValues[6][0] = "Modified_Longitude_end";
			            arrFieldsValues[7][0] = "DBI_Modified";
			            
			            // start Time
			            startTime = dtformat.parse(ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldModifiedStarttime).item(0).getTextContent());

			            String strTmpStartLat = ClsDeclaration.gdataRow.getElementsByTagName("Modified_Latitude").item(0).getTextContent();
			            // Same empty-to-"0.0" handling as the new-interview branch, applied to the
			            // modified start latitude and longitude.
			            strTmpStartLat = strTmpStartLat == null ? "" : strTmpStartLat;
			            strTmpStartLat = strTmpStartLat.equals("") ? "0.0" : strTmpStartLat; 
			            
			            Startlat = Double.parseDouble(strTmpStartLat);
			            String strTmpStartLog = ClsDeclaration.gdataRow.getElementsByTagName("Modified_Longitude").item(0).getTextContent();
			            strTmpStartLog= strTmpStartLog == null ? "" : strTmpStartLog;
			            strTmpStartLog = strTmpStartLog.equals("") ?  "0.0" : strTmpStartLog; 

			            Startlng = Double.parseDouble(strTmpStartLog);
		            }

	            	// the end time
			        arrFieldsValues[2][1] = dtformat.format(endTime); 

		            // time taken
		            long diff = endTime.getTime() - startTime.getTime();
			        // The difference is in milliseconds; for example, a 09:00:00 start and a
			        // 09:01:30 end give 90000.
			        arrFieldsValues[3][1] = InterviewTimeTaken(diff);

			        // endTime1
			        arrFieldsValues[4][1] = endTime.getHours() + "" + endTime.getMinutes();
			        // The end location comes from ClsDeclaration.lat and lng as they stand after
			        // getLatLong.
			        arrFieldsValues[5][1] = ClsDeclaration.lat+"";
			        arrFieldsValues[6][1] = ClsDeclaration.lng+"";
			        // Distance defaults to empty and is filled only when all four coordinates are
			        // known.
			        arrFieldsValues[7][1] = "";
			            
			        // Any zero coordinate, such as a missing start latitude turned into 0.0, skips
			        // the distance.
			        Boolean bConditionChk = (Startlat != 0) & (Startlng != 0) & (ClsDeclaration.lat != 0) & (ClsDeclaration.lng!= 0);
			        if (bConditionChk)
			        {
				        Double dblDistance = clsFn.distance(Startlat, Startlng, 
						        ClsDeclaration.lat, ClsDeclaration.lng);
			            // For example, a distance of 2.5 is stored as "2.5 KM".
			            arrFieldsValues[7][1] = dblDistance + " KM";
			        }
			        
			        // Only new interviews write the location through writeLanLngInini.
			        if (!ClsDeclaration.isInEditMode)
                    	clsFn.writeLanLngInini();
            	} catch (Exception e) {
                    // A parse failure here leaves the remaining value cells null, but saving below
                    // still runs.
                    e.printStackTrace();
            	}
		        // Runs even after an exception, so fields already built are kept.
		        clsFn.saveExistingData(arrFieldsValues,ClsDeclaration.gdataRow);
                // The file is written only after the values are applied to the row.
                clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
                
                getLOI();
                // Read after getLOI so it reflects the latest timing.
                String strLOI = InterviewTimeTakenInSec();
                
                if (ClsDeclaration.loiXmlFiles)
                	updateLOIFiles(strLOI);
					
		        // Finishing first keeps the form off the back stack once Thanks opens.
		        finish();
			    Intent thanksIntent = new Intent(getApplicationContext(),Thanks.class);
			    startActivity(thanksIntent);
            }
    	});
    	builder.setNegativeButton("No", null);
    	builder.show();
	}

	/*
	 * Derives hidden routing and quota fields from a survey respondent's answers and checks some
	 * answers against others as the interviewer leaves a page. onNext picks one branch by the current
	 * page number in ClsDeclaration.pgno. Each branch reads answer tags from the shared XML row
	 * ClsDeclaration.gdataRow, builds name/value pairs in arrFieldsValues, stores them into that row
	 * with saveExistingData, then writes the whole document gdoc to DTXMLFile. Validation branches
	 * return true and set alertId and, for most checks, the message text produced by getalertMsg.
	 * onSaveRecordField stores an audio file name the same way and hands the updated row and document
	 * to the application object.
	 */
	/*
	 * Survey page screen whose page-leave logic works on the process-wide state held in
	 * ClsDeclaration, not on fields of its own, apart from the scratch arrays below.
	 */
	/* (Fields: declared above)
	 * Tag names of the answers on the current page, parallel to Values by index; the B8 branch
	 * pairs Fields[cell] with Values[cell].
	 */
	/* (Values: declared above)
	 * Answers entered on the current page, in the same order as Fields; entries may be null, which
	 * the B8 branch treats as blank.
	 */
	/* (arrFieldsValues: declared above)
	 * Rows of {tag name, value} handed to saveExistingData; each branch allocates a fresh array
	 * sized to the tags it writes.
	 */

	/* (alertId: declared above)
	 * Kind of alert raised by onNext: 1 for the SEC grid check, 2 for range and total checks;
	 * onNext sets it together with returning true.
	 */


	// QUESTION NAVIGATION CODE START HERE **********

	private boolean onNext(int index) {

		// Becomes true when a check on this page fails; the C1 branch returns true directly
		// instead.
		boolean flag = false;
		// Holds the chosen codes in the B8 branch, where it is reset to empty before the final
		// pick so keys gathered during the scan do not leak into the result.
		String executedStmt = "";

			// SEC page: converts the grid code returned by getUrbanNewSec into a section label and
			// quota group, stores all three, then flags grids above 2.
			if (ClsDeclaration.pgno == ClsUdaan.pgA3c) {

				arrFieldsValues = new String[3][2];
				arrFieldsValues[0][0] = "SECGrid";
				arrFieldsValues[1][0] = "NewSec_Desc";
				arrFieldsValues[2][0] = "QuotaNewSec";

				// A1 and quota 1 are only starting values; every path below overwrites all three.
				String secGrid = "", newSec = "A1", quotaNewSec = "1";

				// A blank first answer blanks all three stored fields, and the check below is then
				// skipped because SECGrid reads back empty.
				if (Values[0] != null && !Values[0].equals("")) {

					String recIdSec = ClsDeclaration.gdataRow
							.getElementsByTagName("itemcnt1").item(0)
							.getTextContent();

					String popType = ClsDeclaration.gdataRow
							.getElementsByTagName("A3a1").item(0)
							.getTextContent();

					// The lookup takes the record id from itemcnt1 and the population type from
					// A3a1 of the current row.
					secGrid = clsFn.getUrbanNewSec(recIdSec, popType);

					// Grids 01 to 12 map to a label and a quota group, e.g. "05" gives B2 with
					// quota 2 and "11" gives E2 with quota 5; any other code stores empty label
					// and quota.
					if (secGrid.equals("01")) {
						newSec = "A1";
						quotaNewSec = "1";
					} else if (secGrid.equals("02")) {
						newSec = "A2";
						quotaNewSec = "1";
					} else if (secGrid.equals("03")) {
						newSec = "A3";
						quotaNewSec = "1";
					} else if (secGrid.equals("04")) {
						newSec = "B1";
						quotaNewSec = "2";
					} else if (secGrid.equals("05")) {
						newSec = "B2";
						quotaNewSec = "2";
					} else if (secGrid.equals("06")) {
						newSec = "C1";
						quotaNewSec = "3";
					} else if (secGrid.equals("07")) {
						newSec = "C2";
						quotaNewSec = "3";
					} else if (secGrid.equals("08")) {
						newSec = "D1";
						quotaNewSec = "4";
					} else if (secGrid.equals("09")) {
						newSec = "D2";
						quotaNewSec = "4";
					} else if (secGrid.equals("10")) {
						newSec = "E1";
						quotaNewSec = "5";
					} else if (secGrid.equals("11")) {
						newSec = "E2";
						quotaNewSec = "5";
					} else if (secGrid.equals("12")) {
						newSec = "E3";
						quotaNewSec = "5";
					} else {
						newSec = "";
						quotaNewSec = "";
					}

				} else {
					secGrid = "";
					newSec = "";
					quotaNewSec = "";
				}

				arrFieldsValues[0][1] = secGrid;
				arrFieldsValues[1][1] = newSec;
				arrFieldsValues[2][1] = quotaNewSec;

				// Saving before the check matters: SECGrid is read back from the row just below,
				// so the check sees the value stored here.
				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

				String SEC_Grid = ClsDeclaration.gdataRow
						.getElementsByTagName("SECGrid").item(0)
						.getTextContent();

				// The empty test comes first so a blank grid is never parsed; e.g. "03" parses to
				// 3, sets alertId 1 and returns true, while "02" passes.
				if (!SEC_Grid.equals("") && (Integer.parseInt(SEC_Grid) > 2)) {
					flag = true;

					alertId = 1;
				}
			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgSecB) {

				// Customer-type page: scores answers A10, A11c_1, A11c_2, A12, A13 and A14a and
				// stores TypeOFCustomer as "1" plus a type digit, or "2".
				arrFieldsValues = new String[1][2];
				arrFieldsValues[0][0] = "TypeOFCustomer";

				// A centre code outside both lists below leaves these defaults, so TypeOFCustomer
				// becomes "2".
				boolean quotaTypeOfCustomer = false;
				String resultTypeOfCustomer = "";

				String mCenterCode = ClsDeclaration.gdataRow
						.getElementsByTagName("CenterCode").item(0)
						.getTextContent();

				String B_1 = ClsDeclaration.gdataRow
						.getElementsByTagName("A10").item(0).getTextContent();

				String B_2_1 = ClsDeclaration.gdataRow
						.getElementsByTagName("A11c_1").item(0).getTextContent();

				String B_2_2 = ClsDeclaration.gdataRow
						.getElementsByTagName("A11c_2").item(0).getTextContent();

				String B_3_1 = ClsDeclaration.gdataRow
						.getElementsByTagName("A12").item(0).getTextContent()
						.replace(" ", "");

				// A12 and A13 are multi-select answers split into one-character codes; only the
				// number of codes picked is scored below.
				HashMap<String, String> mB_3_1 = clsFn.splittingByCodewidth(
						B_3_1, 1);

				String B_3_2 = ClsDeclaration.gdataRow
						.getElementsByTagName("A13").item(0).getTextContent()
						.replace(" ", "");

				HashMap<String, String> mB_3_2 = clsFn.splittingByCodewidth(
						B_3_2, 1);

				String B_3_3 = ClsDeclaration.gdataRow
						.getElementsByTagName("A14a").item(0).getTextContent();

				String B22A = ClsDeclaration.gdataRow
						.getElementsByTagName("A8").item(0).getTextContent();

				String B22B = ClsDeclaration.gdataRow
						.getElementsByTagName("A9").item(0).getTextContent();

				// The non-short-circuit | and & evaluate every operand; each operand only compares
				// strings, so the outcome is the same as with || and &&.
				if (mCenterCode.trim().equals("01")
						| mCenterCode.trim().equals("02")
						| mCenterCode.trim().equals("03")
						| mCenterCode.trim().equals("04")
						| mCenterCode.trim().equals("05")
						| mCenterCode.trim().equals("07")) {

					// Scoring needs A8 to be 1 or 2 and A9 to be 2 or 3; a blank in either gives
					// "2".
					if (B22A.equals("") | B22B.equals("")) {
						quotaTypeOfCustomer = false;
					} else if ((B22A.trim().equals("1") | B22A.trim().equals(
							"2"))
							& (B22B.trim().equals("2") | B22B.trim()
									.equals("3"))) {

						// First centre group: five tests, each adding one point; more than two
						// points gives "13".
						int mTtlCondt = 0;

						if (B_1.trim().equals("1")) {
							mTtlCondt++;
						}
						if (B_2_1.trim().equals("3") | B_2_1.trim().equals("4")
								| B_2_2.trim().equals("4")) {
							mTtlCondt++;
						}
						// Example: A12 "1 2 3" becomes "123", three codes, so it scores; two codes
						// do not.
						if (mB_3_1.size() > 2) {
							mTtlCondt++;
						}
						if (mB_3_2.size() > 2) {
							mTtlCondt++;
						}
						if (B_3_3.trim().equals("1") | B_3_3.trim().equals("2")
								| B_3_3.trim().equals("3")) {
							mTtlCondt++;
						}
						// Fixed Customer

						if (mTtlCondt > 2) {
							// Example for this group: A10 "1", A11c_1 "4" and three A12 codes give
							// 3 points, so TypeOFCustomer is "13".
							quotaTypeOfCustomer = true;
							resultTypeOfCustomer = "3";
						} else {
							quotaTypeOfCustomer = false;
							resultTypeOfCustomer = "";
						}
						// Fluid Customer

					} else {
						quotaTypeOfCustomer = false;
						resultTypeOfCustomer = "";
					}
				} else if (mCenterCode.trim().equals("06")
						| mCenterCode.trim().equals("08")
						| mCenterCode.trim().equals("09")
						| mCenterCode.trim().equals("10")
						| mCenterCode.trim().equals("11")) {

					// Second centre group: four tests with no A14a test, a lower bar of two A13
					// codes, and more than one point needed.
					if (B22A.equals("") | B22B.equals("")) {
						quotaTypeOfCustomer = false;
					} else if ((B22A.trim().equals("1") | B22A.trim().equals(
							"2"))
							& (B22B.trim().equals("2") | B22B.trim()
									.equals("3"))) {

						// Example: A10 "1" and A11c_2 "4" alone give 2 points, which passes here
						// as "14" but would give "2" in the first group.
						int mTtlCondt = 0;

						if (B_1.trim().equals("1")) {
							mTtlCondt++;
						}
						if (B_2_1.trim().equals("3") | B_2_1.trim().equals("4")
								| B_2_2.trim().equals("4")) {
							mTtlCondt++;
						}
						if (mB_3_1.size() > 2) {
							mTtlCondt++;
						}
						if (mB_3_2.size() > 1) {
							mTtlCondt++;
						}

						// Fixed Customer

						if (mTtlCondt > 1) {
							quotaTypeOfCustomer = true;
							resultTypeOfCustomer = "4";
						} else {
							quotaTypeOfCustomer = false;
							resultTypeOfCustomer = "";
						}
						// Fluid Customer

					} else {
						quotaTypeOfCustomer = false;
						resultTypeOfCustomer = "";
					}
				}

				// The first digit records whether a quota type was found; the type digit is
				// appended only when one was.
				if (quotaTypeOfCustomer == true) {
					arrFieldsValues[0][1] = "1";
				} else {
					arrFieldsValues[0][1] = "2";
				}

				if (!resultTypeOfCustomer.equals("")) {
					arrFieldsValues[0][1] = arrFieldsValues[0][1]
							+ resultTypeOfCustomer;
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			} else if (ClsDeclaration.pgno == ClsUdaan.pgB3) {

				// B22Options page: stores either the fixed list of two-digit codes alone or the B3
				// code followed by that list.
				arrFieldsValues = new String[1][2];
				arrFieldsValues[0][0] = "B22Options";
				arrFieldsValues[0][1] = "00";

				// Priority According to Codes
				String mBottomCd = "0423253643";
				// Current Respondent Code
				String mCurrCode = ClsDeclaration.gdataRow
						.getElementsByTagName("B3").item(0).getTextContent()
						.replace(" ", "");

				// Both strings are split into two-character codes; the loops below read them by
				// keys "1", "2" and onward.
				HashMap<String, String> mBttmCdes = clsFn
						.splittingByCodewidth(mBottomCd, 2);
				HashMap<String, String> mTopCdes = clsFn.splittingByCodewidth(
						mCurrCode, 2);

				boolean fncCcTop = false;
				String mTopCd = "";

				// If the whole B3 value is one of the listed codes, containsValue is true on every
				// pass and the list is stored alone; otherwise the first comparison already
				// differs, e.g. B3 "07" stores "07" followed by the list.
				for (int mCuVr = 1; mCuVr <= mTopCdes.size(); mCuVr++) {
					for (int mBi = 1; mBi < mBttmCdes.size(); mBi++) {
						if (mBttmCdes.get("" + mBi).equals(
								mTopCdes.get("" + mCuVr))
								| mBttmCdes.containsValue(mCurrCode)) {
							// Do Nothing
						} else {
							fncCcTop = true;
							mTopCd = mCurrCode + mBottomCd;
							break;
						}
					}
				}

				// The list alone is also stored when the loops do not run at all.
				if (fncCcTop == true) {
					arrFieldsValues[0][1] = mTopCd;
				} else {
					arrFieldsValues[0][1] = mBottomCd;
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			} else if (ClsDeclaration.pgno == ClsUdaan.pgB4) {

				// B4 page: for each item, marks whether it was picked in B2 and whether it is the
				// single B4 answer.
				String mSelect_B2 = ClsDeclaration.gdataRow
						.getElementsByTagName("B2").item(0).getTextContent()
						.replace(" ", "");
				// Current Respondent Code

				HashMap<String, String> mRecfd_B2 = clsFn.splittingByCodewidth(
						mSelect_B2, 2);

				String mSelect_B4 = ClsDeclaration.gdataRow
						.getElementsByTagName("B4").item(0).getTextContent();
				// B4 questions Respondent Code

				int B4Max = Integer.parseInt(ClsDeclaration.ParentViewCollection
						.get(index).get("row"));

				// The row count comes from the "row" entry of the page's view data at index, so
				// one tag is written per listed item.
				arrFieldsValues = new String[B4Max][2];

				// Items are numbered 01 onward, with 60 written as 98, e.g. item 60 becomes tag
				// B4_98.
				for (int mCntr = 1; mCntr <= B4Max; mCntr++) {

					String mCnt = String.format("%02d", mCntr);
					if (mCnt.trim().equals("60")) {
						mCnt = "98";
					}
					arrFieldsValues[mCntr - 1][0] = "B4_" + mCnt;

					// Tick Value To marks in B4

					// Manually assigned in B4 whether respondent check True in
					// B2
					if (mRecfd_B2.containsValue(mCnt)) {
						// Example: B2 "01 05" and B4 "05" store B4_05 = "1", B4_01 = "2", and
						// B4_02 = "" because 02 was not picked in B2.
						if (mCnt.equals(mSelect_B4.trim())) {
							arrFieldsValues[mCntr - 1][1] = "1";
						} else {
							arrFieldsValues[mCntr - 1][1] = "2";
						}
					} else {
						// Default Did not Manually Choose in B2
						arrFieldsValues[mCntr - 1][1] = "";
					}
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			} else if (ClsDeclaration.pgno == ClsUdaan.pgB6) {

				// B6 page: sets three flags for whether codes 01, 02 and 03 appear in any B6 item,
				// and B10Opt from the B6 answers of the B3 item.
				final int _maxforxml = Integer
						.parseInt(ClsDeclaration.ParentViewCollection.get(index)
								.get("row"));

				// All four values are always written, as "1"/"0" flags or a code string, so the
				// page never leaves them stale.
				arrFieldsValues = new String[4][2];
				arrFieldsValues[0][0] = "CheckB12a";
				arrFieldsValues[1][0] = "CheckB13a";
				arrFieldsValues[2][0] = "CheckB14a";
				arrFieldsValues[3][0] = "B10Opt";

				// Check B6 for 01 if any
				String mTick1 = "";

				// Item numbers follow the B4 rule, 60 read as B6_98; each scan stops at the first
				// item holding the code.
				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);

					if (mSx.trim().equals("60")) {
						mSx = "98";
					}

					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("B6_" + mSx).item(0)
							.getTextContent().replace(" ", "");

					HashMap<String, String> mB6Q1 = clsFn
							.splittingByCodewidth(_b6q1, 2);

					// Codes are matched as whole two-character entries, so "0102" holds 01 and 02
					// but not 10.
					if (mB6Q1.containsValue("01")) {
						mTick1 = "1";
						break;
					}
				}

				if (!mTick1.equals("")) {
					arrFieldsValues[0][1] = mTick1;
				} else {
					arrFieldsValues[0][1] = "0";
				}

				// Check B6 for 02 if any
				String mTick2 = "";

				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);

					if (mSx.trim().equals("60")) {
						mSx = "98";
					}

					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("B6_" + mSx).item(0)
							.getTextContent().replace(" ", "");

					HashMap<String, String> mB6Q1 = clsFn
							.splittingByCodewidth(_b6q1, 2);

					if (mB6Q1.containsValue("02")) {
						mTick2 = "1";
						break;
					}
				}

				if (!mTick2.equals("")) {
					arrFieldsValues[1][1] = mTick2;
				} else {
					arrFieldsValues[1][1] = "0";
				}

				// Check B6 for 03 if any
				String mTick3 = "";

				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);

					if (mSx.trim().equals("60")) {
						mSx = "98";
					}

					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("B6_" + mSx).item(0)
							.getTextContent().replace(" ", "");

					HashMap<String, String> mB6Q1 = clsFn
							.splittingByCodewidth(_b6q1, 2);

					if (mB6Q1.containsValue("03")) {
						mTick3 = "1";
						break;
					}
				}

				if (!mTick3.equals("")) {
					arrFieldsValues[2][1] = mTick3;
				} else {
					arrFieldsValues[2][1] = "0";
				}

				// B3 picks which B6 item supplies B10Opt, e.g. B3 "04" reads B6_04.
				String mB3 = ClsDeclaration.gdataRow
						.getElementsByTagName("B3").item(0).getTextContent();

				String mF = ClsDeclaration.gdataRow
						.getElementsByTagName("B6_" + mB3.trim()).item(0)
						.getTextContent().replace(" ", "");

				HashMap<String, String> mB10Q2 = clsFn.splittingByCodewidth(mF,
						2);

				String mTic2 = "";

				// Order is fixed: both codes give "0203", one gives "02" or "03", neither gives
				// "00".
				if (mB10Q2.containsValue("02")) {
					mTic2 = mTic2 + "02";
				}

				if (mB10Q2.containsValue("03")) {
					mTic2 = mTic2 + "03";
				}

				if (!mTic2.equals("")) {
					arrFieldsValues[3][1] = mTic2;
				} else {
					arrFieldsValues[3][1] = "00";
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			} else if (ClsDeclaration.pgno == ClsUdaan.pgB8) {

				// B8 page: first checks every B8 count against the household size in A4a, then
				// stores B3 followed by the items with the highest counts.
				final int _B8Max = Integer
						.parseInt(ClsDeclaration.ParentViewCollection.get(index)
								.get("row"));

				// Item numbers follow the same 60-to-98 rule as the other grid pages.
				for (int mCntr = 1; mCntr <= _B8Max; mCntr++) {

					// Number of Household Members
					String mTotal_Household = ClsDeclaration.gdataRow
							.getElementsByTagName("A4a").item(0)
							.getTextContent();

					String mRespA14 = String.format("%02d", mCntr);

					if (mRespA14.trim().equals("60")) {
						mRespA14 = "98";
					}

					String mRespMinorA15 = ClsDeclaration.gdataRow
							.getElementsByTagName("B8_" + mRespA14 + "_1")
							.item(0).getTextContent();

					if (mRespMinorA15 == null) {
						mRespMinorA15 = "";
					}

					// Blank counts are skipped; a count above A4a sets alert 2 with message 19
					// filled with the household size and stops the scan.
					if (!mRespMinorA15.equals("")) {
						if (Integer.parseInt(mRespMinorA15) > Integer
								.parseInt(mTotal_Household)) {

							alertId = 2;
							ClsDeclaration.selectionMsg = getalertMsg(19, "" + mTotal_Household);
							flag = true;
							break;
						}
					}
				}

				// The ranking below runs and is saved only when no count failed the household
				// check.
				if (!flag) {

					String mB3 = ClsDeclaration.gdataRow
							.getElementsByTagName("B3").item(0).getTextContent();

					HashMap<String, String> mB10Q2 = new HashMap<String, String>();

					String _KeyCode = "";
					String _Val = "";
					String str = "";

					// Collects every answered item except the B3 item, keyed by its item number.
					for (int cell = 0; cell < Fields.length; cell++) {
						str = Fields[cell];

						// The key is the text between the first and last underscore, e.g.
						// "B8_05_1" gives "05".
						_KeyCode = str.substring(str.indexOf("_") + 1,
								str.lastIndexOf("_"));
						_Val = Values[cell];

						_Val = (_Val == null) ? "" : _Val;

						if (!_Val.equals("") && !_Val.equals("")) {

							// Compared as integers, so "05" and "5" count as the same item.
							if ((Integer.parseInt(mB3.trim()) != Integer
									.parseInt(_KeyCode.trim()))) {
								executedStmt = executedStmt + _KeyCode;
								mB10Q2.put(_KeyCode, _Val);
							}
						}
					}

					arrFieldsValues = new String[1][2];
					arrFieldsValues[0][0] = "B10Option_RandomCat";

					executedStmt = "";
					arrFieldsValues[0][1] = "0";

					// Picks one key holding the highest value and removes it so the second pick
					// below finds the next highest.
					if (!mB10Q2.isEmpty()) {
						// Values compare as strings, so "9" ranks above "10".
						String MaxValue = Collections.max(mB10Q2.values());

						List<String> TopQualifiedPositions_Query2 = new ArrayList<String>();
						// On a tie the first matching entry in HashMap iteration order wins, and
						// the break keeps only that one.
						for (Map.Entry<String, String> x : mB10Q2.entrySet()) {
							if (x.getValue().equals(MaxValue)) {
								TopQualifiedPositions_Query2.add(x.getKey());
								break;
							}
						}

						for (String x : TopQualifiedPositions_Query2) {
							executedStmt = x;
						}
						mB10Q2.remove(executedStmt);
					}

					// Example: B3 "03" with {01:"5", 02:"8", 04:"6"} picks 02, then 04, storing
					// "030204"; one entry gives B3 plus its key, none gives B3 alone.
					if (!mB10Q2.isEmpty()) {

						String MaxValue = Collections.max(mB10Q2.values());

						List<String> TopQualifiedPositions_Query = new ArrayList<String>();
						for (Map.Entry<String, String> x : mB10Q2.entrySet()) {
							if (x.getValue().equals(MaxValue)) {
								TopQualifiedPositions_Query.add(x.getKey());
								break;
							}
						}

						for (String x : TopQualifiedPositions_Query) {
							executedStmt = executedStmt + x;
						}
					}

					String mQuerxQMS = mB3 + executedStmt;

					arrFieldsValues[0][1] = mQuerxQMS;

					clsFn.saveExistingData(arrFieldsValues,
							ClsDeclaration.gdataRow);
					clsFn.writeDataToXML(ClsDeclaration.gdoc,
							ClsDeclaration.DTXMLFile);

				}
			}

			// For Section C

			else if (ClsDeclaration.pgno == ClsUdaan.pgC1) {

				// C1 page: the percentages stored in the row must add up to exactly 100.
				boolean flag1 = false;

				int _ttl_ = 0;

				for (int cell = 0; cell < Fields.length; cell++) {

					// C1_14_1 and C1_15_1 are left out of the total.
					if (Fields[cell].equals("C1_14_1")
							| Fields[cell].equals("C1_15_1")) {
						// Do Nothing
					} else {

						String QParcent = ClsDeclaration.gdataRow
								.getElementsByTagName(Fields[cell]).item(0)
								.getTextContent();

						QParcent = (QParcent != null) ? QParcent : "";

						if (QParcent.equals("")) {
							QParcent = "0";
						}

						// A blank percentage counts as 0; other values must parse as integers.
						int _xTX = Integer.parseInt(QParcent);

						_ttl_ = _ttl_ + _xTX;
					}
				}

				// Example: 60 + 30 + 5 = 95 sets alert 2 with message 16; nothing is saved on this
				// page either way.
				if (_ttl_ != 100) {

					flag1 = true;

					alertId = 2;
					ClsDeclaration.selectionMsg = getalertMsg(16, "");

				}

				if (flag1) {
					return true;
				}

			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgC4b) {

				// C4b page: tag1 is "1" when C4b has as many two-character codes as C2 and none is
				// 99, else "2".
				arrFieldsValues = new String[1][2];
				arrFieldsValues[0][0] = "tag1";

				// If C4b codes not equal to C2 list condition will failed

				boolean ancdtancestosave = true;

				String q1 = ClsDeclaration.gdataRow
						.getElementsByTagName("C2").item(0).getTextContent()
						.replace(" ", "");

				HashMap<String, String> mB10Q2 = clsFn.splittingByCodewidth(q1,
						2);

				String q2 = ClsDeclaration.gdataRow
						.getElementsByTagName("C4b").item(0).getTextContent()
						.replace(" ", "");

				HashMap<String, String> mB8Q6 = clsFn.splittingByCodewidth(q2,
						2);

				// Only the counts are compared, not the codes, e.g. C2 "0103" and C4b "0301" give
				// "1", while C4b "0199" gives "2".
				if ((mB10Q2.size() != mB8Q6.size()) | mB8Q6.containsValue("99")) {
					ancdtancestosave = false;
				}

				if (ancdtancestosave == false) {
					arrFieldsValues[0][1] = "2";
				} else {
					arrFieldsValues[0][1] = "1";
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgD1) {

				// D1 page: five flags for whether any D1 item holds exactly 01, 02, 03, 04 or 05.
				arrFieldsValues = new String[5][2];
				arrFieldsValues[0][0] = "D2aCond";
				arrFieldsValues[1][0] = "D2bCond";
				arrFieldsValues[2][0] = "D3aCond";
				arrFieldsValues[3][0] = "D3bCond";
				arrFieldsValues[4][0] = "D4Cond";

				final int _maxforxml = Integer
						.parseInt(ClsDeclaration.ParentViewCollection.get(index)
								.get("row"));

				String mTick1 = "";

				// Unlike the B pages, items here are neither renumbered from 60 nor stripped of
				// spaces, and the whole answer must equal the code.
				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);
					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("D1_" + mSx).item(0)
							.getTextContent();

					if (_b6q1.equals("01")) {
						mTick1 = "1";
						break;
					}

				}

				String mTick2 = "";

				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);
					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("D1_" + mSx).item(0)
							.getTextContent();

					if (_b6q1.equals("02")) {
						mTick2 = "1";
						break;
					}

				}

				String mTick3 = "";

				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);
					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("D1_" + mSx).item(0)
							.getTextContent();

					if (_b6q1.equals("03")) {
						mTick3 = "1";
						break;
					}

				}

				String mTick4 = "";

				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);
					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("D1_" + mSx).item(0)
							.getTextContent();

					if (_b6q1.equals("04")) {
						mTick4 = "1";
						break;
					}

				}

				String mTick5 = "";

				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);
					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("D1_" + mSx).item(0)
							.getTextContent();

					if (_b6q1.equals("05")) {
						mTick5 = "1";
						break;
					}

				}

				// Each flag is "1" when its code was found and "0" otherwise, so all five are
				// always rewritten.
				if (!mTick1.equals("")) {
					arrFieldsValues[0][1] = "1";
				} else {
					arrFieldsValues[0][1] = "0";
				}

				if (!mTick2.equals("")) {
					arrFieldsValues[1][1] = "1";
				} else {
					arrFieldsValues[1][1] = "0";
				}

				if (!mTick3.equals("")) {
					arrFieldsValues[2][1] = "1";
				} else {
					arrFieldsValues[2][1] = "0";
				}

				if (!mTick4.equals("")) {
					arrFieldsValues[3][1] = "1";
				} else {
					arrFieldsValues[3][1] = "0";
				}

				if (!mTick5.equals("")) {
					arrFieldsValues[4][1] = "1";
				} else {
					arrFieldsValues[4][1] = "0";
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgE5a) {

				// E5a page: E5a may not exceed the household size A4a; both must parse as
				// integers.
				String _E5a = ClsDeclaration.gdataRow
						.getElementsByTagName("E5a").item(0).getTextContent();

				String _E5 = ClsDeclaration.gdataRow
						.getElementsByTagName("A4a").item(0).getTextContent();

				// Example: E5a 6 with A4a 4 sets alert 2 and message 22 filled with 4.
				if (Integer.parseInt(_E5a) > Integer.parseInt(_E5)) {

					alertId = 2;
					ClsDeclaration.selectionMsg = getalertMsg(22, "" + _E5);
					flag = true;

				}

			}
			else if (ClsDeclaration.pgno == ClsUdaan.pgE5b) {

				// E5b page: E5b_1_1 may not exceed E5a, checked the same way with message 21.
				String _E5a = ClsDeclaration.gdataRow
						.getElementsByTagName("E5a").item(0).getTextContent();

				String _E5b__1_1 = ClsDeclaration.gdataRow
						.getElementsByTagName("E5b_1_1").item(0)
						.getTextContent();

				if (Integer.parseInt(_E5b__1_1) > Integer.parseInt(_E5a)) {

					alertId = 2;
					ClsDeclaration.selectionMsg = getalertMsg(21, "" + _E5a);
					flag = true;

				}

			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgE11) {

				// E11 page: E11Len is "1" when E11 holds more than one single-character code, else
				// "0", including when E11 is blank.
				arrFieldsValues = new String[1][2];
				arrFieldsValues[0][0] = "E11Len";
				arrFieldsValues[0][1] = "0";

				String _E11 = ClsDeclaration.gdataRow
						.getElementsByTagName("E11").item(0).getTextContent();

				if (!_E11.equals("")) {
					String _Ctr = _E11.replace(" ", "");
					HashMap<String, String> _xxtcn = clsFn
							.splittingByCodewidth(_Ctr, 1);

					if (_xxtcn.size() > 1) {
						arrFieldsValues[0][1] = "1";
					} else {
						arrFieldsValues[0][1] = "0";
					}
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgE14a) {

				// E14a page: CheckE14aLen is "1" only when exactly 31 two-character codes were
				// picked.
				arrFieldsValues = new String[1][2];
				arrFieldsValues[0][0] = "CheckE14aLen";

				String E14a = ClsDeclaration.gdataRow
						.getElementsByTagName("E14a").item(0).getTextContent()
						.replace(" ", "");

				HashMap<String, String> mReplyE14a = clsFn.splittingByCodewidth(
						E14a, 2);

				if (mReplyE14a.size() == 31) {
					arrFieldsValues[0][1] = "1";
				} else {
					arrFieldsValues[0][1] = "0";
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);
			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgE14b) {

				// E14b page: the flag is "1" when the codes picked in E14b and E14a together
				// number 31, e.g. 20 plus 11.
				arrFieldsValues = new String[1][2];
				arrFieldsValues[0][0] = "CheckE14bLen";

				String E14b = ClsDeclaration.gdataRow
						.getElementsByTagName("E14b").item(0).getTextContent()
						.replace(" ", "");

				HashMap<String, String> mReplyE14b = clsFn.splittingByCodewidth(
						E14b, 2);

				int mLenE14b = mReplyE14b.size();

				String E14a = ClsDeclaration.gdataRow
						.getElementsByTagName("E14a").item(0).getTextContent();

				E14a = E14a.replace(" ", "");

				HashMap<String, String> mReplyE14a = clsFn.splittingByCodewidth(
						E14a, 2);

				int mLenE14a = mReplyE14a.size();

				if ((mLenE14b + mLenE14a) == 31) {
					arrFieldsValues[0][1] = "1";
				} else {
					arrFieldsValues[0][1] = "0";
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);
			}

		// Pages with no branch, and branches that only save, return false.
		return flag;

	}

	public static String getalertMsg(int _index, String... txt) {

		String st = "";
		int totNoof = txt.length;

		// Get confirmationmsg value from the Items class
		if (ClsUdaan.mTempLangCodeSel.equals("01")) {
			// Language "01" shows the English text alone.
			st = ClsDeclaration.itemArrayMsg_eng.get(_index);
		} else {
			// Other languages show English, a line break, then the regional text when one exists
			// for this message.
			if (ClsDeclaration.itemArrayMsg_reg.get(_index) != null) {
				st = (String) ClsDeclaration.itemArrayMsg_eng.get(_index) + "\n"
						+ (String) ClsDeclaration.itemArrayMsg_reg.get(_index);
			} else {
				st = ClsDeclaration.itemArrayMsg_eng.get(_index);
			}
		}

		StringBuilder sb = new StringBuilder();

		// Replace the @1, @2, ... placeholders with the given arguments
		if (!txt[0].equals("")) {
			// Each pass replaces one placeholder with its argument, e.g. "Max @1" with "4" gives
			// "Max 4"; when the first argument is empty nothing is replaced.
			for (int slno = 1; slno <= totNoof; slno++) {
				sb.append(st.replace("@" + slno, txt[slno - 1]));
				st = sb.toString();
				sb = new StringBuilder();
			}
		}

		return st;

	}

	/**
	 * The superclass method is never called, so the back key never closes this screen.
	 */
	@Override
	public void onBackPressed() {
		// Steps back only while the Previous button is showing and the page stack holds at least
		// one page; otherwise the key press is ignored.
		if (ClsDeclaration.gbtnPrevious.getVisibility() == View.VISIBLE) {
			if (ClsDeclaration.sequenceStack.size() > 0) {
				onPreviousClick();
			}
		} 
	}

	/**
	 * Stores the file name of the recording for the question at _iRcdTagB under that question's
	 * record tag.
	 */
	private void onSaveRecordField(int _iRcdTagB) {

		arrFieldsValues = new String[1][2];

		// Save record file to XML
		String mDataSaved = ClsAudioRecording.arrRecord[_iRcdTagB][1];

		// Keeps only the part after the last "/", so a full path is stored as its file name.
		mDataSaved = mDataSaved.substring(mDataSaved.lastIndexOf("/") + 1);

		// While rotation is on, the tag gets the current rotation code as a suffix so each rotated
		// pass keeps its own recording.
		if (ClsDeclaration.mRotateOn) {
			arrFieldsValues[0][0] = ClsDeclaration.ParentViewCollection
					.get(_iRcdTagB).get("Qname")
					+ "_Record_" + ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
		} else {
			arrFieldsValues[0][0] = ClsDeclaration.ParentViewCollection
					.get(_iRcdTagB).get("Qname")
					+ "_Record";
		}

		arrFieldsValues[0][1] = mDataSaved;

		// The row is updated and written first, then the same row and document objects are passed
		// to the application object.
		clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);

		((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow);
		((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);

	}

	/*
	 * Saves the answers of one on-screen question, chosen by mvIndex, into the current survey data row
	 * and its XML file. onSave reads that question's descriptor from
	 * ClsDeclaration.ParentViewCollection and switches on its FormType. Helper classes or widget reads
	 * then fill the shared Fields and Values arrays as parallel name/value lists. A common tail turns
	 * them into arrFieldsValues, adds GridButtonStatus, calls saveExistingData and writeDataToXML, and
	 * hands the row and document to the application object. FormType 13 instead only records a start
	 * timestamp.
	 */
	/*
	 * Suppresses the lint warning for building SimpleDateFormat without an explicit Locale, as the
	 * FormType 13 branch does.
	 */
	/* (Fields: declared above)
	 * Answer field names; Fields[i] is paired with Values[i] when the save rows are built.
	 */
	/* (Values: declared above)
	 * Answer values, parallel to Fields and replaced on each save.
	 */
	/* (relLay: declared above)
	 * Per-question layouts indexed by the same mvIndex as ParentViewCollection; the rating-style
	 * cases read from them.
	 */
	/* (arrFieldsValues: declared above)
	 * Rows of {fieldName, value} passed to saveExistingData; reassigned by AssignArray, the zoom
	 * branch and the FormType 13 branch.
	 */
	/**
	 * Read only in FormType 26: when non-empty, and the save is not a goto click, row completion
	 * flags are checked.
	 */
	String currentGridInfo;
	/* (grid: declared above)
	 * Grid layouts indexed by mvIndex; grid cases read answers from grid[mvIndex], and some also
	 * pass gridHeader[mvIndex].
	 */
	ClsMain clsMn;
	ClsStarRating clsStar;
	ClsRating clsRate;
	/* (qname: declared above)
	 * Question name used for FormType 26 completion keys and the FormType 13 start-time key; it
	 * starts as an empty string.
	 */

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
		case 12:
			// labels only: nothing of its own to save
			Fields = new String[0];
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

			// Order follows HashMap iteration.
			Fields = new String[FinalData.size()];
			Values = new String[FinalData.size()];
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
			// The last row, after the fields and page pgA3c's three derived rows, records
			// GridButtonStatus: "1" for a goto click, otherwise "2".
			arrFieldsValues[arrFieldsValues.length - 1][0] = "GridButtonStatus";
			if (ClsDeclaration.isgotoclick) {
				arrFieldsValues[arrFieldsValues.length - 1][1] = "1";
			} else {
				arrFieldsValues[arrFieldsValues.length - 1][1] = "2";
			}

			// The in-memory row is updated first, then the whole document is written to DTXMLFile,
			// so the file reflects this save.
			clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
			clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
				// For FormTypes 22 and 10 with mViewZoom "1", every field gets two rows: its value
				// and Fields[i]+"_DKCS". Row and column are the question's own.
				if (ClsDeclaration.ParentViewCollection.get(mvIndex).get("mViewZoom").equals("1") &(FormType == 22 | FormType==10)) {
				arrFieldsValues = new String[Fields.length * 2][2];
				ClsUdaan clsUdaan=new ClsUdaan();
				int row = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("row"));				
				int column = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(mvIndex).get("column"));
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

	/*
	 * Validates a single question on the current form page before the user may leave it.
	 * FormActivity.checkForSelection reads that question's settings from
	 * ClsDeclaration.ParentViewCollection at index ctr and branches on its FormType. It inspects the
	 * matching widget array entry (lst, grid, gridHeader or relLay) or a static drag-and-drop map. It
	 * returns true when the answer is missing or breaks a rule, leaving the text to show in
	 * ClsDeclaration.selectionMsg and, for some types, setting alertId. The multi-grid type can also
	 * write a completion flag into the shared data XML as a side effect.
	 */
	/*
	 * Per-question widget arrays are indexed by the same position ctr used in
	 * ClsDeclaration.ParentViewCollection, so they must be filled in that order before validation
	 * runs.
	 */
	/* (lst: declared above)
	 * GridView per question position, read for form types 8, 9 and 1, whose adapters are a
	 * BinderDataRB, a BinderDataCB and a BinderDataImgCtrl.
	 */
	/* (arrFieldsValues: declared above)
	 * Reused buffer of field-name/value pairs handed to clsFn.saveExistingData; it is reallocated
	 * on each use.
	 */
	/* (alertId: declared above)
	 * Set to 2 by the multi-grid and photo checks when they produce a message; other branches
	 * leave it unchanged, so a caller sees whatever value was stored earlier.
	 */
	/* (grid: declared above)
	 * GridLayout per question position, used by the grid, picker, checkbox, dropdown and
	 * multi-grid form types.
	 */
	/* (relLay: declared above)
	 * RelativeLayout per question position holding the rating bars for form types 15 and 17.
	 */
	/* (parentLayout: declared above)
	 * Searched by tag for the photo ImageView of form type 27.
	 */
	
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
									List<HashMap<String, String>> dtGrid = mFormType == 8 ? ((BinderDataRB) gView.getAdapter()).datacollection
											: mFormType == 9 ? ((BinderDataCB) gView.getAdapter()).datacollection
											: ((BinderDataImgCtrl) gView.getAdapter()).datacollection;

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
					// A picker starts at 0, so 0 counts as empty: it fails when compulsory or
					// when the Allowzero tag is "0".
					String txtCompulsory = npk.getTag(R.string.tagTxtCompulsory).toString();
					String txtAllowzero = npk.getTag(R.string.tagTxtAllowzero).toString();
					if ((npk.getValue() == 0 && txtCompulsory.equals("1")) || (txtAllowzero.equals("0") && npk.getValue() == 0)) {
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
							if ((npk.getValue() == 0 & chk.isChecked() == false)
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
				int noOfRowAdded = Integer.parseInt(ClsDeclaration.gdataRow.getElementsByTagName(GTIFieldName).item(0).getTextContent());
				for (int i = 1; i <= noOfRowAdded; i++) 
				{
					String iscompleted = ClsDeclaration.gdataRow.getElementsByTagName(qname+"_R"+i+"_Completed").item(0).getTextContent();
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
							// A validated row with no data stops the row scan with its message and
							// fails the check.
							if (fl == false && isCellEmpty) {
								if (!ClsDeclaration.isMulti_lang_alert)
									ClsDeclaration.selectionMsg = "Please enter data for srl no." + SrlNo1;
								else
									ClsDeclaration.selectionMsg = getalertMsg(9, SrlNo1+"");
								alertId=2;//for multigrid
								fl = true;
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
	/* (Values: declared above; Fields: declared above)
	 * Parallel arrays: `Values[i]` is the answer for `Fields[i]`; both are rebuilt for each grid
	 * index, and `Values` is sized from `Fields.length`.
	 */
	/**
	 * `hsOthersFields` holds the other-specify field names and `hsFields` the rest;
	 * `setDataValueRd` only fills keys that `getFields` has already placed here.
	 */
	HashMap<String, String> hsFields, hsOthersFields;
	/* (arrFieldsValues: declared above)
	 * Rows of {field name, value}, filled by `AssignArray`.
	 */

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

	/*
	 * Builds the on-screen answer grids for survey questions of radio-button, check-box, image-control
	 * and priority type. Each create method reads its question's settings from
	 * ClsDeclaration.ParentViewCollection. It then positions a GridView inside parentLayout, using
	 * mViewSize, ViewPos and a running view id. Next it decodes the stored answer from
	 * ClsDeclaration.gdataRow into option rows (DataCollection), and finally hands those rows to a
	 * binder adapter. The shared fields hold the rows, the binders and the id counter between these
	 * steps, so a binder must be built before its grid's setAdapter call.
	 */
	/*
	 * Activity that lays survey questions out one below another in parentLayout; the create methods
	 * take a 1-based question position, while ParentViewCollection and lst are indexed from 0.
	 */
	/* (hsFields: declared above)
	 * Answer values keyed by field name; only names already present as keys are filled from the
	 * data row.
	 */
	/* (hsOthersFields: declared above)
	 * Extra "other" texts; getDataCollection reads them under keys built from Fields[0] plus
	 * "_otherspecify" and a count.
	 */
	/* (Fields: declared above)
	 * Field names to read from the data row; Fields[0] is the one whose value is decoded into
	 * selected codes.
	 */

	ClsImgControl clsImgCtrl;
	ClsDisplayOrder clsDO;
	/* (QREStartIndex: declared above; QREEndIndex: declared above)
	 * Row range in ClsDeclaration.arrQre for the current question's options; loops treat the start
	 * as inclusive and the end as exclusive.
	 */


	/* (lst: declared above)
	 * One grid per question, stored at position - 1 by each create method.
	 */

	/**
	 * Per-option rows for the adapter being built; every create method replaces it.
	 */
	List<HashMap<String, String>> DataCollection;

	/** Declaration for Radio Button Binding **/
	BinderDataRB bindingDataRB;
	/** Declaration for Check Box Binding **/
	BinderDataCB bindingDataCB;
	/**
	 * Adapters for image-control and priority questions, rebuilt on every call of their create
	 * method.
	 */
	BinderDataImgCtrl bindDataImg;
	BinderDataPriority bindDataPriority;


	/**
	 * Flag values that tell getDataCollection which binder to build.
	 */
	int bindingRB = 1;
	int bindingCB = 2;
	/**
	 * Row currently being built in getDataCollection; a new map is made for each option so earlier
	 * rows are not overwritten.
	 */
	HashMap<String, String> hsMap;
	int codewidth;

	/* (preViewId: declared above)
	 * Last id given to a created view; each new view takes the next id and is placed BELOW the
	 * view holding the previous one.
	 */

    /**
     * Copies each field's text from the data row into the answer maps. For save styles 3 and 4 it
     * then rebuilds Fields[0] as a concatenation of option codes.
     */
    private void setDataValueImgctrl(int codeWidth, int saveStyle, int i) {
        for (int j = 0; j < Fields.length; j++) {
            NodeList nl = ClsDeclaration.gdataRow.getElementsByTagName(Fields[j]);
            Log.e("Fields[i]", Fields[j]);
            // Takes the first matching element; a field name absent from the row gives a null item
            // and this call fails.
            String Values = nl.item(0).getTextContent();
            if (hsFields.containsKey(Fields[j])) {
                hsFields.put(Fields[j], Values);
            }
            if (hsOthersFields.containsKey(Fields[j])) {
                hsOthersFields.put(j + "", Values);
            }
        }
        // Styles 3 and 4 store one 0/1 digit per option, so the value is split with width 1 and
        // looked up by 1-based position keys.
        if (saveStyle == 3 | saveStyle == 4) {
            String Values = ClsDeclaration.gdataRow.getElementsByTagName(Fields[0]).item(0).getTextContent();
            int startqreIndex = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i).get("QREStart"));
            int endqreIndex = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i).get("QREEnd"));
            HashMap<String, String> decodedcode = clsFn.splittingByCodewidth(Values, 1);
            ArrayList<String> cd = new ArrayList<String>();
            int val = 0;
            // Collects the option codes (column 3) of this question's rows, in order, so that
            // index k lines up with split key k + 1.
            for (int j = startqreIndex; j < endqreIndex; j++) {
                cd.add(val, ClsDeclaration.arrQre[j][3]);
                val++;
            }
            String code = "";
            // Example: split entries "1"->"1", "2"->"0", "3"->"1" with option codes "01", "02",
            // "03" give code "0103". Positions with a missing key are skipped.
            for (int k = 0; k < decodedcode.size(); k++) {
                if (decodedcode.get("" + (k + 1)) != null) {
                    if (decodedcode.get("" + (k + 1)).equals("1")) {
                        code += cd.get(k);
                    }
                }
            }
            hsFields.put(Fields[0], code);
        }
    }

	/*
	 * Get Complete details of controls Radio button and Checkbox
	 */
	private void getDataCollection(int index, int bindingFlag) {
		// Initial capacity is the full option range; filtered or masked options make the list
		// shorter.
		DataCollection = new ArrayList<HashMap<String, String>>(QREEndIndex - QREStartIndex);

		// mViewSize is read as two "height,width" pairs split by ":". This method uses the part
		// before the colon, while the create methods use the part after it.
		String viewsize = ClsDeclaration.ParentViewCollection.get(index).get("mViewSize");
		String viewProperty = ClsDeclaration.gviewSize.substring(0, viewsize.indexOf(":"));
		String viewHeight = viewProperty.substring(0, viewProperty.indexOf(","));
		String viewWidth = viewProperty.substring(viewProperty.indexOf(",") + 1);
		codewidth = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index).get("codewidth"));
		int saveStyle = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index).get("SaveStyle"));

		setDataValueRd(codewidth, saveStyle, index);

		/*********Splitting Code values********/

		String Values = hsFields.get(Fields[0]);

		// Breaks the saved answer into codes of codewidth characters each; an option counts as
		// selected when its code appears among the resulting values.
		HashMap<String, String> val1 = clsFn.splittingByCodewidth(Values, codewidth);
		String RFilter = ClsDeclaration.ParentViewCollection.get(index).get("RFilter");
		String CodeWidthSy = ClsDeclaration.ParentViewCollection.get(index).get("CodeWidthSy");
		ArrayList<String> arrFilter = new ArrayList<String>();
		// An RFilter of "0" means no filter; any other value gives the list of codes that are
		// allowed to show.
		if (!RFilter.equals("0")) {
			arrFilter = clsFn.onFilter(RFilter, CodeWidthSy);
		}
		String REnableFlag = ClsDeclaration.ParentViewCollection.get(index).get("REnableFlag");
		HashMap<String, String> hsEnables = new HashMap<String, String>();
		// When REnableFlag is "1", hsEnables supplies each code's checked state under the code
		// itself and its enabled state under "E" plus the code.
		if (REnableFlag.equals("1")) {
			ClsEnableCheck clsE = new ClsEnableCheck();
			hsEnables = clsE.onEnableCheck(CodeWidthSy, QREStartIndex, QREEndIndex);
		}

		String mRMask = ClsDeclaration.ParentViewCollection.get(index).get("mRMask");
		HashMap<String, String> hsMasks = new HashMap<String, String>();
		// When mRMask is "1", codes that hsMasks maps to "1" are left out of the list.
		if (mRMask.equals("1")) {
			ClsMask clsM = new ClsMask();
			hsMasks = clsM.onMask(CodeWidthSy, QREStartIndex, QREEndIndex, 30);
		}
		int count = 0;
		int otherCnt = 0;
		for (int i = QREStartIndex; i < QREEndIndex; i++) {
			String Code = ClsDeclaration.arrQre[i][3];
			if (RFilter.equals("0") | arrFilter.contains(Code)) {
				if (!mRMask.equals("1") || !hsMasks.get(Code).equals("1")) {
					hsMap = new HashMap<String, String>();
					hsMap.put("opt", ClsDeclaration.arrQre[i][ClsDeclaration.standardLangCol].toString().trim());
					hsMap.put("optLang", ClsDeclaration.arrQre[i][ClsDeclaration.regcolumnnumber].toString().trim());
					// Column 27 marks rows that carry an "other" text. Example: the first row
					// flagged "2" reads key Fields[0]+"_otherspecify1", and rows before it read
					// "_otherspecify0".
					String qreFlag = ClsDeclaration.arrQre[i][27];
					if (qreFlag == null) {
						qreFlag = "";
					}
					if (qreFlag.equals("2")) {
						otherCnt += 1;
					}
					hsMap.put("QreReflect", qreFlag);
					String other = hsOthersFields.get(Fields[0] + "_otherspecify" + otherCnt);
					hsMap.put("Others", other);
					hsMap.put("code", Code);

					hsMap.put("ViewHeight", viewHeight);
					hsMap.put("ViewWidth", viewWidth);
					hsMap.put("stdFnt", ClsDeclaration.fntStandard);
					hsMap.put("RegFnt", ClsDeclaration.fntRegional);
					hsMap.put("stdFntSize", ClsDeclaration.standardViewFntSize + "");
					hsMap.put("RegFntSize", ClsDeclaration.regionalViewFntSize + "");
					hsMap.put("mEnabled", "1");
					// The checked state starts from column 26 or from hsEnables. The membership
					// test against val1 below then overwrites mChecked for every row.
					if (REnableFlag.equals("0")) {
						String value = ClsDeclaration.arrQre[i][26];
						hsMap.put("mChecked", value);
					} else {
						String chkvalue = hsEnables.get(Code);
						String enaValue = (String) hsEnables.get("E" + Code);
						hsMap.put("mChecked", chkvalue);
						if (chkvalue.equals("1")) {
							count++;
						}
						hsMap.put("mEnabled", enaValue);

					}
					if (val1.containsValue(Code)) {
						count++;
						hsMap.put("mChecked", "1");
					}
					else
						hsMap.put("mChecked", "0");

					hsMap.put("TerminateFlag", "");
					DataCollection.add(hsMap);
				}
			}
		}
		/**
		 * Set no of selections while create and edit mode in parentviewcollection
		 */
		ClsDeclaration.ParentViewCollection.get(index).put("NoSelection", count + "");
		// The binder is stored in a field because the caller reads it right after this call to set
		// its grid's adapter.
		if (bindingFlag == bindingRB) {
			bindingDataRB = new BinderDataRB(this, DataCollection, ClsDeclaration.ParentViewCollection);
		}
		else if (bindingFlag == bindingCB) {
			bindingDataCB = new BinderDataCB(this, DataCollection, ClsDeclaration.ParentViewCollection);
		}
	}

	/*
	 * Create Radio button Type Question
	 */
	private void createRadioButtonType(int position) {
		// position is 1-based here, so the settings row and lst slot are at position - 1.
		String Qname = ClsDeclaration.ParentViewCollection.get(position - 1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(Qname, position);
		// Create List of Radio button for Questions
		GridView lstRb = new GridView(this);
		String viewsize = ClsDeclaration.ParentViewCollection.get(position - 1).get("mViewSize");
		// Example: mViewSize "10,20:300,400" gives height 300 and width 400 pixels for the grid.
		String viewProperty = viewsize.substring(viewsize.indexOf(":") + 1);
		String height = viewProperty.substring(0, viewProperty.indexOf(","));
		String width = viewProperty.substring(viewProperty.indexOf(",") + 1);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(Integer.parseInt(width), Integer.parseInt(height));
		layout.addRule(RelativeLayout.BELOW, preViewId);
		String viewPos = ClsDeclaration.ParentViewCollection.get(position - 1).get("ViewPos");
		// ViewPos "x,y" becomes the left and top margins.
		String x = viewPos.substring(0, viewPos.indexOf(","));
		String y = viewPos.substring(viewPos.indexOf(",") + 1);
		layout.setMargins(Integer.parseInt(x), Integer.parseInt(y), 0, 0);
		int verticalSpacing = 5;
		int horizontalSpacing = 5;
		lstRb.setHorizontalSpacing(horizontalSpacing);
		lstRb.setVerticalSpacing(verticalSpacing);
		// The id is bumped before use, so the BELOW rule above refers to the previous view's id.
		preViewId++;
		lstRb.setId(preViewId);
		lstRb.setLayoutParams(layout);
		/** Set tag for radio button */
		lstRb.setTag(position);
		// The grid is stored before getDataCollection runs; its adapter is set only afterwards.
		lst[position - 1] = lstRb;
		// Get Response data collection for obj Radio button
		getDataCollection(position - 1, bindingRB);
		// get no of columns
		int columns = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("column").toString());
		lstRb.setNumColumns(columns);

		lstRb.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
		// Take input from bindingDataRB
		lstRb.setAdapter(bindingDataRB);

		parentLayout.addView(lstRb);

	}

	/*
	 * Create ImageControl Type Question
	 */
	private void createImgControlType(int position) {
		// Image-control questions also get a rotate view and, when Recording is set, media views;
		// the grid sits in a LinearLayout that takes the layout rules.
		String Qname = ClsDeclaration.ParentViewCollection.get(position - 1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(Qname, position);
		String rotate = createRotateView(position);
		String recording = ClsDeclaration.ParentViewCollection.get(position - 1).get("Recording");
		int recordingloop = createMediaView(position, recording);
		// Create List Image control for Questions
		LinearLayout linearLayout = new LinearLayout(this);// Create linear layout 
		final GridView lst = new GridView(this);
		String viewPos = ClsDeclaration.ParentViewCollection.get(position - 1).get("ViewPos");
		String x = viewPos.substring(0, viewPos.indexOf(","));
		String y = viewPos.substring(viewPos.indexOf(",") + 1);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Width fills the screen to the right of the left margin, less 20 pixels.
		int width = metrics.widthPixels - Integer.parseInt(x) - 20;

		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addRule(RelativeLayout.BELOW, preViewId);
		layout.setMargins(Integer.parseInt(x), Integer.parseInt(y), 0, 0);
		int horizontalSpacing = 5;
		int verticalSpacing = 5;
		lst.setHorizontalSpacing(horizontalSpacing);
		lst.setVerticalSpacing(verticalSpacing);
		// The id jumps by 1 plus the count returned by createMediaView, so the ids in between stay
		// free for the media views.
		preViewId = preViewId + 1 + recordingloop;
		linearLayout.setId(preViewId);
		RelativeLayout.LayoutParams gridViewLayout = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);

		linearLayout.setLayoutParams(layout);
		lst.setLayoutParams(gridViewLayout);
		/*
		 * Set tag for Image Control
		 */
		lst.setTag(position);
		this.lst[position - 1] = lst;

		// get no of columns
		int columns = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("column").toString());
		lst.setNumColumns(columns);

		lst.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
		lst.setFocusable(false);
		// The grid starts unfocusable and becomes focusable on the first touch. Returning false
		// lets the touch still reach the grid.
		lst.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lst.setFocusable(true);
				return false;
			}
		});
		// With no rotate view, scrolling the last item into view shows btnNext, which is hidden at
		// the end of this method.
		if (rotate.equals("")) {
			lst.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {}

				@Override
				public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
					if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
						btnNext.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		// Range Display order parsing
		int startqreIndex = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("QREStart"));// Start index
		int endqreIndex = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("QREEnd"));// End index
		String RDO = ClsDeclaration.ParentViewCollection.get(position - 1).get("mRDO");
		// A mRDO other than "0" reorders the options; the application's data row and document are
		// then refreshed from the ClsDeclaration globals.
		if (!RDO.equals("0")) {
			clsDO.DisplayOrder(RDO, Qname, false, startqreIndex, endqreIndex, -1, -1);
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow);
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);
		}

		/*********Splitting Code values********/
		int codeWidth = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("codewidth"));
		int saveStyle = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("SaveStyle"));
		// Loads the field values, and for save styles 3 and 4 the rebuilt code string, before
		// Fields[0] is split.
		setDataValueImgctrl(codeWidth, saveStyle, (position - 1));
		String Values = hsFields.get(Fields[0]);

		HashMap<String, String> val1 = clsFn.splittingByCodewidth(Values, codeWidth);
		DataCollection = clsImgCtrl.getControlProperty(startqreIndex, endqreIndex, val1, hsOthersFields, ClsDeclaration.ParentViewCollection, position);
		/**
		 * Set no of selections while create and edit mode in parentviewcollection
		 */
		ClsDeclaration.ParentViewCollection.get(position - 1).put("NoSelection", ClsImgControl.imgchkCnt + "");

		// The range list is rebuilt from scratch, holding every non-empty selRank in row order.
		ClsDeclaration.arrRange = new ArrayList<String>();
		int cnt = 0;
		for (int i = 0; i < DataCollection.size(); i++) {
			String dr1 = DataCollection.get(i).get("selRank");
			if (!dr1.equals("") & dr1 != null) {
				ClsDeclaration.arrRange.add(cnt, dr1);
				cnt++;
			}
		}

		// The limit comes from the second comma part of MaxSelection. Example: "1,3" gives 3
		// passes, and "1,0" gives one pass per row.
		String MaxSelection = ClsDeclaration.ParentViewCollection.get(position - 1).get("MaxSelection");
		int maxlimit = Integer.parseInt(MaxSelection.split(",")[1]);
		if (maxlimit == 0) {
			maxlimit = DataCollection.size();
		}
		// Each pass sends every non-empty rank other than "1" through recursivseM, stores the
		// result in the row, and swaps the old value for the new one in arrRange.
		for (int cntr = 0; cntr < maxlimit; cntr++) {
			for (int k = 0; k < DataCollection.size(); k++) {
				String dr1 = DataCollection.get(k).get("selRank");
				if (!dr1.equals("1") & !dr1.equals("")) {
					String value = recursivseM(dr1);// Recompute the rank and replace it in the range list
					DataCollection.get(k).put("selRank", value);
					ClsDeclaration.arrRange.remove(String.valueOf(dr1));
					ClsDeclaration.arrRange.add(value);
				}
				else if (dr1.equals("1") & !dr1.equals("")) {
					DataCollection.get(k).put("selRank", dr1);//Retain 1 rank as it is
				}
			}
		}

		// Take input from bindDataImg
		this.bindDataImg = new BinderDataImgCtrl(this, DataCollection, ClsDeclaration.ParentViewCollection);
		lst.setAdapter(bindDataImg);
		linearLayout.addView(lst);
		parentLayout.addView(linearLayout);

		if (recording.equals("1")) {
			clsFn.setRecordingValues(position); // Set Recording View for Questions
		}
		// Both next buttons stay hidden until the grid has been scrolled to its end, and the
		// previous button is hidden on the first form.
		ClsDeclaration.gbtnNext.setVisibility(View.INVISIBLE);
		btnNext.setVisibility(View.INVISIBLE);
		if (ClsDeclaration.showFormNo == 1) {
			ClsDeclaration.gbtnPrevious.setVisibility(View.INVISIBLE);
		}

	}

	/*
	 * Create Priority Type Question
	 */
	private void createPriorityViews(int position) {
		// Priority questions build their rows through ClsPriority instead of getDataCollection. No
		// BELOW rule is added, so the grid is placed by its margins alone.
		String Qname = ClsDeclaration.ParentViewCollection.get(position - 1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(Qname, position);
		// Create List of Priority options for Questions
		GridView lst = new GridView(this);
		String viewsize = ClsDeclaration.ParentViewCollection.get(position - 1).get("mViewSize");
		String viewProperty = viewsize.substring(viewsize.indexOf(":") + 1);
		String height = viewProperty.substring(0, viewProperty.indexOf(","));
		String width = viewProperty.substring(viewProperty.indexOf(",") + 1);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(Integer.parseInt(width), Integer.parseInt(height));
		String viewPos = ClsDeclaration.ParentViewCollection.get(position - 1).get("ViewPos");
		String x = viewPos.substring(0, viewPos.indexOf(","));
		String y = viewPos.substring(viewPos.indexOf(",") + 1);
		layout.setMargins(Integer.parseInt(x), Integer.parseInt(y), 0, 0);
		// Spacing is 1 pixel here, against 5 for the other question types.
		int verticalSpacing = 1;
		int horizontalSpacing = 1;
		lst.setHorizontalSpacing(horizontalSpacing);
		lst.setVerticalSpacing(verticalSpacing);
		preViewId++;
		lst.setId(preViewId);
		lst.setLayoutParams(layout);
		lst.setTag(position);
		this.lst[position - 1] = lst;
		int columns = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("column").toString());
		lst.setNumColumns(columns);

		lst.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);

		//Range Display order parsing
		int startqreIndex = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("QREStart"));// Start index
		int endqreIndex = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("QREEnd"));// End index

		int codeWidth = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("codewidth"));
		int saveStyle = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("SaveStyle"));
		// Uses the same field loading as image controls, so save styles 3 and 4 rebuild Fields[0]
		// from per-option digits.
		setDataValueImgctrl(codeWidth, saveStyle, (position - 1));
		String Values = hsFields.get(Fields[0]);

		HashMap<String, String> val1 = clsFn.splittingByCodewidth(Values, codeWidth);
		ClsPriority clsProrate = new ClsPriority();
		DataCollection = clsProrate.getControlProperty(startqreIndex, endqreIndex, val1, ClsDeclaration.ParentViewCollection, position);
		/**
		 * Set no of selections while create and edit mode in parentviewcollection
		 */
		ClsDeclaration.ParentViewCollection.get(position - 1).put("NoSelection", ClsPriority.imgPrioritychkCnt + "");

		this.bindDataPriority = new BinderDataPriority(this, DataCollection, ClsDeclaration.ParentViewCollection);
		lst.setAdapter(bindDataPriority);
		parentLayout.addView(lst);
	}

	/*
	 * Create Check box Type Question
	 */
	private void createCheckBoxType(int position) {
		// Check-box questions follow the radio-button path, but getDataCollection builds
		// bindingDataCB instead.
		String Qname = ClsDeclaration.ParentViewCollection.get(position - 1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(Qname, position);
		// Create List of Check boxes for Questions
		GridView lstCb = new GridView(this);
		String viewsize = ClsDeclaration.ParentViewCollection.get(position - 1).get("mViewSize");
		String viewProperty = viewsize.substring(viewsize.indexOf(":") + 1);
		String height = viewProperty.substring(0, viewProperty.indexOf(","));
		String width = viewProperty.substring(viewProperty.indexOf(",") + 1);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(Integer.parseInt(width), Integer.parseInt(height));
		layout.addRule(RelativeLayout.BELOW, preViewId);
		String viewPos = ClsDeclaration.ParentViewCollection.get(position - 1).get("ViewPos");
		String x = viewPos.substring(0, viewPos.indexOf(","));
		String y = viewPos.substring(viewPos.indexOf(",") + 1);
		layout.setMargins(Integer.parseInt(x), Integer.parseInt(y), 0, 0);
		preViewId++;
		lstCb.setId(preViewId);
		lstCb.setLayoutParams(layout);
		/** Set tag for Check box */
		lstCb.setTag(position);
		this.lst[position - 1] = lstCb;
		// Get Response data collection for obj Check box
		getDataCollection(position - 1, bindingCB);
		int verticalSpacing = 5;
		int horizontalSpacing = 5;
		lstCb.setHorizontalSpacing(horizontalSpacing);
		lstCb.setVerticalSpacing(verticalSpacing);
		// get no of columns
		int columns = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("column").toString());
		lstCb.setNumColumns(columns);

		lstCb.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
		// Take input from bindingDataCB
		lstCb.setAdapter(bindingDataCB);
		parentLayout.addView(lstCb);
	}

	/*
	 * Builds a survey form screen by turning question definitions into Android views. Each question's
	 * settings are read from ClsDeclaration.ParentViewCollection, its rows from ClsDeclaration.arrQre,
	 * and its stored answers from ClsDeclaration.gdataRow. createTextBoxType lays out one question as
	 * a title, a label column or two, a block of edit boxes per row, and an optional tick box per box
	 * inside a scrollable GridLayout. The views are chained vertically through the shared preViewId.
	 * The field preViewId, Fields, grid and reglangDisplay must be set before a question is built, and
	 * the finished grid is stored in grid[ParentId - 1] for later use.
	 */
	/*
	 * Activity that stacks question views inside parentLayout, placing each one below the view whose
	 * id is held in preViewId.
	 */
	// Variable Declaration

	/* (preViewId: declared above)
	 * Id of the last view added to parentLayout; each new block is placed BELOW this id and then
	 * takes the next id, so questions must be built in screen order.
	 */

	/* (Fields: declared above)
	 * Field names used as data tags when a question's datatag setting is "1", consumed in order by
	 * fieldcnt across all rows and columns of the question.
	 */

	/* (grid: declared above)
	 * One grid per parent view, indexed by ParentId - 1, so it must be at least as long as
	 * ParentViewCollection.
	 */

	/* (hsKeyWord: declared above)
	 * Keywords of the label currently being built, replaced for each label just before
	 * HighlightText is called on it.
	 */

	/* (reglangDisplay: declared above)
	 * 1 shows a single label per row (standard or regional text, chosen by gblnTranslation); 2
	 * shows the standard label and the regional label side by side in two columns.
	 */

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

	/*
	 * Builds the on-screen views for survey questions inside parentLayout and wires tap handling onto
	 * grid cells. Question settings come from ClsDeclaration.ParentViewCollection (indexed by position
	 * minus one), and option text, codes and images come from the ClsDeclaration.arrQre tables. Each
	 * new block is placed below the view whose id is in preViewId, and preViewId is then advanced, so
	 * blocks must be added in display order. Grid cells carry "first:second" tags, and the click
	 * handlers use those tags to find and tick or clear cells in grid[viewID-1].
	 */
	// Note: R is the auto-generated R.java for the org.pridefen.mvudaan package
	/* (preViewId: declared above)
	 * Id of the last block added to parentLayout; each builder lays its block out BELOW this id,
	 * then increments it and gives the new block that id, so the blocks stack vertically.
	 */
	/* (ShowBattery: declared above)
	 * When this is "1", createSectionType inserts a battery panel before the rotate view.
	 */
	/* (relLay: declared above)
	 * Holds the root layout of each star question, indexed by position minus one;
	 * createStarWithImage fills its slot.
	 */

	/* (grid: declared above)
	 * Holds one grid per question, indexed by viewID minus one, which the click handlers below use
	 * to look up sibling cells by tag.
	 */
	
	
	/**
	 * Attaches a tap handler to one grid cell that enforces the question's selection limit along a
	 * column ('v') or a row ('h'). mArrReflectCode lists exclusive codes: ticking an exclusive
	 * cell clears the others in its line, and ticking an ordinary cell clears any exclusive ones.
	 * A limit of 0 means a free toggle with exclusivity, 1 means a single choice, and above 1
	 * means up to that many ticks.
	 */
	@SuppressWarnings("null")
	@SuppressLint({ "EnterpriseInternalApi", "CutPasteId", "ClickableViewAccessibility", "UseSparseArrays" })
	private void onClickofGrid(final LinearLayout ll,final int viewID,final int HStart,final int HEnd,final int VStart,final int VEnd,final int tag1,final int tag2,final String[] mArrReflectCode)
	{
		ll.setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v) 
			{
				//below line to get click cellid					
				String str = ll.getTag().toString();	
				// The cell tag is "first:second", so "3:2" gives gridGKey1so "3" and gridGKey2so
				// "2"; a tag without a colon would make indexOf return -1 and substring fail.
				String gridGKey1so = str.substring(0,str.indexOf(":"));
				String gridGKey2so = str.substring(str.indexOf(":")+1);
				int selectedBox = 0;
				
				//MaxSelection holds "<direction>,<max count>"
				String stMax = ClsDeclaration.ParentViewCollection.get(viewID-1).get("MaxSelection");				
				String[] stMaxSel = stMax.split(",");
				String stClickBox = stMaxSel[0];
				int intMaxSelectionvalue = Integer.parseInt(stMaxSel[1]);
				
				GridLayout tblCls = grid[viewID-1];
				
				ImageView mChk;
									
				switch (stClickBox.charAt(0)) 
				{
					case 'v':
						if(intMaxSelectionvalue == 0)
						{
							// In the column case the cell is looked up by its own first part and
							// the fixed second part tag2, and the loops below walk the first part
							// from VStart to VEnd-1 at that tag2.
							LinearLayout lin = (LinearLayout) tblCls.findViewWithTag(gridGKey1so+":"+tag2);
							mChk = (ImageView) lin.findViewWithTag("tick");
							int reflec = -1;
							if(mArrReflectCode != null)
							{
								// reflec is the position of this cell's tagID in the exclusive
								// list, or -1 when the cell is ordinary or no list was given.
								reflec = Arrays.asList(mArrReflectCode).indexOf(mChk.getTag(R.string.tagID));	
							}
							
							//just clicking to enable/disable tick on single gridcell
							if(mChk.getDrawable()==null)
							{	
								// The cell is about to be ticked and is exclusive, so every tick
								// in the column range is cleared first and only this cell stays
								// ticked.
								if (reflec>-1)
								{
									for(int i=VStart;i<VEnd;i++)					
									{
										LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(i+":"+tag2);
										if (lxW == null)
											continue; // a masked row has no cell
										ImageView imgChk = (ImageView) lxW.findViewWithTag("tick");
										imgChk.setImageResource(0);										
									}							
								}
								else
								{								
									// The cell being ticked is ordinary, so only exclusive cells
									// in the column are cleared, and other ordinary ticks are
									// kept.
									for(int i=VStart;i<VEnd;i++)					
									{
										LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(i+":"+tag2);
										if (lxW != null)
										{
											ImageView imgChk = (ImageView) lxW.findViewWithTag("tick");
											int reflecct = -1;
											if(mArrReflectCode != null)
											{
												reflecct = Arrays.asList(mArrReflectCode).indexOf(imgChk.getTag(R.string.tagID));	
											}									
											if(reflecct>-1)
											{
												imgChk.setImageResource(0);	
											}										
										}	
									}
								}
								mChk.setImageResource(R.drawable.checkmark);
							}
							else
							{
								// A second tap on a ticked cell clears it.
								mChk.setImageResource(0);
							}
						}
						if(intMaxSelectionvalue == 1)
						{
							// Single choice: every cell in the column is cleared, and any text
							// field in it is hidden and emptied, before the tapped cell alone is
							// ticked.
							for(int i=VStart;i<VEnd;i++)					
							{
								LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(i+":"+tag2);
								if (lxW != null)
								{
									mChk = (ImageView) lxW.findViewWithTag("tick");
									mChk.setImageResource(0);
									
									EditText txt = (EditText) lxW.findViewWithTag("edit");									
									if (txt != null)
									{
										txt.setVisibility(View.INVISIBLE);
										txt.setText("");
									}
								}
							}
							
							//last click to assign checkbox for the grid
							LinearLayout llBox = (LinearLayout) tblCls.findViewWithTag(gridGKey1so+":"+gridGKey2so);
							mChk = (ImageView) llBox.findViewWithTag("tick");
							mChk.setImageResource(R.drawable.checkmark);
						}
						if(intMaxSelectionvalue > 1)
						{
							boolean pr = true;							
							LinearLayout cx = (LinearLayout) tblCls.findViewWithTag(gridGKey1so+":"+gridGKey2so);
							mChk = (ImageView) cx.findViewWithTag("tick");
							// Only an unticked cell counts toward the limit; a tap on a ticked
							// cell just clears it.
							if(mChk.getDrawable()==null)
							{
								for(int i=VStart;i<VEnd;i++)					
								{
									LinearLayout llB = (LinearLayout) tblCls.findViewWithTag(i+":"+tag2);
									if (llB == null)
										continue; // a masked row has no cell
									ImageView imgChkB = (ImageView) llB.findViewWithTag("tick");
									
									if (imgChkB.getDrawable()!=null)
									{
										selectedBox++;
									}
									// The loop stops as soon as the count reaches the limit; with
									// a limit of 2 and two ticks already in the column, pr becomes
									// false and the alert is shown in place of a third tick.
									if(selectedBox >= intMaxSelectionvalue)
									{
										pr=false;
										break;
									}								
								}
								if(pr)
								{
									mChk.setImageResource(R.drawable.checkmark);
								}
								else
								{
									ShowAlertDialog(3,0);
								}
							}
							else
							{
								mChk.setImageResource(0);								
							}
						}
						break;
							
					case 'h':
						if(intMaxSelectionvalue == 1)
						{
							for(int i=HStart;i<HEnd;i++)					
							{
								
									// In the row case the first part tag1 is fixed and the second
									// part runs from HStart to HEnd-1.
									LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(tag1+":"+i);
									if (lxW != null)
									{
									
										ImageView imgChkN = (ImageView) lxW.findViewWithTag("tick");
										// Cells whose tagGridDisable tag is not "0" are neither
										// cleared nor ticked, so they keep their state through a
										// single-choice tap.
										if(imgChkN.getTag(R.string.tagGridDisable).equals("0"))
										{
											imgChkN.setImageResource(0);
										}
									}
							}
							LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(tag1+":"+gridGKey2so);
							ImageView imgChkN = (ImageView) lxW.findViewWithTag("tick");
							if(imgChkN.getTag(R.string.tagGridDisable).equals("0"))
							{
								imgChkN.setImageResource(R.drawable.checkmark);
							}
						}
						if(intMaxSelectionvalue == 0)
						{
							
							LinearLayout lin = (LinearLayout) tblCls.findViewWithTag(tag1+":"+gridGKey2so);
							mChk = (ImageView) lin.findViewWithTag("tick");
							int reflec = -1;
							if(mArrReflectCode!=null)
							{
								// Exclusive codes in rows are matched against tagIDScCode, whereas
								// the column branch uses tagID.
								reflec = Arrays.asList(mArrReflectCode).indexOf(mChk.getTag(R.string.tagIDScCode));	
							}
								
							
							//just clicking to enable/disable tick on single gridcell
							if(mChk.getDrawable()==null)
							{	
								if (reflec>-1)
								{
									for(int i=HStart;i<HEnd;i++)					
									{
										LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(tag1+":"+i);
										if (lxW != null)
										{
											ImageView imgChk = (ImageView) lxW.findViewWithTag("tick");
											imgChk.setImageResource(0);	
										}
									}							
								}
								else
								{								
									for(int i=HStart;i<HEnd;i++)					
									{
										LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(tag1+":"+i);
										if (lxW != null)
										{
											ImageView imgChk = (ImageView) lxW.findViewWithTag("tick");
											int reflecct = -1;
											if(mArrReflectCode!=null)
											{
												reflecct = Arrays.asList(mArrReflectCode).indexOf(imgChk.getTag(R.string.tagIDScCode));
											}
											if(reflecct>-1)
											{
												imgChk.setImageResource(0);	
											}										
										}	
									}
								}
								mChk.setImageResource(R.drawable.checkmark);
							}
							else
							{
								mChk.setImageResource(0);
							}
						}
											
						if(intMaxSelectionvalue > 1)
						{
							boolean loop = true;
							LinearLayout lin = (LinearLayout) tblCls.findViewWithTag(tag1+":"+gridGKey2so);
							mChk = (ImageView) lin.findViewWithTag("tick");
							if(mChk.getDrawable()==null)
							{									
								// Same counting as the column branch, but reaching the limit
								// leaves the tapped cell unticked without showing an alert.
								for(int i=HStart;i<HEnd;i++)					
								{
									LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(tag1+":"+i);
									if (lxW == null)
										continue; // a masked column has no cell
									ImageView imgChkN = (ImageView) lxW.findViewWithTag("tick");
									if(imgChkN.getDrawable()!=null)
									{
										selectedBox++;
									}
									if(selectedBox >= intMaxSelectionvalue)
									{
										loop = false;
										break;
									}
								}
							
								if(loop)
								{
									mChk.setImageResource(R.drawable.checkmark);
								}
							}
							else
							{
								mChk.setImageResource(0);
							}
						}
						break;
					default:
						break;
				}
			}
		});
		
	}
	
	/**
	 * Attaches a tap handler for like/dislike grids: only the column direction with a limit of 1
	 * is handled. Each row has a like column and a dislike column, tagged 1 and 2.
	 */
	@SuppressWarnings("unused")
	@SuppressLint("ClickableViewAccessibility")
	private void onClickofMaxDiff(final LinearLayout ll, final int viewID,final int HStart,final int HEnd,final int VStart,final int VEnd,final int tag1,final int tag2,final String[] mArrReflectCode,final int intfrmLoop) 
	{
		ll.setOnClickListener(new View.OnClickListener() 
		{						
			@Override
			public void onClick(View v) 
			{
				//below line to get click cellid					
				String str = ll.getTag().toString();	
				String gridGKey1so = str.substring(0,str.indexOf(":"));
				String gridGKey2so = str.substring(str.indexOf(":")+1);
				String stMax = ClsDeclaration.ParentViewCollection.get(viewID-1).get("MaxSelection");				
				String[] arrSp = stMax.split(",");
				String stClickBox = arrSp[0];
				int maxSelectionvalue = Integer.parseInt(arrSp[1]);
					
				// This local grid hides the field of the same name, so the field is reached
				// through FormActivity.this.
				GridLayout grid = FormActivity.this.grid[viewID-1];
				
				switch (stClickBox.charAt(0)) 
				{
				case 'v':
					if(maxSelectionvalue == 1)
					{
						LinearLayout lyt = null;				
						// Every cell in the tapped column is reset to the plain border, unticked,
						// and its text field is hidden and emptied before the new choice is drawn.
						for(int i=VStart;i<VEnd;i++)					
						{
							lyt = (LinearLayout) grid.findViewWithTag(i+":"+tag2);
							if (lyt != null)
							{											
								ImageView imgChkN = (ImageView) lyt.findViewWithTag("tick");																	
								imgChkN.setImageResource(0);	
								lyt.setBackgroundResource(R.drawable.grid_alterborder1);
								EditText txt = (EditText) lyt.findViewWithTag("edit");									
								if (txt != null)
								{
									txt.setVisibility(View.INVISIBLE);
									txt.setText("");
								}
							}
						}
											
						//last click to assign checkbox for the grid					
						LinearLayout lytn = (LinearLayout) grid.findViewWithTag(gridGKey1so+":"+gridGKey2so);
						ImageView mChkkn = (ImageView) lytn.findViewWithTag("tick");
						// Column 4 of the question row decides the icon: "1" draws the like colour
						// and icon, "0" the dislike ones, and any other value leaves the cell
						// reset.
						String val = ClsDeclaration.arrQre[intfrmLoop][4];						
						if(val.equals("1"))
						{
							lytn.setBackgroundColor(getResources().getColor(R.color.likeColor));
							mChkkn.setImageResource(R.drawable.like);
						}
						else if(val.equals("0"))
						{
							lytn.setBackgroundColor(getResources().getColor(R.color.dislikeColor));
							mChkkn.setImageResource(R.drawable.dislike);
						}
						
						LinearLayout lytNew = null;
						// The cell in the other column of the same row is cleared, so tapping
						// column 2 clears column 1 and the reverse, and one row never holds both
						// like and dislike.
						if(tag2==2)
						{
							lytNew = (LinearLayout) grid.findViewWithTag(gridGKey1so+":"+"1");
						}
						else if(tag2==1)
						{
							lytNew = (LinearLayout) grid.findViewWithTag(gridGKey1so+":"+"2");
						}						
						if(lytNew != null)
						{
							mChkkn = (ImageView) lytNew.findViewWithTag("tick");											
							mChkkn.setImageResource(0);												
							lytNew.setBackgroundResource(R.drawable.grid_alterborder1);
						}
					}
					break;
				}
			}
	    });
	}
	
	/**
	 * Builds a section-type question: the translation button state and the question labels come
	 * first, then an optional battery panel and the rotate view, and then the section image if one
	 * is set.
	 */
	@SuppressWarnings("static-access")
	private void createSectionType(int pos)
	{	
		RelativeLayout.LayoutParams rdo;
		final String strFieldName = ClsDeclaration.ParentViewCollection.get(pos-1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(strFieldName,pos);
		
		if(ShowBattery.equals("1"))
		{
			// The battery panel goes below the last block, and its receiver is registered for
			// ACTION_BATTERY_CHANGED so that ClsBatteryInfo can update the inflated layout.
			rdo=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rdo.addRule(RelativeLayout.BELOW,preViewId);
			rdo.setMargins(0, 10, 0, 0);		//Left, top, Right, bottom
			RelativeLayout rl1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_battery_info, null);
			rl1.setLayoutParams(rdo);
			IntentFilter filter ;
			filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			ClsBatteryInfo bInfo = new ClsBatteryInfo();
			bInfo.getBatteryInformation(rl1);
	        registerReceiver(bInfo.battery_receiver,filter);
			preViewId++;
			rl1.setId(preViewId);			
			parentLayout.addView(rl1);
		}		
			
		
		//============================
		// call rotateview
		//============================
		createRotateView(pos);
		
		// QREHeading gives the row in arrQreBinary whose column 4 holds the section image name; a
		// null value becomes empty, and then no image is created.
		int qrePosition=Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos-1).get("QREHeading"));
		String strImage = ClsDeclaration.arrQreBinary[qrePosition][4];
		
		if (strImage==null){strImage="";}
		if(!strImage.equals(""))
		{
			// Called with the current preViewId, after the battery panel and rotate view have been
			// added.
			clsBase.createImageDisplay(strImage, FormActivity.this, parentLayout, pos, preViewId,qrePosition);
		}		
		// When showFormNo is 1, the shared Previous button is set to 4, which is View.INVISIBLE.
		if(ClsDeclaration.showFormNo==1){
			ClsDeclaration.gbtnPrevious.setVisibility(4);	
		}	
		
		
	}
		
	/**
	 * Builds a star-rating question. A grey header shows the scale's start and end labels, and
	 * each non-masked option gets an image, its label or labels, a RatingBar and a thin divider
	 * strip. All of this sits in a RelativeLayout wrapped in vertical and horizontal scroll views.
	 * Saved ratings are read back from the current data row, and the ratings of masked options are
	 * cleared from the saved XML.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void createStarWithImage(int pos) 
	{      
		final String strFieldName = ClsDeclaration.ParentViewCollection.get(pos-1).get("Qname");
		int rdoid=0;
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(strFieldName,pos);
		// QREScStart and QREScEnd bound the scale rows in arrQre, and QREStart and QREEnd bound
		// the option rows, with the end exclusive.
		int stScstart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos-1).get("QREScStart"));
		int stScEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos-1).get("QREScEnd"));
		int starting = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos-1).get("QREStart"));
		int ending = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos-1).get("QREEnd"));
		
		
		//Batch Order Rotation
		String stDisOrder = ClsDeclaration.ParentViewCollection.get(pos-1).get("mRDO");
		// A display order other than "0" reorders the options through clsDO, and the updated data
		// row and document are pushed back to the application object.
		if(!stDisOrder.equals("0"))
		{
			clsDO.DisplayOrder(stDisOrder, strFieldName, false, starting, ending,-1,-1);
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow);
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);
		}
		
		//Masking
		String strMask = ClsDeclaration.ParentViewCollection.get(pos-1).get("mRMask");
		String stCode = ClsDeclaration.ParentViewCollection.get(pos-1).get("CodeWidthSy");
		HashMap<String, String> hsMask = new HashMap<String, String>();
		if(strMask.equals("1"))
		{
			ClsMask cls = new ClsMask();
			// hsMask maps an option code (arrQre column 3) to "1" when that option is masked out.
			hsMask = cls.onMask(stCode,starting,ending,30);
		}
		
		int mRating = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos-1).get("column"));
		String mRatingField;		
		
		String str = ClsDeclaration.ParentViewCollection.get(pos-1).get("mViewSize");
		// mViewSize holds "<prefix>:<height>,<width>", so "x:400,600" gives height 400 and width
		// 600, which size the container and each divider strip.
		str = str.substring(str.indexOf(":")+1);
		String strHeight = str.substring(0,str.indexOf(","));
		String strWidth = str.substring(str.indexOf(",")+1);
		
		TextView txt;		
		RelativeLayout.LayoutParams rdo = new RelativeLayout.LayoutParams(Integer.parseInt(strWidth), Integer.parseInt(strHeight));

		HorizontalScrollView hsv = new HorizontalScrollView(this);
		hsv.setLayoutParams(new FrameLayout.LayoutParams(
				                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		ScrollView sc = new ScrollView(this);
		sc.setLayoutParams(new FrameLayout.LayoutParams(
                                      LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		
		RelativeLayout rlv = new RelativeLayout(this);
		rlv.setLayoutParams(rdo);
		
		rdo = new RelativeLayout.LayoutParams(Integer.parseInt(strWidth), 30);	
		final RelativeLayout rlvhead = new RelativeLayout(this);
		rlvhead.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.Grey));
		rdo.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rdo.setMargins(5, 5, 0, 0); 
		
		
		// View ids inside rlv are local counters starting at 1 for the header; each option then
		// takes consecutive ids for its image, label, optional regional label, rating bar and
		// strip.
		rdoid=1;
		rlvhead.setId(rdoid);
		rlvhead.setLayoutParams(rdo);
		
		//============================
		// Assign Start/End Code Value
		//============================			
		TextView mTxtST = new TextView(this);
		int intEdCode = -1;  
		//allocate space for start code
		RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 30);
		rParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mTxtST.setLayoutParams(rParam);
		mTxtST.setText(ClsDeclaration.arrQre[stScstart][ClsDeclaration.standardLangCol]);
		rlvhead.addView(mTxtST);
		
		//allocate space for end code
		intEdCode = 0;
		TextView txtEnd = new TextView(this);
		rParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 30);
		rParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		txtEnd.setLayoutParams(rParam);
		// intEdCode ends up as stScEnd-1, the last scale row; with QREScEnd 5 the end label comes
		// from row 4.
		intEdCode = (stScEnd-1)-intEdCode;
		txtEnd.setText(ClsDeclaration.arrQre[intEdCode][ClsDeclaration.standardLangCol]);
		rlvhead.addView(txtEnd);
		
		rlv.addView(rlvhead);
		
		int m=0;
		//============================
		// Do Star with Image
		//============================	 
		ArrayList<String> alSkipStar = new ArrayList<String>();
		for(int loop=starting;loop<ending;loop++)
		{
			m++;
			//row of the option, taken from the display order when the order is rotated
			int row = loop;
			// With a rotated order, hsDisplay maps "st1", "st2", and so on to offsets from
			// starting; if "st1" is 3 and starting is 10, the first option shown is row 10+3=13.
			if (!stDisOrder.equals("0")){row = ClsDisplayOrder.hsDisplay.get("st"+m).intValue()+starting;}			
			//read rating value column
			mRatingField = ClsDeclaration.arrQre[row][28];
			
			String mBrandMaskVal = ClsDeclaration.arrQre[row][3];
			// A masked option adds no views; its rating field name (column 28) is collected so
			// that its stored value can be cleared after the loop.
			if (strMask.equals("1") && hsMask.get(mBrandMaskVal).equals("1"))
			{
				alSkipStar.add(mRatingField);				
			}
			else
			{			
				String strImage = ClsDeclaration.arrQre[row][4];
				
				ImageView mImage = new ImageView(this);
				String strImg=ClsDeclaration.ImageCapiPath+strImage;
				try
				{
					mImage.setBackgroundDrawable(Drawable.createFromStream(getApplicationContext().getAssets().open(strImg),null));
				}
				catch(Exception ex)
				{
					// A missing image only shows a toast, and the option is still built without a
					// background.
					Toast.makeText(getApplicationContext(), "Image not found "+strImg, Toast.LENGTH_SHORT).show();
				}
							
				rParam = new RelativeLayout.LayoutParams(100,100);
				rParam.addRule(RelativeLayout.BELOW,rdoid);
				rParam.setMargins(5, 10,  0, 0);		//Left, top, Right, bottom
				rdoid++;
				mImage.setId(rdoid);
				mImage.setLayoutParams(rParam);
				// imageId is kept because the rating bar and strip are positioned against the
				// image, while rdoid keeps moving on.
				int imageId = rdoid;
				
				rlv.addView(mImage);
				
				//read option label in standard
				String stTxtStandard = ClsDeclaration.arrQre[row][ClsDeclaration.standardLangCol];
				//read option label in regional
				String stTxtRegional = ClsDeclaration.arrQre[row][ClsDeclaration.regcolumnnumber];
				if (stTxtRegional==null){stTxtRegional="";}
				//read rating value column 
				mRatingField = ClsDeclaration.arrQre[row][28];
				
				txt = new TextView(this);
				txt.setTag("Star"+pos+":"+m);
				txt.setTag(R.string.tagStdFntSize,ClsDeclaration.standardViewFntSize);
				txt.setTag(R.string.tagRegFntSize,ClsDeclaration.regionalViewFntSize);
				txt.setTag(R.string.tagStarBrandReg, stTxtRegional);
				txt.setTag(R.string.tagStarBrandStd, stTxtStandard);
				
				// A display setting of 2 shows the standard label here and a separate regional
				// label next to it; a setting of 1 shows one label, regional when translation is
				// on and standard otherwise.
				if(reglangDisplay==2)
				{
					txt.setText(stTxtStandard);				
					txt.setTextSize(ClsDeclaration.standardViewFntSize);
					if(ClsDeclaration.ApplyFont)
					{
						txt.setTypeface(ClsDeclaration.standardFnt);
					}			
				}
				else if(reglangDisplay==1){
					if(ClsDeclaration.gblnTranslation)
					{
						txt.setText(stTxtRegional);
						txt.setTextSize(ClsDeclaration.regionalViewFntSize);
					  	//check set font
						if(ClsDeclaration.ApplyFont)
						{
							txt.setTypeface(ClsDeclaration.regionalFnt,Typeface.BOLD);
						}
					}
					else
					{
						txt.setText(stTxtStandard);
						txt.setTextSize(ClsDeclaration.standardViewFntSize);
						if(ClsDeclaration.ApplyFont)
						{
							txt.setTypeface(ClsDeclaration.standardFnt,Typeface.NORMAL);
						}
					}
				}
				
				rParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The label sits to the right of the image and lines up with the image's top,
				// because rdoid still holds the image's id at this point.
				rParam.addRule(RelativeLayout.BELOW,rdoid);
				rParam.addRule(RelativeLayout.ALIGN_TOP,rdoid);
				rParam.addRule(RelativeLayout.RIGHT_OF,rdoid);
				rParam.setMargins(10, 0, 0, 0);
				rdoid++;
				txt.setId(rdoid);
				txt.setLayoutParams(rParam);
				rlv.addView(txt);
				
				if(reglangDisplay==2)
				{
					//method to display regional
					TextView txtReg = new TextView(this);
					txtReg.setText(stTxtRegional);
					txtReg.setTextSize(ClsDeclaration.regionalViewFntSize);
				  	//check Set font
					if(ClsDeclaration.ApplyFont)
					{
						txtReg.setTypeface(ClsDeclaration.regionalFnt);
					}			
					rParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// The regional label lines up with the image's top (rdoid-1) and sits to the
					// right of the standard label (rdoid).
					rParam.addRule(RelativeLayout.BELOW,rdoid-1);
					rParam.addRule(RelativeLayout.ALIGN_TOP,rdoid-1);
					rParam.addRule(RelativeLayout.RIGHT_OF,rdoid);		//previous id
					rParam.setMargins(10, 0, 0, 0);
					rdoid++;
					txtReg.setId(rdoid);
					txtReg.setLayoutParams(rParam);
					rlv.addView(txtReg);
				}
							
				RatingBar rating = (RatingBar) getLayoutInflater().inflate(R.layout.startemplate, null);		
				// The number of stars comes from the question's "column" setting, and the step of
				// 1.0 allows only whole-star ratings.
				rating.setNumStars(mRating);			
				rParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rParam.addRule(RelativeLayout.BELOW,rdoid);
				rParam.addRule(RelativeLayout.RIGHT_OF,imageId);
				rParam.setMargins(10,10,0,0);		//Left, top, Right, bottom
				rdoid++;
				rating.setId(rdoid);
				rating.setTag("Rating"+m);
				// The rating field name is stored on the bar so that the saved answer can be
				// matched back to its XML element.
				rating.setTag(R.string.tagRatingField,mRatingField);
				rating.setStepSize((float) 1.0);
				rating.setLayoutParams(rParam);
				
				//check show value if exist
				String strValue = ClsDeclaration.gdataRow.getElementsByTagName(mRatingField).item(0).getTextContent();
				if (strValue!=null && !strValue.equals(""))
				{
					rating.setRating(Float.parseFloat(strValue));
				}
				
				rlv.addView(rating);
						
				
				//Add strip below every star image
				TextView mTxt = new TextView(this);
				mTxt.setHeight(2);
				mTxt.setWidth(Integer.parseInt(strWidth));
				mTxt.setText("");
				
				mTxt.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.startxtStrip));
				rParam = new RelativeLayout.LayoutParams(Integer.parseInt(strWidth), LayoutParams.WRAP_CONTENT);
				rParam.addRule(RelativeLayout.BELOW,imageId);
				rParam.setMargins(10, 10,  0, 0);	//Left, top, Right, bottom
				rdoid++;
				mTxt.setId(rdoid);
				mTxt.setLayoutParams(rParam);
				rlv.addView(mTxt); 
			}
		}
		rlv.setTag(pos);
		sc.addView(rlv);
		// The whole scroll block fills the parent below the previous block, and then takes the
		// next preViewId so that later blocks stack under it.
		rdo = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rdo.addRule(RelativeLayout.BELOW,preViewId);
		hsv.setLayoutParams(rdo);
		hsv.addView(sc);
		preViewId++;
		hsv.setId(preViewId);
		parentLayout.addView(hsv);
		
		
		relLay[pos-1]=rlv;
		
		
		// The ratings of masked options are removed from the data row, and the document is written
		// back to DTXMLFile, so that stale answers do not remain for options that were not shown.
		if(strMask.equals("1") && alSkipStar.size() > 0)
		{	
			String[][] myMArray = clsFn.cleanMaskedField(alSkipStar);
			clsFn.saveExistingData(myMArray,ClsDeclaration.gdataRow);
			clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
		}
	}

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
	/*
	 * The lint warning is suppressed because the SimpleDateFormat instances below are built from
	 * patterns alone, so they format and parse with the device's default locale.
	 */
	// All Variables
	/* (relLay: declared above)
	 * Builders store into slot i-1, so this array must be allocated with room for every question
	 * before any builder runs.
	 */
	/* (grid: declared above)
	 * grid and lst are read in checkForValidation at the 0-based question position, not at i-1 as
	 * the builders use.
	 */
	/* (RoutingFntSize: declared above)
	 * A semicolon-separated list of "code,size" pairs, parsed by getRoutingFont.
	 */
	/* (arrFieldsValues: declared above)
	 * Rows of {field name, value} pairs filled by the termination dialog and handed to
	 * clsFn.saveExistingData.
	 */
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
					String strSuccessStatus = nl_success.item(0).getTextContent();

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

	/*
	 * Runs the per-page behaviour of a questionnaire form: finding and playing the page's voice-over
	 * clips, saving progress and interview-length data into the shared XML data document, keeping the
	 * LOI audit XML files, and ending the interview. Almost all state lives in static fields of
	 * ClsDeclaration, such as the routing and question arrays, the current page indexes, the response
	 * document and data row. The instance fields below mostly cache ranges and results between calls.
	 * Methods that change the response record fill arrFieldsValues with name/value pairs, then call
	 * saveExistingData followed by writeDataToXML, so the in-memory row is updated before the document
	 * is written to DTXMLFile.
	 */
	/* (mVOMPlayer: declared above)
	 * One player is shared by every instance of this activity. ONPlayVO resets it before each
	 * clip, so only one voice-over plays at a time.
	 */

	/* (mVOQname: declared above)
	 * Key under which ClsDeclaration.hsVOQuestion records "1" once all clips of the page have
	 * finished playing.
	 */
	/**
	 * StartAt is the delay in milliseconds before a chained clip starts. playerCounter is the list
	 * index that the completion listener plays next.
	 */
	int StartAt = 300;

	/* (hasVOFile: declared above)
	 * Set by getArrayOFVOFile to true only when at least one clip file exists on disk.
	 */

	/* (QREStartIndex: declared above)
	 * Half-open row ranges in ClsDeclaration.arrQre: the Start index is included and the End index
	 * is not. The Sc pair is read only for form types 7, 19, 21 and 30.
	 */
	/* (arrFieldsValues: declared above)
	 * Rows of {field name, value} handed to saveExistingData; each saving method replaces it with
	 * an array of its own size.
	 */

	/**
	 * Collects the paths of the page's voice-over files that exist, in playback order, into
	 * arrVOName, then shows or hides the global VO button. Responses come first; form type 13
	 * skips them. The extra scale rows are added afterwards for form types 7, 19, 21 and 30.
	 */
	private void getArrayOFVOFile() {

		// Clears the field VOName; the loops below use a local VOName that hides this field.
		VOName = "";
		arrVOName = new ArrayList<String>();

		// Index of the last entry added; it stays -1 when nothing was found, which drives the
		// visibility choice at the end.
		int inc = -1;
		String headingVOCode = ClsDeclaration.arrQreBinary[ClsDeclaration.QREHeadingIndex][34];
		// s counts display positions from 1, while i walks the stored rows.
		if (formType != 13) {
			String mRdo = ClsDeclaration.ParentViewCollection.get(0).get(
					"mRDO");// Get Random status
			if (mRdo == null)
				mRdo = "0";
			int mResponceIndex = 0;
			String VOCodeT = "";
			for (int i = QREStartIndex, s = 1; i < QREEndIndex; i++, s++) {

				if (!mRdo.equals("0"))// If randomized
				{
					// With randomization on, display position s is mapped to a row offset, e.g.
					// QREStartIndex 40 with "st1" -> 2 reads row 42. A missing key gives offset 0,
					// that is, the first response row.
					mResponceIndex = ClsDisplayOrder.hsDisplay.get("st" + s) != null ? ClsDisplayOrder.hsDisplay
							.get("st" + s) : 0; // Get Responce index
					mResponceIndex = QREStartIndex + mResponceIndex; // Add
																		// Start
																		// QRE
																		// index
				}
				else
					mResponceIndex = i; // get current loop value
				// Column 34 holds the voice-over code; an empty code means the row has no clip.
				VOCodeT = ClsDeclaration.arrQre[mResponceIndex][34];
				if (VOCodeT == null)
					VOCodeT = "";

				String mRMask = ClsDeclaration.ParentViewCollection.get(0).get(
						"mRMask");
				if (mRMask == null)
					mRMask = "";
				// Masked responses (or ones whose mask can't be read) get no VO
				if (mRMask.equals("1")) {
					// Column 3 is the code looked up in ClsMask.gMask.
					String mCode = ClsDeclaration.arrQre[mResponceIndex][3];
					if (mCode == null)
						continue;
					try {
						if (ClsMask.gMask.get(mCode).equals("1"))
							continue;
					} catch (Exception e) {
						continue;
					}
				}

				if (!VOCodeT.equals("")) {
					String VOName = "";
					// Translation builds <VODirectory><lang>_<code>/<code>-<VO><ext>; otherwise
					// the file prefix is always "01-".
					if (ClsDeclaration.gblnTranslation)
						VOName = ClsDeclaration.VODirectory
								+ ClsUdaan.mTempLangSel
								+ "_"
								+ ClsUdaan.mTempLangCodeSel
								+ "/"
								+ ClsUdaan.mTempLangCodeSel
								+ "-"
								+ VOCodeT
								+ ClsDeclaration.mVOExtension;
					else
						VOName = ClsDeclaration.VODirectory
								+ ClsUdaan.mTempLangSel + "_"
								+ ClsUdaan.mTempLangCodeSel
								+ "/01-"
								+ VOCodeT
								+ ClsDeclaration.mVOExtension;

					// Only files that exist are queued, so a missing clip is skipped rather than
					// failing later in setDataSource.
					File VOFile = new File(VOName);
					if (VOFile.exists()) {
						inc++;
						arrVOName.add(inc, VOName);
					}
				}
			}
		}

		// Single | evaluates every comparison, but the result is the same as ||.
		if (formType == 7
				| formType == 19
				| formType == 21
				| formType == 30) {

			// Scale rows are not randomized or masked; they keep their stored order.
			for (int i = QREScStartIndex; i < QREScEndIndex; i++) {
				String VOCodeT = ClsDeclaration.arrQre[i][34];
				if (VOCodeT == null)
					VOCodeT = "";

				if (!VOCodeT.equals("")) {
					String VOName = "";
					if (ClsDeclaration.gblnTranslation)
						VOName = ClsDeclaration.VODirectory
								+ ClsUdaan.mTempLangSel
								+ "_"
								+ ClsUdaan.mTempLangCodeSel
								+ "/"
								+ ClsUdaan.mTempLangCodeSel
								+ "-"
								+ VOCodeT
								+ ClsDeclaration.mVOExtension;
					else
						VOName = ClsDeclaration.VODirectory
								+ ClsUdaan.mTempLangSel + "_"
								+ ClsUdaan.mTempLangCodeSel
								+ "/01-"
								+ VOCodeT
								+ ClsDeclaration.mVOExtension;

					File VOFile = new File(VOName);
					if (VOFile.exists()) 
					{
						inc++;
						arrVOName.add(inc, VOName);
					}
				}
			}
		}

		// The VO button's visibility is the only visible sign of whether the list is empty.
		if (inc > -1) {
			hasVOFile = true;
			ClsDeclaration.gbtnVO.setVisibility(View.VISIBLE);
		} else {
			hasVOFile = false;
			ClsDeclaration.gbtnVO.setVisibility(View.INVISIBLE);
		}
	}

	// Playvoice clip//
	private void ONPlayVO(boolean status) {

		// Resetting returns the shared player to its idle state so that a new data source can be
		// set.
		if (mVOMPlayer != null)
			mVOMPlayer.reset();

		try {
			// Plays the path held in the field VOName, so callers set VOName before calling.
			mVOMPlayer.setDataSource(VOName);
			mVOMPlayer.prepare();

			// true delays start by StartAt ms through startPlayerTask, which also switches the
			// button to the pause icon; false starts at once and leaves the icon alone.
			if (status)
				new Handler().postDelayed(startPlayerTask, StartAt);
			else
				mVOMPlayer.start();

			mVOMPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						// Chains clips: while playerCounter + 1 <= list size it plays
						// arrVOName[playerCounter] and advances. With 2 clips and a counter of 0,
						// clips 0 and 1 play, then counter 2 fails 3 <= 2 and playback closes.
						public void onCompletion(MediaPlayer mp) {
							boolean ClosePlayer = false;
							if (playerCounter + 1 <= arrVOName.size()) {
								VOName = arrVOName.get(playerCounter);
								ONPlayVO(true);
								playerCounter++;
							} else
								ClosePlayer = true;

							if (ClosePlayer) {
								ClsDeclaration.gbtnNext.setVisibility(View.VISIBLE);

								// Previous comes back when the showPrevious setting is "Y", except on
								// the first form, which has no page before it.
								if (ClsDeclaration.showPrevious.equals("Y")
										& ClsDeclaration.showFormNo != 1)
									ClsDeclaration.gbtnPrevious
											.setVisibility(View.VISIBLE);
								else
									ClsDeclaration.gbtnPrevious
											.setVisibility(View.INVISIBLE);

								// Marks the question as fully heard and returns the button to the
								// play state. The counter goes back to 0 for the next run.
								ClsDeclaration.hsVOQuestion.put(mVOQname, "1");
								btnVOStd.setTag(R.string.tagVOStateTransact, "");
								btnVOStd.setImageResource(R.drawable.voplay);
								playerCounter = 0;
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posted by ONPlayVO on a Handler; marks the button tag "1" while a clip is playing.
	 */
	Runnable startPlayerTask = new Runnable() {

		public void run() {
			btnVOStd.setImageResource(R.drawable.vopause);
			mVOMPlayer.start();
			btnVOStd.setTag(R.string.tagVOStateTransact, "1");
		}
	};

	// For Update Time Differenc (LOI)
	private void getLOI() {
		// Stores LOI as Time_Difference plus Modified_Time_Difference from the respondent's data
		// row. For example, 120 and 30 give "150", and an empty
		// Time_Difference counts as 0.
		arrFieldsValues = new String[1][2];
		arrFieldsValues[0][0] = "LOI";

		Element respTable = ClsDeclaration.gdataRow;
		int time_difference = 0;
		String value = "";
		// Both tags must exist in the respondent element, since item(0) is read directly.
		value = respTable.getElementsByTagName("Time_Difference").item(0)
				.getTextContent();
		if (value == null)
			value = "";

		if (value.equals(""))
			time_difference = 0;
		else
			time_difference = Integer.parseInt(value);

		value = respTable.getElementsByTagName("Modified_Time_Difference")
				.item(0).getTextContent();
		if (value == null)
			value = "";

		if (!value.equals(""))
			time_difference += Integer.parseInt(value);

		arrFieldsValues[0][1] = "" + time_difference;
		clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
	}

	private void saveLastAccessedSequence() {
		// Records where the interview is, so it can resume: the sequence path, page number and
		// question names of the current routing row.
		String value = "" + ClsDeclaration.pgno; // save pg number
		arrFieldsValues = new String[4][2];

		arrFieldsValues[0][0] = "LastAccessedSequence";
		arrFieldsValues[1][0] = "LastAccessed";
		arrFieldsValues[2][0] = "LastAccessedDisplayQName";
		arrFieldsValues[3][0] = "LastAccessedQName";

		String seqPath = "";
		// Joins the stack with "_" after a leading separator. For example, stack [4, 9] with
		// pgStartIndex 12 gives "_4_9_12", and the substring below yields "4_9_12".
		for (int i = 0; i < ClsDeclaration.sequenceStack.size(); i++)
			seqPath = seqPath + "_" + ClsDeclaration.sequenceStack.get(i);

		seqPath = seqPath + "_" + ClsDeclaration.pgStartIndex;// save current
																// Page index

		if (seqPath.length() > 1)
			seqPath = seqPath.substring(1);

		arrFieldsValues[0][1] = seqPath;// Update Sequence Path
		arrFieldsValues[1][1] = value;// Update page number

		// Column 31 is the display name; when it is empty, column 10 is used, and column 10 is
		// also saved as the plain question name.
		String LQName = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][31];

		if (LQName == null)
			LQName = "";
		if (LQName.equals(""))
			LQName = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][10];

		arrFieldsValues[2][1] = LQName;
		arrFieldsValues[3][1] = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][10];

		clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);// Save
																			// in
																			// xml
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
	}

	/**
	 * Counts down from potentialM and returns the first value whose predecessor is in
	 * ClsDeclaration.arrRange. With "3" in the range, "6" returns "4". When the countdown reaches
	 * 1 without a hit, "1" is returned, so "3" gives "1" when neither 2 nor 1 is in the range.
	 */
	private String recursivseM(String potentialM) {
		int recursivse = Integer.parseInt(potentialM) - 1;
		if (ClsDeclaration.arrRange.contains(String.valueOf(recursivse)))
			return potentialM;
		if (recursivse != 1)
			return recursivseM(String.valueOf(recursivse));

		return String.valueOf(recursivse);
	}

	/**
	 * Produces the next serial number from LOIDet.xml and rewrites the file. An empty file gets an
	 * LOIID with SrNo 1. Otherwise the last SrNo's text is incremented, e.g. "7" becomes "8", and
	 * stored in the first SrNo. Any failure is printed and returns "".
	 */
	private static String updateEditDetailLOI() {
		String Sninc = "";
		try {
			DocumentBuilderFactory dbf = null;
			dbf = DocumentBuilderFactory.newInstance();

				Document detailLOIdoc = dbf.newDocumentBuilder().parse(
						new File(ClsDeclaration.edLoiFile + "LOIDet.xml"));

				Element root = detailLOIdoc.getDocumentElement();
				Element LOIID = detailLOIdoc.createElement("LOIID");
				NodeList nl = detailLOIdoc.getElementsByTagName("SrNo");
				if (nl.getLength() == 0) {
					Sninc = "1";
					Element e = detailLOIdoc.createElement("SrNo");
					e.setTextContent("1");
					LOIID.appendChild(e);
					root.appendChild(LOIID);
				} else {
					Sninc = nl.item(nl.getLength() - 1).getChildNodes().item(0)
							.getTextContent();
					Integer inc = Integer.valueOf(Integer.parseInt(Sninc));
					inc += 1;
					Sninc = inc.toString();
					detailLOIdoc.getElementsByTagName("SrNo").item(0)
							.setTextContent(Sninc);
				}

				DOMSource res = new DOMSource(detailLOIdoc);
				TransformerFactory transformerFactory = TransformerFactory
						.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				StreamResult resultxml = new StreamResult(new File(
						ClsDeclaration.edLoiFile + "LOIDet.xml"));
				transformer.transform(res, resultxml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Sninc;
	}

	/**
	 * Appends one ReferenceTbl<respId> record to the XML file at path File and rewrites it. The
	 * record holds the serial, respondent, question name, LOI value, start time, screen and
	 * device. index chooses the ParentViewCollection entry that the Qname comes from.
	 */
	private static void UpdateRespRef(String File, String getField,
			String timeStmp, int index, String Sninc) {
		try {
			DocumentBuilderFactory dbf = null;
			DocumentBuilder docb = null;

			dbf = DocumentBuilderFactory.newInstance();
			docb = dbf.newDocumentBuilder();

			Document refDoc;
			refDoc = docb.parse(new File(File));

			Element root = refDoc.getDocumentElement();
			String respId = ClsDeclaration.respId;

			Element referenceTableChild = refDoc.createElement("ReferenceTbl"
					+ ClsDeclaration.respId);
			Element e1b = refDoc.createElement("SrNo");
			e1b.setTextContent(Sninc);
			referenceTableChild.appendChild(e1b);

			Element e5 = refDoc.createElement("Respondent_Id");
			e5.setTextContent(respId);
			referenceTableChild.appendChild(e5);

			String qname = ClsDeclaration.ParentViewCollection.get(index).get(
					"Qname");
			Element el = refDoc.createElement("QuesName");
			// When rotation is on, the current rotation code is appended, e.g. Q5 with code "B"
			// gives "Q5_B".
			el.setTextContent(ClsDeclaration.mRotateOn ? qname + "_"
					+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]
					: qname);
			referenceTableChild.appendChild(el);

			Element e9 = refDoc.createElement("LOI");
			e9.setTextContent(getField);
			referenceTableChild.appendChild(e9);

			Element e7 = refDoc.createElement("StartTime");
			e7.setTextContent(timeStmp);
			referenceTableChild.appendChild(e7);

			Element scr = refDoc.createElement("Screen");
			scr.setTextContent(ClsDeclaration.scrVar);
			referenceTableChild.appendChild(scr);

			Element e8 = refDoc.createElement("Device_Id");
			e8.setTextContent(ClsDeclaration.gdeviceId);
			referenceTableChild.appendChild(e8);

			root.appendChild(referenceTableChild);
			DOMSource res = new DOMSource(refDoc);
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			StreamResult resultxml = new StreamResult(new File(File));

			transformer.transform(res, resultxml);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ensures the centre directory exists, then asks createLOIRecord for both the daily
	 * <centre>_<yyyyMMdd>.xml and LOIDet.xml. This must run before updateLOIFiles, which parses
	 * these files.
	 */
	private void createxmlfile() {
		Calendar c = Calendar.getInstance();
		java.util.Date date = c.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String formattedDate = sdf.format(date);

		File xmldir = new File(ClsDeclaration.edLoiFile
				+ ClsDeclaration.gcentreName);
		if (!xmldir.exists()) {
			xmldir.mkdirs();
		}
		String filpath = ClsDeclaration.edLoiFile + "/"
				+ ClsDeclaration.gcentreName + "/" + ClsDeclaration.gcentreName
				+ "_" + formattedDate + ".xml";
		clsFn.createLOIRecord(filpath);

		filpath = ClsDeclaration.edLoiFile + "LOIDet.xml";
		clsFn.createLOIRecord(filpath);
	}

	/**
	 * Takes the next serial from LOIDet.xml, then appends a reference record to today's centre
	 * file. The record's start time is timeBefore formatted with timeformat.
	 */
	public void updateLOIFiles(String getField) {

		Calendar c = Calendar.getInstance();
		java.util.Date date = c.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String formattedDate = sdf.format(date);

		SimpleDateFormat sdfTm = new SimpleDateFormat(ClsDeclaration.timeformat);
		String timeStmp = sdfTm.format(new Date(ClsDeclaration.timeBefore));

		String File = ClsDeclaration.edLoiFile + ClsDeclaration.gcentreName	+ "/"
				+ ClsDeclaration.gcentreName + "_" + formattedDate + ".xml";
		String Sninc = updateEditDetailLOI();

		UpdateRespRef(File, "" + getField, timeStmp, 0, Sninc);
	}

	/**
	 * True only when the current time is not before timeBefore and falls on the same weekday, year
	 * and day of the month. So a start recorded yesterday, or a clock set back, gives false.
	 */
	private boolean checkStartTime() {
		Calendar c = Calendar.getInstance();
		java.util.Date date = c.getTime();
		try {
			java.util.Date OldDate = new java.util.Date(ClsDeclaration.timeBefore);

			if (date.compareTo(OldDate) >= 0) {
				if (date.getDay() == OldDate.getDay()
						& date.getYear() == OldDate.getYear()
						& date.getDate() == OldDate.getDate()) 
				return true;
				
			}
		} catch (DOMException e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean Emailvalidation(final String hex) 
	{
		pattern = Pattern.compile(strPattern);
		matcher = pattern.matcher(hex);
		return matcher.matches();
	}


	/**
	 * The {3,10}+ and {2,5}+ parts are possessive quantifiers, and \.+ accepts one or more dots
	 * before the final 2 to 5 letters.
	 */
	String strPattern = "[a-zA-Z0-9._-]+@[a-zA-Z]{3,10}+\\.+[a-zA-Z]{2,5}+";
	Pattern pattern;
	Matcher matcher;

	/**
	 * Terminate script 
	 */
	private void TeminateScript(int cmainLoclIndex) 
	{
		// Ends the interview: saves the page, then writes success, end time, duration, end
		// position and travel distance before closing this activity and opening Thanks.
		String sucess = "0";
		
		//Save data 
		onSave(cmainLoclIndex);
		//Get Lat and long
		getLatLong();
		
		// The current success flag is read after onSave, so it reflects what saving has just
		// written.
		NodeList node = ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldSuccess);
		sucess = node.item(0).getTextContent();
		
		arrFieldsValues = new String[8][2];
		arrFieldsValues[0][0] = ClsDeclaration.fieldSuccess;
		arrFieldsValues[1][0] = ClsDeclaration.fieldSuccessText;

		// Reaching the last routing row always counts as success; otherwise the stored flag
		// decides.
		if (ClsDeclaration.pgStartIndex == ClsDeclaration.arrRouting.length - 1) 
		{
			arrFieldsValues[0][1] = "1";
			arrFieldsValues[1][1] = ClsDeclaration.strSucessTxt;
		}
		else if (sucess.equals("1")) 
		{
			arrFieldsValues[0][1] = "1";
			arrFieldsValues[1][1] = ClsDeclaration.strSucessTxt;
		} 
		else 
		{
			arrFieldsValues[0][1] = "0";
			arrFieldsValues[1][1] = ClsDeclaration.strUnsuccesstxt;
		}

		Calendar c1 = Calendar.getInstance();
		java.util.Date enddate = c1.getTime();
		SimpleDateFormat sdfTime = new SimpleDateFormat(ClsDeclaration.timeformat);

		try
		{
			Date StartTime = null;
			double lat = 0, lng = 0;
			// Edit mode writes to the Modified_* fields and measures from the modified start time
			// and position, leaving the first pass's values in place.
			if (!ClsDeclaration.isInEditMode) {
				arrFieldsValues[2][0] = ClsDeclaration.fieldEndTime;
				arrFieldsValues[3][0] = ClsDeclaration.fieldTimedifference;
				arrFieldsValues[4][0] = "endTime1";
				arrFieldsValues[5][0] = "Latitude_end";
				arrFieldsValues[6][0] = "Longitude_end";
				arrFieldsValues[7][0] = "DBI";

				StartTime = sdfTime.parse(ClsDeclaration.gdataRow
						.getElementsByTagName(ClsDeclaration.fieldStartTime)
						.item(0).getTextContent());

				// Get Start time lat long
				String strLat = ClsDeclaration.gdataRow
								.getElementsByTagName("Latitude").item(0).getTextContent()
								.toString();
				if (strLat == null)strLat = "";
				// Blank coordinates become 0.0, and a zero value later turns off the distance
				// calculation.
				if (strLat.equals(""))strLat = "0.0";

				lat = Double.parseDouble(strLat);

				strLat = ClsDeclaration.gdataRow
						.getElementsByTagName("Longitude").item(0)
						.getTextContent();

				if (strLat == null) strLat = "";

				if (strLat.equals(""))
					strLat = "0.0";

				lng = Double.parseDouble(strLat);
			}
			else 
			{
				arrFieldsValues[2][0] = ClsDeclaration.fieldModifiedEndTime;
				arrFieldsValues[3][0] = ClsDeclaration.fieldModifiedTimeDifference;
				arrFieldsValues[4][0] = "ModifiedEndtime1";
				arrFieldsValues[5][0] = "Modified_Latitude_end";
				arrFieldsValues[6][0] = "Modified_Longitude_end";
				arrFieldsValues[7][0] = "DBI_Modified";

				StartTime = sdfTime.parse(ClsDeclaration.gdataRow
						.getElementsByTagName(ClsDeclaration.fieldModifiedStarttime)
						.item(0).getTextContent());

				String strLat = ClsDeclaration.gdataRow
								.getElementsByTagName("Modified_Latitude").item(0)
								.getTextContent();

				if (strLat == null)	strLat = "";
				if (strLat.equals("")) strLat = "0.0";

				lat = Double.parseDouble(strLat);

				strLat = ClsDeclaration.gdataRow
						  .getElementsByTagName("Modified_Longitude").item(0).getTextContent();
				if (strLat == null) strLat = "";
				if (strLat.equals("")) strLat = "0.0";
				
				lng = Double.parseDouble(strLat);
			}

			arrFieldsValues[2][1] = sdfTime.format(enddate);
			long diff = (enddate.getTime() - StartTime.getTime());
			arrFieldsValues[3][1] = InterviewTimeTaken(diff);
			// Hours and minutes are joined without padding, so 9:05 is stored as "95".
			arrFieldsValues[4][1] = "" + enddate.getHours()	+ enddate.getMinutes();
			arrFieldsValues[5][1] = "" + ClsDeclaration.lat;
			arrFieldsValues[6][1] = "" + ClsDeclaration.lng;
			arrFieldsValues[7][1] = "";
			
			// Distance is written only when both the start fix and the current fix are non-zero;
			// otherwise DBI stays "".
			if (lat != 0 & lng != 0 & ClsDeclaration.lat != 0 & ClsDeclaration.lng != 0) 
			{
				Double kilometers = clsFn.distance(lat, lng, ClsDeclaration.lat, ClsDeclaration.lng);
				arrFieldsValues[7][1] = "" + kilometers + " KM";
			}
			if (!ClsDeclaration.isInEditMode) 
				clsFn.writeLanLngInini();
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	    // Runs even when the block above throws, so whatever entries were filled before the
	    // failure still get saved.
	    clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
		// Finishes this form before starting Thanks, so it is no longer on the back stack.
		FormActivity.this.finish();

		Intent i = new Intent(getApplicationContext(), Thanks.class);
		startActivity(i);
	}

	/*
	 * Builds one grid question on screen from the settings map at
	 * ClsDeclaration.ParentViewCollection.get(viewIndex-1). It adds a ScrollView holding a GridLayout
	 * below the previously placed view, with one row per shown answer option. Each row has a text
	 * label, an optional second label in the regional language, one NumberPicker per column and, when
	 * zoom is "1", a DK/CS check box after each picker. Options can be reordered by a display order or
	 * hidden by a mask. Pickers are tagged with field names so that clsMn can load their values, and
	 * the finished grid is kept in grid[viewIndex-1].
	 */
	/* (preViewId: declared above)
	 * Id of the last view placed on the form; each new view is laid out BELOW it and then takes
	 * the next id, so calls must run in on-screen order.
	 */
	/* (reglangDisplay: declared above)
	 * 1 shows a single label per option (regional or standard, chosen by gblnTranslation); 2 shows
	 * the standard label in column 0 and the regional one in column 1.
	 */
	/* (Fields: declared above)
	 * Field names read in order by the running disOrder index when the question's datatag is "1".
	 */
	/* (grid: declared above)
	 * Grids by question, filled at index viewIndex-1, so it must be sized for every question on
	 * the form.
	 */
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
	/*
	 * Activity that adds question views to parentLayout one below another; the time-picker grid is
	 * built here.
	 */
	
	/* (grid: declared above)
	 * One grid per question, indexed by loopIndex - 1.
	 */
	/* (preViewId: declared above)
	 * Id of the last view added; every new view is placed below the view with this id.
	 */
	/* (reglangDisplay: declared above)
	 * 1 shows a single language chosen by ClsDeclaration.gblnTranslation; 2 shows standard and
	 * regional text stacked and adds one grid column.
	 */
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
		/* (clsDO: declared above)
		 * Reorders option rows when the question's display order is not "0"; the result is read
		 * back through ClsDisplayOrder.hsDisplay.
		 */
		/* (grid: declared above)
		 * One grid per question, indexed by ID - 1 as written at the end of createDatePicker.
		 */
		/* (reglangDisplay: declared above)
		 * Language mode: 1 shows one text, chosen by ClsDeclaration.gblnTranslation; 2 shows
		 * standard and regional text together and adds one grid column.
		 */
		/* (preViewId: declared above)
		 * Id of the view that new views are laid out BELOW; createDatePicker raises it so later
		 * views stack underneath.
		 */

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

	/*
	 * Builds one tick-grid question on screen from the shared question table: a header row of sub-code
	 * columns, then a scrollable grid with one row per statement and one tappable tick cell per
	 * sub-code. createDGridTick reads the question's settings from
	 * ClsDeclaration.ParentViewCollection, its rows from ClsDeclaration.arrQre and saved answers from
	 * the XML data row. It can reorder and mask codes, and it marks saved answers with a checkmark.
	 * Both grids are added to parentLayout, stacked with RelativeLayout BELOW rules chained through
	 * the running preViewId, and are kept in grid and gridHeader under the question's index.
	 */
	
	/* (parentLayout: declared above)
	 * Container that every question's views are added to; each new view is placed below the view
	 * whose id preViewId holds.
	 */
	/* (grid: declared above; gridHeader: declared above)
	 * Arrays of built grids indexed by question id minus one; createDGridTick stores the statement
	 * grid in grid and its header row in gridHeader.
	 */
	/* (reglangDisplay: declared above; preViewId: declared above)
	 * reglangDisplay selects the text mode: 1 shows one language chosen by
	 * ClsDeclaration.gblnTranslation, 2 stacks standard and regional text, and any other value
	 * shows only standard text. preViewId is the id of the last placed view and is advanced as
	 * views are added.
	 */
	/* (hsKeyWord: declared above)
	 * Keyword table that is refilled from each label's text right before that label is passed to
	 * HighlightText.
	 */
	
	

	/**
	 * Builds the tick grid for question id, which is 1-based, so its settings live at index id -
	 * 1. The steps run in order: question label, rotation and media views, optional reordering,
	 * header row, statement rows with tick cells, then attaching both grids and wiring recording.
	 * Any exception inside the building loops is printed and stops further cells, but the partly
	 * built header and grid are still attached below the last view.
	 */
	private void createDGridTick(int id) {
		boolean isTillQues = false;
		int i = id - 1;
		// Width in characters of each code inside a saved answer string; splittingByCodewidth cuts
		// the stored value into chunks of this size.
		int mMDDaStyleCW = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(i).get("codewidth"));
		final String str = ClsDeclaration.ParentViewCollection.get(i).get(
				"Qname");
		String resourceName = "";
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(str, id);
		createRotateView(id);
		String isRec = ClsDeclaration.ParentViewCollection.get(i).get(
				"Recording");
		int result = createMediaView(id, isRec);
		final String datatag = ClsDeclaration.ParentViewCollection.get(i).get(
				"datatag");
		final String savestyle = ClsDeclaration.ParentViewCollection.get(i)
				.get("SaveStyle");
		String rReflect = ClsDeclaration.ParentViewCollection.get(i).get(
				"RReflect");
		// A non-"0" RReflect value loses its first two characters; the rest is later split on ':'
		// and handed to every tick cell's click handler.
		if (!rReflect.equals("0"))
			resourceName = rReflect.substring(2);
		else
			resourceName = "";
		// Sub-code (column) range QREScStart..QREScEnd and statement (row) range QREStart..QREEnd,
		// all row indexes into ClsDeclaration.arrQre.
		int mMDDaStartSCr = Integer
				.parseInt(ClsDeclaration.ParentViewCollection.get(id - 1).get(
						"QREScStart"));
		int mMDDaEndSCr = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(id - 1).get("QREScEnd"));
		int mMDDaStart = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(id - 1).get("QREStart"));
		int mMDDaEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(id - 1).get("QREEnd"));
		String mRDODrop = ClsDeclaration.ParentViewCollection.get(id - 1).get(
				"mRDO");
		// When a display order is set, DisplayOrder fills ClsDisplayOrder.hsDisplay with offsets
		// keyed "sc"+n and "st"+n, and the current data row and document are pushed back to the
		// application object.
		if (!mRDODrop.equals("0")) {
			clsDO.DisplayOrder(mRDODrop, str, isTillQues, mMDDaStart, mMDDaEnd,
					mMDDaStartSCr, mMDDaEndSCr);
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow);
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);
		}
		// Example: QREScStart 10 and QREScEnd 14 give 5. The value is passed to onClickofGrid,
		// while the loops below stop before QREScEnd.
		int mTilTotal = mMDDaEndSCr - mMDDaStartSCr + 1;
		// For data tag "3", holds one split answer map per visible sub-code, added in header order
		// and read back by mintTickIndex in the tick loop, so both loops must visit and skip
		// sub-codes identically.
		List<HashMap> mTickBytow = new ArrayList<HashMap>(mTilTotal);

		// mintScRowIndex is the header column and starts at 1 because column 0 is the blank cell
		// above the statement labels; mGridInd is the next statement grid row.
		int mintScRowIndex = 1, mintStmtIndex = 0, mintStmtRowIndex = 1, mGridInd = 0;
		int row, col, rw;

		row = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i).get(
				"row"));
		// One extra column holds the statement label in column 0.
		col = (Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i).get(
				"column")) + 1);

		final GridLayout gridHeaderDynamic = new GridLayout(this);
		gridHeaderDynamic.setRowCount(1);
		gridHeaderDynamic.setColumnCount(col);

		final GridLayout gridMain = new GridLayout(this);
		gridMain.setRowCount(row);
		gridMain.setColumnCount(col);

		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

		int mdasize = Integer
				.parseInt(ClsDeclaration.ParentViewCollection.get(id - 1).get(
						"mViewSize"));
		params.addRule(RelativeLayout.BELOW, (preViewId));

		String mViewPos = ClsDeclaration.ParentViewCollection.get(id - 1).get(
				"ViewPos");
		String xPos = mViewPos.substring(0, mViewPos.indexOf(","));
		String yPos = mViewPos.substring(mViewPos.indexOf(",") + 1);
		params.setMargins(Integer.parseInt(xPos), Integer.parseInt(yPos), 0, 0);

		// Blank first header cell, as wide as the statement label column (mViewSize), so the
		// sub-code headings line up over the tick columns.
		GridLayout.LayoutParams lp22 = new GridLayout.LayoutParams();
		lp22.rowSpec = GridLayout.spec(0);
		lp22.columnSpec = GridLayout.spec(0);

		TextView lbl = new TextView(this);
		lbl.setWidth(mdasize);
		lbl.setLayoutParams(lp22);
		lbl.setTextSize(ClsDeclaration.standardFntSize);
		gridHeaderDynamic.addView(lbl);

		String mRMask = ClsDeclaration.ParentViewCollection.get(id - 1).get(
				"mRMask");
		String mRMGrid = ClsDeclaration.ParentViewCollection.get(id - 1).get(
				"CodeWidthSy");
		HashMap<String, String> hsMaskC = new HashMap<String, String>();
		HashMap<String, String> hsMaskSc = new HashMap<String, String>();
		// With masking on, onMask returns flags keyed by code, where "1" hides the code; hsMaskC
		// covers statements and hsMaskSc covers sub-codes. A code missing from its map throws and
		// ends building through the outer catch.
		if (mRMask.equals("1")) {
			ClsMask movie = new ClsMask();
			hsMaskC = movie.onMask(mRMGrid, mMDDaStart, mMDDaEnd, 30);
			hsMaskSc = movie.onMask(mRMGrid, mMDDaStartSCr, mMDDaEndSCr, 30);
		}
		HashMap<String, Drawable> map = new HashMap<String, Drawable>();
		try {
			// header row: one cell per visible sub-code
			for (int p = mMDDaStartSCr, mScDisplayIndex = 1; p < mMDDaEndSCr; p++, mScDisplayIndex++) {
				row = p;
				// UID is taken from the natural position and checked against the mask before any
				// reordering; mScDisplayIndex still advances for skipped codes.
				String UID = ClsDeclaration.arrQre[row][3];

				if (mRMask.equals("1") && hsMaskSc.get(UID).equals("1"))
					continue;

				// Only an order string containing ';' reorders headings; e.g. with QREScStart 10
				// and hsDisplay "sc1" = 3, the first heading shows row 13.
				if (!mRDODrop.equals("0") && mRDODrop.contains(";"))
					row = mMDDaStartSCr
							+ ClsDisplayOrder.hsDisplay.get("sc"
									+ mScDisplayIndex);

				LinearLayout stmtlayout = new LinearLayout(this);
				stmtlayout.setOrientation(LinearLayout.VERTICAL);
				stmtlayout
						.setBackgroundResource(R.drawable.grid_alterborder2);

				String imgName = ClsDeclaration.arrQre[row][4];

				// Column 7 of the sub-code row gives the heading width, which is reused as the
				// tick column width below so headings and cells align.
				int rCW = Integer.parseInt(ClsDeclaration.arrQre[row][7]);
				if (imgName == null) {
					imgName = "";
				}
				int stmtCount;
				// Weight slots in the heading cell: one per text line (two when both languages
				// show) plus one for an image.
				if (reglangDisplay == 2)
					stmtCount = 2;
				else
					stmtCount = 1;
				if (!imgName.equals("")) {
					stmtCount += 1;
				}
				stmtlayout.setWeightSum(stmtCount);

				TextView view;
				// Images come from the assets folder under ImageCapiPath; a load failure is
				// printed and the heading continues with text only.
				if (!imgName.equals("")) {
					try {
						ImageView myImage = new ImageView(this);
						Context pkgcont = this.getApplicationContext();
						AssetManager pkgassets = pkgcont.getAssets();
						InputStream pkgistr = pkgassets
								.open(ClsDeclaration.ImageCapiPath
										+ imgName);
						Drawable d = Drawable.createFromStream(pkgistr,
								null);
						myImage.setImageDrawable(d);
						map.put(UID, d);

						LinearLayout.LayoutParams Imglpsc = new LinearLayout.LayoutParams(
								rCW, 50);

						myImage.setPadding(0, 2, 0, 0);
						myImage.setLayoutParams(Imglpsc);
						stmtlayout.addView(myImage);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				// For data tag "3" answers are saved per sub-code. The element name from column 28
				// gets the rotation code and then the current grid row index appended when those
				// modes are on. A masked reordered code skips the heading built so far.
				if (datatag.equals("3")) {
					UID = ClsDeclaration.arrQre[row][3];

					if (mRMask.equals("1") && hsMaskSc.get(UID).equals("1"))
						continue;

					String mvarPName = ClsDeclaration.arrQre[row][28];
					if (ClsDeclaration.mRotateOn)
						mvarPName += "_"
								+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];

					if (ClsDeclaration.isgotoclick) {
						mvarPName = mvarPName + "_"
								+ ClsDeclaration.currentgridrowindex;
					}
					String mvar = ClsDeclaration.gdataRow
							.getElementsByTagName(mvarPName).item(0)
							.getTextContent();
					// The map is keyed "1", "2", ... by chunk position, as the lookups below use
					// it.
					HashMap mTickScstr = clsFn.splittingByCodewidth(
							mvar, mMDDaStyleCW);
					// replace ticked positions by the statement codes
					if ((savestyle.equals("3") | savestyle.equals("4"))
							&& mTickScstr.size() > 0) {
						// Example: chunks "0" and "1" with QREStart 20 turn key "2" into
						// arrQre[21][3], so the map ends up holding the codes of the ticked
						// statements.
						for (int iCounter = 0; iCounter < mTickScstr.size(); iCounter++) {
							if (((String) mTickScstr.get("" + (iCounter + 1)))
									.contains("1"))
								mTickScstr.put("" + (iCounter + 1),
										ClsDeclaration.arrQre[mMDDaStart
												+ iCounter][3]);
						}
					}

					mTickBytow.add(mTickScstr);
				}
				view = new TextView(this);
				GridLayout.LayoutParams rChildParam = new GridLayout.LayoutParams(
						GridLayout.spec(0),
						GridLayout.spec(mintScRowIndex));
				rChildParam.setGravity(Gravity.FILL);
				view.setWidth(rCW);

				String StdSC = "";
				String Value = "";

				// Tag is "sc" plus the sub-code's original position, so reordered headings keep
				// their source identity; e.g. QREScStart 10 and row 12 give "sc3".
				StdSC = "sc" + (row - mMDDaStartSCr + 1);
				view.setTag(StdSC);

				view.setPadding(5, 5, 5, 5);
				view.setGravity(17);

				Value = ClsDeclaration.arrQre[row][ClsDeclaration.standardLangCol];
				String ValueHindi = ClsDeclaration.arrQre[row][ClsDeclaration.regcolumnnumber];

				if (Value == null)
					Value = "";
				// Stored text holds a literal backslash-n, which is turned into a real line break.
				Value = Value.replace("\\n", "\n");

				if (ValueHindi == null)
					ValueHindi = "";
				ValueHindi = ValueHindi.replace("\\n", "\n");

				// Both language versions are kept on the view as tags, whichever language is
				// shown.
				view.setTag(R.string.txtScIdStd, Value);
				view.setTag(R.string.txtScIdReg, ValueHindi);

				if (reglangDisplay == 1) {
					if (!(ClsDeclaration.gblnTranslation)) {
						view.setText(Value);
						if (ClsDeclaration.ApplyFont)
							view.setTypeface(ClsDeclaration.standardFnt);
						view.setTextSize(ClsDeclaration.standardFntSize);

						hsKeyWord = new Hashtable<String, Integer>();
						hsKeyWord = getKeywordInstance(Value);
						HighlightText(view);
					} else {
						view.setText(ValueHindi);
						if (ClsDeclaration.ApplyFont) {
							view.setTypeface(ClsDeclaration.regionalFnt);

						}
						view.setTextSize(ClsDeclaration.regionalFntSize);

						hsKeyWord = new Hashtable<String, Integer>();
						hsKeyWord = getKeywordInstance(ValueHindi);
						HighlightText(view);
					}
				} else {
					view.setText(Value);
					if (ClsDeclaration.ApplyFont)
						view.setTypeface(ClsDeclaration.standardFnt);
					view.setTextSize(ClsDeclaration.standardFntSize);

					hsKeyWord = new Hashtable<String, Integer>();

					hsKeyWord = getKeywordInstance(Value);
					HighlightText(view);
				}

				stmtlayout.addView(view);

				// regional language text below the standard one
				if (reglangDisplay == 2) {
					view = new TextView(this);
					view.setText(ValueHindi);

					if (ClsDeclaration.ApplyFont) {
						view.setTypeface(
								ClsDeclaration.regionalFnt);
					}
					view.setTextSize(ClsDeclaration.regionalFntSize);

					hsKeyWord = new Hashtable<String, Integer>();
					hsKeyWord = getKeywordInstance(ValueHindi);
					HighlightText(view);
					view.setPadding(5, 5, 5, 5);
					view.setGravity(Gravity.CENTER);
					stmtlayout.addView(view);
				}

				stmtlayout.setLayoutParams(rChildParam);

				gridHeaderDynamic.addView(stmtlayout);
				// Only visible sub-codes advance the header column, so masked codes leave no gaps
				// in the headings.
				mintScRowIndex++;
			}

			// Example: QREStart 20 and QREEnd 25 give 6, which is passed to onClickofGrid as the
			// row count.
			int mintRowCount = mMDDaEnd - mMDDaStart + 1;

			// Declared outside the loop; it stays null unless the data tag is "2", and it is only
			// read behind a datatag "2" check.
			HashMap mTickScstr = null;
			int mTickPos = -1;

			// one grid row per visible statement, with a tick cell per sub-code
			for (int stmtIndex = mMDDaStart; stmtIndex < mMDDaEnd; stmtIndex++, mintStmtIndex++, mintStmtRowIndex++) {

				// mintStmtRowIndex is the 1-based display position and advances for masked rows
				// too. When hsDisplay has an "st" entry for it, the row shown is QREStart plus
				// that offset; otherwise rows keep their natural order.
				int actualrow = stmtIndex;
				if (!mRDODrop.equals("0")) {
					if (ClsDisplayOrder.hsDisplay.get("st" + mintStmtRowIndex) != null) {
						actualrow = mMDDaStart
								+ ClsDisplayOrder.hsDisplay.get("st"
										+ mintStmtRowIndex);
					}
				}
				rw = actualrow;

				String UID = ClsDeclaration.arrQre[rw][3];

				if (mRMask.equals("1") && hsMaskC.get(UID).equals("1"))
					continue;

				// Counts only visible statements from 0 and drives the alternating background
				// below.
				mTickPos++;

				// For data tag "2" one answer string is stored per statement; a failure reading
				// the element is caught and the answer is treated as empty.
				if (datatag.equals("2")) {
					String mvarPName = ClsDeclaration.arrQre[rw][28];
					if (ClsDeclaration.mRotateOn)
						mvarPName += "_"
								+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
					if (ClsDeclaration.isgotoclick) {
						mvarPName = mvarPName + "_"
								+ ClsDeclaration.currentgridrowindex;
					}
					NodeList nodes = ClsDeclaration.gdataRow
							.getElementsByTagName(mvarPName);
					String mvar = "";
					if (nodes != null) {
						try {
							mvar = nodes.item(0).getTextContent();
						} catch (Exception ex) {
							ex.printStackTrace();
							mvar = "";
						}
					}
					mTickScstr = clsFn.splittingByCodewidth(
							mvar, mMDDaStyleCW);
					// replace ticked positions by the sub-codes
					if ((savestyle.equals("4") | savestyle.equals("3"))
							&& mTickScstr.size() > 0) {
						// Example: chunk 2 ticked with QREScStart 10 becomes arrQre[11][3], which
						// the tick test below matches against each cell's sub-code.
						for (int iCounter = 0; iCounter < mTickScstr.size(); iCounter++) {
							if (((String) mTickScstr.get("" + (iCounter + 1)))
									.contains("1"))
								mTickScstr.put("" + (iCounter + 1),
										ClsDeclaration.arrQre[mMDDaStartSCr
												+ iCounter][3]);
						}
					}
				}

				int xColumn, xWeightCol = 1;

				if (reglangDisplay == 2)
					xWeightCol = 2;

				LinearLayout xLayout = new LinearLayout(this);
				xLayout.setOrientation(LinearLayout.VERTICAL);

				xColumn = 0;

				// The statement label sits in grid row mGridInd, column 0, with the same mViewSize
				// width as the blank header cell.
				GridLayout.LayoutParams lpgrid2 = new GridLayout.LayoutParams(
						GridLayout.spec(mGridInd),
						GridLayout.spec(xColumn));

				lpgrid2.width = mdasize;
				lpgrid2.setGravity(Gravity.FILL_HORIZONTAL);

				String mImgName = ClsDeclaration.arrQre[rw][4];
				if (mImgName == null)
					mImgName = "";

				ImageView myImage;
				if (!mImgName.equals("")) {
					xWeightCol += 1;
				}
				xLayout.setWeightSum(xWeightCol);

				try {
					if (!mImgName.equals("")) {
						myImage = new ImageView(this);

						Context pkgcont = this.getApplicationContext();
						AssetManager pkgassets = pkgcont.getAssets();
						InputStream pkgistr = pkgassets
								.open(ClsDeclaration.ImageCapiPath
										+ mImgName);
						Drawable d = Drawable.createFromStream(pkgistr,
								null);
						myImage.setImageDrawable(d);

						LinearLayout.LayoutParams Imglpsc = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 100);

						myImage.setLayoutParams(Imglpsc);
						xLayout.addView(myImage);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				TextView xView = new TextView(this);

				xView.setTag("stmt" + mintStmtIndex);

				xView.setGravity(17);

				// alternate background for every other visible statement
				if ((mTickPos % 2) != 0)
					xLayout.setBackgroundResource(R.drawable.grid_alterborder1);
				else
					xLayout.setBackgroundResource(R.drawable.grid_alterborder2);

				xView.setPadding(5, 5, 5, 5);

				String StmtValue = "";
				String stdstmt;
				// Column 33 may name a data-row element whose text replaces the table's statement
				// text; it is looked up in the current data row.
				String mTextID = ClsDeclaration.arrQre[rw][33];
				if (mTextID == null)
					mTextID = "";
				if (reglangDisplay == 1) {
					if (!(ClsDeclaration.gblnTranslation)) {
						stdstmt = ClsDeclaration.arrQre[rw][ClsDeclaration.standardLangCol]
								.toString().trim();
						if (!mTextID.equals(""))
							stdstmt = ClsDeclaration.gdataRow
									.getElementsByTagName(mTextID)
									.item(0).getTextContent();

						StmtValue = stdstmt.replace("\\n", "\n");
						xView.setText(StmtValue);
						if (ClsDeclaration.ApplyFont)
							xView.setTypeface(
									ClsDeclaration.standardFnt,
									Typeface.BOLD);
						xView.setTextSize(ClsDeclaration.standardViewFntSize);

						hsKeyWord = new Hashtable<String, Integer>();
						hsKeyWord = getKeywordInstance(StmtValue);
						HighlightText(xView);

					} else {
						String mreg = ClsDeclaration.arrQre[rw][ClsDeclaration.regcolumnnumber]
								.toString().trim();
						if (!mTextID.equals(""))
							mreg = ClsDeclaration.gdataRow
									.getElementsByTagName(mTextID)
									.item(0).getTextContent();

						StmtValue = mreg.replace("\\n", "\n");
						xView.setText(StmtValue);
						if (ClsDeclaration.ApplyFont)
							xView.setTypeface(
									ClsDeclaration.regionalFnt,
									Typeface.BOLD);
						xView.setTextSize(ClsDeclaration.regionalViewFntSize);

						hsKeyWord = new Hashtable<String, Integer>();
						hsKeyWord = getKeywordInstance(StmtValue);
						HighlightText(xView);
					}

					// With that element, both language tags hold its text; otherwise they hold the
					// two language columns. These tags are set only in this display mode.
					if (!mTextID.equals("")) {
						String mTextStdID = ClsDeclaration.gdataRow
								.getElementsByTagName(mTextID).item(0)
								.getTextContent();
						xView.setTag(R.string.txtStmtIdStd, mTextStdID);
						xView.setTag(R.string.txtStmtIdReg, mTextStdID);
					} else {
						xView.setTag(
								R.string.txtStmtIdStd,
								ClsDeclaration.arrQre[rw][ClsDeclaration.standardLangCol]);
						xView.setTag(
								R.string.txtStmtIdReg,
								ClsDeclaration.arrQre[rw][ClsDeclaration.regcolumnnumber]);
					}
				} else {
					stdstmt = ClsDeclaration.arrQre[rw][ClsDeclaration.standardLangCol];
					if (!mTextID.equals(""))
						stdstmt = ClsDeclaration.gdataRow
								.getElementsByTagName(mTextID).item(0)
								.getTextContent();
					StmtValue = stdstmt.replace("\\n", "\n");

					xView.setText(StmtValue);
					if (ClsDeclaration.ApplyFont)
						xView.setTypeface(ClsDeclaration.standardFnt,
								Typeface.BOLD);
					xView.setTextSize(ClsDeclaration.standardViewFntSize);

					hsKeyWord = new Hashtable<String, Integer>();
					hsKeyWord = getKeywordInstance(StmtValue);
					HighlightText(xView);
				}

				xLayout.addView(xView);

				// The second line always shows the regional column from the table, even when the
				// data-row text replaced the first line.
				if (reglangDisplay == 2) {
					xView = new TextView(this);
					xView.setGravity(Gravity.CENTER);
					xView.setPadding(5, 5, 5, 5);
					xView.setText(ClsDeclaration.arrQre[rw][ClsDeclaration.regcolumnnumber]);
					if (ClsDeclaration.ApplyFont)
						xView.setTypeface(
								ClsDeclaration.regionalFnt,
								Typeface.BOLD);
					xView.setTextSize(ClsDeclaration.regionalViewFntSize);
					hsKeyWord = new Hashtable<String, Integer>();
					hsKeyWord = getKeywordInstance(ClsDeclaration.arrQre[rw][ClsDeclaration.regcolumnnumber]);
					HighlightText(xView);
					xLayout.addView(xView);
				}

				xLayout.setLayoutParams(lpgrid2);

				gridMain.addView(xLayout);

				// Counts visible sub-codes from 0 in the same order as the header loop, so it
				// indexes mTickBytow and matches the header column.
				int mintTickIndex = -1;

				for (int scIndex = mMDDaStartSCr, mScIndex = 0; scIndex < mMDDaEndSCr; scIndex++, mScIndex++) {

					String sccode = "";
					int tmpRowIndex = scIndex;
					// Unlike the header loop, any non-"0" order remaps here when an "sc" entry
					// exists, with no ';' check.
					if (!mRDODrop.equals("0")) {
						if (ClsDisplayOrder.hsDisplay.get("sc" + (mScIndex + 1)) != null)
							tmpRowIndex = mMDDaStartSCr
									+ ClsDisplayOrder.hsDisplay.get("sc"
											+ (mScIndex + 1));
					}
					sccode = ClsDeclaration.arrQre[tmpRowIndex][3];

					if (mRMask.equals("1") && hsMaskSc.get(sccode).equals("1"))
						continue;

					mintTickIndex++;

					int mcw = Integer
							.parseInt(ClsDeclaration.arrQre[tmpRowIndex][7]);
					// xColumn advances only for visible sub-codes, so tick columns line up with
					// the packed header columns.
					xColumn++;

					lpgrid2 = new GridLayout.LayoutParams(
							GridLayout.spec(mGridInd),
							GridLayout.spec(xColumn));
					lpgrid2.setGravity(Gravity.FILL);
					lpgrid2.width = mcw;

					LinearLayout mQuesLayout = new LinearLayout(this);
					mQuesLayout.setOrientation(LinearLayout.VERTICAL);

					// Tag "row:column" uses display positions that also count masked entries, e.g.
					// "2:3".
					mQuesLayout.setTag(mintStmtRowIndex + ":" + (mScIndex + 1));
					mQuesLayout.setWeightSum(1);

					mQuesLayout
							.setBackgroundResource(R.drawable.grid_alterborder1);
					mQuesLayout.setGravity(Gravity.CENTER);
					mQuesLayout.setLayoutParams(lpgrid2);

					ImageView mMyImage = new ImageView(this);
					mMyImage.setTag("tick");
					mMyImage.setTag(R.string.tagGridDisable, "0");

					// tag the cell by data tag and selection direction
					String maxSelection = ClsDeclaration.ParentViewCollection.get(i)
							.get("MaxSelection").split(",")[0];
					if (datatag.equals("2") & maxSelection.equals("h")) {
						mMyImage.setTag(R.string.tagID, sccode);
						mMyImage.setTag(R.string.tagIDScCode, sccode);
					} else if (datatag.equals("2") & maxSelection.equals("v")) {
						mMyImage.setTag(R.string.tagID, sccode);
						mMyImage.setTag(R.string.tagIDScCode, UID);
					} else if (datatag.equals("3") & maxSelection.equals("h")) {
						mMyImage.setTag(R.string.tagID, UID);
						mMyImage.setTag(R.string.tagIDScCode, UID);
					} else if (maxSelection.equals("v") & datatag.equals("3")) {
						mMyImage.setTag(R.string.tagID, UID);
						mMyImage.setTag(R.string.tagIDScCode, sccode);
					}

					// Data tag "2" ticks a cell when this statement's converted map holds the
					// cell's sub-code; data tag "3" ticks it when the column's map holds this
					// statement's code.
					if (datatag.equals("2")
							&& mTickScstr.size() > 0
							&& (mTickScstr.containsValue(ClsDeclaration.arrQre[tmpRowIndex][3])
							&& !(mMyImage.getTag(R.string.tagGridDisable)
									.equals("1"))))
						mMyImage.setImageResource(R.drawable.checkmark);

					if (datatag.equals("3")) {
						HashMap mTickSc = mTickBytow.get(mintTickIndex);
						if (mTickSc.size() > 0
								&& mTickSc.containsValue(ClsDeclaration.arrQre[rw][3]))
							mMyImage.setImageResource(R.drawable.checkmark);
					}

					mQuesLayout.addView(mMyImage);

					gridMain.addView(mQuesLayout);

					// Each cell gets its own handler with its display row and column and the split
					// RReflect parts.
					String[] arrReflect = resourceName.split(":");
					onClickofGrid(mQuesLayout, id, 1, mTilTotal,
							1, mintRowCount, mintStmtRowIndex, mScIndex + 1,
							arrReflect);
				}
				// Only visible statements reach here, so masked rows leave no empty grid row.
				mGridInd += 1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		final RelativeLayout.LayoutParams lprlHeader = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The rule uses preViewId before it is advanced, so the header sits under the previously
		// placed view.
		lprlHeader.addRule(RelativeLayout.BELOW, (preViewId));

		lprlHeader.rightMargin = 5;
		lprlHeader.leftMargin = 5;
		lprlHeader.topMargin = 5;
		gridHeaderDynamic.setLayoutParams(lprlHeader);
		gridHeaderDynamic.setTag(id);
		// preViewId is advanced by one plus createMediaView's result, and the new value becomes
		// the header's id.
		preViewId++;
		preViewId += result;
		gridHeaderDynamic.setId(preViewId);
		parentLayout.addView(gridHeaderDynamic);
		gridHeader[i] = gridHeaderDynamic;

		final RelativeLayout.LayoutParams lprl = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		lprl.rightMargin = 5;
		lprl.leftMargin = 5;
		lprl.bottomMargin = 5;
		// The rule uses the header's id, so the scrollable statement grid sits directly below the
		// header row.
		lprl.addRule(RelativeLayout.BELOW, (preViewId));

		ScrollView scr = new ScrollView(this);
		scr.setTag(id);
		scr.setLayoutParams(lprl);
		preViewId++;
		scr.setId(preViewId);
		scr.addView(gridMain);
		parentLayout.addView(scr);
		// Stored at index i next to its header, so both grids can be reached by question index.
		grid[i] = gridMain;

		// Recording setup runs last, after both grids are in the layout.
		if (isRec.equals("1")) {
			
			clsFn.setRecordingValues(id);
		}
	}

	/*
	 * Builds an on-screen max-diff grid for one question of a form, from the question's settings in
	 * ClsDeclaration.ParentViewCollection and its statement and scale rows in ClsDeclaration.arrQre.
	 * It draws a header row of scale columns and a body with one row per statement, each followed by
	 * one cell per scale column. Cells start ticked or marked like/dislike from answers already in
	 * ClsDeclaration.gdataRow, and each cell gets a click handler. Statement order comes from a stored
	 * _MDSet_ node, and scale order can come from ClsDisplayOrder. The header and a scroll view
	 * holding the body are appended to parentLayout below the view whose id is in preViewId.
	 */
	/*
	 * Activity that lays out question views in parentLayout, each placed below the previous one by id,
	 * and keeps per-question grids in gridHeader and grid.
	 */
	
	 /* (preViewId: declared above)
	  * Id of the last view added to parentLayout; new views are placed BELOW it and it is then
	  * moved forward to the new view's id.
	  */
	
	 /* (reglangDisplay: declared above)
	  * Language display mode: 1 shows one language chosen by ClsDeclaration.gblnTranslation, 2
	  * stacks standard and regional text, and any other value shows standard text.
	  */
	
	/* (gridHeader: declared above)
	 * Header grids indexed by question number minus one.
	 */
	/* (grid: declared above)
	 * Body grids of statement rows indexed by question number minus one.
	 */
	
	
	
	/* (hsKeyWord: declared above)
	 * Keywords of the text currently being drawn; replaced just before each HighlightText call, so
	 * it only holds values for the last view drawn.
	 */
	
		
	/**
	 * qrno is one-based, so every ParentViewCollection lookup uses qrno-1, and gridHeader and grid
	 * must have at least qrno slots.
	 */
	private void createMaxDiff(int qrno)
	{					
				int qreStart, qreEnd, qreScStart, qreScEnd;				
				String rReflect = "";
				/******** MediaView Variable ********/
				int addViewHeight = 0;
				
				String csQname = "";			
				int ccolumn = 0;
				int crow = 0;
				int cWidth = 0;
				String cPosition = "";
				String cposX = "0";
				String cposY = "0";	 	    
				String mrMask ="";
				String codeWthSy ="";
				HashMap<String,String>oqreMask=new HashMap<String,String>();
				HashMap<String,String>osc_mask=new HashMap<String,String>();
				ClsMask clsMask;
				RelativeLayout.LayoutParams relParam_Header,relParams_Grid;
				String recordingMode = "";
		
		int index = qrno;
		// Width of one stored answer code, used to split saved answer strings into positions.
		cWidth = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("codewidth"));
		csQname = ClsDeclaration.ParentViewCollection.get(index-1).get("Qname");   
		// Records the question's _MDVersion name once, so rebuilding the same question adds no
		// duplicate entry.
		if(!ClsDeclaration.arryQName.contains(csQname+"_MDVersion"))
			ClsDeclaration.arryQName.add(csQname+"_MDVersion");
		/*********************************** DRAW LAYOUT  *******************************/
		
		
		//ButtonView
		  setTranslationButtonVisiblity();		
		//Draw Questions
		  CreateQuestionsLabels(csQname, index);    
		//RotateView 
		  createRotateView(index);
		//Media View		  		    
		  recordingMode =ClsDeclaration.ParentViewCollection.get(index-1).get("Recording");
		  // The returned height is added to preViewId later, so the ids given to the grid views
		  // follow the media view.
		  addViewHeight = createMediaView(index,recordingMode);  
		//Max Dif				
		String dataTag =ClsDeclaration.ParentViewCollection.get(index-1).get("datatag");  
		String saveStyle  = ClsDeclaration.ParentViewCollection.get(index-1).get("SaveStyle"); 	
		rReflect = ClsDeclaration.ParentViewCollection.get(index-1).get("RReflect");
			    String rReflCastMul = "";
			    // When RReflect is not "0", its first two characters are dropped and the rest is
			    // split on ":" later and passed to each cell's click handler; for "0" the handler
			    // gets a single empty attribute.
			    if(!rReflect.equals("0")){
			    	rReflCastMul = rReflect.substring(2);
			    }
		
		// Scale (column) items sit in arrQre rows qreScStart to qreScEnd and statements in rows
		// qreStart to qreEnd; the loops below stop before the End row.
		qreScStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("QREScStart"));
		qreScEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("QREScEnd"));
		
		qreStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("QREStart"));
		qreEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("QREEnd"));
		
		String mRDO = ClsDeclaration.ParentViewCollection.get(index-1).get("mRDO");
		
		// A display order is applied only when mRDO is set; it may reorder the data row, so the
		// row and its document are pushed back to the application afterwards.
		if(!mRDO.equals("0"))
		{
			
			clsDO.DisplayOrder(mRDO, csQname,false, qreStart, qreEnd, qreScStart, qreScEnd);
			
			// Store the data row, which the display order may have changed
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow);
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);
		}
		
		
		// One entry per visible scale column, filled in header order only when dataTag is "3", and
		// read back by column position in each body row.
		List<HashMap<String, String>> selctedCodes = new ArrayList<HashMap<String, String>>(qreScEnd-qreScStart+1);
				
		crow = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("row"));
		// One extra column holds the statement labels at column 0; scale columns start at 1.
		ccolumn = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("column"))+1;
		GridLayout gdHeader = new GridLayout(FormActivity.this);
		gdHeader.setRowCount(1);
		gdHeader.setColumnCount(ccolumn);
		
		 GridLayout gdTable = new GridLayout(FormActivity.this);
		gdTable.setRowCount(crow);
		gdTable.setColumnCount(ccolumn);
		  relParam_Header=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		    
			// Width of the statement label column, used for both the empty header corner and every
			// statement cell so the columns line up.
			int nWidth  = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("mViewSize"));
			relParam_Header.addRule(RelativeLayout.BELOW,preViewId);
			cPosition = ClsDeclaration.ParentViewCollection.get(index-1).get("ViewPos");
			// ViewPos holds "x,y"; for example "10,20" gives cposX "10" and cposY "20".
			cposX = cPosition.substring(0, cPosition.indexOf(","));
			cposY = cPosition.substring(cPosition.indexOf(",") + 1);
			
            relParam_Header.setMargins(Integer.parseInt(cposX),Integer.parseInt(cposY),0, 0);				
			/* Draw CPAI Grid Header View " */			
			GridLayout.LayoutParams tparam = new GridLayout.LayoutParams();
			// The header's top-left cell is an empty text view that reserves the statement column.
			tparam.rowSpec = GridLayout.spec(0);
			tparam.columnSpec = GridLayout.spec(0);
			TextView FixTextView = new TextView(FormActivity.this);
			FixTextView.setWidth(nWidth);           
			FixTextView.setLayoutParams(tparam);            
			FixTextView.setTextSize(ClsDeclaration.standardFntSize);            
			gdHeader.addView(FixTextView);
			// Grid column of the next header cell, and running scale column number
			int scColumn =1;
			int qreColumn =1;
			
			//Masking 
			mrMask = ClsDeclaration.ParentViewCollection.get(index-1).get("mRMask");
			 codeWthSy =ClsDeclaration.ParentViewCollection.get(index-1).get("CodeWidthSy");
			// With masking on, each map is keyed by item code and a value of "1" hides that
			// statement or scale column.
			if(mrMask.equals("1"))
			{
				clsMask=new ClsMask();
				oqreMask=clsMask.onMask(codeWthSy,qreStart,qreEnd,30);
				osc_mask=clsMask.onMask(codeWthSy, qreScStart,qreScEnd,30);
			}
			
			//For ClickEvent Image
			HashMap<String, Drawable> qreDrawableImage = new HashMap<String, Drawable>();
			
			// Any exception in the header or body loops ends drawing at that point; the views
			// built so far are still attached below.
			try
			{
			/* Code for Rendering CPAI Grid Header View*/
			for(int scCols = qreScStart  ; scCols< qreScEnd ; scCols++,qreColumn++)
			{
					/*TagWidth : SC Code Column*/
					String scCode= ClsDeclaration.arrQre[scCols][3];	
					/* Masking */
					if(mrMask.equals("1"))
					{
						// A masked scale column is skipped before anything is added for it, so
						// selctedCodes and the header stay in step.
						if(osc_mask.get(scCode).equals("1"))
						{
							continue;
						}
					}
					
					// With a ";" display order, the header position qreColumn is mapped to the
					// arrQre row shown there; for example hsDisplay "sc1" of 2 shows row
					// qreScStart+2 first.
					int scIndex = scCols;
					if(!mRDO.equals("0")){
						if(mRDO.contains(";"))
						scIndex=ClsDisplayOrder.hsDisplay.get("sc"+qreColumn)+qreScStart;
					}
					
					
					LinearLayout lnTick = new LinearLayout(FormActivity.this);
					lnTick.setOrientation(LinearLayout.VERTICAL);
					lnTick.setBackgroundResource(R.drawable.grid_alterborder2);
			
					// Column 7 of the scale row is parsed as the cell width, and column 4 as an
					// image file name under ClsDeclaration.ImageCapiPath.
					String qImage 	= ClsDeclaration.arrQre[scIndex][4];
					int tagWidth 	= Integer.parseInt(ClsDeclaration.arrQre[scIndex][7]);
				
					if(qImage == null)
	
						qImage 	= "";
	
					int langLen 	= 1;
					// Weight sum counts the stacked parts of the cell: one text, plus a second
					// language when mode is 2, plus an image when one is set.
					langLen= reglangDisplay==2 ? langLen+=1 : langLen;
					if(!qImage.equals(""))
		
						langLen += 1;
	
					lnTick.setWeightSum(langLen);   
	
					if (!qImage.equals(""))
					{
						try
						{
							ImageView ivImage = new ImageView(FormActivity.this);
							
							// A failure to open or decode the image is only printed, and the cell
							// is drawn without it.
							Drawable img = Drawable.createFromStream(FormActivity.this.getApplicationContext().getAssets().open(ClsDeclaration.ImageCapiPath+qImage), null);
							
							ivImage.setImageDrawable(img);
							qreDrawableImage.put(scCode, img);
						
							LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(tagWidth, 50);
							ivImage.setPadding(0, 2, 0, 0);
							ivImage.setLayoutParams(param1);
							lnTick.addView(ivImage);
						}
						catch(Exception ex)
						{
	
							ex.printStackTrace();
						}
					}
					
					String ScQreFill="";
					// dataTag "3" means answers are stored per scale column, so each column's
					// saved value is read here once and reused for every statement row.
					if (dataTag.equals("3"))
					{	
						    String scCodeSpl;
                            if(mrMask.equals("1"))
                            {
                                // Checks the mask again against the display-ordered row scIndex,
                                // which can differ from the row checked at the top of the loop.
                                if (osc_mask.get(ClsDeclaration.arrQre[scIndex][3]).equals("1"))
                                    continue;
                            }

                            // The data node name comes from column 28, suffixed with the rotation
                            // code and, after a goto click, the current grid row index, in that
                            // order.
                            scCodeSpl = ClsDeclaration.arrQre[scIndex][28];

                                if (ClsDeclaration.mRotateOn)
                                {
								
                                    scCodeSpl = scCodeSpl + "_" + ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
                                }
                                if (ClsDeclaration.isgotoclick)
                                {
									scCodeSpl = scCodeSpl+ "_" +ClsDeclaration.currentgridrowindex;
								}
										
                            // Throws if the node is absent, which ends the whole grid build
                            // through the outer catch.
                            String scQre = ClsDeclaration.gdataRow.getElementsByTagName(scCodeSpl).item(0).getTextContent();
							// The saved value is split into positions keyed "1", "2", ... of
							// cWidth characters each.
							HashMap<String , String> listscSpl = clsFn.splittingByCodewidth(scQre, cWidth);
							// For save style 3 or 4 the value is a flag string, so each position
							// holding "1" is replaced by the code of the statement at that offset;
							// for example flags "0","1" become "0" and the code of arrQre row
							// qreStart+1.
							if (saveStyle.equals("4")|saveStyle.equals("3"))
							{
								if (listscSpl.size() > 0)
								{
									// Selected positions are replaced by the statement codes
									for (int val = 0; val < listscSpl.size(); val++)
									{
										if (listscSpl.get((val + 1)+"").contains("1"))
											listscSpl.put((val + 1)+"", ClsDeclaration.arrQre[qreStart + val][3]);
									}
								}
							}
							
							// After this, containsValue on a statement code tells whether that
							// statement was chosen in this column.
							selctedCodes.add(listscSpl);
					}
					
					
					
					// All header cells sit in grid row 0 at the next free column.
					GridLayout.LayoutParams param = new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(scColumn));
                    param.setGravity(Gravity.FILL);
    				TextView qText = new TextView(FormActivity.this);				
					qText.setWidth(tagWidth);
					// One-based position of the scale item within its range, after display
					// ordering.
					qText.setTag("sc"+(scIndex-qreScStart+1));
					qText.setPadding(5, 5, 5, 5);
					qText.setGravity(Gravity.CENTER);

                    ScQreFill=ClsDeclaration.arrQre[scIndex][ClsDeclaration.standardLangCol];
                    String regScQreFill= ClsDeclaration.arrQre[scIndex][ClsDeclaration.regcolumnnumber];
                    
                    
                    ScQreFill=ScQreFill==null?"":ScQreFill;
					ScQreFill=ScQreFill.replace("\\n","\n");
                    regScQreFill=regScQreFill==null?"":regScQreFill;
					regScQreFill=regScQreFill.replace("\\n","\n");
                    
                    // Both language texts are kept on the view, whichever one is shown.
                    qText.setTag(R.string.txtScIdStd,ScQreFill);
 					qText.setTag(R.string.txtScIdReg,regScQreFill);
 					
 		    	    // In mode 1 the translation flag chooses standard or regional text, font and
 		    	    // size; in mode 2 the standard text goes here and the regional text follows
 		    	    // below.
 		    	    if(reglangDisplay==1)
 					{
 		                if (!ClsDeclaration.gblnTranslation)
 		                {
 		                    qText.setText(ScQreFill);
 		                     if(ClsDeclaration.ApplyFont){
 		                    	 qText.setTypeface(ClsDeclaration.standardFnt);
 		                     }
 		             		qText.setTextSize(ClsDeclaration.standardFntSize);
 		             		// The keyword table is rebuilt from this text before highlighting the
 		             		// view.
 		             		hsKeyWord = new Hashtable<>();
 							hsKeyWord = getKeywordInstance(ScQreFill); 
 		             		HighlightText(qText);
 		                }
 		                else
 		                {
 		                	qText.setText(regScQreFill);
 		                    if(ClsDeclaration.ApplyFont){
 		                    	qText.setTypeface(ClsDeclaration.regionalFnt);
 		                     }
 		            		qText.setTextSize(ClsDeclaration.regionalFntSize);
 		            		hsKeyWord = new Hashtable<>();
 		            		hsKeyWord = getKeywordInstance(regScQreFill); 
 		            		HighlightText(qText);
 		                }
 					}
 					else
 					{
 						
 						qText.setText(ScQreFill);
	                    if(ClsDeclaration.ApplyFont){
	                    	qText.setTypeface(ClsDeclaration.standardFnt);
	                     }
	            		qText.setTextSize(ClsDeclaration.standardFntSize);
	            		hsKeyWord = new Hashtable<>();
	            		hsKeyWord = getKeywordInstance(ScQreFill); 
	            		HighlightText(qText);
 					}
					
					
					lnTick.addView(qText);
					
		    
					if(reglangDisplay==2)
					{
						TextView qText2 = new TextView(FormActivity.this);
						qText2.setText(regScQreFill);
	                    if(ClsDeclaration.ApplyFont){
	                    	qText2.setTypeface(ClsDeclaration.regionalFnt);
	                     }
	                    qText2.setTextSize(ClsDeclaration.regionalFntSize);
	                    hsKeyWord = new Hashtable<>();
	                    hsKeyWord = getKeywordInstance(regScQreFill);
	                    HighlightText(qText2);
	                    qText2.setPadding(5, 5, 5, 5);
	                    qText2.setGravity(Gravity.CENTER);
	  					lnTick.addView(qText2);
					}
					
					
					lnTick.setLayoutParams(param);      
					gdHeader.addView(lnTick);
					scColumn++;
			}
			/********************************************************************************************** */
			/* Statement rows */
				int stmtCount = qreEnd - qreStart + 1;
				
				// Statement code -> row index in arrQre
				HashMap<String, Integer> qreCodeIndex = new HashMap<String, Integer>();
				// Maps each statement code to its arrQre row, so the stored order of codes can be
				// turned into rows.
				for (int qre = qreStart; qre < qreEnd; qre++)
				{
					qreCodeIndex.put(ClsDeclaration.arrQre[qre][3], qre);
				}
	            	
				// Reads the saved statement order for the current rotation; a missing node throws
				// and stops the body.
				String nodeValue = ClsDeclaration.gdataRow.getElementsByTagName(qname + "_MDSet_" + ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]).item(0).getTextContent();
	            	
				// The order string is split into two-character codes, so "0312" would give "1" ->
				// "03" and "2" -> "12".
				HashMap<String, String> codes = clsFn.splittingByCodewidth(nodeValue, 2);
				
				// hsDisplay is replaced, so it holds only the "stN" keys written here, each
				// mapping a one-based row number to an arrQre row.
				ClsDisplayOrder.hsDisplay = new HashMap<String, Integer>();
				for(int co=0;co<codes.size();co++)
				{
					String qreCod = codes.get(""+(1+co));
					ClsDisplayOrder.hsDisplay.put("st"+(1+co),qreCodeIndex.get(qreCod));
				}
				
				HashMap<String, String> listStmtSpl = null;
				// stmtRow counts only visible rows and drives the alternating background; stmtNo
				// and rowNo count every statement, so tags keep their positions when rows are
				// masked.
				int stmtRow = -1;
				int stmtNo = 0;
				int rowNo = 1;
				int gridRow = 0;
	            for (int rows = qreStart; rows < qreEnd; rows++, stmtNo++, rowNo++)
	            {
						// Unboxing throws if the stored order has fewer codes than the range or a
						// code not in qreCodeIndex, ending the body through the outer catch.
						int qreCodId = ClsDisplayOrder.hsDisplay.get("st"+rowNo);
						String qreCod = ClsDeclaration.arrQre[qreCodId][3];
						
						if(mrMask.equals("1"))
						{
							if(oqreMask.get(qreCod).equals("1"))
								continue;
						}
						stmtRow++;
						
						// dataTag "2" means answers are stored per statement, so this row's saved
						// value is read and split here.
						if (dataTag.equals("2"))
						{
							String stmtCodeSpl = ClsDeclaration.arrQre[qreCodId][28];
							if (ClsDeclaration.mRotateOn)
							{
								stmtCodeSpl = stmtCodeSpl + "_" + ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
							}
							if (ClsDeclaration.isgotoclick)
							{
								stmtCodeSpl = stmtCodeSpl + "_" + ClsDeclaration.currentgridrowindex;
							}
							NodeList stmtNodes = ClsDeclaration.gdataRow.getElementsByTagName(stmtCodeSpl);
							String stmtQre = "";
							// If the node has no first item, the exception is printed and stmtQre
							// stays empty, giving an empty split.
							if (stmtNodes != null)
							{
								try
								{
									stmtQre = stmtNodes.item(0).getTextContent();
								}
								catch(Exception ex)
								{
									ex.printStackTrace();
								}
							}
							listStmtSpl = clsFn.splittingByCodewidth(stmtQre, cWidth);
							// For save style 3 or 4, positions flagged "1" become the code of the
							// scale row at that offset, so containsValue on a scale code tells
							// whether it was chosen.
							if (saveStyle.equals("4")|saveStyle.equals("3"))
							{
								if (listStmtSpl.size() > 0)
								{
									for (int val = 0; val < listStmtSpl.size(); val++)
									{
										if (listStmtSpl.get((val + 1)+"").contains("1"))
											listStmtSpl.put((val + 1)+"", ClsDeclaration.arrQre[qreScStart + val][3]);
									}
								}
							}
						}
					
					int langLn= reglangDisplay==2 ? 2 : 1;
					LinearLayout gdStmt = new LinearLayout(FormActivity.this);
					gdStmt.setOrientation(LinearLayout.VERTICAL);
					 // The statement label goes in column 0 of the current grid row, which counts
					 // only visible rows.
					 GridLayout.LayoutParams param1 = new GridLayout.LayoutParams(GridLayout.spec(gridRow),GridLayout.spec(0));
					
					 param1.width = nWidth;
					 param1.setGravity(Gravity.FILL);
					 String qImage 	= ClsDeclaration.arrQre[qreCodId][4];
						
					 if(qImage == null)
							qImage 	= "";
						
						 if(!qImage.equals(""))
							langLn=langLn+1;
						
						gdStmt.setWeightSum(langLn);
						
						try
						{
							if(!qImage.equals(""))
							{
								ImageView ivImage = new ImageView(FormActivity.this);
								
								Drawable img = Drawable.createFromStream(FormActivity.this.getApplicationContext().getAssets().open(ClsDeclaration.ImageCapiPath+qImage), null);
								
								ivImage.setImageDrawable(img);
							
								LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,100);
								ivImage.setLayoutParams(param2);
								
								gdStmt.addView(ivImage);
							}
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
						
						TextView StmtCPAI = new TextView(FormActivity.this);
						
						// Tag uses the zero-based statement number before masking.
						StmtCPAI.setTag("stmt"+stmtNo);
						StmtCPAI.setGravity(Gravity.CENTER);
					
                    	if (stmtRow % 2 != 0)
                    		gdStmt.setBackgroundResource(R.drawable.grid_alterborder1);
                    	else
                    		gdStmt.setBackgroundResource(R.drawable.grid_alterborder2);
								
						StmtCPAI.setPadding(5, 5, 5, 5);
						
						
						// Column 33 may name a data-row node whose text replaces the fixed
						// statement text.
						String stmtTextId = ClsDeclaration.arrQre[qreCodId][33];
						stmtTextId = stmtTextId==null?"":stmtTextId;
						String stmtAlreadyFill = "";
						// Every mode other than 1 shows the standard text here; in mode 2 the
						// regional line is added below.
						if(reglangDisplay != 1)
						{
							
							stmtAlreadyFill=ClsDeclaration.arrQre[qreCodId][ClsDeclaration.standardLangCol];
							if(!stmtTextId.equals(""))
							{
								stmtAlreadyFill = ClsDeclaration.gdataRow.getElementsByTagName(stmtTextId).item(0).getTextContent();
							}
							
							stmtAlreadyFill = stmtAlreadyFill.replace("\\n", "\n");
							StmtCPAI.setText(stmtAlreadyFill);
                            if(ClsDeclaration.ApplyFont){
                            	StmtCPAI.setTypeface(ClsDeclaration.standardFnt,Typeface.BOLD);
                            }
				            StmtCPAI.setTextSize(ClsDeclaration.standardViewFntSize);
				            hsKeyWord = new Hashtable<>();
				            hsKeyWord = getKeywordInstance(stmtAlreadyFill);
	            		HighlightText(StmtCPAI);
							
						}
						
						else{
                    	if (!ClsDeclaration.gblnTranslation)
                    	{
                    		stmtAlreadyFill=ClsDeclaration.arrQre[qreCodId][ClsDeclaration.standardLangCol].trim();
							if(!stmtTextId.equals(""))
							{
								stmtAlreadyFill = ClsDeclaration.gdataRow.getElementsByTagName(stmtTextId).item(0).getTextContent();
							}
                            stmtAlreadyFill = stmtAlreadyFill.replace("\\n", "\n");
                            StmtCPAI.setText(stmtAlreadyFill);
                            if(ClsDeclaration.ApplyFont){
                            	StmtCPAI.setTypeface(ClsDeclaration.standardFnt,Typeface.BOLD);
                            }
				            StmtCPAI.setTextSize(ClsDeclaration.standardViewFntSize);
				            hsKeyWord = new Hashtable<>();
		            		hsKeyWord = getKeywordInstance(stmtAlreadyFill);
		            		HighlightText(StmtCPAI);
                        }
                        else
                        {
                    		stmtAlreadyFill=ClsDeclaration.arrQre[qreCodId][ClsDeclaration.regcolumnnumber].trim();
                    		
							if(!stmtTextId.equals(""))
							{
								stmtAlreadyFill = ClsDeclaration.gdataRow.getElementsByTagName(stmtTextId).item(0).getTextContent();
							}
                            stmtAlreadyFill = stmtAlreadyFill.replace("\\n", "\n");
                            StmtCPAI.setText(stmtAlreadyFill);
                            if(ClsDeclaration.ApplyFont){
                            	StmtCPAI.setTypeface(ClsDeclaration.regionalFnt,Typeface.BOLD);
                            }
				    		StmtCPAI.setTextSize(ClsDeclaration.regionalViewFntSize);
				    		hsKeyWord = new Hashtable<>();
		            		hsKeyWord = getKeywordInstance(stmtAlreadyFill);
		            		HighlightText(StmtCPAI);
                        }
                    	// These tags are set only in mode 1; with a text node both tags get the
                    	// node text, otherwise the two language columns.
                    	if(!stmtTextId.equals(""))
						{
							String stmtText = ClsDeclaration.gdataRow.getElementsByTagName(stmtTextId).item(0).getTextContent();
							StmtCPAI.setTag(R.string.txtStmtIdStd, stmtText);
							StmtCPAI.setTag(R.string.txtStmtIdReg, stmtText);		
						}
						else{
							StmtCPAI.setTag(R.string.txtStmtIdStd, ClsDeclaration.arrQre[qreCodId][ClsDeclaration.standardLangCol]);
							StmtCPAI.setTag(R.string.txtStmtIdReg, ClsDeclaration.arrQre[qreCodId][ClsDeclaration.regcolumnnumber]);
						}
						}
					
						gdStmt.addView(StmtCPAI);
						if(reglangDisplay==2)
						{
							TextView StmtCPAI2 = new TextView(FormActivity.this);
							StmtCPAI2.setGravity(Gravity.CENTER);
							StmtCPAI2.setPadding(5, 5, 5, 5);
							StmtCPAI2.setText(ClsDeclaration.arrQre[qreCodId][ClsDeclaration.regcolumnnumber]);
							if(ClsDeclaration.ApplyFont){
								StmtCPAI2.setTypeface(ClsDeclaration.regionalFnt,Typeface.BOLD);
	                         }
							StmtCPAI2.setTextSize(ClsDeclaration.regionalViewFntSize);
							hsKeyWord = new Hashtable<>();
		            		hsKeyWord = getKeywordInstance(ClsDeclaration.arrQre[qreCodId][ClsDeclaration.regcolumnnumber]);
		            		HighlightText(StmtCPAI2);
							gdStmt.addView(StmtCPAI2);
						}
	                    
	                    gdStmt.setLayoutParams(param1);
	                    gdTable.addView(gdStmt);
	                   	
	                    int colsCount = 0;
	                    // scCell counts visible scale columns and indexes selctedCodes; scNo
	                    // counts every column and feeds tags and the click handler.
	                    int scCell = -1;
	                    int scNo = 0;
	                    for(int col = qreScStart; col< qreScEnd;col++, scNo++)
	                    {
			        	int scIndex = col;
			        	if(!mRDO.equals("0"))
						{
			        		// Uses the display-ordered scale row when hsDisplay has an "scN" entry
			        		// for this column, and the plain row otherwise.
			        		scIndex=ClsDisplayOrder.hsDisplay.get("sc"+(scNo+1))==null?col:qreScStart+ClsDisplayOrder.hsDisplay.get("sc"+(scNo+1));
						}
	                    	String scCode = ClsDeclaration.arrQre[scIndex][3];
				        	if(mrMask.equals("1"))
							{
								if(osc_mask.get(scCode).equals("1"))
								{
									continue;
								}
							}
							
							scCell++;
	                        int width = Integer.parseInt(ClsDeclaration.arrQre[scIndex][7]);
							// Visible cells take grid columns 1, 2, ... after the statement label.
							colsCount++;
	                        GridLayout.LayoutParams param3 = new GridLayout.LayoutParams(GridLayout.spec(gridRow),GridLayout.spec(colsCount));
							param3.setGravity(Gravity.FILL);
							param3.width = width;
							LinearLayout sublLnTick = new LinearLayout(FormActivity.this);
							
							sublLnTick.setOrientation(LinearLayout.VERTICAL);
							// Cell tag is "row:column", both one-based and counted before masking,
							// for example "3:2" for the third statement and second scale item.
							sublLnTick.setTag(rowNo + ":" + (scNo+1));
							sublLnTick.setWeightSum(1);
							sublLnTick.setBackgroundResource(R.drawable.grid_alterborder1);
							sublLnTick.setGravity(Gravity.CENTER);
							sublLnTick.setLayoutParams(param3);
							
							
							ImageView ivTick = new ImageView(FormActivity.this);
							ivTick.setTag("tick");
							ivTick.setTag(R.string.tagGridDisable, "0");
							ivTick.setPadding(5, 5, 5, 5);
							
							// The first MaxSelection value, "h" or "v", with dataTag picks which
							// code goes in tagID and which in tagIDScCode.
							String[] arrSys = ClsDeclaration.ParentViewCollection.get(index-1).get("MaxSelection").split(",");
							
				    	    if(dataTag.equals("2") & arrSys[0].equals("h"))
				    	    {
				    	    	ivTick.setTag(R.string.tagID, scCode);
				    	    	ivTick.setTag(R.string.tagIDScCode, scCode);
							}	        	    
				    	    else if(dataTag.equals("2") & arrSys[0].equals("v"))
				    	    {
				    	    	ivTick.setTag(R.string.tagID, scCode);
				    	    	ivTick.setTag(R.string.tagIDScCode, qreCod);
				    	    }
				    	    else if (dataTag.equals("3") & arrSys[0].equals("h"))
				    	    {
				    	    	ivTick.setTag(R.string.tagID, qreCod);
				    	    	ivTick.setTag(R.string.tagIDScCode, qreCod);
				    	    }
				    	    else if (dataTag.equals("3") & arrSys[0].equals("v"))
				    	    {
				    	    	ivTick.setTag(R.string.tagID, qreCod);
				    	    	ivTick.setTag(R.string.tagIDScCode, scCode);
				    	    	
				    	    }
				    	    
				    	    
				    	    // With per-statement answers, the cell is ticked when this scale code
				    	    // appears among the row's saved codes.
				    	    if (dataTag.equals("2"))
                            {
	            				if(listStmtSpl.size()>0)
	            				{
			            				if (listStmtSpl.containsValue(scCode))
			            				{
			            					if(!ivTick.getTag(R.string.tagGridDisable).equals("1"))
			            					{
			            						ivTick.setImageResource(R.drawable.checkmark);
			            							
			            					}	
			            				}
	                            }
                            }
				    	    
				    	    // With per-column answers, the cell is marked when this statement was
				    	    // saved for the column; column 4 then picks like for "1", dislike for
				    	    // "0", and no mark for any other value.
				    	    if (dataTag.equals("3"))
				    	    {
				    	    	HashMap<String, String> selctedpreCodes = selctedCodes.get(scCell);
				    	    	
	                            if (selctedpreCodes.size() > 0)
	                            {
		            					if (selctedpreCodes.containsValue(qreCod))
		                                {
		                                    // Like / dislike marker of the scale column
		                                    String likeCode = ClsDeclaration.arrQre[scIndex][4];
		                                    if (likeCode.equals("1"))
		                                    {
			            					ivTick.setImageResource(R.drawable.like);
			            					
			            					sublLnTick.setBackgroundColor(getResources().getColor(R.color.likeColor));
		                                    }
		                                    else if (likeCode.equals("0"))
		                                    {
			            					ivTick.setImageResource(R.drawable.dislike);
			            					sublLnTick.setBackgroundColor(getResources().getColor(R.color.dislikeColor));
		                                    }
		                                }
	                        }
				    	    }
				    	
				    	  
				    	    sublLnTick.addView(ivTick);
				    	    gdTable.addView(sublLnTick);
				    	    
				    	    
				    	    String[] arrAttrib = rReflCastMul.split(":");
							// Passes the one-based row and column, the scale and statement counts
							// and the arrQre row so the handler can find this cell's item.
							onClickofMaxDiff(sublLnTick,qrno,1, qreScEnd-qreScStart+1, 1,stmtCount,rowNo,scNo+1, arrAttrib,scIndex);
	                    }
						gridRow++;
	                    
					}      
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			/********************************************************************************************* */
			
			/*   End Table Decleration */          
				relParam_Header = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relParam_Header.addRule(RelativeLayout.BELOW, preViewId);
				relParam_Header.rightMargin = 5;
				relParam_Header.leftMargin = 5;
				relParam_Header.topMargin=5;
	    		
	    		
	    		gdHeader.setLayoutParams(relParam_Header);
	    
	    
				gdHeader.setTag(index);
	    
				
				// The header id skips past the ids added by the media view, and the body is then
				// placed below the header.
				preViewId+=1;
				preViewId= preViewId+addViewHeight;
				
				gdHeader.setId(preViewId);
	    
				
				parentLayout.addView(gdHeader);
	    
				// Kept per question so later code can reach this question's header and body.
				gridHeader[index-1] = gdHeader;
			
			
				relParams_Grid = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);									
				relParams_Grid.rightMargin = 5;
				relParams_Grid.leftMargin = 5;
				relParams_Grid.bottomMargin = 5;
				
				relParams_Grid.addRule(RelativeLayout.BELOW, preViewId);
				ScrollView sv = new ScrollView(FormActivity.this);
				sv.setTag(index);
				sv.setLayoutParams(relParams_Grid);
				// preViewId ends at the scroll view's id, so the next view goes below the body.
				preViewId+=1;
				sv.setId(preViewId);
				
				sv.addView(gdTable);
				parentLayout.addView(sv);
				grid[index-1] = gdTable;
	    	    
				/*** Recording Code For the Grid ***/
				
				if(recordingMode.equals("1"))
				{
					clsFn.setRecordingValues(index);
				}
}

	/*
	 * Builds the parts of a survey question screen inside parentLayout: the question label, a rotated
	 * statement (media, image or text), the question's media, and optional record and play buttons. It
	 * also writes an XML summary of the audio and image tags. Views are stacked vertically through the
	 * shared preViewId counter. Each new view is laid out BELOW the view with id preViewId, then takes
	 * preViewId + 1 as its own id, and the helpers on clsBase return the updated value. Global state
	 * in ClsDeclaration (translation flag, rotate index, question arrays) decides which language and
	 * content appear. Question rows are one-based and read ParentViewCollection at qreRow - 1.
	 */
	/* (reglangDisplay: declared above)
	 * Display mode: 1 shows one language at a time, switched with btnTranslation; 2 shows the
	 * standard and regional texts together.
	 */
	/* (AutoVideoCap: declared above)
	 * When non-empty, createMediaView first adds a video view through clsBase.createVideo.
	 */
	/* (preViewId: declared above)
	 * Id of the last view added to parentLayout; the next view is placed below it and takes the
	 * next id.
	 */

	/***
	 * Shows or hides the translation button and sets its label to the language it switches to
	 */
	private void setTranslationButtonVisiblity() {
		// In mode 1 the button is labelled with the language not currently shown: the regional
		// name while translation is off, otherwise the standard name.
		if (reglangDisplay == 1) {
			btnTranslation.setVisibility(View.VISIBLE);
			if (!ClsDeclaration.gblnTranslation)
				btnTranslation.setText(ClsDeclaration.regLangName);
			else
				btnTranslation.setText(ClsDeclaration.stdLangName);
		} else if (reglangDisplay == 2) {
			btnTranslation.setVisibility(View.INVISIBLE);
		}
		// Checked last so that RegionalDisplay being false hides the button in every mode.
		if(!ClsDeclaration.RegionalDisplay)
		{
			btnTranslation.setVisibility(View.INVISIBLE);
		}

	}

	/***
	 * Creates the label view for this question record
	 * 
	 * @param strgLabel label text
	 * @param qreRow one-based question row
	 */
	private void CreateQuestionsLabels(String strgLabel, int qreRow) {
		// Stores the screen width less 30 px in the static QuestionWd, which later views use as
		// their width; a 720 px screen gives 690.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ClsBaseDesign.QuestionWd = dm.widthPixels - 30;
		// FormType is compared as a string; "13" marks the row as final for createBaseDesign.
		boolean isFinal = ClsDeclaration.ParentViewCollection.get(qreRow - 1).get("FormType").equals("13");
		// createBaseDesign returns the id of the last view it added, so the chain continues below
		// the label.
		preViewId = clsBase.createBaseDesign(this, preViewId, parentLayout, strgLabel, reglangDisplay, ClsDeclaration.labelsQuestion, qreRow, isFinal);
	}

	/***
	 * Creates the rotate view for this question record
	 * 
	 * @param qreRow one-based question row
	 * @return the rotate audio or video path, or an empty string
	 */
	private String createRotateView(int qreRow) {
		TextView ogCtrlRotate;
		TextView ogCtrlRotate1;
		String strImage = "", strAudVid = "";
		// When rotation is off nothing is added and the method returns an empty string.
		if (ClsDeclaration.mRotateOn) {
			// The rotate image, size, audio and option arrays are all read at the same
			// mRotateIndex.
			strImage = ClsRotation.mRotateImage[ClsDeclaration.mRotateIndex];
			String resImgSize = ClsRotation.mRotateImgSize[ClsDeclaration.mRotateIndex];
			strAudVid = ClsRotation.mRotateAudio[ClsDeclaration.mRotateIndex];
			// In mode 2 both language statements are replaced; in mode 1 only the one matching the
			// current translation flag is replaced.
			if (reglangDisplay == 2) {
				clsBase.ReplaceRotateStmt(parentLayout, qreRow, false, reglangDisplay);
				clsBase.ReplaceRotateStmt(parentLayout, qreRow, true, reglangDisplay);
			} else {
				if (ClsDeclaration.gblnTranslation) {
					clsBase.ReplaceRotateStmt(parentLayout, qreRow, true, reglangDisplay);
				} else {
					clsBase.ReplaceRotateStmt(parentLayout, qreRow, false, reglangDisplay);
				}
			}
			// Null paths are turned into empty strings so the equals checks below cannot throw.
			if (strAudVid == null) {
				strAudVid = "";
			}
			if (strImage == null) {
				strImage = "";
			}

			boolean isImagePresent = !strImage.equals("");
			// Audio or video is added first, so any image or text below is placed under it.
			// QREHeading is stored as a string and parsed to an index.
			if (!strAudVid.equals("")) {
				int qreIndex = Integer.parseInt((String) ClsDeclaration.ParentViewCollection.get(qreRow - 1).get("QREHeading"));
				preViewId = clsBase.createVideoDisplay(strAudVid, FormActivity.this, parentLayout, qreRow, preViewId, qreIndex);
			}
			if (isImagePresent) {
				 if (resImgSize == null) {
					resImgSize = "";
				}
				String[] resSize = null;
				// The size is "width,height" in pixels. For example, "200,150" gives a 200 x 150
				// image; an empty size falls back to 300 x 300.
				if (!resImgSize.equals("")) {
					resSize = resImgSize.split(",");
				}
				ImageView imgDisplay = new ImageView(this);
				final Drawable d;
				RelativeLayout.LayoutParams rl;
				if (!resImgSize.equals("")) {
					 rl = new RelativeLayout.LayoutParams(Integer.parseInt(resSize[0]), Integer.parseInt(resSize[1]));
				} else {
					 rl = new RelativeLayout.LayoutParams(300, 300);
				}
				rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
				rl.addRule(RelativeLayout.BELOW, preViewId);
				rl.setMargins(5, 10, 0, 0);
				preViewId = preViewId + 1;
				 imgDisplay.setId(preViewId);
				 imgDisplay.setLayoutParams(rl);
		 		String absPath = ClsDeclaration.ImageCapiPath + strImage;
				// The image is read from the app assets under ImageCapiPath. If it is missing, a
				// toast names the path.
				try {
					 InputStream ims = getApplicationContext().getAssets().open(absPath);
				 	 d = Drawable.createFromStream(ims, null);
					 imgDisplay.setImageDrawable(d);
					 imgDisplay.setScaleType(ImageView.ScaleType.FIT_XY);
					// Tapping the image opens the zoom dialog with the same drawable; d is final
					// so the listener can capture it.
					imgDisplay.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v) {
							 final Dialog dialog = new Dialog(v.getContext());
							 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
							 dialog.setContentView(R.layout.zoomdialog);
							 final ImageView viewImage = (ImageView) dialog.findViewById(R.id.imgZoomView);
							 viewImage.setBackgroundDrawable(d);							
							 dialog.show();	
							 ImageView imgExit=(ImageView) dialog.findViewById(R.id.imgZoomClose);	
							 imgExit.setOnClickListener(new View.OnClickListener() {										
									public void onClick(View v) {
										dialog.dismiss();									
									}
								});
						}
					});

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Image not found " + absPath, Toast.LENGTH_SHORT).show();
					 }
				// Added outside the try, so the view and its id still take part in the chain when
				// the asset fails to load.
				parentLayout.addView(imgDisplay);
			} else {
				// With no image, the rotate option is shown as text instead.
				ogCtrlRotate = new TextView(this);
				Animation an = AnimationUtils.loadAnimation(this, R.anim.scale);
				RelativeLayout.LayoutParams rl;
				// Form type 30 uses wrap-content width; all other types use QuestionWd.
				if (formType == 30) {
					 rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				} else {
					 rl = new RelativeLayout.LayoutParams(ClsBaseDesign.QuestionWd, RelativeLayout.LayoutParams.WRAP_CONTENT);
				}
				rl.setMargins(20, 10, 0, 0);
				 // The view keeps both language texts in keyed tags, besides the plain tag
				 // "Rotate" plus the row number.
				 ogCtrlRotate.setTag("Rotate" + qreRow);
				 ogCtrlRotate.setTag(R.string.tagRotatestd, ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
				 ogCtrlRotate.setTag(R.string.tagRotateReg, ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
				// Mode 1 adds a single text view in the current language at size 26.
				if (reglangDisplay == 1) {

					if (ClsDeclaration.gblnTranslation) {

						ogCtrlRotate.setText(ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
						if (ClsDeclaration.ApplyFont) {
							ogCtrlRotate.setTypeface(ClsDeclaration.regionalFnt,Typeface.BOLD);
						}
						ogCtrlRotate.setTextSize(26);
					} else {
						ogCtrlRotate.setText(ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
						if (ClsDeclaration.ApplyFont) {
							ogCtrlRotate.setTypeface(ClsDeclaration.standardFnt,Typeface.BOLD);
						}
						ogCtrlRotate.setTextSize(26);
					}

					rl.addRule(RelativeLayout.BELOW, preViewId);
					preViewId = preViewId + 1;
					 ogCtrlRotate.setId(preViewId);
					 ogCtrlRotate.setBackgroundColor(getResources().getColor(R.color.rotatelbl));
					 ogCtrlRotate.setLayoutParams(rl);
					parentLayout.addView(ogCtrlRotate);
					 ogCtrlRotate.setVisibility(View.INVISIBLE);
					 ogCtrlRotate.startAnimation(an);
					an.start();
					 ogCtrlRotate.setVisibility(View.VISIBLE);
					 ogCtrlRotate.setVisibility(View.INVISIBLE);
					 ogCtrlRotate.startAnimation(an);
					an.start();
					 ogCtrlRotate.setVisibility(View.VISIBLE);
				} else if (reglangDisplay == 2) {
					// Both languages are shown: standard text above, regional text below
					ogCtrlRotate1 = new TextView(this);
					RelativeLayout.LayoutParams rl1;
					if (formType == 30) {
						 rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					} else {
						 rl1 = new RelativeLayout.LayoutParams(ClsBaseDesign.QuestionWd, RelativeLayout.LayoutParams.WRAP_CONTENT);
					}
					ogCtrlRotate1.setText(ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
					 if (ClsDeclaration.ApplyFont) {
						ogCtrlRotate1.setTypeface(ClsDeclaration.standardFnt,Typeface.BOLD);
					}
					 // The standard text uses the configured standardFntSize, while the regional
					 // text below is fixed at 26.
					 ogCtrlRotate1.setTextSize(ClsDeclaration.standardFntSize);
					rl1.addRule(RelativeLayout.BELOW, preViewId);
					preViewId = preViewId + 1;
					 ogCtrlRotate1.setId(preViewId);
					 ogCtrlRotate1.setBackgroundColor(getResources().getColor(R.color.rotatelbl));
					rl1.setMargins(5, 0, 0, 0);
					 ogCtrlRotate1.setLayoutParams(rl1);
					parentLayout.addView(ogCtrlRotate1);
					ogCtrlRotate = new TextView(this);
					ogCtrlRotate.setText(ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
					if (ClsDeclaration.ApplyFont) {
					 ogCtrlRotate.setTypeface(ClsDeclaration.regionalFnt,Typeface.BOLD);
					}
					 ogCtrlRotate.setTextSize(26);
					// The regional view always uses QuestionWd width and is placed below the
					// standard view just added.
					RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(ClsBaseDesign.QuestionWd, RelativeLayout.LayoutParams.WRAP_CONTENT);
					rl2.addRule(RelativeLayout.BELOW, preViewId);
					rl2.setMargins(5, 10, 0, 0);
					preViewId = preViewId + 1;
					 ogCtrlRotate.setId(preViewId);
					 ogCtrlRotate.setBackgroundColor(getResources().getColor(R.color.rotatelbl));
					 ogCtrlRotate.setLayoutParams(rl2);
					parentLayout.addView(ogCtrlRotate);
					// Both views are hidden, started on the same scale animation, and then made
					// visible.
					ogCtrlRotate1.setVisibility(View.INVISIBLE);
					 ogCtrlRotate.setVisibility(View.INVISIBLE);
					 ogCtrlRotate1.startAnimation(an);
					 ogCtrlRotate.startAnimation(an);
					an.start();
					ogCtrlRotate1.setVisibility(View.VISIBLE);
					 ogCtrlRotate.setVisibility(View.VISIBLE);
				}
			}
		}
		// Returns an empty string when rotation is off or the rotate entry has no audio or video.
		return strAudVid;
	}

	/***
	 * Creates media view for this question record
	 * 
	 * @param qreRow one-based question row
	 * @param qreType "1" adds the record and play buttons
	 * @return id returned by the media or image display, or 0 when there is none
	 */
	final private int createMediaView(final int qreRow,final String qreType) {
		// The auto-capture video view is added before any question media.
		if (!AutoVideoCap.equals("")) {
			preViewId = clsBase.createVideo(FormActivity.this, parentLayout, qreRow, preViewId);
		}
		// QREHeading selects the question's row in arrQreBinary; column 30 holds the media path
		// and column 4 the image path.
		int qreHeading = Integer.parseInt((String) ClsDeclaration.ParentViewCollection.get(qreRow - 1).get("QREHeading"));
		String strgImagePath = ClsDeclaration.arrQreBinary[qreHeading][4];
		String strgMediaPath = ClsDeclaration.arrQreBinary[qreHeading][30];
		if (strgImagePath == null) {
			strgImagePath = "";
		}

		if (strgMediaPath == null) {
			strgMediaPath = "";
		}
		int mediaViewId = 0;
		// A media path takes priority over an image path, so at most one of them is displayed.
		if (!strgMediaPath.equals("")) {
			mediaViewId = clsBase.createVideoDisplay(strgMediaPath, FormActivity.this, parentLayout, qreRow, preViewId, qreHeading);
		} else if (!strgImagePath.equals("")) {
			mediaViewId = clsBase.createImageDisplay(strgImagePath, FormActivity.this, parentLayout, qreRow, preViewId, qreHeading);
		}
		// Only question type "1" gets the record and play row.
		if (qreType.equals("1")) {
			RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl1.addRule(RelativeLayout.BELOW, preViewId);
			// Sets the first column of this row's arrRecord entry to "3" when the buttons are
			// built.
			ClsAudioRecording.arrRecord[qreRow - 1][0] = "3";
			LinearLayout recordLayout = new LinearLayout(FormActivity.this);
			recordLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Both buttons are 60 x 60 px; the play button has a 20 px left margin.
			LinearLayout.LayoutParams bl = new LinearLayout.LayoutParams(60, 60);
			ImageButton btnRecord = new ImageButton(FormActivity.this);
			btnRecord.setBackgroundResource(R.drawable.record);
			btnRecord.setLayoutParams(bl);
			btnRecord.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					new ClsAudioRecording().Record(v, qreRow);
				}
			});
			recordLayout.addView(btnRecord);
			ImageButton btnPlay = new ImageButton(FormActivity.this);
			btnPlay.setBackgroundResource(R.drawable.play);
			bl = new LinearLayout.LayoutParams(60, 60);
			bl.setMargins(20, 0, 0, 0);
			btnPlay.setLayoutParams(bl);
			recordLayout.addView(btnPlay);
			// The button row takes the next id, so later views stack below it.
			preViewId = preViewId + 1;
			recordLayout.setId(preViewId);
			recordLayout.setLayoutParams(rl1);
			parentLayout.addView(recordLayout);
			// Each click creates a new ClsAudioRecording and passes the clicked view and the
			// one-based row.
			btnPlay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					new ClsAudioRecording().PlayAudio(v, qreRow);
				}
			});
		}
		// Returns the id from the media or image display, or 0 when the question has neither.
		return mediaViewId;
	}

	/***
	 * Creates or updates the tag details XML file for recorded audio and image tags
	 * 
	 * @param filePath path of the XML file
	 */
	private void createTagDetailsXml(String filePath) {
		// Every step shares one try block. Any failure prints the stack trace and leaves the file
		// as it was last written.
		try {
			File fil = new File(filePath);
			XmlSerializer serializer = Xml.newSerializer();
			// On first use, a document with an empty NewDataSet root is written so that the parse
			// below has a file to read.
			if (!fil.exists()) {
				FileOutputStream fileStream = new FileOutputStream(filePath);
				serializer.setOutput(fileStream, "UTF-8");
				serializer.startDocument(null, Boolean.valueOf(true));
				serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
				serializer.startTag(null, "NewDataSet");
				serializer.endTag(null, "NewDataSet");
				serializer.endDocument();
				serializer.flush();
				fileStream.close();
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new File(filePath));
			Element rootElement = doc.getDocumentElement();
			// Any existing group for this project and respondent is removed before the new one is
			// appended.
			Element prevProGroup = null;
			NodeList groups = doc.getElementsByTagName(ClsDeclaration.projectName);
			for (int g = 0; g < groups.getLength(); g++)
				if (((Element) groups.item(g)).getAttribute("id").equals(ClsDeclaration.projectName + "_" + ClsDeclaration.respId))
					prevProGroup = (Element) groups.item(g);
			if (prevProGroup != null) {
				doc.getDocumentElement().removeChild(prevProGroup);
			}
			// The group element is named after the project, with id projectName_respId; project
			// "P1" and respondent 7 give "P1_7".
			Element projGroupEle = doc.createElement(ClsDeclaration.projectName);
			projGroupEle.setAttribute("id", ClsDeclaration.projectName + "_" + ClsDeclaration.respId);
			String eleValue = "";
			// Each AudioImagetagName entry is "tag,type,start,end". For example, "Q5,3,10,14"
			// names tag Q5, type 3, and scans arrQre rows 10 to 13.
			for (int cnt = 0; cnt < ClsDeclaration.AudioImagetagName.size(); cnt++) {
				String tagName = ClsDeclaration.AudioImagetagName.get(cnt).split(",")[0];
				Element ele = doc.createElement(tagName);
				int type = Integer.parseInt(ClsDeclaration.AudioImagetagName.get(cnt).split(",")[1]);
				int startIndx = Integer.parseInt(ClsDeclaration.AudioImagetagName.get(cnt).split(",")[2]);
				int endIndx = Integer.parseInt(ClsDeclaration.AudioImagetagName.get(cnt).split(",")[3]);
				// Reads the text of the first element with this tag name in the current data row
				// gdataRow.
				String tagvalue = ClsDeclaration.gdataRow.getElementsByTagName(tagName).item(0).getTextContent();
				eleValue = "";
				// Type 10 copies the raw value. Other types list each question code found in the
				// value, as "code-label ;", with the label taken from column 36.
				if (type != 10) {
					// Collect each code found in the tag value together with its label
					for (int i = startIndx; i < endIndx; i++) {
						String qreTitle = ClsDeclaration.arrQre[i][3];
						int codeSize = qreTitle.length();
						// The code's own length is the split width. If splitting "0103" by width 2
						// yields "01" and "03", only those two rows are appended.
						if (clsFn.splittingByCodewidth(tagvalue, codeSize).containsValue(qreTitle)) {
							eleValue = eleValue + qreTitle + "-" + ClsDeclaration.arrQre[i][36] + " ;";
						}
					}
				} else {
					eleValue = ClsDeclaration.gdataRow.getElementsByTagName(tagName).item(0).getTextContent();
				}
				ele.setTextContent(eleValue);
				projGroupEle.appendChild(ele);
			}
			// The rebuilt group goes at the end of the root, after any other project groups.
			rootElement.appendChild(projGroupEle);
			DOMSource source = new DOMSource(doc);
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			// The whole document is written back over the same file.
			StreamResult result = new StreamResult(new File(filePath));
			transformer.transform(source, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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
	/* (clsDO: declared above)
	 * Applies display order when the question's mRDO is not "0"; it must be assigned before
	 * createDropdownlist reaches that branch.
	 */
	/* (grid: declared above)
	 * Holds the built GridLayout per question at index intTag - 1, so it must be sized to cover
	 * every tag passed in.
	 */
	/* (reglangDisplay: declared above)
	 * Value 1 shows a single label whose text follows gblnTranslation. Value 2 stacks standard and
	 * regional text and adds one grid column.
	 */
	/* (preViewId: declared above)
	 * Id of the last view placed in parentLayout, used as the RelativeLayout BELOW anchor; each
	 * grid bumps it by one to get a fresh id for its ScrollView.
	 */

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
	/*
	 * Activity whose fields carry state between grid builds: the grids built per parent position, the
	 * running view-id counter, and helper objects for keyword highlighting and writing the data XML.
	 */
	
	/* (grid: declared above)
	 * Body grid of each parent question, indexed by parentPos-1 and filled at the end of
	 * createMultiTypeGrid.
	 */
	/* (gridHeader: declared above)
	 * Header grid of each parent question, indexed the same way as grid.
	 */
	/* (preViewId: declared above)
	 * Running view-id counter shared by every view created here; RelativeLayout BELOW and RIGHT_OF
	 * rules refer to ids taken from it, so it is increased before each id is handed out.
	 */
	/* (qname: declared above)
	 * Key that the row-delete confirmation uses to look up field names in hsarrGridFieldName and
	 * to build the Completed tag names; createMultiTypeGrid reads it but never assigns it.
	 */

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
								// no view for this cell type: the cell stays empty
								gridBody.addView(layout);
								colIndexQue++;
								continue;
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

	/*
	 * Builds and drives one survey form screen. A photo question gets a row with an image preview and
	 * a camera button; the camera result is stamped with respondent ID, name and time, saved as JPEG
	 * and optionally as a thumbnail, and on cancel the old photo is restored. Grid-question completion
	 * is also saved here, and the routing table chooses the next page. An action-bar menu lets the
	 * user jump to any listed question. State passes between the camera click and onActivityResult
	 * through tags on the image view, and between methods through the ClsDeclaration statics and the
	 * preViewId counter.
	 */
	/* (clsFn: declared above)
	 * Used for routing lookups and for saving and writing data; must be set before
	 * onSaveofMultiGrid, showClckQues or the question menu run.
	 */
	/**
	 * Evaluates a routing condition string and returns the next page's start index in arrRouting.
	 */
	ClsCondtion clsCond;
	/* (parentLayout: declared above)
	 * Container holding every question row; findViewWithTag searches it for the photo preview.
	 */
	/* (arrFieldsValues: declared above)
	 * Rows of {field name, value} pairs handed to saveExistingData.
	 */
	/* (currentGridInfo: declared above)
	 * Column 38 of the current routing row, either "questionName;countName" or just a question
	 * name.
	 */
	/* (preViewId: declared above)
	 * Id of the last row added; each new row is laid out BELOW this id and then takes the next
	 * value, so rows get ids 1, 2, 3 and stack vertically.
	 */
	/* (linLay: declared above)
	 * Indexed by row number minus one, so row 1 is in slot 0.
	 */

	// Show Hide question
	private void Show_HideQuestion(HashMap<String, RelativeLayout> quesCollection, String quesName, String flag) {
		// Uses a live key view of the map, so the loop covers every question currently registered.
		Set<String> st = quesCollection.keySet();

		if (!flag.equals("E")) {
			for (String key : st) {
				quesCollection.get(key).setVisibility(View.GONE);
			}

			RelativeLayout loutNew = quesCollection.get(quesName);
			loutNew.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds the photo row for curRow, a 1-based index into ParentViewCollection: labels, an image
	 * preview showing any saved photo, and a camera button below it.
	 */
	private void createPhotoCapture(int curRow) {
		final int curRowNo = curRow;
		String quesName = ClsDeclaration.ParentViewCollection.get(curRowNo - 1).get("Qname");

		// This is Labels part
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(quesName, curRow);

		createRotateView(curRow);

		RelativeLayout.LayoutParams leftparams = new RelativeLayout.LayoutParams(
				ClsBaseDesign.QuestionWd, RelativeLayout.LayoutParams.MATCH_PARENT);

		// Anchors this row under the previous row's id.
		leftparams.addRule(RelativeLayout.BELOW, preViewId);
		leftparams.setMargins(2, 2, 2, 2);

		LinearLayout l1 = new LinearLayout(this);
		l1.setOrientation(LinearLayout.VERTICAL);
		// The image gets weight 9 and the button weight 1 out of 10, so the preview fills about
		// 90% of the row height.
		l1.setWeightSum(10);

		// The id is incremented before it is assigned, so this layout becomes the anchor for the
		// next row.
		preViewId += 1;
		l1.setId(preViewId);

		LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		final ImageView imgDisplay = new ImageView(this);
		// The tags act as per-row state: tagisPhotCapture "2" means no photo and "1" means one
		// exists; tagisPhotCaptureNow turns "1" only after a new capture; tagBrOldImageName keeps
		// the saved file name used on cancel.
		imgDisplay.setTag("imgDisplay");
		imgDisplay.setTag(R.string.tagisPhotCapture, "2");
		imgDisplay.setTag(R.string.tagBrImage, "");
		imgDisplay.setTag(R.string.tagBrOldImageName, "");
		imgDisplay.setTag(R.string.tagisPhotCaptureNow, "0");

		// ImagePath
		String imgPath = ClsDeclaration.gdataRow
				.getElementsByTagName(quesName).item(0).getTextContent();
		// The data row must contain an element named after the question, since item(0) returns
		// null when none matches.
		if (imgPath == null)
			imgPath = "";

		// DateTimeStamp
		String imgDateTime = ClsDeclaration.gdataRow
				.getElementsByTagName(quesName + "_DateTime").item(0)
				.getTextContent();
		if (imgDateTime == null)
			imgDateTime = "";

		// Saved photos live at PhotoDirectory + centre name + "/" + respId + "/" + file name; if
		// decoding returns null, the tags keep their "no photo" defaults.
		if (!imgPath.equals("")) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(ClsDeclaration.PhotoDirectory+ ClsDeclaration.gcentreName + "/"+ ClsDeclaration.respId + "/" + imgPath);

				if (bitmap != null) {
					imgDisplay.setImageBitmap(bitmap);
					imgDisplay.setTag(R.string.tagisPhotCapture, "1");
					imgDisplay.setTag(R.string.tagBrImage, imgPath);
					imgDisplay.setTag(R.string.tagBrOldImageName, imgPath);
					imgDisplay.setTag(R.string.tagOlddatetimeformat, imgDateTime);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		imageparams.weight = (float) 9;
		imgDisplay.setLayoutParams(imageparams);
		l1.addView(imgDisplay);

		ImageButton imgbtnPhotoCapt = new ImageButton(this);

		imgbtnPhotoCapt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Runs on each tap: builds a fresh file name, records it in tags, then launches
				// the camera writing to that file.
				String imageStorePath = ClsDeclaration.PhotoDirectory
						+ ClsDeclaration.gcentreName + "/"
						+ ClsDeclaration.respId;

				File fileExit = new File(imageStorePath);
				// Creates the respondent's folder on first capture so the camera has a place to
				// write.
				if (!fileExit.exists())
					fileExit.mkdirs();

				// The centre name needs at least three characters, or substring throws.
				String centreShortName = ClsDeclaration.gcentreName.substring(
						0, 3);

				String imgDateProject = "";
				String imgDateTimeFormat = "";

				Date imgDt = Calendar.getInstance().getTime();
				imgDateProject = new SimpleDateFormat(
						ClsDeclaration.dtImagePattern).format(imgDt);
				imgDateTimeFormat = new SimpleDateFormat(
						ClsDeclaration.dtImageTimeEmbosePattern).format(imgDt);

				// For example project P, date part D, respId 12, centre "Delhi" and question Q1
				// give "P_D_12_Del_Q1.jpg".
				String brImage = ClsDeclaration.projectName + "_"
						+ imgDateProject + "_" + ClsDeclaration.respId + "_"
						+ centreShortName + "_" + quesName + ".jpg";

				String imagePath = imageStorePath + "/" + brImage;

				File file = new File(imagePath);
				Uri outputFileUri = Uri.fromFile(file);

				// These tags must be set before the camera starts, because onActivityResult reads
				// them back from the same view to find and stamp the file.
				imgDisplay.setTag(R.string.tagPhotoName, outputFileUri);
				imgDisplay.setTag(R.string.tagBrImage, brImage);
				imgDisplay.setTag(R.string.tagdatetimeformat, imgDateTimeFormat);
				imgDisplay.setTag(R.string.tagPhotoPath, imagePath);

				Intent cameraIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

				// Request code 1 is the only code onActivityResult handles.
				startActivityForResult(cameraIntent, 1);
			}
		});

		imgbtnPhotoCapt.setImageResource(R.drawable.screencapt);

		LinearLayout.LayoutParams linparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linparams.gravity = Gravity.CENTER;
		linparams.weight = (float) 1;
		imgbtnPhotoCapt.setLayoutParams(linparams);

		l1.addView(imgbtnPhotoCapt);

		l1.setLayoutParams(leftparams);
		parentLayout.addView(l1);

		// Keeps the row reachable by its index after the build.
		linLay[curRowNo - 1] = l1;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataResult) {

		// On OK the photo is re-read, stamped and saved; on cancel the previous photo is
		// re-stamped; any other result only shows a toast.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {

				// The first view tagged "imgDisplay" in parentLayout is the one that receives the
				// result.
				ImageView ViewImage = (ImageView) parentLayout
						.findViewWithTag("imgDisplay");
				Uri tempUri = (Uri) ViewImage.getTag(R.string.tagPhotoName);

				Bitmap photo = null;
				ContentResolver imalDb = this.getContentResolver();

				try {

					// Loads the full image the camera wrote, through the file URI stored at click
					// time.
					photo = MediaStore.Images.Media.getBitmap(imalDb, tempUri);

					File file = new File(ViewImage.getTag(
							R.string.tagPhotoPath).toString());
					// Whole kilobytes from the byte length, e.g. 1,500,000 bytes gives 1464.
					double byteSize = file.length() / 1024;
					ViewImage.setTag(R.string.tagImageSize, byteSize);
					ViewImage.getTag(R.string.tagImageSize).toString();

					String FieldRespName = ClsDeclaration.fieldRespName;
					// The respondent name comes from the data-row field named by fieldRespName.
					String userName = ClsDeclaration.gdataRow
							.getElementsByTagName(FieldRespName).item(0)
							.getTextContent();
					String datetimestamp = ViewImage.getTag(
							R.string.tagdatetimeformat).toString();
					String imagePath = ViewImage
							.getTag(R.string.tagPhotoPath).toString();

					// Text stamped onto the photo
					String writeTo = "ID-" + ClsDeclaration.respId + " Name-"
							+ userName + " Date-" + datetimestamp;

					// A mutable ARGB_8888 copy is needed because Canvas can only draw into a
					// mutable bitmap.
					Bitmap myBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
					Canvas mCanvas = new Canvas(myBitmap);

					// Text Size
					Paint paint = new Paint();
					paint.setTextSize(80);

					// Text Color - blue
					paint.setColor(Color.BLUE);

					paint.setStyle(Paint.Style.FILL);

					mCanvas.drawBitmap(photo, 0, 0, null);

					// The width of "yY" at size 80 sets the baseline, so the text starts 20 px
					// from the left just below the top edge.
					float height = paint.measureText("yY");
					mCanvas.drawText(writeTo, 20, height + 15, paint);

					try {
						// Overwrites the camera's file with the stamped image at full quality.
						myBitmap.compress(Bitmap.CompressFormat.JPEG, 100,new FileOutputStream(new File(imagePath)));
						// thumbnails
						if (ClsDeclaration.thumbnailupload) {
							// The thumbnail is decoded from the saved file, scaled to 350x350
							// without keeping the aspect ratio, and written at quality 65. Its
							// path is the photo path with ".jpg" replaced by thumbnailextension.
							// Failures are only logged.
							try {
								Bitmap bitmapSize = BitmapFactory.decodeStream(new FileInputStream(imagePath));
								bitmapSize = Bitmap.createScaledBitmap(bitmapSize,350, 350, false);
								bitmapSize.compress(Bitmap.CompressFormat.JPEG,65, new FileOutputStream(new File(imagePath.replace(".jpg",ClsDeclaration.thumbnailextension))));
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}

						file = new File(imagePath);
						// Measured again after the write; e.g. 1500 KB is over 1024, so the image
						// is written again at quality 80 and measured once more, with no further
						// check.
						byteSize = file.length() / 1024;
						// Recompress at lower quality when the image is larger than 1 MB
						if (byteSize > 1024) {
							myBitmap.compress(Bitmap.CompressFormat.JPEG, 80,new FileOutputStream(new File(imagePath)));
							file = new File(imagePath);
							byteSize = file.length() / 1024;
						}
						// Holds the final size in KB for later use.
						ViewImage.setTag(R.string.tagImageSize, byteSize);
						ViewImage.setImageBitmap(myBitmap);
						ViewImage.getTag(R.string.tagImageSize).toString();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// Marks that a photo exists and that it was taken in this session.
					ViewImage.setTag(R.string.tagisPhotCapture, "1");
					ViewImage.setTag(R.string.tagisPhotCaptureNow, "1");
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (resultCode == RESULT_CANCELED) {

				ImageView ViewImage = (ImageView) parentLayout
						.findViewWithTag("imgDisplay");

				String folderPath = ClsDeclaration.PhotoDirectory
						+ ClsDeclaration.gcentreName + "/"
						+ ClsDeclaration.respId;
				// Empty when no photo loaded while the row was built, so nothing is restored.
				String imageName = ViewImage.getTag(R.string.tagBrOldImageName).toString();

				// Restore the previously saved photo
				if (!imageName.equals("")) {
					String imagePath = folderPath + "/" + imageName;

					ViewImage.setTag(R.string.tagPhotoPath, imagePath);

					File file = new File(imagePath);
					ViewImage.setTag(R.string.tagPhotoName, Uri.fromFile(file));

					Uri tempUri = (Uri) ViewImage
							.getTag(R.string.tagPhotoName);
					Bitmap photo = null;

					ContentResolver imalDb = this.getContentResolver();

					try {
						photo = MediaStore.Images.Media.getBitmap(imalDb,tempUri);

						String FieldRespName = ClsDeclaration.fieldRespName;
						String userName = ClsDeclaration.gdataRow.getElementsByTagName(FieldRespName).item(0).getTextContent();
						// Uses the timestamp kept from the original photo, so the restored image
						// shows its old time, not the cancel time.
						String datetimestamp = ViewImage.getTag(R.string.tagOlddatetimeformat).toString();
						imagePath = ViewImage.getTag(R.string.tagPhotoPath).toString();

						// Text stamped onto the photo
						String writeTo = "ID-" + ClsDeclaration.respId+ " Name-" + userName + " Date-" + datetimestamp;

						Bitmap myBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
						Canvas mCanvas = new Canvas(myBitmap);

						// Text Size
						Paint paint = new Paint();
						paint.setTextSize(80);

						// Text Color - blue
						paint.setColor(Color.BLUE);

						paint.setStyle(Paint.Style.FILL);

						mCanvas.drawBitmap(photo, 0, 0, null);

						float height = paint.measureText("yY");
						mCanvas.drawText(writeTo, 20, height + 15, paint);

						try {
							myBitmap.compress(Bitmap.CompressFormat.JPEG, 100,new FileOutputStream(new File(imagePath)));
							ViewImage.setImageBitmap(myBitmap);

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

						// The restored photo is not counted as a new capture.
						ViewImage.setTag(R.string.tagisPhotCaptureNow, "0");

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Any result other than OK or cancel only informs the user.
				Toast.makeText(this, " Picture was not taken ",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	// Check for Save Grid
	public void onSaveofMultiGrid(int curPgStartIndex) {

		// Column 38 holds grid info and column 3 the page type; 26 is the type checked for grids.
		currentGridInfo = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][38];
		if ((Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][3]) == 26) & (currentGridInfo != null)) {

			if (!ClsDeclaration.currentGridQName.equals(ClsDeclaration.currentGridQName)) {
				ClsDeclaration.currentGridQName = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][10];
			} else {
				ClsDeclaration.currentGridQName = "";
			}
		}

		// Grid info of the page being left, read from the row given by the caller.
		String curgridInfoEnd = ClsDeclaration.arrRouting[curPgStartIndex][38];
		if (currentGridInfo == null) {
			currentGridInfo = "";
			ClsDeclaration.currentGridQName = "";
		}

		String gridQNameStart = "";
		String gridCntName = "";
		if (!currentGridInfo.equals("")) {
			if (currentGridInfo.contains(";")) {
				// "GQ;GC" splits into grid question GQ and count name GC; only the first two parts
				// are used.
				gridQNameStart = currentGridInfo.split(";")[0];
				gridCntName = currentGridInfo.split(";")[1];
			} else {
				gridQNameStart = currentGridInfo;
			}
		}

		String gridQNameEnd = "";
		// The count name comes from the page being left; without a ";" it is cleared, so nothing
		// below runs.
		if (curgridInfoEnd != null) {
			if (curgridInfoEnd.contains(";")) {
				gridQNameEnd = curgridInfoEnd.split(";")[0];
				gridCntName = curgridInfoEnd.split(";")[1];
			} else {
				gridQNameEnd = curgridInfoEnd;
				gridCntName = "";
			}
		} else {
			gridCntName = "";
		}

		// Runs only when a count name exists and differs from currentGridQName.
		if ((curgridInfoEnd != null) & (!gridCntName.equals(""))) {

			if (!ClsDeclaration.currentGridQName.equals(gridCntName)) {

				arrFieldsValues = new String[2][2];
				// For GC and row index 3 this sets "GC_R3_Completed" to "1".
				arrFieldsValues[0][0] = gridCntName + "_R"+ ClsDeclaration.currentgridrowindex + "_Completed";
				arrFieldsValues[0][1] = "1";

				clsFn.saveExistingData(arrFieldsValues,	ClsDeclaration.gdataRow);
				// The XML file is rewritten after every save, so each step is on disk before the
				// next.
				clsFn.writeDataToXML(ClsDeclaration.gdoc,ClsDeclaration.DTXMLFile);

				int gridRowCount = 0;
				if (!gridQNameEnd.equals("")) {
					// The text of the gridQNameEnd element holds the row count and must parse as
					// an integer.
					gridRowCount = Integer.parseInt(ClsDeclaration.gdataRow.getElementsByTagName(gridQNameEnd).item(0).getTextContent());
				}
				// "GC_Completed" starts at "1" and drops to "0" if any of GC_R1_Completed to
				// GC_RN_Completed is not "1"; e.g. N=3 with R2 at "0" gives "0", and N=0 leaves
				// "1".
				arrFieldsValues[1][0] = gridCntName + "_Completed";
				arrFieldsValues[1][1] = "1";
				for (int rowNo = 1; rowNo <= gridRowCount; rowNo++) {
					String ValItem = ClsDeclaration.gdataRow.getElementsByTagName( gridCntName + "_R" + rowNo + "_Completed").item(0).getTextContent();

					if (!ValItem.equals("1"))
						arrFieldsValues[1][1] = "0";
				}

				clsFn.saveExistingData(arrFieldsValues,ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,ClsDeclaration.DTXMLFile);

				String GridCompleted = arrFieldsValues[1][1];
				if (GridCompleted.equals("1")) {
					// A finished grid saves GridButtonStatus "1".
					ClsDeclaration.isgotoclick = true;

					arrFieldsValues = new String[1][2];
					arrFieldsValues[0][0] = "GridButtonStatus";

					if (ClsDeclaration.isgotoclick)
						arrFieldsValues[0][1] = "1";
					else
						arrFieldsValues[0][1] = "2";

					clsFn.saveExistingData(arrFieldsValues,ClsDeclaration.gdataRow);
					clsFn.writeDataToXML(ClsDeclaration.gdoc,ClsDeclaration.DTXMLFile);

				} else if (arrFieldsValues[0][1].equals("1")) {
					// Otherwise both goto flags are cleared and GridButtonStatus is saved as "2".
					ClsDeclaration.isgotoclick = false;
					ClsDeclaration.isGotoLoop = false;

					arrFieldsValues = new String[1][2];
					arrFieldsValues[0][0] = "GridButtonStatus";

					if (ClsDeclaration.isgotoclick)
						arrFieldsValues[0][1] = "1";
					else
						arrFieldsValues[0][1] = "2";

					clsFn.saveExistingData(arrFieldsValues,ClsDeclaration.gdataRow);
					clsFn.writeDataToXML(ClsDeclaration.gdoc,ClsDeclaration.DTXMLFile);
				}

				// Column 10 holds question names, so this finds the count question's routing row;
				// column 8 is its condition when complete and column 7 otherwise.
				int curPgNo = clsFn.getRowFromRouting(gridCntName,10);

				String nxtPgCondt = "";

				if (GridCompleted.equals("1")) {
					nxtPgCondt = ClsDeclaration.arrRouting[curPgNo][8];
				} else {
					nxtPgCondt = ClsDeclaration.arrRouting[curPgNo][7];
				}

				// The evaluated condition becomes the new page start index.
				ClsDeclaration.pgStartIndex = clsCond.condition(nxtPgCondt);

				// Both paths pop one entry from sequenceStack; completion also clears isGotoLoop.
				if (GridCompleted.equals("1")) {
					ClsDeclaration.isGotoLoop = false;
					ClsDeclaration.sequenceStack.pop();
				} else {
					ClsDeclaration.sequenceStack.pop();
				}
			}
		}
	}
	
	
	/**
	 * Puts a custom view into the context's action bar, so the context must be an Activity with an
	 * action bar. It always holds a screenshot icon; a question-menu icon is added only when
	 * disscr is true, disLastAcc is false and clsName is "FormActivity". Click listeners are
	 * attached only while swipeOn is false.
	 */
	public void sendCaptureScreenshot(final Context context,
			final String clsName, boolean disLastAcc, boolean disscr) {
		// Get the ActionBar here to configure the way it behaves.
		final ActionBar actionBar = ((Activity) context).getActionBar();

		// ORing in DISPLAY_SHOW_CUSTOM keeps the existing display options.
		int displayOptions = actionBar.getDisplayOptions();
		actionBar.setDisplayOptions(displayOptions
				| ActionBar.DISPLAY_SHOW_CUSTOM);

		final ImageView imageScr = new ImageView(actionBar.getThemedContext());
		imageScr.setScaleType(ImageView.ScaleType.FIT_XY);
		imageScr.setImageResource(R.drawable.screenshotcap);

		ActionBar.LayoutParams layoutParamsImg = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		layoutParamsImg.rightMargin = 10;

		final ImageView imgVehicle = new ImageView(actionBar.getThemedContext());
		imgVehicle.setScaleType(ImageView.ScaleType.FIT_XY);
		imgVehicle.setImageResource(R.drawable.ic_launcher_foreground);

		LinearLayout nameLayout = new LinearLayout(context);

		nameLayout.setLayoutParams(layoutParamsImg);
		nameLayout.setGravity(Gravity.RIGHT);
		nameLayout.setOrientation(LinearLayout.HORIZONTAL);

		nameLayout.addView(imageScr);
		if (disscr)
			if (disscr & (!disLastAcc) & clsName.equals("FormActivity"))
				nameLayout.addView(imgVehicle);

		actionBar.setCustomView(nameLayout);

		// A separate ClsFunction instance serves the screenshot click.
		final ClsFunction clsfn = new ClsFunction();

		if (!ClsDeclaration.swipeOn) {
			imageScr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clsfn.onScreenClick(context, clsName);
				}
			});
		}

		if (!ClsDeclaration.swipeOn)
			imgVehicle.setOnClickListener(new android.view.View.OnClickListener() {
				
				public void onClick(View v) 
				{
					PopupMenu popup = new PopupMenu(context, imgVehicle);

					// With no question list the menu shows a single "Not Selected" entry, which
					// showClckQues ignores.
					if (ClsDeclaration.arrQName == null) {
						popup.getMenu().add("Not Selected");
					} else {
						for (int i = 0; i < ClsDeclaration.arrQName.length; i++) {
							popup.getMenu().add(ClsDeclaration.arrQName[i]);
						}
					}

					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

								public boolean onMenuItemClick(MenuItem item) {

									ClsDeclaration.titleName = item.getTitle().toString();

									int PgdIndex;

									// Push the questions listed before the selected one
									if (ClsDeclaration.arrQName != null) {
										// Walks the list from the start, pushing each question's
										// routing row onto sequenceStack until the loop breaks;
										// with two or fewer entries it breaks at once, and a row
										// of 0 is never pushed.
										for (int i = 0; i < ClsDeclaration.arrQName.length; i++) {
											PgdIndex = 0;
											if (!ClsDeclaration.arrQName[i].equals(ClsDeclaration.titleName)
													&(ClsDeclaration.arrQName.length > 2)){
												PgdIndex = clsFn.getRowFromRouting(ClsDeclaration.arrQName[i],10);

												if (PgdIndex != 0) {
													ClsDeclaration.sequenceStack.push(PgdIndex);
												}
											} else {
												break;
											}
										}
									}

									// If the chosen question is a type 26 page with grid info, the
									// action bar is rebuilt with disLastAccessicon true and disscr
									// false, which leaves out the menu icon.
									PgdIndex = clsFn.getRowFromRouting(ClsDeclaration.titleName,10);
									if (PgdIndex != 0) 
									{
										int pgTyp = Integer.parseInt(ClsDeclaration.arrRouting[PgdIndex][3]);
										String multigrid = ClsDeclaration.arrRouting[PgdIndex][38];
										if (multigrid == null)
											multigrid = "";
										if ((pgTyp == 26) & !multigrid.equals("")) 
										{
											ClsDeclaration.disLastAccessicon = true;
											sendCaptureScreenshot(context,"FormActivity",ClsDeclaration.disLastAccessicon, false);
										}
									}
									// The jump to the question happens after the stack and the
									// action bar are updated.
									showClckQues(ClsDeclaration.titleName);
									return true;
								}
							});

					popup.show();
				}
			});
	}

	/**
	 * Looks up the question's routing row, takes its target page number from column 17, updates
	 * pgno and pgStartIndex, and rebuilds the form; "Not Selected" does nothing.
	 */
	public void showClckQues(String quesName) {
		if (!quesName.equals("Not Selected")) {

			int pgIndex = clsFn.getRowFromRouting(quesName, 10);
			final int nextPgNo = Integer.parseInt(ClsDeclaration.arrRouting[pgIndex][17]);
			// Reset because the views are cleared below, so the rebuilt rows get ids starting
			// again at 1.
			preViewId = 0;

			ClsDeclaration.pgno = nextPgNo;
			ClsDeclaration.pgStartIndex = pgIndex;

			// Old rows are removed before onLoadofForm(false) lays out the new page.
			parentLayout.removeAllViews();
			onLoadofForm(false);
		}
	}

	/*
	 * Moves a routed form from one page to the next and fills derived answer fields for the page.
	 * onNextScreen closes the current page by running an optional screen capture, an animation, a
	 * recording stop and timing. It pushes the page onto a history stack, picks the next index from
	 * the routing table in ClsDeclaration, and can fill max-diff fields before it clears the layout
	 * and loads the next form. Fillmaxdiffarr and onRandomCatSelection both build name/value rows in
	 * the shared arrFieldsValues array, reading rotation counts from the data row XML and the settings
	 * ini. BinderDataImgCtrl binds each option row of an image-choice list from string maps, colouring
	 * rows whose selection meets a terminate condition and laying out text by ControlStyle.
	 */
	/*
	 * Activity that shows one routed page at a time; the routing position is kept in static
	 * ClsDeclaration fields, and each page load reads it from there rather than from this object.
	 */
	/* (parentLayout: declared above)
	 * Root container that is animated and then emptied with removeAllViews when moving to the next
	 * page.
	 */
	/* (arrFieldsValues: declared above)
	 * Scratch table of [field name, value] rows, reassigned by Fillmaxdiffarr and
	 * onRandomCatSelection, so its contents only hold for the latest call.
	 */
	/* (preViewId: declared above)
	 * Reset to 0 each time onNextScreen advances a page.
	 */
	/* (hsKeyWord: declared above)
	 * Shared by all adapter rows and reassigned just before every HighlightText call, so the
	 * assignment and the highlight call must stay next to each other.
	 */
	/* (AutoScreenCap: declared above)
	 * Any non-empty value turns on a screen capture at the start of onNextScreen.
	 */

	/**
	 * Order matters: the page is captured, timed and pushed onto the history stack before
	 * pgStartIndex is overwritten, and onSaveofMultiGrid gets the old index kept in previousIndex.
	 */
	public void onNextScreen() { // check for condition
		if (!AutoScreenCap.equals("")) {
			clsFn.screenCapture(FormActivity.this);
		}
		Animation translateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.lefttoright);
		parentLayout.startAnimation(translateAnimation);
		if (RecorderService.recordingStatus) {
			stopService(new Intent(this, RecorderService.class));
		}
		// Failures in timing or the LOI update are only logged, so navigation continues even if
		// they throw.
		try {
			String timeTaken = InterviewTimeTakenInSec();
			if (ClsDeclaration.loiXmlFiles) {
				updateLOIFiles(timeTaken);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside a goto loop every page is pushed onto sequenceStack; inside one, a page goes
		// onto LoopsequenceStack only when it is not already in sequenceStack, so pages already in
		// the main history are not pushed again.
		if (!ClsDeclaration.isGotoLoop) {
			ClsDeclaration.sequenceStack.push((Integer) ClsDeclaration.pgStartIndex);
		} else {
			if (!ClsDeclaration.sequenceStack.contains(ClsDeclaration.pgStartIndex)) {
				ClsDeclaration.LoopsequenceStack.push((Integer) ClsDeclaration.pgStartIndex);
			}
		}

		int previousIndex = ClsDeclaration.pgStartIndex;
		// Column 6 of the routing row at pgEndIndex chooses how the next page is found: "1"
		// evaluates the condition in column 7, "2" is acted on only under rotation, and anything
		// else takes the next active page after pgEndIndex.
		String condn = ClsDeclaration.arrRouting[ClsDeclaration.pgEndIndex][6];
		// On the last rotation pass (mRotateIndex at the final element of mRotateCode) a "1" is
		// treated as "2", so the rotation exit route replaces the page's own condition.
		if(ClsDeclaration.mRotateOn){
			if(ClsDeclaration.mRotateIndex == ClsRotation.mRotateCode.length - 1){
				if(condn.equals("1")){
					condn ="2";
				}
			}
		}
		if (condn.equals("1")) {
			String scnd = ClsDeclaration.arrRouting[ClsDeclaration.pgEndIndex][7];
			ClsDeclaration.pgStartIndex = clsCond.condition(scnd);

		} else if (condn.equals("2")) {
			if(ClsDeclaration.mRotateOn){
				if(ClsDeclaration.mRotateIndex == ClsRotation.mRotateCode.length - 1){
					// Column 8 holds the route out of rotation: "0" falls through to the next
					// active page, and any other value is a condition string evaluated like column
					// 7.
					String mNextPage = ClsDeclaration.arrRouting[ClsDeclaration.pgEndIndex][8];
					if(mNextPage.equals("0")){
						ClsDeclaration.pgStartIndex = clsFn
								.getActivePgIndex(ClsDeclaration.pgEndIndex + 1);

					}else{
						ClsDeclaration.pgStartIndex = clsCond.condition(mNextPage);
					}
				}else{
					// Rotation still has passes left, so continue with the next active page.
					ClsDeclaration.pgStartIndex = clsFn
							.getActivePgIndex(ClsDeclaration.pgEndIndex + 1);
				}
			}
		} else {
			// Example: with pgEndIndex 12, getActivePgIndex is asked from index 13.
			ClsDeclaration.pgStartIndex = clsFn
					.getActivePgIndex(ClsDeclaration.pgEndIndex + 1);
		}

		// Receives the index of the page being left, not the new one.
		onSaveofMultiGrid(
				previousIndex);

		preViewId = 0;
		// Column 17 of the new page's routing row gives pgno; parseInt throws if that cell is not
		// numeric.
		ClsDeclaration.pgno = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][17]);

		// When the new page's column 3 is 30 and max-diff data is not filled yet, column 29 must
		// hold "rotate,length,depth". For example "2,6,3" calls Fillmaxdiffarr(2, 6, 3, label)
		// with the label from column 10, while "0" only shows a toast.
		if (Integer
				.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][3]) == 30
				&& !ClsDeclaration.isFillMaxDiff) {
			String strMxDffString = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][29];
			String LblStr = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][10];
			if (!strMxDffString.equals("0")) {
				String[] arrStr = strMxDffString.split(",");
				Fillmaxdiffarr(Integer.parseInt(arrStr[0]),
						Integer.parseInt(arrStr[1]),
						Integer.parseInt(arrStr[2]), LblStr);
			} else {
				Toast.makeText(context,
						"In Routing LabelZoom column must have syntax written",
						Toast.LENGTH_LONG).show();
			}
		}

		// These steps run once pgStartIndex is final, and onLoadofForm(false) comes last so it
		// builds the layout for the new index.
		clsRotate.onRotateN();
		ClsFunction.StopRecordingQuestionWise();
		parentLayout.removeAllViews();
		ClsDeclaration.scrVar = "N";
		onLoadofForm(false);
	}
	private void DisplayCustomActivity(int childId){
		// TomSpont builds the custom page itself; it names its fields after the question.
		Intent i = new Intent(this, TomSpont.class);
		i.putExtra("tagname", qname);
		finish();
		startActivity(i);
	}

	/**
	 * For each row of hsmaxDiff[Label] whose column 0 equals the version, columns 2 through
	 * depth+1 are joined into one value named Label_MDSet_NN, where NN is the two-digit match
	 * count. The version goes in the row after the last set, and everything is saved to the data
	 * row and the XML file. Example: version "2", depth 3 and a matching row {"2", x, "1", "4",
	 * "3"} store Label_MDSet_01 = "143".
	 */
	private void Fillmaxdiffarr(int rotate, int arrLength, int depth,
			String Label) {
		// Sized for arrLength sets plus the version row; more matching rows than arrLength
		// overflow the array, and fewer leave trailing rows null.
		arrFieldsValues = new String[arrLength + 1][2];
		String strVer = String.valueOf(clsFn.getRotateValue(Label + "_MDVersion",
				rotate));
		String[][] arr = ClsDeclaration.hsmaxDiff.get(Label);
		// If no row matches, index stays -1 and the version is written into row 0.
		int index = -1;
		int count = 0;

		for (int m = 0; m < arr.length; m++) {

			if (strVer.equals(arr[m][0])) {
				index = index + 1;
				count = count + 1;
				String field = "";
				for (int k = 2; k < depth + 2; k++) {
					field = field + arr[m][k];
				}
				String cnt = String.format("%02d", count);
				arrFieldsValues[index][0] = Label + "_MDSet_" + cnt;
				arrFieldsValues[index][1] = field;
			}
		}
		arrFieldsValues[index + 1][0] = Label + "_MDVersion";
		arrFieldsValues[index + 1][1] = strVer;
		clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
	}

	/**
	 * Assigns selected category codes to values.length slots, favouring the codes rotated least.
	 * strSel is a run of codes codeWidth digits wide, and a preset in values is kept when it
	 * occurs in strSel. Rows 0..n-1 are the slots (_ValidCat1..), row n holds strSel
	 * (_SelValidCat) and row n+1 holds the joined slot values (_RandomCat).
	 */
	private void onRandomCatSelection(String[] values, String strSel,
			String parentLabel, int codeWidth) {

		arrFieldsValues = new String[values.length + 2][2];
		for (int i = 0; i < values.length; i++) {
			// Null presets become empty, which also turns the all-null array passed by the
			// recursive call into "no presets".
			if (values[i] == null) {
				values[i] = "";
			}
			arrFieldsValues[i][0] = parentLabel + "_ValidCat" + (i + 1);
		}
		arrFieldsValues[values.length][0] = parentLabel + "_SelValidCat";
		arrFieldsValues[values.length][1] = strSel;
		arrFieldsValues[values.length + 1][0] = parentLabel + "_RandomCat";
		// The map is keyed "1", "2", ... in code order, as the loop below reads it; e.g. "030107"
		// with width 2 gives 1→03, 2→01, 3→07.
		HashMap<String, String> hash = clsFn.splittingByCodewidth(strSel,codeWidth);
		String[][] arrSel = new String[hash.size()][2];
		int nval = 0;

		for (int s = 1; s <= hash.size(); s++) {
			String number = (String) hash.get(s + "");
			// Codes are re-padded to codeWidth, e.g. "7" with width 2 gives
			// parentLabel_ValidCat_07_Rotate.
			String strTempCat = parentLabel + "_ValidCat_" + String.format("%0" + codeWidth + "d", Integer.parseInt(number)) + "_Rotate";
			NodeList nl = ClsDeclaration.gdataRow
					.getElementsByTagName(strTempCat);
			// The data row value is preferred; an empty one falls back to the settings ini and
			// then to "0", so every code gets a count to sort by.
			String pgNo = nl.item(0).getTextContent();
			if (pgNo == null) {
				pgNo = "";
			}
			if (pgNo.equals("")) {
				pgNo = clsFn.ReadFromIni(strTempCat, ClsDeclaration.settingIni);
			}
			if (pgNo == null) {
				pgNo = "";
			}
			if (pgNo.equals("")) {
				pgNo = "0";
			}
			arrSel[nval][0] = number;
			arrSel[nval][1] = pgNo;
			nval = nval + 1;
		}
		// sort categories by their rotate count, lowest first
		Arrays.sort(arrSel, new Comparator<String[]>() {
			@Override
			public int compare(final String[] entry1, final String[] entry2) {
				// Counts compare as integers, not strings, so 10 sorts after 9; Arrays.sort on
				// object arrays is stable, so ties keep their order from strSel.
				final int time1 = Integer.parseInt(entry1[1]);
				final int time2 = Integer.parseInt(entry2[1]);
				if (time1 < time2) {
					return -1;
				}else if (time1 > time2){
					    return 1;
				}else{
					return 0;
				}
			}
		});
		// A flag marks a settled slot: either it holds a valid preset, or no sorted code is left
		// to fill it.
		boolean[] blnFlg = new boolean[values.length];
		for (int p = 0; p < values.length; p++) {

			String strPriority = values[p];
			if(!strPriority.equals("")){
				// Presets are matched against the selected codes, not the map keys.
				if (hash.containsValue(strPriority)) {
					arrFieldsValues[p][1] = strPriority;
					blnFlg[p] = true;
				}
			}
		}
		for (int p = 0; p < values.length; p++) {
			// Slots past the number of selected codes stay null and are left out of the joined
			// strings.
			if (arrSel.length <= p) {
				blnFlg[p] = true;
			}
		}

		for (int p = 0; p < blnFlg.length; p++) {
			if (blnFlg[p] == false) {
				// Slot p takes the p-th least-rotated code by position and does not skip codes
				// already used by presets. Example: sorted codes [01, 07, 03] and presets {"",
				// "01"} give slot 0 "01" and slot 1 "01", which the duplicate check below catches.
				arrFieldsValues[p][1] = arrSel[p][0];
			}
		}
		String srttemp = "";
		for (int k = 0; k < arrFieldsValues.length; k++) {
			if (k < values.length && arrFieldsValues[k][1] != null) {
				srttemp = srttemp + arrFieldsValues[k][1];
			}
		}

		// Re-splitting the joined slot values lets duplicates be found code by code.
		hash = clsFn.splittingByCodewidth(srttemp,codeWidth);

		Set<String> set = new HashSet<String>();
		List<String> duplicateName = new ArrayList<>();
		// Any value seen a second time goes into duplicateName.
		for (Map.Entry eachSet : hash.entrySet()) {
			if (!set.add((String) eachSet.getValue())) {
				duplicateName.add((String) eachSet.getValue());
			} else {
				set.add((String) eachSet.getValue());
			}
		}

		for (Map.Entry<String, String> bigEntry : hash.entrySet()) {
			if(duplicateName.contains(bigEntry.getValue())){
				// On a duplicate the whole assignment restarts with no presets, so every slot
				// takes codes straight from the sorted order, and the example above becomes 01,
				// 07. HashMap iteration order is unspecified, so the else branch may already have
				// run for earlier entries; the recursive call replaces arrFieldsValues with a new
				// array.
				onRandomCatSelection(new String[values.length], strSel, parentLabel,codeWidth);
				break;
			}
			else{
				// This branch runs once per map entry and writes the same results each time.
				String strTemp = "";
				for (int k = 0; k < values.length; k++) {
					if (arrFieldsValues[k][1] != null) {
						strTemp = strTemp + arrFieldsValues[k][1];
					}
				}
				// e.g. slots holding 01 and 07 give _RandomCat "0107".
				arrFieldsValues[values.length + 1][1] = strTemp;

				for (int a = 0; a < values.length; a++) {
					if (arrSel.length > a) {
						// The slot value is used as stored, without re-padding.
						String str = parentLabel + "_ValidCat_"
								+ (String) arrFieldsValues[a][1] + "_" + "Rotate";
						// The count read from the ini (default "0") is written into the data row
						// element of the same name, replacing the value read from there earlier.
						String pgno = clsFn.ReadFromIni(str, ClsDeclaration.settingIni);
						if (pgno == null) {
							pgno = "";
						}
						if (pgno.equals("")) {
							pgno = "0";
						}

						NodeList nl = ClsDeclaration.gdataRow.getElementsByTagName(str);
						nl.item(0).setTextContent(pgno);
					}
				}
			}
		}
	}


	/**
	 * Adapter for an image-choice list. Each row is a string map with keys such as code, mChecked,
	 * mEnabled, Rank and ControlStyle, and lstParentData holds one map per parent control, found
	 * through the parent view's tag.
	 */
	public class BinderDataImgCtrl extends org.pridefen.mvudaan.BinderDataImgCtrl {
		private Context mContext;
		List<HashMap<String, String>> datacollection;
		List<HashMap<String, String>> lstParentData;
		/**
		 * Holds the last bound row that is checked; it hides the activity field of the same name.
		 */
		int preViewId = -1;

		public BinderDataImgCtrl(Context context,
				List<HashMap<String, String>> datacollection, List<HashMap<String, String>> lstParentData) {
			super(context, datacollection, lstParentData);
			this.mContext = context;
			this.datacollection = datacollection;
			this.lstParentData = lstParentData;
		}

		@Override
		public int getCount() {
			return datacollection.size();
		}

		@Override
		public Object getItem(int position) {
			return datacollection.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int rowIndex, View convertView,
				final ViewGroup parent) {
			// The parent's tag holds a 1-based control number, and subtracting 1 gives the index
			// into lstParentData; a parent without an Integer tag fails here.
			int childIndex = (Integer) parent.getTag();
			childIndex = childIndex - 1;
			org.pridefen.mvudaan.BinderDataImgCtrl.ViewHolderImgCtrl holderImgCtrl = null;
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row inflates control_row1 and caches its child views in a holder stored as its
			// tag, while a recycled row takes that holder back. Every visual property must
			// therefore be set again below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.control_row1, null);
				holderImgCtrl = new org.pridefen.mvudaan.BinderDataImgCtrl.ViewHolderImgCtrl();
				holderImgCtrl.txtStandard = (TextView) convertView
						.findViewById(R.id.tvimgStandard);
				holderImgCtrl.txtRegional = (TextView) convertView
						.findViewById(R.id.tvimgRegional);
				holderImgCtrl.txtOthers = (TextView) convertView
						.findViewById(R.id.tvimgOthers);
				holderImgCtrl.txtRank = (TextView) convertView
						.findViewById(R.id.txtRank);
				holderImgCtrl.imgCheck = (ImageView) convertView
						.findViewById(R.id.imgTick);
				holderImgCtrl.imgCtrlImg = (ImageView) convertView
						.findViewById(R.id.imgBrand);
				convertView.setTag(holderImgCtrl);
			} else {
				holderImgCtrl = (org.pridefen.mvudaan.BinderDataImgCtrl.ViewHolderImgCtrl) convertView.getTag();
			}
			String rank = datacollection.get(rowIndex).get("Rank");
			// Rank "1" shows the chosen rank text only when selRank is non-empty and "0" hides it;
			// any other value keeps the recycled view's visibility.
			if(rank.equals("1")){
				String rnkAns = datacollection.get(rowIndex).get("selRank");
				if(!rnkAns.equals("")){

					holderImgCtrl.txtRank.setVisibility(View.VISIBLE);
				}else{
					holderImgCtrl.txtRank.setVisibility(View.INVISIBLE);
				}

				holderImgCtrl.txtRank.setText(rnkAns);
			}else{
				if(rank.equals("0")){
					holderImgCtrl.txtRank.setVisibility(View.INVISIBLE);
				}
			}
			String code = datacollection.get(rowIndex).get("code");
			holderImgCtrl.imgCheck.setTag(code);

			// QreReflect "2" shows the Others text; otherwise the view is hidden and collapsed to
			// height 0.
			if (datacollection.get(rowIndex).get("QreReflect").equals("2")) {
				holderImgCtrl.txtOthers.setVisibility(View.VISIBLE);
				holderImgCtrl.txtOthers.setText(datacollection.get(rowIndex)
						.get("Others"));
			} else {
				holderImgCtrl.txtOthers.setVisibility(View.INVISIBLE);
				holderImgCtrl.txtOthers.setHeight(0);
			}

			// A checked row gets the selected background and checkmark, and then the parent's
			// logic is tested against its code. A match sets TerminateFlag "on" and colours the
			// text with terminateColor.
			if (datacollection.get(rowIndex).get("mChecked").equals("1")) {
				preViewId = rowIndex;
				convertView
						.setBackgroundResource(R.drawable.selectionimagectrlback);
				holderImgCtrl.imgCheck.setImageResource(R.drawable.checkmark);
				int cnt = Integer.parseInt(lstParentData.get(childIndex).get("NoSelection"));
				lstParentData.get(childIndex).put("NoSelection", cnt + "");
				boolean blnflg = checkTerminateCondition(lstParentData.get(childIndex).get("logic"), code, true);
				if (blnflg == true) {
					datacollection.get(rowIndex).put("TerminateFlag", "on");
					holderImgCtrl.txtStandard.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
					holderImgCtrl.txtRegional.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
				} else {
					datacollection.get(rowIndex).put("TerminateFlag", "off");
				}
			} else {
				holderImgCtrl.txtStandard.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
				holderImgCtrl.txtRegional.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
				convertView
						.setBackgroundResource(R.drawable.unselectionimagectrlback);
				// Resource id 0 clears a checkmark left behind by a recycled checked row.
				holderImgCtrl.imgCheck.setImageResource(0);
			}
			// Runs after the checked and unchecked backgrounds, so a disabled row always shows the
			// disabled background.
			if (datacollection.get(rowIndex).get("mEnabled").equals("0")) {
				convertView.setBackgroundResource(R.drawable.disableimagectrlback);
			}

			// ControlStyle 2 and 3 lay out text, 4 an image only and 6 an image with text; 5 and
			// any other value leave the holder views as they were.
			int controlStyle = Integer.parseInt((datacollection.get(rowIndex).get("ControlStyle")));
			switch (controlStyle) {
				case 2:
					createGeneralComponent(holderImgCtrl, rowIndex, childIndex);
					break;
				case 3:
					createGeneralComponent(holderImgCtrl, rowIndex, childIndex);
					break;
				case 4:
					createImageOnly(holderImgCtrl, rowIndex, childIndex);
					break;
				case 5:

					break;
				case 6:
					createImageWithGeneralComponent(holderImgCtrl, rowIndex, childIndex);
					break;
				default:
					break;
			}

			// Listeners are set on every bind so they capture the current rowIndex even on a
			// recycled view. Returning false leaves the long press unconsumed, so a click can
			// still follow.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new ClsImgControl().onItemLongPress(v.getContext(), v);
					return false;
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks on disabled rows do nothing.
					if (datacollection.get(rowIndex).get("mEnabled").equals("1")) {
						RelativeLayout rel = (RelativeLayout) v;
						onItemClicked(rel, parent, rowIndex);
						// Unlike in getView, this childIndex is still 1-based, hence the minus 1
						// when indexing lstParentData.
						int childIndex = (Integer) parent.getTag();
						String code = datacollection.get(rowIndex).get("code");
						// Read after onItemClicked, so it sees any change that call made to
						// mChecked.
						String IsSelected = datacollection.get(rowIndex).get("mChecked");
						TextView txtStandard = (TextView) v.findViewById(R.id.tvimgStandard);
						TextView txtRegional = (TextView) v.findViewById(R.id.tvimgRegional);
						boolean blnflg = false;
						// Only a selected row is tested; a deselected row resets to default
						// colours and TerminateFlag "off".
						if (IsSelected.equals("1")) {
							blnflg = checkTerminateCondition(lstParentData.get(childIndex - 1).get("logic"), code, true);
						}
						if (blnflg == true) {
							txtStandard.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
							txtRegional.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
							datacollection.get(rowIndex).put("TerminateFlag", "on");
						} else {
							txtStandard.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
							txtRegional.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
							datacollection.get(rowIndex).put("TerminateFlag", "off");
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Lays out a text row, and the image view is hidden in every case. The regional view takes
		 * ViewWidth × ViewHeight and is shown only when IsRegional is "1". Otherwise the standard
		 * view shows the regional or the standard text, chosen by the parent's Translate flag,
		 * with the matching size and font.
		 */
		private void createGeneralComponent(org.pridefen.mvudaan.BinderDataImgCtrl.ViewHolderImgCtrl holderImgCtrl,
				int rowIndex, int childIndex) {
			int width = Integer.parseInt(((String) datacollection.get(rowIndex)
					.get("ViewWidth")));
			int height = Integer.parseInt(((String) datacollection
					.get(rowIndex).get("ViewHeight")));
			String stdString = (String) datacollection.get(rowIndex).get("opt");
			String LangString = (String) datacollection.get(rowIndex).get(
					"optLang");
			String isRegional = (String) datacollection.get(rowIndex).get(
					"IsRegional");
			holderImgCtrl.txtRegional.setWidth(width);
			holderImgCtrl.txtRegional.setHeight(height);

			holderImgCtrl.imgCtrlImg.setVisibility(View.GONE);
			if (isRegional.equals("1")) {
				int mhalfheight = height / 2;
				holderImgCtrl.txtRegional.setVisibility(View.VISIBLE);
			} else {
				holderImgCtrl.txtRegional.setVisibility(View.INVISIBLE);
				// Height 0 stops the hidden view from taking space, as with txtOthers.
				holderImgCtrl.txtRegional.setHeight(0);
			}

			// mMinHeight "1" gives the standard text at least 75 pixels of height.
			if (ClsDeclaration.mMinHeight.equals("1")) {
				holderImgCtrl.txtStandard.setMinimumHeight(75);
			}

			if (isRegional.equals("1")) {
				holderImgCtrl.txtStandard.setText(stdString);
				holderImgCtrl.txtRegional.setText(LangString);
				holderImgCtrl.txtStandard
						.setTextSize(Integer.parseInt((String) datacollection
								.get(rowIndex).get("stdFntSize")));
				holderImgCtrl.txtRegional
						.setTextSize(Integer.parseInt((String) datacollection
								.get(rowIndex).get("RegFntSize")));

				// Fonts load from assets as Fonts/<name>.TTF; createFromAsset throws if that file
				// is missing.
				if (ClsDeclaration.ApplyFont) {
					holderImgCtrl.txtStandard.setTypeface(Typeface
							.createFromAsset(mContext.getAssets(), "Fonts/"
									+ (String) datacollection.get(rowIndex)
											.get("stdFnt") + ".TTF"));
					holderImgCtrl.txtRegional
							.setTypeface(Typeface.createFromAsset(
									mContext.getAssets(),
									"Fonts/"
											+ (String) datacollection.get(
													rowIndex).get("RegFnt")
											+ ".TTF"), Typeface.BOLD);

				}

				// Each new Hashtable is replaced at once by getKeywordInstance's result, and each
				// assignment pairs one view with the keywords of its own text.
				hsKeyWord = new Hashtable<String, Integer>();
				hsKeyWord = getKeywordInstance(stdString);
				HighlightText(holderImgCtrl.txtStandard);

				hsKeyWord = new Hashtable<String, Integer>();
				hsKeyWord = getKeywordInstance(LangString);
				HighlightText(holderImgCtrl.txtRegional);

			} else {

				// Translate "1" on the parent shows the regional text in the standard view, with
				// the regional size and a bold regional font.
				if (lstParentData.get(childIndex).get("Translate").equals("1")) {
					holderImgCtrl.txtStandard.setText(LangString);
					holderImgCtrl.txtStandard
							.setTextSize(Integer.parseInt((String) datacollection
									.get(rowIndex).get("RegFntSize")));
					if (ClsDeclaration.ApplyFont) {
						holderImgCtrl.txtStandard
								.setTypeface(Typeface.createFromAsset(
										mContext.getAssets(),
										"Fonts/"
												+ (String) datacollection.get(
														rowIndex).get("RegFnt")
												+ ".TTF"), Typeface.BOLD);

					}
				} else {
					holderImgCtrl.txtStandard.setText(stdString);
					holderImgCtrl.txtStandard
							.setTextSize(Integer.parseInt((String) datacollection
									.get(rowIndex).get("stdFntSize")));
					if (ClsDeclaration.ApplyFont) {
						holderImgCtrl.txtStandard
								.setTypeface(Typeface.createFromAsset(
										mContext.getAssets(),
										"Fonts/"
												+ (String) datacollection.get(
														rowIndex).get("stdFnt")
												+ ".TTF"), Typeface.NORMAL);

					}
				}

				// Keywords come from whichever text was just displayed.
				hsKeyWord = new Hashtable<String, Integer>();
				if (lstParentData.get(childIndex).get("Translate").equals("1")) {

					hsKeyWord = getKeywordInstance(LangString);
				} else {

					hsKeyWord = getKeywordInstance(stdString);
				}

				HighlightText(holderImgCtrl.txtStandard);
			}
		}


		/*
		 * Draws and handles taps on the image-choice cells of a form question shown in a GridView. Each
		 * option's settings and state are kept as strings in one map per option in datacollection, and the
		 * question's settings sit in lstParentData at the grid's tag minus one.
		 * createImageWithGeneralComponent and createImageOnly size a cell and load its picture, fonts and
		 * caption from the app assets. onItemClicked toggles an option's "mChecked" flag and keeps the
		 * question's "NoSelection" count, ranks and cell visuals in step for single, capped or uncapped
		 * selection. It defers to onReflectClick for options named in the question's "RReflect" list,
		 * which cannot be picked alongside other options.
		 */
		//<<<<<<<<<<<<<<<<<<<< Activity class for drawing the Form including ImageChoice Control >>>>>>>>>>>>>>>>>>//
		/* (activity field preViewId: declared above)
		 * Activity-level value starting at 0; the adapter declares its own preViewId, so code inside
		 * BinderDataImgCtrl reads that field, not this one.
		 */
		/* (comment on BinderDataImgCtrl in part 25)
		 * All option state is held as strings, so counts and flags are parsed with Integer.parseInt or
		 * compared with equals; a missing key yields null and throws when used.
		 */
	
		
		/* (datacollection: declared above)
		 * One map per option, indexed by grid position; read keys include "mChecked", "code",
		 * "QreReflect", "Rank", "selRank", "Others", "TerminateFlag" and the layout and font keys.
		 */
		/* (lstParentData: declared above)
		 * One map per question, reached with the grid tag minus 1, so tag "3" reads entry 2.
		 */
		/* (preViewId: declared above)
		 * Position of the option chosen last in single-select mode, or -1 when none, so the
		 * previous cell can be reset without scanning the whole grid.
		 */

		//---------- Image with Standard / Regional caption ----------//

		private void createImageWithGeneralComponent(ViewHolderImgCtrl holder, int pos, int parentPos) {

			// Layout values are stored as text; a missing or non-numeric value throws
			// NumberFormatException and the cell is not finished.
			int viewWidth = Integer.parseInt(datacollection.get(pos).get("ViewWidth"));
			int viewHeight = Integer.parseInt(datacollection.get(pos).get("ViewHeight"));
			String optText = datacollection.get(pos).get("opt");
			String optLangText = datacollection.get(pos).get("optLang");
			String isRegional = datacollection.get(pos).get("IsRegional");

			// The image gets the share of the height that is left after the label's percentage
			float imgHeight = (100 - Integer.parseInt(datacollection.get(pos).get("LblPercent"))) / 100.0F * viewHeight;

			// The regional caption is shown only when "IsRegional" is exactly "1"; any other value
			// hides it and, with GONE, frees its space.
			if(isRegional.equals("1")){
				holder.txtRegional.setVisibility(android.view.View.VISIBLE);
			}
			else{
				holder.txtRegional.setVisibility(android.view.View.GONE);
			}

			isRegional.equals("1");

			holder.imgCtrlImg.setVisibility(android.view.View.VISIBLE);

			// The cast needs the image's parent to be a RelativeLayout; width and height are
			// written into the existing params object.
			RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.imgCtrlImg.getLayoutParams();
			imgParams.width = viewWidth;
			// Example: LblPercent 30 and ViewHeight 200 give 70 / 100.0 * 200 = 140.0, stored as
			// 140 px.
			imgParams.height = (int) imgHeight;

			String imageName = datacollection.get(pos).get("ImageName");
			// The asset path is the ClsDeclaration prefix followed by the option's image name.
			String imagePath = ClsDeclaration.ImageCapiPath + imageName;

			try{
				InputStream imgStream = mContext.getAssets().open(imagePath);
				Drawable imgDrawable = Drawable.createFromStream(imgStream, null);
				imgStream.close();
				holder.imgCtrlImg.setImageDrawable(imgDrawable);
			}
			catch(Exception e){
				Toast.makeText(mContext, "Image not found " + imagePath, Toast.LENGTH_SHORT).show();
			}

			// Three caption modes: both captions for a regional option, the regional text in the
			// standard view when the question's "Translate" is "1", otherwise the standard text
			// alone.
			if(isRegional.equals("1")){

				holder.txtStandard.setText(optText);
				holder.txtRegional.setText(optLangText);
				holder.txtStandard.setTextSize(Integer.parseInt(datacollection.get(pos).get("stdFntSize")));
				holder.txtRegional.setTextSize(Integer.parseInt(datacollection.get(pos).get("RegFntSize")));

				if(ClsDeclaration.ApplyFont){
					// Typefaces are loaded from "Fonts/<name>.TTF" on every bind, and only while
					// ApplyFont is set.
					holder.txtStandard.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Fonts/" + datacollection.get(pos).get("stdFnt") + ".TTF"));
					holder.txtRegional.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Fonts/" + datacollection.get(pos).get("RegFnt") + ".TTF"));
				}
			}
			else if(lstParentData.get(parentPos).get("Translate").equals("1")){

				holder.txtStandard.setText(optLangText);
				holder.txtStandard.setTextSize(Integer.parseInt(datacollection.get(pos).get("RegFntSize")));

				if(ClsDeclaration.ApplyFont){
					holder.txtStandard.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Fonts/" + datacollection.get(pos).get("RegFnt") + ".TTF"), Typeface.BOLD);
				}
			}
			else{

				holder.txtStandard.setText(optText);
				holder.txtStandard.setTextSize(Integer.parseInt(datacollection.get(pos).get("stdFntSize")));

				if(ClsDeclaration.ApplyFont){
					holder.txtStandard.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Fonts/" + datacollection.get(pos).get("stdFnt") + ".TTF"), Typeface.NORMAL);
				}
			}

			// A "1" flag gives the standard caption a minimum height of 100 px.
			if(ClsDeclaration.mMinHeight.equals("1")){
				holder.txtStandard.setMinimumHeight(100);
			}
		}

		//---------- Image without caption ----------//

		private void createImageOnly(ViewHolderImgCtrl holder, int pos, int parentPos) {

			int viewWidth = Integer.parseInt(datacollection.get(pos).get("ViewWidth"));
			int viewHeight = Integer.parseInt(datacollection.get(pos).get("ViewHeight"));

			// Captions are hidden with zero height so the image gets the full ViewHeight, unlike
			// the captioned layout that subtracts LblPercent.
			holder.txtStandard.setVisibility(android.view.View.INVISIBLE);
			holder.txtRegional.setVisibility(android.view.View.INVISIBLE);
			holder.txtStandard.setHeight(0);
			holder.txtRegional.setHeight(0);
			holder.imgCtrlImg.setVisibility(android.view.View.VISIBLE);

			RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.imgCtrlImg.getLayoutParams();
			imgParams.width = viewWidth;
			imgParams.height = viewHeight;

			String imageName = datacollection.get(pos).get("ImageName");
			String imagePath = ClsDeclaration.ImageCapiPath + imageName;

			try{
				InputStream imgStream = mContext.getAssets().open(imagePath);
				Drawable imgDrawable = Drawable.createFromStream(imgStream, null);
				imgStream.close();
				holder.imgCtrlImg.setImageDrawable(imgDrawable);
				// FIT_XY stretches the picture to the cell regardless of its aspect ratio, and is
				// set only after a successful load.
				holder.imgCtrlImg.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			catch(Exception e){
				Toast.makeText(mContext, "Image not found " + imagePath, Toast.LENGTH_SHORT).show();
			}
		}

		//---------- Code for Onclick event ----------//

		private void onItemClicked(RelativeLayout mContainer, ViewParent parent,int pos) {

			// The parent must be the GridView; its tag holds the question's 1-based number as
			// text.
			GridView gd = (GridView) parent;
			// Grid children are indexed from the first visible position, so data position p is
			// child p - first; getChildAt returns null for a cell scrolled away.
			int parentGridFirstPos = gd.getFirstVisiblePosition();

			int parentGridId = Integer.parseInt(gd.getTag().toString());
			ImageView Icon = null;
			
			Icon = (ImageView) mContainer.findViewById(R.id.imgTick);

			String flag_checked = datacollection.get(pos).get("mChecked");
			String optCode = datacollection.get(pos).get("code");

			//----------------------- Get the parent's Reflect code, MaxSelection etc ---------------------//
			
			String sReflectCode = lstParentData.get((int)parentGridId - 1).get("RReflect").replace(" ", "");

			//---------------------- Set when the selection limit is reached -----------------//
			
			boolean blReflectClicked = false; 

			//---------------------- If the option is "Unselected" then Select it -----------------------//

			if (flag_checked.equals("0"))
			{	
				//---------------------- Get parent data -----------------------//

				String parentMaxSelection = lstParentData.get((int)parentGridId - 1).get("MaxSelection");
				// Only the second comma field of MaxSelection is used: "0,3" gives a cap of 3; a
				// value with no comma throws ArrayIndexOutOfBoundsException.
				String MaxSelArr[] = parentMaxSelection.split(",");
				parentMaxSelection = MaxSelArr[1];
				int parentMaxSel = Integer.parseInt(parentMaxSelection);

				//---------------------- Logic of Single select -----------------------//

				if(parentMaxSelection.equals("1"))
				{
					// Initialize all the selecting variable (FlagChecked = 0)

					for(int i=0; i<datacollection.size(); i++){

						// Single select clears every option's flag first, so at most one is "1"
						// after this tap.
						datacollection.get(i).put("mChecked", "0");
					}

					if (preViewId > -1) {

						// If the previous cell is off screen the view is null and only its data is
						// reset below.
						RelativeLayout preViewParent = (RelativeLayout) gd.getChildAt(preViewId - parentGridFirstPos);

						TextView tvimgStandard = null;
						TextView tvimgRegional = null;


						if(preViewParent != null) {
							ImageView preViewImg = (ImageView) preViewParent.findViewById(R.id.imgTick);
							preViewParent.setBackgroundResource(R.drawable.unselectionimagectrlback);
							preViewImg.setImageResource(0);

							tvimgStandard = (TextView) preViewParent.findViewById(R.id.tvimgStandard);
							tvimgRegional = (TextView) preViewParent.findViewById(R.id.tvimgRegional);


						}


						datacollection.get(preViewId).put("mChecked", "0");

						// QreReflect "2" marks an option with a free-text "Others" entry; both the
						// shown text and the stored value are cleared.
						if(datacollection.get(preViewId).get("QreReflect").equals("2")){

							if(preViewParent != null){

								TextView txtOthers = (TextView) preViewParent.findViewById(R.id.tvimgOthers);

								txtOthers.setText("");
							}

							datacollection.get(preViewId).put("Others", "");

						}

                        datacollection.get(preViewId).put("TerminateFlag", "off");

						if(preViewParent != null){
							tvimgStandard.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
							tvimgRegional.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
						}

					}
					// A "2" option is passed to OtherPopUp, so its flag, the question count and
					// preViewId are not set here.
					if(datacollection.get(pos).get("QreReflect").equals("2")){

						OtherPopUp(mContainer, parentGridId,pos,optCode,gd);

					}
					else{

						mContainer.setBackgroundResource(R.drawable.selectionimagectrlback);
						Icon.setImageResource(R.drawable.checkmark);
						datacollection.get(pos).put("mChecked", "1");
						// The count is set to 1 rather than incremented, since only one option can
						// be picked.
						lstParentData.get((int)parentGridId - 1).put("NoSelection",  "1");
						preViewId = pos;

					}
				}
				
				// ---------------- Checking for Max Selection -------------------//
				
				else if(!parentMaxSelection.equals("0")){

					// Counts checked options and stops once the cap is reached; with cap 2 and
					// options 0 and 3 checked, the count hits 2 at i = 3 and the flag becomes
					// true.
					int ParentMaxSel = 0;

					// The bound is the grid's item count, read against datacollection by the same
					// index.
					for(int i = 0 ; i < gd.getCount(); i++){

						String flagcheck = datacollection.get(i).get("mChecked");

						if(flagcheck.equals("1")){

							ParentMaxSel +=1;
						}

						if(ParentMaxSel >= parentMaxSel){blReflectClicked = true; break;}
						else blReflectClicked = false;
					}
				

					// Spaces are stripped earlier; the text after the first comma is a colon list
					// of codes, so "1,4:7" gives ["4", "7"]; with no comma indexOf is -1 and the
					// whole string is used.
					String sCurrentOptions = sReflectCode.substring(sReflectCode.indexOf(",")+1);
					String[] arrOptions = sCurrentOptions.split(":");
						
					// A code in the reflect list is exempt from the cap, so tapping it with the
					// question full still goes on to onReflectClick.
					for(int i = 0; i < arrOptions.length; i++){
						String sTempOpt = arrOptions[i];
						if(sTempOpt.equals(optCode)){
							blReflectClicked = false;
							break;
						}
					}
					
					// When the cap is reached, only a dialog is shown and no state changes.
					if(blReflectClicked){

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

						// The message is either fixed English text or getalertMsg with code 4 when
						// multi-language alerts are on.
						if(!ClsDeclaration.isMulti_lang_alert)

							alertDialog.setMessage("Selection Exceed Maximum Criteria");
						else
							alertDialog.setMessage(getalertMsg(4,""));

						alertDialog.setTitle(ClsDeclaration.displayPrjName);
						alertDialog.setPositiveButton("OK", null);
						alertDialog.setIcon(R.drawable.info);
						alertDialog.show();
					}
					else{

						if(datacollection.get(pos).get("QreReflect").equals("2")){

							OtherPopUp(mContainer, parentGridId,pos,optCode,gd);

						}
						else{							

							// A false return means the option is not in the reflect list and is
							// selected here as an ordinary choice.
							if(!onReflectClick(sCurrentOptions, parentGridId,optCode, parent, pos)){

								// The rank equals the new count: with two options already picked,
								// this one becomes 3 and shows "3".
								int setSel 	=	 Integer.parseInt(lstParentData.get((int)parentGridId - 1).get("NoSelection"))+1;
								lstParentData.get((int)parentGridId - 1).put("NoSelection", setSel+ "");

								mContainer.setBackgroundResource(R.drawable.selectionimagectrlback);
								Icon.setImageResource(R.drawable.checkmark);
								datacollection.get(pos).put("mChecked", "1");

								if(datacollection.get(pos).get("Rank").equals("1")){
									TextView rankNum = (TextView) mContainer.findViewById(R.id.txtRank);
									rankNum.setVisibility(android.view.View.VISIBLE);
									rankNum.setText(setSel + "");
									datacollection.get(pos).put("selRank", setSel + "");

								}

							}

						}						
					}

				}
				
				// ---------------- Max select is 0 -------------------//

				else{

					// A second MaxSelection field of "0" means no cap at all.
					if(datacollection.get(pos).get("QreReflect").equals("2")){

						OtherPopUp(mContainer, parentGridId,pos,optCode,gd);

					}else{

						
						// A reflect code of "0" means no list is set, so selection goes ahead
						// directly.
						boolean bOk = false;
						if(!sReflectCode.equals("0"))
							bOk = !onReflectClick(sReflectCode, parentGridId,optCode, parent, pos);
						else
							bOk = true;
					
						if(bOk){
							mContainer.setBackgroundResource(R.drawable.selectionimagectrlback);
							Icon.setImageResource(R.drawable.checkmark);

							int temp_setSel = Integer.parseInt(lstParentData.get((int)parentGridId - 1).get("NoSelection"))+1;
							lstParentData.get((int)parentGridId - 1).put("NoSelection",temp_setSel+"");

							datacollection.get(pos).put("mChecked", "1");
						}
						
						// The rank shown is the count after the increment above, so a count of 2
						// becomes 3 and the cell shows 3.
						if(datacollection.get(pos).get("Rank").equals("1")){

							TextView rankNum = (TextView) mContainer.findViewById(R.id.txtRank);							
							int setSel 	=	 Integer.parseInt(lstParentData.get((int)parentGridId - 1).get("NoSelection"));
							rankNum.setVisibility(android.view.View.VISIBLE);
							rankNum.setText(""+setSel );
							datacollection.get(pos).put("selRank", ""+setSel );

						}						

					}
				}
			}

			// ------------------- If the option is "Selected" the it will get Un-Selected ----------------------//

			else
			{

				// Any deselection forgets the single-select memory.
				preViewId = -1;

				datacollection.get(pos).put("mChecked", "0");

						if(datacollection.get(pos).get("QreReflect").equals("2")){

							// The tapped cell is on screen, so getChildAt gives its view.
							RelativeLayout childContainer = (RelativeLayout) gd.getChildAt(pos - parentGridFirstPos);
							TextView txtOthers = (TextView) childContainer.findViewById(R.id.tvimgOthers);

							txtOthers.setText("");
							datacollection.get(pos).put("Others", "");

						}

				mContainer.setBackgroundResource(R.drawable.unselectionimagectrlback);

				Icon.setImageResource(0);

				// One deselected option lowers the question's count by one.
				int temp_setSel = Integer.parseInt(lstParentData.get((int)parentGridId - 1).get("NoSelection"))-1;
				lstParentData.get((int)parentGridId - 1).put("NoSelection",temp_setSel+"");

				if(datacollection.get(pos).get("Rank").equals("1")){

					int firstVisibleCell = gd.getFirstVisiblePosition();			
					int modifyRank 		= Integer.parseInt(datacollection.get(pos).get("selRank"));		

					// Move up the rank of every option ranked after the deselected one
					for(int i = 0; i < datacollection.size(); i++){

						// Visible cells use the on-screen child; others get a view from the
						// adapter's getView with no view to reuse.
						boolean blCellVisible = (i >= firstVisibleCell) & (i <= gd.getLastVisiblePosition());      
						RelativeLayout ImgContainer = blCellVisible ? (RelativeLayout) gd.getChildAt(i - firstVisibleCell) : (RelativeLayout) gd.getAdapter().getView(i, null, gd);
						TextView RankNo = (TextView) ImgContainer.findViewById(R.id.txtRank);

						// Blank and "R" texts are skipped as they are not ranks; removing rank 2
						// from ranks 1, 2, 3 turns 3 into 2 and leaves 1, and the deselected cell
						// itself is cleared after the loop.
						if(!RankNo.getText().equals("") & !RankNo.getText().equals("R")){

							int existingRank = Integer.parseInt(RankNo.getText().toString());
							if(existingRank > modifyRank ){

								datacollection.get(i).put("selRank",(existingRank-1)+"");
								RankNo.setText((existingRank-1)+"");

							}

						}
					}

					TextView rankNum = (TextView) mContainer.findViewById(R.id.txtRank);							

					rankNum.setVisibility(android.view.View.INVISIBLE);
					rankNum.setText("");
					datacollection.get(pos).put("selRank", "");

				}
			}

		}


		//--------------- Function for onReflect click event -------------------// 

		private boolean onReflectClick(String sReflectCode,
				int parentGridId,String optCode,ViewParent parent,int pos){

			RelativeLayout ImgContainer;

			boolean blReflectClicked = false; // Return Value for the onReflectClick function on Reflect Code match

			GridView gd = (GridView) parent;
			int parentGridFirstPos = gd.getFirstVisiblePosition();
			
			// Callers may already pass the part after the comma; "4:7" has no comma, so indexOf
			// gives -1 and the whole string is kept.
			String sCurrentOptions = sReflectCode.substring(sReflectCode.indexOf(",")+1);
			String[] arrOptions = sCurrentOptions.split(":");
			
			// A tapped option found in the list is handled entirely here, and the search stops at
			// the break.
			for(int i = 0; i < arrOptions.length; i++){
				String sTempOpt = arrOptions[i];
				if(sTempOpt.equals(optCode)){
					blReflectClicked = true;
					
					String numSel = lstParentData.get((int)parentGridId - 1).get("NoSelection");
					int ConfirmNumSel = Integer.parseInt(numSel);

					// If anything is already selected in the question, ReflectPopup is called
					// instead of selecting; otherwise this option becomes the only selection.
					if(ConfirmNumSel > 0){

						ReflectPopup(gd, parentGridFirstPos, parentGridId,optCode);
					}
					else{
						boolean blCellVisible = (pos >= parentGridFirstPos) & (pos <= gd.getLastVisiblePosition());      
						ImgContainer = blCellVisible ? (RelativeLayout) gd.getChildAt(pos - parentGridFirstPos) : (RelativeLayout) gd.getAdapter().getView(pos, null, gd);
						TextView tvimgStandard = (TextView) ImgContainer.findViewById(R.id.tvimgStandard);
						TextView tvimgRegional= (TextView) ImgContainer.findViewById(R.id.tvimgRegional);
						ImageView Icon = (ImageView) ImgContainer.findViewById(R.id.imgTick);
						// The question's "logic" and the option code decide, through
						// checkTerminateCondition, the caption colour and whether "TerminateFlag"
						// is "on" or "off".
						boolean status = checkTerminateCondition(lstParentData.get((int) parentGridId - 1).get("logic"), optCode, blReflectClicked);
                        if(status) {
	                        tvimgStandard.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
	                        tvimgRegional.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
							datacollection.get(pos).put("TerminateFlag", "on");
                        } else {
	                        tvimgStandard.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
	                        tvimgRegional.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
							datacollection.get(pos).put("TerminateFlag", "off");
                        }
						Icon.setImageResource(R.drawable.checkmark);      
						ImgContainer.setBackgroundResource(R.drawable.selectionimagectrlback);
						datacollection.get(pos).put("mChecked", "1");
						// Set to 1 because this option is the only one selected at this point.
						lstParentData.get((int)parentGridId - 1).put("NoSelection",  "1");
					}

					break;
				}
			}
			
			// For an option outside the list, every listed option is cleared, so listed and
			// ordinary options are never selected together; the caller then selects the tapped
			// one.
			if(!blReflectClicked){

				int parentGridLastPos = gd.getLastVisiblePosition();

				for(int i=0; i<gd.getAdapter().getCount(); i++){

					boolean  blCellVisible = (i >= parentGridFirstPos) & (i <= parentGridLastPos);      

					ImgContainer = blCellVisible ? (RelativeLayout) gd.getChildAt(i - parentGridFirstPos) : (RelativeLayout) gd.getAdapter().getView(i, null, gd);
					
					TextView tvimgStandard = (TextView) ImgContainer.findViewById(R.id.tvimgStandard);
					TextView tvimgRegional= (TextView) ImgContainer.findViewById(R.id.tvimgRegional);
					ImageView Icon = (ImageView) ImgContainer.findViewById(R.id.imgTick); 

					// Matching uses the tick view's tag as the option code, not the map's "code"
					// entry.
					String opt = Icon.getTag().toString();
					int pos_in_codelist = Arrays.asList(arrOptions).indexOf(opt);
					boolean blInReflectCode = (pos_in_codelist > -1);

					if(blInReflectCode){

						tvimgStandard.setTextColor(mContext	.getResources().getColor(R.color.defaultColor));
						tvimgRegional.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
						
						Icon.setImageResource(0);
						ImgContainer.setBackgroundResource(R.drawable.unselectionimagectrlback);

						// The count is lowered only for options that were actually checked,
						// keeping "NoSelection" equal to the number selected.
						if(datacollection.get(i).get("mChecked").equals("1")){

							int temp_setSel = Integer.parseInt(lstParentData.get((int)parentGridId - 1).get("NoSelection"))-1;
							lstParentData.get((int)parentGridId - 1).put("NoSelection",temp_setSel+"");
						}

						datacollection.get(i).put("mChecked", "0");
                        datacollection.get(i).put("TerminateFlag", "off");
					}

				}
			}

			// True tells the caller the option was handled here and must not be selected again.
			return blReflectClicked;

		}

	}
}
