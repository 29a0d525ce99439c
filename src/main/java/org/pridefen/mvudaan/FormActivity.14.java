/*
 * Runs the per-page behaviour of a questionnaire form: finding and playing the page's voice-over
 * clips, saving progress and interview-length data into the shared XML data document, keeping the
 * LOI audit XML files, and ending the interview. Almost all state lives in static fields of
 * ClsDeclaration, such as the routing and question arrays, the current page indexes, the response
 * document and data row. The instance fields below mostly cache ranges and results between calls.
 * Methods that change the response record fill arrFieldsValues with name/value pairs, then call
 * saveExistingData followed by writeDataToXML, so the in-memory row is updated before the document
 * is written to DTXMLFile.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {

	/**
	 * One player is shared by every instance of this activity. ONPlayVO resets it before each
	 * clip, so only one voice-over plays at a time.
	 */
	private static MediaPlayer mVOMPlayer;

	ImageButton btnVOStd;
	/**
	 * Key under which ClsDeclaration.hsVOQuestion records "1" once all clips of the page have
	 * finished playing.
	 */
	String mVOQname = "";
	ArrayList<String> arrVOName;
	/**
	 * StartAt is the delay in milliseconds before a chained clip starts. playerCounter is the list
	 * index that the completion listener plays next.
	 */
	int StartAt = 300, playerCounter = -1;
	String VOName = "";

	/**
	 * Set by getArrayOFVOFile to true only when at least one clip file exists on disk.
	 */
	boolean hasVOFile = false;

	int formType;
	ClsFunction clsFn;
	/**
	 * Half-open row ranges in ClsDeclaration.arrQre: the Start index is included and the End index
	 * is not. The Sc pair is read only for form types 7, 19, 21 and 30.
	 */
	int QREStartIndex;
	int QREEndIndex;
	int QREScStartIndex;
	int QREScEndIndex;
	/**
	 * Rows of {field name, value} handed to saveExistingData; each saving method replaces it with
	 * an array of its own size.
	 */
	String[][] arrFieldsValues;

	/**
	 * Collects the paths of the page's voice-over files that exist, in playback order, into
	 * arrVOName, then shows or hides the global VO button. Responses come first; form type 13
	 * skips them. The extra scale rows are added afterwards for form types 7, 19, 21 and 30.
	 */
	private void getArrayOFVOFile() {

		// Clears the field VOName; the loops below use a local VOName that hides this field.
		VOName = "";
		arrVOName = new ArrayList<String>();

		// Index of the last entry added; it stays -1 when nothing was found, which drives the
		// visibility choice at the end.
		int inc = -1;
		String headingVOCode = ClsDeclaration.arrQreBinary[ClsDeclaration.QREHeadingIndex][34];
		// s counts display positions from 1, while i walks the stored rows.
		if (formType != 13) {
			String mRdo = ClsDeclaration.ParentViewCollection.get(0).get(
					"mRDO");// Get Random status
			if (mRdo == null)
				mRdo = "0";
			int mResponceIndex = 0;
			String VOCodeT = "";
			for (int i = QREStartIndex, s = 1; i < QREEndIndex; i++, s++) {

				if (!mRdo.equals("0"))// If randomized
				{
					// With randomization on, display position s is mapped to a row offset, e.g.
					// QREStartIndex 40 with "st1" -> 2 reads row 42. A missing key gives offset 0,
					// that is, the first response row.
					mResponceIndex = ClsDisplayOrder.hsDisplay.get("st" + s) != null ? ClsDisplayOrder.hsDisplay
							.get("st" + s) : 0; // Get Responce index
					mResponceIndex = QREStartIndex + mResponceIndex; // Add
																		// Start
																		// QRE
																		// index
				}
				else
					mResponceIndex = i; // get current loop value
				// Column 34 holds the voice-over code; an empty code means the row has no clip.
				VOCodeT = ClsDeclaration.arrQre[mResponceIndex][34];
				if (VOCodeT == null)
					VOCodeT = "";

				String mRMask = ClsDeclaration.ParentViewCollection.get(0).get(
						"mRMask");
				if (mRMask == null)
					mRMask = "";
				// Masked responses (or ones whose mask can't be read) get no VO
				if (mRMask.equals("1")) {
					// Column 3 is the code looked up in ClsMask.gMask.
					String mCode = ClsDeclaration.arrQre[mResponceIndex][3];
					if (mCode == null)
						continue;
					try {
						if (ClsMask.gMask.get(mCode).equals("1"))
							continue;
					} catch (Exception e) {
						continue;
					}
				}

				if (!VOCodeT.equals("")) {
					String VOName = "";
					// Translation builds <VODirectory><lang>_<code>/<code>-<VO><ext>; otherwise
					// the file prefix is always "01-".
					if (ClsDeclaration.gblnTranslation)
						VOName = ClsDeclaration.VODirectory
								+ ClsUdaan.mTempLangSel
								+ "_"
								+ ClsUdaan.mTempLangCodeSel
								+ "/"
								+ ClsUdaan.mTempLangCodeSel
								+ "-"
								+ VOCodeT
								+ ClsDeclaration.mVOExtension;
					else
						VOName = ClsDeclaration.VODirectory
								+ ClsUdaan.mTempLangSel + "_"
								+ ClsUdaan.mTempLangCodeSel
								+ "/01-"
								+ VOCodeT
								+ ClsDeclaration.mVOExtension;

					// Only files that exist are queued, so a missing clip is skipped rather than
					// failing later in setDataSource.
					File VOFile = new File(VOName);
					if (VOFile.exists()) {
						inc++;
						arrVOName.add(inc, VOName);
					}
				}
			}
		}

		// Single | evaluates every comparison, but the result is the same as ||.
		if (formType == 7
				| formType == 19
				| formType == 21
				| formType == 30) {

			// Scale rows are not randomized or masked; they keep their stored order.
			for (int i = QREScStartIndex; i < QREScEndIndex; i++) {
				String VOCodeT = ClsDeclaration.arrQre[i][34];
				if (VOCodeT == null)
					VOCodeT = "";

				if (!VOCodeT.equals("")) {
					String VOName = "";
					if (ClsDeclaration.gblnTranslation)
						VOName = ClsDeclaration.VODirectory
								+ ClsUdaan.mTempLangSel
								+ "_"
								+ ClsUdaan.mTempLangCodeSel
								+ "/"
								+ ClsUdaan.mTempLangCodeSel
								+ "-"
								+ VOCodeT
								+ ClsDeclaration.mVOExtension;
					else
						VOName = ClsDeclaration.VODirectory
								+ ClsUdaan.mTempLangSel + "_"
								+ ClsUdaan.mTempLangCodeSel
								+ "/01-"
								+ VOCodeT
								+ ClsDeclaration.mVOExtension;

					File VOFile = new File(VOName);
					if (VOFile.exists()) 
					{
						inc++;
						arrVOName.add(inc, VOName);
					}
				}
			}
		}

		// The VO button's visibility is the only visible sign of whether the list is empty.
		if (inc > -1) {
			hasVOFile = true;
			ClsDeclaration.gbtnVO.setVisibility(View.VISIBLE);
		} else {
			hasVOFile = false;
			ClsDeclaration.gbtnVO.setVisibility(View.INVISIBLE);
		}
	}

	// Playvoice clip//
	private void ONPlayVO(boolean status) {

		// Resetting returns the shared player to its idle state so that a new data source can be
		// set.
		if (mVOMPlayer != null)
			mVOMPlayer.reset();

		try {
			// Plays the path held in the field VOName, so callers set VOName before calling.
			mVOMPlayer.setDataSource(VOName);
			mVOMPlayer.prepare();

			// true delays start by StartAt ms through startPlayerTask, which also switches the
			// button to the pause icon; false starts at once and leaves the icon alone.
			if (status)
				new Handler().postDelayed(startPlayerTask, StartAt);
			else
				mVOMPlayer.start();

			mVOMPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						// Chains clips: while playerCounter + 1 <= list size it plays
						// arrVOName[playerCounter] and advances. With 2 clips and a counter of 0,
						// clips 0 and 1 play, then counter 2 fails 3 <= 2 and playback closes.
						public void onCompletion(MediaPlayer mp) {
							boolean ClosePlayer = false;
							if (playerCounter + 1 <= arrVOName.size()) {
								VOName = arrVOName.get(playerCounter);
								ONPlayVO(true);
								playerCounter++;
							} else
								ClosePlayer = true;

							if (ClosePlayer) {
								if (ClsDeclaration.gbtnNext.getVisibility() == View.VISIBLE)
									ClsDeclaration.gbtnNext
											.setVisibility(View.VISIBLE);

								// Previous stays visible only when the showPrevious setting is "Y"
								// and the button was already visible; in every other case it is
								// hidden.
								if (ClsDeclaration.showPrevious.equals("Y")
										& ClsDeclaration.gbtnPrevious
												.getVisibility() == View.VISIBLE)
									ClsDeclaration.gbtnPrevious
											.setVisibility(View.VISIBLE);
								else
									ClsDeclaration.gbtnPrevious
											.setVisibility(View.INVISIBLE);

								// Marks the question as fully heard and returns the button to the
								// play state. The counter goes back to 0 for the next run.
								ClsDeclaration.hsVOQuestion.put(mVOQname, "1");
								btnVOStd.setTag(R.string.tagVOStateTransact, "");
								btnVOStd.setImageResource(R.drawable.voplay);
								playerCounter = 0;
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posted by ONPlayVO on a Handler; marks the button tag "1" while a clip is playing.
	 */
	Runnable startPlayerTask = new Runnable() {

		public void run() {
			btnVOStd.setImageResource(R.drawable.vopause);
			mVOMPlayer.start();
			btnVOStd.setTag(R.string.tagVOStateTransact, "1");
		}
	};

	// For Update Time Differenc (LOI)
	private void getLOI() {
		// Stores LOI as Time_Difference plus Modified_Time_Difference from the respondent element
		// with id <projectName>_<respId>. For example, 120 and 30 give "150", and an empty
		// Time_Difference counts as 0.
		arrFieldsValues = new String[1][2];
		arrFieldsValues[0][0] = "LOI";

		Element respTable = ClsDeclaration.gdoc
				.getElementById(ClsDeclaration.projectName + "_"
						+ ClsDeclaration.respId);
		int time_difference = 0;
		String value = "";
		// Both tags must exist in the respondent element, since item(0) is read directly.
		value = respTable.getElementsByTagName("Time_Difference").item(0)
				.getTextContent();
		if (value == null)
			value = "";

		if (value.equals(""))
			time_difference = 0;
		else
			time_difference = Integer.parseInt(value);

		value = respTable.getElementsByTagName("Modified_Time_Difference")
				.item(0).getTextContent();
		if (value == null)
			value = "";

		if (!value.equals(""))
			time_difference += Integer.parseInt(value);

		arrFieldsValues[0][1] = "" + time_difference;
		clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
	}

	private void saveLastAccessedSequence() {
		// Records where the interview is, so it can resume: the sequence path, page number and
		// question names of the current routing row.
		String value = "" + ClsDeclaration.pgno; // save pg number
		arrFieldsValues = new String[4][2];

		arrFieldsValues[0][0] = "LastAccessedSequence";
		arrFieldsValues[1][0] = "LastAccessed";
		arrFieldsValues[2][0] = "LastAccessedDisplayQName";
		arrFieldsValues[3][0] = "LastAccessedQName";

		String seqPath = "";
		// Joins the stack with "_" after a leading separator. For example, stack [4, 9] with
		// pgStartIndex 12 gives "_4_9_12", and the substring below yields "4_9_12".
		for (int i = 0; i < ClsDeclaration.sequenceStack.size(); i++)
			seqPath = seqPath + "_" + ClsDeclaration.sequenceStack.get(i);

		seqPath = seqPath + "_" + ClsDeclaration.pgStartIndex;// save current
																// Page index

		if (seqPath.length() > 1)
			seqPath = seqPath.substring(1);

		arrFieldsValues[0][1] = seqPath;// Update Sequence Path
		arrFieldsValues[1][1] = value;// Update page number

		// Column 31 is the display name; when it is empty, column 10 is used, and column 10 is
		// also saved as the plain question name.
		String LQName = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][31];

		if (LQName == null)
			LQName = "";
		if (LQName.equals(""))
			LQName = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][10];

		arrFieldsValues[2][1] = LQName;
		arrFieldsValues[3][1] = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][10];

		clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);// Save
																			// in
																			// xml
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
	}

	/**
	 * Counts down from potentialM and returns the first value whose predecessor is in
	 * ClsDeclaration.arrRange. With "3" in the range, "6" returns "4". When the countdown reaches
	 * 1 without a hit, "1" is returned, so "3" gives "1" when neither 2 nor 1 is in the range.
	 */
	private String recursivseM(String potentialM) {
		int recursivse = Integer.parseInt(potentialM) - 1;
		if (ClsDeclaration.arrRange.contains(String.valueOf(recursivse)))
			return potentialM;
		if (recursivse != 1)
			return recursivseM(String.valueOf(recursivse));

		return String.valueOf(recursivse);
	}

	/**
	 * Produces the next serial number from LOIDet.xml and rewrites the file. An empty file gets an
	 * LOIID with SrNo 1. Otherwise the last SrNo's text is incremented, e.g. "7" becomes "8", and
	 * stored in the first SrNo. Any failure is printed and returns "".
	 */
	private static String updateEditDetailLOI() {
		String Sninc = "";
		try {
			DocumentBuilderFactory dbf = null;
			dbf = DocumentBuilderFactory.newInstance();

				Document detailLOIdoc = dbf.newDocumentBuilder().parse(
						new File(ClsDeclaration.edLoiFile + "LOIDet.xml"));

				Element root = detailLOIdoc.getDocumentElement();
				Element LOIID = detailLOIdoc.createElement("LOIID");
				NodeList nl = detailLOIdoc.getElementsByTagName("SrNo");
				if (nl.getLength() == 0) {
					Sninc = "1";
					Element e = detailLOIdoc.createElement("SrNo");
					e.setTextContent("1");
					LOIID.appendChild(e);
					root.appendChild(LOIID);
				} else {
					Sninc = nl.item(nl.getLength() - 1).getChildNodes().item(0)
							.getTextContent();
					Integer inc = Integer.valueOf(Integer.parseInt(Sninc));
					inc += 1;
					Sninc = inc.toString();
					detailLOIdoc.getElementsByTagName("SrNo").item(0)
							.setTextContent(Sninc);
				}

				DOMSource res = new DOMSource(detailLOIdoc);
				TransformerFactory transformerFactory = TransformerFactory
						.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				StreamResult resultxml = new StreamResult(new File(
						ClsDeclaration.edLoiFile + "LOIDet.xml"));
				transformer.transform(res, resultxml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Sninc;
	}

	/**
	 * Appends one ReferenceTbl<respId> record to the XML file at path File and rewrites it. The
	 * record holds the serial, respondent, question name, LOI value, start time, screen and
	 * device. index chooses the ParentViewCollection entry that the Qname comes from.
	 */
	private static void UpdateRespRef(String File, String getField,
			String timeStmp, int index, String Sninc) {
		try {
			DocumentBuilderFactory dbf = null;
			DocumentBuilder docb = null;

			dbf = DocumentBuilderFactory.newInstance();
			docb = dbf.newDocumentBuilder();

			Document refDoc;
			refDoc = docb.parse(new File(File));

			Element root = refDoc.getDocumentElement();
			String respId = ClsDeclaration.respId;

			Element referenceTableChild = refDoc.createElement("ReferenceTbl"
					+ ClsDeclaration.respId);
			Element e1b = refDoc.createElement("SrNo");
			e1b.setTextContent(Sninc);
			referenceTableChild.appendChild(e1b);

			Element e5 = refDoc.createElement("Respondent_Id");
			e5.setTextContent(respId);
			referenceTableChild.appendChild(e5);

			String qname = ClsDeclaration.ParentViewCollection.get(index).get(
					"Qname");
			Element el = refDoc.createElement("QuesName");
			// When rotation is on, the current rotation code is appended, e.g. Q5 with code "B"
			// gives "Q5_B".
			el.setTextContent(ClsDeclaration.mRotateOn ? qname + "_"
					+ ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]
					: qname);
			referenceTableChild.appendChild(el);

			Element e9 = refDoc.createElement("LOI");
			e9.setTextContent(getField);
			referenceTableChild.appendChild(e9);

			Element e7 = refDoc.createElement("StartTime");
			e7.setTextContent(timeStmp);
			referenceTableChild.appendChild(e7);

			Element scr = refDoc.createElement("Screen");
			scr.setTextContent(ClsDeclaration.scrVar);
			referenceTableChild.appendChild(scr);

			Element e8 = refDoc.createElement("Device_Id");
			e8.setTextContent(ClsDeclaration.gdeviceId);
			referenceTableChild.appendChild(e8);

			root.appendChild(referenceTableChild);
			DOMSource res = new DOMSource(refDoc);
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			StreamResult resultxml = new StreamResult(new File(File));

			transformer.transform(res, resultxml);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ensures the centre directory exists, then asks createLOIRecord for both the daily
	 * <centre>_<yyyyMMdd>.xml and LOIDet.xml. This must run before updateLOIFiles, which parses
	 * these files.
	 */
	private void createxmlfile() {
		Calendar c = Calendar.getInstance();
		java.util.Date date = c.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String formattedDate = sdf.format(date);

		File xmldir = new File(ClsDeclaration.edLoiFile
				+ ClsDeclaration.gcentreName);
		if (!xmldir.exists()) {
			xmldir.mkdirs();
		}
		String filpath = ClsDeclaration.edLoiFile + "/"
				+ ClsDeclaration.gcentreName + "/" + ClsDeclaration.gcentreName
				+ "_" + formattedDate + ".xml";
		clsFn.createLOIRecord(filpath);

		filpath = ClsDeclaration.edLoiFile + "LOIDet.xml";
		clsFn.createLOIRecord(filpath);
	}

	/**
	 * Takes the next serial from LOIDet.xml, then appends a reference record to today's centre
	 * file. The record's start time is timeBefore formatted with timeformat.
	 */
	public void updateLOIFiles(String getField) {

		Calendar c = Calendar.getInstance();
		java.util.Date date = c.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String formattedDate = sdf.format(date);

		SimpleDateFormat sdfTm = new SimpleDateFormat(ClsDeclaration.timeformat);
		String timeStmp = sdfTm.format(new Date(ClsDeclaration.timeBefore));

		String File = ClsDeclaration.edLoiFile + ClsDeclaration.gcentreName	+ "/"
				+ ClsDeclaration.gcentreName + "_" + formattedDate + ".xml";
		String Sninc = updateEditDetailLOI();

		UpdateRespRef(File, "" + getField, timeStmp, 0, Sninc);
	}

	/**
	 * True only when the current time is not before timeBefore and falls on the same weekday, year
	 * and day of the month. So a start recorded yesterday, or a clock set back, gives false.
	 */
	private boolean checkStartTime() {
		Calendar c = Calendar.getInstance();
		java.util.Date date = c.getTime();
		try {
			java.util.Date OldDate = new java.util.Date(ClsDeclaration.timeBefore);

			if (date.compareTo(OldDate) >= 0) {
				if (date.getDay() == OldDate.getDay()
						& date.getYear() == OldDate.getYear()
						& date.getDate() == OldDate.getDate()) 
				return true;
				
			}
		} catch (DOMException e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean Emailvalidation(final String hex) 
	{
		pattern = Pattern.compile(strPattern);
		matcher = pattern.matcher(hex);
		return matcher.matches();
	}


	/**
	 * The {3,10}+ and {2,5}+ parts are possessive quantifiers, and \.+ accepts one or more dots
	 * before the final 2 to 5 letters.
	 */
	String strPattern = "[a-zA-Z0-9._-]+@[a-zA-Z]{3,10}+\\.+[a-zA-Z]{2,5}+";
	Pattern pattern;
	Matcher matcher;

	/**
	 * Terminate script 
	 */
	private void TeminateScript(int cmainLoclIndex) 
	{
		// Ends the interview: saves the page, then writes success, end time, duration, end
		// position and travel distance before closing this activity and opening Thanks.
		String sucess = "0";
		
		//Save data 
		onSave(cmainLoclIndex);
		//Get Lat and long
		getLatLong();
		
		// The current success flag is read after onSave, so it reflects what saving has just
		// written.
		NodeList node = ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.fieldSuccess);
		sucess = node.item(0).getTextContent().toString();
		
		arrFieldsValues = new String[8][2];
		arrFieldsValues[0][0] = ClsDeclaration.fieldSuccess;
		arrFieldsValues[1][0] = ClsDeclaration.fieldSuccessText;

		// Reaching the last routing row always counts as success; otherwise the stored flag
		// decides.
		if (ClsDeclaration.pgStartIndex == ClsDeclaration.arrRouting.length - 1) 
		{
			arrFieldsValues[0][1] = "1";
			arrFieldsValues[1][1] = ClsDeclaration.strSucessTxt;
		}
		else if (sucess.equals("1")) 
		{
			arrFieldsValues[0][1] = "1";
			arrFieldsValues[1][1] = ClsDeclaration.strSucessTxt;
		} 
		else 
		{
			arrFieldsValues[0][1] = "0";
			arrFieldsValues[1][1] = ClsDeclaration.strUnsuccesstxt;
		}

		Calendar c1 = Calendar.getInstance();
		java.util.Date enddate = c1.getTime();
		SimpleDateFormat sdfTime = new SimpleDateFormat(ClsDeclaration.timeformat);

		try
		{
			Date StartTime = null;
			double lat = 0, lng = 0;
			// Edit mode writes to the Modified_* fields and measures from the modified start time
			// and position, leaving the first pass's values in place.
			if (!ClsDeclaration.isInEditMode) {
				arrFieldsValues[2][0] = ClsDeclaration.fieldEndTime;
				arrFieldsValues[3][0] = ClsDeclaration.fieldTimedifference;
				arrFieldsValues[4][0] = "endTime1";
				arrFieldsValues[5][0] = "Latitude_end";
				arrFieldsValues[6][0] = "Longitude_end";
				arrFieldsValues[7][0] = "DBI";

				StartTime = sdfTime.parse(ClsDeclaration.gdataRow
						.getElementsByTagName(ClsDeclaration.fieldStartTime)
						.item(0).getTextContent().toString());

				// Get Start time lat long
				String strLat = ClsDeclaration.gdataRow
								.getElementsByTagName("Latitude").item(0).getTextContent()
								.toString();
				if (strLat == null)strLat = "";
				// Blank coordinates become 0.0, and a zero value later turns off the distance
				// calculation.
				if (strLat.equals(""))strLat = "0.0";

				lat = Double.parseDouble(strLat);

				strLat = ClsDeclaration.gdataRow
						.getElementsByTagName("Longitude").item(0)
						.getTextContent().toString();

				if (strLat == null) strLat = "";

				if (strLat.equals(""))
					strLat = "0.0";

				lng = Double.parseDouble(strLat);
			}
			else 
			{
				arrFieldsValues[2][0] = ClsDeclaration.fieldModifiedEndTime;
				arrFieldsValues[3][0] = ClsDeclaration.fieldModifiedTimeDifference;
				arrFieldsValues[4][0] = "ModifiedEndtime1";
				arrFieldsValues[5][0] = "Modified_Latitude_end";
				arrFieldsValues[6][0] = "Modified_Longitude_end";
				arrFieldsValues[7][0] = "DBI_Modified";

				StartTime = sdfTime.parse(ClsDeclaration.gdataRow
						.getElementsByTagName(ClsDeclaration.fieldModifiedStarttime)
						.item(0).getTextContent().toString());

				String strLat = ClsDeclaration.gdataRow
								.getElementsByTagName("Modified_Latitude").item(0)
								.getTextContent().toString();

				if (strLat == null)	strLat = "";
				if (strLat.equals("")) strLat = "0.0";

				lat = Double.parseDouble(strLat);

				strLat = ClsDeclaration.gdataRow
						  .getElementsByTagName("Modified_Longitude").item(0).getTextContent().toString();
				if (strLat == null) strLat = "";
				if (strLat.equals("")) strLat = "0.0";
				
				lng = Double.parseDouble(strLat);
			}

			arrFieldsValues[2][1] = sdfTime.format(enddate);
			long diff = (enddate.getTime() - StartTime.getTime());
			arrFieldsValues[3][1] = InterviewTimeTaken(diff);
			// Hours and minutes are joined without padding, so 9:05 is stored as "95".
			arrFieldsValues[4][1] = "" + enddate.getHours()	+ enddate.getMinutes();
			arrFieldsValues[5][1] = "" + ClsDeclaration.lat;
			arrFieldsValues[6][1] = "" + ClsDeclaration.lng;
			arrFieldsValues[7][1] = "";
			
			// Distance is written only when both the start fix and the current fix are non-zero;
			// otherwise DBI stays "".
			if (lat != 0 & lng != 0 & ClsDeclaration.lat != 0 & ClsDeclaration.lng != 0) 
			{
				Double kilometers = clsFn.distance(lat, lng, ClsDeclaration.lat, ClsDeclaration.lng);
				arrFieldsValues[7][1] = "" + kilometers + " KM";
			}
			if (!ClsDeclaration.isInEditMode) 
				clsFn.writeLanLngInini();
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	    // Runs even when the block above throws, so whatever entries were filled before the
	    // failure still get saved.
	    clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
		// Finishes this form before starting Thanks, so it is no longer on the back stack.
		FormActivity.this.finish();

		Intent i = new Intent(getApplicationContext(), Thanks.class);
		startActivity(i);
	}
}
