/*
 * Robolectric tests that open FormActivity on a named page through Survey.open, act on that page's
 * widgets, press Next, and read the answer saved in the respondent's data row. Survey.respondent
 * runs before each test and supplies the row the answers are read from. Each test covers one page
 * type: radio and check box lists, images, tick grid, star and smiley ratings, drag onto boxes,
 * priority order, number, time and date pickers, drop-down, max-diff, and the final page.
 */
package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.pridefen.mvudaan.Survey.drop;
import static org.pridefen.mvudaan.Survey.next;
import static org.pridefen.mvudaan.Survey.open;
import static org.pridefen.mvudaan.Survey.view;
import static org.pridefen.mvudaan.Survey.views;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class FormBuildersTest {

	private Element row;

	@Before
	public void respondent() throws Exception {
		row = Survey.respondent();
	}

	private String saved(String field) {
		return Survey.saved(row, field);
	}

	@Test
	public void radioAndCheckBoxPagesSaveTheChosenCodes() {
		FormActivity form = open("Q1");
		// Child 1 is the second option, saved as code 02.
		view(form, GridView.class).getChildAt(1).performClick();
		next(form);
		view(form, GridView.class).getChildAt(0).performClick();
		next(form);
		assertEquals("02", saved("Q1"));
		// A check box answer keeps one two-character slot per option. Ticking only the first
		// option fills slot 1 with 01 and leaves the other three slots as spaces.
		assertEquals("01      ", saved("Q2"));
	}

	@Test
	public void imageControlSavesTheTappedImagesCode() {
		FormActivity form = open("Q4");
		view(form, GridView.class).getChildAt(2).performClick();
		next(form);
		assertEquals("03", saved("Q4"));
	}

	@Test
	public void tickGridSavesEachRowsTickedColumn() {
		FormActivity form = open("Q5");
		// Tags are row:column, so 1:2 ticks column 2 in row 1. Each row's column number is saved
		// in its own field, Q5_1 and Q5_2.
		form.findViewById(R.id.parentLayout).findViewWithTag("1:2").performClick();
		form.findViewById(R.id.parentLayout).findViewWithTag("2:1").performClick();
		next(form);
		assertEquals("2", saved("Q5_1"));
		assertEquals("1", saved("Q5_2"));
	}

	@Test
	public void starRatingSavesTheStarsOfEachImage() {
		FormActivity form = open("Q6");
		List<RatingBar> bars = views(form.findViewById(R.id.parentLayout), RatingBar.class);
		bars.get(0).setRating(4);
		bars.get(1).setRating(2);
		next(form);
		// The rating is saved as float text, so four stars read 4.0.
		assertEquals("4.0", saved("Q6_1"));
		assertEquals("2.0", saved("Q6_2"));
	}

	@Test
	public void smileyRatingSavesTheTappedScaleCode() {
		// Child 2 of the Scale1 group is saved as 3, one more than its index.
		FormActivity form = open("Q7");
		((ViewGroup) form.findViewById(R.id.parentLayout).findViewWithTag("Scale1")).getChildAt(2).performClick();
		next(form);
		assertEquals("3", saved("Q7_1"));
	}

	@Test
	public void imageDragSavesTheBoxEachImageWasDroppedIn() throws Exception {
		FormActivity form = open("Q8");
		View page = form.findViewById(R.id.parentLayout);
		// drop moves brand image BRn onto box Boxm, and field Q8_n gets m.
		drop(page.findViewWithTag("BR1"), page.findViewWithTag("Box1"));
		drop(page.findViewWithTag("BR2"), page.findViewWithTag("Box2"));
		next(form);
		assertEquals("1", saved("Q8_1"));
		assertEquals("2", saved("Q8_2"));
	}

	@Test
	public void prioritySavesTheCodesInTheOrderTapped() {
		FormActivity form = open("Q9");
		GridView list = view(form, GridView.class);
		list.getChildAt(2).performClick();
		// Idling the main looper lets work posted by the first tap finish before the second tap.
		// The tap order is kept: option 3 then option 1 saves 0301.
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(1).performClick();
		next(form);
		assertEquals("0301", saved("Q9"));
	}

	@Test
	public void pickersSaveTheNumberTimeAndDateSet() {
		FormActivity form = open("Q10");
		view(form, NumberPicker.class).setValue(3);
		next(form);
		TimePicker time = view(form, TimePicker.class);
		time.setHour(9);
		time.setMinute(5);
		next(form);
		// DatePicker months count from 0, so the month index 2 set here is saved as 03. The day
		// comes first, and both are two digits.
		view(form, DatePicker.class).updateDate(2024, 2, 5);
		next(form);
		assertEquals("3", saved("Q10_1"));
		assertEquals("09:05", saved("Q11_1"));
		assertEquals("05-03-2024", saved("Q12_1"));
	}

	@Test
	public void dropDownSavesTheChosenItemsCode() {
		FormActivity form = open("Q13");
		view(form, Spinner.class).setSelection(2);
		next(form);
		assertEquals("02", saved("Q13_1"));
	}

	/** Max-diff: Next onto the page stores the version's sets; each pass shows the next set. */
	@Test
	public void maxDiffSavesMostAndLeastOfEachSetShown() {
		FormActivity form = open("Q13");
		view(form, Spinner.class).setSelection(1);
		next(form);
		View page = form.findViewById(R.id.parentLayout);
		// Column 1 marks most and column 2 least. The saved field is named by the option shown in
		// that row and the pass number, so row 1 is option 1 in the first set and option 2 in the
		// second.
		page.findViewWithTag("1:1").performClick();
		page.findViewWithTag("3:2").performClick();
		next(form);
		page.findViewWithTag("1:1").performClick();
		page.findViewWithTag("2:2").performClick();
		next(form);
		assertEquals("020301", saved("Q14_MDSet_02"));
		assertEquals("1", saved("Q14_1_01"));
		assertEquals("", saved("Q14_2_01"));
		assertEquals("2", saved("Q14_3_01"));
		assertEquals("1", saved("Q14_2_02"));
		assertEquals("2", saved("Q14_3_02"));
	}

	/** The final page closes the interview: its length is saved, the respondent's tag group is renewed. */
	@Test
	public void finalPageSavesTheLengthAndOneTagGroup() throws Exception {
		File tags = new File(ClsDeclaration.QCTagDtlsPath);
		tags.getParentFile().mkdirs();
		// Opening END twice still leaves one Udaan element in the tag file, so the group is
		// replaced, not appended.
		open("END");
		open("END");
		assertEquals("1", saved("Successful"));
		assertEquals("0", saved("LOI"));
		assertEquals(1, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(tags)
				.getElementsByTagName("Udaan").getLength());
	}
}
