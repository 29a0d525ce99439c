/*
 * Uploads screenshot image files from the device to an FTP server and records each upload as a row
 * in a SQL Server table, as an AsyncTask that starts as soon as it is constructed. The background
 * pass loads a respondent map from the master table, ensures the media table exists, then logs
 * into FTP and walks the centre's screenshot folder recursively. For each image it parses
 * respondent id and tag from the file name, skips it when the respondent is unknown or a row
 * already holds its path, and otherwise stores the file and inserts or updates its row. The
 * counters and flags set along the way choose the status message shown afterwards, and confirming
 * that message starts the next upload task. Progress is reported through a shared dialog held in
 * ClsDeclaration and changed only through runnables posted to the UI thread.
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

public class ClsUploadScreenShot extends AsyncTask<String, String, Boolean> {

    /**
     * Number of images stored on the server in this run; reset at the start of clickOnUpload and
     * shown in the final status.
     */
    int countRecFile;
    Context mContext;
    ClsSQLConnection clsSql=null;
    /**
     * Keyed by "respondentId_respondentName_uniqueId", with values of the form
     * "autoRespId_successful"; filled by getRespondentDetails and read once per image.
     */
    HashMap<String, String> hsAuto_Resp_ID;
    /**
     * Suffix appended to ClsDeclaration.SynchSQLTableName to form the media table name used by
     * every query here.
     */
    String Media_Synch_SQLTableName = "_ImageAndAudioData";
    String mDestinationBaseFolder = "MediaFiles";
    String mDestinationMediaFolder = "ScreenCaptFiles";
    /**
     * Set when an image belongs to a respondent missing from the map, so an empty run reports that
     * the data must be uploaded first.
     */
    boolean isDataexists = false;
    /**
     * Set only by the network and I/O catch blocks in clickOnUpload, so a false result can be told
     * apart from "nothing found".
     */
    boolean isUploadFailed = false;
    /**
     * Local image extension; file names containing it are rewritten with fileChgExtension before
     * paths are built and stored in the table.
     */
    String fileExtension=".abc";
    String fileChgExtension=".jpg";
    /**
     * Parsed QC tag details, searched per image by tag and respondent id to fill the ActualData
     * column.
     */
    Document docQCTagsDtls=null;

    //------------------------------------------------------------------------------------------------------------------------
    final FilenameFilter XMLFilter = new FilenameFilter() {
        public boolean accept(File dir, String name) {
            if (name.toLowerCase().endsWith("txt")) {
                return true;
            }
            return false;
        }
    };

    //------------------------------------------------------------------------------------------------------------------------
    public ClsUploadScreenShot(Context mContext) {

        clsSql=new ClsSQLConnection();
        this.mContext=mContext;
        hsAuto_Resp_ID = new HashMap<String, String>();
        // The respondent map is filled at the start of the background pass, before any file is uploaded.
        docQCTagsDtls = new ClsFunction().getQCTagDetailsFromTextFile(ClsDeclaration.QCTagDtlsPath);
        // The empty argument is ignored by doInBackground.
        execute("");
    }

    //==========================================================================================================================================================================
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (ClsDeclaration.pgbDlgRecUpload.isShowing()) {
            ClsDeclaration.pgbDlgRecUpload.dismiss();
        }
        String strStatus = "";
        if (result) {
            if (countRecFile > 0)
                strStatus = "Uploaded ScreenShot Image Files: " + countRecFile;
            else if (isDataexists)
                strStatus = "Please upload the data first.";
            else
                strStatus = "ScreenShot Image Files are Already Uploaded.";
            createAlertDialog(strStatus);
        } else if (isUploadFailed)
            createAlertDialog("ScreenShot Image Files could not be uploaded. Please try again.");
        else
            createAlertDialog("No ScreenShot Image File found for uploading.");
    }

    //=======================================================================================================================================================================
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ClsDeclaration.pgbDlgRecUpload = new ProgressDialog(mContext);
        ClsDeclaration.pgbDlgRecUpload.setTitle("Uploading ....");
        ClsDeclaration.pgbDlgRecUpload.setMessage("");
        ClsDeclaration.pgbDlgRecUpload.setCancelable(false);
        ClsDeclaration.pgbDlgRecUpload.setCanceledOnTouchOutside(false);
        ClsDeclaration.pgbDlgRecUpload.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    //==================================================================================================================================================================
    @Override
    protected Boolean doInBackground(String... params) {
        return clickOnUpload();
    }

    //=================================================================================================================================================================
    private boolean clickOnUpload() {
        // Returns true only when the screenshot path exists and its upload pass reports success;
        // any caught exception leaves it false and sets isUploadFailed.
        FTPClient mFTPClient = null;
        boolean isSuccess = false;
        try {
            countRecFile = 0;
            // permitAll turns off every StrictMode thread check for the worker thread, so the
            // blocking SQL and FTP calls below are not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Opens its own SQL connection and fills hsAuto_Resp_ID; the next line connects again
            // for the table and upload queries.
            getRespondentDetails();
            clsSql.connection(ClsSQLConnection.serverName,ClsSQLConnection.dbName,ClsSQLConnection.Uname,ClsSQLConnection.Pwd);
            createTable();
            mFTPClient = new FTPClient();

            // connect with only an address uses the FTP client's default port.
            mFTPClient.connect(InetAddress.getByName(ClsDeclaration.FTPVOPath));
            // A rejected login is turned into an IOException so it reaches the catch that marks
            // the upload as failed.
            if (!mFTPClient.login(ClsDeclaration.FTPVOUName, ClsDeclaration.FTPVOPwd)) {
                throw new IOException("FTP login failed");
            }

            // recordingpath is joined with no separator, while mediaFolderPath gets a "/";
            // mediaFolderPath is where the interview info text files are looked up.
            String recordingpath = ClsDeclaration.ScreenShotDirectory+ ClsDeclaration.gcentreName;
            String mediaFolderPath = ClsDeclaration.recordingPath  + "/" + ClsDeclaration.gcentreName;
            // The interviewer profile image, if present, goes to
            // MediaFiles/<project>/InterviewerProfile; its result does not affect the returned
            // value.
            File file = new File(ClsDeclaration.projectDirectory, ClsDeclaration.gdeviceId + "_Profile.jpg");
            if (file.exists()) {
                String userFolderPath = mDestinationBaseFolder + File.separator + ClsDeclaration.projectName+ File.separator + "InterviewerProfile";
                // makeDirectory just returns false when the folder already exists, so repeat runs
                // go on without error.
                mFTPClient.makeDirectory(userFolderPath);
                String newFolderPath = userFolderPath;
                uploadDirectory(mFTPClient, newFolderPath, file.toString(), "", mediaFolderPath);
            }
            file = new File(recordingpath);
            if (file.exists()) {
                // Progress widgets belong to the UI thread, so the dialog is reset and shown
                // through a posted runnable; the max starts at 0 and grows as folders are listed.
                SplashNew.runOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        ClsDeclaration.pgbDlgRecUpload.setMessage("Uploading Files");
                        ClsDeclaration.pgbDlgRecUpload.setProgress(0);
                        ClsDeclaration.pgbDlgRecUpload.setMax(0);
                        ClsDeclaration.pgbDlgRecUpload.show();
                    }
                });
                // The remote path MediaFiles/<project>/ScreenCaptFiles/<centre> is created level
                // by level, parent first, before the recursive upload into it.
                if (file.isDirectory()) {
                    String userFolderPath = mDestinationBaseFolder + File.separator + ClsDeclaration.projectName;
                    mFTPClient.makeDirectory(userFolderPath);
                    String userFolderPath1=userFolderPath + File.separator + mDestinationMediaFolder;
                    mFTPClient.makeDirectory(userFolderPath1);
                    String userFolderPath2=userFolderPath1 + File.separator + ClsDeclaration.gcentreName;
                    mFTPClient.makeDirectory(userFolderPath2);
                    isSuccess = uploadDirectory(mFTPClient, userFolderPath2, file.toString(), "", mediaFolderPath);
                } else
                    isSuccess = uploadDirectory(mFTPClient, "/" + ClsDeclaration.projectName + "/" + mDestinationMediaFolder, file.toString(), "",mediaFolderPath);
            }
            // If the screenshot path does not exist, isSuccess stays false and the status reports
            // that no file was found.
            mFTPClient.logout();
            mFTPClient.disconnect();
        } catch (SocketException e) {
            isUploadFailed = true;
            e.printStackTrace();
        } catch (UnknownHostException e) {
            isUploadFailed = true;
            e.printStackTrace();
        } catch (IOException e) {
            isUploadFailed = true;
            e.printStackTrace();
        } finally {
            // Covers the exception paths; after a normal disconnect above, isConnected is false
            // and this block is skipped.
            if (mFTPClient != null && mFTPClient.isConnected()) {
                try {
                    mFTPClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    //=================================================================================================================================================================
    @SuppressLint("SimpleDateFormat")
    public boolean uploadDirectory(FTPClient ftpClient, final String remoteDirPath, final String localParentDir, final String remoteParentDir, final String mediaFolderPath) throws IOException {
        Log.e("LISTING directory: ", localParentDir);
        boolean isSuccess = false;
        File localDir = new File(localParentDir);
        if (localDir.isDirectory()) {
            // Only the first matching text file is read. Its name must split on "_" into at least
            // five parts: "C7_Nm_Iv_HI_1x.txt" gives code C7, name Nm, interviewer Iv, language HI
            // and status "1".
            String[] subFiles=new File(mediaFolderPath).list(XMLFilter);
            String respondentCode="";
            String interviewerName="";
            String respondentName="";
            String interviewStatus="";
            String langCode="";
            String tag="";
            if (subFiles != null && subFiles.length > 0) {
                String recordingName = subFiles[0];
                String delimiter = "_";
                String[] recordingNameArr = recordingName.split(delimiter);
                respondentCode = recordingNameArr[0];
                respondentName = recordingNameArr[1];
                interviewerName = recordingNameArr[2];
                langCode=recordingNameArr[3];
                interviewStatus=recordingNameArr[4].substring(0,1);
            }
            // A status of "0" stops this folder before any file is read and returns false; with no
            // text file the status stays "" and the upload goes ahead.
            if(interviewStatus.equals("0"))
            {
                return isSuccess;
            }

            File[] subFiles1 = localDir.listFiles();
            if (subFiles1 != null && subFiles1.length > 0) {
                for (File item : subFiles1) {
                    // With an empty remoteParentDir the file goes straight under remoteDirPath,
                    // avoiding an empty path segment.
                    String remoteFilePath = remoteDirPath + File.separator + remoteParentDir + "/" + item.getName();
                    if (remoteParentDir.equals(""))
                        remoteFilePath = remoteDirPath + "/" + item.getName();

                    if (item.isFile()) {
                        String fileName=item.getName();
                        // Any name containing ".txt" is skipped through continue, which also skips
                        // the progress step at the end of the loop.
                        if(fileName.contains(".txt")){
                            continue;
                        }else if(fileName.contains(fileExtension)){
                            fileName=fileName.replace(fileExtension,fileChgExtension);
                        }
                        // The respondent id is exactly lenRespId characters starting at offset 16
                        // plus the project name length: with a project name of 4 characters and
                        // lenRespId 6, it is characters 20 to 25.
                        final String respId=fileName.substring(16 + ClsDeclaration.projectName.length(), 15 + ClsDeclaration.projectName.length() + ClsDeclaration.lenRespId+1);
                        // The tag runs from 5 characters after the respondent id to the last "_";
                        // continuing the example above, it starts at offset 31.
                        tag = fileName.substring(16 + ClsDeclaration.projectName.length() + respId.length() + 5, fileName.lastIndexOf("_"));
                        // At the top level remoteParentDir is "", so this path ends in "/" and the
                        // stored path gets a double separator.
                        String mediaLocalDirPath = remoteDirPath + "/" + remoteParentDir;

                        final String localFilepath = item.getAbsolutePath();

                        int iAuto_RespId = 0;

                        // Built in the same order as the keys in getRespondentDetails; a value
                        // such as "123_1" yields Auto_Resp_Id 123.
                        String respNameStatus = respId + "_" + respondentName+"_"+respondentCode;
                        if (hsAuto_Resp_ID.containsKey(respNameStatus)) {
                            String[] strResp = hsAuto_Resp_ID.get(respNameStatus).split("_");
                            iAuto_RespId = Integer.parseInt(strResp[0]);
                        }

                        // Size in KB rounded to two decimals: 2000 bytes gives 1.953125, then
                        // round(195.3125) = 195, then 1.95.
                        double bytes = item.length();
                        double kilobyte = bytes / 1024;
                        kilobyte = Math.round(kilobyte * 100);//rounding the value
                        kilobyte = kilobyte / 100;
                        // A respondent missing from the map, or with an id below 1, has no master
                        // row yet, so the image is skipped and the flag is set on the UI thread
                        // for the status message.
                        if (iAuto_RespId < 1) {
                            SplashNew.runOnUIThread(new Runnable() {

                                @Override
                                public void run() {
                                    isDataexists = true;
                                }
                            });
                            continue;
                        } else {

                            ResultSet rs = null;
                            // "hh" with "aa" gives 12-hour time with an AM/PM marker; the pattern
                            // ends in a space, so the stored text does too.
                            SimpleDateFormat dateFormatwithTime = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ssaa ");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                            try {
                                final String mediaFile = mediaLocalDirPath + File.separator + fileName;
                                // the recording tag starts after the project name, respondent id and fixed-width name parts
                                int recTagStart = mediaLocalDirPath.length() + 1 + ClsDeclaration.projectName.length() + 16 + respId.length() + 5;
                                String recTag = mediaFile.substring(recTagStart, mediaFile.lastIndexOf("."));

                                // Looks for an existing row of this respondent and tag whose audio
                                // or image path holds the same recording tag at the same position;
                                // SQL substring counts from 1, hence recTagStart + 1.
                                rs=clsSql.executeQuery("select Auto_Resp_id,tag,Audiopath,Imagepath from "+ClsDeclaration.SynchSQLTableName+Media_Synch_SQLTableName+" where Auto_Resp_id = '" + iAuto_RespId + "' and tag = '" + sqlText(tag) + "' and ( substring(Audiopath," + (recTagStart + 1) + "," + recTag.length() + ") = '" + sqlText(recTag) + "' or substring(Imagepath," + (recTagStart + 1) + "," + recTag.length() + ") = '" + sqlText(recTag) + "' )");
                                // No match means the row is inserted after a successful upload; a
                                // match means it is updated.
                                boolean isRecInsertPending = !rs.next();
                                String ActualData = new ClsFunction().readTagValueFromQCDetails(docQCTagsDtls,tag, respId);

                                boolean isRecPending=false;
                                // A row whose ImagePath equals this exact path means the image was
                                // already uploaded, so only images without such a row are sent.
                                rs=clsSql.executeQuery("select ImageUploadDateTime from "+ClsDeclaration.SynchSQLTableName+Media_Synch_SQLTableName+" where ImagePath = '" + sqlText(mediaFile) + "'");
                                if(!rs.next()){
                                    isRecPending=true;
                                }
                                if (isRecPending) {
                                    // The counter and the table change only after storeFile
                                    // succeeds, so a failed file has no row and is tried again on
                                    // the next run.
                                    if (uploadSingleFile(ftpClient, localFilepath, remoteFilePath)) {
                                        countRecFile = countRecFile + 1;
                                        Log.e("UPLOADED a file to: ", remoteFilePath);
                                        Date date = Calendar.getInstance().getTime();
                                        String strCurrentDateTime = dateFormatwithTime.format(date);
                                        String strCurrentDate = dateFormat.format(date);
                                        if (isRecInsertPending) {

                                            // Fills the image size, date and path columns and
                                            // leaves the audio and video columns empty, ready for
                                            // their own uploads.
                                            clsSql.executeNonQuery("insert into "+ClsDeclaration.SynchSQLTableName+Media_Synch_SQLTableName+" (Auto_Resp_Id, Respondent_Id, CenterName, Respondent_Name, Interviewer_Name, UniqRespID, AudioFilesize, ImageFilesize, VideoFilesize, WeekNumber, Device_Id, AudioUploadDateTime, AudioUpload_Date, ImageUploadDateTime, ImageUpload_Date, VideoUploadDateTime, VideoUpload_Date, LatestUpdate_Date, Tag, AudioPath, ImagePath, VideoPath, ActualData, Language_Code, Reason, Feedback1, Feedback2, Approval1, Approval2, InterviewStatus ) " +
                                                            "values " +
                                                            " ('" + iAuto_RespId + "' ,'" + sqlText(respId) + "' ,'" + sqlText(ClsDeclaration.gcentreName) + "' ,'" + sqlText(respondentName) + "' , '" + sqlText(interviewerName) + "' ,'" + sqlText(respondentCode) + "' ,'' , '" + kilobyte + " KB' , '' , '" + sqlText(ClsDeclaration.DATAWEEK) + "' , '" + sqlText(ClsDeclaration.gdeviceId) + "' , '' , '' , '" + strCurrentDateTime + "' ,'" + strCurrentDate + "', '' , '' , '" + strCurrentDate + "' , '" + sqlText(tag) + "' ,'' , '" + sqlText(mediaFile) + "' , '' , '" + sqlText(ActualData) + "' , '" + sqlText(langCode) + "' , '' ,  '' ,  '' ,  '' ,  '' , '"+sqlText(interviewStatus)+"')");
                                        } else {
                                            // Uses the same row filter as the lookup above, adding
                                            // the image data to the row that matched the recording
                                            // tag.
                                            clsSql.executeNonQuery("update "+ClsDeclaration.SynchSQLTableName+Media_Synch_SQLTableName+" set ImageUploadDateTime = '" + strCurrentDateTime + "' , ImageUpload_Date = '" + strCurrentDate + "' , Tag = '" + sqlText(tag) + "' , ImagePath = '" + sqlText(mediaFile) + "' , LatestUpdate_Date = '" + strCurrentDate + "' , ImageFilesize = '" + kilobyte + " KB'  where Auto_Resp_Id = '" + iAuto_RespId + "' and Tag = '" + sqlText(tag) + "' and ( substring(Audiopath," + (recTagStart + 1) + "," + recTag.length() + ") = '" + sqlText(recTag) + "' or substring(Imagepath," + (recTagStart + 1) + "," + recTag.length() + ") = '" + sqlText(recTag) + "' )");
                                        }
                                    } else {
                                        Log.e("COULD NOT upload the file: ", localFilepath);
                                    }
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // For a subfolder, the remote folder is created, then the dialog max grows
                        // by its child count: a max of 100 is replaced by the count, any other max
                        // is increased by it.
                        boolean created = ftpClient.makeDirectory(remoteFilePath);
                        final File[] listOfFiles = item.listFiles();
                        SplashNew.runOnUIThread(new Runnable() {

                            @Override
                            public void run() {
                                int previousMax = ClsDeclaration.pgbDlgRecUpload.getMax();
                                if (previousMax == 100)
                                    ClsDeclaration.pgbDlgRecUpload.setMax(listOfFiles.length);
                                else if (previousMax != 100)
                                    ClsDeclaration.pgbDlgRecUpload.setMax(previousMax + listOfFiles.length);
                                int previous = ClsDeclaration.pgbDlgRecUpload.getProgress();
                                ClsDeclaration.pgbDlgRecUpload.setProgress(previous);
                            }
                        });
                        if (created) {
                            Log.e("CREATED the directory: ", remoteFilePath);
                        } else {
                            Log.e("COULD NOT create the directory: ", remoteFilePath);
                        }
                        // Extends the relative path by this folder name, with no leading separator
                        // at the top level.
                        String parent = remoteParentDir + File.separator + item.getName();
                        if (remoteParentDir.equals(""))
                            parent = item.getName();

                        // Same remote root, deeper relative path and matching info folder; the
                        // nested result is not folded into this level's result.
                        uploadDirectory(ftpClient, remoteDirPath, item.getAbsolutePath(), parent, mediaFolderPath + "/" + item.getName());

                    }
                    // One progress step per item that reaches this point: each subfolder and each
                    // image not skipped by a continue.
                    SplashNew.runOnUIThread(new Runnable() {

                        @Override
                        public void run() {
                            int previous = ClsDeclaration.pgbDlgRecUpload.getProgress();
                            ClsDeclaration.pgbDlgRecUpload.setProgress(previous + 1);
                        }
                    });
                }
                // Reached whenever the listing was non-empty, whatever happened to the single
                // files; an empty or unreadable folder returns false.
                isSuccess = true;
            } else isSuccess = false;
        } else {
            // A single file returns true whatever storeFile reports; a path that is neither file
            // nor folder returns false.
            isSuccess = true;
            if (localDir.isFile()) {
                String remoteFilePath = remoteDirPath + "/" + localDir.getName();
                uploadSingleFile(ftpClient, localDir.toString(), remoteFilePath);
            } else {
                isSuccess = false;
            }
        }
        return isSuccess;

    }

    //====================================================================================================================================================================
    public boolean uploadSingleFile(FTPClient ftpClient, String localFilePath, String remoteFilePath) throws IOException {
        final File localFile = new File(localFilePath);
        if (remoteFilePath.contains(".abc")) {
            remoteFilePath = remoteFilePath.replace(".abc", ".jpg");
        }
        InputStream inputStream = new FileInputStream(localFile);
        try {
            SplashNew.runOnUIThread(new Runnable() {

                @Override
                public void run() {
                    ClsDeclaration.pgbDlgRecUpload.setMessage("Uploading file " + localFile.getName());
                }
            });
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            ftpClient.enterLocalPassiveMode();
            return ftpClient.storeFile(remoteFilePath, inputStream);
        } finally {
            inputStream.close();
        }
    }

    //======================================================================================================================================================================
    private void createAlertDialog(String strStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK);
        builder.setTitle("Upload Status");
        builder.setMessage(strStatus);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // the captured photos (form type 27) and their thumbnails
                // follow the screenshots, as each upload starts the next on OK.
                new ClsUploadPhotoCapt(mContext);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //==============================================================================================================================================================
    private void createTable() {
        String query = "if not exists (select * from dbo.sysobjects " +
                " where name = '" + ClsDeclaration.SynchSQLTableName + Media_Synch_SQLTableName + "') create table dbo.[" + ClsDeclaration.SynchSQLTableName + Media_Synch_SQLTableName + "] ( " +
                "[SrNo] int primary key identity, " +
                "Auto_Resp_Id int, " +
                "Respondent_Id nvarchar (100), " +
                "[CenterName] nvarchar(50), " +
                "Respondent_Name nvarchar (100), " +
                "Interviewer_Name nvarchar (100), " +
                "UniqRespID nvarchar (100)," +
                "AudioFilesize nvarchar (100) ," +
                "ImageFilesize nvarchar (100) ," +
                "VideoFilesize nvarchar (100) , " +
                "WeekNumber nvarchar (50), " +
                "Device_Id nvarchar (50), " +
                "AudioUploadDateTime nvarchar(50), " +
                "AudioUpload_Date nvarchar(50), " +
                "ImageUploadDateTime nvarchar(50), " +
                "ImageUpload_Date nvarchar(50), " +
                "VideoUploadDateTime nvarchar(50), " +
                "VideoUpload_Date nvarchar(50), " +
                "LatestUpdate_Date nvarchar(50), " +
                "Tag nvarchar(50), " +
                "AudioPath varchar(1000), " +
                "ImagePath varchar(1000), " +
                "VideoPath varchar(1000), " +
                "ActualData varchar(1000), " +
                "Language_Code nvarchar (100), " +
                "Reason nvarchar(1000), " +
                "Feedback1 nvarchar(1000), " +
                "Feedback2 nvarchar(1000), " +
                "Approval1 nvarchar(500), " +
                "Approval2 nvarchar(500), " +
                "UserLog1 nvarchar(500), " +
                "UserLog2 nvarchar(500), " +
                "InterviewStatus nvarchar (100))";
        clsSql.executeNonQuery(query);
    }

    //=======================================================================================================================================================================
    private boolean getRespondentDetails() {
        ResultSet rs = null;
        String query = "";
        boolean bConnectionStatus=clsSql.connection(ClsSQLConnection.serverName,ClsSQLConnection.dbName,ClsSQLConnection.Uname,ClsSQLConnection.Pwd);
        if(bConnectionStatus){
            query = "select Auto_resp_id,Respondent_ID,Respondent_Name,UniqueRespId,Successful from "+ ClsDeclaration.SynchSQLTableName + "_Master where Data_Device_ID='" +sqlText(ClsDeclaration.gdeviceId) + "' and center='" + sqlText(ClsDeclaration.gcentreName) + "'";
            rs=clsSql.executeQuery(query);
            String Respondent_ID = "", Respondent_Name = "", UniqueRespId = "", Successful = "";
            int Auto_resp_id = 0;
            try {
                while (rs.next()) {
                    Respondent_ID = rs.getString("Respondent_ID");
                    Respondent_Name = rs.getString("Respondent_Name");
                    UniqueRespId = rs.getString("UniqueRespId");
                    Successful = rs.getString("Successful");
                    Auto_resp_id = rs.getInt("Auto_resp_id");
                    String strRespNameStatus = Respondent_ID + "_" + Respondent_Name+"_"+UniqueRespId;
                    hsAuto_Resp_ID.put(strRespNameStatus, Auto_resp_id + "_" + Successful);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bConnectionStatus;

    }

    //=======================================================================================================================================================================
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

}
