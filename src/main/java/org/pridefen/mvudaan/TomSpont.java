/*
 * Runs one survey screen where the interviewer records brand answers in twelve spinners: TOM and
 * eleven probes. Every spinner lists the same questionnaire row range, and a free-text box appears
 * when one of the last four rows is picked. onCreate builds the spinners and restores earlier
 * answers from the shared XML data row in ClsDeclaration. It also wires listeners that unlock
 * spinners one after another and refuse a brand already chosen elsewhere. Next, Previous and Exit
 * all go through onSave, which turns positions into codes and writes them to the data row and XML
 * file before opening FormActivity or the Thanks screen. Page routing, language choice and the
 * current data row live in static ClsDeclaration fields that this activity reads and changes, and
 * one button plays, pauses and resumes an optional voice-over file.
 */
package org.pridefen.mvudaan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TomSpont extends Activity{
	ImageButton MQ2aNext,MQ2aPrev,MQ2aExit,btnVOStd;
	TextView tvShowcard;

	RelativeLayout relMQ2aParent;
	/**
	 * hStart is inclusive and hEnd exclusive: every loop over arrQre runs j from hStart while j <
	 * hEnd. So hEnd - hStart is both the number of spinner items and the size of arrCode, and
	 * spinner position i always stands for row hStart + i.
	 */
	int hStart; // Header starting row
	int hEnd; // Header ending row
	Button btnTransMQ2a;
	TextView txtMQ2aterminate;

	TextView tvVOName;
	RelativeLayout relVO;
	/**
	 * Static, so one MediaPlayer is shared by every instance of this activity; ONPlayVO creates it
	 * lazily or resets it for reuse, and onDestroy releases it and sets it back to null.
	 */
	private static android.media.MediaPlayer mVOMPlayer;

	/**
	 * Prefix for every XML element this screen reads and writes, such as prefix + "Tom" or prefix
	 * + "Spont3_others". It comes from the "tagname" intent extra, so a missing extra leaves it
	 * null and the names are built with the text "null".
	 */
	String mTagQname="";
	/**
	 * Copied from column 36 of the current routing row; when it is "1", Next and Previous call
	 * ClsFunction.StopRecordingQuestionWise before opening FormActivity.
	 */
	String AutoRec="";

	Spinner TOM, Probe1, Probe2, Probe3, Probe4, Probe5, Probe6, Probe7, Probe8,Probe9,Probe10,Probe11;
	TextView txtTom,txtSpont,txtTomQname;
	/**
	 * Spinner position 0 means no answer: it is never stored as a code, it counts as empty in
	 * checkForSelection, and picking it clears the spinners after it.
	 */
	final int NOTSelectIndex = 0;
	/**
	 * Codes from column 3 of rows hStart to hEnd - 1, in the same order as the spinner items. A
	 * spinner position indexes straight into this list when saving, and indexOf turns a saved code
	 * back into a position.
	 */
	ArrayList<String> arrCode;

	/**
	 * otherIndex1 to otherIndex4 are overwritten in onCreate. DKCSIndex and NoneIndex keep these
	 * fixed positions, and selecting either clears all later spinners; where DKCSIndex is one of the
	 * "other" positions, the "other" choice wins.
	 */
	int DKCSIndex=16, NoneIndex=100, otherIndex1=17, otherIndex2=18, otherIndex3=100, otherIndex4=101;


	EditText editMQ2aTom, editMQ2aSP1, editMQ2aSP2, editMQ2aSP3, editMQ2aSP4, editMQ2aSP5, editMQ2aSP6, editMQ2aSP7, editMQ2aSP8, editMQ2aSP9, editMQ2aSP10, editMQ2aSP11;
	TextView txtMQ2aTOMOt, txtMQ2aSp1Ot, txtMQ2aSp2Ot, txtMQ2aSp3Ot, txtMQ2aSp4Ot, txtMQ2aSp5Ot, txtMQ2aSp6Ot, txtMQ2aSp7Ot, txtMQ2aSp8Ot, txtMQ2aSp9Ot, txtMQ2aSp10Ot, txtMQ2aSp11Ot;
	/**
	 * Number of probe spinners CheckForSelectedBrand looks up by tag, spin1 to spin11;
	 * resetSelection uses the same upper limit written as the literal 11.
	 */
	final int totSpin = 11;
	/**
	 * Shared name/value buffer for ClsFunction.saveExistingData: column 0 is an element name,
	 * column 1 its value. AssignArray rebuilds it with 29 rows, Exit or termination with 4 success
	 * and timing rows, and getLOI with 1 row, so each save must fill it right before use.
	 */
	String[][] arrFieldsValues;
	ClsFunction clsFn = new ClsFunction();

	// Variable declarations for VO code files
	int StartAt = 1000;
	/**
	 * Index in arrVOName of the next voice-over file to play; getArrayOFVOFile moves it past the
	 * first file, and the completion listener advances it for each later file.
	 */
	int playerCounter=0;
	String VOName="";
	boolean hasVOFile=false;
	/**
	 * Voice-over file paths in play order; getArrayOFVOFile adds at most one path, at index 0, and
	 * only when that file exists.
	 */
	ArrayList<String> arrVOName;
	String VOState="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before anything else because every XML field name built in setMQ2aData and
		// AssignArray starts with this value.
		mTagQname = getIntent().getStringExtra("tagname");
		setContentView(R.layout.activity_tomspont);

		// The header range is read from the parent view entry at CustomParentId - 1; both values
		// are stored as text, and parseInt throws NumberFormatException if either is not a whole
		// number.
		hStart = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(ClsDeclaration.CustomParentId - 1).get("QREStart"));
		hEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection
				.get(ClsDeclaration.CustomParentId - 1).get("QREEnd"));

		// getBrandCode must run first, because the four "other" positions are the last four
		// indexes of arrCode. Example: rows 10 to 29 give 20 codes, so otherIndex1 to otherIndex4
		// become 16, 17, 18 and 19. DKCSIndex stays 16, equal to otherIndex1, so position 16 is
		// handled as an "other" choice.
		getBrandCode();
		otherIndex1= (arrCode.size()-4);
		otherIndex2= (arrCode.size()-3);
		otherIndex3= (arrCode.size()-2);
		otherIndex4= (arrCode.size()-1);

		// Pick all the id's from layout to code behind
		relMQ2aParent = (RelativeLayout) findViewById(R.id.MQ2aParent);

		MQ2aNext = (ImageButton) findViewById(R.id.btnNextMQ2a);
		// The Next button is also published through ClsDeclaration.gbtnNext, which the voice-over
		// completion listener makes visible again when playback ends.
		ClsDeclaration.gbtnNext = MQ2aNext;
		ClsDeclaration.gbtnNext
				.setVisibility(ImageButton.VISIBLE);

		MQ2aNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onNextClick();
			}

		});

		MQ2aPrev = (ImageButton) findViewById(R.id.btnPreviousMQ2a);
		ClsDeclaration.gbtnPrevious = MQ2aPrev;
		tvShowcard=(TextView)findViewById(R.id.tvShowcardQA1);
		tvShowcard.setText(ClsBaseDesign.tvShowCard);

		// The Previous button is shown only when ClsDeclaration.showPrevious is exactly "Y"; the
		// voice-over completion listener repeats the same test.
		if (ClsDeclaration.showPrevious.equals("Y")) {
			ClsDeclaration.gbtnPrevious
					.setVisibility(ImageButton.VISIBLE);
		} else {
			ClsDeclaration.gbtnPrevious
					.setVisibility(ImageButton.INVISIBLE);
		}
		MQ2aPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onPreviousClick();
			}

		});

		// Exit first saves and records success and timing in onExitClick, then getLOI adds the LOI
		// field. getLOI runs after finish() has been called, which only marks the activity to
		// close, so its XML write still happens.
		MQ2aExit = (ImageButton) findViewById(R.id.btnExitNMQ2a);
		MQ2aExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onExitClick();
				//set documenttime
				getLOI();
			}

		}); 

		btnTransMQ2a = (Button) findViewById(R.id.btnTranslationMQ2a);
		btnTransMQ2a.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBtnTransClick();
			}
		});

		txtMQ2aterminate = (TextView) findViewById(R.id.MQ2aTerminate);
		//******* VO Coding
		relVO = (RelativeLayout) findViewById(R.id.relVoiceOver);
		tvVOName = (TextView) relVO.findViewById(R.id.tvVOFname);
		btnVOStd = (ImageButton) findViewById(R.id.btnVOEng);
		// The VO button's tag under tagVOStateTransact drives a three-state cycle: "" means not
		// started, "1" playing, "2" paused.
		btnVOStd.setTag(R.string.tagVOStateTransact,"");
		ClsDeclaration.gbtnVO = relVO;

		// The voice-over bar starts hidden; getArrayOFVOFile shows it only if the audio file for
		// this question is found on disk.
		ClsDeclaration.gbtnVO.setVisibility(TextView.INVISIBLE);
		getArrayOFVOFile();
		btnVOStd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// From "" the file is loaded and started through ONPlayVO; from "1" the shared
				// player is paused; from "2" it resumes from the paused point. The icon shows what
				// the next tap will do: pause while playing, play while paused.
				if(btnVOStd.getTag(R.string.tagVOStateTransact).equals("")){
					// Standard Language
					ONPlayVO(false);
					mVOMPlayer.start();
					btnVOStd.setImageResource(R.drawable.vopause);
					btnVOStd.setTag(R.string.tagVOStateTransact,"1");
				}
				else if(btnVOStd.getTag(R.string.tagVOStateTransact).equals("1"))
				{
					// Pause Operation Coding
					mVOMPlayer.pause();
					btnVOStd.setTag(R.string.tagVOStateTransact,"2");
					btnVOStd.setImageResource(R.drawable.voplay);
				}
				else if(btnVOStd.getTag(R.string.tagVOStateTransact).equals("2"))
				{
					// Re-start Operation Coding
					mVOMPlayer.start();
					btnVOStd.setTag(R.string.tagVOStateTransact,"1");
					btnVOStd.setImageResource(R.drawable.vopause);
				}

			}
		});
		setTitle("Respondent Id : " + ClsDeclaration.respId);

		txtTom = (TextView) findViewById(R.id.txtMQ2aStd);
		txtSpont = (TextView) findViewById(R.id.txtSpontQuestion);

		// Requires txtTom and txtSpont to be found first, since setQuestions writes straight into
		// them.
		setQuestions();

		TOM = (Spinner) findViewById(R.id.spinMQ2aTOM);
		// With true, addBrandToSpinner disables the spinner and sets its remembered index to 0, so
		// every spinner starts empty and locked. Only TOM is unlocked below; each later spinner is
		// unlocked by a valid choice in the spinner whose tag number is one lower. All twelve, TOM
		// included, get the listener from onSelectionIndexChangedSPONT.
		addBrandToSpinner(TOM,true);
		onSelectionIndexChangedSPONT(TOM);

		Probe1 = (Spinner) findViewById(R.id.spinMQ2aSpont1);
		addBrandToSpinner(Probe1,true);
		onSelectionIndexChangedSPONT(Probe1);

		Probe2 = (Spinner) findViewById(R.id.spinMQ2aSpont2);
		addBrandToSpinner(Probe2,true);
		onSelectionIndexChangedSPONT(Probe2);

		Probe3 = (Spinner) findViewById(R.id.spinMQ2aSpont3);
		addBrandToSpinner(Probe3,true);
		onSelectionIndexChangedSPONT(Probe3);

		Probe4 = (Spinner) findViewById(R.id.spinMQ2aSpont4);
		addBrandToSpinner(Probe4,true);
		onSelectionIndexChangedSPONT(Probe4);

		Probe5 = (Spinner) findViewById(R.id.spinMQ2aSpont5);
		addBrandToSpinner(Probe5,true);
		onSelectionIndexChangedSPONT(Probe5);
		
		Probe6 = (Spinner) findViewById(R.id.spinMQ2aSpont6);
		addBrandToSpinner(Probe6,true);
		onSelectionIndexChangedSPONT(Probe6);
		
		Probe7 = (Spinner) findViewById(R.id.spinMQ2aSpont7);
		addBrandToSpinner(Probe7,true);
		onSelectionIndexChangedSPONT(Probe7);
		
		Probe8 = (Spinner) findViewById(R.id.spinMQ2aSpont8);
		addBrandToSpinner(Probe8,true);
		onSelectionIndexChangedSPONT(Probe8);
		
		Probe9 = (Spinner) findViewById(R.id.spinMQ2aSpont9);
		addBrandToSpinner(Probe9,true);
		onSelectionIndexChangedSPONT(Probe9);
		
		Probe10 = (Spinner) findViewById(R.id.spinMQ2aSpont10);
		addBrandToSpinner(Probe10,true);
		onSelectionIndexChangedSPONT(Probe10);
		
		Probe11 = (Spinner) findViewById(R.id.spinMQ2aSpont11);
		addBrandToSpinner(Probe11,true);
		onSelectionIndexChangedSPONT(Probe11);
		
		TOM.setEnabled(true);

		// These labels and the edit boxes below are also reached by tag, "txt" or "edit" plus the
		// spinner's number, inside the selection listeners and resetSelection, so the layout tags
		// must match the spinner tags.
		txtMQ2aTOMOt = (TextView) findViewById(R.id.txtMQ2aTomOth);
		txtMQ2aSp1Ot = (TextView) findViewById(R.id.txtMQ2aSpont1Oth);
		txtMQ2aSp2Ot = (TextView) findViewById(R.id.txtMQ2aSpont2Oth);
		txtMQ2aSp3Ot = (TextView) findViewById(R.id.txtMQ2aSpont3Oth);
		txtMQ2aSp4Ot = (TextView) findViewById(R.id.txtMQ2aSpont4Oth);
		txtMQ2aSp5Ot = (TextView) findViewById(R.id.txtMQ2aSpont5Oth);
		txtMQ2aSp6Ot = (TextView) findViewById(R.id.txtMQ2aSpont6Oth);
		txtMQ2aSp7Ot = (TextView) findViewById(R.id.txtMQ2aSpont7Oth);
		txtMQ2aSp8Ot = (TextView) findViewById(R.id.txtMQ2aSpont8Oth);
		txtMQ2aSp9Ot = (TextView) findViewById(R.id.txtMQ2aSpont9Oth);
		txtMQ2aSp10Ot = (TextView) findViewById(R.id.txtMQ2aSpont10Oth);
		txtMQ2aSp11Ot = (TextView) findViewById(R.id.txtMQ2aSpont11Oth);

		editMQ2aTom = (EditText) findViewById(R.id.editMQ2aOth);
		editMQ2aSP1 = (EditText) findViewById(R.id.editMQ2aSpont1Oth);
		editMQ2aSP2 = (EditText) findViewById(R.id.editMQ2aSpont2Oth);
		editMQ2aSP3 = (EditText) findViewById(R.id.editMQ2aSpont3Oth);
		editMQ2aSP4 = (EditText) findViewById(R.id.editMQ2aSpont4Oth);
		editMQ2aSP5 = (EditText) findViewById(R.id.editMQ2aSpont5Oth);
		editMQ2aSP6 = (EditText) findViewById(R.id.editMQ2aSpont6Oth);
		editMQ2aSP7 = (EditText) findViewById(R.id.editMQ2aSpont7Oth);
		editMQ2aSP8 = (EditText) findViewById(R.id.editMQ2aSpont8Oth);
		editMQ2aSP9 = (EditText) findViewById(R.id.editMQ2aSpont9Oth);
		editMQ2aSP10 = (EditText) findViewById(R.id.editMQ2aSpont10Oth);
		editMQ2aSP11 = (EditText) findViewById(R.id.editMQ2aSpont11Oth);
		
		// Runs after every spinner has its listener, so restored positions pass through
		// onSelectionIndexChangedSPONT like a user choice. That unlocks the following spinners and
		// shows the "other" boxes for saved "other" answers.
		setMQ2aData();

		// The button is labelled with the language it switches to: the regional name while
		// standard text is shown, the standard name while the translation is shown.
		if (ClsDeclaration.gblnTranslation == false) {
			btnTransMQ2a.setText(ClsDeclaration.regLangName);
		} else {
			btnTransMQ2a.setText(ClsDeclaration.stdLangName);
		}

		// Language code "01" hides the translation button; the same code is the file prefix for
		// standard-language voice-over in getArrayOFVOFile.
		if (ClsDeclaration.langCodeSel.equals("01")) {
			btnTransMQ2a.setVisibility(Button.INVISIBLE);
		} else {
			btnTransMQ2a.setVisibility(Button.VISIBLE);
		}
		// A null cell in column 36 becomes "" so the later equals("1") checks never throw.
		AutoRec=ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][36];
		if(AutoRec==null){
			AutoRec="";
		}
	}

	/**
	 * labelsQuestion[0] holds the standard text and [1] the regional text; each is split at ':'
	 * into the TOM question and the probe question. Example: "Which brand?:Any other?" puts "Which
	 * brand?" in txtTom and "Any other?" in txtSpont. Text after a second colon is dropped, and
	 * with no colon txtSpont keeps its current text.
	 */
	private void setQuestions() {
		// Turns the two-character sequence backslash-n into a real line break and stores the
		// result back in the shared array, so repeated calls after a language switch find nothing
		// more to replace.
		ClsDeclaration.labelsQuestion[0] = ClsDeclaration.labelsQuestion[0].replace("\\n", "\n");
		ClsDeclaration.labelsQuestion[1] = ClsDeclaration.labelsQuestion[1].replace("\\n", "\n");

		final String[] arrQue = ClsDeclaration.labelsQuestion[0].split(":");
		final String[] arrQueReg = ClsDeclaration.labelsQuestion[1].split(":");

		txtTom.setTextSize(ClsDeclaration.standardFntSize);
		txtTom.setWidth(ClsBaseDesign.QuestionWd);
		txtSpont.setTextSize(ClsDeclaration.standardFntSize);
		txtSpont.setWidth(ClsBaseDesign.QuestionWd);

		if (ClsDeclaration.gblnTranslation == false) {
			txtTom.setText(arrQue[0]);
		} else {
			txtTom.setText(arrQueReg[0]);
		}

		if (ClsDeclaration.gblnTranslation == false) {
			if (arrQue.length > 1)
				txtSpont.setText(arrQue[1]);
		} else {
			if (arrQueReg.length > 1)
				txtSpont.setText(arrQueReg[1]);
		}

	}

	
	/**
	 * Releases the static player and clears the reference so the next ONPlayVO call creates a
	 * fresh MediaPlayer.
	 */
	@Override
	protected void onDestroy() {
		if (mVOMPlayer != null) {
			mVOMPlayer.release();
			mVOMPlayer = null;
		}
		super.onDestroy();
	}

	private void onBtnTransClick() {
		TranslationDisplay();
	}

	/**
	 * Flips the global translation flag, then redraws the question text and rebuilds every
	 * spinner's adapter in the new language. Passing false keeps each spinner's enabled state and
	 * remembered index, so current answers survive the switch.
	 */
	private void TranslationDisplay() {
		ClsDeclaration.gblnTranslation = !ClsDeclaration.gblnTranslation;

		if (ClsDeclaration.gblnTranslation == false) {
			btnTransMQ2a.setText(ClsDeclaration.regLangName);
		} else {
			btnTransMQ2a.setText(ClsDeclaration.stdLangName);
		}

		setQuestions();

		addBrandToSpinner(TOM,false);
		addBrandToSpinner(Probe1,false);
		addBrandToSpinner(Probe2,false);
		addBrandToSpinner(Probe3,false);
		addBrandToSpinner(Probe4,false);
		addBrandToSpinner(Probe5,false);
		addBrandToSpinner(Probe6,false);
		addBrandToSpinner(Probe7,false);
		addBrandToSpinner(Probe8,false);
		addBrandToSpinner(Probe9,false);
		addBrandToSpinner(Probe10,false);
		addBrandToSpinner(Probe11,false);

	}

	/**
	 * Fills spintomp with the labels of rows hStart to hEnd - 1, from the standard or regional
	 * column per the translation flag, then selects the index stored under tagSpinPreIndex. With
	 * blnfrst true that index is first set to 0 and the spinner is disabled; with false both are
	 * left as they are.
	 */
	private void addBrandToSpinner(Spinner spintomp,final boolean blnfrst) {
		
		if(blnfrst){
			spintomp.setEnabled(false);
			spintomp.setTag(R.string.tagSpinPreIndex, 0);
		}

		// Example: hStart 10 and hEnd 30 give 20 labels at positions 0 to 19, matching arrCode
		// entry for entry.
		int len = hEnd - hStart;
		final String[] arrItem = new String[len];

		for (int i = 0, j = hStart; j < hEnd; i++, j++) {
			if (ClsDeclaration.gblnTranslation == false) {
				// standardLangCol and regcolumnnumber choose only the label column; the code
				// column read by getBrandCode is fixed at 3, so codes stay the same in both
				// languages.
				arrItem[i] = ClsDeclaration.arrQre[j][ClsDeclaration.standardLangCol];
			} else {
				arrItem[i] = ClsDeclaration.arrQre[j][ClsDeclaration.regcolumnnumber];
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinnertext, arrItem) {

			// The closed view forces size 20 black text and sets its label from arrItem directly;
			// the drop-down rows below get the same size and colour.
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {

				// Get the Item from ListView
				View view = super.getView(position, convertView, parent);

				TextView tv = (TextView) view;
				tv.setTextSize(20f);
				tv.setTextColor(Color.BLACK);
				tv.setText(arrItem[position]);

				return view;
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {

				// Get the Item from ListView
				View view = super.getDropDownView(position, convertView, parent);

				// Initialize a TextView for ListView each Item
				TextView tv = (TextView) view;

				// Set the text size 20 for ListView each item
				tv.setTextSize(20f);

				tv.setTextColor(Color.BLACK);
				return view;
			}
		};

		// Open lists use the platform's single-choice dialog row layout.
		adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);

		spintomp.setAdapter(adapter);
		// Restores the last accepted position; the tag holds an Integer, which the cast unboxes.
		spintomp.setSelection((int) spintomp.getTag(R.string.tagSpinPreIndex));
	}

	/**
	 * Stops any voice-over, then does one of three things: shows the selection warning, asks to
	 * confirm termination when the terminate label is visible, or saves and routes to the next
	 * page.
	 */
	private void onNextClick() {

		if(mVOMPlayer!=null)
		{
			if(mVOMPlayer.isPlaying())
			{
				mVOMPlayer.stop();
			}
		}

		// checkForSelection returns true when answers are incomplete, so this branch blocks moving
		// on and saves nothing.
		if (checkForSelection()) {
			AlertDialog.Builder objSel = new AlertDialog.Builder(TomSpont.this);
			objSel.setTitle(ClsDeclaration.projectName);
			// With isMulti_lang_alert set, the warning text comes from FormActivity.getalertMsg(1,
			// "") instead of the fixed selectionMsg.
			if(ClsDeclaration.isMulti_lang_alert==false){
				objSel.setMessage(ClsDeclaration.selectionMsg);
			}else{
				objSel.setMessage(FormActivity.getalertMsg(1, ""));
			}
			objSel.setIcon(R.drawable.info);
			objSel.setPositiveButton("Ok", null);
			objSel.show();

		} else {
			// A visible terminate label means the interview ends here. The dialog cannot be
			// dismissed by back press, and "No" leaves the interviewer on this screen without
			// saving.
			if (txtMQ2aterminate.getVisibility() == TextView.VISIBLE) {

				AlertDialog.Builder alertbox = new AlertDialog.Builder(
						TomSpont.this);
				alertbox.setTitle(ClsDeclaration.projectName);
				alertbox.setMessage(ClsDeclaration.terminateMsg);
				alertbox.setIcon(R.drawable.info);
				alertbox.setCancelable(false);
				alertbox.setNegativeButton("No", null);
				alertbox.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								// The answers are saved with their own 29-row buffer first;
								// arrFieldsValues is then replaced by four rows for the success
								// and timing fields.
								onSave();

								Element docEle = ClsDeclaration.gdataRow;
								String strprevioussuccess = docEle
										.getElementsByTagName(
												ClsDeclaration.fieldSuccess)
												.item(0).getTextContent()
												.toString();

								arrFieldsValues = new String[4][2];
								arrFieldsValues[0][0] = ClsDeclaration.fieldSuccess;
								arrFieldsValues[1][0] = ClsDeclaration.fieldSuccessText;

								// Success is "1" with the success text when the current page is
								// the last row of arrRouting or the record was already marked
								// successful; otherwise "0" with the unsuccessful text. Example:
								// with 40 routing rows, pgStartIndex 39 counts as success even if
								// the stored flag is "0".
								if (ClsDeclaration.pgStartIndex == ClsDeclaration.arrRouting.length - 1) {
									arrFieldsValues[0][1] = "1";
									arrFieldsValues[1][1] = ClsDeclaration.strSucessTxt;
								} else if (strprevioussuccess.equals("1")) {
									arrFieldsValues[0][1] = "1";
									arrFieldsValues[1][1] = ClsDeclaration.strSucessTxt;
								} else {
									arrFieldsValues[0][1] = "0";
									arrFieldsValues[1][1] = ClsDeclaration.strUnsuccesstxt;
								}

								Date d = Calendar.getInstance().getTime();
								SimpleDateFormat sdf = new SimpleDateFormat(
										ClsDeclaration.timeformat);
								// Edit mode writes the modified end time and duration and measures
								// from the modified start time; a new interview uses the original
								// fields. The start time must parse with
								// ClsDeclaration.timeformat.
								Date dStartDate;
								try {
									if (!ClsDeclaration.isInEditMode) {
										arrFieldsValues[2][0] = ClsDeclaration.fieldEndTime;
										arrFieldsValues[3][0] = ClsDeclaration.fieldTimedifference;
										dStartDate = sdf
												.parse(docEle
														.getElementsByTagName(
																ClsDeclaration.fieldStartTime)
																.item(0)
																.getTextContent()
																.toString());
									} else {
										arrFieldsValues[2][0] = ClsDeclaration.fieldModifiedEndTime;
										arrFieldsValues[3][0] = ClsDeclaration.fieldModifiedTimeDifference;
										dStartDate = sdf
												.parse(docEle
														.getElementsByTagName(
																ClsDeclaration.fieldModifiedStarttime)
																.item(0)
																.getTextContent()
																.toString());
									}
									arrFieldsValues[2][1] = sdf.format(d);

									Date dEndDate = d;
									// Duration in milliseconds from the stored start to now,
									// formatted by FormActivity.InterviewTimeTaken. Example: a
									// start of 10:00:00 and a current time of 10:25:30 give
									// 1,530,000 ms.
									long diff = dEndDate.getTime()
											- dStartDate.getTime();
									arrFieldsValues[3][1] = FormActivity
											.InterviewTimeTaken(diff);
								} catch (Exception e) {
									e.printStackTrace();
								}

								clsFn.saveExistingData(arrFieldsValues,
										ClsDeclaration.gdataRow);
								clsFn.writeDataToXML(ClsDeclaration.gdoc,
										ClsDeclaration.DTXMLFile);

								// finish() only schedules this activity's close, so the Thanks
								// screen still starts.
								finish();
								Intent intent = new Intent(
										getApplicationContext(),
										Thanks.class);
								startActivity(intent);
							}
						});
				alertbox.show();
			} else {
				onSave();
				finish();
				ClsDeclaration.blnScreen = false;
				// The current page index is pushed so a later Previous can pop back here, as
				// onPreviousClick does.
				ClsDeclaration.sequenceStack
				.push(ClsDeclaration.pgStartIndex);
				// When element R3a in the data row holds "1", the next index is pgEndIndex + 3
				// instead of + 2. Example: pgEndIndex 12 gives 15 or 14. The element must exist,
				// or item(0) is null and this throws.
				if(ClsDeclaration.gdataRow.getElementsByTagName("R3a").item(0).getTextContent().equals("1")){
					ClsDeclaration.pgStartIndex = ClsDeclaration.pgEndIndex  + 3;
				}else{
					ClsDeclaration.pgStartIndex = ClsDeclaration.pgEndIndex  + 2;
				}
				// Column 17 of the target routing row holds its page number as text.
				ClsDeclaration.pgno = Integer
						.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][17]);
				
				if(AutoRec.equals("1")){
					ClsFunction.StopRecordingQuestionWise();
				}
				startActivity(new Intent(this.getApplicationContext(),
						FormActivity.class));
			}
		}
	}

	/**
	 * Saves without any validation, returns to the page index on top of sequenceStack, removes
	 * that index from the stack, and reopens FormActivity there.
	 */
	private void onPreviousClick() {
		if(mVOMPlayer!=null)
		{
			if(mVOMPlayer.isPlaying())
			{
				mVOMPlayer.stop();
			}
		}

		onSave();
		finish();
		ClsDeclaration.blnScreen = false;
		// peek then pop takes the index pushed when this page was entered from the one before; the
		// stack must hold at least one entry here.
		ClsDeclaration.pgStartIndex = (Integer) ClsDeclaration.sequenceStack.peek();
		ClsDeclaration.sequenceStack.pop();

		ClsDeclaration.pgno = Integer
				.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][17]);

		if(AutoRec.equals("1")){
			ClsFunction.StopRecordingQuestionWise();
		}
		startActivity(new Intent(this.getApplicationContext(), FormActivity.class));

	}

	/**
	 * Writes the same success and timing fields as a confirmed termination on Next, but without
	 * validation, and always ends at the Thanks screen.
	 */
	private void onExitClick() {

		if(mVOMPlayer!=null)
		{
			if(mVOMPlayer.isPlaying())
			{
				mVOMPlayer.stop();
			}
		}

		// Answers are saved first; arrFieldsValues is then replaced by the four success and timing
		// rows built below.
		onSave();

		Element docEle = ClsDeclaration.gdataRow;
		String strprevioussuccess = docEle
				.getElementsByTagName(ClsDeclaration.fieldSuccess).item(0)
				.getTextContent();

		arrFieldsValues = new String[4][2];
		arrFieldsValues[0][0] = ClsDeclaration.fieldSuccess;
		arrFieldsValues[1][0] = ClsDeclaration.fieldSuccessText;

		if (ClsDeclaration.pgStartIndex == ClsDeclaration.arrRouting.length - 1) {
			arrFieldsValues[0][1] = "1";
			arrFieldsValues[1][1] = ClsDeclaration.strSucessTxt;
		} else if (strprevioussuccess.equals("1")) {
			arrFieldsValues[0][1] = "1";
			arrFieldsValues[1][1] = ClsDeclaration.strSucessTxt;
		} else {
			arrFieldsValues[0][1] = "0";
			arrFieldsValues[1][1] = ClsDeclaration.strUnsuccesstxt;
		}

		Date d = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(ClsDeclaration.timeformat);
		Date dStartDate;
		try {
			if (!ClsDeclaration.isInEditMode) {
				arrFieldsValues[2][0] = ClsDeclaration.fieldEndTime;
				arrFieldsValues[3][0] = ClsDeclaration.fieldTimedifference;
				dStartDate = sdf.parse(docEle
						.getElementsByTagName(ClsDeclaration.fieldStartTime)
						.item(0).getTextContent());
			} else {
				arrFieldsValues[2][0] = ClsDeclaration.fieldModifiedEndTime;
				arrFieldsValues[3][0] = ClsDeclaration.fieldModifiedTimeDifference;
				dStartDate = sdf
						.parse(docEle
								.getElementsByTagName(
										ClsDeclaration.fieldModifiedStarttime)
										.item(0).getTextContent());
			}
			arrFieldsValues[2][1] = sdf.format(d);

			Date dEndDate = d;
			long diff = dEndDate.getTime() - dStartDate.getTime();
			arrFieldsValues[3][1] = FormActivity.InterviewTimeTaken(diff);
		} catch (Exception e) {
			e.printStackTrace();
		}

		clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
		finish();
		startActivity(new Intent(this.getApplicationContext(), Thanks.class));
	}

	/**
	 * Installs the listener that enforces the answer rules on one spinner. Positions 0, NoneIndex
	 * and DKCSIndex (when below otherIndex1) clear and lock every later spinner. Any other
	 * position is refused if another spinner already holds it; if accepted, it is remembered, the
	 * next spinner is unlocked, and the free-text box shows only for the four "other" positions.
	 */
	private void onSelectionIndexChangedSPONT(final Spinner spin) {

		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				
				// The last accepted index, read before anything changes so a refused duplicate can
				// return to it.
				int preindex = (int) spin.getTag(R.string.tagSpinPreIndex);
				
				boolean blnNone = (arg2 == NoneIndex); // None
				// NoneIndex can match only when there are at least 101 items; the single & and |
				// here are non-short-circuit boolean operators, giving the same result as && and
				// || for these tests.
				boolean blnDKCS = (arg2 == DKCSIndex) & (arg2 < otherIndex1); // DontKnow
				boolean blnInvalid = (arg2 == NOTSelectIndex); //Invalid Index Choice

				TextView otherTextView;
				EditText otherEditView;

				// The spinner's view tag must be "spin" plus its number, such as "spin3".
				// substring(4) yields "3", which names its own "txt3" and "edit3" views and, plus
				// one, the next spinner "spin4".
				String SpinTag1 = spin.getTag().toString();
				String Spincheck = SpinTag1.substring(4); 

				otherTextView = (TextView) relMQ2aParent
						.findViewWithTag("txt" + Spincheck);
				otherEditView = (EditText) relMQ2aParent
						.findViewWithTag("edit" + Spincheck);

				// The label is hidden with EditText.INVISIBLE, the same View constant used for the
				// edit box; resetSelection then clears every later spinner.
				if (blnDKCS | blnNone | blnInvalid) {
					spin.setTag(R.string.tagSpinPreIndex, arg2);
					otherTextView.setVisibility(EditText.INVISIBLE);
					otherEditView.setText("");
					otherEditView.setVisibility(EditText.INVISIBLE);

					//Reset rest of Spinner default selection and disable them
					resetSelection(Spincheck);

				} else {

					//Checking for already selected brand from previous selection
					boolean bln;

					// Position 0 is already handled above, so in this branch arg2 is never 0 and
					// the duplicate check always runs.
					if(arg2 != 0){
						bln = CheckForSelectedBrand(arg2,spin);
					}
					else{
						bln=false;
					}

					if(bln== false){
						spin.setTag(R.string.tagSpinPreIndex, arg2);
						boolean otherBool = (arg2 == otherIndex1)
								| (arg2 == otherIndex2) | (arg2 == otherIndex3) | (arg2 == otherIndex4);

						if (otherBool) {

							// Unlocks the spinner whose tag number is one higher; for the last
							// spinner no view is found and nothing is enabled.
							otherTextView.setVisibility(EditText.VISIBLE);
							otherEditView.setVisibility(EditText.VISIBLE);
							otherEditView.requestFocus();
							//Enable next spinner

							int val1 = (Integer.parseInt(Spincheck) + 1);
							String indt1 = "" + val1;

							Spinner tempSpin;

							tempSpin = (Spinner) relMQ2aParent
									.findViewWithTag("spin" + indt1);
							if(tempSpin != null){
								tempSpin.setEnabled(true);
							}
						} else {

							//Enable next spinner
							if(arg2!=0){
								// arg2 is never 0 here, so the next spinner is always unlocked.
								// The "other" box is then hidden and its text cleared, so no stale
								// free text remains for a non-"other" answer.
								int val1 = (Integer.parseInt(Spincheck) + 1);
								String indt1 = "" + val1;

								Spinner tempSpin;

								tempSpin = (Spinner) relMQ2aParent
										.findViewWithTag("spin" + indt1);

								if(tempSpin != null){
									tempSpin.setEnabled(true);
								}
							}

							otherTextView.setVisibility(EditText.INVISIBLE);
							otherEditView.setVisibility(EditText.INVISIBLE);
							otherEditView.setText("");
						}
					}
					else{

						// The duplicate alert can only be closed with Ok, which sets the spinner
						// back to preindex; that selection runs this listener again with an index
						// accepted earlier. Example: spin2 picks position 5 while spin4 holds 5,
						// so spin2 returns to its previous position.
						AlertDialog.Builder objSel = new AlertDialog.Builder(TomSpont.this);
						objSel.setCancelable(false);
						objSel.setTitle(ClsDeclaration.projectName);
						objSel.setMessage("Brand already selected ");
						objSel.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface arg0, int arg1) {

										// If there is already previous selection made take that choice to spinner
										spin.setSelection(preindex);
									}
								});
						objSel.setIcon(R.drawable.info);
						objSel.show();
						return;

					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Returns every spinner after position spinposition to 0, locks it, and hides and clears its
	 * edit box; tags with no view are skipped. Example: "3" resets spin4 to spin11, and "11"
	 * resets nothing.
	 */
	private void resetSelection(String spinposition) {

		Spinner tempSpin;
		int val1 = Integer.parseInt(spinposition);

		// val1 is increased before use, so the loop covers spinposition + 1 up to 11.
		while(val1<11){

			String indt1 = ""+ (++val1);
			tempSpin = (Spinner) relMQ2aParent
					.findViewWithTag("spin" + indt1);
			if(tempSpin != null){
				// Moving a spinner back to 0 fires its own listener when the position actually
				// changes, which repeats the reset from that spinner onward.
				tempSpin.setSelection(0);
				tempSpin.setEnabled(false);
				//Clean up text
				EditText tempEdit;
				tempEdit = (EditText)relMQ2aParent.findViewWithTag("edit"+(val1));
				if(tempEdit!=null){
					tempEdit.setVisibility(EditText.INVISIBLE);
					tempEdit.setText("");
				}
			}
		}
	}
	

	/**
	 * Alternative selection listener with no None or DKCS handling. Position 0 sets the next
	 * spinner to 0 and locks it, any other position unlocks the next one, and a duplicate shows an
	 * alert whose Ok restores the previous index.
	 */
	private void onSelectionIndexChangedTOM(final Spinner spin) {

		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				int preindex = (int) spin.getTag(R.string.tagSpinPreIndex);

				boolean bln;

				if(arg2 != 0){
					bln = CheckForSelectedBrand(arg2,spin);
				}
				else{
					bln=false;
				}

				
				if(bln== false){
					String SpinTag1 = spin.getTag().toString();
					String Spincheck = SpinTag1.substring(4); 

					TextView otherTextView = (TextView) relMQ2aParent
							.findViewWithTag("txt" + Spincheck);
					EditText otherEditView = (EditText) relMQ2aParent
							.findViewWithTag("edit" + Spincheck);

					spin.setTag(R.string.tagSpinPreIndex, arg2);
					boolean otherBool = (arg2 == otherIndex1)
							| (arg2 == otherIndex2) | (arg2 == otherIndex3) | (arg2 == otherIndex4);

					if (otherBool) {

						otherTextView.setVisibility(EditText.VISIBLE);
						otherEditView.setVisibility(EditText.VISIBLE);

						otherEditView.requestFocus();

					///Enable next spinner

					int val1 = (Integer.parseInt(Spincheck) + 1);
					String indt1 = "" + val1;

					Spinner tempSpin;

					tempSpin = (Spinner) relMQ2aParent
							.findViewWithTag("spin" + indt1);
					if(tempSpin != null){

						tempSpin.setEnabled(true);
					}

				}
				else {

					//Enable next spinner
					if(arg2!=0){
						int val1 = (Integer.parseInt(Spincheck) + 1);
						String indt1 = "" + val1;

						Spinner tempSpin;

						tempSpin = (Spinner) relMQ2aParent
								.findViewWithTag("spin" + indt1);

						if(tempSpin != null){
							tempSpin.setEnabled(true);
						}

					} else
					{
						int val1 = (Integer.parseInt(Spincheck) + 1);
						String indt1 = "" + val1;

						Spinner tempSpin;

						tempSpin = (Spinner) relMQ2aParent
								.findViewWithTag("spin" + indt1);
						tempSpin.setSelection(0);
						if(tempSpin != null){
							tempSpin.setEnabled(false);
						}
					}

					otherTextView.setVisibility(EditText.INVISIBLE);
					otherEditView.setVisibility(EditText.INVISIBLE);
					otherEditView.setText("");
				}

				}
				else{

					AlertDialog.Builder objSel = new AlertDialog.Builder(TomSpont.this);
					objSel.setTitle(ClsDeclaration.projectName);
					objSel.setMessage("Brand already selected ");
					objSel.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface arg0, int arg1) {

									// If there is already previous selection made take that choice to spinner
									spin.setSelection(preindex);
								}
							});
					objSel.setIcon(R.drawable.info);
					objSel.show();
					return;

				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}


	/**
	 * Fills arrCode from column 3 of the header rows, one code per spinner position, building the
	 * list from scratch on each call.
	 */
	private void getBrandCode() {
		arrCode = new ArrayList<String>();
		for (int i = 0, j = hStart; j < hEnd; i++, j++) {
			arrCode.add(i, ClsDeclaration.arrQre[j][3]);
		}
	}

	/**
	 * Returns true when the screen must not be left: TOM is still at 0, Probe1 to Probe10 are all
	 * at 0, or a spinner sits on an "other" position with an empty or spaces-only text box.
	 * Example: TOM on a brand and Probe1 on otherIndex2 with "  " typed give true.
	 */
	private boolean checkForSelection() {

		boolean blnInvalid = false;


		//Code for Checking that any one Brands is entered check 
		if(TOM.getSelectedItemPosition()==0 || 
				(Probe1.getSelectedItemPosition()==0 &&
				Probe2.getSelectedItemPosition()==0 &&
				Probe3.getSelectedItemPosition()==0 &&
				Probe4.getSelectedItemPosition()==0 &&
				Probe5.getSelectedItemPosition()==0 &&
				Probe6.getSelectedItemPosition()==0 &&
				Probe7.getSelectedItemPosition()==0 &&
				Probe8.getSelectedItemPosition()==0 &&
				Probe9.getSelectedItemPosition()==0 &&
				Probe10.getSelectedItemPosition()==0)
				){
			blnInvalid = true;
		}

		//Code for Checking that any Brands selected and that remark textbox is empty or not
		if ((TOM.getSelectedItemPosition() == otherIndex1) | (TOM.getSelectedItemPosition() == otherIndex2) 
				| (TOM.getSelectedItemPosition() == otherIndex3)| (TOM.getSelectedItemPosition() == otherIndex4)) {

			// Only space characters are removed before the emptiness test; a tab or line break
			// still counts as text.
			if(editMQ2aTom.getText().toString().replace(" ", "").equals("")){
				blnInvalid = true;
			}
		}

		//Code for Checking that any Brands selected and that remark textbox is empty or not

		if ((Probe1.getSelectedItemPosition() == otherIndex1) | (Probe1.getSelectedItemPosition() == otherIndex2) 
				| (Probe1.getSelectedItemPosition() == otherIndex3)| (Probe1.getSelectedItemPosition() == otherIndex4)) {

			if(editMQ2aSP1.getText().toString().replace(" ", "").equals("")){
				blnInvalid = true;
			}
		}

		if ((Probe2.getSelectedItemPosition() == otherIndex1) | (Probe2.getSelectedItemPosition() == otherIndex2) 
				| (Probe2.getSelectedItemPosition() == otherIndex3)| (Probe2.getSelectedItemPosition() == otherIndex4)) {

			if(editMQ2aSP2.getText().toString().replace(" ", "").equals("")){
				blnInvalid = true;
			}
		}

		if ((Probe3.getSelectedItemPosition() == otherIndex1) | (Probe3.getSelectedItemPosition() == otherIndex2) 
				| (Probe3.getSelectedItemPosition() == otherIndex3)| (Probe3.getSelectedItemPosition() == otherIndex4)) {

			if(editMQ2aSP3.getText().toString().replace(" ", "").equals("")){
				blnInvalid = true;
			}
		}


		if ((Probe4.getSelectedItemPosition() == otherIndex1) | (Probe4.getSelectedItemPosition() == otherIndex2) 
				| (Probe4.getSelectedItemPosition() == otherIndex3)| (Probe4.getSelectedItemPosition() == otherIndex4)) {

			if(editMQ2aSP4.getText().toString().replace(" ", "").equals("")){
				blnInvalid = true;
			}
		}


		if ((Probe5.getSelectedItemPosition() == otherIndex1) | (Probe5.getSelectedItemPosition() == otherIndex2) 
				| (Probe5.getSelectedItemPosition() == otherIndex3)| (Probe5.getSelectedItemPosition() == otherIndex4)) {

			if(editMQ2aSP5.getText().toString().replace(" ", "").equals("")){
				blnInvalid = true;
			}
		}

		if ((Probe6.getSelectedItemPosition() == otherIndex1) | (Probe6.getSelectedItemPosition() == otherIndex2) 
				| (Probe6.getSelectedItemPosition() == otherIndex3)| (Probe6.getSelectedItemPosition() == otherIndex4)) {

			if(editMQ2aSP6.getText().toString().replace(" ", "").equals("")){
				blnInvalid = true;
			}
		}


		if ((Probe7.getSelectedItemPosition() == otherIndex1) | (Probe7.getSelectedItemPosition() == otherIndex2) 
				| (Probe7.getSelectedItemPosition() == otherIndex3)| (Probe7.getSelectedItemPosition() == otherIndex4)) {

			if(editMQ2aSP7.getText().toString().replace(" ", "").equals("")){
				blnInvalid = true;
			}
		}

		if ((Probe8.getSelectedItemPosition() == otherIndex1) | (Probe8.getSelectedItemPosition() == otherIndex2) 
				| (Probe8.getSelectedItemPosition() == otherIndex3)| (Probe8.getSelectedItemPosition() == otherIndex4)) {

			if(editMQ2aSP8.getText().toString().replace(" ", "").equals("")){
				blnInvalid = true;
			}
		}

		if ((Probe9.getSelectedItemPosition() == otherIndex1) | (Probe9.getSelectedItemPosition() == otherIndex2) 
				| (Probe9.getSelectedItemPosition() == otherIndex3)| (Probe9.getSelectedItemPosition() == otherIndex4)) {

			if(editMQ2aSP9.getText().toString().replace(" ", "").equals("")){
				blnInvalid = true;
			}
		}

		if ((Probe10.getSelectedItemPosition() == otherIndex1) | (Probe10.getSelectedItemPosition() == otherIndex2) 
				| (Probe10.getSelectedItemPosition() == otherIndex3)| (Probe10.getSelectedItemPosition() == otherIndex4)) {

			if(editMQ2aSP10.getText().toString().replace(" ", "").equals("")){
				blnInvalid = true;
			}
		}
		
		if ((Probe11.getSelectedItemPosition() == otherIndex1) | (Probe11.getSelectedItemPosition() == otherIndex2) 
				| (Probe11.getSelectedItemPosition() == otherIndex3)| (Probe11.getSelectedItemPosition() == otherIndex4)) {

			if(editMQ2aSP11.getText().toString().replace(" ", "").equals("")){
				blnInvalid = true;
			}
		}

		return blnInvalid;

	}

	/**
	 * Builds the 29 answer rows, merges them into the shared data row, writes the whole document
	 * to DTXMLFile, and hands the updated row and document to the CAPIStructure application
	 * object.
	 */
	private void onSave() {

		// AssignArray must run first: it rebuilds arrFieldsValues from the current spinner
		// positions, replacing any status rows left by an earlier save.
		AssignArray();

		// write outside values to xml
		clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
		// write into xml
		clsFn.writeDataToXML(ClsDeclaration.gdoc,
				ClsDeclaration.DTXMLFile);
		((CAPIStructure) getApplication())
		.setDataRow(ClsDeclaration.gdataRow);
		((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);
	}

	/**
	 * Rows 0 to 23 pair each spinner's code field with its _others text, in the order TOM, Spont1
	 * to Spont11. Row 24 holds all chosen codes joined together, and rows 25 to 28 hold the free
	 * text typed for otherIndex1 to otherIndex4.
	 */
	private void AssignArray() {

		arrFieldsValues = new String[29][2]; // Total no of fields in this screen

		arrFieldsValues[0][0] = mTagQname+"Tom";
		// A spinner at position 0 leaves its value cell null rather than an empty string.
		if(TOM.getSelectedItemPosition()>0)
		{
			arrFieldsValues[0][1] = arrCode.get(TOM.getSelectedItemPosition());
		}

		arrFieldsValues[1][0] = mTagQname+"Tom_others";
		// The free text is taken whether or not the spinner is on an "other" position; the
		// selection listeners clear the box whenever a non-"other" position is accepted.
		arrFieldsValues[1][1] = editMQ2aTom.getText().toString();

		arrFieldsValues[2][0] = mTagQname+"Spont1";
		if(Probe1.getSelectedItemPosition()>0){
			arrFieldsValues[2][1] = arrCode.get(Probe1.getSelectedItemPosition());
		}

		arrFieldsValues[3][0] = mTagQname+"Spont1_others";
		arrFieldsValues[3][1] = editMQ2aSP1.getText().toString();

		arrFieldsValues[4][0] = mTagQname+"Spont2";
		if(Probe2.getSelectedItemPosition()>0){
			arrFieldsValues[4][1] = arrCode.get(Probe2.getSelectedItemPosition());
		}

		arrFieldsValues[5][0] = mTagQname+"Spont2_others";
		arrFieldsValues[5][1] = editMQ2aSP2.getText().toString();

		arrFieldsValues[6][0] = mTagQname+"Spont3";
		if(Probe3.getSelectedItemPosition()>0){
			arrFieldsValues[6][1] = arrCode.get(Probe3.getSelectedItemPosition());
		}

		arrFieldsValues[7][0] = mTagQname+"Spont3_others";
		arrFieldsValues[7][1] = editMQ2aSP3.getText().toString();

		arrFieldsValues[8][0] = mTagQname+"Spont4";
		if(Probe4.getSelectedItemPosition()>0){
			arrFieldsValues[8][1] = arrCode.get(Probe4.getSelectedItemPosition());
		}

		arrFieldsValues[9][0] = mTagQname+"Spont4_others";
		arrFieldsValues[9][1] = editMQ2aSP4.getText().toString();

		arrFieldsValues[10][0] = mTagQname+"Spont5";
		if(Probe5.getSelectedItemPosition()>0){
			arrFieldsValues[10][1] = arrCode.get(Probe5.getSelectedItemPosition());
		}

		arrFieldsValues[11][0] = mTagQname+"Spont5_others";
		arrFieldsValues[11][1] = editMQ2aSP5.getText().toString();
		
		arrFieldsValues[12][0] = mTagQname+"Spont6";
		if(Probe6.getSelectedItemPosition()>0){
			arrFieldsValues[12][1] = arrCode.get(Probe6.getSelectedItemPosition());
		}

		arrFieldsValues[13][0] = mTagQname+"Spont6_others";
		arrFieldsValues[13][1] = editMQ2aSP6.getText().toString();

		arrFieldsValues[14][0] = mTagQname+"Spont7";
		if(Probe7.getSelectedItemPosition()>0){
			arrFieldsValues[14][1] = arrCode.get(Probe7.getSelectedItemPosition());
		}

		arrFieldsValues[15][0] = mTagQname+"Spont7_others";
		arrFieldsValues[15][1] = editMQ2aSP7.getText().toString();

		arrFieldsValues[16][0] = mTagQname+"Spont8";
		if(Probe8.getSelectedItemPosition()>0){
			arrFieldsValues[16][1] = arrCode.get(Probe8.getSelectedItemPosition());
		}

		arrFieldsValues[17][0] = mTagQname+"Spont8_others";
		arrFieldsValues[17][1] = editMQ2aSP8.getText().toString();

		arrFieldsValues[18][0] = mTagQname+"Spont9";
		if(Probe9.getSelectedItemPosition()>0){
			arrFieldsValues[18][1] = arrCode.get(Probe9.getSelectedItemPosition());
		}

		arrFieldsValues[19][0] = mTagQname+"Spont9_others";
		arrFieldsValues[19][1] = editMQ2aSP9.getText().toString();

		arrFieldsValues[20][0] = mTagQname+"Spont10";
		if(Probe10.getSelectedItemPosition()>0){
			arrFieldsValues[20][1] = arrCode.get(Probe10.getSelectedItemPosition());
		}

		arrFieldsValues[21][0] = mTagQname+"Spont10_others";
		arrFieldsValues[21][1] = editMQ2aSP10.getText().toString();

		arrFieldsValues[22][0] = mTagQname+"Spont11";
		if(Probe11.getSelectedItemPosition()>0){
			arrFieldsValues[22][1] = arrCode.get(Probe11.getSelectedItemPosition());
		}

		arrFieldsValues[23][0] = mTagQname+"Spont11_others";
		arrFieldsValues[23][1] = editMQ2aSP11.getText().toString();

		// Codes are joined with no separator in spinner order. Example: TOM code "03", Probe1 "11"
		// and Probe2 "07" give "031107".
		String CodeVal = "";

		if(TOM.getSelectedItemPosition()>0){
			CodeVal += arrCode.get(TOM.getSelectedItemPosition());
		}
		if(Probe1.getSelectedItemPosition()>0){
			CodeVal += arrCode.get(Probe1.getSelectedItemPosition());
		}

		if(Probe2.getSelectedItemPosition()>0){
			CodeVal += arrCode.get(Probe2.getSelectedItemPosition());
		}

		if(Probe3.getSelectedItemPosition()>0){
			CodeVal += arrCode.get(Probe3.getSelectedItemPosition());
		}

		if(Probe4.getSelectedItemPosition()>0){
			CodeVal += arrCode.get(Probe4.getSelectedItemPosition());
		}

		if(Probe5.getSelectedItemPosition()>0){
			CodeVal += arrCode.get(Probe5.getSelectedItemPosition());
		}
		
		if(Probe6.getSelectedItemPosition()>0){
			CodeVal += arrCode.get(Probe6.getSelectedItemPosition());
		}

		if(Probe7.getSelectedItemPosition()>0){
			CodeVal += arrCode.get(Probe7.getSelectedItemPosition());
		}

		if(Probe8.getSelectedItemPosition()>0){
			CodeVal += arrCode.get(Probe8.getSelectedItemPosition());
		}

		if(Probe9.getSelectedItemPosition()>0){
			CodeVal += arrCode.get(Probe9.getSelectedItemPosition());
		}

		if(Probe10.getSelectedItemPosition()>0){
			CodeVal += arrCode.get(Probe10.getSelectedItemPosition());
		}
		
		if(Probe11.getSelectedItemPosition()>0){
			CodeVal += arrCode.get(Probe11.getSelectedItemPosition());
		}

		// Row 24 uses the bare prefix as its element name.
		arrFieldsValues[24][0] = mTagQname;
		arrFieldsValues[24][1] = CodeVal;
		
		arrFieldsValues[25][0] = mTagQname+"_others1";
		arrFieldsValues[25][1] = "";
		
		// Each of rows 25 to 28 takes the text from the first spinner, checked from TOM through
		// Probe11, that sits on that "other" position; later matches are ignored.
		if(TOM.getSelectedItemPosition() == otherIndex1){
			arrFieldsValues[25][1] = editMQ2aTom.getText().toString();
		}
		else if(Probe1.getSelectedItemPosition() == otherIndex1){
			arrFieldsValues[25][1] = editMQ2aSP1.getText().toString();
		} else if(Probe2.getSelectedItemPosition() == otherIndex1){
			arrFieldsValues[25][1] = editMQ2aSP2.getText().toString();
		} else if(Probe3.getSelectedItemPosition() == otherIndex1){
			arrFieldsValues[25][1] = editMQ2aSP3.getText().toString();
		} else if(Probe4.getSelectedItemPosition() == otherIndex1){
			arrFieldsValues[25][1] = editMQ2aSP4.getText().toString();
		} else if(Probe5.getSelectedItemPosition() == otherIndex1){
			arrFieldsValues[25][1] = editMQ2aSP5.getText().toString();
		} else if(Probe6.getSelectedItemPosition() == otherIndex1){
			arrFieldsValues[25][1] = editMQ2aSP6.getText().toString();
		} else if(Probe7.getSelectedItemPosition() == otherIndex1){
			arrFieldsValues[25][1] = editMQ2aSP7.getText().toString();
		} else if(Probe8.getSelectedItemPosition() == otherIndex1){
			arrFieldsValues[25][1] = editMQ2aSP8.getText().toString();
		} else if(Probe9.getSelectedItemPosition() == otherIndex1){
			arrFieldsValues[25][1] = editMQ2aSP9.getText().toString();
		} else if(Probe10.getSelectedItemPosition() == otherIndex1){
			arrFieldsValues[25][1] = editMQ2aSP10.getText().toString();
		} else if(Probe11.getSelectedItemPosition() == otherIndex1){
			arrFieldsValues[25][1] = editMQ2aSP11.getText().toString();
		}
		
		arrFieldsValues[26][0] = mTagQname+"_others2";
		arrFieldsValues[26][1] = "";
		
		if(TOM.getSelectedItemPosition() == otherIndex2){
			arrFieldsValues[26][1] = editMQ2aTom.getText().toString();
		}
		else if(Probe1.getSelectedItemPosition() == otherIndex2){
			arrFieldsValues[26][1] = editMQ2aSP1.getText().toString();
		} else if(Probe2.getSelectedItemPosition() == otherIndex2){
			arrFieldsValues[26][1] = editMQ2aSP2.getText().toString();
		} else if(Probe3.getSelectedItemPosition() == otherIndex2){
			arrFieldsValues[26][1] = editMQ2aSP3.getText().toString();
		} else if(Probe4.getSelectedItemPosition() == otherIndex2){
			arrFieldsValues[26][1] = editMQ2aSP4.getText().toString();
		} else if(Probe5.getSelectedItemPosition() == otherIndex2){
			arrFieldsValues[26][1] = editMQ2aSP5.getText().toString();
		} else if(Probe6.getSelectedItemPosition() == otherIndex2){
			arrFieldsValues[26][1] = editMQ2aSP6.getText().toString();
		} else if(Probe7.getSelectedItemPosition() == otherIndex2){
			arrFieldsValues[26][1] = editMQ2aSP7.getText().toString();
		} else if(Probe8.getSelectedItemPosition() == otherIndex2){
			arrFieldsValues[26][1] = editMQ2aSP8.getText().toString();
		} else if(Probe9.getSelectedItemPosition() == otherIndex2){
			arrFieldsValues[26][1] = editMQ2aSP9.getText().toString();
		} else if(Probe10.getSelectedItemPosition() == otherIndex2){
			arrFieldsValues[26][1] = editMQ2aSP10.getText().toString();
		} else if(Probe11.getSelectedItemPosition() == otherIndex2){
			arrFieldsValues[26][1] = editMQ2aSP11.getText().toString();
		}
		
		arrFieldsValues[27][0] = mTagQname+"_others3";
		arrFieldsValues[27][1] = "";
		
		if(TOM.getSelectedItemPosition() == otherIndex3){
			arrFieldsValues[27][1] = editMQ2aTom.getText().toString();
		}
		else if(Probe1.getSelectedItemPosition() == otherIndex3){
			arrFieldsValues[27][1] = editMQ2aSP1.getText().toString();
		} else if(Probe2.getSelectedItemPosition() == otherIndex3){
			arrFieldsValues[27][1] = editMQ2aSP2.getText().toString();
		} else if(Probe3.getSelectedItemPosition() == otherIndex3){
			arrFieldsValues[27][1] = editMQ2aSP3.getText().toString();
		} else if(Probe4.getSelectedItemPosition() == otherIndex3){
			arrFieldsValues[27][1] = editMQ2aSP4.getText().toString();
		} else if(Probe5.getSelectedItemPosition() == otherIndex3){
			arrFieldsValues[27][1] = editMQ2aSP5.getText().toString();
		} else if(Probe6.getSelectedItemPosition() == otherIndex3){
			arrFieldsValues[27][1] = editMQ2aSP6.getText().toString();
		} else if(Probe7.getSelectedItemPosition() == otherIndex3){
			arrFieldsValues[27][1] = editMQ2aSP7.getText().toString();
		} else if(Probe8.getSelectedItemPosition() == otherIndex3){
			arrFieldsValues[27][1] = editMQ2aSP8.getText().toString();
		} else if(Probe9.getSelectedItemPosition() == otherIndex3){
			arrFieldsValues[27][1] = editMQ2aSP9.getText().toString();
		} else if(Probe10.getSelectedItemPosition() == otherIndex3){
			arrFieldsValues[27][1] = editMQ2aSP10.getText().toString();
		} else if(Probe11.getSelectedItemPosition() == otherIndex3){
			arrFieldsValues[27][1] = editMQ2aSP11.getText().toString();
		}
		
		arrFieldsValues[28][0] = mTagQname+"_others4";
		arrFieldsValues[28][1] = "";
		
		if(TOM.getSelectedItemPosition() == otherIndex4){
			arrFieldsValues[28][1] = editMQ2aTom.getText().toString();
		}
		else if(Probe1.getSelectedItemPosition() == otherIndex4){
			arrFieldsValues[28][1] = editMQ2aSP1.getText().toString();
		} else if(Probe2.getSelectedItemPosition() == otherIndex4){
			arrFieldsValues[28][1] = editMQ2aSP2.getText().toString();
		} else if(Probe3.getSelectedItemPosition() == otherIndex4){
			arrFieldsValues[28][1] = editMQ2aSP3.getText().toString();
		} else if(Probe4.getSelectedItemPosition() == otherIndex4){
			arrFieldsValues[28][1] = editMQ2aSP4.getText().toString();
		} else if(Probe5.getSelectedItemPosition() == otherIndex4){
			arrFieldsValues[28][1] = editMQ2aSP5.getText().toString();
		} else if(Probe6.getSelectedItemPosition() == otherIndex4){
			arrFieldsValues[28][1] = editMQ2aSP6.getText().toString();
		} else if(Probe7.getSelectedItemPosition() == otherIndex4){
			arrFieldsValues[28][1] = editMQ2aSP7.getText().toString();
		} else if(Probe8.getSelectedItemPosition() == otherIndex4){
			arrFieldsValues[28][1] = editMQ2aSP8.getText().toString();
		} else if(Probe9.getSelectedItemPosition() == otherIndex4){
			arrFieldsValues[28][1] = editMQ2aSP9.getText().toString();
		} else if(Probe10.getSelectedItemPosition() == otherIndex4){
			arrFieldsValues[28][1] = editMQ2aSP10.getText().toString();
		} else if(Probe11.getSelectedItemPosition() == otherIndex4){
			arrFieldsValues[28][1] = editMQ2aSP11.getText().toString();
		}

	}

	/**
	 * Restores the twelve answers from gdataRow: a non-empty code becomes a spinner position
	 * through arrCode.indexOf, and each free-text box is refilled even when empty. Every element
	 * named here must exist, since item(0) is used without a null check, and a stored code must be
	 * one of arrCode's entries.
	 */
	private void setMQ2aData() {

		Element docEle = ClsDeclaration.gdataRow;
		// Get Value of Outside Attribute
		String value=docEle.getElementsByTagName(mTagQname+"Tom").item(0).getTextContent();
		if (!value.equals("")) {
			// Example: if arrCode holds "01", "05", "09" and the field holds "05", the spinner
			// moves to position 1.
			TOM.setSelection(arrCode.indexOf(value));
		}

		NodeList othTom = docEle.getElementsByTagName(mTagQname+"Tom_others");
		// Free text is restored whether or not the saved code is an "other" position.
		editMQ2aTom.setText(othTom.item(0).getTextContent());

		value=docEle.getElementsByTagName(mTagQname+"Spont1").item(0).getTextContent();
		if (!value.equals("")) {
			Probe1.setSelection(arrCode.indexOf(value));
		}

		NodeList othSP1 = docEle.getElementsByTagName(mTagQname+"Spont1_others");
		editMQ2aSP1.setText(othSP1.item(0).getTextContent());

		value=docEle.getElementsByTagName(mTagQname+"Spont2").item(0).getTextContent();
		if (!value.equals("")) {
			Probe2.setSelection(arrCode.indexOf(value));
		}

		NodeList othSP2 = docEle.getElementsByTagName(mTagQname+"Spont2_others");
		editMQ2aSP2.setText(othSP2.item(0).getTextContent());

		value=docEle.getElementsByTagName(mTagQname+"Spont3").item(0).getTextContent();
		if (!value.equals("")) {
			Probe3.setSelection(arrCode.indexOf(value));
		}

		NodeList othSP3 = docEle.getElementsByTagName(mTagQname+"Spont3_others");
		editMQ2aSP3.setText(othSP3.item(0).getTextContent());

		value=docEle.getElementsByTagName(mTagQname+"Spont4").item(0).getTextContent();
		if (!value.equals("")) {
			Probe4.setSelection(arrCode.indexOf(value));
		}

		NodeList othSP4 = docEle.getElementsByTagName(mTagQname+"Spont4_others");
		editMQ2aSP4.setText(othSP4.item(0).getTextContent());

		value=docEle.getElementsByTagName(mTagQname+"Spont5").item(0).getTextContent();
		if (!value.equals("")) {
			Probe5.setSelection(arrCode.indexOf(value));
		}

		NodeList othSP5 = docEle.getElementsByTagName(mTagQname+"Spont5_others");
		editMQ2aSP5.setText(othSP5.item(0).getTextContent());

		value=docEle.getElementsByTagName(mTagQname+"Spont6").item(0).getTextContent();
		if (!value.equals("")) {
			Probe6.setSelection(arrCode.indexOf(value));
		}

		NodeList othSP6 = docEle.getElementsByTagName(mTagQname+"Spont6_others");
		editMQ2aSP6.setText(othSP6.item(0).getTextContent());

		value=docEle.getElementsByTagName(mTagQname+"Spont7").item(0).getTextContent();
		if (!value.equals("")) {
			Probe7.setSelection(arrCode.indexOf(value));
		}

		NodeList othSP7 = docEle.getElementsByTagName(mTagQname+"Spont7_others");
		editMQ2aSP7.setText(othSP7.item(0).getTextContent());

		value=docEle.getElementsByTagName(mTagQname+"Spont8").item(0).getTextContent();
		if (!value.equals("")) {
			Probe8.setSelection(arrCode.indexOf(value));
		}

		NodeList othSP8 = docEle.getElementsByTagName(mTagQname+"Spont8_others");
		editMQ2aSP8.setText(othSP8.item(0).getTextContent());

		value=docEle.getElementsByTagName(mTagQname+"Spont9").item(0).getTextContent();
		if (!value.equals("")) {
			Probe9.setSelection(arrCode.indexOf(value));
		}

		NodeList othSP9 = docEle.getElementsByTagName(mTagQname+"Spont9_others");
		editMQ2aSP9.setText(othSP9.item(0).getTextContent());

		value=docEle.getElementsByTagName(mTagQname+"Spont10").item(0).getTextContent();
		if (!value.equals("")) {
			Probe10.setSelection(arrCode.indexOf(value));
		}

		NodeList othSP10 = docEle.getElementsByTagName(mTagQname+"Spont10_others");
		editMQ2aSP10.setText(othSP10.item(0).getTextContent());
		
		value=docEle.getElementsByTagName(mTagQname+"Spont11").item(0).getTextContent();
		if (!value.equals("")) {
			Probe11.setSelection(arrCode.indexOf(value));
		}

		NodeList othSP11 = docEle.getElementsByTagName(mTagQname+"Spont11_others");
		editMQ2aSP11.setText(othSP11.item(0).getTextContent());

	}

	/**
	 * Returns true if any spinner tagged spin1 to spin11, other than spin itself, already has
	 * position index. Example: index 5 for spin2 with spin4 at 5 returns true. Each of those
	 * eleven tags must resolve to a view, since the tag of each found view is read.
	 */
	private boolean CheckForSelectedBrand(int index,Spinner spin){
		
		boolean blnFound = false;
		Spinner tempspin;
		String SpinTag1 = spin.getTag().toString();
		String Spincheck = SpinTag1.substring(4); //Skip the "spin" prefix and take only the number after it
		
		/*If found return true*/
		for(int i=0;i<totSpin;i++){
			tempspin = (Spinner)relMQ2aParent.findViewWithTag("spin"+(i+1));
			// Spinners are compared by their number, so the one being changed is never compared
			// with itself.
			if(!Spincheck.equals(tempspin.getTag().toString().substring(4))){
				if(tempspin.getSelectedItemPosition()==index){
					blnFound=true;
					break;
				}
			}
		}
		
		//Else return false for availability
		return blnFound;
	}


	/**
	 * Finds the voice-over code in column 34 of the questionnaire heading row; if the matching
	 * file exists, it becomes the single file to play and the VO bar is shown. The path is
	 * VODirectory + langSel + "_" + langCodeSel + "/" + prefix + "-" + code + mVOExtension, with
	 * langCodeSel as prefix under translation and "01" otherwise. Only onCreate calls this.
	 */
	private void getArrayOFVOFile()
	{
		VOName="";

		arrVOName = new ArrayList<String>();
		// Stays -1 unless the file is found, and decides whether the bar is shown.
		int index=-1;

		//*******Audio file extraction assessment*****

		String strEngAudioCodes = ClsDeclaration.arrQreBinary[ClsDeclaration.QREHeadingIndex][34];
		// A null cell is treated the same as an empty one: no voice-over.
		if(strEngAudioCodes==null)
		{
			strEngAudioCodes="";
		}

		if(!strEngAudioCodes.equals(""))
		{
			String tempAudioName="";

			if(ClsDeclaration.gblnTranslation){
				tempAudioName = ClsDeclaration.VODirectory + ClsDeclaration.langSel + "_" + ClsDeclaration.langCodeSel+"/"+ClsDeclaration.langCodeSel+"-"+strEngAudioCodes+ClsDeclaration.mVOExtension;
			}else{

				tempAudioName = ClsDeclaration.VODirectory + ClsDeclaration.langSel + "_" + ClsDeclaration.langCodeSel + "/01-" + strEngAudioCodes+ ClsDeclaration.mVOExtension;

			}

			File file = new File(tempAudioName);
			if(file.exists())
			{
				index=0;
				arrVOName.add(index, tempAudioName);
			}
		}
		//*****Assessment END****

		if(index>-1)
		{
			// playerCounter now points past the first file, so the completion listener knows it
			// has already been played.
			hasVOFile=true;
			VOName=arrVOName.get(0);
			playerCounter++;
			ClsDeclaration.gbtnVO.setVisibility(ImageButton.VISIBLE);
		}
		else
		{
			hasVOFile=false;
			ClsDeclaration.gbtnVO.setVisibility(ImageButton.INVISIBLE);
		}

	}

	/**
	 * Loads VOName into the shared player and plays it at once, or after the StartAt delay of 1000
	 * ms through startPlayerTask when called from the completion listener. A new completion
	 * listener is attached on each call; when no files remain it shows the navigation buttons,
	 * stores "1" under "MQ1" in hsVOQuestion and returns the VO button to its "" state.
	 */
	private void ONPlayVO(boolean fromCompletion)
	{
		// An existing player is reset to the idle state so setDataSource can be called again;
		// after onDestroy the reference is null, so a new player is made.
		if (mVOMPlayer != null) {
			mVOMPlayer.reset();
		}
		else
		{
			mVOMPlayer = new MediaPlayer();
		}

		try {
			mVOMPlayer.setDataSource(VOName);
			// prepare() is synchronous and returns only when the file is ready; any failure here,
			// including a missing file, is caught below and only printed.
			mVOMPlayer.prepare();
			if(fromCompletion)
			{
				Handler handler= new Handler();
				handler.postDelayed(startPlayerTask, StartAt);

			}
			else
			{
				mVOMPlayer.start();
			}

			mVOMPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					boolean blnEndPlayer=true;
					// With one file, playerCounter is 1 and the list size is 1, so 2 <= 1 is false
					// and playback ends; a longer list would play the entry at index playerCounter
					// next.
					if((playerCounter+1)<=arrVOName.size())
					{
						VOName=arrVOName.get(playerCounter);
						ONPlayVO(true);
						playerCounter++;
						blnEndPlayer=false;
					}

					if(blnEndPlayer)
					{
						ClsDeclaration.gbtnNext.setVisibility(ImageButton.VISIBLE);
						if (ClsDeclaration.showPrevious.equals("Y")) {
							ClsDeclaration.gbtnPrevious
							.setVisibility(ImageButton.VISIBLE);
						} else {
							ClsDeclaration.gbtnPrevious
							.setVisibility(ImageButton.INVISIBLE);
						}

						ClsDeclaration.hsVOQuestion.put("MQ1", "1");
						btnVOStd.setTag(R.string.tagVOStateTransact, "");
						btnVOStd.setImageResource(R.drawable.voplay);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posted by ONPlayVO for delayed starts; it sets the pause icon and state "1" so the VO
	 * button's cycle stays in step with the player.
	 */
	Runnable startPlayerTask = new Runnable() 
	{ 
		@Override
		public void run() 
		{
			btnVOStd.setImageResource(R.drawable.vopause);
			mVOMPlayer.start();
			btnVOStd.setTag(R.string.tagVOStateTransact,"1");

		}
	};
	
	
	//To set document time
	
		private void getLOI() {
			// Computes LOI as Time_Difference plus Modified_Time_Difference, treating an empty
			// original as 0 and an empty modified value as adding nothing. Example: "12" and "5"
			// give "17", "12" and "" give "12", "" and "" give "0". Both elements must exist, and
			// non-empty values must be whole numbers, or parseInt throws an uncaught
			// NumberFormatException.
			arrFieldsValues = new String[1][2];
			arrFieldsValues[0][0] = "LOI";
			Element docEle = ClsDeclaration.gdataRow;
			
			
			String arrT_difference = docEle.getElementsByTagName("Time_Difference").item(0).getTextContent();
			String arrMT_difference= docEle.getElementsByTagName("Modified_Time_Difference").item(0).getTextContent();
			if(arrT_difference==null)
			{
				arrT_difference="";
			}
			int t_difference;
			int mt_difference;
			if(arrT_difference.equals("")){
				t_difference=0;
			}else{
				t_difference = Integer.parseInt(arrT_difference);
			}
			
			if(arrMT_difference==null)
			{
				arrMT_difference="";
			}
			
			if(arrMT_difference.equals("")){
				mt_difference=t_difference;
			}
			else
			{
				mt_difference = t_difference + Integer.parseInt(arrMT_difference);
			}
			
			arrFieldsValues[0][1] = mt_difference+"";

			
			// This one-row buffer replaces what onExitClick left in arrFieldsValues, and the
			// document is written to disk a second time with LOI added.
			clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
			clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
		}
	
	
}
