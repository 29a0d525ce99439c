/*
 * Builds and drives one survey form screen. A photo question gets a row with an image preview and
 * a camera button; the camera result is stamped with respondent ID, name and time, saved as JPEG
 * and optionally as a thumbnail, and on cancel the old photo is restored. Grid-question completion
 * is also saved here, and the routing table chooses the next page. An action-bar menu lets the
 * user jump to any listed question. State passes between the camera click and onActivityResult
 * through tags on the image view, and between methods through the ClsDeclaration statics and the
 * preViewId counter.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {

	/**
	 * Used for routing lookups and for saving and writing data; must be set before
	 * onSaveofMultiGrid, showClckQues or the question menu run.
	 */
	ClsFunction clsFn;
	/**
	 * Evaluates a routing condition string and returns the next page's start index in arrRouting.
	 */
	ClsCondtion clsCond;
	/**
	 * Container holding every question row; findViewWithTag searches it for the photo preview.
	 */
	RelativeLayout parentLayout;
	/**
	 * Rows of {field name, value} pairs handed to saveExistingData.
	 */
	String[][] arrFieldsValues;
	/**
	 * Column 38 of the current routing row, either "questionName;countName" or just a question
	 * name.
	 */
	String currentGridInfo;
	/**
	 * Id of the last row added; each new row is laid out BELOW this id and then takes the next
	 * value, so rows get ids 1, 2, 3 and stack vertically.
	 */
	int preViewId = 0;
	/**
	 * Indexed by row number minus one, so row 1 is in slot 0.
	 */
	LinearLayout[] linLay;

	// Show Hide question
	private void Show_HideQuestion(HashMap<String, RelativeLayout> quesCollection, String quesName, String flag) {
		// Uses a live key view of the map, so the loop covers every question currently registered.
		Set<String> st = quesCollection.keySet();

		if (!flag.equals("E")) {
			for (String key : st) {
				quesCollection.get(key).setVisibility(View.GONE);
			}

			RelativeLayout loutNew = quesCollection.get(quesName);
			loutNew.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds the photo row for curRow, a 1-based index into ParentViewCollection: labels, an image
	 * preview showing any saved photo, and a camera button below it.
	 */
	private void createPhotoCapture(int curRow) {
		final int curRowNo = curRow;
		String quesName = ClsDeclaration.ParentViewCollection.get(curRowNo - 1).get("Qname");

		// This is Labels part
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(quesName, curRow);

		createRotateView(curRow);

		RelativeLayout.LayoutParams leftparams = new RelativeLayout.LayoutParams(
				ClsBaseDesign.QuestionWd, RelativeLayout.LayoutParams.MATCH_PARENT);

		// Anchors this row under the previous row's id.
		leftparams.addRule(RelativeLayout.BELOW, preViewId);
		leftparams.setMargins(2, 2, 2, 2);

		LinearLayout l1 = new LinearLayout(this);
		l1.setOrientation(LinearLayout.VERTICAL);
		// The image gets weight 9 and the button weight 1 out of 10, so the preview fills about
		// 90% of the row height.
		l1.setWeightSum(10);

		// The id is incremented before it is assigned, so this layout becomes the anchor for the
		// next row.
		preViewId += 1;
		l1.setId(preViewId);

		LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		final ImageView imgDisplay = new ImageView(this);
		// The tags act as per-row state: tagisPhotCapture "2" means no photo and "1" means one
		// exists; tagisPhotCaptureNow turns "1" only after a new capture; tagBrOldImageName keeps
		// the saved file name used on cancel.
		imgDisplay.setTag("imgDisplay");
		imgDisplay.setTag(R.string.tagisPhotCapture, "2");
		imgDisplay.setTag(R.string.tagBrImage, "");
		imgDisplay.setTag(R.string.tagBrOldImageName, "");
		imgDisplay.setTag(R.string.tagisPhotCaptureNow, "0");

		// ImagePath
		String imgPath = ClsDeclaration.gdataRow
				.getElementsByTagName(quesName).item(0).getTextContent();
		// The data row must contain an element named after the question, since item(0) returns
		// null when none matches.
		if (imgPath == null)
			imgPath = "";

		// DateTimeStamp
		String imgDateTime = ClsDeclaration.gdataRow
				.getElementsByTagName(quesName + "_DateTime").item(0)
				.getTextContent();
		if (imgDateTime == null)
			imgDateTime = "";

		// Saved photos live at PhotoDirectory + centre name + "/" + respId + "/" + file name; if
		// decoding returns null, the tags keep their "no photo" defaults.
		if (!imgPath.equals("")) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(ClsDeclaration.PhotoDirectory+ ClsDeclaration.gcentreName + "/"+ ClsDeclaration.respId + "/" + imgPath);

				if (bitmap != null) {
					imgDisplay.setImageBitmap(bitmap);
					imgDisplay.setTag(R.string.tagisPhotCapture, "1");
					imgDisplay.setTag(R.string.tagBrImage, imgPath);
					imgDisplay.setTag(R.string.tagBrOldImageName, imgPath);
					imgDisplay.setTag(R.string.tagOlddatetimeformat, imgDateTime);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		imageparams.weight = (float) 9;
		imgDisplay.setLayoutParams(imageparams);
		l1.addView(imgDisplay);

		ImageButton imgbtnPhotoCapt = new ImageButton(this);

		imgbtnPhotoCapt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Runs on each tap: builds a fresh file name, records it in tags, then launches
				// the camera writing to that file.
				String imageStorePath = ClsDeclaration.PhotoDirectory
						+ ClsDeclaration.gcentreName + "/"
						+ ClsDeclaration.respId;

				File fileExit = new File(imageStorePath);
				// Creates the respondent's folder on first capture so the camera has a place to
				// write.
				if (!fileExit.exists())
					fileExit.mkdirs();

				// The centre name needs at least three characters, or substring throws.
				String centreShortName = ClsDeclaration.gcentreName.substring(
						0, 3);

				String imgDateProject = "";
				String imgDateTimeFormat = "";

				Date imgDt = Calendar.getInstance().getTime();
				imgDateProject = new SimpleDateFormat(
						ClsDeclaration.dtImagePattern).format(imgDt);
				imgDateTimeFormat = new SimpleDateFormat(
						ClsDeclaration.dtImageTimeEmbosePattern).format(imgDt);

				// For example project P, date part D, respId 12, centre "Delhi" and question Q1
				// give "P_D_12_Del_Q1.jpg".
				String brImage = ClsDeclaration.projectName + "_"
						+ imgDateProject + "_" + ClsDeclaration.respId + "_"
						+ centreShortName + "_" + quesName + ".jpg";

				String imagePath = imageStorePath + "/" + brImage;

				File file = new File(imagePath);
				Uri outputFileUri = Uri.fromFile(file);

				// These tags must be set before the camera starts, because onActivityResult reads
				// them back from the same view to find and stamp the file.
				imgDisplay.setTag(R.string.tagPhotoName, outputFileUri);
				imgDisplay.setTag(R.string.tagBrImage, brImage);
				imgDisplay.setTag(R.string.tagdatetimeformat, imgDateTimeFormat);
				imgDisplay.setTag(R.string.tagPhotoPath, imagePath);

				Intent cameraIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

				// Request code 1 is the only code onActivityResult handles.
				startActivityForResult(cameraIntent, 1);
			}
		});

		imgbtnPhotoCapt.setImageResource(R.drawable.screencapt);

		LinearLayout.LayoutParams linparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linparams.gravity = Gravity.CENTER;
		linparams.weight = (float) 1;
		imgbtnPhotoCapt.setLayoutParams(linparams);

		l1.addView(imgbtnPhotoCapt);

		l1.setLayoutParams(leftparams);
		parentLayout.addView(l1);

		// Keeps the row reachable by its index after the build.
		linLay[curRowNo - 1] = l1;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataResult) {

		// On OK the photo is re-read, stamped and saved; on cancel the previous photo is
		// re-stamped; any other result only shows a toast.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {

				// The first view tagged "imgDisplay" in parentLayout is the one that receives the
				// result.
				ImageView ViewImage = (ImageView) parentLayout
						.findViewWithTag("imgDisplay");
				Uri tempUri = (Uri) ViewImage.getTag(R.string.tagPhotoName);

				Bitmap photo = null;
				ContentResolver imalDb = this.getContentResolver();

				try {

					// Loads the full image the camera wrote, through the file URI stored at click
					// time.
					photo = MediaStore.Images.Media.getBitmap(imalDb, tempUri);

					File file = new File(ViewImage.getTag(
							R.string.tagPhotoPath).toString());
					// Whole kilobytes from the byte length, e.g. 1,500,000 bytes gives 1464.
					double byteSize = file.length() / 1024;
					ViewImage.setTag(R.string.tagImageSize, byteSize);
					ViewImage.getTag(R.string.tagImageSize).toString();

					String FieldRespName = ClsDeclaration.fieldRespName;
					// The respondent name comes from the data-row field named by fieldRespName.
					String userName = ClsDeclaration.gdataRow
							.getElementsByTagName(FieldRespName).item(0)
							.getTextContent();
					String datetimestamp = ViewImage.getTag(
							R.string.tagdatetimeformat).toString();
					String imagePath = ViewImage
							.getTag(R.string.tagPhotoPath).toString();

					// Text stamped onto the photo
					String writeTo = "ID-" + ClsDeclaration.respId + " Name-"
							+ userName + " Date-" + datetimestamp;

					// A mutable ARGB_8888 copy is needed because Canvas can only draw into a
					// mutable bitmap.
					Bitmap myBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
					Canvas mCanvas = new Canvas(myBitmap);

					// Text Size
					Paint paint = new Paint();
					paint.setTextSize(80);

					// Text Color - blue
					paint.setColor(Color.BLUE);

					paint.setStyle(Paint.Style.FILL);

					mCanvas.drawBitmap(photo, 0, 0, null);

					// The width of "yY" at size 80 sets the baseline, so the text starts 20 px
					// from the left just below the top edge.
					float height = paint.measureText("yY");
					mCanvas.drawText(writeTo, 20, height + 15, paint);

					try {
						// Overwrites the camera's file with the stamped image at full quality.
						myBitmap.compress(Bitmap.CompressFormat.JPEG, 100,new FileOutputStream(new File(imagePath)));
						// thumbnails
						if (ClsDeclaration.thumbnailupload) {
							// The thumbnail is decoded from the saved file, scaled to 350x350
							// without keeping the aspect ratio, and written at quality 65. Its
							// path is the photo path with ".jpg" replaced by thumbnailextension.
							// Failures are only logged.
							try {
								Bitmap bitmapSize = BitmapFactory.decodeStream(new FileInputStream(imagePath));
								bitmapSize = Bitmap.createScaledBitmap(bitmapSize,350, 350, false);
								bitmapSize.compress(Bitmap.CompressFormat.JPEG,65, new FileOutputStream(new File(imagePath.replace(".jpg",ClsDeclaration.thumbnailextension))));
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}

						file = new File(imagePath);
						// Measured again after the write; e.g. 1500 KB is over 1024, so the image
						// is written again at quality 80 and measured once more, with no further
						// check.
						byteSize = file.length() / 1024;
						// Recompress at lower quality when the image is larger than 1 MB
						if (byteSize > 1024) {
							myBitmap.compress(Bitmap.CompressFormat.JPEG, 80,new FileOutputStream(new File(imagePath)));
							file = new File(imagePath);
							byteSize = file.length() / 1024;
						}
						// Holds the final size in KB for later use.
						ViewImage.setTag(R.string.tagImageSize, byteSize);
						ViewImage.setImageBitmap(myBitmap);
						ViewImage.getTag(R.string.tagImageSize).toString();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// Marks that a photo exists and that it was taken in this session.
					ViewImage.setTag(R.string.tagisPhotCapture, "1");
					ViewImage.setTag(R.string.tagisPhotCaptureNow, "1");
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (resultCode == RESULT_CANCELED) {

				ImageView ViewImage = (ImageView) parentLayout
						.findViewWithTag("imgDisplay");

				String folderPath = ClsDeclaration.PhotoDirectory
						+ ClsDeclaration.gcentreName + "/"
						+ ClsDeclaration.respId;
				// Empty when no photo loaded while the row was built, so nothing is restored.
				String imageName = ViewImage.getTag(R.string.tagBrOldImageName).toString();

				// Restore the previously saved photo
				if (!imageName.equals("")) {
					String imagePath = folderPath + "/" + imageName;

					ViewImage.setTag(R.string.tagPhotoPath, imagePath);

					File file = new File(imagePath);
					ViewImage.setTag(R.string.tagPhotoName, Uri.fromFile(file));

					Uri tempUri = (Uri) ViewImage
							.getTag(R.string.tagPhotoName);
					Bitmap photo = null;

					ContentResolver imalDb = this.getContentResolver();

					try {
						photo = MediaStore.Images.Media.getBitmap(imalDb,tempUri);

						String FieldRespName = ClsDeclaration.fieldRespName;
						String userName = ClsDeclaration.gdataRow.getElementsByTagName(FieldRespName).item(0).getTextContent();
						// Uses the timestamp kept from the original photo, so the restored image
						// shows its old time, not the cancel time.
						String datetimestamp = ViewImage.getTag(R.string.tagOlddatetimeformat).toString();
						imagePath = ViewImage.getTag(R.string.tagPhotoPath).toString();

						// Text stamped onto the photo
						String writeTo = "ID-" + ClsDeclaration.respId+ " Name-" + userName + " Date-" + datetimestamp;

						Bitmap myBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
						Canvas mCanvas = new Canvas(myBitmap);

						// Text Size
						Paint paint = new Paint();
						paint.setTextSize(80);

						// Text Color - blue
						paint.setColor(Color.BLUE);

						paint.setStyle(Paint.Style.FILL);

						mCanvas.drawBitmap(photo, 0, 0, null);

						float height = paint.measureText("yY");
						mCanvas.drawText(writeTo, 20, height + 15, paint);

						try {
							myBitmap.compress(Bitmap.CompressFormat.JPEG, 100,new FileOutputStream(new File(imagePath)));
							ViewImage.setImageBitmap(myBitmap);

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

						// The restored photo is not counted as a new capture.
						ViewImage.setTag(R.string.tagisPhotCaptureNow, "0");

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Any result other than OK or cancel only informs the user.
				Toast.makeText(this, " Picture was not taken ",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	// Check for Save Grid
	public void onSaveofMultiGrid(int curPgStartIndex) {

		// Column 38 holds grid info and column 3 the page type; 26 is the type checked for grids.
		currentGridInfo = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][38];
		if ((Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][3]) == 26) & (currentGridInfo != null)) {

			if (!ClsDeclaration.currentGridQName.equals(ClsDeclaration.currentGridQName)) {
				ClsDeclaration.currentGridQName = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][10];
			} else {
				ClsDeclaration.currentGridQName = "";
			}
		}

		// Grid info of the page being left, read from the row given by the caller.
		String curgridInfoEnd = ClsDeclaration.arrRouting[curPgStartIndex][38];
		if (currentGridInfo == null) {
			currentGridInfo = "";
			ClsDeclaration.currentGridQName = "";
		}

		String gridQNameStart = "";
		String gridCntName = "";
		if (!currentGridInfo.equals("")) {
			if (currentGridInfo.contains(";")) {
				// "GQ;GC" splits into grid question GQ and count name GC; only the first two parts
				// are used.
				gridQNameStart = currentGridInfo.split(";")[0];
				gridCntName = currentGridInfo.split(";")[1];
			} else {
				gridQNameStart = currentGridInfo;
			}
		}

		String gridQNameEnd = "";
		// The count name comes from the page being left; without a ";" it is cleared, so nothing
		// below runs.
		if (curgridInfoEnd != null) {
			if (curgridInfoEnd.contains(";")) {
				gridQNameEnd = curgridInfoEnd.split(";")[0];
				gridCntName = curgridInfoEnd.split(";")[1];
			} else {
				gridQNameEnd = curgridInfoEnd;
				gridCntName = "";
			}
		} else {
			gridCntName = "";
		}

		// Runs only when a count name exists and differs from currentGridQName.
		if ((curgridInfoEnd != null) & (!gridCntName.equals(""))) {

			if (!ClsDeclaration.currentGridQName.equals(gridCntName)) {

				arrFieldsValues = new String[2][2];
				// For GC and row index 3 this sets "GC_R3_Completed" to "1".
				arrFieldsValues[0][0] = gridCntName + "_R"+ ClsDeclaration.currentgridrowindex + "_Completed";
				arrFieldsValues[0][1] = "1";

				clsFn.saveExistingData(arrFieldsValues,	ClsDeclaration.gdataRow);
				// The XML file is rewritten after every save, so each step is on disk before the
				// next.
				clsFn.writeDataToXML(ClsDeclaration.gdoc,ClsDeclaration.DTXMLFile);

				int gridRowCount = 0;
				if (!gridQNameEnd.equals("")) {
					// The text of the gridQNameEnd element holds the row count and must parse as
					// an integer.
					gridRowCount = Integer.parseInt(ClsDeclaration.gdataRow.getElementsByTagName(gridQNameEnd).item(0).getTextContent().toString());
				}
				// "GC_Completed" starts at "1" and drops to "0" if any of GC_R1_Completed to
				// GC_RN_Completed is not "1"; e.g. N=3 with R2 at "0" gives "0", and N=0 leaves
				// "1".
				arrFieldsValues[1][0] = gridCntName + "_Completed";
				arrFieldsValues[1][1] = "1";
				for (int rowNo = 1; rowNo <= gridRowCount; rowNo++) {
					String ValItem = ClsDeclaration.gdataRow.getElementsByTagName( gridCntName + "_R" + rowNo + "_Completed").item(0).getTextContent().toString();

					if (!ValItem.equals("1"))
						arrFieldsValues[1][1] = "0";
				}

				clsFn.saveExistingData(arrFieldsValues,ClsDeclaration.gdataRow);
				clsFn.writeDataToXML(ClsDeclaration.gdoc,ClsDeclaration.DTXMLFile);

				String GridCompleted = arrFieldsValues[1][1];
				if (GridCompleted.equals("1")) {
					// A finished grid saves GridButtonStatus "1".
					ClsDeclaration.isgotoclick = true;

					arrFieldsValues = new String[1][2];
					arrFieldsValues[0][0] = "GridButtonStatus";

					if (ClsDeclaration.isgotoclick)
						arrFieldsValues[0][1] = "1";
					else
						arrFieldsValues[0][1] = "2";

					clsFn.saveExistingData(arrFieldsValues,ClsDeclaration.gdataRow);
					clsFn.writeDataToXML(ClsDeclaration.gdoc,ClsDeclaration.DTXMLFile);

				} else if (arrFieldsValues[0][1].equals("1")) {
					// Otherwise both goto flags are cleared and GridButtonStatus is saved as "2".
					ClsDeclaration.isgotoclick = false;
					ClsDeclaration.isGotoLoop = false;

					arrFieldsValues = new String[1][2];
					arrFieldsValues[0][0] = "GridButtonStatus";

					if (ClsDeclaration.isgotoclick)
						arrFieldsValues[0][1] = "1";
					else
						arrFieldsValues[0][1] = "2";

					clsFn.saveExistingData(arrFieldsValues,ClsDeclaration.gdataRow);
					clsFn.writeDataToXML(ClsDeclaration.gdoc,ClsDeclaration.DTXMLFile);
				}

				// Column 10 holds question names, so this finds the count question's routing row;
				// column 8 is its condition when complete and column 7 otherwise.
				int curPgNo = clsFn.getRowFromRouting(gridCntName,10);

				String nxtPgCondt = "";

				if (GridCompleted.equals("1")) {
					nxtPgCondt = ClsDeclaration.arrRouting[curPgNo][8];
				} else {
					nxtPgCondt = ClsDeclaration.arrRouting[curPgNo][7];
				}

				// The evaluated condition becomes the new page start index.
				ClsDeclaration.pgStartIndex = clsCond.condition(nxtPgCondt);

				// Both paths pop one entry from sequenceStack; completion also clears isGotoLoop.
				if (GridCompleted.equals("1")) {
					ClsDeclaration.isGotoLoop = false;
					ClsDeclaration.sequenceStack.pop();
				} else {
					ClsDeclaration.sequenceStack.pop();
				}
			}
		}
	}
	
	
	/**
	 * Puts a custom view into the context's action bar, so the context must be an Activity with an
	 * action bar. It always holds a screenshot icon; a question-menu icon is added only when
	 * disscr is true, disLastAcc is false and clsName is "FormActivity". Click listeners are
	 * attached only while swipeOn is false.
	 */
	public void sendCaptureScreenshot(final Context context,
			final String clsName, boolean disLastAcc, boolean disscr) {
		// Get the ActionBar here to configure the way it behaves.
		final ActionBar actionBar = ((Activity) context).getActionBar();

		// ORing in DISPLAY_SHOW_CUSTOM keeps the existing display options.
		int displayOptions = actionBar.getDisplayOptions();
		actionBar.setDisplayOptions(displayOptions
				| ActionBar.DISPLAY_SHOW_CUSTOM);

		final ImageView imageScr = new ImageView(actionBar.getThemedContext());
		imageScr.setScaleType(ImageView.ScaleType.FIT_XY);
		imageScr.setImageResource(R.drawable.screenshotcap);

		ActionBar.LayoutParams layoutParamsImg = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		layoutParamsImg.rightMargin = 10;

		final ImageView imgVehicle = new ImageView(actionBar.getThemedContext());
		imgVehicle.setScaleType(ImageView.ScaleType.FIT_XY);
		imgVehicle.setImageResource(R.drawable.ic_launcher_foreground);

		LinearLayout nameLayout = new LinearLayout(context);

		nameLayout.setLayoutParams(layoutParamsImg);
		nameLayout.setGravity(Gravity.RIGHT);
		nameLayout.setOrientation(LinearLayout.HORIZONTAL);

		nameLayout.addView(imageScr);
		if (disscr)
			if (disscr & (!disLastAcc) & clsName.equals("FormActivity"))
				nameLayout.addView(imgVehicle);

		actionBar.setCustomView(nameLayout);

		// A separate ClsFunction instance serves the screenshot click.
		final ClsFunction clsfn = new ClsFunction();

		if (!ClsDeclaration.swipeOn) {
			imageScr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clsfn.onScreenClick(context, clsName);
				}
			});
		}

		if (!ClsDeclaration.swipeOn)
			imgVehicle.setOnClickListener(new android.view.View.OnClickListener() {
				
				public void onClick(View v) 
				{
					PopupMenu popup = new PopupMenu(context, imgVehicle);

					// With no question list the menu shows a single "Not Selected" entry, which
					// showClckQues ignores.
					if (ClsDeclaration.arrQName == null) {
						popup.getMenu().add("Not Selected");
					} else {
						for (int i = 0; i < ClsDeclaration.arrQName.length; i++) {
							popup.getMenu().add(ClsDeclaration.arrQName[i]);
						}
					}

					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

								public boolean onMenuItemClick(MenuItem item) {

									ClsDeclaration.titleName = item.getTitle().toString();

									int PgdIndex;

									// Push the questions listed before the selected one
									if (ClsDeclaration.arrQName != null) {
										// Walks the list from the start, pushing each question's
										// routing row onto sequenceStack until the loop breaks;
										// with two or fewer entries it breaks at once, and a row
										// of 0 is never pushed.
										for (int i = 0; i < ClsDeclaration.arrQName.length; i++) {
											PgdIndex = 0;
											if ((ClsDeclaration.arrQName[i] != ClsDeclaration.titleName)
													&(ClsDeclaration.arrQName.length > 2)){
												PgdIndex = clsFn.getRowFromRouting(ClsDeclaration.arrQName[i],10);

												if (PgdIndex != 0) {
													ClsDeclaration.sequenceStack.push(PgdIndex);
												}
											} else {
												break;
											}
										}
									}

									// If the chosen question is a type 26 page with grid info, the
									// action bar is rebuilt with disLastAccessicon true and disscr
									// false, which leaves out the menu icon.
									PgdIndex = clsFn.getRowFromRouting(ClsDeclaration.titleName,10);
									if (PgdIndex != 0) 
									{
										int pgTyp = Integer.parseInt(ClsDeclaration.arrRouting[PgdIndex][3]);
										String multigrid = ClsDeclaration.arrRouting[PgdIndex][38];
										if (multigrid == null)
											multigrid = "";
										if ((pgTyp == 26) & !multigrid.equals("")) 
										{
											ClsDeclaration.disLastAccessicon = true;
											sendCaptureScreenshot(context,"FormActivity",ClsDeclaration.disLastAccessicon, false);
										}
									}
									// The jump to the question happens after the stack and the
									// action bar are updated.
									showClckQues(ClsDeclaration.titleName);
									return true;
								}
							});

					popup.show();
				}
			});
	}

	/**
	 * Looks up the question's routing row, takes its target page number from column 17, updates
	 * pgno and pgStartIndex, and rebuilds the form; "Not Selected" does nothing.
	 */
	public void showClckQues(String quesName) {
		if (!quesName.equals("Not Selected")) {

			int pgIndex = clsFn.getRowFromRouting(quesName, 10);
			final int nextPgNo = Integer.parseInt(ClsDeclaration.arrRouting[pgIndex][17]);
			// Reset because the views are cleared below, so the rebuilt rows get ids starting
			// again at 1.
			preViewId = 0;

			ClsDeclaration.pgno = nextPgNo;
			ClsDeclaration.pgStartIndex = pgIndex;

			// Old rows are removed before onLoadofForm(false) lays out the new page.
			parentLayout.removeAllViews();
			onLoadofForm(false);
		}
	}	


}
