/*
 * Runs as an Android background task that uploads a set of local data files to an FTP server and
 * logs each upload in a SQL Server table. clickOnUpload opens the database connection, ensures the
 * log table exists and logs into FTP. It then hands the local data folder to uploadDirectory,
 * which builds the list of candidate files, skips any file whose logged size already matches,
 * stores the rest through uploadSingleFile, and inserts or updates a log row for each. The
 * counters and the last file name are shared fields: the worker thread writes them, and
 * onProgressUpdate and onPostExecute read them on the UI thread. The progress dialog opened in
 * onPreExecute is dismissed at the end, and the alert with the result leads back to SplashNew.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * The String parameters are not used, progress is reported as an integer percentage, and the
 * Boolean result comes from clickOnUpload.
 */
public class ClsUploadRecords extends AsyncTask<String, Integer, Boolean> {
    Context mContext;
    ClsSQLConnection clsSql = new ClsSQLConnection();
    /**
     * countRecFile counts the files stored in this run and is reset at the start of clickOnUpload.
     * nooffiles is the number of candidate files and is the denominator of the percentage sent to
     * the progress dialog.
     */
    int countRecFile, nooffiles = 0;
    /**
     * Holds the name of the file most recently handed to uploadSingleFile, which is shown as the
     * progress message.
     */
    String filename = "";
    List<SynchFileDetails> mSynchFileDetails;
    /**
     * Appended to ClsDeclaration.SynchSQLTableName to form the name of the log table that every
     * query here uses.
     */
    String Media_Synch_SQLTableName = "_SendRecordDetails";
    String mDestinationBaseFolder = "MediaFiles";
    /**
     * Set when a socket, host or I/O error is caught, or when a single-file upload returns false.
     * onPostExecute checks it before the returned result.
     */
    boolean uploadFailed = false;

    public ClsUploadRecords(Context context, List<SynchFileDetails> synchFileDetails) {
        mContext = context;
        mSynchFileDetails = synchFileDetails;
        // Construction starts the task at once, so the object must be created on the UI thread and
        // cannot be executed a second time.
        this.execute("");
    }

