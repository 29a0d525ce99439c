/*
 * Robolectric tests of ClsFunction against the sheets, template and alert file in the app's
 * assets, and against files written to the app's files directory. They cover reading .lib sheets
 * into arrays and sorting them, and finding a question's options and heading in the questionnaire
 * sheet. They also cover the settings .ini round trip, saving a data row to XML, the
 * server-setting encoding, and loading alert messages into ClsDeclaration lists.
 */
package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class ClsFunctionTest {

	private final ClsFunction clsFn = new ClsFunction();
	private final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
	private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

	/** Reads a shipped sheet with the row and column counts SplashNew.readLibFiles passes. */
	private String[][] readLib(String name, int rows, int cols) throws Exception {
		// The row and column counts are upper bounds. The routing sheet is read with 128 rows yet
		// comes back with 30, so the array holds only the rows present.
		return clsFn.readLibToArray(assets.open("UdaanFiles/" + name), rows, cols, false);
	}

	@Test
	public void shippedSheetsLoadWithTheirOwnRowsAndSortByPage() throws Exception {
		String[][] routing = readLib("Udaan_R.lib", 128, 41);
		assertEquals(30, routing.length);
		assertEquals(41, routing[0].length);
		assertEquals("8", routing[1][3]);
		// Cells can come back as null rather than as an empty string, as column 1 of the first
		// data row does.
		assertNull(routing[1][1]);
		assertEquals("END", routing[routing.length - 1][10]);

		// The header stays in row 0 and data rows 1 to 4 are shuffled. Sorting on column 17 must
		// put pages 1 to 4 back in order and leave the Page header first.
		String[][] shuffled = { routing[0], routing[4], routing[2], routing[3], routing[1] };
		clsFn.SortRoutingFile(shuffled, 17);
		assertEquals("Page", shuffled[0][17]);
		for (int i = 1; i < shuffled.length; i++)
			assertEquals(Integer.toString(i), shuffled[i][17]);

		String[][] qre = readLib("Udaan_Q.lib", 1946, 46);
		assertEquals(109, qre.length);
		assertEquals(46, qre[0].length);
		assertEquals("1.0", qre[4][36]);
		// Columns 36 and 37 of the second row name font files. Opening each one proves that font
		// is shipped, and close releases the stream.
		assets.open("Fonts/" + qre[1][36] + ".TTF").close();
		assets.open("Fonts/" + qre[1][37] + ".TTF").close();
	}

	@Test
	public void qreIndexesFindAQuestionsOptionsAndItsHeading() throws Exception {
		ClsDeclaration.arrQre = readLib("Udaan_Q.lib", 1946, 46);
		// clone gives a shallow copy, so sorting arrQreBinary by column 1 reorders only the copy's
		// rows and leaves arrQre in sheet order. getQreIndexes uses the sorted copy and leaves
		// QREHeadingIndex on the heading row.
		ClsDeclaration.arrQreBinary = ClsDeclaration.arrQre.clone();
		clsFn.SortArray(ClsDeclaration.arrQreBinary, 1);

		// options holds a start and an end row. Here the end is four past the start, and the start
		// row has code 01.
		int[] options = clsFn.getQreIndexes(2, ClsDeclaration.arrQre, 0, 2, "sideHeading");
		assertEquals(4, options[1] - options[0]);
		assertEquals("01", ClsDeclaration.arrQre[options[0]][3]);
		assertEquals("2", ClsDeclaration.arrQre[options[0] + 2][27]);
		assertEquals("Heading", ClsDeclaration.arrQreBinary[ClsDeclaration.QREHeadingIndex][2]);
		assertEquals("Q2", ClsDeclaration.arrQreBinary[ClsDeclaration.QREHeadingIndex][28]);

		// DisplayQuestion also moves QREHeadingIndex, now to the heading row that Q3 belongs to.
		String[] labels = clsFn.DisplayQuestion("Q3", 3, 36, 37, ClsDeclaration.arrQre, 0, 2);
		assertEquals("What is your age (in years)?", labels[0]);
		assertEquals("Q3", ClsDeclaration.arrQreBinary[ClsDeclaration.QREHeadingIndex][28]);
	}

	@Test
	public void iniValueSurvivesWriteAndReadBack() {
		String ini = new File(dir, "Udaan_Setting.ini").getPath();
		// A key that was never written reads as null.
		assertNull(clsFn.ReadFromIni("Centre", ini));

		Properties props = clsFn.ReadIniProps(ini);
		clsFn.writeSetting("Centre", "Delhi", props);
		clsFn.writeSetting("17/Dec/2026", "true", props);
		clsFn.writeToIniFile(props, ini);

		assertEquals("Delhi", clsFn.ReadFromIni("Centre", ini));
		assertEquals("true", clsFn.ReadFromIni("17/Dec/2026", ini));
		assertNull(clsFn.ReadFromIni("Deviceid", ini));
	}

	@Test
	public void dataRowBuiltFromTheTemplateSurvivesSaveAndReadBack() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element row = doc.createElement("Udaan");
		doc.appendChild(doc.createElement("NewDataSet")).appendChild(row);
		BufferedReader template = new BufferedReader(
				new InputStreamReader(assets.open("UdaanFiles/UdaanInterviewDetails.txt")));
		// The first two template lines are skipped. Each later line is tab-separated, and its
		// second column names one field element of the data row.
		template.readLine();
		template.readLine();
		for (String line = template.readLine(); line != null; line = template.readLine())
			row.appendChild(doc.createElement(line.split("\t")[1]));
		template.close();

		// A null value is saved as empty text. Fields not in the array keep their empty elements,
		// as Q3_1 shows after the read-back.
		clsFn.saveExistingData(new String[][] { { "Q1", "02" }, { "Q2_otherspecify1", "Juice" },
				{ "End_Time", null }, { "Q9", "5" } }, row);
		String path = new File(dir, "Udaan_data.xml").getPath();
		clsFn.writeDataToXML(doc, path);

		Element back = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
				.getElementsByTagName("Udaan").item(0);
		// Exactly one Q1 element proves saveExistingData fills the element already in the row
		// rather than adding a second.
		assertEquals(1, back.getElementsByTagName("Q1").getLength());
		assertEquals("02", back.getElementsByTagName("Q1").item(0).getTextContent());
		assertEquals("Juice", back.getElementsByTagName("Q2_otherspecify1").item(0).getTextContent());
		assertEquals("", back.getElementsByTagName("End_Time").item(0).getTextContent());
		assertEquals("5", back.getElementsByTagName("Q9").item(0).getTextContent());
		assertEquals("", back.getElementsByTagName("Q3_1").item(0).getTextContent());
	}

	@Test
	public void serverSettingEncodingIsItsOwnInverse() {
		String setting = "203.0.113.10 webstatus_db P@ss'word";
		String encoded = clsFn.encryptServerSetting(setting, true);
		assertNotEquals(setting, encoded);
		// Encoding twice gives the input back, so the same call decodes. With false, the string
		// passes through unchanged, and null stays null.
		assertEquals(setting, clsFn.encryptServerSetting(encoded, true));
		assertEquals(setting, clsFn.encryptServerSetting(setting, false));
		assertNull(clsFn.encryptServerSetting(null, true));
	}

	@Test
	public void alertMessageComesBackByItsId() throws Exception {
		// readAlertmsgs fills itemArrayMsg_eng, itemArrayMsg_reg and itemArrayMsgId by message id,
		// so get(n) is message n, as id 22 at index 22 shows.
		clsFn.readAlertmsgs(assets.open("UdaanFiles/Udaan_AlertsMessage.xml"));
		assertEquals("Do you want to terminate?", ClsDeclaration.itemArrayMsg_eng.get(2));
		assertEquals("Selection Exceed", ClsDeclaration.itemArrayMsg_eng.get(6));
		assertEquals("22", ClsDeclaration.itemArrayMsgId.get(22));
		// This message has no regional text, so that list holds null at its index.
		assertNull(ClsDeclaration.itemArrayMsg_reg.get(2));
	}
}
