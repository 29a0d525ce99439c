/*
 * Uploads the recordings stored on the device for the current centre to an FTP server and records
 * each upload as a row in a SQL Server table. Creating an instance loads respondent ids from the
 * master table and the QC tag details, then starts the task at once. The background step connects
 * to the database and FTP, makes sure the table exists, creates the remote folder chain and walks
 * the local folder recursively. Each recording is matched to a respondent through its folder name
 * and the name of the first txt file. A recording whose remote path already has a row is skipped;
 * any other is stored and inserted. Counters and flags set during the walk pick the status dialog
 * shown afterwards, and dismissing that dialog starts the QC file upload.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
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
import java.util.HashMap;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.w3c.dom.Document;

/**
 * Parameters are not used; the Boolean result is the return value of the top-level directory walk.
 */
public class ClsUploadFils extends AsyncTask<String, String, Boolean>{

	/**
	 * This class is use to upload recoding file**/

	ClsSQLConnection clsSql = new ClsSQLConnection();
	/**
	 * Suffix appended to ClsDeclaration.SynchSQLTableName to form the table name used by
	 * createTable, the path lookup and the insert.
	 */
	String Media_Synch_SQLTableName = "_ImageAndAudioData"; 
	Context mContext ;
	/**
	 * Remote layout is MediaFiles/<projectName>/AudioFiles/<centre>, and clickOnUpload creates
	 * each level in turn.
	 */
	String mDestinationBaseFolder = "MediaFiles";
	String mDestinationMediaFolder = "AudioFiles";
	/**
	 * Key is respondent id, name and unique id joined by underscores; value is the auto id and the
	 * Successful status joined the same way. Filled once in the constructor and only read during
	 * the walk.
	 */
	HashMap<String, String> hsAuto_Resp_ID;
	/**
	 * Set when a recording's respondent has no auto id above zero, so onPostExecute can ask for
	 * the data to be uploaded first.
	 */
	boolean isDataexists = false;
	Document docQCTagsDtls  = null;
	/**
	 * Recordings stored and inserted in this run; reset at the start of clickOnUpload and shown in
	 * the final message.
	 */
	int countRecFile ;
	/**
	 * Set by any socket, host or IO exception in clickOnUpload, and checked before the returned
	 * result.
	 */
	boolean uploadFailed;

