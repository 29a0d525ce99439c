/*
 * Uploads captured photo files from the device to an FTP server in the background and records each
 * upload in a SQL Server tracking table so that later runs skip files already sent. The upload
 * task runs as soon as it is created; it connects to the database, ensures the tracking table
 * exists, logs into FTP, then walks the local capture folder recursively through uploadDirectory,
 * which checks the table, stores each file with uploadSingleFile and inserts or updates its row. A
 * shared progress dialog in ClsDeclaration is updated on the UI thread throughout. The
 * countRecFile and uploadFailed fields carry the outcome from the background work to the final
 * status dialog.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.net.ftp.FTPClient;

/**
 * The String parameter is ignored, progress values are never published, and the Boolean result
 * reports whether a capture folder was found and walked.
 */
public class ClsUploadPhotoCapt extends AsyncTask<String, String, Boolean> {
	ClsSQLConnection clsSql = new ClsSQLConnection();
	Context mContext;
	/**
	 * Count of files stored successfully in the current run; reset at the start of clickOnUpload
	 * and shown in the final dialog.
	 */
	int countRecFile;
	/**
	 * Set by any FTP or I/O exception and by any single file that fails to store; it takes
	 * precedence over the result in onPostExecute.
	 */
	boolean uploadFailed;
	/**
	 * Suffix appended to ClsDeclaration.SynchSQLTableName to form the tracking table name used by
	 * every query in this class.
	 */
	String Media_Synch_SQLTableName = "_PhotoCaptDetails";
	String mDestinationBaseFolder = "MediaFiles";
	String mDestinationMediaFolder = "PhotoCaptFiles";
	/**
	 * Any occurrence of this text in a file name is replaced by fileChgExtension, both for the
	 * remote name and for the name stored in the tracking table.
	 */
	String fileExtension = ".abc";
	String fileChgExtension = ".jpg";

	/**
	 * Calling execute here starts the task immediately, so creating the object is enough to run an
	 * upload; it must be created on the UI thread.
	 */
	public ClsUploadPhotoCapt(Context context) {
		this.mContext = context;
		execute("");
	}

