/*
 * Closes a survey interview once routing reaches its final page. getPageIndexes finds the routing
 * rows that share the current page's route ID. When the start index is the last routing row, it
 * runs the wrap-up: it raises quota counts in the quota XML and rotation counters in the settings
 * ini, and recreates the respondent's text file. It then stamps success, end time, duration and
 * end location into the current data row and writes the data document to disk. All shared state
 * lives in static ClsDeclaration fields, which must already hold the routing table, data row and
 * file paths.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity{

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
					
                    intStartDateVal=sdfs.parse(ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldStartTime).item(0).getTextContent().toString());
    				String strlati1=ClsDeclaration.gdataRow.getElementsByTagName("Latitude").item(0).getTextContent().toString();
    				strlati1=(strlati1==null?"":strlati1);
        			// An empty coordinate becomes 0.0, which turns off the distance calculation
        			// below.
        			strlati1=(strlati1.equals("")?"0.0":strlati1);
        			lati1 =Double.parseDouble(strlati1);	
    				String strlngi1=ClsDeclaration.gdataRow.getElementsByTagName("Longitude").item(0).getTextContent().toString();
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
	  	        	
	  	                intStartDateVal=sdfs.parse(ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldModifiedStarttime).item(0).getTextContent().toString());
	    				String strlati1=ClsDeclaration.gdataRow.getElementsByTagName("Modified_Latitude").item(0).getTextContent().toString();
	    				strlati1=(strlati1==null?"":strlati1);
	        			strlati1=(strlati1.equals("")?"0.0":strlati1);
	        			lati1 =Double.parseDouble(strlati1);	
	    				String strlngi1=ClsDeclaration.gdataRow.getElementsByTagName("Modified_Longitude").item(0).getTextContent().toString();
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
}
