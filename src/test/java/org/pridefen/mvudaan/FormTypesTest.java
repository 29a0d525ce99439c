/*
 * Robolectric tests that drive FormActivity and the TomSpont custom page through whole pages. They
 * check both the saved answers and the alerts a refused Next shows. Before each test,
 * Survey.respondent supplies the data row and hsarrGridFieldName tells the Q20 grid which fields
 * its Goto page holds. Helpers read the page on screen from the routing sheet at pgStartIndex,
 * write earlier answers straight into the row, and check that a refused Next shows a given message
 * and stays on the same page. Later tests cover masking, rotation, exclusive codes and range and
 * grid limits.
 */
package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.pridefen.mvudaan.Survey.drop;
import static org.pridefen.mvudaan.Survey.next;
import static org.pridefen.mvudaan.Survey.open;
import static org.pridefen.mvudaan.Survey.view;
import static org.pridefen.mvudaan.Survey.views;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridefen.host.MediaStoreStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.w3c.dom.Element;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The pages of form types 12, 13, 14, 21, 26 and 27, and the rules the form types rest on. */
@RunWith(RobolectricTestRunner.class)
public class FormTypesTest {

	private static final String SELECT = "Please select/enter proper option to proceed";

	private Element row;

	@Before
	public void respondent() throws Exception {
		row = Survey.respondent();
		// as SplashNew finds them: the fields of the pages a grid's Goto opens
		ClsDeclaration.hsarrGridFieldName = new HashMap<String, ArrayList<String>>();
		// Maps grid Q20 to the fields of the page its Goto opens, here only Q21. The multi-type
		// grid test relies on this entry.
		ClsDeclaration.hsarrGridFieldName.put("Q20", new ArrayList<String>(Arrays.asList("Q21")));
	}

	private String saved(String field) {
		return Survey.saved(row, field);
	}

	private void answer(String field, String value) {
		// Writes straight into the row as if an earlier page had been answered. Masking and the
		// number of grid rows are read from these values.
		row.getElementsByTagName(field).item(0).setTextContent(value);
	}

	/** The question of the page on screen. */
	private static String page() {
		// Column 10 of the routing row at pgStartIndex holds the question name, so this names the
		// page now shown.
		return ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][10];
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Next on the form refused with the given message. */
	private static void refused(FormActivity form, String message) {
		String on = page();
		// Resetting first makes message() read the dialog raised by this Next, not one left from
		// an earlier step.
		ShadowAlertDialog.reset();
		next(form);
		assertEquals(message, message());
		// Staying on the same question is what proves Next was refused.
		assertEquals(on, page());
	}

	private static boolean shows(FormActivity form, String text) {
		for (TextView v : views(form.findViewById(R.id.parentLayout), TextView.class))
			if (v.getText().toString().equals(text))
				return true;
		return false;
	}

	private static void previous(FormActivity form) {
		form.findViewById(R.id.btnPrevious).performClick();
	}

	/** The custom page the form started in its place. */
	private static TomSpont custom(Activity form) {
		// The custom page opens as a separate activity, so it is built from the intent the form
		// started.
		return Robolectric.buildActivity(TomSpont.class, shadowOf(form).getNextStartedActivity()).setup().get();
	}

	private static void choose(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// Idling runs the spinner's selection listener before the test's next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void textBoxGridLabelsHeadTheBrandCountBox() {
		FormActivity form = open("Q15");
		assertTrue(shows(form, "The next questions are about the tea brands you bought in the last month."));
		view(form, EditText.class).setText("2");
		next(form);
		assertEquals("sec1", page());
		previous(form);
		// Going back refills the box from the row, which holds the count under Q16_1 and has no
		// Q15 element at all.
		assertEquals("2", view(form, EditText.class).getText().toString());
		assertEquals("2", saved("Q16_1"));
		assertEquals(0, row.getElementsByTagName("Q15").getLength());
	}

