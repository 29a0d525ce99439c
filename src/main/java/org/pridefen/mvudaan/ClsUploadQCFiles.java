/*
 * Uploads the files under a local path to an FTP server and records each stored file as a row in a
 * database table, skipping any file the table already lists. Constructing the object starts the
 * task. onPreExecute builds a progress dialog held in ClsDeclaration, and doInBackground runs
 * clickOnUpload. clickOnUpload opens the SQL connection, ensures the table exists, logs in to FTP
 * and then hands the source to uploadDirectory. uploadDirectory recurses into subfolders and calls
 * uploadSingleFile for each file. The fields countRecFile and uploadFailed are written on the
 * background thread and read by onPostExecute to choose the closing message.
 */
package org.pridefen.mvudaan;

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

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class ClsUploadQCFiles extends AsyncTask<String, String, Boolean> {
	String mSrcPath, mDestFile,mTbName, mTypeOfFile ;
	Context mContext;
	ClsSQLConnection clsSql = new ClsSQLConnection();
	/**
	 * Number of files stored in this run; it is reset at the start of clickOnUpload.
	 */
	int countRecFile;
	/**
	 * Set when a caught FTP or IO exception ends the run, or when a single-file source fails to
	 * store.
	 */
	boolean uploadFailed;

	public ClsUploadQCFiles(Context context) {
		// the centre's QC capture folder (ScreenCap, which nothing else reads)
		this(context, ClsDeclaration.ScreenCapDirectory + ClsDeclaration.gcentreName, "QCFiles", "QC", "QCFileDetails");
	}

	/**
	 * execute runs right after the fields are assigned, so every instance starts its upload at
	 * construction and can run only once.
	 */
	public ClsUploadQCFiles(Context context, String pSrcPath,
			String pDestFile, String pTypeOfFile, String pTbName) {
		mContext = context;
		mSrcPath = pSrcPath;
		mDestFile = pDestFile;
		mTypeOfFile =pTypeOfFile;
		mTbName=pTbName;
		execute("");

	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The dialog lives in shared static state: onPreExecute creates it, and the background
		// steps show and update it through posted runnables.
		if (ClsDeclaration.pgbDlgRecUpload.isShowing()) {
			ClsDeclaration.pgbDlgRecUpload.dismiss();
		}
		// uploadFailed is checked before result, so a run that stored 3 files and then hit an
		// IOException reports "QC File upload failed. Uploaded QC Files: 3" rather than "No file
		// found".
		if (uploadFailed) {
			createAlertDialog(mTypeOfFile + " File upload failed. Uploaded " + mTypeOfFile + " Files: " + countRecFile);
		} else if (result) {
			// A true result with a zero count means every file in a non-empty directory already
			// had a row in the table.
			if (countRecFile > 0) {
				createAlertDialog("Uploaded "+ mTypeOfFile + " Files: " + countRecFile);
			} else {
				createAlertDialog(mTypeOfFile + " Files are Already Uploaded.");
			}
		} else {
			createAlertDialog("No " +mTypeOfFile +"File found for uploading.");
			
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is only built here; clickOnUpload shows it after finding that the source
		// exists, so a missing source never displays it.
		ClsDeclaration.pgbDlgRecUpload = new ProgressDialog(mContext);
		ClsDeclaration.pgbDlgRecUpload.setTitle("Uploading ....");
		ClsDeclaration.pgbDlgRecUpload.setMessage("");
		ClsDeclaration.pgbDlgRecUpload.setCancelable(false);
		ClsDeclaration.pgbDlgRecUpload.setCanceledOnTouchOutside(false);
		ClsDeclaration.pgbDlgRecUpload
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return clickOnUpload();
	}

	/**
	 * A false result comes from a missing source, an empty directory or any caught socket, host or
	 * IO error; onPostExecute reports the errors as a failed upload and the rest as "No file found".
	 */
	private boolean clickOnUpload() {
		boolean success = false;
		countRecFile = 0;
		uploadFailed = false;
		FTPClient client = new FTPClient();
		try {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			// The connection opens and the table check runs before any file is examined, so the
			// lookups in uploadDirectory always hit an existing table.
			clsSql.connection(ClsSQLConnection.serverName,
					ClsSQLConnection.dbName, ClsSQLConnection.Uname,
					ClsSQLConnection.Pwd);
			// made as the other uploads make theirs
			clsSql.executeNonQuery("if not exists (select * from dbo.sysobjects where name = '" + ClsDeclaration.projectName + "_" + mTbName
					+ "') create table dbo.[" + ClsDeclaration.projectName + "_" + mTbName + "] ([SrNo] int primary key identity, RespId nvarchar (50), "
					+ "CenterName nvarchar (50), WeekNumber nvarchar(50), UploadDevice nvarchar (100), UploadDateTime nvarchar (100), "
					+ "UploadDate nvarchar (100), Tag nvarchar (50), FileName nvarchar (500), Path nvarchar (500))");

			// An IOException from any single upload ends the whole run here, skipping logout; the
			// connection is still closed in the finally block.
			client.connect(InetAddress.getByName(ClsDeclaration.FTPVOPath));
			// A rejected login is turned into an IOException so that it reaches the catch below
			// and sets uploadFailed.
			if (!client.login(ClsDeclaration.FTPVOUName, ClsDeclaration.FTPVOPwd)) {
				throw new IOException("FTP login rejected");
			}
			File f = new File(mSrcPath);
			// If the source is missing, success stays false and the run ends with the "No file
			// found" message.
			if (f.exists()) {
				SplashNew.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						ClsDeclaration.pgbDlgRecUpload.setMessage("Uploading Files");
						ClsDeclaration.pgbDlgRecUpload.setProgress(0);
						ClsDeclaration.pgbDlgRecUpload.setMax(0);
						ClsDeclaration.pgbDlgRecUpload.show();
					}
				});
				
				// A directory source goes to MediaFiles/<project>/<dest>/<centre>. With project P,
				// dest QCFiles and centre C1 this gives MediaFiles/P/QCFiles/C1, and each level is
				// created one call at a time. The makeDirectory results are not checked, so an
				// existing remote folder does not stop the run.
				if (f.isDirectory()) {
					String dstPath = "MediaFiles" + File.separator
							+ ClsDeclaration.projectName + File.separator
							+ mDestFile;
					client.makeDirectory(dstPath);
					dstPath = dstPath + File.separator + ClsDeclaration.gcentreName;
					client.makeDirectory(dstPath);
					client.makeDirectory(dstPath);
                    success = uploadDirectory(client, dstPath, f.toString(), "");
				} else {
					// A single-file source goes under the absolute path /<project>/<dest> with no
					// centre level, and uploadDirectory takes its isFile branch.
					String dstPath = "/" + ClsDeclaration.projectName + "/"+ mDestFile;
					success = uploadDirectory(client, dstPath, f.toString(), "");
				}
			}
			client.logout();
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
			// Disconnecting in finally closes the socket on every path, including the ones where
			// an exception skipped logout.
			if (client.isConnected()) {
				try {
					client.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;

	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal.
	private static String sqlLiteral(String value) {
		return value.replace("'", "''");
	}

	/**
	 * remoteDirPath stays fixed through the recursion, while remoteParentDir is the relative path
	 * of the current local folder ("" at the top). A walked non-empty directory returns true
	 * whatever each file's outcome. An empty, unlistable or missing path returns false. A file
	 * returns its store result. Results from subfolders are discarded.
	 */
	public boolean uploadDirectory(FTPClient ftpClient, String remoteDirPath,
			String localParentDir, String remoteParentDir) throws IOException {
		SimpleDateFormat LocalDateTime = new SimpleDateFormat(
				"dd-MMM-yyyy hh:mm:ssaa ");
		SimpleDateFormat LocalDate = new SimpleDateFormat("dd-MMM-yyyy");

		Log.e("LISTING directory: ", localParentDir);
		File localDir = new File(localParentDir);
		File[] subFiles = localDir.listFiles();
		if (localDir.isDirectory()) {
			// An empty top-level directory returns false, which onPostExecute reports as no file
			// found.
			if (subFiles != null && subFiles.length > 0) {
				for (final File item : subFiles) {
					// With base B, parent "sub" and item x.jpg, the path is B/sub/x.jpg. At the
					// top level it is B/x.jpg.
					String remoteFilePath = remoteDirPath + File.separator
							+ remoteParentDir + "/" + item.getName();
					if (remoteParentDir.equals("")) {
						remoteFilePath = remoteDirPath + "/" + item.getName();
					}

					if (item.isFile()) {
						String localFile = item.getName();
						// ID is the text between the last "_" and the last ".", for example
						// "R7_C2_45.jpg" gives "45". A name with no dot takes the text up to
						// its end.
						int dotIndex = localFile.lastIndexOf(".");
						String ID = localFile.substring(
								localFile.lastIndexOf("_") + 1,
								dotIndex < 0 ? localFile.length() : dotIndex);
						String localFilePath = item.getAbsolutePath();
						// For top-level files Path ends in a slash, for example "B/". Together
						// with the file name, this exact string is the lookup key, so changing its
						// form would make already-recorded files upload again.
						String Path = remoteDirPath + "/" + remoteParentDir;
						// getName keeps only the last segment, so a folder at "a/b" stores "b" as
						// RespId, and top-level files store an empty RespId.
						File localFileName = new File(remoteParentDir);
						boolean insert = true;
						boolean uploaded;
						try {
							ResultSet cur = clsSql
									.executeQuery("select UploadDateTime from "
											+ ClsDeclaration.projectName
											+ "_"
											+ mTbName
											+ " where Path = '"
											+ sqlLiteral(Path)
											+ "' and fileName = '"
											+ sqlLiteral(localFile) + "'");
							// A matching row skips both the upload and the database write, though
							// the progress tick below still happens.
							if (cur.next()) {
								insert = false;
							}
							if (insert) {
								// An IOException from the store leaves the whole recursion and
								// ends the run, while an SQLException is caught below, so only
								// that file is affected.
								uploaded = uploadSingleFile(ftpClient,
										localFilePath, remoteFilePath);
								if (uploaded) {
									countRecFile++;
									Log.e("UPLOADED a file to: ",
											remoteFilePath);
									Calendar now = Calendar.getInstance();
									Date date = now.getTime();

									String ldt = LocalDateTime.format(date);
									String ld = LocalDate.format(date);

									if (insert) {
										// The row joins the folder name, centre, week, device,
										// both formatted times, the ID, the file name and Path,
										// and the Path and file name pair is what the lookup above
										// matches.
										String ins = "insert into "
												+ ClsDeclaration.projectName
												+ "_"
												+ mTbName
												+ " (RespId, CenterName, WeekNumber, UploadDevice,"
												+ " UploadDateTime, UploadDate, Tag,"
												+ " FileName, Path) values ('"
												+ sqlLiteral(localFileName.getName()) + "' ," +

												"'" + sqlLiteral(String.valueOf(ClsDeclaration.gcentreName)) + "' ," + "'"+ sqlLiteral(String.valueOf(ClsDeclaration.DATAWEEK)) + "' ," +
												"'" + sqlLiteral(String.valueOf(ClsDeclaration.gdeviceId))	+ "' ,"
												+ "'"+ ldt + "' ," + 
												"'"	+ ld + "','" + sqlLiteral(ID) + "' ," +
												"'" + sqlLiteral(localFile)	+ "' ," + "'"+ sqlLiteral(Path) + "')";
                                        clsSql.executeNonQuery(ins);
									}else{
										String up = "update " + ClsDeclaration.projectName+ "_"	+ mTbName 
												+ " set UploadDateTime = '" + ldt + "'"	+ " where path = '" + sqlLiteral(Path)+ "'"
												+ " and fileName = '"+ sqlLiteral(localFile) + "'";
										clsSql.executeNonQuery(up);
									}
								} else {
									Log.e("COULD NOT upload the file: ",localFilePath);
								}
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}

					} else {
						// The result is only logged; the walk continues into the folder either
						// way.
						boolean created = ftpClient
								.makeDirectory(remoteFilePath);

						final File[] listOfFiles = item.listFiles();
						SplashNew.runOnUIThread(new Runnable() {

							@Override
							public void run() {

								// A max of 100 is treated as unset and replaced, and any other max
								// is increased. For example, a max of 5 and a subfolder with 3
								// entries gives 8. Only the direct entries of the subfolder are
								// counted.
								int totalCount = ClsDeclaration.pgbDlgRecUpload.getMax();
								if (totalCount == 100) {
									ClsDeclaration.pgbDlgRecUpload
											.setMax(listOfFiles.length);
								} else if (totalCount != 100) {
									ClsDeclaration.pgbDlgRecUpload
											.setMax(totalCount
													+ listOfFiles.length);
								}
								int currentValue = ClsDeclaration.pgbDlgRecUpload.getProgress();
								ClsDeclaration.pgbDlgRecUpload.setProgress(currentValue);
							}
						});
						if (created) {
							Log.e("CREATED the directory: ", remoteFilePath);
						} else {
							Log.e("COULD NOT create the directory: ",
									remoteFilePath);
						}
						// The relative path grows one level per recursion: "" becomes "a", and "a"
						// becomes "a/b".
						String parent = remoteParentDir + File.separator
								+ item.getName();
						if (remoteParentDir.equals("")) {
							parent = item.getName();
						}
						localParentDir = item.getAbsolutePath();
						uploadDirectory(ftpClient, remoteDirPath, localParentDir,
								parent);

					}
					// Each entry gives one tick, whether it is a file or folder and whether it was
					// stored, skipped or failed.
					SplashNew.runOnUIThread(new Runnable() {

						@Override
						public void run() {
							int currentValue = ClsDeclaration.pgbDlgRecUpload
									.getProgress();
							ClsDeclaration.pgbDlgRecUpload
									.setProgress(currentValue + 1);
						}
					});
				}
			} else {
				return false;
			}
		} else if (localDir.isFile()) {
			// The file is stored directly under remoteDirPath, with no database row written and
			// countRecFile left unchanged.
			String remoteFilePath = remoteDirPath + "/" + localDir.getName();
			uploadFailed = !uploadSingleFile(ftpClient, localDir.toString(), remoteFilePath);
			return !uploadFailed;
		} else
			return false;
		return true;
	}

	public boolean uploadSingleFile(FTPClient ftpClient,
			String localFilePath, String remoteFilePath) throws IOException {
		final File localFile = new File(localFilePath);
		// An unreadable file throws here, before the try, and the exception propagates to the
		// caller.
		InputStream inputStream = new FileInputStream(localFile);
		boolean stored;
		try {
			SplashNew.runOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					ClsDeclaration.pgbDlgRecUpload.setMessage("Uploading file "+ localFile.getName());
				}
			});
			// Binary type and passive mode are set before every store, so each transfer uses them.
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			ftpClient.enterLocalPassiveMode();
			stored = ftpClient.storeFile(remoteFilePath, inputStream);
		} catch (Throwable e) {
			Log.e(localFile.toString(), "Not Uploded");
			inputStream.close();
			throw e;
		}
		if (stored) {
			Log.e(localFile.toString(), "Uploded");
		} else {
			Log.e(localFile.toString(), "Not Uploded");
		}
		inputStream.close();
		return stored;
	}

	/**
	 * The ClsUploadScreenShot is constructed only when the user taps OK on this message.
	 */
	private void createAlertDialog(String Msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_HOLO_DARK);
		alert.setTitle("Upload Status");
		alert.setMessage(Msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new ClsUploadScreenShot(mContext);
			}
		});
		alert.create().show();
	}
}