    @Override
    protected void onPostExecute(Boolean msgResult) {
        super.onPostExecute(msgResult);
        // The isShowing check means a dialog that is already closed is not dismissed again.
        if (ClsDeclaration.pgbDlgRecUpload.isShowing()) {
            ClsDeclaration.pgbDlgRecUpload.dismiss();
        }
        // A caught connection or I/O error shows a failure message; any other false result shows
        // the "No Data File" message.
        if (uploadFailed)
            createAlertDialog("Uploading failed. Please try again.");
        else if (msgResult)
            if (countRecFile > 0)
                createAlertDialog("Uploaded Data Files: " + countRecFile);
            else
                createAlertDialog("Data Files are Already Uploaded.");
        else
            createAlertDialog("No Data File found for uploading.");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is kept in a static field of ClsDeclaration, so onProgressUpdate and
        // onPostExecute reach the same instance. It cannot be cancelled by the user and stays on
        // screen until the task finishes.
        ClsDeclaration.pgbDlgRecUpload = new ProgressDialog(mContext);
        ClsDeclaration.pgbDlgRecUpload.setTitle("Uploading Files....");
        ClsDeclaration.pgbDlgRecUpload.setMessage("Connecting to server");
        ClsDeclaration.pgbDlgRecUpload.setCancelable(false);
        ClsDeclaration.pgbDlgRecUpload.setCanceledOnTouchOutside(false);
        ClsDeclaration.pgbDlgRecUpload.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        ClsDeclaration.pgbDlgRecUpload.setMax(0);
        ClsDeclaration.pgbDlgRecUpload.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Nothing changes until the first file is stored. For example, with 12 candidates and 3
        // stored, the title reads "3 of 12" and the published value is 25.
        if (countRecFile > 0) {
            ClsDeclaration.pgbDlgRecUpload.setTitle("Uploading Files: " + countRecFile + " of " + nooffiles);
            ClsDeclaration.pgbDlgRecUpload.setMessage(filename);
            ClsDeclaration.pgbDlgRecUpload.setProgress(values[0]);
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        boolean uploadstatus = clickOnUpload();
        return uploadstatus;
    }

    // ********************* Start Method ****************************************//
    private boolean clickOnUpload() {
        FTPClient client = null;
        boolean status = false;
        countRecFile = 0;
        try {
            // Permits every operation under StrictMode for the current thread before the database
            // and FTP calls are made.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // The database connection has to be open before createTable runs and before
            // uploadDirectory issues any query.
            clsSql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname, ClsSQLConnection.Pwd);
            createTable();
            client = new FTPClient();
            client.connect(InetAddress.getByName(ClsDeclaration.FTPVOPath));
            // A rejected login is turned into an IOException so that it takes the same path as
            // connection errors and sets uploadFailed.
            if (!client.login(ClsDeclaration.FTPVOUName, ClsDeclaration.FTPVOPwd)) {
                throw new IOException("FTP login failed");
            }
            final String datefolder = android.os.Environment
                    .getExternalStorageDirectory().getAbsolutePath() + "/"
                    + ClsDeclaration.projectName + "/Data/" + ClsDeclaration.gcentreName;
            File dataraw = new File(datefolder);
            // When the data folder does not exist, status stays false and the user sees the "No
            // Data File" message.
            if (dataraw.exists()) {
                if (dataraw.isDirectory()) {
                    // Each level is created with its own makeDirectory call and the results are
                    // ignored, so levels that already exist do not stop the upload. An example
                    // path is MediaFiles/Proj/SendDataFiles/Dev1/CentreA.
                    String remoteLoc = mDestinationBaseFolder + File.separator + ClsDeclaration.projectName;
                    client.makeDirectory(remoteLoc);
                    remoteLoc = remoteLoc + File.separator + "SendDataFiles";
                    client.makeDirectory(remoteLoc);
                    remoteLoc = remoteLoc + File.separator + ClsDeclaration.gdeviceId;
                    client.makeDirectory(remoteLoc);
                    remoteLoc = remoteLoc + File.separator + ClsDeclaration.gcentreName;
                    client.makeDirectory(remoteLoc);
                    status = uploadDirectory(client, remoteLoc, dataraw.toString(), "");
                } else {
                    // A path that exists but is not a directory is sent as a single file into this
                    // folder, which is not created here first.
                    String remoteLoc = "/" + ClsDeclaration.projectName + "/SendDataFiles";
                    status = uploadDirectory(client, remoteLoc, dataraw.toString(), "");
                }
            }
            // Reached only when no exception was thrown; after an error, the finally block does
            // the disconnect.
            client.logout();
            client.disconnect();
        } catch (SocketException e) {
            uploadFailed = true;
            e.printStackTrace();
        } catch (UnknownHostException e) {
            uploadFailed = true;
            e.printStackTrace();
        } catch (IOException e) {
            uploadFailed = true;
            e.printStackTrace();
        } finally {
            if (client != null && client.isConnected()) {
                try {
                    client.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }

    /**
     * Returns true once the candidate list has been walked. It returns false only when
     * localParentDir is neither a directory nor a file, or when uploading it as a single file
     * fails. I/O errors propagate to the caller, while SQL errors are caught for each file
     * separately.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean uploadDirectory(FTPClient ftpClient, String remoteDirPath, String localParentDir, String remoteParentDir)
            throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ssaa ");
        SimpleDateFormat df_folder = new SimpleDateFormat("dd-MMM-yyyy");
        File localDir = new File(localParentDir);
        if (localDir.isDirectory()) {
            // The candidates are the paths in ClsDeclaration.arrsyncfiles followed by four fixed
            // project files, not the contents of localDir. With 8 sync paths the array holds 12
            // entries, and nooffiles becomes 12 even when some of those files are missing on disk.
            File[] subFiles = new File[ClsDeclaration.arrsyncfiles.size() + 4];
            for (int i = 0; i < ClsDeclaration.arrsyncfiles.size(); i++) {
                subFiles[i] = new File(ClsDeclaration.arrsyncfiles.get(i));
            }
            subFiles[ClsDeclaration.arrsyncfiles.size()] = new File(ClsDeclaration.projectDirectory + ClsDeclaration.projectName + "_LatLng.xml");
            subFiles[ClsDeclaration.arrsyncfiles.size() + 1] = new File(ClsDeclaration.projectDirectory + ClsDeclaration.projectName + "_Setting.ini");
            subFiles[ClsDeclaration.arrsyncfiles.size() + 2] = new File(ClsDeclaration.projectDirectory + ClsDeclaration.projectName + "RespRef_2018.xml");
            subFiles[ClsDeclaration.arrsyncfiles.size() + 3] = new File(ClsDeclaration.projectDirectory + ClsDeclaration.projectName + "_EditDetails_2018.xml");
            if (subFiles.length <= 0) {
                return false;
            } else {
                nooffiles = subFiles.length;
            }
            String[] arr = localDir.list(XMLFilter);
            if (arr.length > 0) {
                String arrval = arr[0];
                String[] arrValSplit = arrval.split("_");
                if (arrValSplit.length > 2) {
                    String CenterCode = arrValSplit[0];
                    String respStudyDay = arrValSplit[1];
                    String Day = arrValSplit[2].substring(0, 1);
                }
            }
            // Position of the current candidate, used to pair it with the entry at the same index
            // in mSynchFileDetails.
            int _fileindex = -1;
            for (File item : subFiles) {
                String currentFilePath;
                ++_fileindex;
                currentFilePath = remoteDirPath + File.separator + remoteParentDir + "/" + item.getName();
                // When there is no parent folder the path is just remoteDirPath, a slash and the
                // file name.
                if (remoteParentDir.equals("")) {
                    currentFilePath = remoteDirPath + "/" + item.getName();
                }
                // Entries that are neither a file nor a directory, such as paths that do not
                // exist, are skipped without being counted.
                if (item.isFile()) {
                    String Fname = item.getName();
                    // Any name that contains ".txt" anywhere is never uploaded.
                    if (!Fname.contains(".txt")) {
                        // fnam is the Path value stored in the log. With an empty remoteParentDir
                        // it ends in a slash, and the select and update queries use the same form
                        // to find the row.
                        String fnam = remoteDirPath + "/" + remoteParentDir;
                        String filePath = item.getAbsolutePath();
                        File df = new File(remoteParentDir);
                        Double leng = Double.valueOf(item.length());
                        Double lengKB = leng / 1024;
                        int iSuccessfulCount = 0, iTotalCount = 0, iUnSuccessfulCount = 0;
                        // The counts are copied only when the paired entry's name, with the
                        // project name and an underscore in front and ".xml" after it, equals the
                        // file name. For project "Proj" and entry "Visit" the file must be
                        // "Proj_Visit.xml"; otherwise all three counts stay zero.
                        if (_fileindex < mSynchFileDetails.size()) {
                            if ((ClsDeclaration.projectName + "_" + mSynchFileDetails.get(_fileindex).getFileName() + ".xml").equals(Fname)) {
                                iSuccessfulCount = mSynchFileDetails.get(_fileindex).getsSuccessCount();
                                iUnSuccessfulCount = mSynchFileDetails.get(_fileindex).getsUnsuccessCount();
                                iTotalCount = iSuccessfulCount + iUnSuccessfulCount;
                            }
                        }
                        try {
                            // Rounds the size in KB to two decimals. For example, 2000 bytes is
                            // 1.953125 KB; times 100 gives 195.3125, which rounds to 195, giving
                            // 1.95 and the stored text "1.95 KB".
                            Double rndlengKB = (double) (Math.round(lengKB * 100));
                            rndlengKB = rndlengKB / 100;
                            boolean flag = true, isNewRecord = true, toupload = false;
                            // quotes doubled so names can be embedded in SQL string literals
                            String sqlFname = Fname.replace("'", "''");
                            String sqlFnam = fnam.replace("'", "''");
                            String selectquery = "select UploadDateTime,Filesize from " + ClsDeclaration.SynchSQLTableName + Media_Synch_SQLTableName + " where Path = '" + sqlFnam + "' and fileName = '" + sqlFname + "'";
                            ResultSet rs = clsSql.executeQuery(selectquery);
                            // Only the first matching row is read. Its presence turns the later
                            // write into an update, and an equal size text marks the file as
                            // already uploaded, so flag stays false and no transfer happens.
                            while (rs.next()) {
                                String uploadedFilesize = rs.getString("Filesize");
                                isNewRecord = false;
                                if ((rndlengKB + " KB").equals(uploadedFilesize))
                                    flag = false;
                                break;
                            }
                            if (flag) {
                                // A false result leaves the file uncounted and without a log row,
                                // so the next run tries it again.
                                toupload = uploadSingleFile(ftpClient, filePath, currentFilePath);
                                if (toupload) {
                                    ++countRecFile;
                                    // Integer percentage: the 3rd file stored out of 12 publishes
                                    // 3 * 100 / 12 = 25.
                                    publishProgress(countRecFile * 100 / nooffiles);
                                    Calendar cal = Calendar.getInstance();
                                    Date date = cal.getTime();
                                    // UploadDateTime gets the date and time, while UploadDate gets
                                    // only the day.
                                    String currentDate = sdf.format(date);
                                    String Currentfolder = df_folder.format(date);
                                    if (isNewRecord) {
                                        // A new row is written as active, with the size text and
                                        // the counts paired above.
                                        String insertquery = "insert into " + ClsDeclaration.SynchSQLTableName + Media_Synch_SQLTableName + " (CenterName, WeekNumber, UploadDevice, UploadDateTime, UploadDate,  FileName, Path, Filesize, Active, Successful, UnSuccessful, Total) values ('" + sqlText(ClsDeclaration.gcentreName) + "' ,'" + sqlText(ClsDeclaration.DATAWEEK) + "' ,'" + sqlText(ClsDeclaration.gdeviceId) + "' ,'" + sqlText(currentDate) + "' ,'" + sqlText(Currentfolder) + "','" + sqlFname + "' ,'" + sqlFnam + "'  ,'"
                                                + rndlengKB + " KB" + "' , '1', '" + iSuccessfulCount + "', '" + iUnSuccessfulCount + "', '" + iTotalCount + "')";
                                        clsSql.executeNonQuery(insertquery);
                                    } else {
                                        // The existing row is found by the same Path and FileName
                                        // pair that the select used.
                                        String updatequery = "update " + ClsDeclaration.SynchSQLTableName + Media_Synch_SQLTableName + " set UploadDateTime = '" + sqlText(currentDate) + "',Filesize = '" + rndlengKB + " KB" + "', Active = '1', Successful='" + iSuccessfulCount + "', UnSuccessful='" + iUnSuccessfulCount + "', Total='" + iTotalCount + "' where path = '" + sqlFnam + "' and fileName = '" + sqlFname + "'";
                                        clsSql.executeNonQuery(updatequery);
                                    }
                                }
                            }
                        } catch (SQLException e) {
                            // An SQL error affects only this file; the loop goes on with the next
                            // candidate, and a file already stored stays counted.
                            e.printStackTrace();
                        }
                    }
                } else if (item.isDirectory()) {
                    // Creates the remote folder at the nested path before recursing. parentPath
                    // grows by one name per level, for example "sub" and then "sub/inner".
                    ftpClient.makeDirectory(currentFilePath);
                    String parentPath = remoteParentDir + File.separator + item.getName();
                    if (remoteParentDir.equals("")) {
                        parentPath = item.getName();
                    }
                    uploadDirectory(ftpClient, remoteDirPath, item.getAbsolutePath(), parentPath);
                }
            }
        } else {
            // A single file is uploaded directly; it is counted when sent, and a failed upload is
            // reported.
            if (localDir.isFile()) {
                // A lone file keeps its local name and goes directly under remoteDirPath.
                String destinationPath = remoteDirPath + "/" + localDir.getName();
                if (uploadSingleFile(ftpClient, localDir.toString(), destinationPath)) {
                    ++countRecFile;
                } else {
                    uploadFailed = true;
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the result of storeFile, which is false when the server refuses the transfer. A
     * missing local file throws FileNotFoundException before anything is sent.
     */
    public boolean uploadSingleFile(FTPClient ftpClient,
                                    String localFilePath, String remoteFilePath) throws IOException {
        // used to get the name of file...
        File localFile = new File(localFilePath);
        InputStream inputStream = new FileInputStream(localFile);
        try {
            filename = localFile.getName();
            // Binary type and passive mode are set before every store, so file bytes are sent
            // unchanged and the client opens the data connection.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            ftpClient.enterLocalPassiveMode();
            return ftpClient.storeFile(remoteFilePath, inputStream);
        } finally {
            // Runs in finally, so the local file handle is released even when storeFile throws.
            inputStream.close();
        }
    }
    // ********************* End Method ****************************************//

    // quotes doubled so values can be embedded in SQL string literals
    private static String sqlText(Object value) {
        // String.valueOf turns null into the text "null". A value such as O'Neil becomes O''Neil.
        return String.valueOf(value).replace("'", "''");
    }


    /**
     * Shows the message in a dark-themed alert with a single OK button.
     */
    private void createAlertDialog(String smysg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_DARK);
        alertDialogBuilder.setTitle("Upload Status");
        alertDialogBuilder.setMessage(smysg);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Pressing OK opens SplashNew, whichever result message was shown.
                        Intent mainIntent = new Intent();
                        mainIntent.setClass(mContext.getApplicationContext(), SplashNew.class);
                        mContext.startActivity(mainIntent);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    final FilenameFilter XMLFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            // The match ignores case, so "a.TXT" passes, and so does any name whose last three
            // letters are "txt", even without a dot.
            String lowercaseName = name.toLowerCase();
            if (lowercaseName.endsWith("txt")) {
                return true;
            } else {
                return false;
            }
        }
    };


    private void createTable() {
        // Creates the log table only when no object with that name exists in sysobjects, so
        // repeated runs keep earlier rows. Filesize is a text column because it holds values such
        // as "1.95 KB" that are compared as strings.
        String query = "if not exists (select * from dbo.sysobjects  where name = '" + ClsDeclaration.SynchSQLTableName + Media_Synch_SQLTableName + "') "
                + "create table dbo.[" + ClsDeclaration.SynchSQLTableName + Media_Synch_SQLTableName + "] ( " + "[SrNo] int primary key identity," +
                "Filesize nvarchar (100)," +
                "[CenterName] nvarchar(50) , WeekNumber nvarchar (50), UploadDevice nvarchar (50), UploadDateTime nvarchar(50),UploadDate nvarchar(50),FileName nvarchar(1000),Path varchar(500),Successful int," +
                "UnSuccessful int,Total int,Active bit,FreshRecordDash int,AllreadyPresentDash int,ModifiedRecordDash int," +
                "TotalSyncDash int" + ")";
        clsSql.executeNonQuery(query);
    }

}
