package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Quality-control recording of a page whose routing QC column asks for video ("3"). A plain
 * Service cannot record the screen (that needs MediaProjection and the user's consent), so it
 * records the microphone as MP3 while recordingStatus is true. ClsBaseDesign.createVideo starts
 * it with the QC tag (the page's display name) in the extra "tag"; FormActivity stops it when the
 * page is left. The file is the QC capture that ClsUploadQCFiles uploads:
 * ScreenCapDirectory/centre/respId/project_yyyyMMddHHmmss_respId_Vid_tag.mp3 (the upload takes the
 * tag from between the last "_" and the last ".").
 */
@SuppressLint("SimpleDateFormat")
public class RecorderService extends Service {

	public static boolean recordingStatus = false;
	RecMicToMp3 mRecorder;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// One recording per page: a second QC form on the same page joins the running one.
		if (!recordingStatus) {
			File fleDir = new File(ClsDeclaration.ScreenCapDirectory + ClsDeclaration.gcentreName + "/" + ClsDeclaration.respId);
			fleDir.mkdirs();
			String strTime = new SimpleDateFormat(ClsDeclaration.RectimePattern).format(new Date());
			mRecorder = new RecMicToMp3(fleDir + "/" + ClsDeclaration.projectName + "_" + strTime + "_"
					+ ClsDeclaration.respId + "_Vid_" + intent.getStringExtra("tag") + ".mp3", 8000);
			try {
				mRecorder.start();
				recordingStatus = true;
			} catch (Exception e) {
				e.printStackTrace();
				stopSelf();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mRecorder != null)
			mRecorder.stop();
		recordingStatus = false;
		super.onDestroy();
	}
}