	/** A section mid-survey stamps its start; only the last page (also a section) ends the interview. */
	@Test
	public void sectionStampsItsStartAndGoesOn() {
		FormActivity form = open("sec1");
		assertTrue(shows(form, "Section B: the tea brands you know"));
		next(form);
		// A section page saves a start stamp under its name plus _Start. Successful stays empty
		// because only the last page closes the interview.
		assertNotEquals("", saved("sec1_Start"));
		assertEquals("", saved("Successful"));
		assertEquals("Q18", page());
	}

	@Test
	public void customPageSavesTheBrandsNamedAndReturnsToTheForm() {
		TomSpont tom = custom(open("Q18"));
		choose(tom, R.id.spinMQ2aTOM, 2);
		choose(tom, R.id.spinMQ2aSpont1, 4);
		tom.findViewById(R.id.btnNextMQ2a).performClick();
		// Position 4 of the first spontaneous spinner is saved as 96 and needs its other-specify
		// text, so this first Next is refused.
		assertEquals(SELECT, message());
		((EditText) tom.findViewById(R.id.editMQ2aSpont1Oth)).setText("Tetley");
		tom.findViewById(R.id.btnNextMQ2a).performClick();
		assertEquals("02", saved("Q18Tom"));
		assertEquals("96", saved("Q18Spont1"));
		// Q18 joins the top-of-mind and spontaneous codes in order: 02 and 96 give 0296.
		assertEquals("0296", saved("Q18"));
		assertEquals("Tetley", saved("Q18_others1"));

		FormActivity form = Robolectric.buildActivity(FormActivity.class, shadowOf(tom).getNextStartedActivity())
				.setup().get();
		assertEquals("Q19", page());
		previous(form);
		// Previous from Q19 reopens the custom page, which restores the spinner position and the
		// text from the saved row.
		tom = custom(form);
		assertEquals(2, ((Spinner) tom.findViewById(R.id.spinMQ2aTOM)).getSelectedItemPosition());
		assertEquals("Tetley", ((EditText) tom.findViewById(R.id.editMQ2aSpont1Oth)).getText().toString());
	}

	@Test
	public void considerationDragSavesTheBoxOfEachBrand() throws Exception {
		// Earlier answers that decide what the Q19 page shows.
		answer("Q18", "0203");
		answer("Q16_1", "1");
		FormActivity form = open("Q19");
		View page = form.findViewById(R.id.parentLayout);
		drop(page.findViewWithTag("BR1"), page.findViewWithTag("Box1"));
		drop(page.findViewWithTag("BR2"), page.findViewWithTag("Box2"));
		// Two brands can share a box, and each brand's field gets its own box number.
		drop(page.findViewWithTag("BR3"), page.findViewWithTag("Box1"));
		next(form);
		assertEquals("1", saved("Q19_1"));
		assertEquals("2", saved("Q19_2"));
		assertEquals("1", saved("Q19_3"));
		previous(form);
		page = form.findViewById(R.id.parentLayout);
		// Going back puts each brand image back inside the box it was saved in.
		assertEquals(page.findViewWithTag("Box2"), page.findViewWithTag("BR2").getParent());
	}

