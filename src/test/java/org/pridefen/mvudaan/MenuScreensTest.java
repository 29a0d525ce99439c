package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.pridefen.host.MediaStoreStandIn;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.pridefen.stubs.sqlserver.SqlServerStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/** The screens the home screen's drawer and buttons open, each opened by the Intent SplashNew sends. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Uses the app's own ini reader and writer, so the files match the format the screens expect.
	 */
	ClsFunction fn = new ClsFunction();
	String dir;

	@Before
	public void projectDirectory() {
		// The trailing slash matters because file names are appended by plain concatenation, as in
		// dir + "Udaan_QA.xml".
		dir = tmp.getRoot().getPath() + "/";
		ClsDeclaration.projectDirectory = dir;
		ClsDeclaration.gdeviceId = "101";
	}

	<T extends Activity> T open(Class<T> cls, Intent intent) {
		// setClass aims the caller's intent, along with its extras, at cls. setup() then drives
		// the activity through create, start and resume, so its views are filled before it is
		// returned.
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	String cell(TableLayout table, int row, int col) {
		// Row 0 is the header, so the tests read data from row 1 onward. A child that is not a
		// TextView fails with ClassCastException.
		return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(col)).getText().toString();
	}

	/**
	 * The arguments alternate key, value, key, value; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	void ini(String path, String... keyValues) {
		Properties p = new Properties();
		for (int i = 0; i < keyValues.length; i += 2)
			p.put(keyValues[i], keyValues[i + 1]);
		fn.writeToIniFile(p, path);
	}

	/**
	 * The element name joins the routing number and "1", so routingNo "5" gives RouNoTagCode51.
	 * PendingCount is sample minus achieved, for example 40 - 12 = 28.
	 */
	String quotaRow(String routingNo, String userText, String active, int sample, int achieved) {
		return "<RouNoTagCode" + routingNo + "1><RoutingNo>" + routingNo + "</RoutingNo><UserText>" + userText
				+ "</UserText><SQL/><XML>Q1='1'</XML><TagCode>1</TagCode><TagName>Q1</TagName><TagText>Male</TagText>"
				+ "<SampleSize>" + sample + "</SampleSize><Allow>no</Allow><Active>" + active + "</Active><AchievedCount>"
				+ achieved + "</AchievedCount><PendingCount>" + (sample - achieved) + "</PendingCount><Done>false</Done>"
				+ "<XmlDataCnt/></RouNoTagCode" + routingNo + "1>";
	}

	@Test
	public void deviceQuotaShowsTheActiveRowsOfTheQuotaFile() throws Exception {
		ClsDeclaration.quotaPath = dir + "Udaan_QA.xml";
		Files.writeString(new File(ClsDeclaration.quotaPath).toPath(), "<NewDataSet>" + quotaRow("5", "Male 18-25", "1", 40, 12)
				+ quotaRow("6", "Female", "0", 30, 3) + quotaRow("7", "Female 26+", "1", 20, 20) + "</NewDataSet>");
		// Three children means the header plus rows 5 and 7; row 6 has Active 0 and is not shown.
		TableLayout table = open(QuotaView.class, new Intent()).findViewById(R.id.tblQuota);
		assertEquals(3, table.getChildCount());
		assertEquals(Arrays.asList("Male 18-25", "40", "12", "28"), Arrays.asList(cell(table, 1, 0), cell(table, 1, 1),
				cell(table, 1, 2), cell(table, 1, 3)));
		assertEquals("Female 26+", cell(table, 2, 0));
		// Row 7 is fully achieved, 20 - 20, so its pending count is 0.
		assertEquals("0", cell(table, 2, 3));
	}

	@Test
	public void overallQuotaShowsTheServerQuotaTable() {
		SqlServerStandIn.register();
		ClsSQLConnection.serverName = "localhost";
		ClsSQLConnection.dbName = "quota_db";
		ClsSQLConnection.Uname = "db_user";
		ClsSQLConnection.Pwd = "secret";
		ClsSQLConnection sql = new ClsSQLConnection();
		assertTrue(sql.connection("localhost", "quota_db", "db_user", "secret"));
		sql.executeNonQuery("create table Udaan_Quota_SampleSize (SrNo int identity, Active bit, UserText nvarchar(200),"
				+ " SampleSize int, AchievedCount int, PendingCount int)");
		sql.executeNonQuery("insert into Udaan_Quota_SampleSize (Active, UserText, SampleSize, AchievedCount, PendingCount)"
				+ " values (1, 'Male', 100, 64, 36), (0, 'Old cell', 10, 0, 10), (1, 'Female', 80, 81, -1)");

		TableLayout table = open(OverAllQuota.class, new Intent()).findViewById(R.id.tblOverAllQuota);
		// The header plus Male and Female. "Old cell" with Active 0 is left out, while Female's
		// negative pending count of -1 still gets a row.
		assertEquals(3, table.getChildCount());
		assertEquals(Arrays.asList("Male", "100", "64", "36"), Arrays.asList(cell(table, 1, 0), cell(table, 1, 1),
				cell(table, 1, 2), cell(table, 1, 3)));
		assertEquals("Female", cell(table, 2, 0));
	}

	@Test
	public void changeCentreShowsTheCentreAndKeepsTheNewOne() {
		ClsDeclaration.settingIni = dir + "Udaan_Setting.ini";
		ini(ClsDeclaration.settingIni, "Centre", "Kolkata", "CentreCode", "3", "Deviceid", "101");
		FrmSetting activity = open(FrmSetting.class, new Intent());
		Spinner spinner = activity.findViewById(R.id.spinCentre);
		// The spinner opens on the centre stored in the ini file.
		assertEquals("Kolkata", spinner.getSelectedItem());

		// Position 1 is the centre Mumbai with code 2 in the screen's own centre list; this test
		// does not supply that list.
		spinner.setSelection(1);
		activity.findViewById(R.id.btnSaveCentre).performClick();
		assertEquals("Mumbai", fn.ReadFromIni("Centre", ClsDeclaration.settingIni));
		assertEquals("2", fn.ReadFromIni("CentreCode", ClsDeclaration.settingIni));
		// Saving rewrites only the centre keys; Deviceid keeps its earlier value.
		assertEquals("101", fn.ReadFromIni("Deviceid", ClsDeclaration.settingIni));
		assertEquals("Mumbai", ClsDeclaration.gcentreName);
		assertEquals("2", ClsDeclaration.gcentreCode);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interviewerProfileShowsAndSavesTheProfileAndShootsThePhotoLoginReads() {
		// profileIni is an instance field, so it is read from a new ClsDeclaration rather than set
		// by this test.
		String profileIni = new ClsDeclaration().profileIni;
		ini(profileIni, "SrNo", "7", "TLname", "Asha", "TLcode", "10001", "INname", "Ravi", "INcode", "20002");
		InterviewerProfile activity = open(InterviewerProfile.class, new Intent());
		assertEquals("Asha", ((EditText) activity.findViewById(R.id.editProfTLName)).getText().toString());
		assertEquals("20002", ((EditText) activity.findViewById(R.id.editProfINCode)).getText().toString());

		MediaStoreStandIn.register();
		activity.findViewById(R.id.btnProfPhoto).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo is written to projectDirectory under the device id followed by _Profile.jpg,
		// for example 101_Profile.jpg.
		assertEquals(Uri.fromFile(new File(dir, "101_Profile.jpg")), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		((EditText) activity.findViewById(R.id.editProfINName)).setText("Meena");
		activity.findViewById(R.id.btnProfSave).performClick();
		assertEquals("Meena", fn.ReadFromIni("INname", profileIni));
		// Only the edited field changes; TLname and SrNo keep their loaded values.
		assertEquals("Asha", fn.ReadFromIni("TLname", profileIni));
		assertEquals("7", fn.ReadFromIni("SrNo", profileIni));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void versionDetailsListsTheVersionsAndShowsTheChosenOnesDetails() throws Exception {
		ClsDeclaration.VersionDetailsPath = dir + "Udaan_VersionDetails.xml";
		ClsDeclaration.langname = new String[] { "English", "Hindi" };
		// versionarr lists only 2.1 and 2.0, so the 2.2 entry in the file gets no spinner item,
		// and 2.1 is shown first.
		ClsDeclaration.versionarr = new ArrayList<String>(Arrays.asList("2.1", "2.0"));
		String v = "<swVersion id=\"Udaan_%s\"><Apkname>Udaan %s(x).apk</Apkname><Version>%s</Version><English>%s</English>"
				+ "<Hindi>%s hi</Hindi><UploadDate>%s</UploadDate><UploadTime>10:00</UploadTime></swVersion>";
		Files.writeString(new File(ClsDeclaration.VersionDetailsPath).toPath(), "<NewDataSet>"
				+ String.format(v, "2.2", "2.2", "2.2", "Newest", "Newest", "03/03/2026")
				+ String.format(v, "2.1", "2.1", "2.1", "Faster sync", "Faster sync", "02/02/2026")
				+ String.format(v, "2.0", "2.0", "2.0", "First", "First", "01/01/2026") + "</NewDataSet>");
		VersionChanges activity = open(VersionChanges.class, new Intent());
		Spinner spinner = activity.findViewById(R.id.spinVersion);
		TextView details = activity.findViewById(R.id.tvVersionDetails);
		assertEquals(2, spinner.getCount());
		assertEquals("APK : Udaan 2.1(x).apk\nUploaded : 02/02/2026 10:00\n\nEnglish :\nFaster sync\n\nHindi :\nFaster sync hi",
				details.getText().toString());

		spinner.setSelection(1);
		// Idling delivers the selection change to the listener that rewrites the details text.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(details.getText().toString().contains("01/01/2026"));
	}

	@Test
	public void guideLoadsTheGuidePage() {
		Guide activity = open(Guide.class, new Intent());
		WebView webView = activity.findViewById(R.id.webView);
		assertEquals("https://www.company.example/guide.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void phoneBookListsTheNumbersAndDialsTheOneTapped() {
		ContactNoActivity activity = open(ContactNoActivity.class, new Intent());
		ListView list = activity.findViewById(R.id.lstContacts);
		assertEquals(3, list.getCount());
		// Passes a null view with position 1 and id 1; the second of the three numbers is expected
		// to be dialed.
		list.performItemClick(null, 1, 1);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:01100000002"), dial.getData());
	}

	@Test
	public void festThemeShowsTheImageAndMarksTheDayShownAndRated() {
		ClsDeclaration.projectIni = dir + "Project.ini";
		ini(ClsDeclaration.projectIni, "ProjectName", "Udaan");
		ClsDeclaration.ImageCapiPath = "UdaanFiles/Udaan_Images_capi/";
		ClsDeclaration.VoiceOverDir = "UdaanFiles/Udaan_VoiceOver";
		Intent intent = new Intent().putExtra("ImageName", "Sticker 1.PNG").putExtra("Audio", "fest.mp3")
				.putExtra("Date", "15-8-2026");
		FestThemeActivity activity = open(FestThemeActivity.class, intent);
		assertNotNull(((ImageView) activity.findViewById(R.id.imgFest)).getDrawable());
		// Opening the screen marks the day by writing "1" under FestmNow followed by the Date
		// extra.
		assertEquals("1", fn.ReadFromIni("FestmNow15-8-2026", ClsDeclaration.projectIni));

		((RatingBar) activity.findViewById(R.id.rbFest)).setRating(4);
		// A rating change is written at once under the same key with Rate appended. The existing
		// ProjectName key must survive that write.
		assertEquals("4", fn.ReadFromIni("FestmNow15-8-2026Rate", ClsDeclaration.projectIni));
		assertEquals("4", ClsDeclaration.FestRating);
		assertEquals("Udaan", fn.ReadFromIni("ProjectName", ClsDeclaration.projectIni));
	}
}
