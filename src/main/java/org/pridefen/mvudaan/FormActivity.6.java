/*
 * Derives hidden routing and quota fields from a survey respondent's answers and checks some
 * answers against others as the interviewer leaves a page. onNext picks one branch by the current
 * page number in ClsDeclaration.pgno. Each branch reads answer tags from the shared XML row
 * ClsDeclaration.gdataRow, builds name/value pairs in arrFieldsValues, stores them into that row
 * with saveExistingData, then writes the whole document gdoc to DTXMLFile. Validation branches
 * return true and set alertId and, for most checks, the message text produced by getalertMsg.
 * onSaveRecordField stores an audio file name the same way and hands the updated row and document
 * to the application object.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Survey page screen whose page-leave logic works on the process-wide state held in
 * ClsDeclaration, not on fields of its own, apart from the scratch arrays below.
 */
@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {

	/**
	 * Tag names of the answers on the current page, parallel to Values by index; the B8 branch
	 * pairs Fields[cell] with Values[cell].
	 */
	String[] Fields;
	/**
	 * Answers entered on the current page, in the same order as Fields; entries may be null, which
	 * the B8 branch treats as blank.
	 */
	String[] Values;
	/**
	 * Rows of {tag name, value} handed to saveExistingData; each branch allocates a fresh array
	 * sized to the tags it writes.
	 */
	String[][] arrFieldsValues;
	ClsFunction clsFn;

	/**
	 * Kind of alert raised by onNext: 1 for the SEC grid check, 2 for range and total checks;
	 * onNext sets it together with returning true.
	 */
	int alertId = 0;


	// QUESTION NAVIGATION CODE START HERE **********

	private boolean onNext(int index) {

		// Becomes true when a check on this page fails; the C1 branch returns true directly
		// instead.
		boolean flag = false;
		// Holds the chosen codes in the B8 branch, where it is reset to empty before the final
		// pick so keys gathered during the scan do not leak into the result.
		String executedStmt = "";

			// SEC page: converts the grid code returned by getUrbanNewSec into a section label and
			// quota group, stores all three, then flags grids above 2.
			if (ClsDeclaration.pgno == ClsUdaan.pgA3c) {

				arrFieldsValues = new String[3][2];
				arrFieldsValues[0][0] = "SECGrid";
				arrFieldsValues[1][0] = "NewSec_Desc";
				arrFieldsValues[2][0] = "QuotaNewSec";

				// A1 and quota 1 are only starting values; every path below overwrites all three.
				String secGrid = "", newSec = "A1", quotaNewSec = "1";

				// A blank first answer blanks all three stored fields, and the check below is then
				// skipped because SECGrid reads back empty.
				if (Values[0] != null && !Values[0].equals("")) {

					String recIdSec = ClsDeclaration.gdataRow
							.getElementsByTagName("itemcnt1").item(0)
							.getTextContent();

					String popType = ClsDeclaration.gdataRow
							.getElementsByTagName("A3a1").item(0)
							.getTextContent();

					// The lookup takes the record id from itemcnt1 and the population type from
					// A3a1 of the current row.
					secGrid = clsFn.getUrbanNewSec(recIdSec, popType);

					// Grids 01 to 12 map to a label and a quota group, e.g. "05" gives B2 with
					// quota 2 and "11" gives E2 with quota 5; any other code stores empty label
					// and quota.
					if (secGrid.equals("01")) {
						newSec = "A1";
						quotaNewSec = "1";
					} else if (secGrid.equals("02")) {
						newSec = "A2";
						quotaNewSec = "1";
					} else if (secGrid.equals("03")) {
						newSec = "A3";
						quotaNewSec = "1";
					} else if (secGrid.equals("04")) {
						newSec = "B1";
						quotaNewSec = "2";
					} else if (secGrid.equals("05")) {
						newSec = "B2";
						quotaNewSec = "2";
					} else if (secGrid.equals("06")) {
						newSec = "C1";
						quotaNewSec = "3";
					} else if (secGrid.equals("07")) {
						newSec = "C2";
						quotaNewSec = "3";
					} else if (secGrid.equals("08")) {
						newSec = "D1";
						quotaNewSec = "4";
					} else if (secGrid.equals("09")) {
						newSec = "D2";
						quotaNewSec = "4";
					} else if (secGrid.equals("10")) {
						newSec = "E1";
						quotaNewSec = "5";
					} else if (secGrid.equals("11")) {
						newSec = "E2";
						quotaNewSec = "5";
					} else if (secGrid.equals("12")) {
						newSec = "E3";
						quotaNewSec = "5";
					} else {
						newSec = "";
						quotaNewSec = "";
					}

				} else {
					secGrid = "";
					newSec = "";
					quotaNewSec = "";
				}

				arrFieldsValues[0][1] = secGrid;
				arrFieldsValues[1][1] = newSec;
				arrFieldsValues[2][1] = quotaNewSec;

				// Saving before the check matters: SECGrid is read back from the row just below,
				// so the check sees the value stored here.
				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

				String SEC_Grid = ClsDeclaration.gdataRow
						.getElementsByTagName("SECGrid").item(0)
						.getTextContent();

				// The empty test comes first so a blank grid is never parsed; e.g. "03" parses to
				// 3, sets alertId 1 and returns true, while "02" passes.
				if (!SEC_Grid.equals("") && (Integer.parseInt(SEC_Grid) > 2)) {
					flag = true;

					alertId = 1;
				}
			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgSecB) {

				// Customer-type page: scores answers A10, A11c_1, A11c_2, A12, A13 and A14a and
				// stores TypeOFCustomer as "1" plus a type digit, or "2".
				arrFieldsValues = new String[1][2];
				arrFieldsValues[0][0] = "TypeOFCustomer";

				// A centre code outside both lists below leaves these defaults, so TypeOFCustomer
				// becomes "2".
				boolean quotaTypeOfCustomer = false;
				String resultTypeOfCustomer = "";

				String mCenterCode = ClsDeclaration.gdataRow
						.getElementsByTagName("CenterCode").item(0)
						.getTextContent();

				String B_1 = ClsDeclaration.gdataRow
						.getElementsByTagName("A10").item(0).getTextContent();

				String B_2_1 = ClsDeclaration.gdataRow
						.getElementsByTagName("A11c_1").item(0).getTextContent();

				String B_2_2 = ClsDeclaration.gdataRow
						.getElementsByTagName("A11c_2").item(0).getTextContent();

				String B_3_1 = ClsDeclaration.gdataRow
						.getElementsByTagName("A12").item(0).getTextContent()
						.replace(" ", "");

				// A12 and A13 are multi-select answers split into one-character codes; only the
				// number of codes picked is scored below.
				HashMap<String, String> mB_3_1 = clsFn.splittingByCodewidth(
						B_3_1, 1);

				String B_3_2 = ClsDeclaration.gdataRow
						.getElementsByTagName("A13").item(0).getTextContent()
						.replace(" ", "");

				HashMap<String, String> mB_3_2 = clsFn.splittingByCodewidth(
						B_3_2, 1);

				String B_3_3 = ClsDeclaration.gdataRow
						.getElementsByTagName("A14a").item(0).getTextContent();

				String B22A = ClsDeclaration.gdataRow
						.getElementsByTagName("A8").item(0).getTextContent();

				String B22B = ClsDeclaration.gdataRow
						.getElementsByTagName("A9").item(0).getTextContent();

				// The non-short-circuit | and & evaluate every operand; each operand only compares
				// strings, so the outcome is the same as with || and &&.
				if (mCenterCode.trim().equals("01")
						| mCenterCode.trim().equals("02")
						| mCenterCode.trim().equals("03")
						| mCenterCode.trim().equals("04")
						| mCenterCode.trim().equals("05")
						| mCenterCode.trim().equals("07")) {

					// Scoring needs A8 to be 1 or 2 and A9 to be 2 or 3; a blank in either gives
					// "2".
					if (B22A.equals("") | B22B.equals("")) {
						quotaTypeOfCustomer = false;
					} else if ((B22A.trim().equals("1") | B22A.trim().equals(
							"2"))
							& (B22B.trim().equals("2") | B22B.trim()
									.equals("3"))) {

						// First centre group: five tests, each adding one point; more than two
						// points gives "13".
						int mTtlCondt = 0;

						if (B_1.trim().equals("1")) {
							mTtlCondt++;
						}
						if (B_2_1.trim().equals("3") | B_2_1.trim().equals("4")
								| B_2_2.trim().equals("4")) {
							mTtlCondt++;
						}
						// Example: A12 "1 2 3" becomes "123", three codes, so it scores; two codes
						// do not.
						if (mB_3_1.size() > 2) {
							mTtlCondt++;
						}
						if (mB_3_2.size() > 2) {
							mTtlCondt++;
						}
						if (B_3_3.trim().equals("1") | B_3_3.trim().equals("2")
								| B_3_3.trim().equals("3")) {
							mTtlCondt++;
						}
						// Fixed Customer

						if (mTtlCondt > 2) {
							// Example for this group: A10 "1", A11c_1 "4" and three A12 codes give
							// 3 points, so TypeOFCustomer is "13".
							quotaTypeOfCustomer = true;
							resultTypeOfCustomer = "3";
						} else {
							quotaTypeOfCustomer = false;
							resultTypeOfCustomer = "";
						}
						// Fluid Customer

					} else {
						quotaTypeOfCustomer = false;
						resultTypeOfCustomer = "";
					}
				} else if (mCenterCode.trim().equals("06")
						| mCenterCode.trim().equals("08")
						| mCenterCode.trim().equals("09")
						| mCenterCode.trim().equals("10")
						| mCenterCode.trim().equals("11")) {

					// Second centre group: four tests with no A14a test, a lower bar of two A13
					// codes, and more than one point needed.
					if (B22A.equals("") | B22B.equals("")) {
						quotaTypeOfCustomer = false;
					} else if ((B22A.trim().equals("1") | B22A.trim().equals(
							"2"))
							& (B22B.trim().equals("2") | B22B.trim()
									.equals("3"))) {

						// Example: A10 "1" and A11c_2 "4" alone give 2 points, which passes here
						// as "14" but would give "2" in the first group.
						int mTtlCondt = 0;

						if (B_1.trim().equals("1")) {
							mTtlCondt++;
						}
						if (B_2_1.trim().equals("3") | B_2_1.trim().equals("4")
								| B_2_2.trim().equals("4")) {
							mTtlCondt++;
						}
						if (mB_3_1.size() > 2) {
							mTtlCondt++;
						}
						if (mB_3_2.size() > 1) {
							mTtlCondt++;
						}

						// Fixed Customer

						if (mTtlCondt > 1) {
							quotaTypeOfCustomer = true;
							resultTypeOfCustomer = "4";
						} else {
							quotaTypeOfCustomer = false;
							resultTypeOfCustomer = "";
						}
						// Fluid Customer

					} else {
						quotaTypeOfCustomer = false;
						resultTypeOfCustomer = "";
					}
				}

				// The first digit records whether a quota type was found; the type digit is
				// appended only when one was.
				if (quotaTypeOfCustomer == true) {
					arrFieldsValues[0][1] = "1";
				} else {
					arrFieldsValues[0][1] = "2";
				}

				if (!resultTypeOfCustomer.equals("")) {
					arrFieldsValues[0][1] = arrFieldsValues[0][1]
							+ resultTypeOfCustomer;
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			} else if (ClsDeclaration.pgno == ClsUdaan.pgB3) {

				// B22Options page: stores either the fixed list of two-digit codes alone or the B3
				// code followed by that list.
				arrFieldsValues = new String[1][2];
				arrFieldsValues[0][0] = "B22Options";
				arrFieldsValues[0][1] = "00";

				// Priority According to Codes
				String mBottomCd = "0423253643";
				// Current Respondent Code
				String mCurrCode = ClsDeclaration.gdataRow
						.getElementsByTagName("B3").item(0).getTextContent()
						.replace(" ", "");

				// Both strings are split into two-character codes; the loops below read them by
				// keys "1", "2" and onward.
				HashMap<String, String> mBttmCdes = clsFn
						.splittingByCodewidth(mBottomCd, 2);
				HashMap<String, String> mTopCdes = clsFn.splittingByCodewidth(
						mCurrCode, 2);

				boolean fncCcTop = false;
				String mTopCd = "";

				// If the whole B3 value is one of the listed codes, containsValue is true on every
				// pass and the list is stored alone; otherwise the first comparison already
				// differs, e.g. B3 "07" stores "07" followed by the list.
				for (int mCuVr = 1; mCuVr <= mTopCdes.size(); mCuVr++) {
					for (int mBi = 1; mBi < mBttmCdes.size(); mBi++) {
						if (mBttmCdes.get("" + mBi).equals(
								mTopCdes.get("" + mCuVr))
								| mBttmCdes.containsValue(mCurrCode)) {
							// Do Nothing
						} else {
							fncCcTop = true;
							mTopCd = mCurrCode + mBottomCd;
							break;
						}
					}
				}

				// The list alone is also stored when the loops do not run at all.
				if (fncCcTop == true) {
					arrFieldsValues[0][1] = mTopCd;
				} else {
					arrFieldsValues[0][1] = mBottomCd;
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			} else if (ClsDeclaration.pgno == ClsUdaan.pgB4) {

				// B4 page: for each item, marks whether it was picked in B2 and whether it is the
				// single B4 answer.
				String mSelect_B2 = ClsDeclaration.gdataRow
						.getElementsByTagName("B2").item(0).getTextContent()
						.replace(" ", "");
				// Current Respondent Code

				HashMap<String, String> mRecfd_B2 = clsFn.splittingByCodewidth(
						mSelect_B2, 2);

				String mSelect_B4 = ClsDeclaration.gdataRow
						.getElementsByTagName("B4").item(0).getTextContent();
				// B4 questions Respondent Code

				int B4Max = Integer.parseInt(ClsDeclaration.ParentViewCollection
						.get(index).get("row"));

				// The row count comes from the "row" entry of the page's view data at index, so
				// one tag is written per listed item.
				arrFieldsValues = new String[B4Max][2];

				// Items are numbered 01 onward, with 60 written as 98, e.g. item 60 becomes tag
				// B4_98.
				for (int mCntr = 1; mCntr <= B4Max; mCntr++) {

					String mCnt = String.format("%02d", mCntr);
					if (mCnt.trim().equals("60")) {
						mCnt = "98";
					}
					arrFieldsValues[mCntr - 1][0] = "B4_" + mCnt;

					// Tick Value To marks in B4

					// Manually assigned in B4 whether respondent check True in
					// B2
					if (mRecfd_B2.containsValue(mCnt)) {
						// Example: B2 "01 05" and B4 "05" store B4_05 = "1", B4_01 = "2", and
						// B4_02 = "" because 02 was not picked in B2.
						if (mCnt.equals(mSelect_B4.trim())) {
							arrFieldsValues[mCntr - 1][1] = "1";
						} else {
							arrFieldsValues[mCntr - 1][1] = "2";
						}
					} else {
						// Default Did not Manually Choose in B2
						arrFieldsValues[mCntr - 1][1] = "";
					}
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			} else if (ClsDeclaration.pgno == ClsUdaan.pgB6) {

				// B6 page: sets three flags for whether codes 01, 02 and 03 appear in any B6 item,
				// and B10Opt from the B6 answers of the B3 item.
				final int _maxforxml = Integer
						.parseInt(ClsDeclaration.ParentViewCollection.get(index)
								.get("row"));

				// All four values are always written, as "1"/"0" flags or a code string, so the
				// page never leaves them stale.
				arrFieldsValues = new String[4][2];
				arrFieldsValues[0][0] = "CheckB12a";
				arrFieldsValues[1][0] = "CheckB13a";
				arrFieldsValues[2][0] = "CheckB14a";
				arrFieldsValues[3][0] = "B10Opt";

				// Check B6 for 01 if any
				String mTick1 = "";

				// Item numbers follow the B4 rule, 60 read as B6_98; each scan stops at the first
				// item holding the code.
				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);

					if (mSx.trim().equals("60")) {
						mSx = "98";
					}

					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("B6_" + mSx).item(0)
							.getTextContent().replace(" ", "");

					HashMap<String, String> mB6Q1 = clsFn
							.splittingByCodewidth(_b6q1, 2);

					// Codes are matched as whole two-character entries, so "0102" holds 01 and 02
					// but not 10.
					if (mB6Q1.containsValue("01")) {
						mTick1 = "1";
						break;
					}
				}

				if (!mTick1.equals("")) {
					arrFieldsValues[0][1] = mTick1;
				} else {
					arrFieldsValues[0][1] = "0";
				}

				// Check B6 for 02 if any
				String mTick2 = "";

				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);

					if (mSx.trim().equals("60")) {
						mSx = "98";
					}

					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("B6_" + mSx).item(0)
							.getTextContent().replace(" ", "");

					HashMap<String, String> mB6Q1 = clsFn
							.splittingByCodewidth(_b6q1, 2);

					if (mB6Q1.containsValue("02")) {
						mTick2 = "1";
						break;
					}
				}

				if (!mTick2.equals("")) {
					arrFieldsValues[1][1] = mTick2;
				} else {
					arrFieldsValues[1][1] = "0";
				}

				// Check B6 for 03 if any
				String mTick3 = "";

				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);

					if (mSx.trim().equals("60")) {
						mSx = "98";
					}

					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("B6_" + mSx).item(0)
							.getTextContent().replace(" ", "");

					HashMap<String, String> mB6Q1 = clsFn
							.splittingByCodewidth(_b6q1, 2);

					if (mB6Q1.containsValue("03")) {
						mTick3 = "1";
						break;
					}
				}

				if (!mTick3.equals("")) {
					arrFieldsValues[2][1] = mTick3;
				} else {
					arrFieldsValues[2][1] = "0";
				}

				// B3 picks which B6 item supplies B10Opt, e.g. B3 "04" reads B6_04.
				String mB3 = ClsDeclaration.gdataRow
						.getElementsByTagName("B3").item(0).getTextContent();

				String mF = ClsDeclaration.gdataRow
						.getElementsByTagName("B6_" + mB3.trim()).item(0)
						.getTextContent().replace(" ", "");

				HashMap<String, String> mB10Q2 = clsFn.splittingByCodewidth(mF,
						2);

				String mTic2 = "";

				// Order is fixed: both codes give "0203", one gives "02" or "03", neither gives
				// "00".
				if (mB10Q2.containsValue("02")) {
					mTic2 = mTic2 + "02";
				}

				if (mB10Q2.containsValue("03")) {
					mTic2 = mTic2 + "03";
				}

				if (!mTic2.equals("")) {
					arrFieldsValues[3][1] = mTic2;
				} else {
					arrFieldsValues[3][1] = "00";
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			} else if (ClsDeclaration.pgno == ClsUdaan.pgB8) {

				// B8 page: first checks every B8 count against the household size in A4a, then
				// stores B3 followed by the items with the highest counts.
				final int _B8Max = Integer
						.parseInt(ClsDeclaration.ParentViewCollection.get(index)
								.get("row"));

				// Item numbers follow the same 60-to-98 rule as the other grid pages.
				for (int mCntr = 1; mCntr <= _B8Max; mCntr++) {

					// Number of Household Members
					String mTotal_Household = ClsDeclaration.gdataRow
							.getElementsByTagName("A4a").item(0)
							.getTextContent();

					String mRespA14 = String.format("%02d", mCntr);

					if (mRespA14.trim().equals("60")) {
						mRespA14 = "98";
					}

					String mRespMinorA15 = ClsDeclaration.gdataRow
							.getElementsByTagName("B8_" + mRespA14 + "_1")
							.item(0).getTextContent();

					if (mRespMinorA15 == null) {
						mRespMinorA15 = "";
					}

					// Blank counts are skipped; a count above A4a sets alert 2 with message 19
					// filled with the household size and stops the scan.
					if (!mRespMinorA15.equals("")) {
						if (Integer.parseInt(mRespMinorA15) > Integer
								.parseInt(mTotal_Household)) {

							alertId = 2;
							ClsDeclaration.selectionMsg = getalertMsg(19, "" + mTotal_Household);
							flag = true;
							break;
						}
					}
				}

				// The ranking below runs and is saved only when no count failed the household
				// check.
				if (!flag) {

					String mB3 = ClsDeclaration.gdataRow
							.getElementsByTagName("B3").item(0).getTextContent();

					HashMap<String, String> mB10Q2 = new HashMap<String, String>();

					String _KeyCode = "";
					String _Val = "";
					String str = "";

					// Collects every answered item except the B3 item, keyed by its item number.
					for (int cell = 0; cell < Fields.length; cell++) {
						str = Fields[cell];

						// The key is the text between the first and last underscore, e.g.
						// "B8_05_1" gives "05".
						_KeyCode = str.substring(str.indexOf("_") + 1,
								str.lastIndexOf("_"));
						_Val = Values[cell];

						_Val = (_Val == null) ? "" : _Val;

						if (!_Val.equals("") && !_Val.equals("")) {

							// Compared as integers, so "05" and "5" count as the same item.
							if ((Integer.parseInt(mB3.trim()) != Integer
									.parseInt(_KeyCode.trim()))) {
								executedStmt = executedStmt + _KeyCode;
								mB10Q2.put(_KeyCode, _Val);
							}
						}
					}

					arrFieldsValues = new String[1][2];
					arrFieldsValues[0][0] = "B10Option_RandomCat";

					executedStmt = "";
					arrFieldsValues[0][1] = "0";

					// Picks one key holding the highest value and removes it so the second pick
					// below finds the next highest.
					if (!mB10Q2.isEmpty()) {
						// Values compare as strings, so "9" ranks above "10".
						String MaxValue = Collections.max(mB10Q2.values());

						List<String> TopQualifiedPositions_Query2 = new ArrayList<String>();
						// On a tie the first matching entry in HashMap iteration order wins, and
						// the break keeps only that one.
						for (Map.Entry<String, String> x : mB10Q2.entrySet()) {
							if (x.getValue().equals(MaxValue)) {
								TopQualifiedPositions_Query2.add(x.getKey());
								break;
							}
						}

						for (String x : TopQualifiedPositions_Query2) {
							executedStmt = x;
						}
						mB10Q2.remove(executedStmt);
					}

					// Example: B3 "03" with {01:"5", 02:"8", 04:"6"} picks 02, then 04, storing
					// "030204"; one entry gives B3 plus its key, none gives B3 alone.
					if (!mB10Q2.isEmpty()) {

						String MaxValue = Collections.max(mB10Q2.values());

						List<String> TopQualifiedPositions_Query = new ArrayList<String>();
						for (Map.Entry<String, String> x : mB10Q2.entrySet()) {
							if (x.getValue().equals(MaxValue)) {
								TopQualifiedPositions_Query.add(x.getKey());
								break;
							}
						}

						for (String x : TopQualifiedPositions_Query) {
							executedStmt = executedStmt + x;
						}
					}

					String mQuerxQMS = mB3 + executedStmt;

					arrFieldsValues[0][1] = mQuerxQMS;

					clsFn.saveExistingData(arrFieldsValues,
							ClsDeclaration.gdataRow);
					clsFn.writeDataToXML(ClsDeclaration.gdoc,
							ClsDeclaration.DTXMLFile);

				}
			}

			// For Section C

			else if (ClsDeclaration.pgno == ClsUdaan.pgC1) {

				// C1 page: the percentages stored in the row must add up to exactly 100.
				boolean flag1 = false;

				int _ttl_ = 0;

				for (int cell = 0; cell < Fields.length; cell++) {

					// C1_14_1 and C1_15_1 are left out of the total.
					if (Fields[cell].equals("C1_14_1")
							| Fields[cell].equals("C1_15_1")) {
						// Do Nothing
					} else {

						String QParcent = ClsDeclaration.gdataRow
								.getElementsByTagName(Fields[cell]).item(0)
								.getTextContent();

						QParcent = (QParcent != null) ? QParcent : "";

						if (QParcent.equals("")) {
							QParcent = "0";
						}

						// A blank percentage counts as 0; other values must parse as integers.
						int _xTX = Integer.parseInt(QParcent);

						_ttl_ = _ttl_ + _xTX;
					}
				}

				// Example: 60 + 30 + 5 = 95 sets alert 2 with message 16; nothing is saved on this
				// page either way.
				if (_ttl_ != 100) {

					flag1 = true;

					alertId = 2;
					ClsDeclaration.selectionMsg = getalertMsg(16, "");

				}

				if (flag1) {
					return true;
				}

			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgC4b) {

				// C4b page: tag1 is "1" when C4b has as many two-character codes as C2 and none is
				// 99, else "2".
				arrFieldsValues = new String[1][2];
				arrFieldsValues[0][0] = "tag1";

				// If C4b codes not equal to C2 list condition will failed

				boolean ancdtancestosave = true;

				String q1 = ClsDeclaration.gdataRow
						.getElementsByTagName("C2").item(0).getTextContent()
						.replace(" ", "");

				HashMap<String, String> mB10Q2 = clsFn.splittingByCodewidth(q1,
						2);

				String q2 = ClsDeclaration.gdataRow
						.getElementsByTagName("C4b").item(0).getTextContent()
						.replace(" ", "");

				HashMap<String, String> mB8Q6 = clsFn.splittingByCodewidth(q2,
						2);

				// Only the counts are compared, not the codes, e.g. C2 "0103" and C4b "0301" give
				// "1", while C4b "0199" gives "2".
				if ((mB10Q2.size() != mB8Q6.size()) | mB8Q6.containsValue("99")) {
					ancdtancestosave = false;
				}

				if (ancdtancestosave == false) {
					arrFieldsValues[0][1] = "2";
				} else {
					arrFieldsValues[0][1] = "1";
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgD1) {

				// D1 page: five flags for whether any D1 item holds exactly 01, 02, 03, 04 or 05.
				arrFieldsValues = new String[5][2];
				arrFieldsValues[0][0] = "D2aCond";
				arrFieldsValues[1][0] = "D2bCond";
				arrFieldsValues[2][0] = "D3aCond";
				arrFieldsValues[3][0] = "D3bCond";
				arrFieldsValues[4][0] = "D4Cond";

				final int _maxforxml = Integer
						.parseInt(ClsDeclaration.ParentViewCollection.get(index)
								.get("row"));

				String mTick1 = "";

				// Unlike the B pages, items here are neither renumbered from 60 nor stripped of
				// spaces, and the whole answer must equal the code.
				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);
					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("D1_" + mSx).item(0)
							.getTextContent();

					if (_b6q1.equals("01")) {
						mTick1 = "1";
						break;
					}

				}

				String mTick2 = "";

				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);
					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("D1_" + mSx).item(0)
							.getTextContent();

					if (_b6q1.equals("02")) {
						mTick2 = "1";
						break;
					}

				}

				String mTick3 = "";

				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);
					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("D1_" + mSx).item(0)
							.getTextContent();

					if (_b6q1.equals("03")) {
						mTick3 = "1";
						break;
					}

				}

				String mTick4 = "";

				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);
					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("D1_" + mSx).item(0)
							.getTextContent();

					if (_b6q1.equals("04")) {
						mTick4 = "1";
						break;
					}

				}

				String mTick5 = "";

				for (int mS = 1; mS <= _maxforxml; mS++) {

					String mSx = String.format("%02d", mS);
					String _b6q1 = ClsDeclaration.gdataRow
							.getElementsByTagName("D1_" + mSx).item(0)
							.getTextContent();

					if (_b6q1.equals("05")) {
						mTick5 = "1";
						break;
					}

				}

				// Each flag is "1" when its code was found and "0" otherwise, so all five are
				// always rewritten.
				if (!mTick1.equals("")) {
					arrFieldsValues[0][1] = "1";
				} else {
					arrFieldsValues[0][1] = "0";
				}

				if (!mTick2.equals("")) {
					arrFieldsValues[1][1] = "1";
				} else {
					arrFieldsValues[1][1] = "0";
				}

				if (!mTick3.equals("")) {
					arrFieldsValues[2][1] = "1";
				} else {
					arrFieldsValues[2][1] = "0";
				}

				if (!mTick4.equals("")) {
					arrFieldsValues[3][1] = "1";
				} else {
					arrFieldsValues[3][1] = "0";
				}

				if (!mTick5.equals("")) {
					arrFieldsValues[4][1] = "1";
				} else {
					arrFieldsValues[4][1] = "0";
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgE5a) {

				// E5a page: E5a may not exceed the household size A4a; both must parse as
				// integers.
				String _E5a = ClsDeclaration.gdataRow
						.getElementsByTagName("E5a").item(0).getTextContent();

				String _E5 = ClsDeclaration.gdataRow
						.getElementsByTagName("A4a").item(0).getTextContent();

				// Example: E5a 6 with A4a 4 sets alert 2 and message 22 filled with 4.
				if (Integer.parseInt(_E5a) > Integer.parseInt(_E5)) {

					alertId = 2;
					ClsDeclaration.selectionMsg = getalertMsg(22, "" + _E5);
					flag = true;

				}

			}
			else if (ClsDeclaration.pgno == ClsUdaan.pgE5b) {

				// E5b page: E5b_1_1 may not exceed E5a, checked the same way with message 21.
				String _E5a = ClsDeclaration.gdataRow
						.getElementsByTagName("E5a").item(0).getTextContent();

				String _E5b__1_1 = ClsDeclaration.gdataRow
						.getElementsByTagName("E5b_1_1").item(0)
						.getTextContent();

				if (Integer.parseInt(_E5b__1_1) > Integer.parseInt(_E5a)) {

					alertId = 2;
					ClsDeclaration.selectionMsg = getalertMsg(21, "" + _E5a);
					flag = true;

				}

			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgE11) {

				// E11 page: E11Len is "1" when E11 holds more than one single-character code, else
				// "0", including when E11 is blank.
				arrFieldsValues = new String[1][2];
				arrFieldsValues[0][0] = "E11Len";
				arrFieldsValues[0][1] = "0";

				String _E11 = ClsDeclaration.gdataRow
						.getElementsByTagName("E11").item(0).getTextContent();

				if (!_E11.equals("")) {
					String _Ctr = _E11.replace(" ", "");
					HashMap<String, String> _xxtcn = clsFn
							.splittingByCodewidth(_Ctr, 1);

					if (_xxtcn.size() > 1) {
						arrFieldsValues[0][1] = "1";
					} else {
						arrFieldsValues[0][1] = "0";
					}
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);

			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgE14a) {

				// E14a page: CheckE14aLen is "1" only when exactly 31 two-character codes were
				// picked.
				arrFieldsValues = new String[1][2];
				arrFieldsValues[0][0] = "CheckE14aLen";

				String E14a = ClsDeclaration.gdataRow
						.getElementsByTagName("E14a").item(0).getTextContent()
						.replace(" ", "");

				HashMap<String, String> mReplyE14a = clsFn.splittingByCodewidth(
						E14a, 2);

				if (mReplyE14a.size() == 31) {
					arrFieldsValues[0][1] = "1";
				} else {
					arrFieldsValues[0][1] = "0";
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);
			}

			else if (ClsDeclaration.pgno == ClsUdaan.pgE14b) {

				// E14b page: the flag is "1" when the codes picked in E14b and E14a together
				// number 31, e.g. 20 plus 11.
				arrFieldsValues = new String[1][2];
				arrFieldsValues[0][0] = "CheckE14bLen";

				String E14b = ClsDeclaration.gdataRow
						.getElementsByTagName("E14b").item(0).getTextContent()
						.replace(" ", "");

				HashMap<String, String> mReplyE14b = clsFn.splittingByCodewidth(
						E14b, 2);

				int mLenE14b = mReplyE14b.size();

				String E14a = ClsDeclaration.gdataRow
						.getElementsByTagName("E14a").item(0).getTextContent();

				E14a = E14a.replace(" ", "");

				HashMap<String, String> mReplyE14a = clsFn.splittingByCodewidth(
						E14a, 2);

				int mLenE14a = mReplyE14a.size();

				if ((mLenE14b + mLenE14a) == 31) {
					arrFieldsValues[0][1] = "1";
				} else {
					arrFieldsValues[0][1] = "0";
				}

				clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,
						ClsDeclaration.DTXMLFile);
			}

		// Pages with no branch, and branches that only save, return false.
		return flag;

	}

	public static String getalertMsg(int _index, String... txt) {

		String st = "";
		int totNoof = txt.length;

		// Get confirmationmsg value from the Items class
		if (ClsUdaan.mTempLangCodeSel.equals("01")) {
			// Language "01" shows the English text alone.
			st = ClsDeclaration.itemArrayMsg_eng.get(_index);
		} else {
			// Other languages show English, a line break, then the regional text when one exists
			// for this message.
			if (ClsDeclaration.itemArrayMsg_reg.get(_index) != null) {
				st = (String) ClsDeclaration.itemArrayMsg_eng.get(_index) + "\n"
						+ (String) ClsDeclaration.itemArrayMsg_reg.get(_index);
			} else {
				st = ClsDeclaration.itemArrayMsg_eng.get(_index);
			}
		}

		StringBuilder sb = new StringBuilder();

		// Replace the @1, @2, ... placeholders with the given arguments
		if (!txt[0].equals("")) {
			// Each pass replaces one placeholder with its argument, e.g. "Max @1" with "4" gives
			// "Max 4"; when the first argument is empty nothing is replaced.
			for (int slno = 1; slno <= totNoof; slno++) {
				sb.append(st.replace("@" + slno, txt[slno - 1]));
				st = sb.toString();
				sb = new StringBuilder();
			}
		}

		return st;

	}

	/**
	 * The superclass method is never called, so the back key never closes this screen.
	 */
	@Override
	public void onBackPressed() {
		// Steps back only while the Previous button is showing and the page stack holds at least
		// one page; otherwise the key press is ignored.
		if (ClsDeclaration.gbtnPrevious.getVisibility() == View.VISIBLE) {
			if (ClsDeclaration.sequenceStack.size() > 0) {
				onPreviousClick();
			}
		} 
	}

	/**
	 * Stores the file name of the recording for the question at _iRcdTagB under that question's
	 * record tag.
	 */
	private void onSaveRecordField(int _iRcdTagB) {

		arrFieldsValues = new String[1][2];

		// Save record file to XML
		String mDataSaved = ClsAudioRecording.arrRecord[_iRcdTagB][1];

		// Keeps only the part after the last "/", so a full path is stored as its file name.
		mDataSaved = mDataSaved.substring(mDataSaved.lastIndexOf("/") + 1);

		// While rotation is on, the tag gets the current rotation code as a suffix so each rotated
		// pass keeps its own recording.
		if (ClsDeclaration.mRotateOn) {
			arrFieldsValues[0][0] = ClsDeclaration.ParentViewCollection
					.get(_iRcdTagB).get("Qname")
					+ "_Record_" + ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
		} else {
			arrFieldsValues[0][0] = ClsDeclaration.ParentViewCollection
					.get(_iRcdTagB).get("Qname")
					+ "_Record";
		}

		arrFieldsValues[0][1] = mDataSaved;

		// The row is updated and written first, then the same row and document objects are passed
		// to the application object.
		clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);

		((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow);
		((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);

	}

}