	/** Each cell of a ticked row is saved; the row's Goto opens its own page, then the grid is done. */
	@Test
	public void multiTypeGridSavesEachCellAndTheRowsOwnPage() {
		answer("Q16_1", "1");
		FormActivity form = open("Q20");
		View grid = form.findViewById(R.id.parentLayout);
		// A count of 1 in Q16_1 gives the grid its one row, labelled First brand.
		assertTrue(shows(form, "First brand"));
		((CheckBox) grid.findViewWithTag("R1")).setChecked(true);
		((Spinner) grid.findViewWithTag("Q20B_R1_1")).setSelection(2);
		((EditText) grid.findViewWithTag("Q20C_R1_1")).setText("4");
		View date = grid.findViewWithTag("Q20D_R1_1"), time = grid.findViewWithTag("Q20E_R1_1");
		((CheckBox) date.findViewById(R.id.chkselect)).setChecked(true);
		((DatePicker) date.findViewById(R.id.datePicker1)).updateDate(2024, 2, 5);
		((CheckBox) time.findViewById(R.id.chkselect)).setChecked(true);
		((TimePicker) time.findViewById(R.id.timepicker)).setHour(9);
		((TimePicker) time.findViewById(R.id.timepicker)).setMinute(5);
		view(form, ImageButton.class).performClick();
		// Advancing the main looper by 800 ms lets the Goto button's work open Q21.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals("Q21", page());
		view(form, GridView.class).getChildAt(0).performClick();
		next(form);
		assertEquals("Q22", page());
		assertEquals("1", saved("Q20_R1_Checked"));
		assertEquals("02", saved("Q20B_1"));
		assertEquals("4", saved("Q20C_1"));
		// Unlike the date picker page, the grid saves its date without zero padding, and month
		// index 2 again becomes 3.
		assertEquals("5-3-2024", saved("Q20D_1"));
		assertEquals("1", saved("Q20D_Checked_1"));
		assertEquals("09:05", saved("Q20E_1"));
		assertEquals("01", saved("Q21_1"));
		// Q20_Completed is 1 once the ticked row's Goto page has been answered.
		assertEquals("1", saved("Q20_Completed"));

		// Reopening the grid restores the ticked row and the spinner choice from the row.
		grid = open("Q20").findViewById(R.id.parentLayout);
		assertTrue(((CheckBox) grid.findViewWithTag("R1")).isChecked());
		assertEquals(2, ((Spinner) grid.findViewWithTag("Q20B_R1_1")).getSelectedItemPosition());
	}

	/** The camera is the host's: it writes the photo where the intent says. */
	@Test
	public void photoCaptureSavesThePhotoTaken() throws Exception {
		ClsDeclaration.gcentreName = "Delhi";
		// The photo directory and centre name must be set before the page opens.
		ClsDeclaration.PhotoDirectory = RuntimeEnvironment.getApplication().getFilesDir() + "/Photos/";
		MediaStoreStandIn.register();
		FormActivity form = open("Q22");
		refused(form, "Please Capture Photo To Proceed");
		view(form, ImageButton.class).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test plays the camera: it writes a small JPEG to the path given in EXTRA_OUTPUT,
		// then sends RESULT_OK back.
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		next(form);
		assertEquals("END", page());
		assertEquals("1", saved("Q22_Capture"));
		// Q22 stores only the photo's file name, and Q22_Capture records that a photo was taken.
		assertEquals(new File(photo.getPath()).getName(), saved("Q22"));
		// Reopening the page tags the image view as holding a captured photo, from the saved
		// answer.
		assertEquals("1", open("Q22").findViewById(R.id.parentLayout).findViewWithTag("imgDisplay")
				.getTag(R.string.tagisPhotCapture));
	}

	/** Masking: a brand whose rule holds on earlier answers is neither shown nor asked for. */
	@Test
	public void aMaskedOptionIsNeitherShownNorAskedFor() throws Exception {
		answer("Q16_1", "1");
		answer("Q18", "0102");
		FormActivity form = open("Q19");
		View page = form.findViewById(R.id.parentLayout);
		// With Q18 set to 0102, the mask rule on brand 3 holds. BR3 is never built, Q19_3 stays
		// empty, and Next asks only for the brands shown.
		assertNull(page.findViewWithTag("BR3"));
		drop(page.findViewWithTag("BR1"), page.findViewWithTag("Box1"));
		drop(page.findViewWithTag("BR2"), page.findViewWithTag("Box2"));
		next(form);
		assertEquals("Q20", page());
		assertEquals("", saved("Q19_3"));

		answer("Q18", "0103");
		// With Q18 set to 0103, brand 3 is no longer hidden, and a fresh page with nothing placed
		// is refused.
		refused(open("Q19"), SELECT);
	}