	/**
	 * Database reads and the tag file load run on the calling thread before execute, so the map
	 * and the tag document are ready before doInBackground reads them.
	 */
	public ClsUploadFils(Context mContext) {
		this.mContext = mContext;
		hsAuto_Resp_ID = new HashMap<String, String>();
		getRespondentDetails();

		docQCTagsDtls  = new ClsFunction().getQCTagDetailsFromTextFile(ClsDeclaration.QCTagDtlsPath);

		this.execute("");
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The dialog is shown only once the media folder is found, so it may still be hidden here.
		if(ClsDeclaration.pgbDlgRecUpload.isShowing()){
			ClsDeclaration.pgbDlgRecUpload.dismiss();
		}
		// False means there was no media folder, the status was "0", or an exception was thrown
		// before the walk ended; the exception is reported as a failed upload.
		if(uploadFailed){
			createAlertDialog("Recording File upload failed. Uploaded Recording Files: "+countRecFile);
		}
		else if(result){
			if(countRecFile > 0){
				createAlertDialog("Uploaded Recording Files: "+countRecFile);
			}
			else {
				if(isDataexists){
					createAlertDialog("Please upload the data first.");	
				}
				else {
					createAlertDialog("Recording Files are Already Uploaded.");
				}
			}
		}
		else{
			createAlertDialog("No Recording File found for uploading.");
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Builds the progress dialog without showing it; clickOnUpload shows it from the
		// background thread only when the centre's folder exists.
		ClsDeclaration.pgbDlgRecUpload = new ProgressDialog(mContext);
		ClsDeclaration.pgbDlgRecUpload.setTitle("Uploading ....");
		ClsDeclaration.pgbDlgRecUpload.setMessage("");
		ClsDeclaration.pgbDlgRecUpload.setCancelable(false);
		ClsDeclaration.pgbDlgRecUpload.setCanceledOnTouchOutside(false);
		ClsDeclaration.pgbDlgRecUpload.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}


	@Override
	protected Boolean doInBackground(String... params) {
		return clickOnUpload();
	}
	
	/**
	 * Returns true only when the top-level uploadDirectory call returns true. It returns false
	 * when the media folder is missing, the folder is empty, the status read from the txt name is
	 * 0, or an exception ends the walk.
	 */
	private boolean clickOnUpload() {
		boolean isZipFilesUploadSuccess = false;
		countRecFile = 0 ;
		uploadFailed = false;
		FTPClient ftpClient = new FTPClient();
		try {

			// Lifts StrictMode limits for this thread so its blocking database and network calls
			// are not flagged.
			StrictMode.ThreadPolicy policy = new   StrictMode.ThreadPolicy.Builder().permitAll().build(); 
			StrictMode.setThreadPolicy(policy); 

			// The connection must come first because createTable runs its statement on it, and the
			// later insert expects the table to exist.
			clsSql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname, ClsSQLConnection.Pwd);
			createTable();

			//FTP 
			ftpClient.connect(InetAddress.getByName(ClsDeclaration.FTPRecPath));
			// A refused login becomes an IOException, so it reaches the same catch path and sets
			// uploadFailed.
			if (!ftpClient.login(ClsDeclaration.FTPRecUName, ClsDeclaration.FTPRecPwd)) {
				throw new IOException("FTP login failed");
			}

			//Path created on your device to all centre wise recording folder
			final String MEDIA_PATH = ClsDeclaration.recordingPath +"/"+ ClsDeclaration.gcentreName ;

			File mediaDir = new File(MEDIA_PATH);
			// When the folder is absent nothing is uploaded and false is returned, which gives the
			// no-file message.
			if(mediaDir.exists()){

				SplashNew.runOnUIThread(new Runnable() {

					@Override
					public void run() {
						ClsDeclaration.pgbDlgRecUpload.setMessage("Uploading Files");
						ClsDeclaration.pgbDlgRecUpload.setProgress(0);
						// Max starts at 0 and grows in uploadDirectory as subfolders are entered.
						ClsDeclaration.pgbDlgRecUpload.setMax(0);
						ClsDeclaration.pgbDlgRecUpload.show();
					}
				});

				if (mediaDir.isDirectory()) {

					String destinationFolder = "";
					destinationFolder = mDestinationBaseFolder + File.separator + ClsDeclaration.projectName ;
					// makeDirectory results are not checked, so a remote folder that already
					// exists does not stop the walk.
					ftpClient.makeDirectory(destinationFolder);

					destinationFolder =  destinationFolder + File.separator + mDestinationMediaFolder;
					ftpClient.makeDirectory(destinationFolder);

					destinationFolder = destinationFolder + File.separator + ClsDeclaration.gcentreName;
					ftpClient.makeDirectory(destinationFolder);

					// remoteParentDir starts empty; recursion fills it with the subfolder path
					// relative to the centre folder.
					isZipFilesUploadSuccess = uploadDirectory(ftpClient, destinationFolder, mediaDir.toString(),"");
				}
				else {
					// When the path is a plain file, uploadDirectory takes its single-file branch
					// and stores the file under the project's AudioFiles folder without a database
					// row.
					isZipFilesUploadSuccess = uploadDirectory(ftpClient, "/" + ClsDeclaration.projectName + "/" + mDestinationMediaFolder, mediaDir.toString(),"");
				}
			}

			ftpClient.logout();
			ftpClient.disconnect();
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
			// Disconnects when an exception left the connection open; a failure here is only
			// printed.
			if (ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isZipFilesUploadSuccess;
	}


	/**
	 * Accepts names ending in txt in any case; the first match carries the interview metadata in
	 * its name.
	 */
	final FilenameFilter XMLFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String name) {
			return name.toLowerCase().endsWith("txt");
		}
	};

