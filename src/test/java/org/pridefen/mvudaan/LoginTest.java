/*
 * Exercises Login and RespondentDetails without the splash screen. Setup writes the settings and
 * profile INI files and loads the routing, questionnaire, details and spinner data from the app's
 * assets into ClsDeclaration statics. Each test opens an activity directly, clicks a button, idles
 * the main looper and reads the next started intent, where null means the screen refused. Results
 * are checked in the day's XML data file, whose name is built from the date and the settings
 * written in setup.
 */
package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.w3c.dom.Element;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

/** Start survey: Login (as SplashNew.onStartClick opens it), then RespondentDetails, then the form. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	ClsFunction fn = new ClsFunction();
	String dir;

	/** What SplashNew.readIniFiles, registrationProcess and readNecessaryFiles leave behind. */
	@Before
	public void splash() throws Exception {
		// Everything sits under Robolectric's external storage, so the paths set here are where
		// the activities read and write.
		dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Udaan/";
		new File(dir).mkdirs();
		ClsDeclaration.projectDirectory = dir;
		ClsDeclaration.settingIni = dir + "Udaan_Setting.ini";
		ClsDeclaration.latLngini = dir + "Udaan_LatLng.ini";
		ClsDeclaration.latLngXML = dir + "Udaan_LatLng.xml";
		ClsDeclaration.recordingPath = dir + "Udaan_SoundRecord_Files/";
		ClsDeclaration.interviewDetails = "UdaanFiles/UdaanInterviewDetails.txt";
		// Only the centre name, the centre code and the device id are written; the data-file name
		// in row() and the respondent id depend on them.
		Files.writeString(Path.of(ClsDeclaration.settingIni), "Centre=Delhi\nCentreCode=1\nDeviceid=101\n");
		// The profile supplies the team lead and interviewer that are saved into the row, such as
		// Interviewer_Name.
		Files.writeString(Path.of(dir + "Profile.ini"), "TLname=Asha\nTLcode=12345\nINname=Ravi\nINcode=54321\n");
		ClsDeclaration.gdeviceId = fn.ReadFromIni("Deviceid", ClsDeclaration.settingIni);
		ClsDeclaration.gcentreCode = fn.ReadFromIni("CentreCode", ClsDeclaration.settingIni);
		ClsDeclaration.gcentreName = fn.ReadFromIni("Centre", ClsDeclaration.settingIni);
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		ClsDeclaration.arrRouting = fn.readLibToArray(assets.open("UdaanFiles/Udaan_R.lib"), 128, 41, false);
		ClsDeclaration.arrQre = fn.readLibToArray(assets.open("UdaanFiles/Udaan_Q.lib"), 1946, 46, false);
		ClsDeclaration.arrRespDetails = fn.readLibToArray(assets.open("UdaanFiles/Udaan_N.lib"), 29, 15, false);
		// Sorted in place on column 17 before any activity reads page indexes from it.
		fn.SortRoutingFile(ClsDeclaration.arrRouting, 17);
		fn.readSpinnerItem(assets.open("UdaanFiles/Udaan_SpinnerItems.xml"));
	}

	<T extends Activity> T open(Class<T> cls, Intent intent) {
		// setClass points the intent at the activity being built, so an intent captured from
		// another screen can be replayed as is.
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	Intent next(Activity activity, int button) {
		activity.findViewById(button).performClick();
		// The idle runs work posted by the click before the started intent is read; null means
		// nothing opened.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The respondent's row in the day's data file. */
	Element row() throws Exception {
		// Today's file sits under Data and the centre name, and its name carries the yyyyMMdd date
		// and device id 101.
		String file = dir + "Data/Delhi/Udaan_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_101_DEL.xml";
		return (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file))
				.getElementsByTagName("Udaan").item(0);
	}

	/** Types text into the respondent field named so, or picks its item at that position. */
	void fill(Activity details, String name, Object value) {
		// Fields are found by tag inside linRespDetails; a String value means an EditText, and any
		// other value must be an Integer spinner position, or the cast fails.
		View field = details.findViewById(R.id.linRespDetails).findViewWithTag(name);
		if (value instanceof String)
			((EditText) field).setText((String) value);
		else
			((Spinner) field).setSelection((Integer) value);
	}

	String tag(Element row, String name) {
		return row.getElementsByTagName(name).item(0).getTextContent();
	}

	/** Login with serial 0007 (a short one refused first); returns the details screen it opens. */
	RespondentDetails login() throws Exception {
		Login login = open(Login.class, new Intent());
		EditText serial = login.findViewById(R.id.editRespId1);
		// Three digits are refused: the field shows an error and no activity starts.
		serial.setText("007");
		assertNull(next(login, R.id.btnNext1));
		assertEquals("Please Enter 4 digit serial number", serial.getError().toString());
		serial.setText("0007");
		Intent intent = next(login, R.id.btnNext1);
		assertEquals(RespondentDetails.class.getName(), intent.getComponent().getClassName());
		return open(RespondentDetails.class, intent);
	}

	@Test
	public void aNewSerialMakesTheRowAndTheDetailsAreSavedBeforeTheForm() throws Exception {
		RespondentDetails details = login();
		Element row = row();
		// The id matches device id 101, centre code 1 and serial 0007 written end to end.
		assertEquals("10110007", tag(row, "Respondent_Id"));
		assertEquals("Ravi", tag(row, "Interviewer_Name"));

		fill(details, "txtRespName", "Meena Das");
		fill(details, "spnGender", 2);
		fill(details, "txtRespAge", "34");
		fill(details, "spnLanguage", 2);
		Intent form = next(details, R.id.btnRespNext);
		assertEquals("org.pridefen.mvudaan.FormActivity", form.getComponent().getClassName());
		row = row();
		assertEquals("Meena Das", tag(row, "Respondent_name"));
		assertEquals("2", tag(row, "Gender"));
		assertEquals("34", tag(row, "Respondent_Age"));
		assertEquals("02", tag(row, "Language"));
		// FormActivity reads Hindi as the regional column, from the first active page
		assertEquals(37, ClsDeclaration.regcolumnnumber);
		assertEquals("Hindi", ClsDeclaration.regLangName);
		assertEquals(1, ClsDeclaration.pgStartIndex);
		assertTrue(new File(ClsDeclaration.recordingPath + "Delhi/10110007/" + tag(row, "UniqueRespId")
				+ "_Meena Das_Ravi_02_0.txt").exists());

		// picked again for editing: the row is found and gets the modified start (HHmm)
		Login login = open(Login.class, new Intent());
		login.findViewById(R.id.btnEditData).performClick();
		((Spinner) login.findViewById(R.id.spRespId)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		next(login, R.id.btnNext1);
		// Editing an existing row asks for confirmation first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RespondentDetails.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The modified start is stored as HHmm, so it is always four characters, such as 0930.
		assertEquals(4, tag(row(), "ModifiedStartTime1").length());
	}

	@Test
	public void aMissingCompulsoryDetailIsRefused() throws Exception {
		RespondentDetails details = login();
		// Everything but the name is given, so the refusal comes from the name check.
		fill(details, "spnGender", 1);
		fill(details, "txtRespAge", "34");
		fill(details, "spnLanguage", 1);
		assertNull(next(details, R.id.btnRespNext));
		assertEquals("Please Enter Respondent Name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		fill(details, "txtRespName", "Meena Das");
		// A five-digit mobile number is refused by the length check even though the name is now
		// present.
		fill(details, "txtRespMobile", "98765");
		assertNull(next(details, R.id.btnRespNext));
		assertEquals("Please Enter at least 10 characters in Mobile Number",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Refused steps save nothing, so the row's name is still empty.
		assertEquals("", tag(row(), "Respondent_name"));
	}
}