	/** Display order: rotation starts at the counter; answers still go to each option's own field. */
	@Test
	public void aRotatedOrderStartsAtTheCounter() throws Exception {
		try (FileWriter ini = new FileWriter(ClsDeclaration.settingIni)) {
			// A counter of 1 makes the order start at the second option, so 2,3,1 is saved under
			// Q19_Rotate.
			ini.write("Q19_Rotate=1\n");
		}
		answer("Q16_1", "1");
		FormActivity form = open("Q19");
		View page = form.findViewById(R.id.parentLayout);
		assertEquals("2,3,1", saved("Q19_Rotate"));
		// BR tags follow screen position, not option code. In the order 2,3,1, BR1 is option 2 and
		// BR3 is option 1, so Box1 goes to Q19_2 and Box2 to Q19_1.
		drop(page.findViewWithTag("BR1"), page.findViewWithTag("Box1"));
		drop(page.findViewWithTag("BR3"), page.findViewWithTag("Box2"));
		next(form);
		assertEquals("1", saved("Q19_2"));
		assertEquals("", saved("Q19_3"));
		assertEquals("2", saved("Q19_1"));
	}

	/** Exclusive codes: "None" asks to clear the other choices and is then the only one. */
	@Test
	public void anExclusiveCodeClearsTheOtherChoices() {
		FormActivity form = open("Q2");
		GridView list = view(form, GridView.class);
		list.getChildAt(0).performClick();
		// Child 3 is the exclusive None option. Tapping it while another option is ticked raises
		// the confirmation.
		list.getChildAt(3).performClick();
		assertEquals("This will clear all your selection. Do you want to continue?", message());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		next(form);
		// Yes clears option 1 and leaves only None, in the fourth slot: six spaces, then 04.
		assertEquals("      04", saved("Q2"));
	}

	/** Exclusive codes: No to clearing the other choices leaves the answer as it was before the tap. */
	@Test
	public void noToAnExclusiveCodeKeepsTheOtherChoices() {
		FormActivity form = open("Q2");
		GridView list = view(form, GridView.class);
		// Here the tap goes to the check box inside the child, not to the child itself.
		list.getChildAt(0).findViewById(R.id.chkselect).performClick();
		CheckBox none = (CheckBox) list.getChildAt(3).findViewById(R.id.chkselect);
		none.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// No unticks None again and keeps option 1, so the answer saves as it was before the tap.
		assertTrue(!none.isChecked());
		next(form);
		assertEquals("01      ", saved("Q2"));
	}

	/** Text box: compulsory, no zero, one digit; a count of 4 to 9 asks to end the interview. */
	@Test
	public void aCountIsCheckedForItsRangeBeforeItIsTaken() {
		FormActivity form = open("Q15");
		EditText count = view(form, EditText.class);
		// An empty box is refused, and so is 0.
		refused(form, SELECT);
		count.setText("0");
		refused(form, SELECT);
		count.setText("12");
		// The box takes one digit, so typing 12 leaves only 1.
		assertEquals("1", count.getText().toString());
		count.setText("5");
		// 5 lies in the 4 to 9 range, so Next asks whether to terminate and stays on Q15.
		refused(form, "Do you want to terminate?");
	}

	/** Grid limits: one tick in each row of the tick grid; a multi-type grid row ticked is filled and detailed. */
	@Test
	public void gridsAskForEachRowWithinTheirLimits() {
		FormActivity form = open("Q5");
		View page = form.findViewById(R.id.parentLayout);
		page.findViewWithTag("1:1").performClick();
		// Ticking 1:3 after 1:1 moves row 1's tick to column 3, which is what gets saved. Row 2
		// has no tick yet, so Next is refused.
		page.findViewWithTag("1:3").performClick();
		refused(form, SELECT);
		page.findViewWithTag("2:2").performClick();
		next(form);
		assertEquals("3", saved("Q5_1"));

		answer("Q16_1", "2");
		form = open("Q20");
		page = form.findViewById(R.id.parentLayout);
		refused(form, "Atleast one row must be answered");
		((CheckBox) page.findViewWithTag("R2")).setChecked(true);
		// Row 2 ticked without its pack count gives a message naming that row and the missing
		// cell.
		refused(form, "Check data for srl no.2\nEnter the packs bought");
		((EditText) page.findViewWithTag("Q20C_R2_1")).setText("4");
		// Even with the count entered, Next is refused until the rest of the details are filled
		// through the Goto button.
		refused(form, "All rows must be answered.Incomplete data found for Row no.1."
				+ "Please click on Goto button to fill remaining details");
	}
}