	@SuppressLint("SimpleDateFormat")
	public boolean uploadDirectory(FTPClient ftpClient, String remoteDirPath, String localParentDir, String remoteParentDir) throws IOException {

		// Both formats produce text stored in nvarchar columns; the second keeps the date only.
		SimpleDateFormat dateAndtimeFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ssaa ");
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

		File localDir = new File(localParentDir);

		if(localDir.isDirectory()){

			File[] subFiles = localDir.listFiles();
			String[] arrXMLFileNames = null;
			if (subFiles != null && subFiles.length > 0) {

				arrXMLFileNames = localDir.list(XMLFilter);

				String XMLFileName = "", DeviceId = "", RespondentId = "", WeekNumber = "", ProjectName = "";
				String DataStatus = "";
				if (arrXMLFileNames.length > 0) {
					XMLFileName = arrXMLFileNames[0];

					// For example, 12_3_D9_Proj_1a.txt gives RespondentId 12, WeekNumber 3,
					// DeviceId D9, ProjectName Proj and DataStatus 1.
					String[] AFileName = XMLFileName.split("_");

					RespondentId = AFileName[0];
					WeekNumber = AFileName[1];
					DeviceId = AFileName[2];
					ProjectName = AFileName[3];
					DataStatus = AFileName[4].substring(0, 1);
				}

				// Status 0 stops this folder before any file is uploaded; with no txt file the
				// status stays empty and the walk goes on.
				if(DataStatus.equals("0")){
					return false;
				}

				for (File item : subFiles) {

					String remoteFilePath = remoteDirPath + File.separator + remoteParentDir + "/" + item.getName();
					// At the top level remoteParentDir is empty, so the path is just
					// remoteDirPath/name.
					if (remoteParentDir.equals("")) {
						remoteFilePath = remoteDirPath + "/" + item.getName();
					}

					if (item.isFile()) {
						String localFileName = item.getName();
						// Metadata text files are never uploaded and do not advance the progress
						// bar.
						if(localFileName.contains(".txt")){
							continue;
						}

						String remoteFilePath2 = remoteDirPath + "/" + remoteParentDir;

						String audioPath =  item.getAbsolutePath();

						int AutoRespId = 0;

						File fileRemoteParentDir= new File(remoteParentDir);
						// ParentDirectoryName is the last segment of the remote parent path. With
						// a project name of length 4 and a folder name of length 3, tagStart is
						// 16+4+3+5 = 28. If the last underscore lies past index 28, the tag runs
						// from 28 up to it; otherwise it runs from 24 up to the extension.
						String ParentDirectoryName = fileRemoteParentDir.getName();

						// the tag sits in the file name between the fixed prefix and the last underscore
						int tagStart = 16 + ClsDeclaration.projectName.length() + ParentDirectoryName.length()+5;
						// a question recording (<project>_<time>_<respId>_<Qname>.mp3) has no marker: its tag is the Qname
						String QTRespId = tagStart < localFileName.lastIndexOf("_") ? localFileName.substring(tagStart, localFileName.lastIndexOf("_"))
								: localFileName.substring(tagStart - 4, localFileName.lastIndexOf("."));

						// Built as folder_week_respondent to match the map keys; the first part of
						// the map value is the auto id.
						String tempRespID = ParentDirectoryName+"_"+WeekNumber+"_"+RespondentId;

						if(hsAuto_Resp_ID.containsKey(tempRespID)){
							AutoRespId = Integer.parseInt(hsAuto_Resp_ID.get(tempRespID).split("_")[0]); 
						}

						// A missing or non-positive auto id means the respondent's row is not in
						// the master table yet, so the file is skipped without upload or progress.
						if(AutoRespId < 1 ){

							SplashNew.runOnUIThread(new Runnable() {

								@Override
								public void run() {
									isDataexists = true ;
								}
							});

							continue;
						}
						double AudioFileSize = 0;

						AudioFileSize = (double) item.length();

						// Size in KB rounded to two decimals: 1000 bytes gives 0.9765625, times
						// 100 rounds to 98, and dividing by 100 gives 0.98.
						AudioFileSize =  Math.round(Double.valueOf(AudioFileSize/1024) * 100);
						AudioFileSize = AudioFileSize/100; 

                        try {

							// This remote-style path, not the local one, is the key used to detect
							// earlier uploads and is stored in AudioPath.
							audioPath = remoteFilePath2 + File.separator + localFileName;

							boolean isNew = true ;
							// Any existing row with this AudioPath marks the file as already
							// uploaded.
							if(clsSql.executeQuery("select AudioUploadDateTime from " + ClsDeclaration.SynchSQLTableName + Media_Synch_SQLTableName + " where " + "" +
									"AudioPath = '" + sqlText(audioPath) + "'").next()){
								isNew = false ;
							}
							else {
								isNew = true ;
							}

                            // Looks up the tag value in the QC document by the extracted tag and
                            // the folder name.
                            String tagValue = new ClsFunction().readTagValueFromQCDetails(docQCTagsDtls, QTRespId , ParentDirectoryName);

							// files already recorded in the table are not uploaded again
							if(isNew && uploadSingleFile(ftpClient, item.getAbsolutePath(), remoteFilePath)){

								// Counted only after storeFile reports success.
								this.countRecFile++ ;

								Date date = Calendar.getInstance().getTime();
								String strCurrentDateTime = dateAndtimeFormat.format(date);
								String strCurrentDate = dateFormat.format(date);

								if(isNew){

									// Values fill the 30 listed columns by position. The empty
									// strings cover the image, video, reason, feedback and
									// approval fields, and UserLog1 and UserLog2 are not set.
									clsSql.executeNonQuery(" insert into " + ClsDeclaration.SynchSQLTableName + Media_Synch_SQLTableName + " ("
											+ "Auto_Resp_Id, " //0
											+ "Respondent_Id, " //1
											+ "CenterName, "   //2
											+ "Respondent_Name, " //3
											+ "Interviewer_Name, " //4
											+ "UniqRespID, " //5
											+ "AudioFilesize ," //6
											+ "ImageFilesize ," //7
											+ "VideoFilesize ," //8
											+ "WeekNumber, "//9
											+ "Device_Id, " //10
											+ "AudioUploadDateTime, " //11
											+ "AudioUpload_Date, " //12
											+ "ImageUploadDateTime, " //13
											+ "ImageUpload_Date, " //14
											+ "VideoUploadDateTime, " //15
											+ "VideoUpload_Date, " //16
											+ "LatestUpdate_Date, " //17
											+ "Tag, " //18
											+ "AudioPath, "  //19
											+ "ImagePath, " //20
											+ "VideoPath, " //21
											+ "ActualData, " //22
											+ "Language_Code, " //23
											+ "Reason, " //24
											+ "Feedback1, " //25
											+ "Feedback2, " //26
											+ "Approval1, " //27
											+ "Approval2, " //28
											+ "InterviewStatus " //29
											+ " ) values ('"+ AutoRespId +"' ," 
											+ "'"+ sqlText(ParentDirectoryName) +"' ,"
											+ "'"+ sqlText(ClsDeclaration.gcentreName) +"' ,"
											+ "'"+ sqlText(WeekNumber) +"' ," 
											+ "'"+ sqlText(DeviceId) +"' ,"//Interviewer Name
											+ "'"+ sqlText(RespondentId) +"' ," //UniqueRespondentID
											+ "'"+ AudioFileSize  +" KB' ," //Audio file size 
											+ "'' ," //Image file size
											+ "'' ," // Video File Size
											+ "'"+ sqlText(ClsDeclaration.DATAWEEK) +"' , " //week number
											+ "'"+ sqlText(ClsDeclaration.gdeviceId) +"' ," 
											+ "'"+ strCurrentDateTime +"' ," 
											+ "'"+ strCurrentDate +"'," 
											+ "'' ," 
											+ "'', "
											+ "''  , "
											+ "''  , "
											+ "'"+ strCurrentDate +"' ,"
											+ "'"+ sqlText(QTRespId) +"' ,"
											+ "'"+ sqlText(audioPath) +"' ,"  
											+ "'' ," //Image Path
											+ "'' ," //Video Path
											+ "'"+ sqlText(tagValue) +"' , "
											+ "'"+ sqlText(ProjectName) +"'" //language code
											+ " , '' ,  '' ,  '' ,  '' ,  '' , '"+ sqlText(DataStatus) +"'" //last value is InterviewStatus
											+ ")");
								}
								else {
									//update upload date time in existing table
									clsSql.executeNonQuery("update " + ClsDeclaration.SynchSQLTableName + Media_Synch_SQLTableName + "  " 
											+ " set AudioUploadDateTime = '"+ strCurrentDateTime +"' , AudioUpload_Date = '"+ strCurrentDate +"' , LatestUpdate_Date = '"+ strCurrentDate +"'" +
											" where AudioPath = '" + sqlText(audioPath) + "'");
								}
							}

						} catch (SQLException e) {
							// An SQLException from the lookup or insert is printed and the walk
							// moves on, while an FTP IOException propagates and ends the whole
							// upload.
							e.printStackTrace();
						}
					}
					else {
						// The remote copy of the subfolder is created before its files are stored
						// into it.
						ftpClient.makeDirectory(remoteFilePath);
						subFiles = item.listFiles();
						final File[] subFiles2 = subFiles;

						SplashNew.runOnUIThread(new Runnable() {

							@Override
							public void run() {
								int maxProgressBar = ClsDeclaration.pgbDlgRecUpload.getMax();
								// A maximum of 100 is replaced by the folder's entry count; any
								// other maximum is raised by it, so the total grows as folders are
								// entered.
								if(maxProgressBar==100){
									ClsDeclaration.pgbDlgRecUpload.setMax(subFiles2.length);
								}
								else if (maxProgressBar != 100){
									ClsDeclaration.pgbDlgRecUpload.setMax(maxProgressBar + subFiles2.length);
								}

								int progress = ClsDeclaration.pgbDlgRecUpload.getProgress();
								ClsDeclaration.pgbDlgRecUpload.setProgress(progress);
							}
						});

						// The parent path collects subfolder names so nested files land under the
						// matching remote folders.
						String parent = remoteParentDir + File.separator + item.getName();
						if (remoteParentDir.equals("")) {
							parent = item.getName();
						}
						localParentDir = item.getAbsolutePath();
						uploadDirectory(ftpClient, remoteDirPath, localParentDir, parent);
					}


					// One progress step for each entry that reaches the end of the loop; skipped
					// entries add none.
					SplashNew.runOnUIThread(new Runnable() {

						@Override
						public void run() {
							int progress = ClsDeclaration.pgbDlgRecUpload.getProgress();
							ClsDeclaration.pgbDlgRecUpload.setProgress(progress + 1);
						}
					});
				}
				return true;
			}
		}
		else if(localDir.isFile()){

			// Single-file branch uploads without the metadata, lookup or insert, and returns true
			// whatever storeFile returns.
			String remoteFilePath = remoteDirPath + "/" + localDir.getName();
			uploadSingleFile(ftpClient, localDir.toString(), remoteFilePath);
			return true;
		}
		return false;
	}

