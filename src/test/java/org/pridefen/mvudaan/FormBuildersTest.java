package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Looper;
import android.view.DragEvent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class FormBuildersTest {

	private Element row;

	/**
	 * The survey as SplashNew loads it, its language columns as RespondentDetails sets them, and a
	 * new respondent's row as Login leaves it.
	 */
	@Before
	public void respondent() throws Exception {
		CAPIStructure app = (CAPIStructure) RuntimeEnvironment.getApplication();
		AssetManager assets = app.getAssets();
		ClsFunction fn = new ClsFunction();
		ClsDeclaration.arrRouting = fn.readLibToArray(assets.open("UdaanFiles/Udaan_R.lib"), 128,
				ClsDeclaration.RoutingSheetColumn, false);
		ClsDeclaration.arrQre = fn.readLibToArray(assets.open("UdaanFiles/Udaan_Q.lib"), 1946,
				ClsDeclaration.QreSheetColumn, false);
		ClsDeclaration.arrQreBinary = ClsDeclaration.arrQre.clone();
		fn.SortArray(ClsDeclaration.arrQreBinary, 1);
		fn.SortRoutingFile(ClsDeclaration.arrRouting, 17);
		fn.readAlertmsgs(assets.open("UdaanFiles/Udaan_AlertsMessage.xml"));
		fn.readMaxDiffFile(assets.open("UdaanFiles/Udaan_MaxDiff.xml"));
		ClsDeclaration.standardLangCol = 36;
		ClsDeclaration.regcolumnnumber = 37;
		ClsDeclaration.ImageCapiPath = "UdaanFiles/Udaan_Images_capi/";
		ClsDeclaration.settingIni = new File(app.getFilesDir(), "Udaan_Setting.ini").getPath();
		ClsDeclaration.hsVOQuestion = new HashMap<String, String>();
		ClsDeclaration.sequenceStack = new Stack();
		ClsDeclaration.mRotateOn = false;

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		row = doc.createElement("Udaan");
		row.setAttribute("id", "Udaan_1");
		doc.appendChild(doc.createElement("NewDataSet")).appendChild(row);
		BufferedReader template = new BufferedReader(
				new InputStreamReader(assets.open("UdaanFiles/UdaanInterviewDetails.txt")));
		template.readLine();
		template.readLine();
		for (String line; (line = template.readLine()) != null;)
			row.appendChild(doc.createElement(line.split("\t")[1]));
		app.setDataSet(doc);
		app.setDataRow(row);
		app.setXMLFileName(new File(app.getFilesDir(), "Udaan_Data.xml").getPath());
		app.setRespID("1");
	}

	/** FormActivity opened on the page of question qname. */
	private FormActivity open(String qname) {
		ClsDeclaration.pgStartIndex = new ClsFunction().getRowFromRouting(qname, 10);
		return Robolectric.buildActivity(FormActivity.class).setup().get();
	}

	private void next(FormActivity form) {
		form.findViewById(R.id.btnNext).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The views of the given kind on the page, in layout order. */
	private static <T extends View> List<T> views(View root, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		if (kind.isInstance(root))
			found.add(kind.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), kind));
		return found;
	}

	private static <T extends View> T view(FormActivity form, Class<T> kind) {
		return views(form.findViewById(R.id.parentLayout), kind).get(0);
	}

	private String saved(String field) {
		return row.getElementsByTagName(field).item(0).getTextContent();
	}

	/** A drop of item on box, as the drag that a long press on item starts ends. */
	private static void drop(View item, View box) throws Exception {
		for (Method obtain : DragEvent.class.getMethods())
			if (obtain.getName().equals("obtain") && obtain.getParameterTypes().length == 12)
				for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP })
					box.dispatchDragEvent((DragEvent) obtain.invoke(null, action, 0f, 0f, 0f, 0f, 0, item, null,
							null, null, null, true));
	}

	@Test
	public void radioAndCheckBoxPagesSaveTheChosenCodes() {
		FormActivity form = open("Q1");
		view(form, GridView.class).getChildAt(1).performClick();
		next(form);
		view(form, GridView.class).getChildAt(0).performClick();
		next(form);
		assertEquals("02", saved("Q1"));
		assertEquals("01    ", saved("Q2"));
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
		assertEquals("4.0", saved("Q6_1"));
		assertEquals("2.0", saved("Q6_2"));
	}

	@Test
	public void smileyRatingSavesTheTappedScaleCode() {
		FormActivity form = open("Q7");
		((ViewGroup) form.findViewById(R.id.parentLayout).findViewWithTag("Scale1")).getChildAt(2).performClick();
		next(form);
		assertEquals("3", saved("Q7_1"));
	}

	@Test
	public void imageDragSavesTheBoxEachImageWasDroppedIn() throws Exception {
		FormActivity form = open("Q8");
		View page = form.findViewById(R.id.parentLayout);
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
		open("END");
		open("END");
		assertEquals("1", saved("Successful"));
		assertEquals("0", saved("LOI"));
		assertEquals(1, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(tags)
				.getElementsByTagName("Udaan").getLength());
	}
}