	/**
	 * Chooses the message by priority: any failure first, then a found folder with uploads, then a
	 * found folder with nothing new, else no folder or an empty folder.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (ClsDeclaration.pgbDlgRecUpload.isShowing()) {
			ClsDeclaration.pgbDlgRecUpload.dismiss();
		}
		if (uploadFailed) {
			createAlertDialog("Photo Image File upload failed. Uploaded Photo Image Files: " + countRecFile);
		} else if (result) {
			if (countRecFile > 0) {
				createAlertDialog("Uploaded Photo Image Files: " + countRecFile);
			} else {
				createAlertDialog("Photo Image Files are Already Uploaded.");
			}
		} else {
			createAlertDialog("No Photo Image File found for uploading.");
		}
	}

	/**
	 * Creates the shared dialog but does not show it; it is shown only once the capture folder is
	 * found.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ClsDeclaration.pgbDlgRecUpload = new ProgressDialog(mContext);
		ClsDeclaration.pgbDlgRecUpload.setTitle("Uploading ....");
		ClsDeclaration.pgbDlgRecUpload.setMessage("");
		ClsDeclaration.pgbDlgRecUpload.setCancelable(false);
		ClsDeclaration.pgbDlgRecUpload.setCanceledOnTouchOutside(false);
		ClsDeclaration.pgbDlgRecUpload
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}

	@Override
	protected Boolean doInBackground(String... string_url) {
		return clickOnUpload();
	}

	/* ------- Check For upload Base Media ------ */
	private boolean clickOnUpload() {
		boolean uploadSet = false;
		// Both outcome fields are reset so that a previous run does not leak into this one's
		// status dialog.
		countRecFile = 0;
		uploadFailed = false;
		// ------ For Parent Media Files -----
		FTPClient ftpmainClient = null;
		try {
			// Lifts the thread's StrictMode restrictions so the blocking database calls below are
			// not rejected on this thread.
			StrictMode.ThreadPolicy permitAll = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(permitAll);
			clsSql.connection(ClsSQLConnection.serverName,
					ClsSQLConnection.dbName, ClsSQLConnection.Uname,
					ClsSQLConnection.Pwd);
			// The tracking table must exist before any select, insert or update in
			// uploadDirectory.
			createTable();
			ftpmainClient = new FTPClient();
			// ----- FTP Client -------
			ftpmainClient.connect(InetAddress
					.getByName(ClsDeclaration.FTPVOPath));
			// A rejected login becomes an IOException so it goes through the same failure path as
			// connection errors.
			if (!ftpmainClient.login(ClsDeclaration.FTPVOUName,
					ClsDeclaration.FTPVOPwd)) {
				throw new IOException("FTP login failed");
			}
			String SourceMFolder = ClsDeclaration.projectDirectory
					+ "ImageCapture//"
					+ ClsDeclaration.gcentreName;
			// The optional profile image is uploaded first; its result is ignored, so it affects
			// neither uploadSet nor the file count.
			File profileroot = new File(ClsDeclaration.projectDirectory,
					ClsDeclaration.gdeviceId + "_Profile" + ".jpg");
			if (profileroot.exists()) {
				String mrootfolderName = mDestinationBaseFolder
						+ File.separator + ClsDeclaration.projectName
						+ File.separator + "InterviewerProfile";
				ftpmainClient.makeDirectory(mrootfolderName);
				uploadDirectory(ftpmainClient, mrootfolderName,
						profileroot.toString(), "");
			}
			// If this folder does not exist, uploadSet stays false and the dialog reports that
			// nothing was found.
			File mparentmediaRoot = new File(SourceMFolder);
			if (mparentmediaRoot.exists()) {
				SplashNew.runOnUIThread(new Runnable() {

					@Override
					public void run() {
						ClsDeclaration.pgbDlgRecUpload.setMessage("Uploading Files");
						ClsDeclaration.pgbDlgRecUpload.setProgress(0);
						ClsDeclaration.pgbDlgRecUpload.setMax(0);
						ClsDeclaration.pgbDlgRecUpload.show();
					}
				});				
				// Each remote level is created separately and its result ignored, so an already
				// existing folder does not stop the upload.
				if (mparentmediaRoot.isDirectory()) {
					String mainDesFolder = mDestinationBaseFolder
							+ File.separator + ClsDeclaration.projectName;
					ftpmainClient.makeDirectory(mainDesFolder);
					String parentfolderName = mainDesFolder + File.separator
							+ mDestinationMediaFolder;
					ftpmainClient.makeDirectory(parentfolderName);
					String mparentfolderName = parentfolderName + File.separator
							+ ClsDeclaration.gcentreName;
					ftpmainClient.makeDirectory(mparentfolderName);
					uploadSet = uploadDirectory(ftpmainClient, mparentfolderName,
							mparentmediaRoot.toString(), "");

				} else {
					// A plain file at the capture path is sent as a single file to a different
					// root that has no MediaFiles prefix.
					uploadSet = uploadDirectory(ftpmainClient, "/"
							+ ClsDeclaration.projectName + "/"
							+ mDestinationMediaFolder,
							mparentmediaRoot.toString(), "");
				}
			}
			ftpmainClient.logout();
			ftpmainClient.disconnect();
		} catch (SocketException e) {
			e.printStackTrace();
			uploadFailed = true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			uploadFailed = true;
		} catch (IOException e) {
			e.printStackTrace();
			uploadFailed = true;
		} finally {
			// After an exception the connection may still be open, so it is closed here; on the
			// normal path it was already disconnected.
			if (ftpmainClient != null && ftpmainClient.isConnected()) {
				try {
					ftpmainClient.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return uploadSet;
	}

	/**
	 * Walks a local directory, mirroring its tree under parentDir on the server, or uploads a
	 * single file when given one. newDirName is the path relative to parentDir built up through
	 * recursion, empty at the top. It returns false only for an empty or unreadable directory or a
	 * path that is neither file nor directory, and true otherwise, even when some files failed.
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean uploadDirectory(FTPClient ftpClient, String parentDir,
			String currentFileName, String newDirName) throws IOException {
		// Upload time with a 12 hour clock, AM/PM marker and trailing space; sdfu keeps the day
		// only.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ssaa ");
		SimpleDateFormat sdfu = new SimpleDateFormat("dd-MMM-yyyy");
		Log.e("LISTING directory: ", currentFileName);
		File currentFile = new File(currentFileName);
		if (currentFile.isDirectory()) {
			// ---- To get Files From File List ---
			File[] subFiles = currentFile.listFiles();
			boolean created = false;
			if ((subFiles != null) && (subFiles.length > 0)) {
				for (File aFile : subFiles) {
					// ----- Start an list folder in this file ----
					String newDirNameNew = newDirName;
					// With newDirName "A" and a file "f.jpg" this gives parentDir + separator +
					// "A/f.jpg"; the top level drops the extra segment.
					String currentchild = parentDir + File.separator
							+ newDirNameNew + "/" + aFile.getName();
					if (newDirNameNew.equals("")) {
						currentchild = parentDir + "/" + aFile.getName();
					}
					if (aFile.isFile()) {
						// ------ To get the Proper File Capture name
						String fileName = aFile.getName();
						String fileNameNew = fileName;
						String FSubStrSource = fileExtension;
						String FSubStrDes = fileChgExtension;
						boolean isSubString = fileNameNew.contains(FSubStrSource);
						if (isSubString) {
							// ---- Change the stored extension to the upload one
							fileNameNew = fileName.replace(FSubStrSource,
									FSubStrDes);
						}
						// Sets a global flag that the rest of this iteration reads to decide
						// between the thumbnail and the regular bookkeeping.
						if (fileNameNew.endsWith(ClsDeclaration.thumbnailextension)) {
							ClsDeclaration.isthumbnail = true;
						} else {
							ClsDeclaration.isthumbnail = false;
						}
						// ---- Thumbnails are skipped when thumbnail upload is off
						if (!ClsDeclaration.thumbnailupload && ClsDeclaration.isthumbnail) {
							// Skipped thumbnails do not advance the progress bar, because the
							// increment at the end of the loop is bypassed.
							continue;
						}
						
						// Takes the text between the last underscore and the last dot, e.g.
						// "P_12_Q5.jpg" gives "Q5"; a name without a dot makes substring throw.
						String Recordname = fileNameNew.substring(
								fileNameNew.lastIndexOf("_") + 1,
								fileNameNew.lastIndexOf("."));
						// ---- Code to get Respondent Id
						int n = ClsDeclaration.projectName.length() + 14;
						// The respondent id is a fixed-width slice starting 14 characters past the
						// project name length, e.g. a 3-letter project name and lenRespId 6 take
						// characters 17 to 22.
						int l = n + ClsDeclaration.lenRespId;
						String Respondent_id = fileNameNew.substring(n, l);
						String pathNew = parentDir + "/" + newDirNameNew + "/";
						// ---- Check the record in database if not then
						// upload
						boolean alreadyUploaded = false;
						boolean alreadyInserted = false;
						boolean rsValue = ClsDeclaration.isthumbnail;
						try {
							// A regular photo counts as uploaded whenever a row exists; no row
							// means upload and insert a new row.
							if (!rsValue)
							{//thumbnail check
								ResultSet rs = clsSql.executeQuery("select UploadDateTime from "
											+ ClsDeclaration.SynchSQLTableName
											+ Media_Synch_SQLTableName
											+ " where Path = '" + sqlText(pathNew)
											+ "' and fileName = '" + sqlText(fileNameNew)
											+ "'");
								alreadyUploaded = false;
								if (!rs.next()) {
									alreadyUploaded = false;
									alreadyInserted = true;
								} else {
									alreadyUploaded = true;
									alreadyInserted = false;
								}
							}
							else 
							{
								if (ClsDeclaration.thumbnailupload)
								{
									// Thumbnail state is kept on the row of the matching full
									// image, so the lookup uses the name with the thumbnail
									// extension replaced by .jpg.
									String fileNameNew1 = fileNameNew.replace(ClsDeclaration.thumbnailextension, ".jpg");
									ResultSet rs = clsSql.executeQuery("select isTmbUploaded from "
											+ ClsDeclaration.SynchSQLTableName
											+ Media_Synch_SQLTableName
											+ " where Path = '" + sqlText(pathNew)
											+ "' and fileName = '" + sqlText(fileNameNew1)
											+ "'");
									alreadyUploaded = true;
									alreadyInserted = false;
									// With a row, the isTmbUploaded flag decides; without one, the
									// thumbnail is uploaded, but later only an update is run,
									// which matches no row.
									if (rs.next()) {
										boolean rsValue1 = true;
										if (Boolean.valueOf(rs.getBoolean("isTmbUploaded")) != null)
										{
											rsValue1 = rs.getBoolean("isTmbUploaded");
										}
										alreadyUploaded =rsValue1;
										alreadyInserted =!rsValue1;
									
									} else {
										alreadyUploaded = false;
										alreadyInserted = true;
									}
								}
							}
						} catch (SQLException e) {
							// A failed lookup marks the file as uploaded so it is skipped rather
							// than sent without a tracking record.
							e.printStackTrace();
							// ---- Skip the file when the check fails
							alreadyUploaded = true;
						}
						// ---- Upload the file if it is not uploaded yet
						{
							if (!alreadyUploaded) {
								created = uploadSingleFile(ftpClient,
										aFile.getAbsolutePath(), currentchild);
								if (created) {
									countRecFile++;
									Log.e("UPLOADED a file to: ", currentchild);
									if (!ClsDeclaration.isthumbnail)
									{
										// After a regular photo is stored, its capture metadata is
										// read from the _TBL4 table, where each record name has
										// its own group of columns.
										String CAPTableName = ClsDeclaration.SynchSQLTableName
												+ "_TBL4";
										String dateTime = "";
										String Caplat = "";
										String CapLong = "";
										String CapAdd = "";
										String Size = "";
										String Sp1 = "[";
										String Sp2 = "]";
										// Doubling a closing bracket keeps the record name valid
										// inside the bracketed column identifiers below.
										String RecordCol = Recordname.replace("]", "]]");
										String CAPCommand = "Select respondent_id,"
												+ Sp1
												+ RecordCol
												+ Sp2
												+ ","
												+ Sp1
												+ RecordCol
												+ "_Capture"
												+ Sp2
												+ ","
												+ Sp1
												+ RecordCol
												+ "_DateTime"
												+ Sp2
												+ ","
												+ Sp1
												+ RecordCol
												+ "_Lat"
												+ Sp2
												+ ","
												+ Sp1
												+ RecordCol
												+ "_Lng"
												+ Sp2
												+ ","
												+ Sp1
												+ RecordCol
												+ "_Addrs"
												+ Sp2
												+ ","
												+ Sp1
												+ RecordCol
												+ "_Size"
												+ Sp2
												+ " from "
												+ CAPTableName
												+ " Where ["
												+ RecordCol
												+ "]='"
												+ sqlText(fileNameNew)
												+ "' and respondent_id='"
												+ sqlText(Respondent_id)
												+ "'";
										ResultSet CAPrs = clsSql
												.executeQuery(CAPCommand);
										try {
											// Result columns 4 to 8 are the _DateTime, _Lat, _Lng,
											// _Addrs and _Size columns; with several rows the last
											// one wins, and a SQL null becomes the text "null".
											while (CAPrs.next()) {
												dateTime = String
														.valueOf(CAPrs
																.getString(4));
												Caplat = String
														.valueOf(CAPrs
																.getString(5));
												CapLong = String
														.valueOf(CAPrs
																.getString(6));
												CapAdd = String
														.valueOf(CAPrs
																.getString(7));
												Size = String.valueOf(CAPrs
														.getString(8));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										Date SynchDate = Calendar.getInstance()
												.getTime();
										String CurrentDate = sdf
												.format(SynchDate);
										String CurrentDateU = sdfu
												.format(SynchDate);
										// A new row is inserted only when the lookup found none;
										// otherwise only the upload time of the existing row is
										// refreshed.
										if (alreadyInserted) {
											clsSql.executeNonQuery("insert into "
													+ ClsDeclaration.SynchSQLTableName
													+ Media_Synch_SQLTableName
													+ " (RespId, CenterName, WeekNumber, UploadDevice, UploadDateTime, UploadDate, Tag, FileName, Path, Approval, Feedback, Reason, Remarks, "
													+ "ImageDateTime, "
													+ "ImageLat, "
													+ "ImageLong, "
													+ "ImageAdd, "
													+ "ImageSize) "
													+ "values ('"
													+ sqlText(Respondent_id)
													+ "' ,'"
													+ ClsDeclaration.gcentreName
													+ "' ,'"
													+ ClsDeclaration.DATAWEEK
													+ "' ,'"
													+ ClsDeclaration.gdeviceId
													+ "' ,'"
													+ CurrentDate
													+ "' ,'"
													+ CurrentDateU
													+ "', '"
													+ sqlText(Recordname)
													+ "' ,'"
													+ sqlText(fileNameNew)
													+ "' ,'"
													+ sqlText(pathNew)
													+ "', "
													+ "'0', "
													+ "'', "
													+ "'', "
													+ "'', "
													+ "'" + sqlText(dateTime) + "', "
													+ "'" + sqlText(Caplat) + "', "
													+ "'" + sqlText(CapLong) + "', "
													+ "'" + sqlText(CapAdd) + "', "
													+ "'" + sqlText(Size) + "')");
										} else {
											clsSql.executeNonQuery("update "
													+ ClsDeclaration.SynchSQLTableName
													+ Media_Synch_SQLTableName
													+ " set UploadDateTime = '"
													+ CurrentDate
													+ "' where path = '"
													+ sqlText(pathNew)
													+ "' and fileName = '"
													+ sqlText(fileNameNew) + "'");
										}
									}
									else if (ClsDeclaration.thumbnailupload)
									{
										// Marks the thumbnail as sent on the full image's row,
										// found by the same .jpg name used in the lookup.
										String fileNameNew1 = fileNameNew.replace(ClsDeclaration.thumbnailextension, ".jpg");
										clsSql.executeNonQuery("update "
												+ ClsDeclaration.SynchSQLTableName
												+ Media_Synch_SQLTableName
												+ " set isTmbUploaded ='True' where path = '"
												+ sqlText(pathNew)
												+ "' and fileName = '"
												+ sqlText(fileNameNew1) + "'");
									}
								} else {
									// A refused store marks the run as failed but the loop carries
									// on with the next file.
									Log.e("COULD NOT upload the file: ",
											aFile.getAbsolutePath());
									uploadFailed = true;
								}
							}
						}
					} else {
						// The result only decides the log message; the recursion runs whether or
						// not the remote folder was created.
						created = ftpClient.makeDirectory(currentchild);
						File[] subFiles1 = aFile.listFiles();
						final int lengthFile = subFiles1 == null ? 0 : subFiles1.length;
						SplashNew.runOnUIThread(new Runnable() {

							@Override
							public void run() {
								int MaxCount = ClsDeclaration.pgbDlgRecUpload
										.getMax();
								// The first directory replaces the default maximum with its child
								// count; later ones add their counts to it.
								if (MaxCount == 100) {
									ClsDeclaration.pgbDlgRecUpload
											.setMax(lengthFile);
								} else if (MaxCount != 100) {
									MaxCount = MaxCount + lengthFile;
									ClsDeclaration.pgbDlgRecUpload
											.setMax(MaxCount);
								}
								int progress = ClsDeclaration.pgbDlgRecUpload
										.getProgress();
								ClsDeclaration.pgbDlgRecUpload
										.setProgress(progress);
							}
						});

						if (created) {
							Log.e("CREATED the directory: ", currentchild);
						} else {
							Log.e("COULD NOT create the directory: ",
									currentchild);
						}

						// ----- Recursion for the file list in
						// subfolder------ //
						newDirNameNew = newDirNameNew + File.separator
								+ aFile.getName();
						// At the top level the relative path is just the folder name, so no
						// leading separator is built.
						if (newDirName.equals("")) {
							newDirNameNew = aFile.getName();
						}
						uploadDirectory(ftpClient, parentDir,
								aFile.getAbsolutePath(), newDirNameNew);
					}
					// Runs once per entry processed, whether a file was sent, skipped as already
					// uploaded, or a subfolder was walked.
					SplashNew.runOnUIThread(new Runnable() {

						@Override
						public void run() {
							int count = ClsDeclaration.pgbDlgRecUpload
									.getProgress();
							ClsDeclaration.pgbDlgRecUpload
									.setProgress(count + 1);
						}
					});
				}
			} else {
				// An empty or unreadable directory yields false, which the caller reports as no
				// files found.
				return false;
			}
		} else {
			// ---- Single file case here---- //
			if (!currentFile.isFile())
				return false;
			// The single-file result is not checked, so this branch returns true even if the store
			// fails.
			String currentchild = parentDir + "/" + currentFile.getName();
			uploadSingleFile(ftpClient, currentFile.toString(),
					currentchild);
		}
		return true;
	}

	/**
	 * Stores one local file under the remote path fileName, applying the same extension
	 * replacement as uploadDirectory; it returns the FTP client's store result, and a missing
	 * local file throws before anything is sent.
	 */
	public boolean uploadSingleFile(FTPClient ftpClient,
			String localFileFullName, String fileName) throws IOException {
		final File localFile = new File(localFileFullName);
		String fileNameNew = fileName;
		String FSubStrSource = ".abc";
		String FSubStrDes = ".jpg";
		boolean isSubString = fileNameNew.contains(FSubStrSource);
		if (isSubString) {
			// ---- Change the stored extension to the upload one
			fileNameNew = fileName.replace(FSubStrSource, FSubStrDes);
		}

		InputStream inputStream = new FileInputStream(localFile);
		try {
			SplashNew.runOnUIThread(new Runnable() {

				@Override
				public void run() {
					ClsDeclaration.pgbDlgRecUpload
							.setMessage("Uploading file " + localFile.getName());
				}
			});
			boolean success;
			// Binary type and passive mode are set before every store so that image bytes are not
			// altered and the data connection is opened by the client.
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			ftpClient.enterLocalPassiveMode();
			success = ftpClient.storeFile(fileNameNew, inputStream);
			return success;
		} finally {
			// The stream is closed whether the store succeeds, fails or throws.
			inputStream.close();
		}
	}

	// Quote a value for use inside a SQL string literal
	private static String sqlText(String value) {
		// Doubling single quotes keeps values inside SQL string literals intact; null passes
		// through and then concatenates as the text "null".
		return value == null ? null : value.replace("'", "''");
	}

	// Create the media synch table if it does not exist
	private void createTable() {
		// Creates the table only when no object of that name is listed in sysobjects, so repeated
		// runs leave existing rows untouched; the insert in uploadDirectory depends on these
		// column names.
		String SQLTable1 = "if not exists (select * from dbo.sysobjects "
				+ " where name = '"
				+ ClsDeclaration.SynchSQLTableName
				+ Media_Synch_SQLTableName
				+ "') "
				+ "create table dbo.["
				+ ClsDeclaration.SynchSQLTableName
				+ Media_Synch_SQLTableName
				+ "] "
				+ "( [SrNo] int primary key identity, "
				+ "RespId nvarchar (50), "
				+ "CenterName nvarchar (50), "
				+ "WeekNumber nvarchar(50), "
				+ "UploadDevice nvarchar (100), "
				+ "UploadDateTime nvarchar (100), "
				+ "UploadDate nvarchar (100), "
				+ "Tag nvarchar (50) ,"
				+ "FileName nvarchar (500) ,"
				+ "Path nvarchar (500) , "
				+ "Approval bit, "
				+ "Feedback nvarchar (500), "
				+ "Reason nvarchar(500), "
				+ "Remarks nvarchar(500), "
				+ "ImageDateTime nvarchar(500), "
				+ "ImageLat nvarchar(500), "
				+ "ImageLong nvarchar(500), "
				+ "ImageAdd nvarchar(500), "
				+ "ImageSize nvarchar(500), "
				+ "PixApproval nvarchar(250), "
				+ "PixComment nvarchar(250), "
				+ "PixFavourite bit, "
				+ "PixHide bit, "
				+ "PixSeen bit, "
				+ "isFromIn2Pix bit, "
				+ "isAvailabletoIn2Pix bit, "
				+ "PixLastUpdateDateTime nvarchar(500), "
				+ "isTmbUploaded bit"
				+ ")";
		clsSql.executeNonQuery(SQLTable1);
	}

	/**
	 * Must be called on the UI thread with a context that can still show dialogs; the OK button
	 * only closes the dialog.
	 */
	private void createAlertDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_HOLO_DARK);

		builder.setTitle("Upload Status");
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