	/**
	 * Returns storeFile's result; an IOException from opening or sending propagates to the caller.
	 * Binary type and passive mode are set before every transfer.
	 */
	public boolean uploadSingleFile(FTPClient ftpClient, String localFilePath, String remoteFilePath) throws IOException {
		File localFile = new File(localFilePath);
		InputStream inputStream = new FileInputStream(localFile);

		try {
			SplashNew.runOnUIThread(new Runnable() {

				@Override
				public void run() {
					ClsDeclaration.pgbDlgRecUpload.setMessage("Uploading file "+ localFile.getName());
				}
			});

			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			ftpClient.enterLocalPassiveMode();
			return ftpClient.storeFile(remoteFilePath, inputStream);
		} finally {
			// Closes the local stream even when the transfer throws.
			inputStream.close();
		}
	}


	/**
	 * Used for every final outcome, so the next upload step follows once OK is pressed.
	 */
	private void createAlertDialog(String message)
	{
		AlertDialog.Builder build = new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_DARK);
		build.setTitle("Upload Status");
		build.setMessage(message);
		build.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// The next upload step starts only after the user dismisses this dialog: the QC files,
				// whose own OK goes on to the screenshots (joined: ClsUploadQCFiles had no caller).
				new ClsUploadQCFiles(mContext);
			}
		});
		AlertDialog dialog = build.create();
		dialog.show();
	}

	private void createTable()
	{

		// T-SQL that creates the table only when sysobjects has no object of that name, so
		// repeated runs keep existing rows.
		String createquery = "if not exists (select * from dbo.sysobjects  where name = '"
				+ ClsDeclaration.SynchSQLTableName + Media_Synch_SQLTableName
				+ "') create table dbo.["	+ ClsDeclaration.SynchSQLTableName + Media_Synch_SQLTableName
				+ "] ( [SrNo] int primary key identity, "
				+ "Auto_Resp_Id int, Respondent_Id nvarchar (100), [CenterName] nvarchar(50), Respondent_Name nvarchar (100), "
				+ "Interviewer_Name nvarchar (100), UniqRespID nvarchar (100),"
				+ "AudioFilesize nvarchar (100) ,"
				+ "ImageFilesize nvarchar (100) ,"
				+ "VideoFilesize nvarchar (100) , "
				+ "WeekNumber nvarchar (50), Device_Id nvarchar (50), AudioUploadDateTime nvarchar(50), AudioUpload_Date nvarchar(50), "
				+ "ImageUploadDateTime nvarchar(50), ImageUpload_Date nvarchar(50), VideoUploadDateTime nvarchar(50), VideoUpload_Date nvarchar(50), LatestUpdate_Date nvarchar(50), "
				+ "Tag nvarchar(50), AudioPath varchar(1000), ImagePath varchar(1000), "
				+ "VideoPath varchar(1000), ActualData varchar(1000), Language_Code nvarchar (100), Reason nvarchar(1000), "
				+ "Feedback1 nvarchar(1000), Feedback2 nvarchar(1000), Approval1 nvarchar(500), Approval2 nvarchar(500), "
				+ "UserLog1 nvarchar(500), UserLog2 nvarchar(500), InterviewStatus nvarchar (100))";

		clsSql.executeNonQuery(createquery);

	}


	/**
	 * Fills hsAuto_Resp_ID from master table rows for this device and centre. The constructor
	 * ignores the returned connection flag, and a read error keeps the rows read so far.
	 */
	private boolean getRespondentDetails() {

		boolean isConencted = clsSql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname, ClsSQLConnection.Pwd);
		if (isConencted) {
			String getRespqry = "select Auto_resp_id,Respondent_ID,Respondent_Name,UniqueRespId,Successful from " + ClsDeclaration.SynchSQLTableName + "_Master where Data_Device_ID='"+ sqlText(ClsDeclaration.gdeviceId) +"' and center='"+ sqlText(ClsDeclaration.gcentreName) +"'";
			ResultSet rs = clsSql.executeQuery(getRespqry);

			try {
				while (rs.next()) {
					// For duplicate keys, the last row read wins.
					String tempRespID = rs.getString("Respondent_ID")+"_"+rs.getString("Respondent_Name")+"_"+rs.getString("UniqueRespId");
					String DataStatus = rs.getString("Successful");
					int Auto_Resp_Id = rs.getInt("Auto_resp_id");
					hsAuto_Resp_ID.put(tempRespID, Auto_Resp_Id+"_"+DataStatus);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return isConencted;
	}

	/**
	 * Doubles single quotes for SQL string literals, so O'Neil becomes O''Neil; a null value
	 * becomes the text null.
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}



}
