package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridefen.stubs.ftp.FtpServerStandIn;
import org.pridefen.stubs.ftp.SurveyServerImport;
import org.pridefen.stubs.mail.SmtpServerStandIn;
import org.pridefen.stubs.sqlserver.SqlServerStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

/**
 * Synch Status: each interview of the centre's data files, successful or not, synced or not
 * (the server's tables), its recordings uploaded or not; the status mail.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OfflineRespDtlsActivityTest {

	/**
	 * The same id appears in the data file, the recording folder and the mp3 name, and the tests
	 * match on it.
	 */
	static final String RESP = "10111001";
	ClsSQLConnection sql = new ClsSQLConnection();
	File pd, ftpRoot;

	@Before
	public void aDayOfInterviews() throws Exception {
		SqlServerStandIn.register();
		// Runs AsyncTask background work on the calling thread, so its results are in place once
		// the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ClsSQLConnection.serverName = "127.0.0.1";
		ClsSQLConnection.dbName = "status_test";
		ClsSQLConnection.Uname = "db_user";
		ClsSQLConnection.Pwd = "secret";
		sql.connection("127.0.0.1", "status_test", "db_user", "secret");
		// Drops leftover tables so rows from an earlier test never count as already synced; only
		// Udaan_2017Jan is recreated here.
		for (String t : new String[] { "TBL4", "Master", "recordingDetails", "SendRecordDetails", "ImageAndAudioData", "2017Jan" }) {
			sql.executeNonQuery("drop table if exists Udaan_" + t);
		}
		sql.executeNonQuery("create table Udaan_2017Jan (respondent_id nvarchar(20), tag nvarchar(20))");
		ftpRoot = Files.createTempDirectory("ftp").toFile();
		// The import writes to the same database the screen queries, so an upload is what turns an
		// interview into "synced".
		FtpServerStandIn.start(ftpRoot, new SurveyServerImport("127.0.0.1", "status_test", "db_user", "secret"), "ftp_user", "ftp_pwd");
		// Chained assignments: recordings and voice-over share one host and one login.
		ClsDeclaration.FTPVOPath = ClsDeclaration.FTPRecPath = "127.0.0.1";
		ClsDeclaration.FTPVOUName = ClsDeclaration.FTPRecUName = "ftp_user";
		ClsDeclaration.FTPVOPwd = ClsDeclaration.FTPRecPwd = "ftp_pwd";
		ClsDeclaration.SynchSQLTableName = "Udaan";
		ClsDeclaration.gcentreName = "Delhi";
		pd = new File(Environment.getExternalStorageDirectory(), "Udaan");
		ClsDeclaration.projectDirectory = pd + "/";
		ClsDeclaration.recordingPath = pd + "/Udaan_SoundRecord_Files/";
		ClsDeclaration.CalenderTXT = "UdaanFiles/Udaan_Calender2017.txt";
		ClsDeclaration.gdeviceId = "101";
		dataFile(new File(pd, "Data/Delhi/Udaan_20240105_101_DEL.xml"));
		File rec = new File(pd, "Udaan_SoundRecord_Files/Delhi/" + RESP);
		rec.mkdirs();
		// The folder holds one mp3 and one txt file, and the sync test expects the upload alert to
		// report one recording.
		new File(rec, "Udaan_20240105103100_" + RESP + "_Q1.mp3").createNewFile();
		new File(rec, "U1_Asha_Ravi_01_1.txt").createNewFile();
	}

	@After
	public void stopFtp() {
		FtpServerStandIn.stop();
	}

	void dataFile(File f) throws Exception {
		f.getParentFile().mkdirs();
		// One respondent row with Successful 1, whose start time appears verbatim in the record
		// table.
		Files.write(f.toPath(), ("<NewDataSet><Udaan id=\"Udaan_" + RESP + "\"><Respondent_Id>" + RESP + "</Respondent_Id><Respondent_name>Asha"
				+ "</Respondent_name><UniqueRespId>U1</UniqueRespId><Start_Time>05-Jan-2024 10:30:00 AM</Start_Time><Successful>1</Successful><Successful_Text>Successful"
				+ "</Successful_Text></Udaan></NewDataSet>").getBytes());
	}

	OfflineRespDtlsActivity open() {
		OfflineRespDtlsActivity screen = Robolectric.buildActivity(OfflineRespDtlsActivity.class).setup().get();
		// Runs the work the activity posted during startup before a test touches it.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Clicks a button that works after a second, then gives the texts of the record table. */
	String click(OfflineRespDtlsActivity screen, int button) {
		screen.findViewById(button).performClick();
		// Advancing the clock two seconds lets the button's one-second delayed work run. Each
		// child's text is then followed by "|", so the result always ends with "|".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ViewGroup table = (ViewGroup) screen.findViewById(R.id.OfflineParent);
		String texts = "";
		for (int i = 0; i < table.getChildCount(); i++) {
			texts += ((TextView) table.getChildAt(i)).getText() + "|";
		}
		return texts;
	}

	/**
	 * Selects every position whose item equals the text, so the last match wins; with no match the
	 * selection stays as it was.
	 */
	static void choose(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(item)) {
				spinner.setSelection(i);
			}
		}
		// Idling delivers onItemSelected, which refreshes dependent views such as the week
		// spinner.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anInterviewIsNotSyncedUntilTheServerHasItThenSyncedWithItsRecordings() throws Exception {
		OfflineRespDtlsActivity screen = open();
		// Before any upload, the last two columns read Not Uploaded and Not Sync.
		assertTrue(click(screen, R.id.btnViewData).endsWith("|" + RESP + "|Asha|05-Jan-2024 10:30:00 AM|Successful|Not Uploaded|Not Sync|"));

		// Synch: the data file, then the recordings; the server takes both in
		Robolectric.buildActivity(SynchActivity.class).setup().get().findViewById(R.id.btnSynchUpload).performClick();
		new ClsUploadFils(screen);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Uploaded Recording Files: 1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(screen, R.id.view);
		// After the upload, the labels show 1 successful synced, 0 successful not synced, and 1 in
		// total.
		assertEquals("1 0 1", ((TextView) screen.findViewById(R.id.SuccSync)).getText() + " "
				+ ((TextView) screen.findViewById(R.id.SucNotSync)).getText() + " " + ((TextView) screen.findViewById(R.id.Synctotal)).getText());
		// The date is formatted with the default locale, the same way the screen shows today's
		// upload and sync time.
		String day = new java.text.SimpleDateFormat("dd-MMM-yyyy").format(new java.util.Date());
		String texts = click(screen, R.id.btnViewData);
		// (?s) lets the dot cross newlines. The last two columns must each start with today's date
		// followed by a time.
		assertTrue(texts, texts.matches("(?s).*\\|Successful\\|" + day + " [^|]+\\|" + day + " [^|]+\\|"));
	}

	@Test
	public void viewDataWithNoInterviewYetAsksForACentre() throws Exception {
		// The folder can only be deleted once it is empty, which leaves no Delhi data for View
		// Data to show.
		new File(pd, "Data/Delhi/Udaan_20240105_101_DEL.xml").delete();
		new File(pd, "Data/Delhi").delete();
		OfflineRespDtlsActivity screen = open();
		screen.findViewById(R.id.btnViewData).performClick();
		assertEquals("Please Select Proper Center.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aCentreWithWeekFoldersIsViewedByCalendarWeek() throws Exception {
		dataFile(new File(pd, "Data/Pune/WEEK03/Udaan_20170118_101_PUN.xml"));
		// The data file's date falls in January 2017, so an EndRec row for RESP in Udaan_2017Jan
		// marks it synced.
		sql.executeNonQuery("insert into Udaan_2017Jan values ('" + RESP + "', 'EndRec')");
		OfflineRespDtlsActivity screen = open();
		Spinner centres = (Spinner) screen.findViewById(R.id.spiCenter);
		choose(centres, "Pune");
		Spinner weeks = (Spinner) screen.findViewById(R.id.spiWeek);
		// Pune's WEEK03 folder gives a week spinner of three items, with "03" at position 2.
		assertEquals("3 03", weeks.getCount() + " " + weeks.getItemAtPosition(2));
		weeks.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		click(screen, R.id.view);
		assertEquals("1", ((TextView) screen.findViewById(R.id.SuccSync)).getText());

		// Delhi has no week folders: its files are viewed without a week
		choose(centres, "Delhi");
		assertEquals(View.GONE, weeks.getVisibility());
		click(screen, R.id.view);
		// Delhi's interview, which has no server row, counts as successful but not synced.
		assertEquals("1", ((TextView) screen.findViewById(R.id.SucNotSync)).getText());
	}

	@Test
	public void withNoServerTheNotSyncedFilterStillShowsTheInterview() throws Exception {
		ClsSQLConnection.serverName = "sqlserver.invalid"; // a server this machine doesn't reach
		OfflineRespDtlsActivity screen = open();
		((Spinner) screen.findViewById(R.id.spnfilter)).setSelection(2); // successful, not synced
		String texts = click(screen, R.id.btnViewData);
		// Without a server, both status columns read No Internet, yet the row still passes the
		// filter.
		assertTrue(texts, texts.endsWith("|" + RESP + "|Asha|05-Jan-2024 10:30:00 AM|Successful|No Internet|No Internet|"));
	}

	@Test
	public void theStatusMailReachesTheTypedRecipientWhoIsKeptForNextTime() throws Exception {
		// Started inside the test and stopped in finally, so a failed assertion does not leave the
		// port bound.
		GreenMail smtp = SmtpServerStandIn.start();
		try {
			OfflineRespDtlsActivity screen = open();
			click(screen, R.id.btnViewData);
			screen.findViewById(R.id.btnMail).performClick();
			Dialog mail = ShadowDialog.getLatestDialog();
			((EditText) mail.findViewById(R.id.editToId)).setText("boss@example.org");
			((EditText) mail.findViewById(R.id.editSubject)).setText("Status Delhi");
			mail.findViewById(R.id.btnUploadMailSend).performClick();

			assertTrue(smtp.waitForIncomingEmail(10000, 2));
			// Picks the copy delivered to the typed address. The mail also goes to the fixed team
			// address, as the next check shows.
			MimeMessage sent = smtp.getReceivedMessagesForDomain("example.org")[0];
			assertEquals("Status Delhi [team@company.example, boss@example.org]",
					sent.getSubject() + " " + java.util.Arrays.toString(sent.getRecipients(Message.RecipientType.TO)));
			String body = GreenMailUtil.getBody(sent);
			// The body is HTML with a heading naming the centre and the respondent id inside a
			// font tag.
			assertTrue(body, body.contains("Status Of Delhi") && body.contains(RESP + "</font>"));
			// The typed address is kept in MailBook.txt in projectDirectory, with nothing else in
			// the file.
			assertEquals("boss@example.org", new String(Files.readAllBytes(new File(pd, "MailBook.txt").toPath())));

			// A second mail dialog offers the kept address as the first autocomplete suggestion.
			screen.findViewById(R.id.btnMail).performClick();
			assertEquals("boss@example.org", ((android.widget.AutoCompleteTextView) ShadowDialog.getLatestDialog()
					.findViewById(R.id.editToId)).getAdapter().getItem(0));
		} finally {
			smtp.stop();
		}
	}
}
