package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Properties;
import java.util.Stack;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Helpers shared by every screen: ini files, the survey library sheets, the respondent's data
 * file, the asset readers, recording and screenshots. Row and column numbers are 0-based array
 * indexes; the ClsDeclaration column constants are 1-based, hence the "- 1" below.
 */
@SuppressLint("SimpleDateFormat")
public class ClsFunction {

	/**
	 * New SEC grid: row = number of durables owned (0 to 9, 9 meaning 9 or more), column =
	 * education of the chief earner (codes 1 to 7). The values are the grid codes "01" (A1) to
	 * "12" (E3).
	 */
	static final String[][] arrNewSecGrid = {
			{ "12", "11", "11", "11", "11", "10", "09" },
			{ "11", "10", "10", "10", "09", "09", "09" },
			{ "10", "10", "09", "09", "08", "08", "08" },
			{ "09", "09", "08", "08", "07", "07", "07" },
			{ "08", "07", "07", "06", "06", "05", "05" },
			{ "07", "06", "06", "05", "04", "04", "04" },
			{ "06", "05", "05", "04", "03", "03", "03" },
			{ "06", "04", "04", "03", "03", "02", "02" },
			{ "04", "03", "03", "03", "02", "02", "02" },
			{ "04", "03", "03", "02", "02", "01", "01" } };

	// ---------------------------------------------------------------- ini files

	/**
	 * Returns the value of strKey in the ini file, or null when the key or the file is missing.
	 */
	public String ReadFromIni(String strKey, String strPath) {
		return ReadIniProps(strPath).getProperty(strKey);
	}

	/**
	 * Loads the whole ini file; a missing file gives empty properties.
	 */
	public Properties ReadIniProps(String strPath) {
		Properties props = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(strPath);
			props.load(fis);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return props;
	}

	public void writeSetting(String strKey, String strValue, Properties props) {
		props.setProperty(strKey, strValue);
	}

