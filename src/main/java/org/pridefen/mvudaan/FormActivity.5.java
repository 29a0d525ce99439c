/*
 * Asks the user to confirm leaving the form and, on "Yes", closes out the interview. It stops
 * playback and recording and saves every question on the current page. It then writes the success
 * status, end time, time taken, end location and distance from the start location into the shared
 * data row held in ClsDeclaration. Finally it persists the XML file, computes the LOI value
 * (optionally writing the LOI files), and replaces this activity with Thanks.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat") public class FormActivity extends Activity {
    /**
     * Static, so one player is shared by every instance; it is stopped here only if it exists and
     * is playing.
     */
    private static MediaPlayer mVOMPlayer;
    /**
     * Name/value pairs: [i][0] is the field name and [i][1] its value. There are 9 rows for a new
     * interview and 8 in edit mode, which has no row for fieldEndTime1.
     */
    String[][] arrFieldsValues;
    /**
     * Provides distance, saveExistingData, writeDataToXML and writeLanLngInini.
     */
    ClsFunction clsFn;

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
		        String strSuccess = ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldSuccess).item(0).getTextContent().toString();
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
			            startTime = dtformat.parse(ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldStartTime).item(0).getTextContent().toString());

			            String strTmpStartLat = ClsDeclaration.gdataRow.getElementsByTagName("Latitude").item(0).getTextContent().toString();
			            // An empty coordinate becomes "0.0" so parseDouble succeeds, and the zero
			            // later turns off the distance calculation.
			            strTmpStartLat = strTmpStartLat == null ? "" : strTmpStartLat;
			            strTmpStartLat = strTmpStartLat.equals("") ? "0.0" : strTmpStartLat; 
			            
			            Startlat = Double.parseDouble(strTmpStartLat);
			            String strTmpStartLog = ClsDeclaration.gdataRow.getElementsByTagName("Longitude").item(0).getTextContent().toString();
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
			            startTime = dtformat.parse(ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldModifiedStarttime).item(0).getTextContent().toString());

			            String strTmpStartLat = ClsDeclaration.gdataRow.getElementsByTagName("Modified_Latitude").item(0).getTextContent().toString();
			            // Same empty-to-"0.0" handling as the new-interview branch, applied to the
			            // modified start latitude and longitude.
			            strTmpStartLat = strTmpStartLat == null ? "" : strTmpStartLat;
			            strTmpStartLat = strTmpStartLat.equals("") ? "0.0" : strTmpStartLat; 
			            
			            Startlat = Double.parseDouble(strTmpStartLat);
			            String strTmpStartLog = ClsDeclaration.gdataRow.getElementsByTagName("Modified_Longitude").item(0).getTextContent().toString();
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

}
