package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridefen.stubs.sqlserver.SqlServerStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Properties;

/** The host list in .inet.ini, tested against the SQL Server stand-in (this machine's hosts only). */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigureActivityTest {

	ClsFunction fn = new ClsFunction();

	@Before
	public void settingsWithTwoHosts() throws Exception {
		SqlServerStandIn.register();
		// Connection tests run inline, so the alert exists as soon as the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ClsDeclaration.SQLSettingPath = File.createTempFile("Udaan", ".inet.ini").getPath();
		Properties p = new Properties();
		// Calling encryptServerSetting with true again decodes a value, as the assertions below
		// rely on.
		p.put("servername_1", fn.encryptServerSetting("localhost", true));
		p.put("serverShortname_1", fn.encryptServerSetting("Local", true));
		p.put("servername_2", fn.encryptServerSetting("sql.elsewhere.example", true));
		p.put("serverShortname_2", fn.encryptServerSetting("Away", true));
		p.put("databasename", fn.encryptServerSetting("webstatus_db", true));
		p.put("UserName", fn.encryptServerSetting("db_user", true));
		p.put("Password", fn.encryptServerSetting("secret", true));
		// The host count and the default host's number are stored as plain text.
		p.put("NoBaseServer", "2");
		p.put("LastAccessedServer", "2");
		fn.writeToIniFile(p, ClsDeclaration.SQLSettingPath);
	}

	ServerConfigureActivity open(boolean fromRegistration) {
		// When the extra is true, a successful test adds the restart notice and closes the screen.
		Intent intent = new Intent().putExtra("isRegisterationFailed", fromRegistration);
		return Robolectric.buildActivity(ServerConfigureActivity.class, intent).setup().get();
	}

	String answer(ServerConfigureActivity activity, int spinnerPosition, int button) {
		((Spinner) activity.findViewById(R.id.spinServers)).setSelection(spinnerPosition);
		activity.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the alert triggers the follow-up, such as finishing the activity; the message
		// stays readable afterwards.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(dialog).getMessage().toString();
	}

	String setting(String key) {
		return fn.ReadIniProps(ClsDeclaration.SQLSettingPath).getProperty(key);
	}

	@Test
	public void aHostThatAnswersIsAddedAndBecomesTheDefault() {
		ServerConfigureActivity activity = open(true);
		((EditText) activity.findViewById(R.id.editServer)).setText(fn.encryptServerSetting("127.0.0.1", true));
		((EditText) activity.findViewById(R.id.editServerShort)).setText("Loopback");

		assertEquals("Connection Tested Successfully\n Kindly restart your app to register your device",
				answer(activity, 2, R.id.btnTestConn));
		// The answering host is added as the third entry and becomes the default.
		assertEquals("3", setting("NoBaseServer"));
		assertEquals("3", setting("LastAccessedServer"));
		assertEquals("127.0.0.1", fn.encryptServerSetting(setting("servername_3"), true));
		assertEquals("Loopback", fn.encryptServerSetting(setting("serverShortname_3"), true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aHostThatDoesNotAnswerIsRefused() {
		ServerConfigureActivity activity = open(false);
		((EditText) activity.findViewById(R.id.editServer)).setText(fn.encryptServerSetting("sql2.elsewhere.example", true));
		((EditText) activity.findViewById(R.id.editServerShort)).setText("Far");

		assertEquals("Test Connection Failed", answer(activity, 2, R.id.btnTestConn));
		// A failed test adds nothing and keeps the screen open.
		assertEquals("2", setting("NoBaseServer"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void setDefaultTestsTheChosenHost() {
		// Position 1 tests the second host, which does not answer, so the default stays 2.
		// Position 0 tests localhost, which answers, so the default becomes 1.
		assertEquals("Test Connection Failed", answer(open(false), 1, R.id.btnSetDefaultSever));
		assertEquals("2", setting("LastAccessedServer"));
		assertEquals("Connection Tested Successfully", answer(open(false), 0, R.id.btnSetDefaultSever));
		assertEquals("1", setting("LastAccessedServer"));
	}
}