	/**
	 * Writes every property to the ini file, replacing its contents.
	 */
	public void writeToIniFile(Properties props, String strPath) {
		try {
			FileOutputStream fos = new FileOutputStream(strPath);
			props.store(fos, null);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the current location as the end point that the next interview measures its
	 * distance from.
	 */
	public void writeLanLngInini() {
		Properties props = ReadIniProps(ClsDeclaration.latLngini);
		writeSetting(ClsDeclaration.mlatitudeEnd, ClsDeclaration.lat + "", props);
		writeSetting(ClsDeclaration.mlongitudeEnd, ClsDeclaration.lng + "", props);
		writeToIniFile(props, ClsDeclaration.latLngini);
	}

	/**
	 * The rotation counter kept under strKey in the setting ini (0 when not yet written). With
	 * intRotate 0 the counter itself is returned; otherwise the version 1..intRotate that this
	 * counter falls on, e.g. counter 4 with 3 versions gives version 2.
	 */
	public int getRotateValue(String strKey, int intRotate) {
		String strValue = ReadFromIni(strKey, ClsDeclaration.settingIni);
		int intCount = (strValue == null || strValue.equals("")) ? 0 : Integer.parseInt(strValue);
		if (intRotate == 0)
			return intCount;
		return (intCount % intRotate) + 1;
	}

	/**
	 * Self-inverse coding of the server settings: a second call with true gives the value back.
	 * With false the value is returned as it is.
	 */
	public String encryptServerSetting(String strValue, boolean blnEncrypt) {
		if (blnEncrypt)
			return AndroidEncrypt(strValue, 47);
		return strValue;
	}

	/**
	 * Mirrors every printable character (! to ~) around intKey inside that range, so calling it
	 * twice with the same key gives the text back. Other characters are kept.
	 */
	public String AndroidEncrypt(String strValue, int intKey) {
		if (strValue == null)
			return null;
		char[] arrChars = strValue.toCharArray();
		for (int i = 0; i < arrChars.length; i++) {
			if (arrChars[i] >= '!' && arrChars[i] <= '~')
				arrChars[i] = (char) ('!' + ((intKey - (arrChars[i] - '!')) % 94 + 94) % 94);
		}
		return new String(arrChars);
	}

	public boolean hasInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	// ---------------------------------------------------------------- survey library

	/**
	 * Reads the first worksheet of an Excel 2003 XML (SpreadsheetML) sheet into [row][column];
	 * empty cells stay null. The array is cut after the sheet's last row, so it may hold fewer
	 * than intRows rows.
	 */
	public String[][] readLibToArray(InputStream inputStream, int intRows, int intCols, boolean blnEncrypt) {
		CAPISAXHandler saxHandler = new CAPISAXHandler(intRows, intCols, blnEncrypt);
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			XMLReader xmlReader = spf.newSAXParser().getXMLReader();
			xmlReader.setContentHandler(saxHandler);
			xmlReader.parse(new InputSource(inputStream));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String[][] arrLib = CAPISAXHandler.arrDest;
		int intLastRow = arrLib.length - 1;
		boolean blnEmpty = true;
		while (intLastRow >= 0 && blnEmpty) {
			for (int c = 0; c < intCols; c++) {
				if (arrLib[intLastRow][c] != null)
					blnEmpty = false;
			}
			if (blnEmpty)
				intLastRow--;
		}
		return Arrays.copyOf(arrLib, intLastRow + 1);
	}

	/**
	 * Sorts all rows in place by the text of intCol (empty cells first); rows with equal text keep
	 * their order.
	 */
	public void SortArray(String[][] arrSort, final int intCol) {
		Arrays.sort(arrSort, new Comparator<String[]>() {
			public int compare(String[] arrRow1, String[] arrRow2) {
				String str1 = arrRow1[intCol] == null ? "" : arrRow1[intCol];
				String str2 = arrRow2[intCol] == null ? "" : arrRow2[intCol];
				return str1.compareTo(str2);
			}
		});
	}

	/**
	 * Sorts the routing rows in place by the page number in intCol; the header row 0 stays first
	 * and rows of the same page keep their order.
	 */
	public void SortRoutingFile(String[][] arrRouting, final int intCol) {
		Arrays.sort(arrRouting, 1, arrRouting.length, new Comparator<String[]>() {
			public int compare(String[] arrRow1, String[] arrRow2) {
				return Integer.parseInt(arrRow1[intCol]) - Integer.parseInt(arrRow2[intCol]);
			}
		});
	}

	/**
	 * Half-open range {start, end} of the rows of question intQno whose intTypeCol holds strType
	 * ({0, 0} when there are none). Also points ClsDeclaration.QREHeadingIndex at the question's
	 * Heading row in arrQreBinary.
	 */
	public int[] getQreIndexes(int intQno, String[][] arrQre, int intQnoCol, int intTypeCol, String strType) {
		int[] arrIndexes = new int[2];
		String strQno = Integer.toString(intQno);
		for (int i = 0; i < arrQre.length; i++) {
			if (strQno.equals(arrQre[i][intQnoCol]) && strType.equals(arrQre[i][intTypeCol])) {
				if (arrIndexes[1] == 0)
					arrIndexes[0] = i;
				arrIndexes[1] = i + 1;
			}
		}
		for (int i = 0; i < ClsDeclaration.arrQreBinary.length; i++) {
			if (strQno.equals(ClsDeclaration.arrQreBinary[i][ClsDeclaration.Qqnocol - 1])
					&& ClsDeclaration.strHeading.equals(ClsDeclaration.arrQreBinary[i][ClsDeclaration.QQTypeCol - 1])) {
				ClsDeclaration.QREHeadingIndex = i;
				break;
			}
		}
		return arrIndexes;
	}

	/**
	 * The question text of intQno's Heading row: {standard language, regional language}.
	 */
	public String[] DisplayQuestion(String strQname, int intQno, int intStdCol, int intRegCol, String[][] arrQre,
			int intQnoCol, int intTypeCol) {
		int[] arrHeading = getQreIndexes(intQno, arrQre, intQnoCol, intTypeCol, ClsDeclaration.strHeading);
		return new String[] { arrQre[arrHeading[0]][intStdCol], arrQre[arrHeading[0]][intRegCol] };
	}

	/**
	 * Describes each column question of a multi-type grid (form type 26) found in the arrQre rows
	 * intStart..intEnd-1, keyed by its name (column 1), and lists the names in order in
	 * ClsDeclaration.MultiTypeGridQuestions. Form type, validation, display name and row span
	 * come from the column question's routing row; a row span of "0" means one cell per table
	 * row (intRows).
	 */
	public HashMap<String, HashMap<String, String>> getMultiTypeColGridStructure(int intStart, int intEnd, int intRows) {
		HashMap<String, HashMap<String, String>> hsGridStruct = new HashMap<String, HashMap<String, String>>();
		ClsDeclaration.MultiTypeGridQuestions = new ArrayList<String>();
		for (int i = intStart; i < intEnd; i++) {
			String strQname = ClsDeclaration.arrQre[i][ClsDeclaration.QQnameCol - 1];
			HashMap<String, String> hsStruct = hsGridStruct.get(strQname);
			if (hsStruct == null) {
				hsStruct = new HashMap<String, String>();
				int intRoute = getRowFromRouting(strQname, ClsDeclaration.RQnameCol - 1);
				String strRows = ClsDeclaration.arrRouting[intRoute][ClsDeclaration.RRowcol - 1];
				hsStruct.put(ClsDeclaration.tagFormType, ClsDeclaration.arrRouting[intRoute][ClsDeclaration.RFormTypecol - 1]);
				hsStruct.put(ClsDeclaration.tagRValidation, ClsDeclaration.arrRouting[intRoute][ClsDeclaration.RValidCol - 1]);
				hsStruct.put(ClsDeclaration.tagDisplQname, ClsDeclaration.arrRouting[intRoute][ClsDeclaration.RDisplayQnameCol - 1]);
				hsStruct.put(ClsDeclaration.tagRow, strRows.equals("0") ? Integer.toString(intRows) : strRows);
				hsStruct.put(ClsDeclaration.tagSubHeadingIndexStart, "0");
				hsStruct.put(ClsDeclaration.tagSubHeadingIndexEnd, "0");
				hsStruct.put(ClsDeclaration.tagQREListStartIndex, "0");
				hsStruct.put(ClsDeclaration.tagQREListEndIndex, "0");
				hsGridStruct.put(strQname, hsStruct);
				ClsDeclaration.MultiTypeGridQuestions.add(strQname);
			}
			String strType = ClsDeclaration.arrQre[i][ClsDeclaration.QQTypeCol - 1];
			if (strType.equals(ClsDeclaration.strHeading)) {
				hsStruct.put(ClsDeclaration.tagQREHeadingIndex, Integer.toString(i));
				hsStruct.put(ClsDeclaration.tagQuestionStd, ClsDeclaration.arrQre[i][ClsDeclaration.standardLangCol]);
				hsStruct.put(ClsDeclaration.tagQuestionReg, ClsDeclaration.arrQre[i][ClsDeclaration.regcolumnnumber]);
			} else if (strType.equals(ClsDeclaration.strShortHeading)) {
				hsStruct.put(ClsDeclaration.tagShortQuestionStart, Integer.toString(i));
				hsStruct.put(ClsDeclaration.tagShortQuestionStd, ClsDeclaration.arrQre[i][ClsDeclaration.standardLangCol]);
				hsStruct.put(ClsDeclaration.tagShortQuestionReg, ClsDeclaration.arrQre[i][ClsDeclaration.regcolumnnumber]);
			} else if (strType.equals(ClsDeclaration.strSubHeading)) {
				if (hsStruct.get(ClsDeclaration.tagSubHeadingIndexStart).equals("0"))
					hsStruct.put(ClsDeclaration.tagSubHeadingIndexStart, Integer.toString(i));
				hsStruct.put(ClsDeclaration.tagSubHeadingIndexEnd, Integer.toString(i + 1));
			} else if (strType.equals(ClsDeclaration.strListItem)) {
				if (hsStruct.get(ClsDeclaration.tagQREListStartIndex).equals("0"))
					hsStruct.put(ClsDeclaration.tagQREListStartIndex, Integer.toString(i));
				hsStruct.put(ClsDeclaration.tagQREListEndIndex, Integer.toString(i + 1));
			}
		}
		return hsGridStruct;
	}

	/**
	 * Cuts a saved answer into codes of intCodeWidth characters, keyed "1", "2", ... in order;
	 * blank codes are kept and a short last piece is kept as it is.
	 */
	public HashMap<String, String> splittingByCodewidth(String strValue, int intCodeWidth) {
		HashMap<String, String> hsCodes = new HashMap<String, String>();
		int intKey = 1;
		for (int i = 0; i < strValue.length(); i += intCodeWidth) {
			hsCodes.put(Integer.toString(intKey), strValue.substring(i, Math.min(i + intCodeWidth, strValue.length())));
			intKey++;
		}
		return hsCodes;
	}

	/**
	 * First routing row (from 1) whose intCol holds strQname, or 0 when there is none.
	 */
	public int getRowFromRouting(String strQname, int intCol) {
		for (int i = 1; i < ClsDeclaration.arrRouting.length; i++) {
			if (strQname.equals(ClsDeclaration.arrRouting[i][intCol]))
				return i;
		}
		return 0;
	}

	/**
	 * First routing row from intFrom on that is active (column 0 is "1").
	 */
	public int getActivePgIndex(int intFrom) {
		int intIndex = intFrom;
		while (!ClsDeclaration.arrRouting[intIndex][ClsDeclaration.RActiveCol - 1].equals("1"))
			intIndex++;
		return intIndex;
	}

	/**
	 * Code width (routing column 33) of the routing row named strQname.
	 */
	public int getCodeWidthByPgIndex(String strQname) {
		int intRoute = getRowFromRouting(strQname, ClsDeclaration.RQnameCol - 1);
		return Integer.parseInt(ClsDeclaration.arrRouting[intRoute][ClsDeclaration.RCodeWidthCol - 1]);
	}

	/**
	 * Codes an option list may show, from the filter "field;mode": mode "0" (FilterSelected)
	 * gives the codes saved in that field, mode "1" (FilterNonSelected) the codes of that field's
	 * question that were not saved. The saved answer is cut by strCodeWidth.
	 */
	public ArrayList<String> onFilter(String strFilter, String strCodeWidth) {
		ArrayList<String> arrCodes = new ArrayList<String>();
		String[] arrFilter = strFilter.split(";");
		String strSaved = ClsDeclaration.gdataRow.getElementsByTagName(arrFilter[0]).item(0).getTextContent();
		HashMap<String, String> hsSaved = splittingByCodewidth(strSaved, Integer.parseInt(strCodeWidth));
		if (arrFilter[1].equals(ClsDeclaration.FilterSelected)) {
			arrCodes.addAll(hsSaved.values());
		} else {
			String strQno = "";
			for (int i = 0; i < ClsDeclaration.arrQre.length; i++) {
				if (arrFilter[0].equals(ClsDeclaration.arrQre[i][ClsDeclaration.QFieldCol - 1])
						&& ClsDeclaration.strHeading.equals(ClsDeclaration.arrQre[i][ClsDeclaration.QQTypeCol - 1]))
					strQno = ClsDeclaration.arrQre[i][ClsDeclaration.Qqnocol - 1];
			}
			for (int i = 0; i < ClsDeclaration.arrQre.length; i++) {
				String strCode = ClsDeclaration.arrQre[i][ClsDeclaration.QCodeCol - 1];
				if (strQno.equals(ClsDeclaration.arrQre[i][ClsDeclaration.Qqnocol - 1])
						&& ClsDeclaration.strSideHeading.equals(ClsDeclaration.arrQre[i][ClsDeclaration.QQTypeCol - 1])
						&& !hsSaved.containsValue(strCode))
					arrCodes.add(strCode);
			}
		}
		return arrCodes;
	}

	/**
	 * Resolves the first piping tag &lt;field&gt; of strStd in both texts, from the field's value in
	 * the data row. A single tag is replaced by the value. A run "&lt;f&gt;1:Yes&lt;f&gt;2:No&lt;f&gt;" is
	 * replaced by the text whose code equals the value ("1.5:1-5" matches the values 1 to 5), or
	 * by nothing.
	 */
	public String[] replaceTag(String strStd, String strReg) {
		int intOpen = strStd.indexOf("<");
		String strTag = strStd.substring(intOpen, strStd.indexOf(">", intOpen) + 1);
		String strValue = ClsDeclaration.gdataRow.getElementsByTagName(strTag.substring(1, strTag.length() - 1)).item(0)
				.getTextContent();
		return new String[] { replaceTagText(strStd, strTag, strValue), replaceTagText(strReg, strTag, strValue) };
	}

	private String replaceTagText(String strText, String strTag, String strValue) {
		int intFirst = strText.indexOf(strTag);
		if (intFirst < 0)
			return strText;
		int intLast = strText.lastIndexOf(strTag);
		if (intLast == intFirst)
			return strText.substring(0, intFirst) + strValue + strText.substring(intFirst + strTag.length());
		String strPiped = "";
		String[] arrOptions = strText.substring(intFirst + strTag.length(), intLast).split(Pattern.quote(strTag));
		for (int i = 0; i < arrOptions.length; i++) {
			String strCode = arrOptions[i].substring(0, arrOptions[i].indexOf(":"));
			boolean blnMatch;
			if (strCode.contains(".")) {
				double dblValue = Double.parseDouble(strValue);
				blnMatch = dblValue >= Double.parseDouble(strCode.substring(0, strCode.indexOf(".")))
						&& dblValue <= Double.parseDouble(strCode.substring(strCode.indexOf(".") + 1));
			} else {
				blnMatch = strCode.equals(strValue);
			}
			if (blnMatch) {
				strPiped = arrOptions[i].substring(arrOptions[i].indexOf(":") + 1);
				break;
			}
		}
		return strText.substring(0, intFirst) + strPiped + strText.substring(intLast + strTag.length());
	}

	/**
	 * {field, ""} for each masked field, so that saving them clears their old answers.
	 */
	public String[][] cleanMaskedField(ArrayList<String> arrFields) {
		String[][] arrFieldsValues = new String[arrFields.size()][2];
		for (int i = 0; i < arrFields.size(); i++) {
			arrFieldsValues[i][0] = arrFields.get(i);
			arrFieldsValues[i][1] = "";
		}
		return arrFieldsValues;
	}

	/**
	 * New SEC grid code "01" (A1) to "12" (E3) from the number of durables owned (9 or more count
	 * as 9) and the education code 1 to 7 of the chief earner.
	 */
	public String getUrbanNewSec(String strDurables, String strEducation) {
		return arrNewSecGrid[Math.min(Integer.parseInt(strDurables.trim()), 9)][Integer.parseInt(strEducation.trim()) - 1];
	}

	// ---------------------------------------------------------------- data file

	/**
	 * Sets the text of each named tag ([i][0]) of the data row to [i][1], adding the tag to the
	 * row when it is missing. A null value leaves the tag empty.
	 */
	public void saveExistingData(String[][] arrFieldsValues, Element eleRow) {
		try {
			for (int i = 0; i < arrFieldsValues.length; i++) {
				NodeList nlField = eleRow.getElementsByTagName(arrFieldsValues[i][0]);
				Element eleField;
				if (nlField.getLength() > 0) {
					eleField = (Element) nlField.item(0);
				} else {
					eleField = eleRow.getOwnerDocument().createElement(arrFieldsValues[i][0]);
					eleRow.appendChild(eleField);
				}
				eleField.setTextContent(arrFieldsValues[i][1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the whole document to strPath.
	 */
	public void writeDataToXML(Document doc, String strPath) {
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc),
					new StreamResult(new File(strPath)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates strPath as an XML file with an empty NewDataSet root, unless it exists.
	 */
	public void createLOIRecord(String strPath) {
		try {
			File fleLOI = new File(strPath);
			if (!fleLOI.exists()) {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				doc.appendChild(doc.createElement("NewDataSet"));
				writeDataToXML(doc, strPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the respondent's media folder recordingPath/centre/respId and in it the empty
	 * file uniqRespId_respName_interviewerName_langCodeSel_strFlag.txt that the uploads read.
	 */
	public static void createTextFile(String strRespId, String strFlag) {
		try {
			File fleDir = new File(ClsDeclaration.recordingPath + "/" + ClsDeclaration.gcentreName + "/" + strRespId);
			fleDir.mkdirs();
			new File(fleDir, ClsDeclaration.uniqRespId + "_" + ClsDeclaration.respName + "_" + ClsDeclaration.interviewerName
					+ "_" + ClsDeclaration.langCodeSel + "_" + strFlag + ".txt").createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Great-circle distance in kilometres between two points given in degrees.
	 */
	public double distance(double dblLat1, double dblLng1, double dblLat2, double dblLng2) {
		double dblDLat = Math.toRadians(dblLat2 - dblLat1);
		double dblDLng = Math.toRadians(dblLng2 - dblLng1);
		double dblA = Math.sin(dblDLat / 2) * Math.sin(dblDLat / 2) + Math.cos(Math.toRadians(dblLat1))
				* Math.cos(Math.toRadians(dblLat2)) * Math.sin(dblDLng / 2) * Math.sin(dblDLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(dblA), Math.sqrt(1 - dblA));
	}

	/**
	 * The QC tag details file (NewDataSet/projectName[@id=projectName_respId]/tag), or null when
	 * it cannot be read.
	 */
	public Document getQCTagDetailsFromTextFile(String strPath) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(strPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The text of strTag for respondent strRespId in the QC tag details, or "" when it is not
	 * there.
	 */
	public String readTagValueFromQCDetails(Document doc, String strTag, String strRespId) {
		String strValue = "";
		try {
			NodeList nlResp = doc.getElementsByTagName(ClsDeclaration.projectName);
			for (int i = 0; i < nlResp.getLength(); i++) {
				Element eleResp = (Element) nlResp.item(i);
				NodeList nlTag = eleResp.getElementsByTagName(strTag);
				if (eleResp.getAttribute("id").equals(ClsDeclaration.projectName + "_" + strRespId) && nlTag.getLength() > 0)
					strValue = nlTag.item(0).getTextContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strValue;
	}

	// ---------------------------------------------------------------- asset readers

	/**
	 * Spinner items: &lt;SpinnerItems&gt;&lt;Spinner Name="n"&gt;&lt;Item Code="1"&gt;text&lt;/Item&gt;... into
	 * hsSpinnerItemCode and hsSpinnerItemText, keyed by spinner name.
	 */
	public void readSpinnerItem(InputStream inputStream) {
		ClsDeclaration.hsSpinnerItemCode = new HashMap<String, ArrayList<String>>();
		ClsDeclaration.hsSpinnerItemText = new HashMap<String, ArrayList<String>>();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
			NodeList nlSpinner = doc.getElementsByTagName("Spinner");
			for (int i = 0; i < nlSpinner.getLength(); i++) {
				Element eleSpinner = (Element) nlSpinner.item(i);
				ArrayList<String> arrCode = new ArrayList<String>();
				ArrayList<String> arrText = new ArrayList<String>();
				NodeList nlItem = eleSpinner.getElementsByTagName("Item");
				for (int j = 0; j < nlItem.getLength(); j++) {
					arrCode.add(((Element) nlItem.item(j)).getAttribute("Code"));
					arrText.add(nlItem.item(j).getTextContent());
				}
				ClsDeclaration.hsSpinnerItemCode.put(eleSpinner.getAttribute("Name"), arrCode);
				ClsDeclaration.hsSpinnerItemText.put(eleSpinner.getAttribute("Name"), arrText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Alert messages: &lt;Alerts&gt;&lt;Alert Id="0" English="..." Regional="..."/&gt;..., listed from
	 * Id 0 in order, so that the list index is the alert id. A missing Regional stays null.
	 */
	public NodeList readAlertmsgs(InputStream inputStream) {
		NodeList nlAlert = null;
		ClsDeclaration.itemArrayMsgId = new ArrayList<String>();
		ClsDeclaration.itemArrayMsg_eng = new ArrayList<String>();
		ClsDeclaration.itemArrayMsg_reg = new ArrayList<String>();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
			nlAlert = doc.getElementsByTagName("Alert");
			for (int i = 0; i < nlAlert.getLength(); i++) {
				Element eleAlert = (Element) nlAlert.item(i);
				ClsDeclaration.itemArrayMsgId.add(eleAlert.getAttribute("Id"));
				ClsDeclaration.itemArrayMsg_eng.add(eleAlert.getAttribute("English"));
				ClsDeclaration.itemArrayMsg_reg.add(eleAlert.hasAttribute("Regional") ? eleAlert.getAttribute("Regional") : null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nlAlert;
	}

	/**
	 * Festival themes: &lt;Fests&gt;&lt;Fest&gt;&lt;Date&gt;d-M-yyyy&lt;/Date&gt;&lt;Audio&gt;..&lt;/Audio&gt;&lt;Centre&gt;image&lt;/Centre&gt;...
	 * into mFestThemeDs, one map of element name to text per Fest.
	 */
	public void readFestTheme(InputStream inputStream) {
		ClsDeclaration.mFestThemeDs = new ArrayList<HashMap<String, String>>();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
			NodeList nlFest = doc.getElementsByTagName("Fest");
			for (int i = 0; i < nlFest.getLength(); i++) {
				HashMap<String, String> hsFest = new HashMap<String, String>();
				NodeList nlChild = nlFest.item(i).getChildNodes();
				for (int j = 0; j < nlChild.getLength(); j++) {
					if (nlChild.item(j) instanceof Element)
						hsFest.put(nlChild.item(j).getNodeName(), nlChild.item(j).getTextContent());
				}
				ClsDeclaration.mFestThemeDs.add(hsFest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Max-diff sets: &lt;MaxDiff&gt;&lt;Label&gt;&lt;Set Version="1" No="1" Items="1,4,3"/&gt;... into
	 * hsmaxDiff, per label one row {version, set no, item, item, ...} per Set.
	 */
	public void readMaxDiffFile(InputStream inputStream) {
		ClsDeclaration.hsmaxDiff = new HashMap<String, String[][]>();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
			NodeList nlLabel = doc.getDocumentElement().getChildNodes();
			for (int i = 0; i < nlLabel.getLength(); i++) {
				if (nlLabel.item(i) instanceof Element) {
					NodeList nlSet = ((Element) nlLabel.item(i)).getElementsByTagName("Set");
					String[][] arrSets = new String[nlSet.getLength()][];
					for (int j = 0; j < nlSet.getLength(); j++) {
						Element eleSet = (Element) nlSet.item(j);
						String[] arrItems = eleSet.getAttribute("Items").split(",");
						arrSets[j] = new String[arrItems.length + 2];
						arrSets[j][0] = eleSet.getAttribute("Version");
						arrSets[j][1] = eleSet.getAttribute("No");
						System.arraycopy(arrItems, 0, arrSets[j], 2, arrItems.length);
					}
					ClsDeclaration.hsmaxDiff.put(nlLabel.item(i).getNodeName(), arrSets);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- recording

	/**
	 * Stops the full-interview recording, if one runs.
	 */
	public static void StopRecording() {
		if (ClsDeclaration.gRecorder != null) {
			ClsDeclaration.gRecorder.stop();
			ClsDeclaration.gRecorder = null;
		}
	}

	/**
	 * Stops the automatic recording of the current page, if one runs.
	 */
	public static void StopRecordingQuestionWise() {
		if (ClsDeclaration.gRecorderQuestionWise != null) {
			ClsDeclaration.gRecorderQuestionWise.stop();
			ClsDeclaration.gRecorderQuestionWise = null;
		}
	}

	/**
	 * Starts the automatic (QC) recording of question strQname into the respondent's media
	 * folder, as project_time_respId_QCA_question_page.mp3, the name the recording upload reads.
	 */
	public static void onStartRecordingQuestionWise(String strRespId, String strQname) {
		StopRecordingQuestionWise();
		File fleDir = new File(ClsDeclaration.recordingPath + "/" + ClsDeclaration.gcentreName + "/" + strRespId);
		fleDir.mkdirs();
		String strTime = new SimpleDateFormat(ClsDeclaration.RectimePattern).format(Calendar.getInstance().getTime());
		String strFname = ClsDeclaration.projectName + "_" + strTime + "_" + strRespId + "_QCA_" + strQname + "_"
				+ ClsDeclaration.pgno + ClsDeclaration.RecExtn;
		ClsDeclaration.gRecorderQuestionWise = new RecMicToMp3(new File(fleDir, strFname).getPath(), 8000);
		try {
			ClsDeclaration.gRecorderQuestionWise.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Readies the record/play slot of question intPos (1-based) on the page: stopped, holding the
	 * recording already saved under the question's _Record tag, if any.
	 */
	public void setRecordingValues(int intPos) {
		String strQname = ClsDeclaration.ParentViewCollection.get(intPos - 1).get(ClsDeclaration.tagQname);
		String strSaved = ClsDeclaration.gdataRow.getElementsByTagName(strQname + ClsDeclaration.fieldRec).item(0)
				.getTextContent();
		ClsAudioRecording.arrRecord[intPos - 1][0] = ClsDeclaration.RecStop;
		if (!strSaved.equals(""))
			ClsAudioRecording.arrRecord[intPos - 1][1] = ClsDeclaration.recordingPath + "/" + ClsDeclaration.gcentreName + "/"
					+ ClsDeclaration.respId + "/" + strSaved;
	}

	// ---------------------------------------------------------------- screenshots

	/**
	 * Automatic (QC) screenshot of the current question's page.
	 */
	public void screenCapture(Activity activity) {
		saveScreen(activity, ClsDeclaration.mDisplQname);
	}

	/**
	 * Screenshot taken from a screen's action-bar button; outside the survey pages the screen's
	 * class name stands for the question.
	 */
	public void onScreenClick(Context context, String strClsName) {
		saveScreen((Activity) context, strClsName.equals("FormActivity") ? ClsDeclaration.mDisplQname : strClsName);
	}

	/**
	 * Saves the activity's screen as a JPEG in ScreenShotDirectory/centre/respId, named
	 * project_time_respId_QCS_tag_page.abc as the screenshot upload reads it.
	 */
	private void saveScreen(Activity activity, String strTag) {
		try {
			View view = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File fleDir = new File(ClsDeclaration.ScreenShotDirectory + ClsDeclaration.gcentreName + "/" + ClsDeclaration.respId);
			fleDir.mkdirs();
			String strTime = new SimpleDateFormat(ClsDeclaration.RectimePattern).format(Calendar.getInstance().getTime());
			FileOutputStream fos = new FileOutputStream(new File(fleDir, ClsDeclaration.projectName + "_" + strTime + "_"
					+ ClsDeclaration.respId + "_QCS_" + strTag + "_" + ClsDeclaration.pgno + ".abc"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, ClsDeclaration.photoQuality, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- interview state

	/**
	 * Puts the per-interview globals back to their start values before a new respondent.
	 */
	public static void ResetGlobalVariables() {
		ClsDeclaration.pgStartIndex = 1;
		ClsDeclaration.pgEndIndex = -1;
		ClsDeclaration.pgno = 1;
		ClsDeclaration.showFormNo = 1;
		ClsDeclaration.blnLastActivity = false;
		ClsDeclaration.gblnTerminate = false;
		ClsDeclaration.LoopsequenceStack = new Stack<Integer>();
		ClsDeclaration.arryQName = new ArrayList<String>();
		ClsDeclaration.hsQuotaDoneTags = new HashMap<String, Integer>();
		ClsDeclaration.AudioImagetagName = new ArrayList<String>();
		ClsDeclaration.mRotateOn = false;
		ClsDeclaration.mRotateFirst = false;
		ClsDeclaration.mRotateIndex = -1;
		ClsDeclaration.mRotateFromPg = -1;
		ClsDeclaration.mRotateToPg = -1;
		ClsDeclaration.mRotateCurPg = -1;
		ClsDeclaration.mRotateCurPgPre = -1;
		ClsDeclaration.isgotoclick = false;
		ClsDeclaration.isGotoLoop = false;
		ClsDeclaration.isdeleteclick = false;
		ClsDeclaration.currentgridrowindex = 0;
		ClsDeclaration.deletegridrowindex = 0;
		ClsDeclaration.currentGridQName = "";
		ClsDeclaration.isFillMaxDiff = false;
		ClsDeclaration.disLastAccessicon = false;
		ClsDeclaration.scrVar = "N";
	}
}
