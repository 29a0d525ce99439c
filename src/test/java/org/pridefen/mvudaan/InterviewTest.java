/*
 * Drives the real activities under Robolectric from the splash screen through Login, the
 * respondent details and the form pages, then checks the XML data file, the settings INI and the
 * QC files they leave. The static helpers chain together: home opens Login, start fills it and the
 * details, answer fills each question by its routing type, and next clicks Next and follows any
 * activity it started. Which question is on screen is read from static ClsDeclaration fields, not
 * from the views. Every test depends on setup registering the device through SplashNewTest and on
 * teardown stopping its servers.
 */
package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.pridefen.mvudaan.SplashNewTest.message;
import static org.pridefen.mvudaan.Survey.drop;
import static org.pridefen.mvudaan.Survey.view;
import static org.pridefen.mvudaan.Survey.views;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridefen.host.MediaStoreStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.w3c.dom.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.xml.parsers.DocumentBuilderFactory;

import de.sciss.jump3r.lowlevel.LameEncoder;

/** An interview from the home screen's Start to Thanks, on a device SplashNewTest registers. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class InterviewTest {

	/**
	 * A SplashNewTest instance borrowed for its temp folder, servers and registration steps; it is
	 * not run as a test here.
	 */
	SplashNewTest device = new SplashNewTest();
	/**
	 * The app's LocationManager; setup enables GPS on its shadow, and the full-interview test adds
	 * a fix.
	 */
	LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);

	@Before
	public void registeredDevice() throws Exception {
		// JUnit rules on a field of another object are not applied, so the borrowed temp folder is
		// created here and deleted in teardown by hand.
		device.tmp.create();
		device.freshDeviceAndServers();
		device.register();
		// Set after registration, so the path uses the project directory as registration left it.
		ClsDeclaration.QCTagDtlsPath = ClsDeclaration.projectDirectory + "/Udaan_TagDetails_2018.xml";
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		MediaStoreStandIn.register();
	}

	@After
	public void stopServers() {
		device.stopServers();
		device.tmp.delete();
		// isInEditMode is static and outlives the activities, so it is reset here to keep a
		// reopened respondent's edit mode out of the next test.
		ClsDeclaration.isInEditMode = false;
	}

	static void idle() {
		// Runs main-looper tasks due within 800 ms, so delayed posts and dialogs raised by a click
		// have settled before the test goes on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
	}

	static void yes() {
		// Confirms whichever alert dialog appeared last, then lets its follow-up work run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The screen the activity started. */
	static Activity follow(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// followed only once; the activity is rebuilt from the intent's class name and taken
		// through setup.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** Start on the home screen, its OK answered: Login. */
	static Login home() throws Exception {
		// setup takes the activity through create, start and resume; the idle lets the splash's
		// startup work finish before Start is clicked.
		SplashNew home = Robolectric.buildActivity(SplashNew.class).setup().get();
		idle();
		home.findViewById(R.id.imgStart).performClick();
		// Start raises a confirmation, and Login opens only after OK.
		yes();
		return (Login) follow(home);
	}

	/** Login's next serial, a new respondent: the form on the first page. */
	static FormActivity start() throws Exception {
		Login login = home();
		// The team lead's and interviewer's names and codes go into the four fields, paired by
		// index with the values below.
		int[] fields = { R.id.editTLName, R.id.editTLCode, R.id.editIntName, R.id.editIntCode };
		String[] typed = { "Asha", "12345", "Ravi", "54321" };
		for (int i = 0; i < 4; i++)
			((EditText) login.findViewById(fields[i])).setText(typed[i]);
		login.findViewById(R.id.btnNext1).performClick();
		return details(follow(login));
	}

	/** RespondentDetails filled in (a reopened respondent's already are), then Next. */
	static FormActivity details(Activity details) throws Exception {
		View fields = details.findViewById(R.id.linRespDetails);
		// Only the name is checked: if it already holds text, the gender, age and language loaded
		// for the respondent are left as they are.
		if (((EditText) fields.findViewWithTag("txtRespName")).getText().length() == 0) {
			((EditText) fields.findViewWithTag("txtRespName")).setText("Meena Das");
			((Spinner) fields.findViewWithTag("spnGender")).setSelection(2);
			((EditText) fields.findViewWithTag("txtRespAge")).setText("34");
			((Spinner) fields.findViewWithTag("spnLanguage")).setSelection(2);
		}
		details.findViewById(R.id.btnRespNext).performClick();
		return (FormActivity) follow(details);
	}

	static String page() {
		// Column 10 of the routing row at the current page start holds the page's question name,
		// such as Q1.
		return ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][10];
	}

	/** The respondent's field in the day's data file. */
	static String saved(String field) throws Exception {
		// Returns the text of the first element with that tag anywhere in the file, which is the
		// respondent's while the file holds a single record.
		return data().getElementsByTagName(field).item(0).getTextContent();
	}

	static Document data() throws Exception {
		// The file name comes from the application object cast to CAPIStructure, and the file is
		// parsed again on every call, so each read sees every save made so far.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(((CAPIStructure) RuntimeEnvironment.getApplication()).getXMLFileName()));
	}

	/** Each question on screen answered with the least its form type takes. */
	static void answer(Activity screen) throws Exception {
		// TomSpont is a screen of its own, not a FormActivity, so its two spinners are set
		// directly, with an idle after each so that tasks posted by the selection run before the
		// next step.
		if (screen instanceof TomSpont) {
			((Spinner) screen.findViewById(R.id.spinMQ2aTOM)).setSelection(2);
			idle();
			((Spinner) screen.findViewById(R.id.spinMQ2aSpont1)).setSelection(1);
			idle();
			return;
		}
		FormActivity form = (FormActivity) screen;
		View page = form.findViewById(R.id.parentLayout);
		// Walks every routing row from the page's first index to its last, inclusive; column 3 is
		// parsed as the form type that picks the case.
		for (int r = ClsDeclaration.pgStartIndex; r <= ClsDeclaration.pgEndIndex; r++) {
			switch (Integer.parseInt(ClsDeclaration.arrRouting[r][3])) {
			case 1: case 8: case 9: case 20:
				// These types show a GridView of options, and clicking its first child picks the
				// first option.
				view(form, GridView.class).getChildAt(0).performClick();
				break;
			case 7: case 30:
				page.findViewWithTag("1:1").performClick();
				page.findViewWithTag(ClsDeclaration.arrRouting[r][3].equals("7") ? "2:1" : "2:2").performClick();
				break;
			case 10:
				view(form, EditText.class).setText("1");
				break;
			case 15:
				for (RatingBar bar : views(page, RatingBar.class))
					bar.setRating(1);
				break;
			case 17:
				((ViewGroup) page.findViewWithTag("Scale1")).getChildAt(0).performClick();
				break;
			case 19: case 21:
				// Drags whichever of BR1 to BR3 exist onto Box1, skipping absent tags so that
				// pages with fewer items still pass.
				for (int i = 1; i <= 3; i++)
					if (page.findViewWithTag("BR" + i) != null)
						drop(page.findViewWithTag("BR" + i), page.findViewWithTag("Box1"));
				break;
			case 22:
				view(form, NumberPicker.class).setValue(1);
				break;
			case 25:
				view(form, Spinner.class).setSelection(1);
				break;
			case 26:
				((CheckBox) page.findViewWithTag("R1")).setChecked(true);
				((Spinner) page.findViewWithTag("Q20B_R1_1")).setSelection(1);
				((EditText) page.findViewWithTag("Q20C_R1_1")).setText("1");
				// The idle lets the grid opened by the ImageButton appear before its first child
				// is clicked.
				view(form, ImageButton.class).performClick();
				idle();
				view(form, GridView.class).getChildAt(0).performClick();
				break;
			case 27:
				// Type 27 starts a camera intent; the test writes a 4x3 JPEG to the EXTRA_OUTPUT
				// path itself and then returns RESULT_OK in the camera's place.
				view(form, ImageButton.class).performClick();
				Intent camera = shadowOf(form).getNextStartedActivity();
				// The result carries null data, so the picture has to be at the output path before
				// the result is delivered.
				try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
					Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
				}
				shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
			}
		}
	}

	/** Next; the screen it leaves on (itself on another page, a custom page or Thanks). */
	static Activity next(Activity screen) throws Exception {
		// TomSpont has its own Next button id.
		screen.findViewById(screen instanceof TomSpont ? R.id.btnNextMQ2a : R.id.btnNext).performClick();
		idle();
		// peek leaves the intent in the queue so follow can still take it; with no started
		// activity, Next either stayed on this activity on another page or was refused.
		return shadowOf(screen).peekNextStartedActivity() == null ? screen : follow(screen);
	}

	static void answerAndNext(FormActivity form) throws Exception {
		answer(form);
		// The screen Next leads to is dropped, so this helper only suits steps that stay on the
		// same FormActivity.
		next(form);
	}

	static void exit(FormActivity form) {
		form.findViewById(R.id.btnExit).performClick();
		// Exit must ask this question before yes confirms it.
		assertEquals("Are you sure you want to exit?", message());
		yes();
	}

	/** The QC recording the page started, run as the device runs a started service. */
	static ServiceController<RecorderService> recorder(Activity form) {
		// The page started RecorderService without running it; this builds the service from that
		// same intent and delivers one start command, with flags 0 and start id 1.
		return Robolectric.buildService(RecorderService.class, shadowOf(form).getNextStartedService()).create().startCommand(0, 1);
	}

	/** Leaving the page stopped the recording; the device ends the service. */
	static void stopped(Activity form, ServiceController<RecorderService> recorder) {
		// Leaving the page must have stopped the service the page started; destroy then ends it.
		assertEquals(RecorderService.class.getName(), shadowOf(form).getNextStoppedService().getComponent().getClassName());
		recorder.destroy();
	}

	@Test
	public void anInterviewAnsweredToTheEndLeavesEachAnswerInTheDaysDataFile() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(19.07);
		here.setLongitude(72.87);
		// A fixed GPS fix, so the latitude saved at the end is 19.07.
		shadowOf(location).simulateLocation(here);
		Activity screen = start();
		// At most 30 steps, so a page that never advances fails the Thanks check instead of
		// looping forever.
		for (int n = 0; n < 30 && !(screen instanceof Thanks); n++) {
			answer(screen);
			screen = next(screen);
		}
		assertTrue(screen instanceof Thanks);
		// Each entry is tag=value: splitting on = gives the tag to read and the text expected, so
		// Q6_2=1.0 expects 1.0. Q2's value keeps its trailing spaces because only commas split the
		// list.
		for (String field : ("Q1=01,Q2=01      ,Q3_1=1,Q4=01,Q5_2=1,Q6_2=1.0,Q7_1=1,Q8_2=1,Q9=01,Q10_1=1,Q13_1=01,"
				+ "Q14_1_01=1,Q16_1=1,Q18=0201,Q19_2=1,Q20C_1=1,Q21_1=01,Q22_Capture=1,Successful=1,Latitude_end=19.07,"
				+ "DBI=0.0 KM,LastAccessedQName=END").split(","))
			assertEquals(field, field.split("=")[1], saved(field.split("=")[0]));
		// These four are only checked to be non-empty, because their values are not fixed by the
		// answers given.
		for (String field : new String[] { "Q11_1", "Q12_1", "sec1_Start", "End_Time" })
			assertNotEquals(field, "", saved(field));
		// After a complete run, the settings INI key Q14_MDVersion reads 1.
		assertEquals("1", new ClsFunction().ReadFromIni("Q14_MDVersion", ClsDeclaration.settingIni));
	}

	@Test
	public void anUnansweredQuestionIsRefusedWithTheCodesMessage() throws Exception {
		FormActivity form = start();
		// Next with nothing answered on the first page is refused; the page stays Q1 and nothing
		// is saved for it.
		next(form);
		assertEquals("Please select/enter proper option to proceed", message());
		assertEquals("Q1", page());
		assertEquals("", saved("Q1"));
	}

	@Test
	public void exitPartWayKeepsWhatWasAnswered() throws Exception {
		FormActivity form = start();
		// Q1 is answered and left, and Q2 is answered but not left; exiting still saves Q2 and
		// marks the record unsuccessful.
		answerAndNext(form);
		answer(form);
		exit(form);
		assertTrue(follow(form) instanceof Thanks);
		assertEquals("01", saved("Q1"));
		assertEquals("01      ", saved("Q2"));
		assertEquals("0", saved("Successful"));
		assertNotEquals("", saved("End_Time"));
	}

	@Test
	public void previousReturnsToTheLastPageWithItsAnswer() throws Exception {
		FormActivity form = start();
		// Previous on the first page does nothing, and the page stays Q1.
		form.findViewById(R.id.btnPrevious).performClick();
		assertEquals("Q1", page());
		answerAndNext(form);
		answerAndNext(form);
		// Q3 takes typed text; 27 is entered instead of the usual 1 so that its return after
		// Previous can be recognised.
		view(form, EditText.class).setText("27");
		next(form);
		assertEquals("Q4", page());
		form.findViewById(R.id.btnPrevious).performClick();
		assertEquals("Q3", page());
		assertEquals("27", view(form, EditText.class).getText().toString());
	}

	@Test
	public void theQuestionJumpOpensTheChosenQuestionWithThoseBeforeItBehind() throws Exception {
		FormActivity form = start();
		// The last child of the action bar's custom view opens the question-jump popup; item 2 is
		// the third page, Q3.
		ViewGroup bar = (ViewGroup) form.getActionBar().getCustomView();
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		android.widget.PopupMenu jump = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("Q3", jump.getMenu().getItem(2).getTitle().toString());
		// The popup's listener is called directly with the chosen item, in place of a click
		// through the UI.
		shadowOf(jump).getOnMenuItemClickListener().onMenuItemClick(jump.getMenu().getItem(2));
		assertEquals("Q3", page());
		// Previous after the jump lands on Q2, so the pages jumped over are placed behind Q3.
		form.findViewById(R.id.btnPrevious).performClick();
		assertEquals("Q2", page());
	}

	@Test
	public void anExistingRespondentIsReopenedForEditing() throws Exception {
		FormActivity form = start();
		answerAndNext(form);
		exit(form);
		// End_Time from the first exit, kept so it can be compared after the edit.
		String ended = saved("End_Time");
		follow(form).findViewById(R.id.btnThanksHome).performClick();

		Login login = home();
		login.findViewById(R.id.btnEditData).performClick();
		((Spinner) login.findViewById(R.id.spRespId)).setSelection(0);
		idle();
		login.findViewById(R.id.btnNext1).performClick();
		assertEquals("Record already exists. \n Do you want to edit?", message());
		yes();
		Activity details = follow(login);
		assertEquals("Meena Das", ((EditText) details.findViewById(R.id.linRespDetails).findViewWithTag("txtRespName"))
				.getText().toString());
		form = details(details);
		assertEquals("Q1", page());
		answerAndNext(form);
		exit(form);
		// Still one Udaan record: editing updates the existing row rather than adding one, keeps
		// the first End_Time and fills Modified_End_Time.
		assertEquals(1, data().getElementsByTagName("Udaan").getLength());
		assertEquals(ended, saved("End_Time"));
		assertNotEquals("", saved("Modified_End_Time"));
	}

	@Test
	public void aTerminatingAnswerEndsTheInterviewAfterItsAlert() throws Exception {
		FormActivity form = start();
		// Loops on the same FormActivity until Q15, which relies on every page before it staying
		// in this activity.
		while (!page().equals("Q15"))
			answerAndNext(form);
		// Typing 5 on Q15 is the terminating answer; Next raises the terminate alert, and
		// confirming it ends on Thanks.
		view(form, EditText.class).setText("5");
		next(form);
		assertEquals("Do you want to terminate?", message());
		yes();
		assertTrue(follow(form) instanceof Thanks);
		assertEquals("5", saved("Q16_1"));
		assertEquals("0", saved("Successful"));
		assertNotEquals("", saved("End_Time"));
	}

	/** Page Q5's QC column (2;3): leaving it by Next leaves its screenshot and its recording. */
	@Test
	public void pageQ5IsCapturedForQualityControlWhenLeftByNext() throws Exception {
		FormActivity form = start();
		while (!page().equals("Q5"))
			answerAndNext(form);
		// Q5's page started the recorder, so the service is run before the page is left, leaving a
		// recording to keep.
		ServiceController<RecorderService> recorder = recorder(form);
		// A real sleep lets the recording run for a moment before Next stops it.
		Thread.sleep(300);
		answerAndNext(form);
		stopped(form, recorder);
		String resp = saved("Respondent_Id");
		// The screenshot sits under the centre folder and the respondent id, and its name carries
		// the QCS marker and the page.
		assertTrue(new File(ClsDeclaration.ScreenShotDirectory + "Mumbai/" + resp).list()[0].contains("_" + resp + "_QCS_Q5_"));
		File[] capture = new File(ClsDeclaration.ScreenCapDirectory + "Mumbai/" + resp).listFiles();
		assertTrue(capture[0].getName(), capture[0].getName().endsWith("_" + resp + "_Vid_Q5.mp3"));
		// The recording must be playable, not just present under the expected name.
		assertTrue(Survey.playable(capture[0].getPath()) > 0);
	}

	/** An MP3 clip of a 440 Hz tone, ms long, made with LAME. */
	static void tone(File mp3, int ms) throws Exception {
		// Input is 8 kHz, 16-bit signed little-endian mono PCM, encoded at 32 kbps in mono.
		LameEncoder lame = new LameEncoder(new javax.sound.sampled.AudioFormat(8000, 16, 1, true, false), 32,
				LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		// At 8000 samples a second and 2 bytes a sample, a millisecond is 16 bytes, so 400 ms
		// gives 6400 bytes; out is sized for one encoded buffer.
		byte[] pcm = new byte[ms * 16], out = new byte[lame.getMP3BufferSize()];
		for (int i = 0; i < pcm.length / 2; i++) {
			// Amplitude 8000 within the 16-bit range; sample i at 8 kHz lies i/8000 seconds into
			// the clip.
			short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000));
			// Low byte first, which matches the little-endian format given to the encoder.
			pcm[2 * i] = (byte) sample;
			pcm[2 * i + 1] = (byte) (sample >> 8);
		}
		mp3.getParentFile().mkdirs();
		try (FileOutputStream file = new FileOutputStream(mp3)) {
			// Feeds the PCM one encoder buffer at a time, with a shorter last piece, and writes
			// whatever bytes each call produces.
			for (int at = 0; at < pcm.length; at += lame.getPCMBufferSize())
				file.write(out, 0, lame.encodeBuffer(pcm, at, Math.min(lame.getPCMBufferSize(), pcm.length - at), out));
			// encodeFinish flushes the frames the encoder still holds; without it the clip would
			// end early.
			file.write(out, 0, lame.encodeFinish(out));
		}
		lame.close();
	}

	/**
	 * Q2's voice-over: the operator's clips on the server come with Download Videos; the page plays
	 * them through, holding Next and Previous back till they end. The spontaneous page Q18 shows its
	 * own clip's panel, and its button plays it.
	 */
	@Test
	public void aPagesVoiceOverComesWithDownloadVideosAndGivesNextAndPreviousBackWhenItEnds() throws Exception {
		// Four Q2 clips and one Q18 clip, placed in the server folder of the borrowed
		// SplashNewTest from which Download Videos copies.
		String[] clips = { "01-Q2_01.mp3", "01-Q2_02.mp3", "01-Q2_03.mp3", "01-Q2_04.mp3", "01-Q18_H.mp3" };
		for (String clip : clips)
			tone(new File(device.ftp, "MediaFiles/Udaan/Video Files/VOFiles/Hindi_02/" + clip), 400);
		SplashNew home = Robolectric.buildActivity(SplashNew.class).setup().get();
		idle();
		home.findViewById(R.id.btnDownloadVO).performClick();
		idle();
		// Each downloaded clip is opened from the local voice-over folder, under the same Hindi_02
		// subfolder the server used.
		for (String clip : clips)
			Survey.playable(ClsDeclaration.VODirectory + "Hindi_02/" + clip);

		FormActivity form = start();
		answerAndNext(form);
		View vo = form.findViewById(R.id.btnVOStd);
		// Tag value 1 marks playback in progress, and Next stays hidden meanwhile.
		assertEquals("1", vo.getTag(R.string.tagVOStateTransact));
		assertEquals(View.INVISIBLE, form.findViewById(R.id.btnNext).getVisibility());
		// Six seconds of looper time covers the four clips played in turn, after which the tag
		// clears and both buttons show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("", vo.getTag(R.string.tagVOStateTransact));
		assertEquals(View.VISIBLE, form.findViewById(R.id.btnNext).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.btnPrevious).getVisibility());

		Activity screen = form;
		// Answers and steps forward until the TomSpont screen opens.
		while (!(screen instanceof TomSpont)) {
			answer(screen);
			screen = next(screen);
		}
		assertEquals(View.VISIBLE, screen.findViewById(R.id.relVoiceOver).getVisibility());
		ImageButton play = screen.findViewById(R.id.btnVOEng);
		// Clicking play sets the state tag to 1 and swaps in the pause icon.
		play.performClick();
		assertEquals("1", play.getTag(R.string.tagVOStateTransact));
		assertEquals(R.drawable.vopause, shadowOf(play.getDrawable()).getCreatedFromResId());
	}
}
