/*
 * Reads the project's live-status XML file and sends each interview row in it to a SQL Server
 * table named after the project. showDataFiles parses the file into a list of SynchRecordDetails,
 * marks the first and last rows, and starts onRecordUpload. That task runs on a background thread
 * and passes each row through onRecordSynch to InsertData. InsertData deletes any existing row for
 * the respondent ID, inserts the new one and refreshes the device's last location. The file is
 * deleted after the last row is inserted, and the location is updated once more when the loop
 * ends.
 */
package org.pridefen.mvudaan;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/******************************************************************************************************************************************************************
 * This file will give an overall synch details.
 ***************************************************************************************************************************************************************************/
public class ClsLiveStatus {
	Context context;
	List<SynchFileDetails> mSynchFileDetails;
	List<SynchRecordDetails> mSynchRecordDetails;
	SyncDetailsAdapter synAdp;
	int FileLoop = 0;
	/**
	 * Index of the first record the background task sends; nothing here changes it from 0, so each
	 * run starts at the first record.
	 */
	int RecordLoop = 0;
	ListView lstFDetails;
	/**
	 * Built once at construction, for example directory "/d/" and project "P" give
	 * "/d/P_LiveStatus.xml"; InsertData rebuilds it before deleting the file.
	 */
	String LiveStatusPath = ClsDeclaration.projectDirectory + ClsDeclaration.projectName+ "_LiveStatus" + ".xml";
	ClsSQLConnection clsSql=new ClsSQLConnection();
	/**
	 * Shared by InsertData and updateInterviewerLocation; each of them replaces it with a new
	 * connection from getConnObject.
	 */
	Connection con;
	/**
	 * Suffix of the server table; the full name is projectName + "_" + this value.
	 */
	String Livestatustblname="Livestatus";
	
