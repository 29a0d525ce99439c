/*
 * Drives the app's home screen under Robolectric from a fresh device: registration online and
 * offline, the start of a registered device, the sending of a finished interview's live status,
 * video download, the update notice and the drawer menu. Before each test, the static
 * ClsDeclaration paths and flags are set to known values, AsyncTasks are made to run inline and
 * every requested permission is granted. The SQL, FTP and mail servers are then started on a
 * database name unique to the test, and they are stopped after it. The tests check results on
 * screen, in the setting ini files, in server tables and in received mail.
 */
package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.pridefen.host.AppHost;
import org.pridefen.stubs.ftp.FtpServerStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.xml.parsers.DocumentBuilderFactory;

/** The home screen from the start: a fresh device with servers of its own (AppHost's part for SplashNew). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashNewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * nanoTime gives each test instance its own database name, and with it its own db_base, so
	 * tests don't read each other's rows.
	 */
	String db = "splash" + System.nanoTime();
	ClsFunction fn = new ClsFunction();
	GreenMail smtp;
	File ftp;

	@Before
	public void freshDeviceAndServers() throws Exception {
		// the app's own project folder, which the data upload reads from external storage
		String dir = Environment.getExternalStorageDirectory() + "/Udaan/";
		new File(dir).mkdirs();
		// The ini files the app reads sit inside the project folder.
		ClsDeclaration.projectDirectory = dir;
		ClsDeclaration.projectIni = dir + "/Project.ini";
		ClsDeclaration.projectsetting = dir + "/Udaan_CapiSetting.ini";
		// Online registration is the default; the offline test switches this to "1".
		ClsDeclaration.offlineRegistration = "0";
		ClsDeclaration.livestatus = "2";
		// No device id yet, as on a fresh device.
		ClsDeclaration.gdeviceId = null;
		// With Runnable::run as the executor, each AsyncTask's background work runs at once on the
		// calling thread, so its result is in place when execute returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		// Grants every permission the manifest requests, as a user would in settings, so no
		// permission prompt holds up the screens.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		ftp = tmp.newFolder("ftp");
		// The returned mail server is kept for the mail checks and for stopping after the test.
		smtp = AppHost.startSplashNewServers(db, ftp);
	}

	@After
	public void stopServers() {
		// Both servers are stopped after each test; the next test starts its own.
		smtp.stop();
		FtpServerStandIn.stop();
	}

	SplashNew open() {
		// setup runs the activity through create, start and resume. Idling the main looper then
		// runs work the screen posted, such as its first dialog.
		SplashNew home = Robolectric.buildActivity(SplashNew.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** A fresh device's user registers it: the Users row the operator added, serial SR-7, centre Mumbai. */
	SplashNew register() throws Exception {
		SplashNew home = open();
		// The user row goes in after the screen opens and before the password is typed, and the
		// login still finds it.
		AppHost.sql(db, "insert into Udaan_Users (Username, Password, RegisterCount, Active) values ('Field', 'field-pass', 0, 1)");
		AppHost.typePassword("field-pass");
		// Serial SR-7, with the centre at spinner position 1.
		AppHost.chooseCentre("SR-7", 1);
		return home;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String message() {
		// The message of the alert dialog shown last; each step's outcome is read from it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aFreshDeviceRegistersWithTheRightPasswordGetsItsIdAndMailsIt() throws Exception {
		SplashNew home = open();
		AppHost.sql(db, "insert into Udaan_Users (Username, Password, RegisterCount, Active) values ('Field', 'field-pass', 0, 1)");
		// A wrong password shows an error. The second typePassword still finds the password dialog
		// among those shown, because it searches back past the error message.
		AppHost.typePassword("guess");
		assertEquals("Invalid Password", message());
		AppHost.typePassword("field-pass");
		AppHost.chooseCentre("SR-7", 1);
		// The server gives the device id 101, which every later check uses.
		assertEquals("Device registered successfully\nYour Id is: 101", message());
		assertEquals("Mumbai(101)", text(home, R.id.tvCentDevice));
		assertEquals("101", fn.ReadFromIni("Deviceid", ClsDeclaration.settingIni));
		// Spinner position 1 is stored as centre code 2.
		assertEquals("2", fn.ReadFromIni("CentreCode", ClsDeclaration.settingIni));
		assertEquals("SR-7", AppHost.sql(db, "select DeviceSrno from Udaan_RegLap where Device_Id = 101 and Center = 'Mumbai'"));
		// Registering raises the user's RegisterCount from 0 to 1.
		assertEquals("1", AppHost.sql(db, "select RegisterCount from Udaan_Users where Username = 'Field'"));
		// The device's setting row holds the live status "2", the same value the setup put in
		// ClsDeclaration.livestatus.
		assertEquals("2", AppHost.sql(db, "select LiveStatus from Udaan_Setting where Device_Id = 101"));
		// No interview has run yet, so there are no live-status rows.
		assertEquals("0", AppHost.sql(db, "select count(*) from Udaan_Livestatus"));

		// Waits up to ten seconds for two mails. Collecting their recipient lists in a TreeSet
		// makes the check independent of arrival order. One recipient is the MappingAlerts row
		// that startSplashNewServers inserted.
		assertTrue(smtp.waitForIncomingEmail(10000, 2));
		Set<String> recipients = new TreeSet<String>();
		for (MimeMessage mail : smtp.getReceivedMessages()) {
			assertEquals("Udaan: Device Registered. 101 Center-Mumbai", mail.getSubject());
			recipients.add(Arrays.toString(mail.getRecipients(Message.RecipientType.TO)));
		}
		assertEquals("[[operator@company.example], [swteam@company.example]]", recipients.toString());
	}

	@Test
	public void withTheDataServerOutOfReachTheTypedIdRegistersTheDeviceOffline() throws Exception {
		// Renaming the data server in the base server's DBSetting row to a host under the reserved
		// example domain leaves the data server out of reach.
		AppHost.sql(db + "_base", "update DBSetting set SName = 'sql.elsewhere.example'");
		ClsDeclaration.offlineRegistration = "1";
		SplashNew home = open();
		// The first dialog shown on open is cancelled, so pressing start finds the device
		// unregistered.
		ShadowDialog.getLatestDialog().cancel();
		home.findViewById(R.id.imgStart).performClick();
		assertEquals("Please Register Device Again", message());

		// On reopening, the screen offers the offline registration dialog; spinner position 2 and
		// id 57 are entered.
		home = open();
		Dialog offline = ShadowDialog.getLatestDialog();
		((Spinner) offline.findViewById(R.id.spinOffCentre)).setSelection(2);
		((EditText) offline.findViewById(R.id.editOfflineDevId)).setText("57");
		offline.findViewById(R.id.btnOfflineOK).performClick();

		// The typed 57 is shown padded to three digits, 057.
		assertEquals("Mumbai(057)", text(home, R.id.tvCentDevice));
		assertEquals("057", fn.ReadFromIni("Deviceid", ClsDeclaration.settingIni));
		// A newly opened screen shows the same label, so the offline id outlasts the activity.
		assertEquals("Mumbai(057)", text(open(), R.id.tvCentDevice));
	}

	@Test
	public void aRegisteredDeviceOpensOnItsCentreAndIdAndTakesItsSettingsFromTheServer() throws Exception {
		register();
		// The server's setting row changes after registration; the next open must copy the values
		// into the project settings ini.
		AppHost.sql(db, "update Udaan_Setting set LiveStatus = '1', Gps_waitTime = 45 where Device_Id = 101");
		// Counts the dialogs shown so far, to prove that opening a registered device adds none.
		int dialogs = ShadowDialog.getShownDialogs().size();
		SplashNew home = open();

		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals("Mumbai(101)", text(home, R.id.tvCentDevice));
		// The version shown comes from cell [4][36] of the survey file. startSplashNewServers
		// stores the same cell as the current version in Project_Data.
		assertEquals("Version :" + ClsDeclaration.arrQre[4][36], text(home, R.id.txtAPKVersion));
		assertEquals("1", fn.ReadFromIni("livestatus", ClsDeclaration.projectsetting));
		assertEquals("45", fn.ReadFromIni("gps_waitTime", ClsDeclaration.projectsetting));
		VersionChanges versions = Robolectric.buildActivity(VersionChanges.class).setup().get();
		// The version screen reads that Project_Data row: the APK name built from the version, and
		// the upload date inserted with it.
		assertTrue(text(versions, R.id.tvVersionDetails).startsWith("APK : Udaan " + ClsDeclaration.swVersion + "(1).apk\nUploaded : 01/08/2026"));
	}

	@Test
	public void aFinishedInterviewsLiveStatusReachesTheServerAtTheNextStart() throws Exception {
		register();
		// A new element becomes the interview's data row, and saveExistingData fills it with a
		// successful respondent at Mumbai.
		ClsDeclaration.gdataRow = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("Udaan");
		fn.saveExistingData(new String[][] { { "Respondent_Id", "22511001" }, { "CenterName", "Mumbai" },
				{ "Successful", "1" }, { "Start_Time", "10:15" } }, ClsDeclaration.gdataRow);
		// Opening Thanks finishes the interview; the following open of the home screen sends the
		// live status.
		Robolectric.buildActivity(Thanks.class).setup();
		open();

		assertEquals("10:15", AppHost.sql(db, "select Start_Time from Udaan_Livestatus"
				+ " where Respondent_Id = '22511001' and CenterName = 'Mumbai' and Successful = '1' and Device_Id = '101'"));
		// Once the live status is sent, the local live-status XML file no longer exists.
		assertFalse(new File(ClsDeclaration.projectDirectory + "Udaan_LiveStatus.xml").exists());
	}

	@Test
	public void downloadVideosFetchesTheServersNewerVideosOnly() throws Exception {
		SplashNew home = open();
		File server = new File(ftp, "MediaFiles/Udaan/Video Files"), device = new File(ClsDeclaration.VideoDirectory);
		// Times are set relative to now, with one day as 86400000 ms.
		long now = System.currentTimeMillis(), day = 86400000L;
		// new.mp4 is one day old on the server and two days old on the device, so the server copy
		// is newer and must replace the device copy. old.mp4 is the other way round and must be
		// left alone.
		video(new File(server, "new.mp4"), "server", now - day);
		video(new File(device, "new.mp4"), "device", now - 2 * day);
		video(new File(server, "old.mp4"), "server", now - 2 * day);
		video(new File(device, "old.mp4"), "device", now - day);
		// The download runs inline, as set in the setup. Idling then runs the main-looper work
		// that follows it, such as the toast.
		home.findViewById(R.id.btnDownloadVO).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("server", Files.readString(new File(device, "new.mp4").toPath()));
		assertEquals("device", Files.readString(new File(device, "old.mp4").toPath()));
		assertEquals("Downloading Completed", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Writes the content, creating the parent folders, then sets the modification time that the
	 * newer-only test relies on.
	 */
	static void video(File file, String content, long modified) throws Exception {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
		file.setLastModified(modified);
	}

	@Test
	public void aNewerActiveVersionOnTheServerRaisesTheUpdateNotice() throws Exception {
		NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Version 9.9 is inactive (Active 0), so no notice with id 9999 appears.
		AppHost.sql(db, "insert into SwUpdate values ('9.9', 0, 1)");
		open();
		assertNull(shadowOf(notices).getNotification(9999));

		AppHost.sql(db, "insert into SwUpdate values ('9.8', 1, 1)");
		open();
		// Once the active 9.8 is added, the notice names 9.8, even though the inactive 9.9 is
		// still in the table.
		Notification notice = shadowOf(notices).getNotification(9999);
		assertEquals("Software Version 9.8 Available.", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(R.drawable.udaanicon, notice.getSmallIcon().getResId());
	}

	@Test
	public void eachMenuPositionOpensItsScreen() throws Exception {
		AppHost.sql(db, "insert into SwUpdate values ('1.0', 0, 0)");
		SplashNew home = open();
		ListView menu = (ListView) home.findViewById(R.id.left_drawer);
		// Pairs of drawer position and the screen it starts. getNextStartedActivity takes the
		// started intents one at a time, so each click is checked against its own intent.
		Object[][] screens = { { 3, OfflineRespDtlsActivity.class }, { 4, QuotaView.class }, { 5, OverAllQuota.class },
				{ 7, FrmSetting.class }, { 8, InterviewerProfile.class }, { 9, ServerConfigureActivity.class },
				{ 12, VersionChanges.class }, { 14, Guide.class }, { 15, AboutVKSActivity.class } };
		for (Object[] screen : screens) {
			menu.performItemClick(null, (Integer) screen[0], 0);
			assertEquals(((Class<?>) screen[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// Position 11 starts an intent whose data holds a DownloadApk address rather than an app
		// screen.
		menu.performItemClick(null, 11, 0);
		assertTrue(shadowOf(home).getNextStartedActivity().getDataString().contains("DownloadApk"));

		// Position 1 opens the sync choice dialog; choosing data and pressing OK starts
		// SynchActivity.
		menu.performItemClick(null, 1, 0);
		Dialog synch = ShadowDialog.getLatestDialog();
		synch.findViewById(R.id.rdData).performClick();
		synch.findViewById(R.id.btnOK).performClick();
		assertEquals(SynchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
