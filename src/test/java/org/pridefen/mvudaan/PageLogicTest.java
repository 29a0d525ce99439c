/*
 * Tests the questionnaire logic classes, all of which read static ClsDeclaration state. The
 * helpers build that state: the current data row (gdoc and gdataRow), the questionnaire rows
 * (arrQre) and the routing rows (arrRouting). Each test sets what it needs and then calls a mask,
 * display order, routing condition, cell condition, quota condition or rotation method. Since the
 * helpers replace the whole arrays, values left by an earlier test do not leak in.
 */
package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class PageLogicTest {

	/** A data row holding the given field/value pairs. */
	private static void answers(String... fieldValues) throws Exception {
		// Builds NewDataSet/proj with one child per field. With no arguments the row is empty; an
		// odd argument count throws ArrayIndexOutOfBoundsException.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element row = doc.createElement("proj");
		doc.appendChild(doc.createElement("NewDataSet")).appendChild(row);
		for (int i = 0; i < fieldValues.length; i += 2) {
			row.appendChild(doc.createElement(fieldValues[i])).setTextContent(fieldValues[i + 1]);
		}
		ClsDeclaration.gdoc = doc;
		ClsDeclaration.gdataRow = row;
	}

	/** Questionnaire rows 0..2 of question 5: options 01, 02, 03 with the given mask rules. */
	private static void options(String... masks) {
		ClsDeclaration.arrQre = new String[3][46];
		for (int i = 0; i < 3; i++) {
			ClsDeclaration.arrQre[i] = new String[46];
			ClsDeclaration.arrQre[i][0] = "5";
			ClsDeclaration.arrQre[i][2] = "sideHeading";
			ClsDeclaration.arrQre[i][3] = "0" + (i + 1);
			// Column 29 holds the option's mask rule; masks needs at least three entries.
			ClsDeclaration.arrQre[i][29] = masks[i];
			ClsDeclaration.arrQre[i][36] = "Brand " + (i + 1);
		}
	}

	/** Routing rows: header, then one row per page id; inactive pages given. */
	private static void pages(int count, int... inactive) {
		// Row 0 stays all null as the header. Column 0 is the active flag ("1" or "0") and column
		// 17 holds the page id, equal to the row index. The inactive values must be row indices
		// from 1 to count.
		ClsDeclaration.arrRouting = new String[count + 1][41];
		for (int r = 1; r <= count; r++) {
			ClsDeclaration.arrRouting[r][0] = "1";
			ClsDeclaration.arrRouting[r][17] = "" + r;
		}
		for (int r : inactive) {
			ClsDeclaration.arrRouting[r][0] = "0";
		}
	}

	@Test
	public void aMaskHidesTheOptionsWhoseRuleHolds() throws Exception {
		answers("Q1", "01", "Q2", "0103", "Q3", "25");
		options("", "Q1=01", "Q1!=01");
		// With answers Q1=01, option 02's rule Q1=01 holds and is marked "1". Option 03's Q1!=01
		// fails and so does the empty rule, so both are marked "0". The result is also kept in
		// ClsMask.gMask.
		HashMap<String, String> mask = new ClsMask().onMask("2", 0, 3, 30);
		assertEquals("0", mask.get("01"));
		assertEquals("1", mask.get("02"));
		assertEquals("0", mask.get("03"));
		assertEquals(mask, ClsMask.gMask);

		// rules: codes cut at the code width, "!=", numbers, "&"; one rule per grid row
		mask = new ClsMultiGridMask().onMask("Q2=03;Q2=10;Q2!=03,04;Q3>=18&Q3<30;Q3<18;0".split(";"));
		assertEquals("1", mask.get("1"));
		assertEquals("0", mask.get("2"));
		assertEquals("0", mask.get("3"));
		assertEquals("1", mask.get("4"));
		assertEquals("0", mask.get("5"));
		assertEquals("0", mask.get("6"));
	}

	@Test
	public void aDisplayOrderRotatesAndIsKeptInTheDataRow() throws Exception {
		answers("Q1", "01");
		options("", "", "");
		File ini = File.createTempFile("setting", ".ini");
		try (FileWriter w = new FileWriter(ini)) {
			// Q5_Rotate in the setting ini acts as a rotation counter.
			w.write("Q5_Rotate=4\n");
		}
		ClsDeclaration.settingIni = ini.getPath();
		ClsDeclaration.arryQName = new ArrayList<String>();

		// With counter 4, hsDisplay maps st1, st2 and st3 to option indexes 1, 2 and 0. That is
		// the order 02,03,01, which is also written to the data row.
		new ClsDisplayOrder().DisplayOrder("12", "Q5", false, 0, 3, -1, -1);
		assertEquals(1, (int) ClsDisplayOrder.hsDisplay.get("st1"));
		assertEquals(2, (int) ClsDisplayOrder.hsDisplay.get("st2"));
		assertEquals(0, (int) ClsDisplayOrder.hsDisplay.get("st3"));
		assertEquals("02,03,01", ClsCondtion.fieldValue("Q5_Rotate"));
		assertTrue(ClsDeclaration.arryQName.contains("Q5_Rotate"));

		// shown again after the next interview ended: the kept order wins over the counter
		try (FileWriter w = new FileWriter(ini)) {
			w.write("Q5_Rotate=5\n");
		}
		// The counter now reads 5, but the data row already holds Q5_Rotate, so the first shown
		// option is still index 1.
		new ClsDisplayOrder().DisplayOrder("12", "Q5", false, 0, 3, -1, -1);
		assertEquals(1, (int) ClsDisplayOrder.hsDisplay.get("st1"));
	}

	@Test
	public void aRoutingConditionSendsTheRespondentToThePageItNames() throws Exception {
		// Six pages with page 4 inactive; pgEndIndex 1 is the page the no-branch case continues
		// after.
		pages(6, 4);
		ClsDeclaration.pgEndIndex = 1;
		answers("Q1", "02");
		// Rules are "condition:page" pairs separated by ";", with an optional bare page as the
		// default. Q1=02 picks page 3; Q1=07 matches nothing and falls to 6.
		assertEquals(3, new ClsCondtion().condition("Q1=01:5;Q1=02:3;6"));
		answers("Q1", "07");
		assertEquals(6, new ClsCondtion().condition("Q1=01:5;Q1=02:3;6"));
		// an inactive page passes on to the next active one; no branch taken goes on after the page
		assertEquals(5, new ClsCondtion().condition("4"));
		assertEquals(2, new ClsCondtion().condition("Q1=01:5"));
	}

	@Test
	public void aFailingCellRuleSetsItsMessage() throws Exception {
		answers();
		// msgs[0] is for a checked row left empty, msgs[1] for an unchecked row with a value, and
		// msgs[3] is added on a new line when set.
		String[] msgs = { "Enter the count", "Leave the count empty", "", "" };
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("Q5_R2_Checked", "1");
		ClsCellCondtion cell = new ClsCellCondtion();

		// condition returns true when the rule fails; a checked row with a count passes.
		assertFalse(cell.condition("Q5_R2_Checked", row, "3", msgs));
		assertTrue(cell.condition("Q5_R2_Checked", row, "", msgs));
		assertEquals("Enter the count", ClsDeclaration.selectionMsg);

		row.put("Q5_R2_Checked", "0");
		msgs[3] = "regional";
		assertTrue(cell.condition("Q5_R2_Checked", row, "3", msgs));
		assertEquals("Leave the count empty\nregional", ClsDeclaration.selectionMsg);
	}

	@Test
	public void aQuotaConditionMatchesOnlyARespondentInTheCell() throws Exception {
		// Both parts must hold: Q1 equal to 01 and Q3 at least 18.
		String query = "Q1='01' and Q3>=18";
		answers("Q1", "01", "Q3", "25");
		assertTrue(new ClsQuotaCondtion().quotaCondition(query));
		answers("Q1", "02", "Q3", "25");
		assertFalse(new ClsQuotaCondtion().quotaCondition(query));
		answers("Q1", "01", "Q3", "16");
		assertFalse(new ClsQuotaCondtion().quotaCondition(query));
	}

	@Test
	public void aRotationRunsOncePerOptionAndStepsBackOnPrevious() throws Exception {
		options("", "", "");
		ClsDeclaration.standardLangCol = 36;
		ClsDeclaration.regcolumnnumber = 37;
		pages(4);
		// Page 2 carries the rotation setting "3;5"; the traces below show the run that follows
		// from it.
		ClsDeclaration.arrRouting[2][26] = "3;5";
		ClsRotation rotation = new ClsRotation();

		// Entering page 2 turns rotation on at the first option, code 01 with text Brand 1 from
		// column 36.
		go(2, rotation);
		assertTrue(ClsDeclaration.mRotateOn);
		assertEquals("01", ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]);
		assertEquals("Brand 1", ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
		go(3, rotation);
		go(4, rotation);
		// Moving on from page 4 sends the flow back to page 2 with the next option, 02.
		assertEquals(2, ClsDeclaration.pgStartIndex);
		assertEquals("02", ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]);

		ClsDeclaration.mRotateCurPgPre = 2;
		ClsDeclaration.pgno = ClsDeclaration.pgStartIndex = 3;
		// Previous from page 3, coming from page 2, steps the run back to option 01.
		rotation.onRotateP();
		assertEquals("01", ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]);

		go(2, rotation);
		go(3, rotation);
		go(2, rotation);
		go(3, rotation);
		assertEquals(2, ClsDeclaration.mRotateIndex);
		go(4, rotation);
		// After the pass for the third option, moving on to page 4 ends the rotation.
		assertFalse(ClsDeclaration.mRotateOn);

		// back into the run from after it: its last pass
		ClsDeclaration.mRotateCurPgPre = 4;
		ClsDeclaration.pgno = ClsDeclaration.pgStartIndex = 3;
		rotation.onRotateP();
		assertEquals("03", ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]);
	}

	/** Next onto page pg (one row per page). */
	private static void go(int pg, ClsRotation rotation) {
		// Sets both page fields to the same page, as one routing row per page implies.
		ClsDeclaration.pgno = ClsDeclaration.pgStartIndex = pg;
		rotation.onRotateN();
	}
}
