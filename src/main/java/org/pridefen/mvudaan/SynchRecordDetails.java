package org.pridefen.mvudaan;

import org.w3c.dom.Element;

/**
 * One row of the live-status file on its way to the server: the respondent, the file it came
 * from, and its place among the file's rows.
 */
public class SynchRecordDetails {

	String RespId, XML_ModifyTime, mCenter, FileName, FilePath;
	int RecLen, RecNumber;
	boolean isFirstRecord, isLastRecord;
	Element nDataRow;

	public void setRespId(String respId) {
		RespId = respId;
	}

	public void setXML_ModifyTime(String xML_ModifyTime) {
		XML_ModifyTime = xML_ModifyTime;
	}

	public void setmCenter(String center) {
		mCenter = center;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	public void setRecLen(int recLen) {
		RecLen = recLen;
	}

	public void setRecNumber(int recNumber) {
		RecNumber = recNumber;
	}

	public void setFirstRecord(boolean firstRecord) {
		isFirstRecord = firstRecord;
	}

	public void setLastRecord(boolean lastRecord) {
		isLastRecord = lastRecord;
	}

	public boolean isLastRecord() {
		return isLastRecord;
	}

	public void setnDataRow(Element dataRow) {
		nDataRow = dataRow;
	}

	public Element getnDataRow() {
		return nDataRow;
	}
}