	// double single quotes so a value can sit inside a SQL string literal
	private static String sqlQuote(Object value) {
		// String.valueOf turns null into the text "null"; for example O'Neil becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * When the file is missing nothing happens and no upload starts; otherwise the whole file is
	 * read before any row is sent.
	 */
	public void showDataFiles() {
		File dataRequest = null;
			//check a file exists or not
				 dataRequest = new File(LiveStatusPath);
			if (dataRequest.exists()){
					//create a list of synch record details
				mSynchRecordDetails = new ArrayList<SynchRecordDetails>();
						String fName = dataRequest.getName();
						// Cut at the first dot and then drop projectName plus one separator
						// character; "P_LiveStatus.xml" with project "P" becomes "LiveStatus".
						fName = fName.substring(0, fName.indexOf("."));
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a");
						// The file's modification time is formatted once and stored on every
						// record.
						String xml_modifyTime = sdf.format(dataRequest.lastModified());
						fName = fName.substring(ClsDeclaration.projectName.length() + 1);
						// recno is a running count of successful rows, and recCount counts all
						// rows added.
						int recno = 0;
						int recCount = 0; // number of records added to the list
						NodeList nDataNode;
						Element nDataRow;
						try
						{
							DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
							DocumentBuilder db = dbf.newDocumentBuilder();
							// get xml document.
							Document doc = db.parse(dataRequest);
							Element element = doc.getDocumentElement();
							nDataNode = element.getChildNodes();
							int recLen = nDataNode.getLength();// to display total records of a file
							// Only the first row is flagged, so onRecordSynch resets the upload
							// counters once per file.
							boolean isFirst = true;
							recno = 0;
							for (int iNDataLoop = 0; iNDataLoop < recLen; iNDataLoop++) {
									String respid = "";
										nDataRow = (Element) element.getChildNodes().item(iNDataLoop);
										// A row without the respondent ID or success tag makes
										// item(0) null and throws; the catch below ends the loop,
										// and the rows already added are kept.
										respid = nDataRow.getElementsByTagName(ClsDeclaration.fieldRespid).item(0).getTextContent();
										String isSuccess = nDataRow.getElementsByTagName(ClsDeclaration.fieldSuccess).item(0).getTextContent();
										//increment count  if interview is successful
											if (isSuccess.equals("1")) ++recno;
										// Add record details in a list xmldata
										SynchRecordDetails xmlData = new SynchRecordDetails();
										xmlData.setRespId(respid);
										// Placeholder, filled with the final success total after
										// the loop.
										xmlData.setRecLen(0);
										// Running count at this row: success flags 1, 0, 1 give
										// RecNumber 1, 1, 2.
										xmlData.setRecNumber(recno);
										xmlData.setXML_ModifyTime(xml_modifyTime);
									    xmlData.setmCenter(ClsDeclaration.gcentreName);
										
										if (isFirst) {
													isFirst = false;
											xmlData.setFirstRecord(true);
										} else {
											xmlData.setFirstRecord(false);
										}
										
										xmlData.setLastRecord(false);
										xmlData.setFileName(fName);
										xmlData.setFilePath(dataRequest
												.getAbsolutePath());
										// The DOM element is kept so the background task can read
										// its fields without parsing the file again.
										xmlData.setnDataRow(nDataRow);
										// recCount always equals the list size here, so each row
										// is appended in file order.
										mSynchRecordDetails.add(recCount++,
												xmlData);
									
							}
							// Flags the final row so InsertData deletes the file after inserting
							// it; the size check avoids index -1 for a file with no rows.
							if (mSynchRecordDetails.size() > 0)
								mSynchRecordDetails.get(recCount - 1).setLastRecord(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						//All Details of the file set recordLength to each record
						int tmpLen = recCount;
						// Every record gets the same total: with flags 1, 0, 1 each record's
						// RecLen becomes 2.
						for (int iLoop = 0; iLoop < tmpLen; iLoop++) {
							mSynchRecordDetails.get(iLoop).setRecLen(recno);
						}
						//Once all records of the files are fetch file send to server
					onRecordUpload recordUpload = new onRecordUpload();
					// The JDBC work runs on the AsyncTask thread; the "" argument is not read by
					// doInBackground.
					recordUpload.execute("");
			}
	}
	
	/**
	 * Updates only an existing row whose device_id matches and whose Respondent_Id equals
	 * ClsDeclaration.respId; when no such row exists, nothing is inserted.
	 */
	private void updateInterviewerLocation() {
		Date dateTime = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(
		"dd-MMM-yyyy hh:mm:ss a");
		String uploadDate=sdf.format(dateTime);
	
			String query = "if exists (select * from  "+ ClsDeclaration.projectName+"_"+ Livestatustblname+ " where device_id='"+ sqlQuote(ClsDeclaration.gdeviceId) +"') Update "
					+ ClsDeclaration.projectName+"_"+ Livestatustblname + " set Last_Latitude='"+ sqlQuote(ClsDeclaration.lat) + "',Last_Longitude='"+ sqlQuote(ClsDeclaration.lng)
					+"',Last_address='"+ sqlQuote(ClsDeclaration.Dev_lastlocation)
					+"',Last_seen='"+uploadDate+"' where device_id='"+sqlQuote(ClsDeclaration.gdeviceId)+"' and Respondent_Id='"+sqlQuote(ClsDeclaration.respId) + "'";
			try {
			// Opens a new connection on each call; an SQLException is printed and the method
			// returns normally.
			con= clsSql.getConnObject(ClsSQLConnection.serverName,ClsSQLConnection.dbName,ClsSQLConnection.Uname,ClsSQLConnection.Pwd);
			con.createStatement().executeUpdate(query);	
		}catch(SQLException e){e.printStackTrace();}	
		}
		
	/**
	 * Reads 19 tags from the row, and every tag must be present, because a missing one makes
	 * item(0) null and throws outside any try block.
	 */
	public void InsertData(Element nDataRow,String respId,boolean isLast)
	{
		// Each value has its single quotes doubled inline, the same as sqlQuote does.
		String DealerCode=nDataRow.getElementsByTagName(ClsDeclaration.fieldCentreName).item(0).getTextContent().replace("'","''");
		String Tim_Lined=nDataRow.getElementsByTagName(ClsDeclaration.fieldTL_Name).item(0).getTextContent().replace("'","''");
		String Interview_Name=nDataRow.getElementsByTagName(ClsDeclaration.fieldInterviewerName).item(0).getTextContent().replace("'", "''");
		String success=nDataRow.getElementsByTagName(ClsDeclaration.fieldSuccess).item(0).getTextContent().replace("'","''");
		String Success_Text=nDataRow.getElementsByTagName(ClsDeclaration.fieldSuccessText).item(0).getTextContent().replace("'","''");
		String Modify=nDataRow.getElementsByTagName(ClsDeclaration.fieldStartTime).item(0).getTextContent().replace("'","''");
		String complete=nDataRow.getElementsByTagName(ClsDeclaration.fieldEndTime).item(0).getTextContent().replace("'","''");
		String resName=nDataRow.getElementsByTagName("Respondent_name").item(0).getTextContent().replace("'","''");
		String device_version=nDataRow.getElementsByTagName("SWVersion").item(0).getTextContent().replace("'","''");
		String device_srno=nDataRow.getElementsByTagName("Device_srno").item(0).getTextContent().replace("'","''");
		String Latitude=nDataRow.getElementsByTagName("Latitude").item(0).getTextContent().replace("'","''");
		String Longitude=nDataRow.getElementsByTagName("Longitude").item(0).getTextContent().replace("'","''");
		String Latitude_end=nDataRow.getElementsByTagName("Latitude_end").item(0).getTextContent().replace("'","''");
		String Longitude_end=nDataRow.getElementsByTagName("Longitude_end").item(0).getTextContent().replace("'","''");
		String Mod_Latitude=nDataRow.getElementsByTagName("Modified_Latitude").item(0).getTextContent().replace("'","''");
		String Mod_Longitude=nDataRow.getElementsByTagName("Modified_Longitude").item(0).getTextContent().replace("'","''");
		String Mod_Latitude_end=nDataRow.getElementsByTagName("Modified_Latitude_end").item(0).getTextContent().replace("'","''");
		String Mod_Longitude_end=nDataRow.getElementsByTagName("Modified_Longitude_end").item(0).getTextContent().replace("'","''");
		String interviewDate=nDataRow.getElementsByTagName("Interview_Date").item(0).getTextContent().replace("'","''");
		
		Date dateTime = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(
		"dd-MMM-yyyy hh:mm:ss a");
		String uploadDate=sdf.format(dateTime);
		
		// if record exists in the server delete it first
			String query="if exists(select * from ["+ ClsDeclaration.projectName+"_" + Livestatustblname+ "] where "+ ClsDeclaration.fieldRespid +"='"+sqlQuote(respId)+"') delete from "+ ClsDeclaration.projectName+"_"+ Livestatustblname +" where "+ ClsDeclaration.fieldRespid +"='"+sqlQuote(respId)+"'" ;
			con= clsSql.getConnObject(ClsSQLConnection.serverName,ClsSQLConnection.dbName,ClsSQLConnection.Uname,ClsSQLConnection.Pwd);
			try{
				Statement stmt = con.createStatement();
				stmt.executeUpdate(query);	
			}catch(SQLException e){e.printStackTrace();}
		//to set LIVE false == UAT
		String isLive=ClsDeclaration.isLive.equals("1")?"1":"0";
		
		// The column list and the values list are matched by position, so adding a field means
		// editing both at the same place.
		query=" Insert into ["+ClsDeclaration.projectName+"_" + Livestatustblname+"] ( device_id,"+ClsDeclaration.fieldRespid+" , centername ,TL_Name,Interviewer_Name ,Interview_Date ,Start_Time,End_Time,Respondent_name,SWVersion,DeviceSrno,Latitude,Longitude,Latitude_end,Longitude_end,Modified_Latitude,Modified_Longitude,Modified_Latitude_end,Modified_Longitude_end,Upload_Date,Successful_Text,successful,IsLive ) values ( '"
				+sqlQuote(ClsDeclaration.gdeviceId)+"','"+sqlQuote(respId)+"','"+DealerCode+"','"+Tim_Lined+"','"+Interview_Name+"','"+interviewDate+"','"+Modify+"','"+complete+"','" +resName+"','" +device_version+"','"+device_srno+"','"+Latitude+"','"+Longitude+"','"+Latitude_end+"','"+Longitude_end+"','"+Mod_Latitude+"','"+Mod_Longitude+"','"+Mod_Latitude_end+"','"+Mod_Longitude_end+"','"+uploadDate+"','"+Success_Text+"','"+success+"','"+isLive+"')";
		
		try{
			con.createStatement().executeUpdate(query);
			// The location is refreshed after every successful insert, and again once when the
			// task ends.
			updateInterviewerLocation();

			LiveStatusPath = ClsDeclaration.projectDirectory + ClsDeclaration.projectName+ "_LiveStatus" + ".xml";
	        File fl= new File(LiveStatusPath);
	        // The file is removed only after the last row is inserted without an exception; if
	        // that insert throws, the file stays and is read again on the next call.
	        if (isLast && fl.exists()) fl.delete();
		}catch(Exception ret_res ){ ret_res.printStackTrace();}
	}
	/**
	 * The first record of a file resets the upload counters before its insert.
	 */
	private void onRecordSynch(Element respondentData, int rIndex) {
		boolean isLastRecord = mSynchRecordDetails.get(rIndex).isLastRecord();
		if (mSynchRecordDetails.get(rIndex).isFirstRecord) {
			// reset the upload counters for a new file
			ClsDeclaration.SCount = 0;
			ClsDeclaration.UCount = 0;
		}
		String respId = respondentData.getElementsByTagName(ClsDeclaration.fieldRespid).item(0).getTextContent();
		InsertData(respondentData, respId, isLastRecord);
		}
	
	/**
	 * Runs the inserts off the UI thread; doInBackground always returns true, and the task does
	 * not read that result.
	 */
	class onRecordUpload extends AsyncTask<Object, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Object... params) {
			Element nDataRow;
			// Reads the field on each pass, so a second showDataFiles call during the loop swaps
			// the list the loop is reading.
			for (int iLoop = RecordLoop; iLoop < mSynchRecordDetails.size(); iLoop++) {

				nDataRow = mSynchRecordDetails.get(iLoop).getnDataRow();
				
				onRecordSynch(nDataRow, iLoop);
				
			}
			// update the interviewer location once all records are sent
			updateInterviewerLocation();
			return true;
		}
	}
	}
