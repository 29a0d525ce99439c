/*
 * Runs the start screen of a survey app: it derives project file paths, registers the device with
 * a SQL Server database, loads the questionnaire and routing sheets from assets, then opens the
 * survey login. onCreate calls onScreenLoad, which wires the drawer and buttons and, once
 * permissions are granted, runs onLoadSplash in a fixed order, since later steps read the paths,
 * device id and sheets set by earlier ones. State is shared through static fields of
 * ClsDeclaration and ClsSQLConnection, which readSQLSettingFile fills with server and FTP details.
 * Most server work runs on the UI thread, while DownloadFilesFromFTP fetches videos or refreshes
 * quota files in the background.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Activity behind the home screen: a drawer menu, a start image and download buttons sit over a
 * splash layout, while onCreate handles registration and file loading before the screen is usable.
 * The helpers clsFn, clsSql and clsdesc are created in onScreenLoad, so no method that uses them
 * may run before it.
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class SplashNew extends Activity {
	// Suffix of the server table for live interview status; createLiveStatusTable joins it to the
	// project name, so project P gets table P_Livestatus.
	String Livestatustblname = "Livestatus";

	private ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	public ListView listView;
	private CharSequence mTitle;
	private SharedPreferences AppLockPreferences;
	private SharedPreferences.Editor ApplockPrefsEditor;

	String DataPath;
	String password = "";
	ImageView imgStart;

	RelativeLayout relsplash, relFest;
	// Label that shows the centre name followed by the device id in brackets; onLoadSplash,
	// openDialog and the offline registration dialog each rewrite it.
	public static TextView txtCentDev;
	TextView txtStart, txtPractice, txtSwVersion;
	ClsFunction clsFn;
	ClsSQLConnection clsSql;
	Connection con;
	ClsDeclaration clsdesc;
	Button btnDownloadVO, btnDownloadQuotaDetls, btnPbook, btnLog, btnUploadRec;
	// pDialog is the download progress dialog shared by DownloadFilesFromFTP and the FTP helpers,
	// which update it from the worker thread through runOnUIThread.
	ProgressDialog proDialog, pDialog;
	Spinner spinWK;
	BufferedReader brCalender;
	public String[] arrCalender;
	final Context context = this;
	int NoLineInCal = 9;
	// Row counts passed to readLibToArray as the size of the questionnaire, routing and
	// respondent-detail sheets read from assets.
	int qreSheetRow = 1946;
	int routingSheetRow = 128;
	int detailsSheetRow = 29;
	int centrePos;
	// Together with StandLangcol this addresses the questionnaire cell that holds the software
	// version: onLoadSplash reads arrQre[4][36] into ClsDeclaration.swVersion.
	final int SwVersionExceRow = 4;
	protected static String LoginPwd = ""; 

	final int StandLangcol = 36;
	ActionBar actionBar;

	// Builds the quota and version file paths, then the screen. The quota paths are made from
	// projectName as it stands here; readIniFiles, reached later through onScreenLoad, may replace
	// projectName with the value saved in the project ini.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any button exists, so the download task started from a click finds
		// pDialog set.
		pDialog = new ProgressDialog(this);
		proDialog = new ProgressDialog(this);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		// Quota files live in projectDirectory: for project P the quota rows go to P_QA.xml from
		// table P_Quota_SampleSize, and the code widths go to P_QACodeWidth.xml from table
		// P_Quota_CodeWidth.
		if (ClsDeclaration.isQuotaCheckOn) {
			ClsDeclaration.quotaPath = ClsDeclaration.projectDirectory + "/" + ClsDeclaration.projectName + "_QA.xml";
			ClsDeclaration.quotaTableName = ClsDeclaration.projectName + "_Quota_SampleSize";
			ClsDeclaration.quotaCodeWidthPath = ClsDeclaration.projectDirectory + "/" + ClsDeclaration.projectName
					+ "_QACodeWidth.xml";
			ClsDeclaration.quotaCodeWidthTableName = ClsDeclaration.projectName + "_Quota_CodeWidth";
		}

		// Unlike the quota paths, these join projectDirectory and projectName with no separator,
		// so the directory value must itself end in one for the files to land inside it.
		ClsDeclaration.VersionDetailsPath = ClsDeclaration.projectDirectory + ClsDeclaration.projectName
				+ "_VersionDetails.xml";
		ClsDeclaration.Clickcountpath = ClsDeclaration.projectDirectory + ClsDeclaration.projectName
				+ "_ClickcountnDetails.xml";

		// The language names drive the version descriptions: UpdateappVersionFile reads one
		// database column per name after the first, and updateversionfile writes one XML element
		// per name.
		ClsDeclaration.langname = getResources().getStringArray(R.array.LangArr);
		setContentView(R.layout.activity_main);
		// onScreenLoad creates clsFn and, when permissions are granted, runs onLoadSplash, which
		// sets ClsDeclaration.settingIni; the block below relies on both.
		onScreenLoad();

		if (ClsDeclaration.isQuotaCheckOn) {
			String strDate, strVal;
			File setIni = new File(ClsDeclaration.settingIni);
			Properties props = null;
			props = new Properties();
			if (setIni.exists()) {
				Calendar c = Calendar.getInstance(); // get the current date
				Date d = c.getTime();
				strDate = new SimpleDateFormat(ClsDeclaration.dtPattern).format(d);
				// if first time of that day
				props = clsFn.ReadIniProps(ClsDeclaration.settingIni);
				// Seeds today's key in the settings ini with false when it is missing, so
				// clickdwnldQuota treats the day as not yet downloaded until DownloadFilesFromFTP
				// stores true; a stored true is left alone.
				strVal = (String) props.get(strDate);
				if (strVal == null)
					props.put(strDate, "false");
				clsFn.writeToIniFile(props, ClsDeclaration.settingIni);
			}
		}
	}

	// Walks one remote FTP folder and mirrors it under saveDir/Video Files, recursing into
	// subfolders; currentDir is the path below parentDir and is empty at the top call. Returns
	// true when the listing had at least one entry and false when it was empty or null, whatever
	// the per-file transfer results; IOExceptions from listing or transfer reach the caller.
	public Boolean downloadDirectoryX(FTPClient ftpClient, String parentDir, String currentDir, String saveDir)
			throws IOException {

		boolean res = false;
		// Passive mode has the client open each data connection itself; both listFiles and the
		// retrieveFile calls below use such connections.
		ftpClient.enterLocalPassiveMode();
		String dirToList = parentDir;
		// The listed path is parentDir alone at the top and parentDir/currentDir below it, e.g.
		// MediaFiles/P/Video Files/VOFiles when currentDir is VOFiles.
		if (!currentDir.equals("")) {
			dirToList += "/" + currentDir;
		}
		FTPFile[] subFiles = ftpClient.listFiles(dirToList);
		if (subFiles != null && subFiles.length > 0) {
			final FTPFile[] subFiles_ = subFiles;
			// The dialog is set up on the main thread because this method runs inside
			// doInBackground; its maximum is this folder's entry count, so each recursive call
			// resets the bar to 0 with the subfolder's count.
			runOnUIThread(new Runnable() {
				public void run() {
					pDialog.show();
					pDialog.setMessage("Downloding...");
					pDialog.setProgress(0);
					pDialog.setMax(subFiles_.length);
				}
			});

			for (FTPFile aFile : subFiles) {

				// The remote timestamp is formatted and parsed back with a pattern that stops at
				// seconds, dropping milliseconds, so it compares on equal terms with the local
				// time handled the same way below; e.g. 10:15:30.900 becomes 10:15:30.000.
				SimpleDateFormat localDateFormat = new SimpleDateFormat("dd.MM.yyyy hh:mm:ss a");
				Date remoteDate = aFile.getTimestamp().getTime();
				String localDate = localDateFormat.format(remoteDate);
				Date localDt = null, remoteDt = null;
				try {
					remoteDt = localDateFormat.parse(localDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				final String currentFileName = aFile.getName();
				if (currentFileName.equals(".") || currentFileName.equals("..")) {
					// skip parent directory and the directory itself
					continue;
				}
				// Remote path of the entry: parentDir/currentDir/name, or parentDir/name at the
				// top level, e.g. MediaFiles/P/Video Files/intro.mp4.
				String filePath = parentDir + File.separator + currentDir + File.separator + currentFileName;
				if (currentDir.equals("")) {
					filePath = parentDir + "/" + currentFileName;
				}

				// The local target mirrors the same relative path under saveDir/Video Files, e.g.
				// saveDir/Video Files/VOFiles/a.mp3 for a file a.mp3 in the VOFiles subfolder.
				String newDirPath = saveDir + File.separator + "Video Files" + File.separator + currentDir
						+ File.separator + currentFileName;
				if (currentDir.equals("")) {
					newDirPath = saveDir + File.separator + "Video Files" + File.separator + currentFileName;
				}
				// The test runs on canonical paths, so an entry name holding .. that climbs out of
				// the video folder is dropped before any folder or file is created.
				if (!isInsideDirectory(new File(saveDir + File.separator + "Video Files"), new File(newDirPath))) {
					// skip entries that would land outside the video folder
					continue;
				}

				if (aFile.isDirectory()) {
					// create the directory in saveDir
					File newDir = new File(newDirPath);
					if (!newDir.exists()) {
						newDir.mkdirs();
					}

					// recursive call, with the folder's path below parentDir, so that its files keep it
					downloadDirectoryX(ftpClient, parentDir,
							currentDir.equals("") ? currentFileName : currentDir + File.separator + currentFileName, saveDir);
				} else {

					File newFile = new File(newDirPath);
					// A missing local file is always fetched; an existing one is fetched only when
					// its last-modified time, cut to whole seconds, is before the remote
					// timestamp, so equal or newer local copies are kept.
					boolean download = true;
					if (newFile.exists()) {
						long milliseconds = newFile.lastModified();
						SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy hh:mm:ss a");
						String dt = DateFormat.format("dd.MM.yyyy hh:mm:ss a", new Date(milliseconds)).toString();
						try {
							localDt = sdf.parse(dt);
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						if (localDt.before(remoteDt)) {
							download = true;
						} else {
							download = false;
						}
					}
					if (download) {
						downloadSingleFile(ftpClient, filePath, newDirPath);
					}

				}
				// Counts every entry that reached this point, including subfolders and files
				// skipped as up to date; the entries dropped by continue above are not counted.
				runOnUIThread(new Runnable() {
					public void run() {
						int iValue = pDialog.getProgress() + 1;
						pDialog.setProgress(iValue);
					}
				});

			}
			res = true;

		} else {
			res = false;
		}
		return res;

	}

	// Tests containment by canonical path prefix. The separator is appended first so that a
	// sibling such as .../Video Files2 does not pass as inside .../Video Files; getCanonicalPath
	// resolves .. and may throw IOException, which reaches the caller.
	private static boolean isInsideDirectory(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	// Copies one remote file to localFile in binary mode and returns retrieveFile's result, true
	// when the transfer completed. Parent folders are made first, and the FileOutputStream creates
	// or empties the local file before the transfer starts; the finally block closes it on both
	// success and failure.
	public boolean downloadSingleFile(FTPClient ftpClient, String remoteFile, String localFile) throws IOException {
		File downloadFile1 = new File(localFile);
		File parentDir = downloadFile1.getParentFile();

		if (!parentDir.exists()) {
			parentDir.mkdirs();
		}

		OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(downloadFile1));
		try {
			final File downloadFile = downloadFile1;
			runOnUIThread(new Runnable() {
				public void run() {
					pDialog.setMessage("Downloading File is " + downloadFile.getName());
				}
			});
			// Binary type is set for each file so that video and audio bytes are copied unchanged;
			// ASCII mode may rewrite line-ending bytes.
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			return ftpClient.retrieveFile(remoteFile, outputStream);
		} catch (IOException ex) {
			throw ex;
		} finally {
			outputStream.close();
		}

	}

	// Startup sequence that runs once permissions are granted. The order matters: readIniFiles
	// sets the ini and asset paths that every later step uses, registrationProcess loads the
	// device id and centre, readNecessaryFiles fills arrRouting and arrQre before
	// searchrelatedGridName and the version lookup read them, and notificationUpdate needs
	// swVersion, which is set just before it.
	private void onLoadSplash() {
		readIniFiles();

		registrationProcess();
		readNecessaryFiles();
		searchrelatedGridName();

		uploadLiveStatus();

		txtCentDev.setText(ClsDeclaration.gcentreName + "(" + ClsDeclaration.gdeviceId + ")");

		// The software version comes from a fixed questionnaire cell, row 4 and column 36, so the
		// questionnaire asset must hold it there.
		ClsDeclaration.swVersion = ClsDeclaration.arrQre[SwVersionExceRow][StandLangcol];
		txtSwVersion.setText("Version :" + ClsDeclaration.swVersion);

		notificationUpdate();
		// Runs after notificationUpdate, which may rewrite the version details file from the
		// server, so the list is built from the newest copy.
		FillVersioninfoSpin();

		// The festival theme applies only to a registered device with the feature on. The project
		// ini keeps one key per day, FestmNow plus the date; when its value is 1 the theme page is
		// not opened again that day.
		if (ClsDeclaration.gdeviceId != null && !ClsDeclaration.gdeviceId.equals("")) {
			if (ClsDeclaration.blnfestTheme) {
				Date d = new Date();
				// The date key is day-month-year without zero padding: getMonth is zero-based,
				// hence +1, and getYear counts from 1900, hence +1900. The festival XML must write
				// its Date values the same way for a row to match.
				String festmNow = Integer.toString(d.getDate()) + "-" + Integer.toString(d.getMonth() + 1) + "-"
						+ Integer.toString(d.getYear() + 1900);
				String festmDT = clsFn.ReadFromIni("FestmNow" + festmNow, ClsDeclaration.projectIni);
				if (festmDT == null)
					festmDT = "";

				// not yet shown today
				if (!festmDT.equals("1")) {
					String festPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
							+ "_FestTheme.xml";
					try {
						AssetManager assetManager = getAssets();
						clsFn.readFestTheme(assetManager.open(festPath));

						for (int i = 0; i < ClsDeclaration.mFestThemeDs.size(); i++) {
							if (ClsDeclaration.mFestThemeDs.get(i).get("Date").equals(festmNow)) {
								// The image column is named after the centre with its spaces
								// removed, so a centre called New Town reads the NewTown value of
								// the matching row.
								String appendStr = ClsDeclaration.gcentreName.replace(" ", "");

								String ImageName = ClsDeclaration.mFestThemeDs.get(i).get(appendStr);
								String audio = ClsDeclaration.mFestThemeDs.get(i).get("Audio");
								Intent i1 = new Intent(getApplicationContext(), FestThemeActivity.class);
								i1.putExtra("ImageName", ImageName);
								i1.putExtra("Audio", audio);
								i1.putExtra("Date", festmNow);

								startActivity(i1);

								// break out of loop, as the festdate found
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// When the page was already shown today, the day's stored rating (key FestmNow
					// plus the date plus Rate) is loaded instead, as empty text when none is
					// saved.
					ClsDeclaration.FestRating = clsFn.ReadFromIni("FestmNow" + festmNow + "Rate",
							ClsDeclaration.projectIni);
					if (ClsDeclaration.FestRating == null)
						ClsDeclaration.FestRating = "";
				}
			}
		}

		// The banner starts hidden; setGreetings makes it visible only when today's date appears
		// in the festival file.
		relFest = (RelativeLayout) findViewById(R.id.RelFest);
		relFest.setVisibility(View.INVISIBLE);

		setGreetings();

		// The MaxDiff asset is read last, and an IOException from it is only printed, so the
		// earlier steps stay done.
		try {
			AssetManager assetManager = getAssets();
			clsFn.readMaxDiffFile(assetManager.open(ClsDeclaration.maxDiffPath));
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	// Builds ClsDeclaration.versionarr from the local version details XML. Each swVersion id
	// attribute ends in _version, and entries are collected from the one equal to swVersion
	// through to the end of the file. Because updateversionfile writes entries newest first, the
	// list holds the running version followed by older ones; if swVersion is absent, the list
	// stays empty. Parse failures are printed and keep whatever was collected.
	private void FillVersioninfoSpin() {
		File file = new File(ClsDeclaration.VersionDetailsPath);
		if (file.exists()) {
			ClsDeclaration.versionarr = new ArrayList<String>();

			try {
				ClsDeclaration.gbackdoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
				Element a;

				NodeList nodelist = ClsDeclaration.gbackdoc.getElementsByTagName("swVersion");
				String Version_Details = "";
				Boolean versionNotFound = false;
				// collects the current version and all versions listed after it

				for (int i = 0; i < nodelist.getLength(); i++) {
					a = (Element) nodelist.item(i);
					Version_Details = a.getAttribute("id");
					// Keeps the text after the last underscore, e.g. id P_2.3.1 gives 2.3.1, so a
					// project name containing underscores does not disturb it.
					int index = Version_Details.lastIndexOf("_");
					Version_Details = Version_Details.substring(index + 1);
					// Once the current version is found the flag stays set, so every later entry
					// is added as well.
					if (versionNotFound || Version_Details.equals(ClsDeclaration.swVersion)) {
						versionNotFound = true;
						ClsDeclaration.versionarr.add(Version_Details);
					}
				}
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}
	}

	// Creates the project folders and fixes every project path in ClsDeclaration. The project ini
	// stores the project name: the first run writes the built-in name, later runs read the saved
	// one back, and every path below is derived from that name. Paths under projectDirectory are
	// files on the device, while those starting projectName + Files/ are asset paths opened
	// through getAssets. An exception is printed and leaves the later paths unset.
	private void readIniFiles() {
		// check for projectDirectory exist?
		// if not created
		File newdir = new File(ClsDeclaration.projectDirectory);
		// mkdir creates only the last folder, so projectDirectory's parent must already exist; the
		// folders further down use mkdirs, which creates parents too.
		if (!newdir.exists())
			newdir.mkdir();
		try {
			File setIni = new File(ClsDeclaration.projectIni);
			Properties props = null;
			props = new Properties();
			if (!setIni.exists()) {
				props = new Properties();
				clsFn.writeSetting("ProjectName", ClsDeclaration.projectName, props);
				clsFn.writeToIniFile(props, ClsDeclaration.projectIni);
			} else {
				ClsDeclaration.projectName = clsFn.ReadFromIni("ProjectName", ClsDeclaration.projectIni);
			}
			ClsDeclaration.displayPrjName = ClsDeclaration.projectName;
			// For project P these give P_Setting.ini, which holds the device id and centre,
			// P.inet.ini with the server list, P_Week.ini and the two LatLng files, all in
			// projectDirectory.
			ClsDeclaration.settingIni = ClsDeclaration.projectDirectory + "/" + ClsDeclaration.projectName
					+ "_Setting.ini";
			ClsDeclaration.SQLSettingPath = ClsDeclaration.projectDirectory + "/" + ClsDeclaration.projectName
					+ ".inet.ini";
			ClsDeclaration.weekini = ClsDeclaration.projectDirectory + "/" + ClsDeclaration.projectName + "_Week.ini";
			ClsDeclaration.latLngini = ClsDeclaration.projectDirectory + "/" + ClsDeclaration.projectName
					+ "_LatLng.ini";
			ClsDeclaration.latLngXML = ClsDeclaration.projectDirectory + "/" + ClsDeclaration.projectName
					+ "_LatLng.xml";

			ClsDeclaration.recordingPath = ClsDeclaration.projectDirectory + "/" + ClsDeclaration.projectName
					+ "_SoundRecord_Files/";
			File FRecDirec = new File(ClsDeclaration.recordingPath);
			if (!FRecDirec.exists())
				FRecDirec.mkdirs();

			// Asset folder paths, e.g. PFiles/P_Images_capi/ for project P; they are relative to
			// the APK assets, not to projectDirectory.
			ClsDeclaration.ImageCapiPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
					+ "_Images_capi/";
			ClsDeclaration.ResImageCapiPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
					+ "_Icons/";
			ClsDeclaration.VideoCapiPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
					+ "_VideoFiles/";
			ClsDeclaration.VoiceOverDir = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
					+ "_VoiceOver";

			ClsDeclaration.BackupDirecotory = ClsDeclaration.projectDirectory + "/LatestBackup/RespondentwiseBackup/";
			File bakdir = new File(ClsDeclaration.BackupDirecotory);
			if (!bakdir.exists())
				bakdir.mkdirs();

			ClsDeclaration.PhotoDirectory = ClsDeclaration.projectDirectory + "ImageCapture/";
			File FPhtoDirec = new File(ClsDeclaration.PhotoDirectory);
			if (!FPhtoDirec.exists())
				FPhtoDirec.mkdirs();

			ClsDeclaration.ScreenShotDirectory = ClsDeclaration.projectDirectory + "/ScreenShots/";
			ClsDeclaration.ScreenCapDirectory = ClsDeclaration.projectDirectory + "/ScreenCap/";

			ClsDeclaration.VideoDirectory = ClsDeclaration.projectDirectory + "/Video Files/";
			File FVideoDirec = new File(ClsDeclaration.VideoDirectory);
			if (!FVideoDirec.exists())
				FVideoDirec.mkdirs();
			// the voice-over clips come with Download Videos, in the server's Video Files/VOFiles
			ClsDeclaration.VODirectory = ClsDeclaration.VideoDirectory + "VOFiles/";

			Calendar c = Calendar.getInstance(); // get the current date.
			Date d = c.getTime();
			// The priority file name carries the current four-digit year, PFiles/P_Priority_MT +
			// year + Aug.xml for project P, so the asset name it looks for changes with the
			// calendar year.
			SimpleDateFormat df = new SimpleDateFormat("yyyy");
			String strMonth = df.format(d);

			ClsDeclaration.PriorityPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
					+ "_Priority_MT" + strMonth + "Aug.xml";
			ClsDeclaration.CalenderTXT = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
					+ "_Calender2017.txt";

			ClsDeclaration.RandomRecordingTxt = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
					+ "_RandomRecording.txt";

			ClsDeclaration.interviewDetails = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
					+ "InterviewDetails.txt";

			ClsDeclaration.SynchedFilePath = ClsDeclaration.projectDirectory + "/" + ClsDeclaration.projectName
					+ "_SynchedFile.xml";
			ClsDeclaration.maxDiffPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
					+ "_MaxDiff.xml";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Ensures the projectName_Setting table exists on the project database and holds a row for
	// this device. It does nothing offline or when the server settings cannot be loaded;
	// readSQLSettingFile fills the ClsSQLConnection statics used to connect. checkdevicereg reads
	// the device id from the settings ini, so the ini must already hold Deviceid when this is
	// called.
	public void createSettingtable() {
		if (clsFn.hasInternetConnection(this)) {
			if (readSQLSettingFile()) {
				if (clsSql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname,
						ClsSQLConnection.Pwd)) {

					// Device_Id is the table's primary key, so there is one row per device id, and
					// the if-not-exists guard lets every call run the statement.
					String qrysettbl = "if not exists (select * from dbo.sysobjects  where name = '"
							+ ClsDeclaration.projectName + "_Setting') create table dbo." + ClsDeclaration.projectName
							+ "_Setting (Srno int identity,Device_Id int primary key,RegDate datetime,Latitude nvarchar(50),"
							+ "Longitude nvarchar(50),RegAddress nvarchar(1000),Model varchar(50),IMEINo varchar(200), Device_No nvarchar (50) ,Datasending nvarchar(50),"
							+ "LiveStatus nvarchar(50),Gps_waitTime int,Tl_pass nvarchar(50))";
					clsSql.executeNonQuery(qrysettbl);
					checkdevicereg(ClsDeclaration.gcentreName);

				}
			}
		}
	}

	// Loads the live-status settings for this device. Online, it reads Datasending, LiveStatus,
	// Gps_waitTime and Tl_pass from projectName_Setting and caches all but Tl_pass in the
	// projectsetting ini; offline, it reads the cached values back. If no row exists, the
	// ClsDeclaration values stay as they were and are still written to the cache.
	private void readCapiSetting() {
		try {

			File projectsetting = new File(ClsDeclaration.projectsetting);

			Properties props = null;

			props = new Properties();
			if (clsFn.hasInternetConnection(this)) {
				clsSql = new ClsSQLConnection();
				readSQLSettingFile();
				ClsSQLConnection clssql = new ClsSQLConnection();
				if (clssql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname,
						ClsSQLConnection.Pwd)) {
					Connection con = clsSql.getConnObject(ClsSQLConnection.serverName, ClsSQLConnection.dbName,
							ClsSQLConnection.Uname, ClsSQLConnection.Pwd);

					// The id is parsed to an int so that a padded id such as 007 matches the
					// integer key 7.
					String qrysettingDetail = "SELECT Datasending,LiveStatus,Gps_waitTime,Tl_pass" + " from dbo."
							+ ClsDeclaration.projectName + "_Setting " + " where  Device_Id='"
							+ Integer.parseInt(ClsDeclaration.gdeviceId) + "'";
					ResultSet rsSettngDetail = con.createStatement().executeQuery(qrysettingDetail);
					try {
						if (rsSettngDetail.next()) {
							ClsDeclaration.dataSending = rsSettngDetail.getString("Datasending");
							ClsDeclaration.livestatus = rsSettngDetail.getString("livestatus");
							ClsDeclaration.gps_waitTime = rsSettngDetail.getInt("gps_waitTime");
							ClsDeclaration.Tl_pass = rsSettngDetail.getString("Tl_pass");
						}

						// The cache file is deleted and rewritten from a fresh Properties object,
						// so any keys other than these four are dropped.
						projectsetting.delete();
						projectsetting = new File(ClsDeclaration.projectsetting);

						props.put("Device_id", ClsDeclaration.gdeviceId);
						props.put("Datasending", ClsDeclaration.dataSending);
						props.put("livestatus", ClsDeclaration.livestatus);
						props.put("gps_waitTime", Integer.toString(ClsDeclaration.gps_waitTime));
						clsFn.writeToIniFile(props, ClsDeclaration.projectsetting);

					} catch (Exception e) {

						e.printStackTrace();

					}

				} else {
					Toast.makeText(getApplicationContext(), "Connection to hosting failed", Toast.LENGTH_LONG).show();
				}
			} else {
				ClsDeclaration.dataSending = clsFn.ReadFromIni("Datasending", ClsDeclaration.projectsetting);
				ClsDeclaration.livestatus = clsFn.ReadFromIni("livestatus", ClsDeclaration.projectsetting);
				ClsDeclaration.gps_waitTime = Integer.parseInt(clsFn.ReadFromIni("gps_waitTime",
						ClsDeclaration.projectsetting));
				Toast.makeText(getApplicationContext(), "Please connect to internet", Toast.LENGTH_LONG).show();
			}
		}

		catch (Exception e) {

			e.printStackTrace();

		}

	}

	// Online only: it refreshes the live-status settings and, when livestatus is 1 or 2, hands
	// pending live-status data to ClsLiveStatus. readCapiSetting runs first because it sets the
	// livestatus value tested here.
	private void uploadLiveStatus() {

		if (clsFn.hasInternetConnection(this)) {
			readCapiSetting();
			// the live-status rows the finished interviews left (Thanks) go to the server
			if (ClsDeclaration.livestatus.equals("1") | ClsDeclaration.livestatus.equals("2"))
				new ClsLiveStatus().showDataFiles();
		}

	}

	// Loads the assets a survey needs: the library sheets, the optional random-recording text,
	// spinner items and alert messages. Each optional file has its own try, so one missing asset
	// does not stop the next. readLibFiles runs first because it fills the arrays that later steps
	// read.
	private void readNecessaryFiles() {
		readLibFiles();
		ClsPriority.assetManager = getAssets();

		// isRandomRecOn is compared with the string 1; any other value leaves arrRandomRecText as
		// it was.
		if (ClsDeclaration.isRandomRecOn.equals("1")) {
			ReadRandomRecTXT();
		}
		try {

			InputStream inputStream = getAssets().open(
					ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName + "_SpinnerItems.xml");

			if (inputStream != null) {
				clsFn.readSpinnerItem(inputStream);
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		try {
			ClsFunction clsfn = new ClsFunction();
			ClsDeclaration.AlertmsgPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
					+ "_AlertsMessage.xml";
			// A separate ClsFunction parses the alert messages, and its result is stored in
			// ClsDeclaration.ndPriorities.
			ClsDeclaration.ndPriorities = clsfn.readAlertmsgs(getAssets().open(ClsDeclaration.AlertmsgPath));

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	// Reads the routing, questionnaire and respondent-detail sheets from assets into
	// ClsDeclaration arrays and sorts copies for lookup. Each lib path field is prefixed with
	// projectName + Files/ + projectName, so for project P a suffix S becomes PFiles/PS.
	private void readLibFiles() {
		clsdesc.RoutingLibPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
				+ clsdesc.RoutingLibPath;
		clsdesc.QreLibPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName + clsdesc.QreLibPath;
		clsdesc.RespLibPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName + clsdesc.RespLibPath;
		clsdesc.PostRespLibPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
				+ clsdesc.PostRespLibPath;
		AssetManager assetManager = getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(clsdesc.RoutingLibPath);
		} catch (IOException e) {
			// A missing asset shows dialog 0, whose OK button closes the whole task; meanwhile
			// reading continues, and readLibToArray receives the null stream.
			showDialog(0);
		}

		ClsDeclaration.arrRouting = clsFn.readLibToArray(inputStream, routingSheetRow,
				ClsDeclaration.RoutingSheetColumn, false);

		try {
			inputStream = assetManager.open(clsdesc.QreLibPath);
		} catch (IOException e) {
			showDialog(0);
			inputStream = null;
		}
		ClsDeclaration.arrQre = clsFn.readLibToArray(inputStream, qreSheetRow, ClsDeclaration.QreSheetColumn, false);


		// clone copies only the outer array: both arrays share the same row arrays, so reordering
		// rows of arrQreBinary keeps arrQre in questionnaire order, while a change inside a row
		// shows in both.
		ClsDeclaration.arrQreBinary = ClsDeclaration.arrQre.clone();

		inputStream = null;
		try {

			try {
				inputStream = assetManager.open(clsdesc.RespLibPath);
			} catch (IOException e) {
				showDialog(0);
			}
			ClsDeclaration.arrRespDetails = clsFn.readLibToArray(inputStream, detailsSheetRow,
					ClsDeclaration.DetailSheetColumn, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// sort binary file based on resp no
		clsFn.SortArray(ClsDeclaration.arrQreBinary, 1);

		// Routing rows are sorted on column 17; searchrelatedGridName later walks arrRouting in
		// this sorted order.
		clsFn.SortRoutingFile(ClsDeclaration.arrRouting, 17);

	}

	// Serves as a dispatcher for showDialog ids rather than a dialog factory: each case shows its
	// own dialog or runs a step, and null is returned, so the activity caches nothing and every
	// showDialog(id) runs the case again. Id 0 means a missing setting asset, 1 centre
	// registration, 2 registration success, and 3 the user table and password check.
	@Override
	protected Dialog onCreateDialog(int id) {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			switch (id) {
			case 0:
				alertDialog.setTitle(ClsDeclaration.projectName);
				alertDialog.setMessage("Setting File Not Found");
				alertDialog.setIcon(R.drawable.critical);
				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int whichButton) {
						// finishAffinity closes this activity and every activity below it in the
						// same task.
						finishAffinity();
					}
				});
				alertDialog.show();
				break;
			case 1:
				openDialog();
				break;
			case 2:
				// Storing isValidUser lets the next registerDevice skip the password prompt and go
				// straight to centre selection; ApplockPrefsEditor is set in registerDevice, which
				// leads to this case.
				ApplockPrefsEditor.putBoolean("isValidUser", true);
				ApplockPrefsEditor.commit();
				String strDevID = clsFn.ReadFromIni("Deviceid", ClsDeclaration.settingIni);
				alertDialog.setTitle(ClsDeclaration.projectName);
				alertDialog.setMessage("Device registered successfully\n" + "Your Id is: " + strDevID);
				alertDialog.setPositiveButton(R.string.strOk, null);
				alertDialog.show();
				// Sends the registration mail with alert type 1; the register count of the
				// logged-in user is raised only when a login password was stored.
				SentMail(1);
				if (!ClsDeclaration.LoginPwd.equals(""))
					UpdateRegCount(ClsDeclaration.LoginPwd);
				break;
			// The users table is ensured before the prompt, so the query in ValidateUser has a
			// table with at least one active user to read.
			case 3:
				CreateUserstable();
				ValidateUser();
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// Ensures projectName_Users exists and holds an active account: when no row has Active 1, one
	// default active user with a register count of 0 is inserted. Errors are only printed, so a
	// failed create leaves the login check to fail later.
	private void CreateUserstable() {
		String Qry;
		
		try {
			
			Qry = "if not exists (select name from dbo.sysobjects  where name = '"
					+ ClsDeclaration.projectName + "_Users') create table dbo.[" + ClsDeclaration.projectName
					+ "_Users] ( [SrNo] int primary key identity (1,1),Username nvarchar(200), Password nvarchar (200) , RegisterCount int, Active bit)";
			clsSql.executeNonQuery(Qry);
			
			String QryReg_Active = "select * from " + ClsDeclaration.projectName + "_Users where Active ='1'";
			ResultSet resUsers = clsSql.executeQuery(QryReg_Active);
			
			// no active user yet: add the default one
			if (!resUsers.next()) {
				
				String QryAdUsers="";
				QryAdUsers="Insert into dbo." + ClsDeclaration.projectName + "_Users "
						+"(Username,Password,RegisterCount,Active)"
						+"values ('Test','<DEFAULT_PASSWORD>',0,'True')";
				
				clsSql.executeNonQuery(QryAdUsers);
				
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	// Shows a password prompt that cannot be cancelled. A password matching an active user in
	// projectName_Users is stored in ClsDeclaration.LoginPwd and opens centre registration through
	// showDialog(1). An empty entry or a wrong password shows an alert and keeps the prompt open,
	// while a failed server connection closes the activity.
	private void ValidateUser() {
		View vw = LayoutInflater.from(this).inflate(R.layout.validate_userlayout, null);
		final EditText etpassword = (EditText) vw.findViewById(R.id.etpassword);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(ClsDeclaration.projectName);

		dialogBuilder.setView(vw);

		final AlertDialog alertDialog = dialogBuilder.create();

		alertDialog.show();
		alertDialog.setCancelable(false);
		
		final Button btnLogin = (Button) vw.findViewById(R.id.btnLogin);
		
		btnLogin.setOnClickListener(new View.OnClickListener()  {

			@Override
			public void onClick(View c) {
				
				String password="";
				// Surrounding spaces are trimmed, so an entry made only of spaces counts as empty.
				if (!etpassword.getText().toString().trim().equals("")) {
					password =etpassword.getText().toString().trim();
				}
				if (password.equals("")) {
					createAlertDialog("please enter Password", "Login");
				} else {
					if (clsSql
							.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname,
									ClsSQLConnection.Pwd)) {
						boolean passChk=false;
						try {
							Connection loginCon = clsSql.getConnObject(ClsSQLConnection.serverName,
									ClsSQLConnection.dbName, ClsSQLConnection.Uname, ClsSQLConnection.Pwd);
							PreparedStatement psUser = loginCon.prepareStatement("select * from "
									+ ClsDeclaration.projectName + "_Users where password=? and Active ='1'");
							psUser.setString(1, password);
							ResultSet Rsuser = psUser.executeQuery();
							// The query already filters on the password; the loop compares again
							// in Java with exact, case-sensitive equality, so a database match
							// that differs only in letter case is still refused.
							while(Rsuser.next()){	
								if (Rsuser.getString("Password").equals(password)) {
									passChk=true;
									break;
								}
							}
							
							if (passChk) {
								alertDialog.dismiss();
								ClsDeclaration.LoginPwd = password;
								showDialog(1);
							} else {
								createAlertDialog("Invalid Password", "Login Failed");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						Toast.makeText(getApplicationContext(), "Connection to the server failed try again later",
								Toast.LENGTH_LONG).show();
						finish();

					}
				}
			}
		});
	}

	// Adds one to RegisterCount on the user rows whose password equals ClsDeclaration.LoginPwd,
	// which is bound to both placeholders; the subquery reads the current count, so 4 becomes 5.
	// It uses the project connection kept in the con field and only prints SQL errors.
	protected void UpdateRegCount(String Password) {
		String Qry = "";

		con = clsSql.getConnObject(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname,
				ClsSQLConnection.Pwd);
		Qry ="Update " + ClsDeclaration.projectName + "_Users set RegisterCount=((select RegisterCount from "
						+ ClsDeclaration.projectName + "_Users where Password=?)+1) where Password =?";
		try {
			PreparedStatement psCount = con.prepareStatement(Qry);
			psCount.setString(1, ClsDeclaration.LoginPwd);
			psCount.setString(2, ClsDeclaration.LoginPwd);
			psCount.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	// Registration dialog: the user enters a serial number and picks a centre, then OK asks the
	// server for a device id, saves the id and centre to the settings ini, and opens the success
	// dialog. A returned id of 0 means the lookup or insert failed, and nothing is saved.
	private void openDialog() {

		View x = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
		final EditText userInput = (EditText) x.findViewById(R.id.dialogEditText);
		final Spinner subSpinner = (Spinner) x.findViewById(R.id.spcenter);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(ClsDeclaration.projectName);
		dialogBuilder.setMessage("Select Center");

		dialogBuilder.setView(x);

		// The button gets a null listener here and its real one in onShow, because AlertDialog
		// creates its buttons only when it is shown.
		dialogBuilder.setPositiveButton("OK", null);

		final AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(final DialogInterface dialog) {
				Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String inStno = "";
						if (!userInput.getText().toString().trim().equals("")) {
							inStno = userInput.getText().toString().trim();
						}
						// Centre and CentreCode are parallel resource arrays, so the spinner
						// position picks matching entries in both; the spinner must list the
						// centres in the same order.
						String[] Centre = getResources().getStringArray(R.array.centre);
						String[] CentreCode = getResources().getStringArray(R.array.centreCode);
						dialog.dismiss();
						// The RegLap table must exist before getdeviceID queries it and inserts
						// into it.
						CreateLapDetailstable();
						centrePos = subSpinner.getSelectedItemPosition();
						int iDeviceId = getdeviceID(Centre[centrePos], inStno);
						if (iDeviceId == 0) {
							Toast.makeText(getApplicationContext(), "Device registration failed. Please try again later",
									Toast.LENGTH_LONG).show();
							return;
						}
						String deviceId = Integer.toString(iDeviceId);
						// Pads the id with zeros to devIdLen digits, e.g. 7 with a length of 3
						// becomes 007; an id with more digits keeps all of them.
						deviceId = String.format("%0" + ClsDeclaration.devIdLen + "d", iDeviceId);
						Properties props = new Properties();
						props.put("Centre", Centre[centrePos]);
						props.put("CentreCode", CentreCode[centrePos]);
						props.put("Deviceid", deviceId);
						// Besides Deviceid, the id is also stored under the centre name itself as
						// the key, e.g. key Centre A with value 101.
						props.put(Centre[centrePos], deviceId);
						props.put("EmailData", ClsDeclaration.emailID);
						clsFn.writeToIniFile(props, ClsDeclaration.settingIni);
						ClsDeclaration.gdeviceId = deviceId;
						ClsDeclaration.gcentreCode = CentreCode[centrePos];
						ClsDeclaration.gcentreName = Centre[centrePos];
						txtCentDev.setText(ClsDeclaration.gcentreName + "(" + ClsDeclaration.gdeviceId + ")");
						File FProfIniFile = new File(clsdesc.profileIni);
						Properties props1 = null;

						props1 = new Properties();
						// The profile ini gets the serial number only on first registration; an
						// existing profile file is kept as it is.
						if (!FProfIniFile.exists()) {
							props1 = new Properties();
							props1.put("SrNo", inStno);
							clsFn.writeToIniFile(props1, clsdesc.profileIni);
						}
						// With live status on, the Setting and Livestatus tables are created on
						// the server and the settings cache is written now; settingIni was written
						// above, and checkdevicereg reads the device id from it.
						if (ClsDeclaration.livestatus.equals("1") | ClsDeclaration.livestatus.equals("2")) {
							createSettingtable();
							createLiveStatusTable();

							Properties props2 = null;

							props2 = new Properties();
							props2.put("Device_id", ClsDeclaration.gdeviceId);
							props2.put("Datasending", ClsDeclaration.dataSending);
							props2.put("livestatus", ClsDeclaration.livestatus);
							props2.put("gps_waitTime", Integer.toString(ClsDeclaration.gps_waitTime));
							clsFn.writeToIniFile(props2, ClsDeclaration.projectsetting);
						}
						// The success dialog, id 2, stores the valid-user flag, mails the
						// registration and updates the user's register count.
						showDialog(2);

					}
				});
				Button btnNeg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

				btnNeg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();

					}
				});
			}
		});

		alertDialog.show();
		alertDialog.setCancelable(false);
	}

	// Shows a dark-themed alert whose single OK button only dismisses it.
	private void createAlertDialog(String message, String title) {
		AlertDialog.Builder a_builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
		a_builder.setTitle(title);
		a_builder.setMessage(message);
		a_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = a_builder.create();
		alert.show();

	}

	// Online only: hands the registration report to SendMailTask and sends the alert of type
	// AlertType through ClsMail; offline, nothing is sent.
	public void SentMail(int AlertType) {
		if (clsFn.hasInternetConnection(this)) {
			ClsDeclaration.showEmailProgress = false;
			String mailBody;
			mailBody = getDevRegEmailBody();

			// Subject example: for project P, device 101 and centre A it reads P: Device
			// Registered. 101 Center-A.
			String reportsubject = ClsDeclaration.projectName + ": Device Registered. "
					+ ClsDeclaration.gdeviceId + " Center-" + ClsDeclaration.gcentreName;

			SendMailTask sendMailasynk = new SendMailTask(this);
			sendMailasynk.execute(ClsDeclaration.emailFromId, ClsDeclaration.emailFromPwd, "swteam@company.example",
					reportsubject, mailBody);
			// the alert of this type to the server's mapped recipients (MappingAlerts)
			new ClsMail(ClsDeclaration.emailFromId, ClsDeclaration.emailFromPwd).sendMail(AlertType);

		}
	}

	/**
	 * @return mail body
	 */
	private String getDevRegEmailBody() {
		// The body is an HTML table of the device id, centre, Build.DEVICE, ANDROID_ID, the time
		// in emailTimePattern, the latitude, longitude and address set by getLatLong, and the
		// telephony device id; a null telephony id becomes empty text.
		String mailBody = "";
		Calendar c = Calendar.getInstance(); // get the current date.
		Date d = c.getTime();
		SimpleDateFormat df = new SimpleDateFormat(ClsDeclaration.emailTimePattern);
		String strMonth = df.format(d);
		String model = Build.DEVICE;
		TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String deviceId = mngr.getDeviceId();

		if (deviceId == null)
			deviceId = "";

		mailBody = "<body> <h1 style =color:pink > Details Of Device Registration </h1><table border = 2> "
				+ "<tr> <th> ID </th><td> <b>" + ClsDeclaration.gdeviceId + "</td>  </tr>"
				+ " <tr> <th>Center </th> <td> \t" + ClsDeclaration.gcentreName + "</td>  </tr>"
				+ " <tr> <th>Device Name </th> <td> \t" + model + " </td> </tr>"
				+ "<tr> <th>Android Device Id </th> <td> \t" + ClsDeclaration.devId + "</td>  </tr>"
				+ " <tr> <th>Registration Time </th> <td> \t" + strMonth + "</td> </tr>"
				+ " <tr><th> Latitude </th>  <td> " + ClsDeclaration.DevRegLat
				+ "</td>" + "</tr><tr><th> Longitude  </th>  <td> " + ClsDeclaration.DevRegLng
				+ "</td></tr><tr><th> Registered From </th> <td> " + ClsDeclaration.DevRegAddress
				+ "</td></tr><tr><th> Registered IMEI </th> <td> " + deviceId
				+ "</td></tr>" + "</table> <br> THANKS <br> TEAM </body> ";
		return mailBody;
	}

	// Decides whether the device still needs registering, then loads its id and centre from the
	// settings ini into ClsDeclaration. Registration starts when the ini is missing or its
	// Deviceid is absent or made only of zeros. The dialogs it opens complete later, so the values
	// read at the end reflect the ini as it stands at this moment.
	private void registrationProcess() {
		try {
			File setIni = new File(ClsDeclaration.settingIni);
			if (setIni.exists()) {
				String strID = clsFn.ReadFromIni("Deviceid", ClsDeclaration.settingIni);
				if (strID == null)
					strID = "";
				// Removing every 0 leaves an empty string only for ids made entirely of zeros: 000
				// becomes empty and triggers registration, while 101 becomes 11 and counts as
				// registered.
				strID = strID.replace("0", "");
				if ((strID.equals(""))) {
					registerDevice();
				}
			} else {
				registerDevice();
			}

			if (ClsDeclaration.livestatus.equals("1") | ClsDeclaration.livestatus.equals("2")) {
				File projSetIni = new File(ClsDeclaration.projectsetting);

				// Tables are created only when the settings ini exists and the projectsetting
				// cache does not, i.e. on a registered device whose live-status settings were
				// never cached.
				if (!setIni.exists() | projSetIni.exists()) {

				} else {
					createSettingtable();
					createLiveStatusTable();

				}

			}

			// A key missing from the ini yields null here; the start button checks gdeviceId for
			// null before using it.
			ClsDeclaration.gdeviceId = clsFn.ReadFromIni("Deviceid", ClsDeclaration.settingIni);
			ClsDeclaration.gcentreCode = clsFn.ReadFromIni("CentreCode", ClsDeclaration.settingIni);
			ClsDeclaration.gcentreName = clsFn.ReadFromIni("Centre", ClsDeclaration.settingIni);
			clsFn.ReadFromIni("DistrictCode", ClsDeclaration.settingIni);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Finds a reachable base server and loads the project's database and FTP settings from it.
	// Base servers come from the inet ini, which is created from built-in values on first use; the
	// last server used is tried first, then the others in order. On success the project's
	// DBSetting row fills the ClsSQLConnection statics and the FTP fields, and true is returned;
	// no reachable server or no readable row returns false.
	private boolean readSQLSettingFile() {
		File sqlInetsettingFile = new File(ClsDeclaration.SQLSettingPath);
		if (!sqlInetsettingFile.exists()) {
			writeSQLSettingFile();
		}
		Properties SQLSettings = new Properties();
		SQLSettings = clsFn.ReadIniProps(ClsDeclaration.SQLSettingPath);

		String LastAccessedServerNo = (String) SQLSettings.get("LastAccessedServer");
		String serverName = (String) SQLSettings.get("servername_" + LastAccessedServerNo);
		String dbName = (String) SQLSettings.get("databasename");
		String username = (String) SQLSettings.get("UserName");
		String pwd = (String) SQLSettings.get("Password");
		// Each stored value goes through encryptServerSetting with true, the same call
		// writeSQLSettingFile used to store it, before it is used to connect.
		serverName = clsFn.encryptServerSetting(serverName, true);
		dbName = clsFn.encryptServerSetting(dbName, true);
		username = clsFn.encryptServerSetting(username, true);
		pwd = clsFn.encryptServerSetting(pwd, true);
		// TEST CONNECTION TO BASE SERVER

		boolean b = clsSql.connection(serverName, dbName, username, pwd);
		int nServer;
		if (!b) {
			// LAST ACCESSED FAILED: TRY THE OTHER SERVERS IN BASE SERVER FILE
			int nBaseServer = Integer.parseInt((String) SQLSettings.get("NoBaseServer"));
			// Tries servers 1 to NoBaseServer, skipping the one that just failed: with 3 servers
			// and last server 2, it tries 1 and then 3, and the first success is saved as the new
			// LastAccessedServer.
			for (nServer = 1; nServer <= nBaseServer; nServer++) {
				if (!LastAccessedServerNo.equals("" + nServer)) {
					serverName = (String) SQLSettings.get("servername_" + nServer);
					serverName = clsFn.encryptServerSetting(serverName, true);
					b = clsSql.connection(serverName, dbName, username, pwd);
					if (b) {
						SQLSettings.put("LastAccessedServer", "" + nServer);
						clsFn.writeToIniFile(SQLSettings, ClsDeclaration.SQLSettingPath);
						break;
					}
				}
			}
		}
		// Resetting to 1 makes the next call start again with the first server.
		if (!b) {
			// FAILED TO CONNECT EVEN ONE BASE SERVER | RESET LAST ACCESSED SERVER
			SQLSettings.put("LastAccessedServer", "" + 1);
			clsFn.writeToIniFile(SQLSettings, ClsDeclaration.SQLSettingPath);
			return false;
		} else {
			// FORMS SUCCESSFUL CONNECTION TO RETRIEVE DATA CONNECTION
			String strQry = "select * from [DBSetting] where PName='" + ClsDeclaration.projectName + "'";
			// clsSql is still connected to the base server here, so DBSetting is read from it;
			// callers that need the project database connect again with the statics set below.
			ResultSet rs = clsSql.executeQuery(strQry);
			try {
				// When the project has no DBSetting row, next returns false and the first getter
				// fails on the missing row, so the catch shows a toast and returns false.
				rs.next();
				boolean isEncrypt = rs.getBoolean("isEncrypted");

				serverName = rs.getString("SName");
				// The row's isEncrypted flag is passed as the second argument for every value read
				// from it, for the data server and FTP fields alike.
				ClsSQLConnection.serverName = clsFn.encryptServerSetting(serverName, isEncrypt);
				dbName = rs.getString("DBName");
				ClsSQLConnection.dbName = clsFn.encryptServerSetting(dbName, isEncrypt);
				username = rs.getString("UName");
				ClsSQLConnection.Uname = clsFn.encryptServerSetting(username, isEncrypt);
				pwd = rs.getString("Pwd");
				ClsSQLConnection.Pwd = clsFn.encryptServerSetting(pwd, isEncrypt);

				ClsDeclaration.DataBit = rs.getString("Databit");
				ClsDeclaration.recordBit = rs.getString("RecordBit");
				ClsDeclaration.ErrorBit = rs.getString("Errorbit");
				ClsDeclaration.FTPVOPath = clsFn.encryptServerSetting(rs.getString("FTPVOPath"), isEncrypt);
				ClsDeclaration.FTPVOUName = clsFn.encryptServerSetting(rs.getString("FTPVOUName"), isEncrypt);
				ClsDeclaration.FTPVOPwd = clsFn.encryptServerSetting(rs.getString("FTPVOPwd"), isEncrypt);

				ClsDeclaration.FTPRecPath = clsFn.encryptServerSetting(rs.getString("FTPRecPath"), isEncrypt);
				ClsDeclaration.FTPRecUName = clsFn.encryptServerSetting(rs.getString("FTPRecUName"), isEncrypt);
				ClsDeclaration.FTPRecPwd = clsFn.encryptServerSetting(rs.getString("FTPRecPWd"), isEncrypt);

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Connection issue", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	// Creates the inet ini from built-in settings. Each of the NoBaseServer servers is stored as
	// servername_N and serverShortname_N, taken from array index N-1, along with the database,
	// user and password, all passed through encryptServerSetting. LastAccessedServer starts at 1,
	// and the bit flags are stored as plain text.
	private void writeSQLSettingFile() {
		Properties props = new Properties();
		String encryptedData = "";
		for (int nServer = 1; nServer <= ClsDeclaration.NoBaseServer; nServer++) {
			// ENCRYPT SERVER SETTINGS FROM ClsDeclaration
			encryptedData = clsFn.encryptServerSetting(clsdesc.serverName[nServer - 1], true);
			props.put("servername_" + nServer, encryptedData);
			encryptedData = clsFn.encryptServerSetting(clsdesc.serverShortName[nServer - 1], true);
			props.put("serverShortname_" + nServer, encryptedData);
		}
		encryptedData = clsFn.encryptServerSetting(clsdesc.databaseName, true);
		props.put("databasename", encryptedData);
		encryptedData = clsFn.encryptServerSetting(clsdesc.userName, true);
		props.put("UserName", encryptedData);
		encryptedData = clsFn.encryptServerSetting(clsdesc.password, true);
		props.put("Password", encryptedData);
		props.put("LastAccessedServer", "" + 1);
		props.put("NoBaseServer", "" + ClsDeclaration.NoBaseServer);
		props.put("DataBit", ClsDeclaration.DataBit);
		props.put("ErrorBit", ClsDeclaration.ErrorBit);
		props.put("RecordBit", ClsDeclaration.recordBit);
		clsFn.writeToIniFile(props, ClsDeclaration.SQLSettingPath);
	}

	// Starts registration. Offline, it shows a toast and closes the activity. With server settings
	// found and the project database reachable, a user already marked valid goes straight to
	// centre selection (dialog 1) and others must pass the password check (dialog 3). An
	// unreachable database leads to offline registration when that is enabled and otherwise closes
	// the activity; without usable server settings, a dialog offers the host configuration screen.
	private void registerDevice() {
		if (clsFn.hasInternetConnection(this)) {
			boolean hostSetupOK = true;
			if (!readSQLSettingFile()) {
				hostSetupOK = false;
			} else {
				if (!clsSql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname,
						ClsSQLConnection.Pwd)) {

					if (ClsDeclaration.offlineRegistration.equals("1")) {
						ShowOfflineRegistrationDialog();
					} else {
						Toast.makeText(getApplicationContext(), "Connection to the server failed try again later",
								Toast.LENGTH_LONG).show();
						finish();
					}

				} else {
					boolean isValidUser = false;
					boolean isUserExist = false;
					// The valid-user flag lives in private preferences; the editor is kept in a
					// field because dialog 2 writes through it.
					AppLockPreferences = getSharedPreferences("AppLockPrefes", MODE_PRIVATE);
					ApplockPrefsEditor = AppLockPreferences.edit();

					isValidUser = AppLockPreferences.getBoolean("isValidUser", false);

					// The stored isValidUser flag, false until a registration first succeeds,
					// picks which dialog opens.
					if (isValidUser | isUserExist) {
						showDialog(1);

					} else {
						showDialog(3);
					}

				}

			}

			// Runs when readSQLSettingFile failed; the first button opens ServerConfigureActivity
			// with isRegisterationFailed set, and the dialog cannot be cancelled.
			if (!hostSetupOK) {

				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setTitle("Hosting Configuration");
				adb.setMessage("Kindly Configure New Host");
				adb.setCancelable(false);
				adb.setPositiveButton("Go to Host Configuration Page", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(SplashNew.this, ServerConfigureActivity.class);
						intent.putExtra("isRegisterationFailed", true);
						startActivity(intent);
					}
				});

				adb.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				adb.show();
			}

		} else {
			Toast.makeText(getApplicationContext(), "Please connect to internet to register device", Toast.LENGTH_LONG)
					.show();
			finish();
		}
	}

	// Ensures projectName_RegLap exists; its Device_Id identity starts at 101 and steps by 1, so
	// the first device registered for a project gets id 101 and the next gets 102.
	public void CreateLapDetailstable() {

		try {
			String Qry_RegLap = "if not exists (select name from dbo.sysobjects  where name = '"
					+ ClsDeclaration.projectName + "_RegLap') create table dbo.[" + ClsDeclaration.projectName
					+ "_RegLap] ( [Device_Id] int primary key identity (101,1),DeviceSrno nvarchar(500), Center nvarchar (100),[Device_Name] nvarchar(50), Device_No nvarchar (50) , RegDate datetime,Latitude nvarchar(50),Longitude nvarchar(50),RegAddress nvarchar(1000),OwnerName varchar(50),OwnerNo nvarchar(50),Product varchar(50),Model varchar(50),IMEINo varchar(200),AndroidVersion varchar(100),"
					+ "Projectname nvarchar(50) , UplLoginTime nvarchar(100), UplLogoutTime nvarchar(100), UplLatitude nvarchar(50), UplLogitude nvarchar(50), UplAddress nvarchar(1000), UplCenter nvarchar(100), UplFileName nvarchar(100), UplStatus nvarchar(300),UplFreshRec int,UplModifiedRec int, Active nvarchar(50), Syncactive nvarchar(50))";

			clsSql.executeNonQuery(Qry_RegLap);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Ensures the projectName_Livestatus table exists, with one row per interview holding device,
	// respondent, interviewer, times, start, end, edited and last-seen coordinates, and upload
	// outcome; every column except Srno is text.
	private void createLiveStatusTable() {
		try {
			String Qry_liveStatus = "if not exists(select * from sysobjects  where name='" + ClsDeclaration.projectName
					+ "_" + Livestatustblname + "' )create table dbo." + ClsDeclaration.projectName + "_"
					+ Livestatustblname
					+ "(Srno int primary key identity," + "Device_Id nvarchar(10)," + "Respondent_Id nvarchar(100),"
					+ "Respondent_name nvarchar(100)," + "CenterName nvarchar(50)," + "SWVersion nvarchar(100),"
					+ "DeviceSrno nvarchar(500)," + "Tl_Name nvarchar(50)," + "Interviewer_Name nvarchar(50),"
					+ " Interview_Date nvarchar(100),Start_Time nvarchar(100)," + "End_Time nvarchar(100) ,"
					+ "Latitude nvarchar(100)," + "Longitude nvarchar(100)," + "Latitude_end nvarchar(100),"
					+ "Longitude_end nvarchar(100)," + "Modified_Latitude nvarchar(100),"
					+ "Modified_Longitude nvarchar(100)," + "Modified_Latitude_end nvarchar(100),"
					+ "Modified_Longitude_end nvarchar(100)," + "Upload_Date nvarchar(100), "
					+ "Successful_Text nvarchar(20)," + "Successful nvarchar(5)," + "Last_Latitude nvarchar(100),"
					+ "Last_Longitude nvarchar(100)," + "Last_address nvarchar(1000)," + "Last_seen nvarchar(100),"
					+ "IsLive nvarchar(5)" + ")";

			clsSql.executeNonQuery(Qry_liveStatus);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Adds this device to projectName_Setting when no row has its ANDROID_ID. The row takes
	// Device_Id from the settings ini, e.g. 007 parsed to 7, and starts with Datasending 0,
	// LiveStatus 2, Gps_waitTime 30, and Tl_pass set to the project name plus the id text, e.g.
	// P007. Errors are shown in a toast.
	public void checkdevicereg(String Centre_NameVal) {
		try {
			String DeviceImei = "";
			getDeviceInformation();
			String Qry = "select Device_Id as Id from dbo." + ClsDeclaration.projectName + "_Setting "
					+ "where  Device_No='" + ClsDeclaration.devId + "'";

			ResultSet rsdeviceDetail = clsSql.executeQuery(Qry);
			// getRow returns 0 when next found no row, which marks the device as new.
			rsdeviceDetail.next();

			if (rsdeviceDetail.getRow() == 0) {
				Calendar c = Calendar.getInstance(); // get the current date.
				Date d = c.getTime();
				// The time text is passed to CONVERT with style 103, the day/month/year style, to
				// become the RegDate value.
				SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy hh:mm:ssaa ");
				String strMonth = df.format(d);
				getLatLong();
				String Model = Build.MODEL;
				try {
					TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
					String getdeviceimei;
					if (telephonyManager != null) {
						getdeviceimei = telephonyManager.getDeviceId();

					} else {
						getdeviceimei = "";
					}
					if (getdeviceimei != null) {
						DeviceImei = getdeviceimei;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				String strdeviceSr = clsFn.ReadFromIni("Deviceid", ClsDeclaration.settingIni);
				String Devid = ClsDeclaration.projectName + strdeviceSr;
				int Deviceid = Integer.parseInt(strdeviceSr);
				String QryinsLapDetails = "Insert into dbo." + ClsDeclaration.projectName
						+ "_Setting(Device_id,RegDate,Latitude,Longitude,RegAddress,model,IMEINo,Device_no,Datasending,LiveStatus,Gps_waitTime,Tl_pass)"
						+ "values (" + Deviceid + ",convert(datetime,'" + strMonth + "',103),'" + ClsDeclaration.DevRegLat + "',"
						+ "'" + ClsDeclaration.DevRegLng + "','" + ClsDeclaration.DevRegAddress + "','" + Model + "','"
						+ DeviceImei + "','" + ClsDeclaration.devId + "','0','2','30','" + Devid
						+ "')";

				clsSql.executeNonQuery(QryinsLapDetails);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

	// Returns the RegLap id for this device and creates a row when its ANDROID_ID is new, so a
	// device that registers again gets its old id back. A new row's id is read with IDENT_CURRENT,
	// the last identity value issued for that table. 0 is returned when the insert changed no rows
	// or any step threw, after a toast showing the error.
	public int getdeviceID(String Centre_NameVal, String strYN) {
		int Device_id = 0;
		try {

			getDeviceInformation();
			String Qry = "select Device_Id as Id from dbo." + ClsDeclaration.projectName + "_RegLap "
					+ "where  Device_No='" + ClsDeclaration.devId + "'";

			ResultSet rsdeviceDetail = clsSql.executeQuery(Qry);
			rsdeviceDetail.next();

			if (rsdeviceDetail.getRow() == 0) {

				Calendar c = Calendar.getInstance(); // get the current date.
				Date d = c.getTime();
				SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy hh:mm:ssaa ");
				String strMonth = df.format(d);
				String Model = Build.DEVICE;
				getLatLong();
				String Product = Build.PRODUCT;
				String Model1 = Build.MODEL;
				String AndRoidVersion = Build.VERSION.RELEASE;
				String Phone_no = "";
				String deviceId;
				try {
					TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
					Phone_no = (telephonyManager != null) ? telephonyManager.getLine1Number() : "";
					deviceId = (telephonyManager != null) ? telephonyManager.getDeviceId() : "";

					if (deviceId == null) {
						deviceId = "";
					}

				} catch (Exception e) {
					e.printStackTrace();
					deviceId = "";
				}
				// quotes doubled so the entered serial number stays inside its SQL literal
				String safeSrNo = (strYN != null) ? strYN.replace("'", "''") : null;
				String safeAddress = (ClsDeclaration.DevRegAddress != null) ? ClsDeclaration.DevRegAddress.replace("'", "''") : null;
				String QryinsLapDetails = "Insert into " + ClsDeclaration.projectName + "_RegLap("
						+ "DeviceSrno, center , device_Name ,Device_No,RegDate,Latitude,Longitude,RegAddress,OwnerName,OwnerNo,Product,Model,IMEINo,AndroidVersion,Projectname,Syncactive)"
						+ "values ('" + safeSrNo + "','" + Centre_NameVal + "' ,'" + Model + "','"
						+ ClsDeclaration.devId + "' , convert(datetime,'" + strMonth + "',103),'"
						+ ClsDeclaration.DevRegLat + "'," + "'" + ClsDeclaration.DevRegLng + "','" + safeAddress + "','" + "" + "','"
						+ Phone_no + "','" + Product + "','" + Model1 + "','" + deviceId + "','"
						+ AndRoidVersion + "','" + ClsDeclaration.projectName + "','True')";

				// An executeUpdate count above zero confirms the insert before the new id is
				// fetched.
				if (clsSql.executeUpdate(QryinsLapDetails) > 0) {
					String qryfetchMax = "SELECT IDENT_CURRENT('" + ClsDeclaration.projectName
							+ "_RegLap') as Id";

					ResultSet maxID = clsSql.executeQuery(qryfetchMax);
					maxID.next();

					Device_id = maxID.getInt("Id");
				}
			} else {
				Device_id = rsdeviceDetail.getInt("Id");
			}

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

		return Device_id;

	}

	// Fills the registration latitude, longitude and address from GPSTracker. A zero coordinate is
	// stored as Not Available, and the address is looked up only when both are non-zero; when no
	// location is available, the previous values stay in place.
	private void getLatLong() {
		double latitude = 0.0;
		double longitude = 0.0;
		GPSTracker gps = new GPSTracker(this);
		// check if GPS enabled
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			if (latitude == 0)
				ClsDeclaration.DevRegLat = "Not Available";
			else
				ClsDeclaration.DevRegLat = latitude + "";

			if (longitude == 0)
				ClsDeclaration.DevRegLng = "Not Available";
			else
				ClsDeclaration.DevRegLng = longitude + "";

			if (latitude != 0 && longitude != 0) {
				ClsDeclaration.DevRegAddress = gps.getCompleteAddressString(latitude, longitude);
			} else {
				ClsDeclaration.DevRegAddress = "Not Available";
			}

		}
	}

	// ANDROID_ID identifies the device in the Setting and RegLap tables and in the registration
	// mail.
	private void getDeviceInformation() {

		ClsDeclaration.devId = Settings.Secure.getString(getBaseContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);

	}

	// Last step before the survey. It reads the Recording flag, writing 0 to the settings ini when
	// the flag is missing, so full recording is on only for 1; then it checks location. When GPS
	// and network location are both off, an alert asks the user to enable them and OK closes the
	// activity; otherwise this activity finishes and Login starts.
	private void onStartClick() {

		String strVal = clsFn.ReadFromIni("Recording", ClsDeclaration.settingIni);
		if (strVal == null) {
			Properties props = clsFn.ReadIniProps(ClsDeclaration.settingIni);
			props.put("Recording", "0");
			clsFn.writeToIniFile(props, ClsDeclaration.settingIni);
			strVal = clsFn.ReadFromIni("Recording", ClsDeclaration.settingIni);
		}
		if (strVal.equals("1"))
			ClsDeclaration.mBlnFulRec = true;
		else
			ClsDeclaration.mBlnFulRec = false;
		if (ClsDeclaration.mBlnGPSCheckONStart) {
			GPSTracker gps = new GPSTracker(SplashNew.this);
			// Either GPS or network location is enough to continue.
			if ((!gps.isGPSEnabled) & (!gps.isNetworkEnabled)) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashNew.this);
				alertDialog.setTitle(ClsDeclaration.projectName);
				alertDialog.setMessage("Please Enable GPS Location");
				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});
				alertDialog.show();
			} else {
				finish();
				Intent intent = new Intent(SplashNew.this, Login.class);
				startActivity(intent);
			}
		} else {
			finish();
			Intent intent = new Intent(SplashNew.this, Login.class);
			startActivity(intent);
		}

	}

	@Override
	public void finish() {
		super.finish();

	}

	// Registers without the server: the user picks a centre and types a numeric device id, which
	// is padded to devIdLen digits and saved to the settings ini with the centre, its code and the
	// email flag. Existing ini keys are kept, and the label updates at once.
	private void ShowOfflineRegistrationDialog() {
		final Dialog open = new Dialog(SplashNew.this);
		open.setContentView(R.layout.offlineregdialog);
		open.setTitle("Offline Registration");
		final Spinner spCentre = (Spinner) open.findViewById(R.id.spinOffCentre);
		final EditText etDevId = (EditText) open.findViewById(R.id.editOfflineDevId);
		// The length filter caps input at devIdLen characters, so formatting below only adds zeros
		// in front.
		etDevId.setFilters(new InputFilter[] { new InputFilter.LengthFilter(ClsDeclaration.devIdLen) });
		Button btnOK = (Button) open.findViewById(R.id.btnOfflineOK);
		ArrayList<String> listCentre = new ArrayList<String>();
		final String[] Centre = getApplicationContext().getResources().getStringArray(R.array.centre);
		final String[] CentreCode = getApplicationContext().getResources().getStringArray(R.array.centreCode);
		final String[] DistrictCode = getApplicationContext().getResources().getStringArray(R.array.centreCode);

		// Position 0 holds the not-selected prompt, so spinner position k maps to Centre[k-1];
		// position 2 picks the second centre.
		listCentre.add(getResources().getString(R.string.strNotSel));
		for (int k = 1; k < Centre.length + 1; k++) {
			listCentre.add(k, Centre[k - 1]);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinnertext, listCentre);
		dataAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		spCentre.setAdapter(dataAdapter);

		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (spCentre.getSelectedItemPosition() < 1) {
					Toast.makeText(getApplicationContext(), "Select Centre", Toast.LENGTH_SHORT).show();
				} else if (etDevId.getText().toString().replace(" ", "").equals("")) {
					Toast.makeText(getApplicationContext(), "Enter Unique Device Id", Toast.LENGTH_SHORT).show();
				} else {
					int nKey = spCentre.getSelectedItemPosition(); // Exclude
																	// Not
																	// Selected

					Properties props = new Properties();
					File setIni = new File(ClsDeclaration.settingIni);

					if (setIni.exists()) {
						props = clsFn.ReadIniProps(ClsDeclaration.settingIni);
					}

					String strData = etDevId.getText().toString().replace(" ", "");
					// parseInt drops leading zeros before padding, so with a length of 3 both 07
					// and 007 are saved as 007.
					int key = Integer.parseInt(strData);
					String deviceId = String.format("%0" + ClsDeclaration.devIdLen + "d", key);
					nKey = nKey - 1;
					props.put("Centre", Centre[nKey]);
					props.put("CentreCode", CentreCode[nKey]);
					props.put("Deviceid", deviceId);
					props.put("DistrictCode", DistrictCode[nKey]);
					props.put(Centre[nKey], deviceId);
					props.put("EmailData", ClsDeclaration.emailID);
					clsFn.writeToIniFile(props, ClsDeclaration.settingIni);
					ClsDeclaration.gdeviceId = deviceId;
					ClsDeclaration.gcentreCode = CentreCode[nKey];
					ClsDeclaration.gcentreName = Centre[nKey];
					txtCentDev.setText(ClsDeclaration.gcentreName + "(" + ClsDeclaration.gdeviceId + ")");
					open.dismiss();
				}
			}
		});

		open.show();
	}

	private boolean checkforLicense() {

		boolean isLicense = false;
		Calendar licenseEnddate = null;
		Date todayDate = null;
		try {

			licenseEnddate = new GregorianCalendar(2015, 10 - 1, 25);
			Calendar today = Calendar.getInstance();

			todayDate = today.getTime();

			isLicense = todayDate.after(licenseEnddate.getTime());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isLicense;
	}

	// Posts the runnable to the main looper, so worker threads such as doInBackground can touch
	// dialogs; the call returns at once and the runnable runs later, so an update may appear after
	// the worker has moved on.
	public static void runOnUIThread(Runnable runnable) {
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(runnable);
	}

	// Reads the random-recording asset into a new arrRandomRecText list, one entry per line in
	// file order; a read failure is printed and leaves the list with the lines read so far.
	private void ReadRandomRecTXT() {

		try {

			InputStream inputStream = getAssets().open(ClsDeclaration.RandomRecordingTxt);
			InputStreamReader inputreader = new InputStreamReader(inputStream);
			BufferedReader brRandomRec = new BufferedReader(inputreader);

			ClsDeclaration.arrRandomRecText = new ArrayList<String>();

			int linecount = 0;
			for (String Sline = brRandomRec.readLine(); Sline != null; Sline = brRandomRec.readLine()) {
				ClsDeclaration.arrRandomRecText.add(linecount, Sline);
				linecount++;
			}
		}

		catch (Exception e) {

			e.printStackTrace();
		}

	}

	private String getMonth() {
		String mm;
		int pos = spinWK.getSelectedItemPosition();
		String line[] = arrCalender[pos].split("\t");

		ClsDeclaration.DATAWEEK = line[5];
		ClsDeclaration.YEARMonth = line[7];
		mm = line[6];
		return mm;

	}

	// Checks the server for a newer software version. Online, with server settings found and a
	// database connection, it refreshes the version details file from the APK database, then posts
	// a notification for each active SwUpdate row whose version differs from swVersion. The local
	// version file, if present, is parsed into gbackdoc first in every case.
	private void notificationUpdate() {

		boolean isInternet = clsFn.hasInternetConnection(this);
		boolean isServerFound = false;
		if (isInternet) {
			// readSQLSettingFile is tried only with internet, and the connection only when that
			// succeeded, so offline runs skip all server calls.
			isServerFound = readSQLSettingFile();
		}

		boolean connectionOK = false;
		if (isServerFound) {
			connectionOK = clsSql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName,
					ClsSQLConnection.Uname, ClsSQLConnection.Pwd);

		}

		// Read version details file
		File dcfile = new File(ClsDeclaration.VersionDetailsPath);
		if (dcfile.exists()) {
			try {

				ClsDeclaration.gbackdoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dcfile);

			} catch (SAXException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (ParserConfigurationException e) {

				e.printStackTrace();
			}

		}

		if (isInternet & connectionOK) {
			if (isInternet & isServerFound) {
				try {
					ResultSet rs;
					if (!connectionOK)
						clsSql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname,
								ClsSQLConnection.Pwd);
					rs = clsSql.executeQuery("select swversion,Active from SwUpdate");
					// Rebuilds the local version details file before any notification, so
					// FillVersioninfoSpin, run next in onLoadSplash, reads the new copy.
					UpdateappVersionFile();
					while (rs.next()) {
						String val;
						val = rs.getString("Active");
						// Any version text that differs from the running one counts, older ones
						// included, because whole strings are compared.
						if (val.equals("1")) {
							String latestVersion = rs.getString("swversion");
							if (!ClsDeclaration.swVersion.equals(latestVersion)) {
								Notify("Software Version " + latestVersion + " Available.",
										"Latest Version is available. Update the Software using Download APK Button.");
							}
						}
					}

				}

				catch (SQLException e) {

					e.printStackTrace();
				}
			}
		}
	}

	// Loads this project's APK records from the APKDownload database on the same server, newest
	// upload first, into mVersionDetails keyed by version, then rewrites the version XML. Only the
	// first, and so newest, record per version is kept; nothing happens offline or when no
	// connection object is returned.
	private void UpdateappVersionFile() {

		Connection con = null;
		ResultSet rsVer = null;
		if (clsFn.hasInternetConnection(this)) {
			con = clsSql.getConnObject(ClsSQLConnection.serverName, "APKDownload", ClsSQLConnection.Uname,
					ClsSQLConnection.Pwd);
		}
		if (con != null) {
			// Upload dates and times are converted with style 103 for sorting, so these text
			// columns must hold day/month/year values.
			String Qry = "select * from Project_Data" + " where proj_name= '" + ClsDeclaration.projectName + "'"
					+ " ORDER BY" + "  CONVERT(DATE, UploadDate, 103)desc , CONVERT(Time, UploadTime, 103) desc";
			rsVer = clsSql.executeQueryConn(Qry, con);
			try {
				ClsDeclaration.mVersionDetails = new LinkedHashMap<String, VersionData>();
				while (rsVer.next()) {
					String ApkName = rsVer.getString("ApkName");
					String Version = rsVer.getString("Version");
					String UploadDate = rsVer.getString("UploadDate");
					String UploadTime = rsVer.getString("UploadTime");
					// When the APK name is long enough and contains a bracket, the version is cut
					// from the name instead of taken from the Version column: for project Proj,
					// the name Proj_2.3.1 (beta).apk gives the text from position 5 up to the
					// bracket, trimmed to 2.3.1.
					if (ApkName.length() > ClsDeclaration.projectName.length() + 8 & ApkName.contains("(")) {
						int startpos = ClsDeclaration.projectName.length() + 1;
						Version = ApkName.substring(startpos, ApkName.indexOf("(")).trim();
					}
					if (!ClsDeclaration.mVersionDetails.containsKey(Version)) {
						ClsDeclaration.mlangdesc = new HashMap<String, String>();
						// Language 0 takes the Description column, and every other language reads
						// a column named after itself, so the table needs one column per entry of
						// langname.
						for (int i = 0; i < ClsDeclaration.langname.length; i++) {
							if (i == 0) {
								ClsDeclaration.mlangdesc.put(ClsDeclaration.langname[i],
										rsVer.getString("Description"));
							} else {
								ClsDeclaration.mlangdesc.put(ClsDeclaration.langname[i],
										rsVer.getString(ClsDeclaration.langname[i]));
							}
						}
						VersionData obj = new VersionData();
						obj.setApkName(ApkName);
						obj.setVersion(Version);
						obj.setUploadDate(UploadDate);
						obj.setUploadTime(UploadTime);
						obj.setDescription(ClsDeclaration.mlangdesc);
						ClsDeclaration.mVersionDetails.put(Version, obj);
					}
				}
				UpdateappVersionxml();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// Rebuilds the version details XML: the old file is deleted, an empty NewDataSet document is
	// written and parsed back, updateversionfile appends one entry per version, and the
	// ClsFunction writer saves the result. gbackdoc is cleared first and ends up holding the new
	// document.
	private void UpdateappVersionxml() {

		ClsFunction cls = new ClsFunction();
		File versionFile = new File(ClsDeclaration.VersionDetailsPath);
		ClsDeclaration.gbackdoc = null;
		try {
			if (versionFile.exists()) {
				versionFile.delete();
			}
			versionFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(versionFile);
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(fos, "UTF-8");

			xmlSerializer.startDocument(null, Boolean.valueOf(true));
			xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			xmlSerializer.startTag(null, "NewDataSet");
			xmlSerializer.endTag(null, "NewDataSet");
			xmlSerializer.endDocument();
			xmlSerializer.flush();
			fos.close();

			ClsDeclaration.gbackdoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(ClsDeclaration.VersionDetailsPath));
			ClsDeclaration.gbackdoc = updateversionfile(ClsDeclaration.gbackdoc);
			ClsDeclaration.VersionDetailsPath = ClsDeclaration.VersionDetailsPath.replace(" ", "\\");
			ClsDeclaration.gbackdoc.setDocumentURI(ClsDeclaration.VersionDetailsPath);
			cls.writeDataToXML(ClsDeclaration.gbackdoc, ClsDeclaration.VersionDetailsPath);

		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Appends one swVersion element per mVersionDetails entry in the map's insertion order, newest
	// first. Its id is projectName_version, e.g. P_2.3.1, which FillVersioninfoSpin cuts back to
	// 2.3.1. Each element holds Apkname, Version, one element per language with that language's
	// description, UploadDate and UploadTime.
	private Document updateversionfile(Document doc) {
		Element docElement = doc.getDocumentElement();
		try {
			Element element = doc.createElement("swVersion");

			LinkedList<String> keys = new LinkedList<String>();

			// Keys are copied to a list so the loop can index them; the LinkedHashMap iterates in
			// insertion order.
			Iterator<String> iterator = ClsDeclaration.mVersionDetails.keySet().iterator();

			while (iterator.hasNext()) {
				String key = iterator.next();
				keys.add(key);
			}
			for (int i = 0; i < ClsDeclaration.mVersionDetails.size(); i++) {
				element = doc.createElement("swVersion");
				element.setAttribute("id", ClsDeclaration.projectName + "_" + keys.get(i));

				VersionData obj = ClsDeclaration.mVersionDetails.get(keys.get(i));

				Element eApkname = doc.createElement("Apkname");
				eApkname.setTextContent(obj.getApkName());
				element.appendChild(eApkname);

				Element eVersion = doc.createElement("Version");
				eVersion.setTextContent(obj.getVersion());
				element.appendChild(eVersion);

				for (int j = 0; j < ClsDeclaration.langname.length; j++) {
					Element eDiscription = doc.createElement(ClsDeclaration.langname[j]);
					eDiscription.setTextContent((String) obj.getDescription().get(ClsDeclaration.langname[j]));
					element.appendChild(eDiscription);
				}
				Element eUploadDate = doc.createElement("UploadDate");
				eUploadDate.setTextContent(obj.getUploadDate());
				element.appendChild(eUploadDate);

				Element eUploadTime = doc.createElement("UploadTime");
				eUploadTime.setTextContent(obj.getUploadTime());
				element.appendChild(eUploadTime);

				docElement.appendChild(element);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return doc;

	}

	// Posts an auto-cancelling notification with sound and vibration; tapping it opens the APK
	// download page in a browser. The fixed id 9999 means each call replaces the previous notice,
	// so when several versions qualify only the last one stays.
	private void Notify(String notificationTitle, String notificationMessage) {
		String notificationTitle_ = notificationTitle;
		String notificationMessage_ = notificationMessage;
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder Builder = new NotificationCompat.Builder(this);

		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(
				"https://apk.example/Dashboards/Download/DownloadApk.aspx?mvun"));
		// FLAG_ONE_SHOT lets the pending intent be used once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		Builder.setContentIntent(pendingIntent);

		Notification notification = Builder.setSmallIcon(R.drawable.udaanicon).setTicker(notificationTitle_).setWhen(0)
				.setAutoCancel(true).setContentTitle(notificationTitle_)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage_)).build();
		notification.defaults = (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(9999, notification);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = drawerLayout.isDrawerOpen(listView);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	// Syncs the drawer toggle icon with the drawer's state once the activity's saved state has
	// been restored.
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		drawerToggle.syncState();
	}

	// Passes the new configuration to the drawer toggle so its icon and state follow the change.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		drawerToggle.onConfigurationChanged(newConfig);
	}

	// Each press that reaches the activity, i.e. one not taken by a view, toggles the action bar
	// between hidden and shown.
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int Action = event.getAction();

		if (Action == MotionEvent.ACTION_DOWN) {

			if (actionBar.isShowing()) { // Hide when it is shown
				actionBar.hide();
			} else { // Show when it is hidden
				actionBar.show();
			}
		}

		return super.onTouchEvent(event);
	}

	// Runs the drawer entry at the given position; the numbers follow the order of the drawer
	// items built in onScreenLoad, and positions without a case only sleep and close the drawer.
	// After any choice, the UI thread sleeps for one second before the drawer closes.
	private void selectItem(int position) {
		Intent intent;
		switch (position) {
		case 1:
			listView.setSelector(android.R.color.transparent);
			onSynchClicked();
			break;

		case 3:
			intent = new Intent(SplashNew.this, OfflineRespDtlsActivity.class);
			startActivity(intent);
			break;

		case 4:
			startActivity(new Intent(getApplicationContext(), QuotaView.class));
			break;

		case 5:

			startActivity(new Intent(getApplicationContext(), OverAllQuota.class));
			break;
		// Settings need internet, server settings and a database connection; without them, offline
		// registration is offered when enabled and otherwise the activity closes.
		// readSQLSettingFile runs even offline, since it is called without an internet check.
		case 7:
			boolean isInternet = clsFn.hasInternetConnection(this);
			boolean isServerFound = readSQLSettingFile();
			boolean connectionOK = false;
			if (isInternet) {
				connectionOK = clsSql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName,
						ClsSQLConnection.Uname, ClsSQLConnection.Pwd);
			}

			if (isInternet & connectionOK & isServerFound) {

				startActivity(new Intent(getApplicationContext(), FrmSetting.class));

			} else {
				if (ClsDeclaration.offlineRegistration.equals("1")) {
					ShowOfflineRegistrationDialog();
				} else {
					Toast.makeText(getApplicationContext(), "Please connect to internet", Toast.LENGTH_LONG).show();
					finish();
				}
			}

			break;

		case 8:

			startActivity(new Intent(getApplicationContext(), InterviewerProfile.class));
			break;

		case 9:

			startActivity(new Intent(this, ServerConfigureActivity.class));
			break;

		case 11:
			intent = new Intent(Intent.ACTION_VIEW).setData(
					Uri.parse("https://apk.example/Dashboards/Download/DownloadApk.aspx?mvun"));
			startActivity(intent);
			break;

		case 12:
			startActivity(new Intent(getApplicationContext(), VersionChanges.class));
			break;

		case 14:
			if (clsFn.hasInternetConnection(this)) {
				Intent intent1 = new Intent(getApplicationContext(),Guide.class);
				startActivity(intent1);

			} else {
				Toast.makeText(getApplicationContext(), "No Internet Available", Toast.LENGTH_LONG).show();
			}
			break;
		
		case 15:
			if (clsFn.hasInternetConnection(this)) {
				intent = new Intent(SplashNew.this, AboutVKSActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "No Internet Available", Toast.LENGTH_LONG).show();
			}
			break;
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		drawerLayout.closeDrawers();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// Shows the festival banner when today's date is in the festival file, for a registered device
	// with the theme on. The image, audio and date are stored as view tags so that the click
	// listener opens FestThemeActivity with the values of the matched row.
	private void setGreetings() {
		// today's date
		if (ClsDeclaration.gdeviceId != null && !ClsDeclaration.gdeviceId.equals("")) {
			if (ClsDeclaration.blnfestTheme) {
				Date d = new Date();
				String todayDt = Integer.toString(d.getDate()) + "-" + Integer.toString(d.getMonth() + 1) + "-"
						+ Integer.toString(d.getYear() + 1900);

				String festPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName
						+ "_FestTheme.xml";
				try {
					AssetManager assetManager = getAssets();
					clsFn.readFestTheme(assetManager.open(festPath));

					for (int i = 0; i < ClsDeclaration.mFestThemeDs.size(); i++) {
						if (ClsDeclaration.mFestThemeDs.get(i).get("Date").equals(todayDt)) {
							relFest.setVisibility(View.VISIBLE);
							Animation a = AnimationUtils.loadAnimation(getApplicationContext(),
									R.anim.greetingfading);
							relFest.startAnimation(a);
							String appendStr = ClsDeclaration.gcentreName.replace(" ", "");

							String ImageName = ClsDeclaration.mFestThemeDs.get(i).get(appendStr);
							String audio = ClsDeclaration.mFestThemeDs.get(i).get("Audio");
							relFest.setTag(R.string.festImg, ImageName);
							relFest.setTag(R.string.festAudio, audio);
							relFest.setTag(R.string.festDate, todayDt);

							relFest.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent i1 = new Intent(getApplicationContext(), FestThemeActivity.class);
									i1.putExtra("ImageName", arg0.getTag(R.string.festImg).toString());
									i1.putExtra("Audio", arg0.getTag(R.string.festAudio).toString());
									i1.putExtra("Date", arg0.getTag(R.string.festDate).toString());
									startActivity(i1);
								}
							});
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	// Sets ClsDeclaration.lat and lng from GPSTracker for sync and looks up the address only when
	// both are non-zero, storing Not Available otherwise; with no location available, all three
	// keep their old values.
	private void getSYNCHLatLong() {

		GPSTracker gps = new GPSTracker(this);
		if (gps.canGetLocation()) {
			ClsDeclaration.lat = 0.0;
			ClsDeclaration.lng = 0.0;
			ClsDeclaration.lat = gps.getLatitude();
			ClsDeclaration.lng = gps.getLongitude();
			if (ClsDeclaration.lat != 0 && ClsDeclaration.lng != 0) {
				ClsDeclaration.gpsAddress = gps.getCompleteAddressString(ClsDeclaration.lat, ClsDeclaration.lng);
			} else {
				ClsDeclaration.gpsAddress = "Not Available";
			}
		}

	}

	// Starts a sync. With internet and a reachable server, synchAll 1 sends the user straight to
	// SynchActivity; otherwise a popup lets them choose data, recordings or images. The fresh and
	// modified counters are zeroed and the table name is set to the project name first.
	private void onSynchClicked() {
		ClsDeclaration.SynchSQLTableName = ClsDeclaration.projectName;
		ClsDeclaration.FreshCount = 0;
		ClsDeclaration.ModifyCount = 0;
		ClsDeclaration.pgbDlg = new ProgressDialog(this);
		ClsDeclaration.pgbDlg.setMessage("Checking for Internet connection");
		ClsDeclaration.pgbDlg.show();
		boolean hasInternet = new ClsFunction().hasInternetConnection(this);
		if (hasInternet) {
			ClsDeclaration.pgbDlg.setMessage("Establishing connection to the server");
			getSYNCHLatLong();
			boolean isServerConnected = readSQLSettingFile();
			if (isServerConnected) {
				try {
					if (clsSql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname,
							ClsSQLConnection.Pwd)) {
						// Every SwUpdate row is read and the last one decides isSynchAll; a failed
						// query leaves the value from before.
						ResultSet rs = clsSql.executeQuery("select synchAll from SwUpdate");
						while (rs.next()) {
							String val = rs.getString("synchAll");
							if (val.equals("1")) {
								ClsDeclaration.isSynchAll = true;
							} else {
								ClsDeclaration.isSynchAll = false;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (ClsDeclaration.isSynchAll) {
					ClsDeclaration.disablemailbtn = clsFn.ReadFromIni("EmailData", ClsDeclaration.settingIni);
					Intent serverSynch = new Intent(SplashNew.this, SynchActivity.class);
					startActivity(serverSynch);
				} else {
					final Dialog dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.popup_synch);
					ClsDeclaration.pgbDlg.dismiss();
					dialog.show();

					final RadioButton rdData = (RadioButton) dialog.findViewById(R.id.rdData);

					final RadioButton rdRecording = (RadioButton) dialog.findViewById(R.id.rdRecording);

					final RadioButton rdImage = (RadioButton) dialog.findViewById(R.id.rdImages);
					// The three radio buttons are made exclusive by hand: each one, when checked,
					// unchecks the other two.
					OnRadioButtonClicked(rdData, rdRecording, rdImage);
					OnRadioButtonClicked(rdRecording, rdData, rdImage);
					OnRadioButtonClicked(rdImage, rdRecording, rdData);

					Button Cancel = (Button) dialog.findViewById(R.id.btnCancel);
					Cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					Button OK = (Button) dialog.findViewById(R.id.btnOK);
					OK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Data sync opens SynchActivity; recordings and images are handed over
							// by constructing ClsUploadFils or ClsUploadScreenShot with this
							// activity.
							if (rdData.isChecked()) {
								Intent serverSynch = new Intent(SplashNew.this, SynchActivity.class);
								startActivity(serverSynch);
								dialog.dismiss();
							} else if (rdRecording.isChecked()) {
								dialog.dismiss();
								@SuppressWarnings("unused")
								ClsUploadFils uploadflils = new ClsUploadFils(SplashNew.this);
							} else if (rdImage.isChecked()) {
								dialog.dismiss();
								@SuppressWarnings("unused")
								ClsUploadScreenShot upload = new ClsUploadScreenShot(SplashNew.this);
							} else {
								Toast.makeText(SplashNew.this, "Please select File Type to Synch", Toast.LENGTH_LONG)
										.show();
							}
						}
					});
				}
			} else {
				ClsDeclaration.pgbDlg.dismiss();
				Toast.makeText(getApplicationContext(), "Connection to the server failed." + "Please try again later",
						Toast.LENGTH_LONG).show();
			}
		} else {
			ClsDeclaration.pgbDlg.dismiss();
			Toast.makeText(getApplicationContext(), "Please connect to the Internet", Toast.LENGTH_LONG).show();
		}

	}

	// Unchecking the other two fires their listeners with isChecked false, which do nothing, so
	// the calls do not loop.
	private void OnRadioButtonClicked(final RadioButton rdButton, final RadioButton rdNobutton1,
			final RadioButton rdNobutton2) {
		rdButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rdNobutton1.setChecked(false);
					rdNobutton2.setChecked(false);
				}
			}
		});
	}

	// On API 23 and later, checks each listed permission; on the first denied one it shows a
	// dialog that cannot be cancelled and leads to the app's settings page, and returns false,
	// which keeps onScreenLoad from running onLoadSplash. Below API 23 it returns true, since
	// permissions there are granted at install time.
	private boolean checkPermission() {

		if (Build.VERSION.SDK_INT >= 23) {
			String[] PERMISSIONS = { android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
					android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE,
					android.Manifest.permission.ACCESS_COARSE_LOCATION,
					android.Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.READ_PROFILE",
					android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
					android.Manifest.permission.WAKE_LOCK, };

			for (int i = 0; i < PERMISSIONS.length; i++) {
				if (checkCallingOrSelfPermission(PERMISSIONS[i]) == PackageManager.PERMISSION_DENIED) {
					AlertDialog.Builder adb = new AlertDialog.Builder(this);
					adb.setTitle("Permission");
					adb.setMessage("Kindly turn on all permissions to run app");
					adb.setIcon(R.drawable.critical);
					adb.setCancelable(false);
					adb.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent();
							i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

							i.setData(Uri.fromParts("package", getPackageName(), null));

							startActivity(i);
							finish();
						}
					});

					adb.setNegativeButton("Close", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

					adb.show();
					return false;
				}
			}
			return true;
		} else {
			return true;
		}

	}

	// Builds the screen, wires its controls, and runs the startup sequence when permissions allow.
	// It creates clsdesc, clsFn and clsSql before onLoadSplash, which depends on them.
	@SuppressLint("NewApi")
	private void onScreenLoad() {

		actionBar = getActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		listView = (ListView) findViewById(R.id.left_drawer);
		ArrayList<HomeScreenModel> homescreenDataList = new ArrayList<HomeScreenModel>();

		// The three drawer arrays are parallel: the text, a header flag of 1 for headers, and an
		// icon resource for each index, so they must have the same length.
		String[] homeScreen_Text = getResources().getStringArray(R.array.homeScreen_Text);
		String[] homeScreen_HeaderFlag = getResources().getStringArray(R.array.homeScreen_HeaderFlag);
		TypedArray homeScreen_IconId = getResources().obtainTypedArray(R.array.homeScreen_IconId);

		for (int i = 0; i < homeScreen_Text.length; i++) {

			String menuName = homeScreen_Text[i];
			int imageResourceId = homeScreen_IconId.getResourceId(i, 0);

			boolean isHeader;
			if (homeScreen_HeaderFlag[i].equals("1")) {
				isHeader = true;
			} else {
				isHeader = false;
			}

			homescreenDataList.add(i, new HomeScreenModel(isHeader, menuName, imageResourceId));
		}

		HomeScreenMenuAdapter homescreenDataListadapter = new HomeScreenMenuAdapter(homescreenDataList, this);
		listView.setAdapter(homescreenDataListadapter);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(R.string.app_name);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle("Select any one");
				invalidateOptionsMenu();
			}
		};

		drawerLayout.setDrawerListener(drawerToggle);

		FrameLayout contentFrame = (FrameLayout) findViewById(R.id.content_frame);
		// activity_splash_new is inflated into the content frame before the findViewById calls
		// below, which look up its views.
		getLayoutInflater().inflate(R.layout.activity_splash_new, contentFrame);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});

		relsplash = (RelativeLayout) findViewById(R.id.relSplash);
		txtCentDev = (TextView) findViewById(R.id.tvCentDevice);
		txtStart = (TextView) findViewById(R.id.textView8);
		txtPractice = (TextView) findViewById(R.id.textView7);
		txtSwVersion = (TextView) findViewById(R.id.txtAPKVersion);

		// permitAll lifts the check that throws on network access from the main thread; the JDBC
		// calls in onLoadSplash run on this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		clsdesc = new ClsDeclaration();
		clsFn = new ClsFunction();
		clsSql = new ClsSQLConnection();

		if (checkPermission()) {
			onLoadSplash();
		}

		FormActivity fa = new FormActivity();
		fa.sendCaptureScreenshot(context, "SplashNew", false, false);

		imgStart = (ImageView) findViewById(R.id.imgStart);
		imgStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// an unregistered device (no Deviceid in _Setting.ini) has a null id
				if (ClsDeclaration.gdeviceId == null || ClsDeclaration.gdeviceId.equals("000") | ClsDeclaration.gdeviceId.replace(" ", "").equals("")) {
					// A null, 000 or blank device id means the device is unregistered, and OK on
					// this alert closes the activity.
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashNew.this);
					alertDialog.setTitle(ClsDeclaration.projectName);
					alertDialog.setMessage("Please Register Device Again");
					alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					});
					alertDialog.show();
				} else {
					// A quota download still pending for today blocks the start with a reminder;
					// otherwise OK loads the quota files when quota checks are on, then calls
					// onStartClick.
					if (clickdwnldQuota()) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashNew.this);
						alertDialog.setTitle(ClsDeclaration.projectName);
						alertDialog.setMessage("Please Download Quota Details File");
						alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								
							}
						});
						alertDialog.show();
					} else {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashNew.this);
						alertDialog.setTitle(ClsDeclaration.projectName);
						alertDialog
								.setMessage("Press OK to initiate the survey. Please wait as it may take some time to start the survey");
						alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Loads QA.xml into hsQuotaRow, keyed by each row element's name
								// such as RouNoTagCode12A1 and keeping active rows only, then
								// QACodeWidth.xml into hsQuotaCodeWidthRow. Any failure is logged,
								// and the survey still starts.
								if (ClsDeclaration.isQuotaCheckOn) {
									try {
										File file = new File(ClsDeclaration.quotaPath);
										if (file.exists()) { // if quota file
																// exists
											ClsDeclaration.hsQuotaRow = new HashMap<String, QuotaModelClass>();
											// Read QA.xml file
											Document xmldoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
													.parse(file);
											Element a = xmldoc.getDocumentElement();
											int count = a.getChildNodes().getLength();

											// Read quota rows
											for (int idx = 0; idx < count; idx++) {
												// Fields are found by position: the idx-th child of
												// the root is paired with the idx-th RoutingNo,
												// UserText and other field elements in document
												// order, so each row must hold exactly one of each.
												String QuotaNo = a.getChildNodes().item(idx).getNodeName();
												int Rout_No = Integer.parseInt(a
														.getElementsByTagName("RoutingNo").item(idx).getTextContent());
												String UserText = (String) a.getElementsByTagName("UserText")
														.item(idx).getTextContent();
												String SQL = (String) a.getElementsByTagName("SQL").item(idx)
														.getTextContent();
												String XML = (String) a.getElementsByTagName("XML").item(idx)
														.getTextContent();
												String TagCode = (String) a.getElementsByTagName("TagCode").item(idx)
														.getTextContent();
												String TagName = (String) a.getElementsByTagName("TagName").item(idx)
														.getTextContent();
												String TagText = (String) a.getElementsByTagName("TagText").item(idx)
														.getTextContent();
												int SampleSize = Integer.parseInt(a.getElementsByTagName("SampleSize")
														.item(idx).getTextContent());
												String Allow = (String) a.getElementsByTagName("Allow").item(idx)
														.getTextContent();
												boolean Active = (a.getElementsByTagName("Active").item(idx)
														.getTextContent().equals("1") ? true : false);
												int AchievedCount = Integer.parseInt(a
														.getElementsByTagName("AchievedCount").item(idx)
														.getTextContent());
												int PendingCount = Integer.parseInt(a
														.getElementsByTagName("PendingCount").item(idx)
														.getTextContent());
												String Done = (String) a.getElementsByTagName("Done").item(idx)
														.getTextContent();

												if (Active) { // if Active True
																// works on Quota
																
													QuotaModelClass qmc = new QuotaModelClass(Rout_No, UserText, SQL,
															XML, TagCode, TagName, TagText, SampleSize, Allow, Active,
															AchievedCount, PendingCount, Done);
													ClsDeclaration.hsQuotaRow.put(QuotaNo, qmc);
												}
											}
										}
										file = new File(ClsDeclaration.quotaCodeWidthPath);
										if (file.exists()) { // if quotaCodeWidthPath
																// path exists
											ClsDeclaration.hsQuotaCodeWidthRow = new HashMap<String, Integer>();
											// Read QACodeWidth.xml file
											Document xmldoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
													.parse(file);
											Element a = xmldoc.getDocumentElement();
											int count = a.getChildNodes().getLength();

											// Read code width rows
											for (int idx = 0; idx < count; idx++) {
												String TagName = a.getElementsByTagName("TagName").item(idx)
														.getTextContent();
												int CodeWidth = Integer.parseInt(a.getElementsByTagName("CodeWidth")
														.item(idx).getTextContent());
												String StartsWith = a.getElementsByTagName("StartsWith").item(idx)
														.getTextContent();
												// A StartsWith of 0 keys the width by TagName; any
												// other value is used as the key itself.
												if (StartsWith.equals("0")) { // not
																				// starts
																				// with
																				// nodata
													ClsDeclaration.hsQuotaCodeWidthRow.put(TagName, CodeWidth);
												} else {
													ClsDeclaration.hsQuotaCodeWidthRow.put(StartsWith, CodeWidth);
												}
											}
										}
									} catch (Exception e) {
										Log.d("Quota File", "Error in reading Quota File");
									}

								}
								onStartClick();
							}
						});
						alertDialog.show();
					}

				}
			}
		});
		btnPbook = (Button) findViewById(R.id.btnPhoneBook);
		btnPbook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), ContactNoActivity.class);
				startActivity(i);

			}
		});

		btnDownloadVO = (Button) findViewById(R.id.btnDownloadVO);
		btnDownloadVO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (clsFn.hasInternetConnection(SplashNew.this)) {

					DownloadFilesFromFTP asy = new DownloadFilesFromFTP("VideoFiles");
					asy.execute("");
				} else {
					Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
				}

			}
		});

		btnDownloadQuotaDetls = (Button) findViewById(R.id.btnDownloadQuota);
		// The quota download button shows only when quota checks are on.
		if (ClsDeclaration.isQuotaCheckOn)
			btnDownloadQuotaDetls.setVisibility(View.VISIBLE);
		else
			btnDownloadQuotaDetls.setVisibility(View.GONE);

		btnDownloadQuotaDetls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (clsFn.hasInternetConnection(SplashNew.this)) {
					if (readSQLSettingFile()) {
						// A new ClsSQLConnection is connected here and kept in clsSql, which the
						// background task then uses for its queries.
						clsSql = new ClsSQLConnection();
						if (clsSql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName,
								ClsSQLConnection.Uname, ClsSQLConnection.Pwd)) {
							// Fetch DS from DB server
							DownloadFilesFromFTP asy = new DownloadFilesFromFTP("QuotaFiles");
							asy.execute("");
						} else {
							Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(SplashNew.this, "Connection failed.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// Maps each type-26 routing row, by its column 10 id, to the field tags of the rows that
	// belong to it. A following row belongs when its column 38 holds text of the form a;b whose
	// second part occurs in the id. A null column 38 ends the scan, as does the first non-matching
	// row after a match. The result goes to hsarrGridFieldName.
	private void searchrelatedGridName() {

		ArrayList<String> list = new ArrayList<String>();
		ClsDeclaration.hsarrGridFieldName = new HashMap<String, ArrayList<String>>();

		// The loop starts at 1, so row 0 of the routing array is never examined.
		for (int i = 1; i < ClsDeclaration.arrRouting.length; i++) {

			list = new ArrayList<String>();
			int Next_Type = Integer.parseInt(ClsDeclaration.arrRouting[i][3]);

			if (Next_Type == 26) {

				String Id = ClsDeclaration.arrRouting[i][10];

				boolean isNextMatching = false;
				for (int j = i + 1; j < ClsDeclaration.arrRouting.length; j++) {

					// i jumps to the row with an empty column 38, and the outer loop continues
					// after it.
					if (ClsDeclaration.arrRouting[j][38] == null) {
						i = j;
						break;
					} else if (ClsDeclaration.arrRouting[j][38].contains(";")) {
						// Column 38 x;G1 matches an id containing G1. All matching rows add their
						// tags to the same list, so the id maps to their tags in row order.
						if (Id.contains(ClsDeclaration.arrRouting[j][38].split(";")[1])) {
							
							String SID = ClsDeclaration.arrRouting[j][10];
							getFieldsTag(j);
							for (int k = 0; k < ClsDeclaration.FieldsTag.length; k++) {
								list.add(ClsDeclaration.FieldsTag[k]);
							}
							isNextMatching = true;
							ClsDeclaration.hsarrGridFieldName.put(Id, list);
						} else if (isNextMatching) {
							// Setting i to j-2 makes the outer loop resume at j-1 after its i++,
							// e.g. a stop at row 14 continues with row 13.
							i = j - 2;
							break;
						}

					}
					
				}

			}
		}

	}

	// Builds ClsDeclaration.FieldsTag, the field names a routing row produces, from its routing
	// columns and the questionnaire rows that getQreIndexes finds for its question number. Column
	// 23 selects the scheme: 1 gives one main field with optional description and other-specify
	// fields, 2 gives one field per statement or per statement and scale, and 3 gives one field
	// per scale for types 30 and 7. For any other value, FieldsTag keeps its previous content.
	private void getFieldsTag(int row) {
		int qreStart, qreEnd;
		String bRelatedFields = ClsDeclaration.arrRouting[row][23];
		String rtncreateDescription = ClsDeclaration.arrRouting[row][24];
		int qreNo = Integer.parseInt(ClsDeclaration.arrRouting[row][9]);
		String sideHeading = ClsDeclaration.arrRouting[row][10];

		int RouNo = Integer.parseInt(ClsDeclaration.arrRouting[row][3]);

		// Type 26 rows locate their range by side heading using questionnaire column 5, while
		// others search column 2 for sideHeading. The end index is exclusive, as the loops below
		// run to qreEnd - qreStart.
		if (RouNo == 26) {
			int[] arrCount = clsFn.getQreIndexes(qreNo, ClsDeclaration.arrQre, 0, 5, sideHeading);
			qreStart = arrCount[0];
			qreEnd = arrCount[1];
		} else {
			int[] arrCount = clsFn.getQreIndexes(qreNo, ClsDeclaration.arrQre, 0, 2, "sideHeading");
			qreStart = arrCount[0];
			qreEnd = arrCount[1];
		}
		int totCount, relatedFieldsCount = 0, otherspecifyCount;
		int indx;
		if (bRelatedFields.equals("1")) {
			otherspecifyCount = 0;
			// The count is the main field, plus one when column 24 is 1, plus one for each
			// questionnaire row in range whose column 27 is 2.
			totCount = (rtncreateDescription.equals("1")) ? 2 : 1;
			String tempStr;
			for (int i = 0; i < qreEnd - qreStart; i++) {
				tempStr = ClsDeclaration.arrQre[qreStart + i][27];
				if (tempStr != null && tempStr.equals("2")) {
					totCount++;
					otherspecifyCount++;
				}
			}
			ClsDeclaration.FieldsTag = new String[totCount];
			int[] arrCount = clsFn.getQreIndexes(qreNo, ClsDeclaration.arrQre, 0, 2, "Heading");
			int qr = arrCount[0];
			ClsDeclaration.FieldsTag[0] = ClsDeclaration.arrQre[qr][28];
			indx = 1;
			// With a description, the other-specify names start at index 2, without it at index 1.
			// Main tag Q5 with description on and two other-specify rows gives Q5, Q5_Desc,
			// Q5_otherspecify1, Q5_otherspecify2.
			if (rtncreateDescription.equals("1"))
				ClsDeclaration.FieldsTag[1] = ClsDeclaration.FieldsTag[0] + "_Desc";
			else
				indx = 0;
			for (int k = 0; k < otherspecifyCount; k++) {
				ClsDeclaration.FieldsTag[indx + 1 + k] = ClsDeclaration.FieldsTag[0] + "_otherspecify" + (k + 1);
			}
		} else {
			if (bRelatedFields.equals("2")) {
				String tempStr = ClsDeclaration.arrRouting[row][13];
				// A column 13 value other than 0 is randomized only when the second character of
				// its first ; field is 2 or 3; in 22;a2;2;0;0 that character is 2.
				boolean isRandomized = !tempStr.equals("0"); // 22;a2;2;0;0
				if (isRandomized) {
					String[] arrSpecial = tempStr.split(";");
					isRandomized = (arrSpecial[0].substring(1, 2).equals("2") | arrSpecial[0].substring(1, 2)
							.equals("3"));
				}
				int RouNo1 = Integer.parseInt(ClsDeclaration.arrRouting[row][3]);
				int[] arrCount;
				if (bRelatedFields.equals("3")) {
					arrCount = clsFn.getQreIndexes(qreNo, ClsDeclaration.arrQre, 0, 2, "Scales");
				} else if (RouNo1 == 25) {
					arrCount = clsFn.getQreIndexes(qreNo, ClsDeclaration.arrQre, 0, 2, "Scales");
				} else
					arrCount = clsFn.getQreIndexes(qreNo, ClsDeclaration.arrQre, 0, 2, "sideHeading");
				int scaleStart = arrCount[0], scaleEnd = arrCount[1];
				// Grid types 25, 10, 22, 23 and 24 make statements times nRep fields, and the
				// other types make one per statement.
				int nRep = Integer.parseInt(ClsDeclaration.arrRouting[row][5]); // repatation
																				// of
																				// each
																				// scales
				boolean isGrid = RouNo1 == 25;
				isGrid = isGrid | RouNo1 == 10;
				isGrid = isGrid | RouNo1 == 22;
				isGrid = isGrid | RouNo1 == 23;
				isGrid = isGrid | RouNo1 == 24;

				if (isGrid)
					totCount = (qreEnd - qreStart) * nRep;
				else
					totCount = qreEnd - qreStart;
				ClsDeclaration.FieldsTag = new String[totCount];

				int st, sc;
				// Types 23, 24 and 25 name each statement and scale pair as the statement tag, an
				// underscore and the scale's column 3 value, with statements in the outer loop.
				// When randomized, offsets come from the hsDisplay keys stN and scN instead of
				// st-1 and sc-1.
				if (RouNo1 == 23 | RouNo1 == 25 | RouNo1 == 24) {
					indx = 0;
					st = 1;
					while (st <= qreEnd - qreStart) {
						String strCode = "";
						if (isRandomized) {
							strCode = "st" + st;
							strCode = ClsDisplayOrder.hsDisplay.get(strCode).toString();
						} else {
							strCode = Integer.toString(st - 1);
						}

						strCode = ClsDeclaration.arrQre[Integer.parseInt(strCode) + qreStart][28];
						sc = 1;
						while (sc <= scaleEnd - scaleStart) {
							String strSc = "";
							if (isRandomized) {
								strSc = "sc" + sc;
								strSc = ClsDisplayOrder.hsDisplay.get(strSc).toString();
							} else {
								strSc = Integer.toString(sc - 1);
							}

							ClsDeclaration.FieldsTag[indx] = strCode + "_" + ClsDeclaration.arrQre[Integer.parseInt(strSc)
									+ scaleStart][3];
							indx++;
							sc++;
						}
						st++;
					}

				} else if (RouNo1 == 10 | RouNo1 == 22) {
					// Types 10 and 22 number each statement's repeats from 1, so nRep 3 with
					// statements A and B gives A_1, A_2, A_3, B_1, B_2, B_3.
					indx = 0;
					st = 1;
					while (st <= qreEnd - qreStart) {
						String strCode = "";
						if (isRandomized) {
							strCode = "st" + st;
							strCode = ClsDisplayOrder.hsDisplay.get(strCode).toString();
						} else {
							strCode = Integer.toString(st - 1);
						}

						strCode = ClsDeclaration.arrQre[Integer.parseInt(strCode) + qreStart][28];
						for (sc = 1; sc <= nRep; sc++) {
							ClsDeclaration.FieldsTag[indx] = strCode + "_" + sc;
							indx++;
						}
						st++;
					}

				} else {
					// Other types give one tag per statement, taken from column 28 of the
					// statement row, in display order when randomized.
					st = 0;
					while (st < qreEnd - qreStart) {
						String strCode = "";
						if (isRandomized) {
							strCode = "st" + (st + 1);
							strCode = ClsDisplayOrder.hsDisplay.get(strCode).toString();
						} else {
							strCode = Integer.toString(st);
						}
						strCode = ClsDeclaration.arrQre[Integer.parseInt(strCode) + qreStart][28];
						ClsDeclaration.FieldsTag[st] = strCode;
						st++;
					}

				}

			} else if (bRelatedFields.equals("3")) {
				// Others Special Types where only Scales has Type
				int RouNo1 = Integer.parseInt(ClsDeclaration.arrRouting[row][3]);
				// Types 30 and 7 take column 28 of each scale row, one field each, with nRep fixed
				// at 1.
				if (RouNo1 == 30 | RouNo1 == 7) {
					int[] arrCount = clsFn.getQreIndexes(qreNo, ClsDeclaration.arrQre, 0, 2, "Scales");
					int scaleStart = arrCount[0];
					int scaleEnd = arrCount[1];
					int nRep = 1; // repatation of each scales
					totCount = scaleEnd - scaleStart;
					ClsDeclaration.FieldsTag = new String[totCount * nRep];
					indx = 0;
					for (int i = 0; i < scaleEnd - scaleStart; i++) {
						ClsDeclaration.FieldsTag[indx] = ClsDeclaration.arrQre[i + scaleStart][28];
						indx++;

					}
				} else {
					// other routing types have no fields
					ClsDeclaration.FieldsTag = new String[0];
				}
			}
		}

	}

	// Tells whether quota details still need downloading today: true when quota checks are on, the
	// settings ini exists, and today's key is missing or false. A stored true, any other value, a
	// missing ini, or quota checks off all give false.
	public boolean clickdwnldQuota() {
		String strDate, strVal;
		if (ClsDeclaration.isQuotaCheckOn) {
			File setIni = new File(ClsDeclaration.settingIni);
			Properties props = null;
			props = new Properties();
			if (setIni.exists()) {
				Calendar c = Calendar.getInstance(); // get the current date
				Date d = c.getTime();
				strDate = new SimpleDateFormat(ClsDeclaration.dtPattern).format(d);
				// if first time of that day
				props = clsFn.ReadIniProps(ClsDeclaration.settingIni);
				strVal = (String) props.get(strDate);

				if (strVal == null)
					return true;
				else if (strVal.equals("true"))
					return false;
				else if (strVal.equals("false"))
					return true;
			}
		}
		return false;

	}

	// Background task for the two download buttons, chosen by the constructor string: VideoFiles
	// mirrors the server's video folder over FTP, and QuotaFiles refreshes quota counts on the
	// server and rewrites the local quota XML files. Progress shows in pDialog, and any true
	// result marks today's quota download as done in the settings ini when quota checks are on.
	class DownloadFilesFromFTP extends AsyncTask<String, String, Boolean> {
		String mthodName = "";

		public DownloadFilesFromFTP(String mthodName) {
			this.mthodName = mthodName;
		}

		/**
		 * Dismisses the progress dialog and reports the outcome: true shows Downloading Completed,
		 * false shows Files Not Found.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();

			}
			if (result) {
				Toast.makeText(SplashNew.this, "Downloading Completed", Toast.LENGTH_LONG).show();
				if (pDialog.isShowing()) {
					pDialog.setMessage("Downloading Completed");
					pDialog.dismiss();
					Toast.makeText(SplashNew.this, "Downloading Completed", Toast.LENGTH_LONG).show();
				}
				// Marks today's key true so clickdwnldQuota stops asking, and this runs after a
				// successful video download as well. The value is stored when the key is empty or
				// false, and the ini is rewritten in either case.
				if (ClsDeclaration.isQuotaCheckOn) {
					String strDate, strVal;
					File setIni = new File(ClsDeclaration.settingIni);
					Properties props = null;
					props = new Properties();
					if (setIni.exists()) {
						Calendar c = Calendar.getInstance(); // get the current date
						Date d = c.getTime();
						strDate = new SimpleDateFormat(ClsDeclaration.dtPattern).format(d);
						// if first time of that day
						props = clsFn.ReadIniProps(ClsDeclaration.settingIni);
						strVal = (String) props.get(strDate);
						if (strVal == null)
							strVal = "";
						if (strVal.equals("") | strVal.equals("false"))
							props.put(strDate, "true");
						clsFn.writeToIniFile(props, ClsDeclaration.settingIni);
					}
				}

			} else {
				Toast.makeText(SplashNew.this, "Files Not Found", Toast.LENGTH_LONG).show();
			}

		}

		/**
		 * Runs on the UI thread before doInBackground; the horizontal progress dialog cannot be
		 * cancelled, so it blocks the screen until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			pDialog.setMessage("Downloading ....");
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		/**
		 * For a video download the result stays false unless downloadDirectoryX found entries; a
		 * quota download starts as true and turns false only when writing QA.xml fails.
		 */
		@Override
		protected Boolean doInBackground(String... arg0) {
			FTPClient client;
			boolean result = true;
			if (mthodName.equals("VideoFiles")) {
				client = new FTPClient();
				String directory = ClsDeclaration.projectDirectory;
				File dir = new File(directory);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Environment.getExternalStorageDirectory().getAbsolutePath();

				result = false;
				try {
					// Reloads the server settings to get the FTP host and login into
					// ClsDeclaration before connecting.
					readSQLSettingFile();
					client.connect(InetAddress.getByName(ClsDeclaration.FTPVOPath));
					client.login(ClsDeclaration.FTPVOUName, ClsDeclaration.FTPVOPwd);
					// The remote root is MediaFiles/<project>/Video Files, and downloadDirectoryX
					// saves under projectDirectory/Video Files, the VideoDirectory that
					// readIniFiles created.
					String parentDir = "MediaFiles" + File.separator + ClsDeclaration.projectName + File.separator
							+ "Video Files";
					result = downloadDirectoryX(client, parentDir, "", directory);
					client.logout();
					client.disconnect();
				} catch (SocketException e) {
					e.printStackTrace();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// After an exception, the finally block closes the connection that is still
					// open; logout is skipped in that case.
					if (client.isConnected()) {
						try {
							client.disconnect();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (mthodName.equals("QuotaFiles") & ClsDeclaration.isQuotaCheckOn) {
				// Project database connection used for the count updates; the counting queries
				// themselves go through clsSql.
				con = clsSql.getConnObject(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname,
						ClsSQLConnection.Pwd);
				// Fetch Quota SQL and Update AchievedCount, PendingCount, Done and write these in Quota file
				int qSampSize, qSrNo, qAchievedCount = 0, qPendingCount = 0;
				String qSql, qDone;
				boolean qActive;
				String strQry;
				strQry = "Select SrNo,Active,SQL,SampleSize from " + ClsDeclaration.quotaTableName;
				ResultSet rsQuota;
				ResultSet rsQuotaTotRows;
				rsQuota = clsSql.executeQuery(strQry);
				if (rsQuota != null) {
					try {
						// For each active quota, the stored SQL returns the completed count in its
						// Rows column. Done is true once the count reaches SampleSize, and
						// PendingCount is SampleSize minus the count, so 50 and 55 give -5 with
						// Done true.
						while (rsQuota.next()) {
							qActive = rsQuota.getBoolean("Active");
							if (qActive) { // if active true then goes for sql
											// for count
								qSql = rsQuota.getString("SQL");
								qSampSize = rsQuota.getInt("SampleSize");
								qSrNo = rsQuota.getInt("SrNo");
								if (!qSql.equals("")) {
									rsQuotaTotRows = clsSql.executeQuery(qSql);
									if (rsQuotaTotRows != null) {
										while (rsQuotaTotRows.next()) {
											qAchievedCount = Integer.parseInt(rsQuotaTotRows.getString("Rows"));
											qDone = "false";
											if (qAchievedCount >= qSampSize) {
												qDone = "true";
											}
											// Insert these in Quota table AchievedCount, PendingCount and Done
											qPendingCount = qSampSize - qAchievedCount;
											strQry = "Update " + ClsDeclaration.quotaTableName + " set AchievedCount="
													+ qAchievedCount + ", PendingCount=" + qPendingCount + ", Done='" + qDone
													+ "' where SrNo=" + qSrNo + "";
											Statement stUpdate = con.createStatement();
											try {
												stUpdate.executeUpdate(strQry);
											} finally {
												stUpdate.close();
											}
										}
									}
								}
							}
						}
					} catch (SQLException e) {
						
						e.printStackTrace();
					}
				}

				// Write All Data to QA.xml
				strQry = "select * from " + ClsDeclaration.quotaTableName;
				rsQuota = clsSql.executeQuery(strQry);
				if (rsQuota != null) {
					try {
						File file = new File(ClsDeclaration.quotaPath);
						XmlSerializer xmlSerializer = Xml.newSerializer();
						boolean blnExists = file.exists();
						// An empty NewDataSet file is written when QA.xml is missing, so the parse
						// below has a root element to extend.
						if (!blnExists) {// if not exists create it
							FileOutputStream fos = new FileOutputStream(ClsDeclaration.quotaPath);

							xmlSerializer.setOutput(fos, "UTF-8");
							xmlSerializer.startDocument(null, Boolean.valueOf(true));
							xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
							xmlSerializer.startTag(null, "NewDataSet");
							xmlSerializer.endTag(null, "NewDataSet");
							xmlSerializer.endDocument();
							xmlSerializer.flush();
							fos.close();
						}

						// read and write data to file
						Document xmldoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(ClsDeclaration.quotaPath));
						int idx;
						int SrNo, Rout_No, SampleSize, AchievedCount, PendingCount;
						String UserText, SQL, XML, TagCode, TagName, TagText, Allow, Done, Active, QuotaNo;
						// idx counts result rows and is used below to find the matching elements
						// when a quota row already exists in the file.
						for (idx = 0; rsQuota.next(); idx++) {
							SrNo = rsQuota.getInt("SrNo");
							Rout_No = rsQuota.getInt("RoutingNo");
							UserText = rsQuota.getString("UserText");
							SQL = rsQuota.getString("SQL");
							XML = rsQuota.getString("XML");
							TagCode = rsQuota.getString("TagCode");
							TagName = rsQuota.getString("TagName");
							TagText = rsQuota.getString("TagText");
							SampleSize = rsQuota.getInt("SampleSize");
							Allow = rsQuota.getString("Allow");
							Active = rsQuota.getString("Active");
							AchievedCount = rsQuota.getInt("AchievedCount");
							PendingCount = rsQuota.getInt("PendingCount");
							Done = rsQuota.getString("Done");

							Element a = xmldoc.getDocumentElement();
							{
								QuotaNo = "RouNoTagCode" + Rout_No + TagCode;
								// if not exists add new row
								if (xmldoc.getElementsByTagName(QuotaNo).getLength() == 0) {
									// Each quota row maps to an element named RouNoTagCode plus
									// the routing number and tag code, so routing 12 with tag A1
									// gives RouNoTagCode12A1; a new name adds an element with all
									// fields and an empty XmlDataCnt.
									org.w3c.dom.Element ele = xmldoc.createElement(QuotaNo);
									org.w3c.dom.Element Routno = xmldoc.createElement("RoutingNo");
									Routno.setTextContent("" + Rout_No);
									ele.appendChild(Routno);

									org.w3c.dom.Element UserTxt = xmldoc.createElement("UserText");
									UserTxt.setTextContent(UserText);
									ele.appendChild(UserTxt);

									org.w3c.dom.Element SQLs = xmldoc.createElement("SQL");
									SQLs.setTextContent(SQL);
									ele.appendChild(SQLs);

									org.w3c.dom.Element XMLQuota = xmldoc.createElement("XML");
									XMLQuota.setTextContent(XML);
									ele.appendChild(XMLQuota);

									org.w3c.dom.Element TagsCode = xmldoc.createElement("TagCode");
									TagsCode.setTextContent(TagCode);
									ele.appendChild(TagsCode);

									org.w3c.dom.Element TagsName = xmldoc.createElement("TagName");
									TagsName.setTextContent(TagName);
									ele.appendChild(TagsName);

									org.w3c.dom.Element TagsText = xmldoc.createElement("TagText");
									TagsText.setTextContent(TagText);
									ele.appendChild(TagsText);

									org.w3c.dom.Element SamplSize = xmldoc.createElement("SampleSize");
									SamplSize.setTextContent("" + SampleSize);
									ele.appendChild(SamplSize);

									org.w3c.dom.Element Alow = xmldoc.createElement("Allow");
									Alow.setTextContent(Allow);
									ele.appendChild(Alow);

									org.w3c.dom.Element Act = xmldoc.createElement("Active");
									Act.setTextContent(Active);
									ele.appendChild(Act);

									org.w3c.dom.Element AchievdCount = xmldoc.createElement("AchievedCount");
									AchievdCount.setTextContent("" + AchievedCount);
									ele.appendChild(AchievdCount);

									org.w3c.dom.Element PendingCountQ = xmldoc.createElement("PendingCount");
									PendingCountQ.setTextContent("" + PendingCount);
									ele.appendChild(PendingCountQ);

									org.w3c.dom.Element DoneQry = xmldoc.createElement("Done");
									DoneQry.setTextContent(Done);
									ele.appendChild(DoneQry);

									org.w3c.dom.Element XmlDataCount = xmldoc.createElement("XmlDataCnt");
									XmlDataCount.setTextContent("");
									ele.appendChild(XmlDataCount);

									a.appendChild(ele);
								}
								// if element exists update it
								else {
									// An existing row is updated through the idx-th field elements
									// of the whole document, so the file's rows must be in the
									// same order as the table's rows for the right element to
									// change.
									xmldoc.getElementsByTagName("RoutingNo").item(idx).setTextContent("" + Rout_No);
									xmldoc.getElementsByTagName("UserText").item(idx).setTextContent(UserText);
									xmldoc.getElementsByTagName("SQL").item(idx).setTextContent(SQL);
									xmldoc.getElementsByTagName("XML").item(idx).setTextContent(XML);
									xmldoc.getElementsByTagName("TagCode").item(idx).setTextContent(TagCode);
									xmldoc.getElementsByTagName("TagName").item(idx).setTextContent(TagName);
									xmldoc.getElementsByTagName("TagText").item(idx).setTextContent(TagText);
									xmldoc.getElementsByTagName("SampleSize").item(idx).setTextContent("" + SampleSize);
									xmldoc.getElementsByTagName("Allow").item(idx).setTextContent(Allow);
									xmldoc.getElementsByTagName("Active").item(idx).setTextContent(Active);
									xmldoc.getElementsByTagName("AchievedCount").item(idx).setTextContent("" + AchievedCount);
									xmldoc.getElementsByTagName("PendingCount").item(idx).setTextContent("" + PendingCount);
									xmldoc.getElementsByTagName("Done").item(idx).setTextContent(Done);
								}
								// Write the content onto Quota xml
								DOMSource source = new DOMSource(xmldoc); // give the DOM tree as the source
								// The whole document is written back after every row, so the file
								// is complete after each step.
								Transformer transformer = TransformerFactory.newInstance().newTransformer();
								StreamResult console = new StreamResult(new File(ClsDeclaration.quotaPath)); // write XML to the file
								transformer.transform(source, console);

							}
						}

					} catch (Exception e1) {
						result = false;
						e1.printStackTrace();
					}
				}
				// Write All Data to QACodeWidth.xml
				strQry = "select * from " + ClsDeclaration.quotaCodeWidthTableName;
				rsQuota = clsSql.executeQuery(strQry);
				if (rsQuota != null) {
					try {
						File file = new File(ClsDeclaration.quotaCodeWidthPath);
						// QACodeWidth.xml is deleted and rebuilt from the table each time, so rows
						// removed on the server also disappear locally; an exception here leaves
						// result unchanged.
						if (file.exists())
							file.delete();
						XmlSerializer xmlSerializer = Xml.newSerializer();

						boolean blnExists = file.exists();
						if (!blnExists) {// if not exists create it
							FileOutputStream fos = new FileOutputStream(ClsDeclaration.quotaCodeWidthPath);
							xmlSerializer.setOutput(fos, "UTF-8");
							xmlSerializer.startDocument(null, Boolean.valueOf(true));
							xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
							xmlSerializer.startTag(null, "NewDataSet");
							xmlSerializer.endTag(null, "NewDataSet");
							xmlSerializer.endDocument();
							xmlSerializer.flush();
							fos.close();
						}

						// read and write data to file
						Document xmldoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
								.parse(new File(ClsDeclaration.quotaCodeWidthPath));
						String TagName, StartsWith;
						int CodeWidth;

						while (rsQuota.next()) {
							TagName = rsQuota.getString("TagName");
							CodeWidth = rsQuota.getInt("CodeWidth");
							StartsWith = (rsQuota.getString("StartsWith"));

							Element a = xmldoc.getDocumentElement();
							{ // add a new row
								org.w3c.dom.Element QuotCdeWth = xmldoc.createElement("QuotaCodeWidth");

								org.w3c.dom.Element TNme = xmldoc.createElement("TagName");
								TNme.setTextContent(TagName);
								QuotCdeWth.appendChild(TNme);

								org.w3c.dom.Element CWith = xmldoc.createElement("CodeWidth");
								CWith.setTextContent("" + CodeWidth);
								QuotCdeWth.appendChild(CWith);

								org.w3c.dom.Element StartVls = xmldoc.createElement("StartsWith");
								StartVls.setTextContent(StartsWith);
								QuotCdeWth.appendChild(StartVls);

								a.appendChild(QuotCdeWth);

							}
							// Write the content onto code width xml
							DOMSource source = new DOMSource(xmldoc); // give the DOM tree as the source
							Transformer transformer = TransformerFactory.newInstance().newTransformer();
							StreamResult console = new StreamResult(new File(ClsDeclaration.quotaCodeWidthPath)); // write XML to the file
							transformer.transform(source, console);

						}

					} catch (Exception e1) {
					}
				}
			}
			// A mode name other than the two, or QuotaFiles with quota checks off, does nothing
			// and returns true.
			return result;
		}
	}
}
