/*
 * Holds the state of one file in the sync list: name, path, size, status text, selection flag,
 * progress and maximum, a response id, and success and unsuccessful counts. These are read and
 * written through plain getters and setters. The constructor sets only name, path, size, status
 * and selection; progress values and counts start at 0 and the response id at null until their
 * setters run. SyncDetailsAdapter reads these fields to draw each row and writes the selection
 * flag back when a row's checkbox changes.
 */
package org.pridefen.mvudaan;

public class SynchFileDetails {
    String sFileName, sFileStatus,sFilePath,sRespID;
    /**
     * Progress is drawn against sFileMaxProgress, so with the default maximum of 0 the row's
     * progress bar shows nothing until setMaxProgress runs.
     */
    int sFileProgress, sFileMaxProgress,sSuccessCount,sUnsuccessCount;
    /**
     * Shown by the adapter with a "KB" suffix; this class does no unit conversion.
     */
    long sFileSize;
    boolean sIsFileSelected;

    public SynchFileDetails(String pFileName, String pFilePath, long pFileSize, String pFileStatus, boolean pIsFileSelected) {
        sFileName = pFileName;
        sFilePath=pFilePath;
        sFileSize = pFileSize;
        sFileStatus = pFileStatus;
        sIsFileSelected = pIsFileSelected;
    }

    public void setFileName(String pFileName) {
        sFileName = pFileName;
    }

    public String getFileName() {
        return sFileName;
    }

    public void setFileSize(long pFileSize) {
        sFileSize = pFileSize;
    }

    public long getFileSize() {
        return sFileSize;
    }

    public void setFileStatus(String pFileStatus) {
        sFileStatus = pFileStatus;
    }

    public String getFileStatus() {
        return sFileStatus;
    }

    public void setIsFileSelected(boolean pIsFileSelected) {
        sIsFileSelected = pIsFileSelected;
    }

    public boolean getIsFileSelected() {
        return sIsFileSelected;
    }

    public void setProgress(int pFileProgress) {
        sFileProgress = pFileProgress;
    }

    public int getProgress() {
        return sFileProgress;
    }

    public void setMaxProgress(int pFileMaxProgress) {
        sFileMaxProgress = pFileMaxProgress;
    }

    public int getMaxProgress() {
        return sFileMaxProgress;
    }

    public String getsFilePath() {
        return sFilePath;
    }

    public void setsFilePath(String sFilePath) {
        this.sFilePath = sFilePath;
    }

    public String getsRespID() {
        return sRespID;
    }

    public void setsRespID(String sRespID) {
        this.sRespID = sRespID;
    }

    public int getsSuccessCount() {
        return sSuccessCount;
    }

    public void setsSuccessCount(int sSuccessCount) {
        this.sSuccessCount = sSuccessCount;
    }

    public int getsUnsuccessCount() {
        return sUnsuccessCount;
    }

    public void setsUnsuccessCount(int sUnsuccessCount) {
        this.sUnsuccessCount = sUnsuccessCount;
    }
}
