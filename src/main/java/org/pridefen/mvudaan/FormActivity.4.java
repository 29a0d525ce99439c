/*
 * Drives one survey screen. Question text written with paired inline markers is turned into styled
 * spans. Forward navigation checks selection and validation, saves each question, runs the quota
 * check against an XML quota file, and then moves on or raises an alert. Backward navigation saves
 * the page, records the interview length and restores the previous page start from a stack. Most
 * page and interview state lives in static ClsDeclaration fields shared with the rest of the
 * program, so the order of updates to pgStartIndex, pgno and the stacks matters.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {
	/**
	 * Set to "1" when question-wise recording is on for this form; onPreviousClick then stops that
	 * recording before it leaves the page.
	 */
	String AutoRec = "";
	/**
	 * Fields[0] is looked up in hsQuotaCodeWidthRow, and Values[0] is split by that width into the
	 * codes checked against quotas.
	 */
	String[] Fields;
	String[] Values;
	/**
	 * alertId picks the dialog that ShowAlertDialog shows: 1 after failed validation, 2 for a
	 * missing selection or a refused quota, 5 for a reached quota the user may still accept.
	 */
	int alertId = 0, preViewId = 0;
	ClsFunction clsFn;
	ClsRotation clsRotate;
	RelativeLayout parentLayout;
	long timeAfter;

	/**
	 * Maps a marker kind plus its per-kind count (such as "#1" or "b2") to that pair's position
	 * among all marker pairs in the raw text; HighlightText reads it to correct span offsets.
	 */
	Hashtable<String, Integer> hsKeyWord;

	/**
	 * Scans the raw text left to right, and for each opening marker ("##", "#b", "#u" or "#r")
	 * counts both the marker's own kind and all pairs together. For "a#bx#b c##y##" it yields
	 * b1->1 and #1->2. Any '#' followed by another character is skipped one character at a time.
	 */
	private Hashtable<String, Integer> getKeywordInstance(String testStr) {
		Hashtable<String, Integer> hshValues = new Hashtable<String, Integer>();
		int cntKeyWordInstance = 0, no_Instance_of_hash = 0, no_Instance_of_b = 0, no_Instance_of_u = 0, no_Instance_of_r = 0;
		String testIn = "";

		if (testStr.contains("#")) {
			testIn = testStr;
			no_Instance_of_hash = no_Instance_of_b = no_Instance_of_u = no_Instance_of_r = 0;
			while (testIn != "") {
				String keyMarker = "";
				int i = testIn.indexOf("#");
				if (i == -1)
					break;
				// The two characters starting at the '#' decide the marker kind.
				keyMarker = testIn.substring(i, i + 2);

				if (keyMarker.equals("##")) {
					no_Instance_of_hash++;
					cntKeyWordInstance++;
					hshValues.put("#" + no_Instance_of_hash, cntKeyWordInstance);
					// After the opening marker is cut off, the search for the matching closing
					// marker runs on the rest, and scanning resumes past it; when nothing is left,
					// the loop ends.
					testIn = testIn.substring(i + 2);
					i = testIn.indexOf("##") + 1;
					if ((i + 2) < testIn.length()) {
						testIn = testIn.substring(i + 2);
					} else {
						testIn = "";
					}
				} else if (keyMarker.equals("#b")) {
					no_Instance_of_b++;
					cntKeyWordInstance++;
					hshValues.put("b" + no_Instance_of_b, cntKeyWordInstance);
					testIn = testIn.substring(i + 2);
					i = testIn.indexOf("#b") + 1;
					if ((i + 2) < testIn.length()) {
						testIn = testIn.substring(i + 2);
					} else {
						testIn = "";
					}
				} else if (keyMarker.equals("#u")) {
					no_Instance_of_u++;
					cntKeyWordInstance++;
					hshValues.put("u" + no_Instance_of_u, cntKeyWordInstance);
					testIn = testIn.substring(i + 2);
					i = testIn.indexOf("#u") + 1;
					if ((i + 2) < testIn.length()) {
						testIn = testIn.substring(i + 2);
					} else {
						testIn = "";
					}
				} else if (keyMarker.equals("#r")) {
					no_Instance_of_r++;
					cntKeyWordInstance++;
					hshValues.put("r" + no_Instance_of_r, cntKeyWordInstance);
					testIn = testIn.substring(i + 2);
					i = testIn.indexOf("#r") + 1;
					if ((i + 2) < testIn.length()) {
						testIn = testIn.substring(i + 2);
					} else {
						testIn = "";
					}
				} else {
					// not a keyword marker: skip this '#'
					testIn = testIn.substring(i + 1);
				}
			}
		}
		return hshValues;
	}

	/**
	 * Adds spans to the displayed text. Yellow background marks "##" pairs, bold marks "#b" pairs,
	 * bold, underline and maroon text mark "#u" pairs, and a coloured background with bold white
	 * text marks "#r" pairs. Each pass walks the raw text and tracks the raw offset of the current
	 * marker. It expects hsKeyWord to hold the ordinals from getKeywordInstance for this same raw
	 * text.
	 */
	private void HighlightText(TextView tv) {
		int no_instance_of_keyword = 0;
		String strKeyword = "";
		int start = 0, end = 0, no_keyword = 0;
		String completeStr = tv.getText().toString();
		// Every marker is two characters and is removed from the displayed text, so each earlier
		// pair shifts later offsets left by four.
		completeStr = completeStr.replace("##", "");
		completeStr = completeStr.replace("#b", "");
		completeStr = completeStr.replace("#u", "");
		completeStr = completeStr.replace("#r", "");

		Spannable sb = new SpannableString(completeStr);

		if (tv.getText().toString().contains("##")) {
			no_instance_of_keyword = 0;
			no_keyword = 0;
			String strTemp = tv.getText().toString();
			while (strTemp != "") {
				start = strTemp.indexOf("##");
				if (start < 0) {
					break;
				}
				// Tracks the absolute raw offset of this opening marker, since strTemp is cut
				// after each pair.
				no_instance_of_keyword = no_instance_of_keyword + start;
				strKeyword = strTemp.substring(start + 2);
				end = strKeyword.indexOf("##");
				if (start == -1 || end == -1) {
					break;
				}
				no_keyword++;
				int keywordpos = 0;
				keywordpos = hsKeyWord.get("#" + no_keyword);

				int g = 4;
				// The raw offset is moved into stripped-text coordinates by removing four
				// characters per earlier pair of any kind. For "ab##cd##ef", the start is 2 and
				// the ordinal is 1, giving span 2..4, which is "cd" in "abcdef".
				int startIndex = no_instance_of_keyword - ((keywordpos - 1) * g);
				int endIndex = startIndex + end;
				Object HighliteColor = new BackgroundColorSpan(Color.YELLOW);
				sb.setSpan(HighliteColor, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Moves the raw offset past the text and the closing marker, ready for the next
				// opening marker.
				no_instance_of_keyword = no_instance_of_keyword + end + g;

				strTemp = strKeyword.substring(end + 2);
			}
		}

		// The bold pass is skipped whenever "##b" occurs, because the "#b" search would match
		// inside a "##" marker followed by b; "#u" and "#r" use the same guard.
		if (tv.getText().toString().contains("#b")
				& (!tv.getText().toString().contains("##b"))) {
			no_instance_of_keyword = 0;
			no_keyword = 0;
			start = 0;
			int endIndex, startIndex;
			String strTemp = tv.getText().toString();
			while (strTemp.trim() != "") {
				start = strTemp.indexOf("#b");
				if (start < 0) {
					break;
				}
				no_instance_of_keyword = no_instance_of_keyword + start;
				strKeyword = strTemp.substring(start + 2);
				end = strKeyword.indexOf("#b");
				if (start == -1 || end == -1) {
					break;
				}
				no_keyword++;

				int g = 4;
				startIndex = no_instance_of_keyword - ((hsKeyWord.get("b" + no_keyword) - 1) * g);
				endIndex = startIndex + end;

				Object bi = new StyleSpan(android.graphics.Typeface.BOLD);
				sb.setSpan(bi, startIndex, endIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				no_instance_of_keyword = no_instance_of_keyword + end + g;
				strTemp = strKeyword.substring(end + 2);

			}
		}
		if (tv.getText().toString().contains("#u")
				& (!tv.getText().toString().contains("##u"))) {
			int endIndex, startIndex;
			no_instance_of_keyword = 0;
			no_keyword = 0;
			start = 0;
			String strTemp = tv.getText().toString();
			while (strTemp != "") {
				start = strTemp.indexOf("#u");
				if (start < 0) {
					break;
				}
				no_instance_of_keyword = no_instance_of_keyword + start;
				strKeyword = strTemp.substring(start + 2);
				end = strKeyword.indexOf("#u");
				if (start == -1 || end == -1) {
					break;
				}
				no_keyword++;

				int g = 4;
				startIndex = no_instance_of_keyword - ((hsKeyWord.get("u" + no_keyword) - 1) * g);
				endIndex = startIndex + end;
				// The same range gets three spans, for bold, underline and the maroon foreground
				// from resources.
				Object bi = new StyleSpan(android.graphics.Typeface.BOLD);
				sb.setSpan(bi, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				Object Hu = new UnderlineSpan();
				sb.setSpan(Hu, startIndex, endIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				Object Hu1 = new ForegroundColorSpan(getResources().getColor(R.color.cMaroon));
				sb.setSpan(Hu1, startIndex, endIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);				
				no_instance_of_keyword = no_instance_of_keyword + end + g;
				strTemp = strKeyword.substring(end + 2);

			}
		}
		if (tv.getText().toString().contains("#r")
				& !tv.getText().toString().contains("##r")) {
			no_instance_of_keyword = 0;
			no_keyword = 0;
			String strTemp = tv.getText().toString();
			while (strTemp != "") {
				start = strTemp.indexOf("#r");
				if (start < 0) {
					break;
				}
				no_instance_of_keyword = no_instance_of_keyword + start;
				strKeyword = strTemp.substring(start + 2);
				end = strKeyword.indexOf("#r");
				if (start == -1 || end == -1) {
					break;
				}
				no_keyword++;
				int g = 4;

				int startIndex = no_instance_of_keyword - ((hsKeyWord.get("r" + no_keyword) - 1) * g);
				int endIndex = startIndex + end;
				// A fixed RGB background, bold and a white foreground are layered on the same
				// range.
				Object Hr = new BackgroundColorSpan(Color.rgb(0x51, 0x8e, 0xd8));
				sb.setSpan(Hr, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				Object bi = new StyleSpan(android.graphics.Typeface.BOLD);
				sb.setSpan(bi, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				Hr = new ForegroundColorSpan(Color.WHITE);
				sb.setSpan(Hr, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				no_instance_of_keyword = no_instance_of_keyword + end + g;
				strTemp = strKeyword.substring(end + 2);

			}
		}
		// The view now holds marker-free text, so a second call on the same view finds no markers.
		tv.setText(sb);
	}

	/**
	 * On a normal page, checks each question in order and stops at the first missing selection or
	 * failed validation. Otherwise it saves the question and runs its quota check, then either
	 * opens the next screen or shows the alert chosen by alertId. On the last activity it stops
	 * all recording and opens the Thanks screen instead.
	 */
	private void onNextClick() {
		if (!ClsDeclaration.blnLastActivity) {
			int i = 0;
			boolean invalid = false, blnAns = false;
			// index of the last question processed completely
			int lastIndex = 0;

			/************ For Validation *******************/
			for (i = 0; ; i++) {
				// Once every question on the page is done, i is reset to the last processed index
				// so ShowAlertDialog receives a valid question.
				if (i >= ClsDeclaration.pgEndIndex
						- ClsDeclaration.pgStartIndex + 1) {
					i = lastIndex;
					break;
				}
				// The alert texts are set again for each question, in fixed English or through
				// getalertMsg when multi-language alerts are on.
				if (!ClsDeclaration.isMulti_lang_alert) {
					ClsDeclaration.selectionMsg = "Please select/enter proper option to proceed";
				} else {
					ClsDeclaration.selectionMsg = getalertMsg(1, "");
				}
				if (!ClsDeclaration.isMulti_lang_alert) {
					ClsDeclaration.terminateMsg = "Do you want to terminate?";
				} else {
					ClsDeclaration.terminateMsg = getalertMsg(2, "");
				}

				/************ For Selection *******************/
				blnAns = checkForSelection(i);
				boolean snrCond = false;
				// For a question marked for recording, a non-empty recording path in
				// arrRecord[i][1] counts as an answer and clears the missing-selection result.
				if (ClsDeclaration.ParentViewCollection.get(i).get("Recording")
						.equals("1")) {
					snrCond = true;

					// A null path is turned into "" so the equals checks here and after the quota
					// block cannot meet null.
					if (ClsAudioRecording.arrRecord[i][1] == null) {
						ClsAudioRecording.arrRecord[i][1] = "";
					}
					if (blnAns && !ClsAudioRecording.arrRecord[i][1].equals("")) {
						blnAns = false;
					}
				}

				if (blnAns) {
					alertId = 2;
					break;
				}
				/************ End Selection *******************/

				/************ For Validation *******************/
				invalid = checkForValidation(i);
				// A visible terminate view forces the validation alert whatever checkForSelection
				// and checkForValidation returned.
				if (ClsUdaan.tvTerminate.getVisibility() == View.VISIBLE)
					invalid = true;

				if (invalid) {
					alertId = 1;
					break;
				}

				/************ End Validation *******************/

				onSave(i);
				// The answer is saved before onNext runs, and blnAns now holds onNext's result,
				// which the quota block may override.
				blnAns = onNext(i);

				/**************** Quota CHECK ************************/

				if (ClsDeclaration.isQuotaCheckOn) {
					String tagName = "";
					ClsQuotaCondtion obj = new ClsQuotaCondtion();
					// Column 39 of the current form's routing row holds the quota routing number;
					// when it is empty, no quota check happens.
					String rno = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][39];
					if (rno == null)
						rno = "";
					if (!rno.equals("")) {
						// Values[0] may hold several codes of a fixed width; each code builds its
						// own tag, "RouNoTagCode" + routing number + code.
						int len1 = ClsDeclaration.hsQuotaCodeWidthRow.get(Fields[0]);
						HashMap val = clsFn.splittingByCodewidth(
								Values[0], len1);

						for (int j = 1; j <= val.size(); j++) {
							tagName = "RouNoTagCode" + rno
									+ ((String) val.get("" + j));
							QuotaModelClass qObj1 = ClsDeclaration.hsQuotaRow.get(tagName);

							// The current tag and count are reset for every code, so they never
							// carry over from an earlier code.
							ClsDeclaration.quotatagName = "";
							ClsDeclaration.quotaDoneCnt = 0;

							if (qObj1 != null) {
								try {
									DocumentBuilderFactory dbf = DocumentBuilderFactory
											.newInstance();
									DocumentBuilder db = dbf
											.newDocumentBuilder();
									Document doc = db.parse(new File(
											ClsDeclaration.quotaPath));
									ClsDeclaration.quotatagName = tagName;
									boolean blnCondition = obj
											.quotaCondition(qObj1.getXmlQry());

									// A quota already marked done goes straight to the allow flag.
									// With "yes" the user may continue through alert 5; any other
									// value refuses with alert 2.
									if (qObj1.getDone().equals("1")) {
										boolean allow = false;

										String allowVal = qObj1.getAllow();
										if (allowVal.equalsIgnoreCase("yes"))
											allow = true;
										else if (allowVal
												.equalsIgnoreCase("no"))
											allow = false;

										if (!allow) {
											ClsDeclaration.selectionMsg = "Already achieved quota for "
													+ qObj1.getTagTxt()
													+ " .Please unselect the option.";
											alertId = 2;
											blnAns = true;
											break;
										} else {
											ClsDeclaration.selectionMsg = "Already achieved quota for "
													+ qObj1.getTagTxt()
													+ " .Do you want to still allow to continue?";
											blnAns = true;
											alertId = 5;
											blnAns = true;
										}

									} else {

										if (blnCondition) {

											// The current count is the text of the XmlDataCnt
											// child under the first element named after the tag;
											// when that element or child is absent, the count is
											// 0.
											NodeList childNodes = doc
													.getElementsByTagName(tagName);
											String CurrentCnt = null;

											if (childNodes.getLength() > 0) {
												for (int k = 0; k < childNodes
														.item(0)
														.getChildNodes()
														.getLength(); k++) {
													Node child = childNodes
															.item(0)
															.getChildNodes()
															.item(k);
													String strNodeName = child
															.getNodeName();
													if (strNodeName
															.equals("XmlDataCnt")) {
														CurrentCnt = child
																.getTextContent()
																.toString();
													}
												}
											}
											if (CurrentCnt == null)
												CurrentCnt = "";
											int CurrentCount = 0;
											if (CurrentCnt.equals("")) {
												CurrentCount = 0;
											} else {
												CurrentCount = Integer
														.parseInt(CurrentCnt);
											}
											ClsDeclaration.quotaDoneCnt = CurrentCount;
											int currentSample = qObj1
													.getSmplSize();
											boolean allow = false;
											String allowVal = qObj1.getAllow();
											if (allowVal
													.equalsIgnoreCase("yes"))
												allow = true;
											else if (allowVal
													.equalsIgnoreCase("no"))
												allow = false;

											// Below the sample size, the tag and its count are
											// stored in hsQuotaDoneTags; at or above it, the same
											// allow rule as for a done quota applies.
											if (CurrentCount < currentSample) {
												ClsDeclaration.hsQuotaDoneTags
														.put(ClsDeclaration.quotatagName,
																ClsDeclaration.quotaDoneCnt);
											} else {
												if (!allow) {
													ClsDeclaration.selectionMsg = "Already achieved quota for "
															+ qObj1.getTagTxt()
															+ " .Please unselect the option.";
													alertId = 2;
													blnAns = true;
													break;
												} else {
													ClsDeclaration.selectionMsg = "Already achieved quota for "
															+ qObj1.getTagTxt()
															+ " .Do you want to still allow to continue?";
													blnAns = true;
													alertId = 5;
													blnAns = true;
												}
											}
										}
									}
								} catch (ParserConfigurationException e) {
									e.printStackTrace();
								} catch (SAXException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				new ClsFunction();
				if (!invalid) {
					if (snrCond) {
						// The data row and document are reloaded from the application object
						// before the recording field is saved, so onSaveRecordField works on the
						// current dataset.
						if (!ClsAudioRecording.arrRecord[i][1].equals("")) {
							ClsDeclaration.gdataRow = ((CAPIStructure) getApplication())
									.getDataRow();
							ClsDeclaration.gdoc = ((CAPIStructure) getApplication())
							.getDataset();
							onSaveRecordField(i);

						}
					}
				}
				lastIndex = i;
			}
			// Moving on needs both flags clear; otherwise the alert is shown for question i.
			if (!blnAns) {
				if (!invalid) {
					onNextScreen();
				} else {
					ShowAlertDialog(alertId, i);
				}
			} else {
				ShowAlertDialog(alertId, i);
			}

		}

		else {
			ClsFunction.StopRecording();
			ClsFunction.StopRecordingQuestionWise();
			finish();
			startActivity(new Intent(getApplicationContext(), Thanks.class));			
		}
	}

	/**
	 * Adds the seconds elapsed since ClsDeclaration.timeBefore to the stored newLOI seconds and
	 * writes the total back, along with derived minute fields and an end time. It then saves the
	 * row and writes the XML file, returning the total seconds as text. A non-numeric newLOI makes
	 * parseInt throw.
	 */
	public String InterviewTimeTakenInSec() {
		String LOIdiff = "0";
		// This local array shadows the Fields field; each row pairs a tag name with the value to
		// save.
		String Fields[][] = new String[4][2];
		Fields[0][0] = "newLOI";
		Fields[1][0] = "LOIMIN";
		Date end = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(ClsDeclaration.timeformat);
		if (!ClsDeclaration.isInEditMode) {
			// In edit mode, the end time goes into the modified-end-time field so the first end
			// time is kept.
			Fields[2][0] = ClsDeclaration.fieldEndTime;
		} else {
			Fields[2][0] = ClsDeclaration.fieldModifiedEndTime;
		}
		Fields[3][0] = "LOI1";
		timeAfter = new Date().getTime();
		String strDate = sdf.format(end);

		long diff = (timeAfter - ClsDeclaration.timeBefore) / 1000;
		String LOI = ClsDeclaration.gdataRow.getElementsByTagName("newLOI")
				.item(0).getTextContent();
		if (LOI == null)
			LOI = "";
		long min = 0;
		// min holds seconds despite its name: 50 new seconds plus a stored "100" gives 150.
		min = (diff + (LOI.equals("") ? 0 : Integer.parseInt(LOI)));

		LOIdiff = "" + min;
		Fields[0][1] = "" + min;
		Fields[2][1] = strDate;
		Fields[1][1] = "" + (min / 60);
		// For 150 seconds, LOIMIN is "2" and LOI1 is "2.30"; the seconds part is not zero-padded,
		// so 125 gives "2.5".
		Fields[3][1] = (min / 60) + "." + (min % 60);
		clsFn.saveExistingData(Fields, ClsDeclaration.gdataRow);
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
		return LOIdiff;

	}

	/**
	 * Goes back one page. Every question on the page is saved, the recorder is stopped, the
	 * interview length is updated, and the previous start index is popped from the loop or
	 * sequence stack. The form is then rebuilt with a slide animation.
	 */
	private void onPreviousClick() {
		ClsDeclaration.blnLastActivity = false;
		// The loop bound depends on pgStartIndex, so saving has to finish before the start index
		// is changed below.
		for (int i = 0; i < ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1; i++) {
			onSave(i);
		}
		if (RecorderService.recordingStatus) {
			Intent RecorderService = new Intent(this, RecorderService.class);
			stopService(RecorderService);
		}

		// Any failure while updating the length is printed and ignored, so going back still
		// happens.
		try {
			String strLoi = InterviewTimeTakenInSec();
			if (ClsDeclaration.loiXmlFiles) {
				updateLOIFiles(strLoi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ClsDeclaration.mRotateCurPgPre = ClsDeclaration.pgno;
		// Inside a goto loop, the loop stack is popped first; once it is empty, loop mode ends and
		// the main sequence stack is used.
		if (ClsDeclaration.isGotoLoop == true) {
			if (ClsDeclaration.LoopsequenceStack.size() == 0) {
				ClsDeclaration.isGotoLoop = false;
				ClsDeclaration.pgStartIndex = (Integer) ClsDeclaration.sequenceStack
						.peek();
				ClsDeclaration.sequenceStack.pop();
			} else {
				ClsDeclaration.pgStartIndex = (Integer) ClsDeclaration.LoopsequenceStack
						.peek();
				ClsDeclaration.LoopsequenceStack.pop();
			}
		} else {
			ClsDeclaration.pgStartIndex = (Integer) ClsDeclaration.sequenceStack.peek();
			ClsDeclaration.sequenceStack.pop();
		}
		preViewId = 0;
		// pgno is read from column 17 of the routing row of the restored start index, so it must
		// follow the stack pop.
		ClsDeclaration.pgno = Integer
				.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][17]);

		clsRotate.onRotateP();
		parentLayout.removeAllViews();
		if (AutoRec.equals("1")) {
			ClsFunction.StopRecordingQuestionWise();
		}
		ClsDeclaration.scrVar = "P";
		// scrVar "P" marks the reload as backward, and the false argument is passed to
		// onLoadofForm after the old views are removed.
		onLoadofForm(false);

		Animation animation = AnimationUtils.loadAnimation(
				FormActivity.this, R.anim.rightoleft);

		parentLayout.startAnimation(animation);

	}
}
