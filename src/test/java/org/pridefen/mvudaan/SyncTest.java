/*
 * Runs interviews through InterviewTest's helpers on a registered device, then synchronizes their
 * files from the home screen and checks what reaches the servers. Setup and teardown are
 * InterviewTest's own, so this class uses its database, FTP folder and mail server through the
 * device that InterviewTest keeps. The first test uploads the data file, repeats the upload, and
 * tries once more with FTP down. The second test adds the recordings, the QC capture, screenshots
 * and a photo, then checks the upload status screen, its mail, and a repeat of the media sync.
 */
package org.pridefen.mvudaan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.pridefen.mvudaan.InterviewTest.answer;
import static org.pridefen.mvudaan.InterviewTest.follow;
import static org.pridefen.mvudaan.InterviewTest.idle;
import static org.pridefen.mvudaan.InterviewTest.next;
import static org.pridefen.mvudaan.InterviewTest.recorder;
import static org.pridefen.mvudaan.InterviewTest.saved;
import static org.pridefen.mvudaan.InterviewTest.stopped;
import static org.pridefen.mvudaan.InterviewTest.yes;
import static org.pridefen.mvudaan.SplashNewTest.message;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridefen.host.AppHost;
import org.pridefen.stubs.ftp.FtpServerStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/**
 * The home screen's Synch on a registered device, after an interview: the day's data file, then
 * the recordings, QC files, screenshots and photos (each upload's OK starts the next), against the
 * FTP and SQL Server stand-ins and the survey server's import; then the upload status screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SyncTest {

	/**
	 * One InterviewTest instance supplies the device, its servers and the interview helpers; its
	 * db and ftp are copied out after its setup runs.
	 */
	InterviewTest interview = new InterviewTest();
	String db;
	File ftp;

	@Before
	public void registeredDevice() throws Exception {
		interview.registeredDevice();
		db = interview.device.db;
		ftp = interview.device.ftp;
		AppHost.sql(db, "insert into SwUpdate values ('1.0', 0, 0)"); // each kind of file synched on its own
	}

	@After
	public void stopServers() {
		interview.stopServers();
	}

	/** The home screen's Synch menu, the kind of files chosen, OK. */
	static SplashNew synch(int kind) {
		// Opens a new home screen and idles so its start-up work ends, then picks drawer position
		// 1. In the choice dialog, the radio button given by kind is clicked before OK, and the
		// final idle runs whatever OK posted.
		SplashNew home = Robolectric.buildActivity(SplashNew.class).setup().get();
		idle();
		((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 1, 0);
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(kind).performClick();
		choice.findViewById(R.id.btnOK).performClick();
		idle();
		return home;
	}

	/** Synch Data: the list of the centre's data files. */
	static SynchActivity synchData() throws Exception {
		// The activity that follow returns is cast to SynchActivity, the list of data files.
		return (SynchActivity) follow(synch(R.id.rdData));
	}

	/** The upload's message, answered OK. */
	static String uploaded() {
		// The message is read before yes answers it, because answering OK starts the next upload,
		// whose message would then be the latest.
		String said = message();
		yes();
		return said;
	}

	/**
	 * The values bind, in order, to the statement's ? marks as strings.
	 */
	String sql(String query, String... values) throws Exception {
		return AppHost.sql(db, query, values);
	}

	@Test
	public void dataSyncSendsTheDayFileOnceWithItsRow() throws Exception {
		// One page is answered, then the interview is exited, leaving an unfinished interview that
		// the list counts as unsuccessful.
		FormActivity form = InterviewTest.start();
		InterviewTest.answerAndNext(form);
		InterviewTest.exit(form);
		File data = new File(((CAPIStructure) RuntimeEnvironment.getApplication()).getXMLFileName());
		String resp = saved("Respondent_Id");

		SynchActivity screen = synchData();
		ListView list = (ListView) screen.findViewById(R.id.lstSynchFiles);
		SynchFileDetails row = (SynchFileDetails) list.getAdapter().getItem(0);
		// The first row is the new file: not synched, with 0 successful and 1 unsuccessful
		// interview, and checked for upload from the start.
		assertEquals("Not synched " + resp + " 0 1 true", row.getFileStatus() + " " + row.getsRespID() + " "
				+ row.getsSuccessCount() + " " + row.getsUnsuccessCount() + " " + row.getIsFileSelected());
		screen.findViewById(R.id.btnSynchUpload).performClick();
		idle();
		assertEquals("Uploaded Data Files: 5", message());
		String remote = "MediaFiles/Udaan/SendDataFiles/101/Mumbai/";
		// The server copy matches the local data file byte for byte, and it sits under the device
		// id and the centre.
		assertArrayEquals(Files.readAllBytes(data.toPath()), Files.readAllBytes(new File(ftp, remote + data.getName()).toPath()));
		// The file's row joins centre, device, path and the counts 0 successful, 1 unsuccessful
		// and 1 total with |.
		assertEquals("Mumbai|101|" + remote + "|0|1|1", sql("select concat(CenterName, '|', UploadDevice, '|', Path, '|', Successful,"
				+ " '|', UnSuccessful, '|', Total) from Udaan_SendRecordDetails where FileName = ?", data.getName()));
		// The item is read again because the upload changed its state: synched, progress 100, and
		// no longer checked.
		row = (SynchFileDetails) list.getAdapter().getItem(0);
		assertEquals("Synched 100 false", row.getFileStatus() + " " + row.getProgress() + " " + row.getIsFileSelected());

		// a second sync of the same file, checked again, sends nothing
		list.getAdapter().getView(0, null, list).performClick();
		// Clicking a fresh view of row 0 checks the file again, since the upload left it
		// unchecked; the upload then finds the file already sent.
		screen.findViewById(R.id.btnSynchUpload).performClick();
		idle();
		assertEquals("Data Files are Already Uploaded.", message());
		assertEquals("5", sql("select count(*) from Udaan_SendRecordDetails"));

		// with the FTP server out of reach, the upload says that it failed
		FtpServerStandIn.stop();
		// The file is checked again and sent while no FTP server is running.
		list.getAdapter().getView(0, null, list).performClick();
		screen.findViewById(R.id.btnSynchUpload).performClick();
		idle();
		assertEquals("Uploading failed. Please try again.", message());
	}

	/**
	 * Q4's recording (its record and play buttons), Q11's QC recording, Q5's QC capture (its
	 * recording and screenshot), a screenshot and Q22's photo go up once each with their rows once the data is synched; the
	 * status screen then shows the respondent synced with the recordings uploaded, and mails it.
	 */
	@Test
	public void anInterviewsMediaAreSynchedOnceWithTheirRowsAndTheStatusShowsAndMailsThem() throws Exception {
		Activity screen = InterviewTest.start();
		String resp = saved("Respondent_Id");
		// Pages are answered until the routing reaches Q4.
		while (!InterviewTest.page().equals("Q4")) {
			answer(screen);
			screen = next(screen);
		}
		List<ImageButton> buttons = Survey.views(screen.findViewById(R.id.parentLayout), ImageButton.class);
		// On Q4, the first two image buttons under the page layout, in layout order, are record
		// and play.
		ImageButton record = buttons.get(0), play = buttons.get(1);
		record.performClick();
		// Start and stop are kept apart in real time.
		Thread.sleep(300);
		record.performClick();
		File folder = new File(ClsDeclaration.recordingPath + "/Mumbai/" + resp);
		// The recording sits under recordingPath, the centre and the respondent, and its name ends
		// in _<respondent>_Q4.mp3.
		File recording = folder.listFiles((dir, name) -> name.endsWith("_" + resp + "_Q4.mp3"))[0];
		play.performClick(); // a file the player can't open yet: the button stays play
		// playable adds up the MP3 frame lengths and registers that duration with the media player
		// shadow; a positive total means the file holds at least one frame.
		assertTrue(Survey.playable(recording.getPath()) > 0);
		play.performClick();
		// Play now succeeds, and the button shows the stop drawable.
		assertEquals(R.drawable.stop, shadowOf(play.getBackground()).getCreatedFromResId());
		// The first player is kept so its state can be checked after the pause and the replay.
		MediaPlayer first = ClsAudioRecording.arrMPlayer[0];
		play.performClick(); // pause, then play again with a new player
		play.performClick();
		assertEquals(R.drawable.stop, shadowOf(play.getBackground()).getCreatedFromResId());
		// END is the state a released player ends in.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		((ViewGroup) screen.getActionBar().getCustomView()).getChildAt(0).performClick(); // the screenshot button
		answer(screen);
		screen = next(screen);
		ServiceController<RecorderService> capture = recorder(screen); // Q5's
		// Real time passes while Q5's capture runs, before the page is answered and left.
		Thread.sleep(300);
		answer(screen);
		screen = next(screen);
		stopped(screen, capture);
		// The loop stops after at most 30 more pages, so a routing loop cannot keep it running.
		for (int n = 0; n < 30 && !(screen instanceof Thanks); n++) {
			answer(screen);
			screen = next(screen);
		}
		// Q4_Record in the data row holds the recording's file name.
		assertEquals(recording.getName(), saved("Q4_Record"));
		// The QC capture is the first file in the screen-capture folder for this centre and
		// respondent.
		File qc = new File(ClsDeclaration.ScreenCapDirectory + "Mumbai/" + resp).listFiles()[0];

		// The data is uploaded, and its message answered, before the media sync starts.
		synchData().findViewById(R.id.btnSynchUpload).performClick();
		idle();
		assertEquals("Uploaded Data Files: 5", uploaded());
		// One recording sync runs a chain of four uploads. Each uploaded call reads one message,
		// and its OK starts the next upload, so the messages come in the order recordings, QC,
		// screenshots, photos.
		synch(R.id.rdRecording);
		assertEquals("Uploaded Recording Files: 2", uploaded());
		assertEquals("Uploaded QC Files: 1", uploaded());
		assertEquals("Uploaded ScreenShot Image Files: 2", uploaded());
		assertEquals("Uploaded Photo Image Files: 2", uploaded());

		String media = "MediaFiles/Udaan/", audio = media + "AudioFiles/Mumbai/" + resp + "/";
		assertArrayEquals(Files.readAllBytes(recording.toPath()), Files.readAllBytes(new File(ftp, audio + recording.getName()).toPath()));
		// Two audio files arrived for this respondent: Q4's and Q11's.
		assertEquals(2, new File(ftp, audio).list().length);
		// string_agg orders by Tag as text, so Q11 comes before Q4, because "1" sorts before "4".
		// Each part is tag, respondent name and status 1, joined with |.
		assertEquals("Q11|Meena Das|1;Q4|Meena Das|1;", sql("select string_agg(concat(Tag, '|', Respondent_Name, '|', InterviewStatus,"
				+ " ';'), '') within group (order by Tag) from Udaan_ImageAndAudioData where AudioPath like ? and Auto_Resp_Id ="
				+ " (select Auto_resp_id from Udaan_Master where Respondent_ID = ?)", audio + "%", resp));
		// Two screenshot files arrived for this respondent.
		assertEquals(2, new File(ftp, media + "ScreenCaptFiles/Mumbai/" + resp).list().length);
		assertArrayEquals(Files.readAllBytes(qc.toPath()), Files.readAllBytes(new File(ftp, media + "QCFiles/Mumbai/" + resp + "/" + qc.getName()).toPath()));
		// The only QC row names the respondent and Q5.
		assertEquals(resp + "|Q5", sql("select concat(RespId, '|', Tag) from Udaan_QCFileDetails"));
		// The photo row's file name and time match what the data row saved for Q22.
		assertEquals(saved("Q22") + " " + saved("Q22_DateTime"), sql("select concat(FileName, ' ', ImageDateTime)"
				+ " from Udaan_PhotoCaptDetails where RespId = ? and Tag = 'Q22'", resp));

		OfflineRespDtlsActivity status = Robolectric.buildActivity(OfflineRespDtlsActivity.class).setup().get();
		// Each button press is followed by two seconds of main-looper time, so the screen's posted
		// work finishes before the next press.
		for (int button : new int[] { R.id.view, R.id.btnViewData }) {
			status.findViewById(button).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		// One respondent counts as successfully synced.
		assertEquals("1", ((TextView) status.findViewById(R.id.SuccSync)).getText().toString());
		ViewGroup table = (ViewGroup) status.findViewById(R.id.OfflineParent);
		// The table's texts are joined with a | after each, and today is formatted as dd-MMM-yyyy.
		// The pattern, with (?s) so that . also matches line breaks, looks at the end for the
		// respondent id, the name, one more field, Successful, and two of today's date-times.
		String texts = "", day = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
		for (int i = 0; i < table.getChildCount(); i++)
			texts += ((TextView) table.getChildAt(i)).getText() + "|";
		// recordings uploaded on, interview synchronized on
		assertTrue(texts, texts.matches("(?s).*\\|" + resp + "\\|Meena Das\\|[^|]+\\|Successful\\|" + day + " [^|]+\\|" + day + " [^|]+\\|"));
		// The status mail goes to a recipient at example.org with a subject set; its body is later
		// picked out by that domain.
		status.findViewById(R.id.btnMail).performClick();
		Dialog mail = ShadowDialog.getLatestDialog();
		((EditText) mail.findViewById(R.id.editToId)).setText("boss@example.org");
		((EditText) mail.findViewById(R.id.editSubject)).setText("Status Mumbai");
		mail.findViewById(R.id.btnUploadMailSend).performClick();
		assertTrue(interview.device.smtp.waitForIncomingEmail(10000, 4)); // after the registration's two
		String body = GreenMailUtil.getBody(interview.device.smtp.getReceivedMessagesForDomain("example.org")[0]);
		// The respondent id appears inside a th cell of the mail's HTML body.
		assertTrue(body, body.contains(">" + resp + "</th>"));

		// again: everything is on the server already
		synch(R.id.rdRecording);
		// The repeat reports each kind as already uploaded, in the same chained order.
		assertEquals("Recording Files are Already Uploaded.", uploaded());
		assertEquals("QC Files are Already Uploaded.", uploaded());
		assertEquals("ScreenShot Image Files are Already Uploaded.", uploaded());
		// After the repeated sync, Udaan_ImageAndAudioData holds 4 rows in all.
		assertEquals("4", sql("select count(*) from Udaan_ImageAndAudioData"));
	}
}
