/*
 * Stand-in for the Android device that the app runs on: it launches one of the app's screens
 * under Robolectric, grants the permissions the manifest asks for (the user's part, in Settings),
 * prints the texts the screen shows and saves a screenshot of it as a PNG. The survey's SQL Server
 * is the stand-in in org.pridefen.stubs.sqlserver (hosts of this machine only).
 * Run: mvn -q test -Dtest=AppHost [-Dactivity=ClassName]; the picture goes to target/screens/.
 * The default, SplashNew, is the app's start: the host brings up the servers it reaches (SQL Server,
 * FTP and SMTPS stand-ins) and the device's base-server settings, then its user registers the device.
 */
package org.pridefen.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridefen.mvudaan.ClsDeclaration;
import org.pridefen.mvudaan.ClsFunction;
import org.pridefen.mvudaan.R;
import org.pridefen.stubs.ftp.FtpServerStandIn;
import org.pridefen.stubs.ftp.SurveyServerImport;
import org.pridefen.stubs.mail.SmtpServerStandIn;
import org.pridefen.stubs.sqlserver.SqlServerStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppHost {

	@Test
	public void start() throws Exception {
		SqlServerStandIn.register();
		String name = System.getProperty("activity", "SplashNew");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName("org.pridefen.mvudaan." + name);
		String[] permissions = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
				RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
		if (name.equals("SplashNew")) {
			startSplashNewServers("udaan", Files.createTempDirectory("ftp").toFile());
		}

		Activity activity = Robolectric.buildActivity(screen).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		if (name.equals("SplashNew")) {
			typePassword(sql("udaan", "select Password from " + ClsDeclaration.projectName + "_Users where Active = 1"));
			chooseCentre("SR-0001", 0);
			AlertDialog registered = (AlertDialog) ShadowDialog.getLatestDialog();
			System.out.println("== dialog: " + shadowOf(registered).getMessage());
			registered.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}

		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("== " + name + ": " + activity.getTitle());
		printTexts(root);

		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File png = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}

	/**
	 * The host's part for SplashNew: the survey's servers on this machine and the device's base-server
	 * settings (.inet.ini, as the operator sets them) pointing at 127.0.0.1. The base server (database
	 * db_base) holds the DBSetting row naming the data server (database db) and the FTP hosts, all
	 * 127.0.0.1; the data server holds the SwUpdate table (no version yet) and the operator's
	 * MappingAlerts (the registration mail's recipient), and the app makes its own tables; database
	 * APKDownload holds Project_Data with the app's current version. The FTP accounts vo and rec
	 * share ftpRoot, and the survey server imports what arrives there into the data server. Gives
	 * the SMTPS server.
	 */
	public static GreenMail startSplashNewServers(String db, File ftpRoot) throws Exception {
		SqlServerStandIn.register();
		ClsFunction fn = new ClsFunction();
		Properties inet = new Properties();
		inet.put("servername_1", fn.encryptServerSetting("127.0.0.1", true));
		inet.put("serverShortname_1", fn.encryptServerSetting("This machine", true));
		inet.put("databasename", fn.encryptServerSetting(db + "_base", true));
		inet.put("UserName", fn.encryptServerSetting("db_user", true));
		inet.put("Password", fn.encryptServerSetting("db_pass", true));
		inet.put("LastAccessedServer", "1");
		inet.put("NoBaseServer", "1");
		new File(ClsDeclaration.projectDirectory).mkdirs();
		fn.writeToIniFile(inet, ClsDeclaration.projectDirectory + "/" + ClsDeclaration.projectName + ".inet.ini");
		sql(db + "_base", "create table DBSetting (PName nvarchar(50), isEncrypted bit, SName nvarchar(100), DBName nvarchar(100),"
				+ " UName nvarchar(50), Pwd nvarchar(50), Databit nvarchar(5), RecordBit nvarchar(5), Errorbit nvarchar(5),"
				+ " FTPVOPath nvarchar(100), FTPVOUName nvarchar(50), FTPVOPwd nvarchar(50), FTPRecPath nvarchar(100),"
				+ " FTPRecUName nvarchar(50), FTPRecPWd nvarchar(50))");
		sql(db + "_base", "insert into DBSetting values ('" + ClsDeclaration.projectName + "', 0, '127.0.0.1', '" + db
				+ "', 'db_user', 'db_pass', '1', '0', '0', '127.0.0.1', 'vo', 'vo_pass', '127.0.0.1', 'rec', 'rec_pass')");
		sql(db, "create table SwUpdate (swversion nvarchar(50), Active bit, synchAll bit)");
		sql(db, "create table MappingAlerts (ToID nvarchar(500))");
		sql(db, "insert into MappingAlerts values (?)", "operator@company.example");
		String[][] survey = fn.readLibToArray(RuntimeEnvironment.getApplication().getAssets().open(
				"UdaanFiles/" + ClsDeclaration.projectName + "_Q.lib"), 1946, ClsDeclaration.QreSheetColumn, false);
		sql("APKDownload", "drop table if exists Project_Data");
		sql("APKDownload", "create table Project_Data (proj_name nvarchar(50), ApkName nvarchar(100), Version nvarchar(20),"
				+ " UploadDate nvarchar(20), UploadTime nvarchar(20), Description nvarchar(1000), Hindi nvarchar(1000))");
		sql("APKDownload", "insert into Project_Data values (?, ?, ?, ?, ?, ?, ?)", ClsDeclaration.projectName,
				ClsDeclaration.projectName + " " + survey[4][36] + "(1).apk", survey[4][36], "01/08/2026", "10:00:00", "The survey app.",
				"The survey app. (hi)");
		FtpServerStandIn.start(ftpRoot, new SurveyServerImport("127.0.0.1", db, "db_user", "db_pass"), "vo", "vo_pass", "rec", "rec_pass");
		return SmtpServerStandIn.start();
	}

	/** Runs one statement, with its values, on a database of the SQL Server stand-in; a query gives its first value. */
	public static String sql(String db, String statement, String... values) throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:jtds:sqlserver://127.0.0.1/" + db, "db_user", "db_pass");
				PreparedStatement st = conn.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++) {
				st.setString(i + 1, values[i]);
			}
			if (!st.execute()) {
				return null;
			}
			ResultSet rs = st.getResultSet();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** SplashNew's password dialog, as its user answers it. */
	public static void typePassword(String password) {
		Dialog dialog = shownDialogWith(R.id.etpassword);
		((EditText) dialog.findViewById(R.id.etpassword)).setText(password);
		dialog.findViewById(R.id.btnLogin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** SplashNew's centre dialog: the device's serial number and the centre at that position. */
	public static void chooseCentre(String serial, int centre) {
		AlertDialog dialog = (AlertDialog) shownDialogWith(R.id.dialogEditText);
		((EditText) dialog.findViewById(R.id.dialogEditText)).setText(serial);
		((Spinner) dialog.findViewById(R.id.spcenter)).setSelection(centre);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last dialog shown that holds the view (a message shown over it may come later). */
	static Dialog shownDialogWith(int viewId) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		int i = shown.size() - 1;
		while (shown.get(i).findViewById(viewId) == null) {
			i--;
		}
		return shown.get(i);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
