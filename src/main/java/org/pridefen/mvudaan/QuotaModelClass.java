/*
 * Holds one quota row as plain fields set once by the constructor, with getters for some of them.
 * QuotaView builds one per active XML row and reads back only the user text, sample size and the
 * achieved and pending counts for its table.
 */
package org.pridefen.mvudaan;

/**
 * One quota row of the QA file: the cell's XML query, its tag and text, the sample size and how far
 * it is filled.
 */
public class QuotaModelClass {

	int routingNo;
	String userText;
	String sql;
	String xmlQry;
	String tagCode;
	String tagName;
	String tagTxt;
	int smplSize;
	String allow;
	/**
	 * QuotaView always passes true here, since it has already skipped rows whose Active is not
	 * "1".
	 */
	boolean active;
	int achieved;
	int pending;
	String done;

	public QuotaModelClass(int routingNo, String userText, String sql, String xmlQry, String tagCode,
			String tagName, String tagTxt, int smplSize, String allow, boolean active, int achieved,
			int pending, String done) {
		this.routingNo = routingNo;
		this.userText = userText;
		this.sql = sql;
		this.xmlQry = xmlQry;
		this.tagCode = tagCode;
		this.tagName = tagName;
		this.tagTxt = tagTxt;
		this.smplSize = smplSize;
		this.allow = allow;
		this.active = active;
		this.achieved = achieved;
		this.pending = pending;
		this.done = done;
	}

	public String getXmlQry() {
		return xmlQry;
	}

	public String getDone() {
		return done;
	}

	public String getAllow() {
		return allow;
	}

	public String getTagTxt() {
		return tagTxt;
	}

	public int getSmplSize() {
		return smplSize;
	}

	public String getUserText() {
		return userText;
	}

	public int getAchieved() {
		return achieved;
	}

	public int getPending() {
		return pending;
	}
}
