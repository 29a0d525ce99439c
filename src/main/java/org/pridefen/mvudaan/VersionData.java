package org.pridefen.mvudaan;

import java.util.HashMap;
import java.util.Map;

/**
 * One released version of the app: its APK, upload date and time, and its description in each
 * language of LangArr.
 */
public class VersionData {

	String apkName;
	String version;
	String uploadDate;
	String uploadTime;
	Map<String, String> description;

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUploadDate() {
		return uploadDate;
	}

	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public Map<String, String> getDescription() {
		return description;
	}

	public void setDescription(HashMap<String, String> description) {
		this.description = description;
	}
}
