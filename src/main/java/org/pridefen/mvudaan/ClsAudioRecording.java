/*
 * Records and plays back one audio clip per question, using static arrays indexed by question
 * number minus one that must be allocated before any call. arrRecord[q][0] holds a state code and
 * arrRecord[q][1] holds the file path. Record starts a new recording when the state is "3" or "5",
 * setting "1", and stops it on the next press, setting "3". PlayAudio moves between "3", "4" and
 * "5", and each step sets the tapped button's background to match.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")

public class ClsAudioRecording{
	
	/**
	 * Shared by all instances, with one slot per question.
	 */
	public static RecMicToMp3 arrMRecorder[];
	public static MediaPlayer arrMPlayer[];
	public static String arrRecord[][];
	
	public void Record(View sender, int parId)
	{
		
		String strFilePath;
		
		if(arrRecord[parId-1][0].equals("3") || arrRecord[parId-1][0].equals("5"))
		{
			Date currentTime = Calendar.getInstance().getTime();
			// The file is recordingPath/centre/respId/<project>_<time>_<respId>_<Qname>.mp3.
			SimpleDateFormat dateFormat = new SimpleDateFormat(ClsDeclaration.RectimePattern);
		    String strTime = dateFormat.format(currentTime);
		    
			String strQName = ClsDeclaration.ParentViewCollection.get(parId-1).get("Qname");
			
			String strFname=ClsDeclaration.projectName+"_"+strTime+"_"+ClsDeclaration.respId+"_"+strQName+".mp3";
			// The recording upload and the upload status read recordingPath/centre/respId.
			File fleDir = new File(ClsDeclaration.recordingPath+"/"+ClsDeclaration.gcentreName+"/"+ClsDeclaration.respId);
		    
		    if(!fleDir.exists())
		    {
		    	fleDir.mkdirs();
		    }
		    
		    strFilePath=fleDir+"/"+strFname;

			
			// A new recorder replaces this question's slot. If start throws, the error is printed,
			// yet the state still becomes "1" and the path is stored, so the next press calls
			// stop.
			arrMRecorder[parId-1] = new RecMicToMp3(strFilePath, 8000);
			
			try {
				arrMRecorder[parId-1].start();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			arrRecord[parId-1][0]= "1";
			arrRecord[parId-1][1]= strFilePath;
			
			sender.setBackgroundResource(R.drawable.pause1);
			
			
		}	

		
		else if(arrRecord[parId-1][0].equals("1"))
		{
			
			arrMRecorder[parId-1].stop();
			arrMRecorder[parId-1].stop();
			sender.setBackgroundResource(R.drawable.record);
			
			// State "3" enables playback, and a new recording gets a new time-stamped file name.
			arrRecord[parId-1][0]="3" ;
		}
	
	
	
	}
	
	
	
	/**
	 * "3" or "5" plays the saved file and sets "4", once it has started. "4" pauses and sets "5",
	 * and completion also sets "5". Each play releases the question's previous player.
	 */
	public void PlayAudio(final View sender, final int parId) 
	{
		try
		{


			if(arrRecord[parId-1][0].equals("3") || arrRecord[parId-1][0].equals("5"))
			{
				
				// The question's earlier player is released before a new one is made.
				if(arrMPlayer[parId-1] != null)
					arrMPlayer[parId-1].release();
				arrMPlayer[parId-1] = new MediaPlayer();
		
				String strFilePath=arrRecord[parId-1][1];
				
		
				arrMPlayer[parId-1].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer arg0) {
						
						
						sender.setBackgroundResource(R.drawable.play);
						arrRecord[parId-1][0]="5" ;
					}
		       
				});
		
		    	arrMPlayer[parId-1].reset();	    
		    
		    	// prepare runs synchronously, and a missing or unreadable file throws into the
		    	// catch below, which leaves the state unchanged.
		    	arrMPlayer[parId-1].setDataSource(strFilePath);
		    	arrMPlayer[parId-1].prepare();
		    	arrMPlayer[parId-1].start();
		    	arrRecord[parId-1][0]="4";
		    	sender.setBackgroundResource(R.drawable.stop);
			}
			else if(arrRecord[parId-1][0].equals("4"))
			{
		
		
				// Pause keeps the position, but the next press sees "5" and builds a new player,
				// so playback starts from the beginning.
				arrMPlayer[parId-1].pause();
				arrRecord[parId-1][0]="5" ;
				sender.setBackgroundResource(R.drawable.play);
			}
			
		}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	    	
	}

		
}
