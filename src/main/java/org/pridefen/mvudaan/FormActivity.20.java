/*
 * Builds the parts of a survey question screen inside parentLayout: the question label, a rotated
 * statement (media, image or text), the question's media, and optional record and play buttons. It
 * also writes an XML summary of the audio and image tags. Views are stacked vertically through the
 * shared preViewId counter. Each new view is laid out BELOW the view with id preViewId, then takes
 * preViewId + 1 as its own id, and the helpers on clsBase return the updated value. Global state
 * in ClsDeclaration (translation flag, rotate index, question arrays) decides which language and
 * content appear. Question rows are one-based and read ParentViewCollection at qreRow - 1.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {
	Button btnTranslation;
	ClsBaseDesign clsBase;
	ClsFunction clsFn;
	int formType;
	LinearLayout layout;
	RelativeLayout parentLayout;
	/**
	 * Display mode: 1 shows one language at a time, switched with btnTranslation; 2 shows the
	 * standard and regional texts together.
	 */
	int reglangDisplay;
	/**
	 * When non-empty, createMediaView first adds a video view through clsBase.createVideo.
	 */
	String AutoVideoCap = "";
	/**
	 * Id of the last view added to parentLayout; the next view is placed below it and takes the
	 * next id.
	 */
	int preViewId = 0;

	/***
	 * Shows or hides the translation button and sets its label to the language it switches to
	 */
	private void setTranslationButtonVisiblity() {
		// In mode 1 the button is labelled with the language not currently shown: the regional
		// name while translation is off, otherwise the standard name.
		if (reglangDisplay == 1) {
			btnTranslation.setVisibility(View.VISIBLE);
			if (!ClsDeclaration.gblnTranslation)
				btnTranslation.setText(ClsDeclaration.regLangName);
			else
				btnTranslation.setText(ClsDeclaration.stdLangName);
		} else if (reglangDisplay == 2) {
			btnTranslation.setVisibility(View.INVISIBLE);
		}
		// Checked last so that RegionalDisplay being false hides the button in every mode.
		if(!ClsDeclaration.RegionalDisplay)
		{
			btnTranslation.setVisibility(View.INVISIBLE);
		}

	}

	/***
	 * Creates the label view for this question record
	 * 
	 * @param strgLabel label text
	 * @param qreRow one-based question row
	 */
	private void CreateQuestionsLabels(String strgLabel, int qreRow) {
		// Stores the screen width less 30 px in the static QuestionWd, which later views use as
		// their width; a 720 px screen gives 690.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ClsBaseDesign.QuestionWd = dm.widthPixels - 30;
		// FormType is compared as a string; "13" marks the row as final for createBaseDesign.
		boolean isFinal = ClsDeclaration.ParentViewCollection.get(qreRow - 1).get("FormType").equals("13");
		// createBaseDesign returns the id of the last view it added, so the chain continues below
		// the label.
		preViewId = clsBase.createBaseDesign(this, preViewId, parentLayout, strgLabel, reglangDisplay, ClsDeclaration.labelsQuestion, qreRow, isFinal);
	}

	/***
	 * Creates the rotate view for this question record
	 * 
	 * @param qreRow one-based question row
	 * @return the rotate audio or video path, or an empty string
	 */
	private String createRotateView(int qreRow) {
		TextView ogCtrlRotate;
		TextView ogCtrlRotate1;
		String strImage = "", strAudVid = "";
		// When rotation is off nothing is added and the method returns an empty string.
		if (ClsDeclaration.mRotateOn) {
			// The rotate image, size, audio and option arrays are all read at the same
			// mRotateIndex.
			strImage = ClsRotation.mRotateImage[ClsDeclaration.mRotateIndex];
			String resImgSize = ClsRotation.mRotateImgSize[ClsDeclaration.mRotateIndex];
			strAudVid = ClsRotation.mRotateAudio[ClsDeclaration.mRotateIndex];
			// In mode 2 both language statements are replaced; in mode 1 only the one matching the
			// current translation flag is replaced.
			if (reglangDisplay == 2) {
				clsBase.ReplaceRotateStmt(parentLayout, qreRow, false, reglangDisplay);
				clsBase.ReplaceRotateStmt(parentLayout, qreRow, true, reglangDisplay);
			} else {
				if (ClsDeclaration.gblnTranslation) {
					clsBase.ReplaceRotateStmt(parentLayout, qreRow, true, reglangDisplay);
				} else {
					clsBase.ReplaceRotateStmt(parentLayout, qreRow, false, reglangDisplay);
				}
			}
			// Null paths are turned into empty strings so the equals checks below cannot throw.
			if (strAudVid == null) {
				strAudVid = "";
			}
			if (strImage == null) {
				strImage = "";
			}

			boolean isImagePresent = !strImage.equals("");
			// Audio or video is added first, so any image or text below is placed under it.
			// QREHeading is stored as a string and parsed to an index.
			if (!strAudVid.equals("")) {
				int qreIndex = Integer.parseInt((String) ClsDeclaration.ParentViewCollection.get(qreRow - 1).get("QREHeading"));
				preViewId = clsBase.createVideoDisplay(strAudVid, FormActivity.this, parentLayout, qreRow, preViewId, qreIndex);
			}
			if (isImagePresent) {
				 if (resImgSize == null) {
					resImgSize = "";
				}
				String[] resSize = null;
				// The size is "width,height" in pixels. For example, "200,150" gives a 200 x 150
				// image; an empty size falls back to 300 x 300.
				if (!resImgSize.equals("")) {
					resSize = resImgSize.split(",");
				}
				ImageView imgDisplay = new ImageView(this);
				final Drawable d;
				RelativeLayout.LayoutParams rl;
				if (!resImgSize.equals("")) {
					 rl = new RelativeLayout.LayoutParams(Integer.parseInt(resSize[0]), Integer.parseInt(resSize[1]));
				} else {
					 rl = new RelativeLayout.LayoutParams(300, 300);
				}
				rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
				rl.addRule(RelativeLayout.BELOW, preViewId);
				rl.setMargins(5, 10, 0, 0);
				preViewId = preViewId + 1;
				 imgDisplay.setId(preViewId);
				 imgDisplay.setLayoutParams(rl);
		 		String absPath = ClsDeclaration.ImageCapiPath + strImage;
				// The image is read from the app assets under ImageCapiPath. If it is missing, a
				// toast names the path.
				try {
					 InputStream ims = getApplicationContext().getAssets().open(absPath);
				 	 d = Drawable.createFromStream(ims, null);
					 imgDisplay.setImageDrawable(d);
					 imgDisplay.setScaleType(ImageView.ScaleType.FIT_XY);
					// Tapping the image opens the zoom dialog with the same drawable; d is final
					// so the listener can capture it.
					imgDisplay.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v) {
							 final Dialog dialog = new Dialog(v.getContext());
							 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
							 dialog.setContentView(R.layout.zoomdialog);
							 final ImageView viewImage = (ImageView) dialog.findViewById(R.id.imgZoomView);
							 viewImage.setBackgroundDrawable(d);							
							 dialog.show();	
							 ImageView imgExit=(ImageView) dialog.findViewById(R.id.imgZoomClose);	
							 imgExit.setOnClickListener(new View.OnClickListener() {										
									public void onClick(View v) {
										dialog.dismiss();									
									}
								});
						}
					});

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Image not found " + absPath, Toast.LENGTH_SHORT).show();
					 }
				// Added outside the try, so the view and its id still take part in the chain when
				// the asset fails to load.
				parentLayout.addView(imgDisplay);
			} else {
				// With no image, the rotate option is shown as text instead.
				ogCtrlRotate = new TextView(this);
				Animation an = AnimationUtils.loadAnimation(this, R.anim.scale);
				RelativeLayout.LayoutParams rl;
				// Form type 30 uses wrap-content width; all other types use QuestionWd.
				if (formType == 30) {
					 rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				} else {
					 rl = new RelativeLayout.LayoutParams(ClsBaseDesign.QuestionWd, RelativeLayout.LayoutParams.WRAP_CONTENT);
				}
				rl.setMargins(20, 10, 0, 0);
				 // The view keeps both language texts in keyed tags, besides the plain tag
				 // "Rotate" plus the row number.
				 ogCtrlRotate.setTag("Rotate" + qreRow);
				 ogCtrlRotate.setTag(R.string.tagRotatestd, ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
				 ogCtrlRotate.setTag(R.string.tagRotateReg, ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
				// Mode 1 adds a single text view in the current language at size 26.
				if (reglangDisplay == 1) {

					if (ClsDeclaration.gblnTranslation) {

						ogCtrlRotate.setText(ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
						if (ClsDeclaration.ApplyFont) {
							ogCtrlRotate.setTypeface(ClsDeclaration.regionalFnt,Typeface.BOLD);
						}
						ogCtrlRotate.setTextSize(26);
					} else {
						ogCtrlRotate.setText(ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
						if (ClsDeclaration.ApplyFont) {
							ogCtrlRotate.setTypeface(ClsDeclaration.standardFnt,Typeface.BOLD);
						}
						ogCtrlRotate.setTextSize(26);
					}

					rl.addRule(RelativeLayout.BELOW, preViewId);
					preViewId = preViewId + 1;
					 ogCtrlRotate.setId(preViewId);
					 ogCtrlRotate.setBackgroundColor(getResources().getColor(R.color.rotatelbl));
					 ogCtrlRotate.setLayoutParams(rl);
					parentLayout.addView(ogCtrlRotate);
					 ogCtrlRotate.setVisibility(View.INVISIBLE);
					 ogCtrlRotate.startAnimation(an);
					an.start();
					 ogCtrlRotate.setVisibility(View.VISIBLE);
					 ogCtrlRotate.setVisibility(View.INVISIBLE);
					 ogCtrlRotate.startAnimation(an);
					an.start();
					 ogCtrlRotate.setVisibility(View.VISIBLE);
				} else if (reglangDisplay == 2) {
					// Both languages are shown: standard text above, regional text below
					ogCtrlRotate1 = new TextView(this);
					RelativeLayout.LayoutParams rl1;
					if (formType == 30) {
						 rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					} else {
						 rl1 = new RelativeLayout.LayoutParams(ClsBaseDesign.QuestionWd, RelativeLayout.LayoutParams.WRAP_CONTENT);
					}
					ogCtrlRotate1.setText(ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
					 if (ClsDeclaration.ApplyFont) {
						ogCtrlRotate1.setTypeface(ClsDeclaration.standardFnt,Typeface.BOLD);
					}
					 // The standard text uses the configured standardFntSize, while the regional
					 // text below is fixed at 26.
					 ogCtrlRotate1.setTextSize(ClsDeclaration.standardFntSize);
					rl1.addRule(RelativeLayout.BELOW, preViewId);
					preViewId = preViewId + 1;
					 ogCtrlRotate1.setId(preViewId);
					 ogCtrlRotate1.setBackgroundColor(getResources().getColor(R.color.rotatelbl));
					rl1.setMargins(5, 0, 0, 0);
					 ogCtrlRotate1.setLayoutParams(rl1);
					parentLayout.addView(ogCtrlRotate1);
					ogCtrlRotate = new TextView(this);
					ogCtrlRotate.setText(ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
					if (ClsDeclaration.ApplyFont) {
					 ogCtrlRotate.setTypeface(ClsDeclaration.regionalFnt,Typeface.BOLD);
					}
					 ogCtrlRotate.setTextSize(26);
					// The regional view always uses QuestionWd width and is placed below the
					// standard view just added.
					RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(ClsBaseDesign.QuestionWd, RelativeLayout.LayoutParams.WRAP_CONTENT);
					rl2.addRule(RelativeLayout.BELOW, preViewId);
					rl2.setMargins(5, 10, 0, 0);
					preViewId = preViewId + 1;
					 ogCtrlRotate.setId(preViewId);
					 ogCtrlRotate.setBackgroundColor(getResources().getColor(R.color.rotatelbl));
					 ogCtrlRotate.setLayoutParams(rl2);
					parentLayout.addView(ogCtrlRotate);
					// Both views are hidden, started on the same scale animation, and then made
					// visible.
					ogCtrlRotate1.setVisibility(View.INVISIBLE);
					 ogCtrlRotate.setVisibility(View.INVISIBLE);
					 ogCtrlRotate1.startAnimation(an);
					 ogCtrlRotate.startAnimation(an);
					an.start();
					ogCtrlRotate1.setVisibility(View.VISIBLE);
					 ogCtrlRotate.setVisibility(View.VISIBLE);
				}
			}
		}
		// Returns an empty string when rotation is off or the rotate entry has no audio or video.
		return strAudVid;
	}

	/***
	 * Creates media view for this question record
	 * 
	 * @param qreRow one-based question row
	 * @param qreType "1" adds the record and play buttons
	 * @return id returned by the media or image display, or 0 when there is none
	 */
	final private int createMediaView(final int qreRow,final String qreType) {
		// The auto-capture video view is added before any question media.
		if (!AutoVideoCap.equals("")) {
			preViewId = clsBase.createVideo(FormActivity.this, parentLayout, qreRow, preViewId);
		}
		// QREHeading selects the question's row in arrQreBinary; column 30 holds the media path
		// and column 4 the image path.
		int qreHeading = Integer.parseInt((String) ClsDeclaration.ParentViewCollection.get(qreRow - 1).get("QREHeading"));
		String strgImagePath = ClsDeclaration.arrQreBinary[qreHeading][4];
		String strgMediaPath = ClsDeclaration.arrQreBinary[qreHeading][30];
		if (strgImagePath == null) {
			strgImagePath = "";
		}

		if (strgMediaPath == null) {
			strgMediaPath = "";
		}
		int mediaViewId = 0;
		// A media path takes priority over an image path, so at most one of them is displayed.
		if (!strgMediaPath.equals("")) {
			mediaViewId = clsBase.createVideoDisplay(strgMediaPath, FormActivity.this, parentLayout, qreRow, preViewId, qreHeading);
		} else if (!strgImagePath.equals("")) {
			mediaViewId = clsBase.createImageDisplay(strgImagePath, FormActivity.this, parentLayout, qreRow, preViewId, qreHeading);
		}
		// Only question type "1" gets the record and play row.
		if (qreType.equals("1")) {
			RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl1.addRule(RelativeLayout.BELOW, preViewId);
			// Sets the first column of this row's arrRecord entry to "3" when the buttons are
			// built.
			ClsAudioRecording.arrRecord[qreRow - 1][0] = "3";
			LinearLayout recordLayout = new LinearLayout(FormActivity.this);
			recordLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Both buttons are 60 x 60 px; the play button has a 20 px left margin.
			LinearLayout.LayoutParams bl = new LinearLayout.LayoutParams(60, 60);
			ImageButton btnRecord = new ImageButton(FormActivity.this);
			btnRecord.setBackgroundResource(R.drawable.record);
			btnRecord.setLayoutParams(bl);
			btnRecord.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					new ClsAudioRecording().Record(v, qreRow);
				}
			});
			recordLayout.addView(btnRecord);
			ImageButton btnPlay = new ImageButton(FormActivity.this);
			btnPlay.setBackgroundResource(R.drawable.play);
			bl = new LinearLayout.LayoutParams(60, 60);
			bl.setMargins(20, 0, 0, 0);
			btnPlay.setLayoutParams(bl);
			recordLayout.addView(btnPlay);
			// The button row takes the next id, so later views stack below it.
			preViewId = preViewId + 1;
			recordLayout.setId(preViewId);
			recordLayout.setLayoutParams(rl1);
			parentLayout.addView(recordLayout);
			// Each click creates a new ClsAudioRecording and passes the clicked view and the
			// one-based row.
			btnPlay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					new ClsAudioRecording().PlayAudio(v, qreRow);
				}
			});
		}
		// Returns the id from the media or image display, or 0 when the question has neither.
		return mediaViewId;
	}

	/***
	 * Creates or updates the tag details XML file for recorded audio and image tags
	 * 
	 * @param filePath path of the XML file
	 */
	private void createTagDetailsXml(String filePath) {
		// Every step shares one try block. Any failure prints the stack trace and leaves the file
		// as it was last written.
		try {
			File fil = new File(filePath);
			XmlSerializer serializer = Xml.newSerializer();
			// On first use, a document with an empty NewDataSet root is written so that the parse
			// below has a file to read.
			if (!fil.exists()) {
				FileOutputStream fileStream = new FileOutputStream(filePath);
				serializer.setOutput(fileStream, "UTF-8");
				serializer.startDocument(null, Boolean.valueOf(true));
				serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
				serializer.startTag(null, "NewDataSet");
				serializer.endTag(null, "NewDataSet");
				serializer.endDocument();
				serializer.flush();
				fileStream.close();
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new File(filePath));
			Element rootElement = doc.getDocumentElement();
			// Any existing group for this project and respondent is removed before the new one is
			// appended.
			Element prevProGroup = doc.getElementById(ClsDeclaration.projectName + "_" + ClsDeclaration.respId);
			if (prevProGroup != null) {
				doc.getDocumentElement().removeChild(prevProGroup);
			}
			// The group element is named after the project, with id projectName_respId; project
			// "P1" and respondent 7 give "P1_7".
			Element projGroupEle = doc.createElement(ClsDeclaration.projectName);
			projGroupEle.setAttribute("id", ClsDeclaration.projectName + "_" + ClsDeclaration.respId);
			String eleValue = "";
			// Each AudioImagetagName entry is "tag,type,start,end". For example, "Q5,3,10,14"
			// names tag Q5, type 3, and scans arrQre rows 10 to 13.
			for (int cnt = 0; cnt < ClsDeclaration.AudioImagetagName.size(); cnt++) {
				String tagName = ClsDeclaration.AudioImagetagName.get(cnt).split(",")[0];
				Element ele = doc.createElement(tagName);
				int type = Integer.parseInt(ClsDeclaration.AudioImagetagName.get(cnt).split(",")[1]);
				int startIndx = Integer.parseInt(ClsDeclaration.AudioImagetagName.get(cnt).split(",")[2]);
				int endIndx = Integer.parseInt(ClsDeclaration.AudioImagetagName.get(cnt).split(",")[3]);
				// Reads the text of the first element with this tag name in the current data row
				// gdataRow.
				String tagvalue = ClsDeclaration.gdataRow.getElementsByTagName(tagName).item(0).getTextContent().toString();
				eleValue = "";
				// Type 10 copies the raw value. Other types list each question code found in the
				// value, as "code-label ;", with the label taken from column 36.
				if (type != 10) {
					// Collect each code found in the tag value together with its label
					for (int i = startIndx; i < endIndx; i++) {
						String qreTitle = ClsDeclaration.arrQre[i][3];
						int codeSize = qreTitle.length();
						// The code's own length is the split width. If splitting "0103" by width 2
						// yields "01" and "03", only those two rows are appended.
						if (clsFn.splittingByCodewidth(tagvalue, codeSize).containsValue(qreTitle)) {
							eleValue = eleValue + qreTitle + "-" + ClsDeclaration.arrQre[i][36] + " ;";
						}
					}
				} else {
					eleValue = ClsDeclaration.gdataRow.getElementsByTagName(tagName).item(0).getTextContent().toString();
				}
				ele.setTextContent(eleValue);
				projGroupEle.appendChild(ele);
			}
			// The rebuilt group goes at the end of the root, after any other project groups.
			rootElement.appendChild(projGroupEle);
			DOMSource source = new DOMSource(doc);
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			// The whole document is written back over the same file.
			StreamResult result = new StreamResult(new File(filePath));
			transformer.transform(source, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
