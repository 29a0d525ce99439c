package org.pridefen.mvudaan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridefen.stubs.ftp.FtpServerStandIn;
import org.pridefen.stubs.ftp.SurveyServerImport;
import org.pridefen.stubs.sqlserver.SqlServerStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The menu's Synch: data files (SynchActivity, ClsUploadRecords), then recordings, QC files,
 * screenshots and photos (ClsUploadFils and the uploads each one's OK starts), against the FTP
 * and SQL Server stand-ins, on files made as the app makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	static final String RESP = "10111001";
	File ftpRoot, pd;
	ClsSQLConnection sql = new ClsSQLConnection();

	@Before
	public void deviceAndServers() throws Exception {
		SqlServerStandIn.register();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ClsSQLConnection.serverName = "127.0.0.1";
		ClsSQLConnection.dbName = "sync_test";
		ClsSQLConnection.Uname = "db_user";
		ClsSQLConnection.Pwd = "secret";
		sql.connection("127.0.0.1", "sync_test", "db_user", "secret");
		for (String t : new String[] { "SendRecordDetails", "ImageAndAudioData", "PhotoCaptDetails", "QCFileDetails", "Master", "TBL4",
				"recordingDetails" }) {
			sql.executeNonQuery("drop table if exists Udaan_" + t);
		}
		ftpRoot = Files.createTempDirectory("ftp").toFile();
		FtpServerStandIn.start(ftpRoot, new SurveyServerImport("127.0.0.1", "sync_test", "db_user", "secret"), "vo_user", "vo_pwd",
				"rec_user", "rec_pwd");
		ClsDeclaration.FTPVOPath = ClsDeclaration.FTPRecPath = "127.0.0.1";
		ClsDeclaration.FTPVOUName = "vo_user";
		ClsDeclaration.FTPVOPwd = "vo_pwd";
		ClsDeclaration.FTPRecUName = "rec_user";
		ClsDeclaration.FTPRecPwd = "rec_pwd";
		ClsDeclaration.SynchSQLTableName = "Udaan";
		ClsDeclaration.gcentreName = "Delhi";
		ClsDeclaration.gdeviceId = "101";
		ClsDeclaration.respId = RESP;
		pd = new File(Environment.getExternalStorageDirectory(), "Udaan");
		ClsDeclaration.projectDirectory = pd + "/";
		ClsDeclaration.recordingPath = pd + "/Udaan_SoundRecord_Files/";
		ClsDeclaration.ScreenShotDirectory = pd + "/ScreenShots/";
		ClsDeclaration.ScreenCapDirectory = pd + "/ScreenCap/";
		ClsDeclaration.QCTagDtlsPath = pd + "/Udaan_TagDetails_2018.xml";
	}

	@After
	public void stopFtp() {
		FtpServerStandIn.stop();
	}

	String latestAlert() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	String rows(String query) throws Exception {
		ResultSet rs = sql.executeQuery(query);
		String text = "";
		while (rs.next()) {
			for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
				text += (c > 1 ? "|" : "") + rs.getString(c);
			}
			text += ";";
		}
		return text;
	}

	/** The day's data file with the respondent's row of these fields, and Synch's list of it. */
	SynchActivity dayFile(File data, String fields) throws Exception {
		data.getParentFile().mkdirs();
		Files.write(data.toPath(), ("<NewDataSet><Udaan id=\"Udaan_" + RESP + "\"><Respondent_Id>" + RESP
				+ "</Respondent_Id><Respondent_name>Asha</Respondent_name><UniqueRespId>U1</UniqueRespId><Successful>1</Successful>"
				+ fields + "</Udaan></NewDataSet>").getBytes());
		Files.write(new File(pd, "Udaan_Setting.ini").toPath(), "Centre=Delhi\n".getBytes());
		return Robolectric.buildActivity(SynchActivity.class).setup().get();
	}

	@Test
	public void dataSyncSendsTheCheckedDayFileOnceWithItsRow() throws Exception {
		File data = new File(pd, "Data/Delhi/Udaan_20240105_101_DEL.xml");
		SynchActivity screen = dayFile(data, "");
		ListView list = (ListView) screen.findViewById(R.id.lstSynchFiles);
		SynchFileDetails row = (SynchFileDetails) list.getAdapter().getItem(0);
		assertEquals("20240105_101_DEL Not synched " + RESP + " 1 true", row.getFileName() + " " + row.getFileStatus() + " "
				+ row.getsRespID() + " " + row.getsSuccessCount() + " " + row.getIsFileSelected());

		screen.findViewById(R.id.btnSynchUpload).performClick();
		assertEquals("Uploaded Data Files: 2", latestAlert());
		String remote = "MediaFiles/Udaan/SendDataFiles/101/Delhi/";
		assertArrayEquals(Files.readAllBytes(data.toPath()), Files.readAllBytes(new File(ftpRoot, remote + data.getName()).toPath()));
		assertTrue(new File(ftpRoot, remote + "Udaan_Setting.ini").isFile());
		assertEquals("Delhi|101|" + remote + "|1|0|1;",
				rows("select CenterName, UploadDevice, Path, Successful, UnSuccessful, Total from Udaan_SendRecordDetails where FileName = '"
						+ data.getName() + "'"));
		row = (SynchFileDetails) list.getAdapter().getItem(0);
		assertEquals("Synched 100 false", row.getFileStatus() + " " + row.getProgress() + " " + row.getIsFileSelected());

		// a second sync of the same file, checked again, sends nothing
		list.getAdapter().getView(0, null, list).performClick();
		screen.findViewById(R.id.btnSynchUpload).performClick();
		assertEquals("Data Files are Already Uploaded.", latestAlert());
		assertEquals("2;", rows("select count(*) from Udaan_SendRecordDetails"));
	}

	@Test
	public void mediaUploadsChainAndSendTheRespondentsFilesOnce() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File photo = new File(pd, "ImageCapture/Delhi/" + RESP + "/Udaan_202401051030_" + RESP + "_Del_Q5.jpg");
		// a question recording and a QC recording, the respondent's text file, a QC screenshot
		HashMap<String, String> question = new HashMap<String, String>();
		question.put("Qname", "Q1");
		ClsDeclaration.ParentViewCollection = new ArrayList<HashMap<String, String>>();
		ClsDeclaration.ParentViewCollection.add(question);
		ClsAudioRecording.arrRecord = new String[][] { { "3", null } };
		ClsAudioRecording.arrMRecorder = new RecMicToMp3[1];
		ClsAudioRecording.arrMPlayer = new MediaPlayer[1];
		new ClsAudioRecording().Record(new View(activity), 1);
		ClsFunction.onStartRecordingQuestionWise(RESP, "Q2");
		Thread.sleep(300);
		new ClsAudioRecording().Record(new View(activity), 1);
		ClsFunction.StopRecordingQuestionWise();
		ClsDeclaration.uniqRespId = "U1";
		ClsDeclaration.respName = "Asha";
		ClsDeclaration.interviewerName = "Ravi";
		ClsDeclaration.langCodeSel = "01";
		ClsFunction.createTextFile(RESP, "1");
		ClsDeclaration.mDisplQname = "Q1";
		ClsDeclaration.pgno = 1;
		new ClsFunction().onScreenClick(activity, "FormActivity");
		File qc = new File(pd, "ScreenCap/Delhi/" + RESP + "/Udaan_20240105103000_" + RESP + "_Q1.mp4");
		for (File f : new File[] { qc, photo, new File(photo.getPath().replace(".jpg", ".tmb.jpg")) }) {
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), "jpeg".getBytes());
		}

		new ClsUploadFils(activity);
		assertEquals("Please upload the data first.", latestAlert());
		// the data synched first: the server takes the respondent and the photo's capture details in
		dayFile(new File(pd, "Data/Delhi/Udaan_20240105_101_DEL.xml"), "<Q5_Capture>1</Q5_Capture><Q5>" + photo.getName() + "</Q5><Q5_DateTime>05-01-2024"
				+ " 10:30</Q5_DateTime><Q5_Lat>19.07</Q5_Lat><Q5_Lng>72.87</Q5_Lng><Q5_Addrs>Delhi</Q5_Addrs><Q5_Size>4 KB</Q5_Size>")
				.findViewById(R.id.btnSynchUpload).performClick();
		assertEquals("Uploaded Data Files: 2", latestAlert());

		new ClsUploadFils(activity);
		assertEquals("Uploaded Recording Files: 2", latestAlert());
		ok();
		assertEquals("Uploaded QC Files: 1", latestAlert());
		ok();
		assertEquals("Uploaded ScreenShot Image Files: 1", latestAlert());
		ok();
		assertEquals("Uploaded Photo Image Files: 2", latestAlert());
		ok();

		String media = "MediaFiles/Udaan/";
		String audio = media + "AudioFiles/Delhi/" + RESP + "/";
		String[] recordings = new File(ftpRoot, audio).list();
		assertEquals(2, recordings.length);
		assertEquals("1|Q1|Asha|U1|1;1|Q2|Asha|U1|1;", rows("select Auto_Resp_Id, Tag, Respondent_Name, UniqRespID, InterviewStatus"
				+ " from Udaan_ImageAndAudioData where AudioPath like '" + audio + "%' order by Tag"));
		String shot = rows("select ImagePath, Tag from Udaan_ImageAndAudioData where ImagePath like '" + media + "ScreenCaptFiles/Delhi/"
				+ RESP + "/Udaan_%_" + RESP + "_QCS_Q1_1.jpg'");
		assertTrue(shot, shot.endsWith("|Q1;") && new File(ftpRoot, shot.split("\\|")[0]).isFile());
		assertTrue(new File(ftpRoot, media + "QCFiles/Delhi/" + RESP + "/" + qc.getName()).isFile());
		assertEquals(RESP + "|Q1;", rows("select RespId, Tag from Udaan_QCFileDetails"));
		assertTrue(new File(ftpRoot, media + "PhotoCaptFiles/Delhi/" + RESP + "/Udaan_202401051030_" + RESP + "_Del_Q5.tmb.jpg").isFile());
		assertEquals(RESP + "|Q5|" + photo.getName() + "|05-01-2024 10:30|19.07|Delhi;",
				rows("select RespId, Tag, FileName, ImageDateTime, ImageLat, ImageAdd from Udaan_PhotoCaptDetails"));

		// run again: everything is on the server already
		new ClsUploadFils(activity);
		assertEquals("Recording Files are Already Uploaded.", latestAlert());
		ok();
		assertEquals("QC Files are Already Uploaded.", latestAlert());
		ok();
		assertEquals("ScreenShot Image Files are Already Uploaded.", latestAlert());
		assertEquals("3;", rows("select count(*) from Udaan_ImageAndAudioData"));
	}
}
