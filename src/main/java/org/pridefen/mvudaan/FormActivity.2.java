/*
 * Builds the on-screen controls for every form in the page range
 * ClsDeclaration.pgStartIndex..pgEndIndex, reading each form's settings from the
 * ClsDeclaration.arrRouting row and question ranges from arrQre. For each form, createcontrols
 * fills a fresh parameter map, appends it to ClsDeclaration.ParentViewCollection and then
 * dispatches on the form type to a create method. The per-page arrays, the voice-over map and the
 * recording arrays are rebuilt before the loop, so each index in them matches one form. Much of
 * the state is static and shared through ClsDeclaration, ClsUdaan, ClsAudioRecording and related
 * classes, and the create methods read the values set here, such as showFormNo.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {
	Context context;
	GridView[] lst;
	GridLayout[] grid, gridHeader;
	RelativeLayout[] relLay;
	LinearLayout[] linLay;
	ImageButton btnPrevious, btnNext, btnVOStd;
	/**
	 * QREStartIndex and QREEndIndex are reset to -1 for every form and stay -1 for form types 13
	 * and 26 until 26 fills them from its own lookup.
	 */
	int QREStartIndex, QREEndIndex, questionno, formType, reglangDisplay;
	int QRELstStartIndex, QRELstEndIndex;
	/**
	 * Recording and capture flags are "1" or "", and each form overwrites them; after the loop
	 * they hold the last form's values.
	 */
	String AutoRec = "", AutoScreenCap = "",AutoVideoCap = "";
	String QCQues = "";
	String mVOQname = "";
	int playerCounter = -1;
	String qname = "";
	String RoutingFntSize;
	String ShowBattery="0";
	String RCodewidth = "";
	HashMap<String, String> hsMapParent;
	/**
	 * Milliseconds to pause once per form inside the loop; starts at 0.
	 */
	int sleeptime = 0;
	ClsFunction clsFn;
	ClsGridLayout clsGrid;
	ClsGridLayoutMaxDiff clsGridMaxDiff;
	int QREScStartIndex, QREScEndIndex;
	
	String RFilter="" ;
	TextView tvShowCard;
	
	/**
	 * Rebuilds all per-page state and creates the controls for each form. Every per-page array has
	 * pgEndIndex - pgStartIndex + 1 slots. For example, a page from 4 to 6 gives 3 slots, and
	 * parentID runs 1, 2, 3.
	 */
	private void createcontrols() {
		// Clears the voice-over state tag before any form registers voice-over files; the tag is
		// cleared again after the loop.
		btnVOStd.setTag(R.string.tagVOStateTransact, "");

		ClsDeclaration.gbtnNext.setVisibility(View.VISIBLE);

		// The global and the local Previous buttons both follow the same "Y" flag; any other value
		// hides them but keeps their space.
		if (ClsDeclaration.showPrevious.equals("Y"))
			ClsDeclaration.gbtnPrevious.setVisibility(View.VISIBLE);
		else
			ClsDeclaration.gbtnPrevious.setVisibility(View.INVISIBLE);

		if (ClsDeclaration.showPrevious.equals("Y"))
			btnPrevious.setVisibility(View.VISIBLE);
		else
			btnPrevious.setVisibility(View.INVISIBLE);

		btnNext.setVisibility(View.VISIBLE);
		ClsUdaan.tvTerminate.setVisibility(View.INVISIBLE);

		// A new list is created for each page, so entries from an earlier page never mix in;
		// entries are added in form order.
		ClsDeclaration.ParentViewCollection = new ArrayList<HashMap<String, String>>(
				ClsDeclaration.pgEndIndex - ClsDeclaration.pgStartIndex + 1);

		lst = new GridView[ClsDeclaration.pgEndIndex - ClsDeclaration.pgStartIndex + 1];
		grid = new GridLayout[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1];
		gridHeader = new GridLayout[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1];
		relLay = new RelativeLayout[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1];
		linLay = new LinearLayout[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1];

		// Audio recorder, record and player slots are indexed per form on the page; arrRecord
		// keeps two strings per form.
		ClsAudioRecording.arrMRecorder = new RecMicToMp3[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1];
		ClsAudioRecording.arrRecord = new String[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1][2];
		ClsAudioRecording.arrMPlayer = new MediaPlayer[ClsDeclaration.pgEndIndex
				- ClsDeclaration.pgStartIndex + 1];

		// The voice-over map and its index list are rebuilt for each page, so voCounter keys
		// restart at 1.
		ClsDeclaration.hsVO = new HashMap<String, String>();
		ClsDeclaration.arrHSVOIndex = new ArrayList<>();
		
		// The battery receiver is unregistered only when ShowBattery is "1". The reference is then
		// set to null so a later pass does not unregister it twice; any exception is printed and
		// ignored.
		if(ShowBattery.equals("1"))
		{
		try {
			if (ClsBatteryInfo.battery_receiver != null) {
				unregisterReceiver(ClsBatteryInfo.battery_receiver);
				ClsBatteryInfo.battery_receiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		

		// Starting Of Main-Loop
		playerCounter = -1;
		int parentID = 0;
		int voCounter = 0;
		// One pass per form. parentID is 1-based, and getFields receives parentID-1 for 0-based
		// slot access.
		for (int formNo = ClsDeclaration.pgStartIndex; formNo <= ClsDeclaration.pgEndIndex; formNo++) {
			parentID++;
			
			// The current form number is stored globally so methods called later in this pass read
			// the same routing row.
			ClsDeclaration.showFormNo = formNo;
			String voBaseFile=ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][34];

			// Voice-over files are numbered across the whole page. For example, base "Q1" with
			// column 35 "a,b" adds "1file"="Q1_a" and "2file"="Q1_b", both with "1parentID"="1";
			// with no column 35 only the base name is added.
			if (voBaseFile != null) {
				String mediaFiles=ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][35];
				if (mediaFiles != null){
					String[] arrFiles = mediaFiles.split(",");
					for (int fl = 0; fl < arrFiles.length; fl++) {
						voCounter++;
						ClsDeclaration.hsVO.put(voCounter + "file", voBaseFile + "_" + arrFiles[fl]);
						ClsDeclaration.hsVO.put(voCounter + "parentID", parentID + "");
					}
				} else {
					voCounter++;
					ClsDeclaration.hsVO.put(voCounter + "file", voBaseFile);
					ClsDeclaration.hsVO.put(voCounter + "parentID", parentID+ "");
				}
			}
			
			// parseInt throws if the routing column is empty or not numeric, and this stops the
			// whole loop.
			formType = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][3]);
			ClsUdaan.formType=formType;

			String showCard = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][32];
			if (showCard == null) {
				showCard = "";
			}
			
			
			String mMultiGridCode=ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][10];
			
			// For type 30 the card text is replaced by the text of the first data-row element
			// whose tag is the column-10 code followed by "_MDVersion".
			if(formType==30)
			{
				showCard="Maxdiff Version-"+ClsDeclaration.gdataRow.getElementsByTagName(mMultiGridCode+"_MDVersion").item(0).getTextContent().toString();
			}
			
			
			// The card text is kept in ClsBaseDesign.tvShowCard while the on-screen view is
			// blanked.
			ClsBaseDesign.tvShowCard = showCard;
			tvShowCard.setText("");

			ClsDeclaration.mDisplQname = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][31];

			reglangDisplay = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][18]);
			// When regional display is off, the routing value is overridden by 1 for every form.
			if (!ClsDeclaration.RegionalDisplay)
				reglangDisplay = 1;// Not showing regional language if not needed

			questionno = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][9]);

			ClsDeclaration.gviewSize = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][19];

			qname = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][10];
			
			ClsUdaan.Qname = qname;
			
			mVOQname = qname;
			
			
			// With rotation on, the voice-over key becomes the question name plus the current
			// rotation code, so each rotation pass gets its own entry.
			if(ClsDeclaration.mRotateOn)///Setting Qname for Rotation Cases
			{
				mVOQname = qname+"_"+ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
			 }
		
			// Registers the key with an empty value only the first time, so an existing value is
			// never overwritten.
			if (!ClsDeclaration.hsVOQuestion.containsKey(mVOQname)) {
				ClsDeclaration.hsVOQuestion.put(mVOQname, "");
			}
				
			// Type 26 skips this, so labelsQuestion keeps the previous form's value.
			if(formType!=26)
			ClsDeclaration.labelsQuestion = clsFn.DisplayQuestion(qname, questionno,ClsDeclaration.standardLangCol, ClsDeclaration.regcolumnnumber,ClsDeclaration.arrQre, 0, 2);

			RoutingFntSize = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][21];
			String viewPos = ClsBaseDesign.AlignGravity = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][20];
			String mmax = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][12];

			String mDataBinding = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][23];
			String mDescription = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][24];
			RFilter = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][25];
			
			String mLogic = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][16];
			
			// A "$" in the logic splits it into the logic text and a terminate id. For example,
			// "abc$5" gives logic "abc" and terminateId 5; without "$" terminateId falls back to
			// 2.
			if(mLogic.contains("$")){
				String[] arrLogic=mLogic.split("\\$");
				mLogic=arrLogic[0];
				ClsDeclaration.terminateId=Integer.parseInt(arrLogic[1].toString());
			}else{
				ClsDeclaration.terminateId=2;
			}
			
			String mSaveStyle = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][14];
			int row1 = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][4]);
			int col1 = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][5]);
			String rReflect = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][15];
			String mRecording = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][27];
			RCodewidth = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][33];

			// Runs after RoutingFntSize is assigned for the current form.
			getRoutingFont();

			String ValidationLibName = "";

			// Only type 10 stores a validation name; other types put "" under "Validation".
			if (formType == 10) {
				ValidationLibName = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][11];
			}

			ClsDeclaration.mMinHeight = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][22];

			// A new map for each form, so each ParentViewCollection entry stays independent. Every
			// value is stored as a string.
			hsMapParent = new HashMap<String, String>();
			hsMapParent.put("ShowFrmNo", ClsDeclaration.showFormNo + "");
			hsMapParent.put("MaxSelection", mmax);
			hsMapParent.put("datatag", mDataBinding);
			hsMapParent.put("description", mDescription);
			hsMapParent.put("logic", mLogic);
			hsMapParent.put("SaveStyle", mSaveStyle);
			hsMapParent.put("FormType", formType + "");
			hsMapParent.put("langDisplay", reglangDisplay + "");
			hsMapParent.put("Recording", mRecording);
			hsMapParent.put("RFilter", RFilter);
			
			hsMapParent.put("CodeWidthSy", RCodewidth);
			hsMapParent.put("Qname", qname);
			hsMapParent.put("Validation", ValidationLibName);
			hsMapParent.put("mViewZoom", ClsDeclaration.mMinHeight);
			hsMapParent.put("ViewPos", viewPos);
			
			String REnableFlag = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][30];
			hsMapParent.put("REnableFlag", REnableFlag);
			
			String mRMask = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][28]; 
			if(mRMask==null){mRMask="";}
			hsMapParent.put("mRMask", mRMask);
			hsMapParent.put("mRDO", ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][13]);
			
			if (ClsDeclaration.gblnTranslation == true) {
				hsMapParent.put("Translate", "1");
			} else {
				hsMapParent.put("Translate", "0");
			}
			hsMapParent.put("mViewSize", ClsDeclaration.gviewSize);
			QREStartIndex = -1;
			QREEndIndex = -1;
			
			// Types 13 and 26 skip the side-heading range. "codewidth" is the length of the code
			// text, not the code itself; a code "101" gives "3".
			if(formType!=13 & formType!=26)
			{
			int temp[] = clsFn.getQreIndexes(questionno, ClsDeclaration.arrQre,0, 2,"sideHeading");
			QREStartIndex = temp[0];
			QREEndIndex = temp[1];	
			String mCodeWidth = ClsDeclaration.arrQre[QREStartIndex][3];
			if(mCodeWidth==null){mCodeWidth="";}
			hsMapParent.put("codewidth", mCodeWidth.length()+"");
			}

			// The DKCS range is looked up only when the zoom setting is "1".
			if (ClsDeclaration.mMinHeight.equals("1")) {
				ClsDeclaration.DKCSQREIndex = clsFn.getQreIndexes(questionno,ClsDeclaration.arrQre, 0, 2, "DKCS");

			}

			////For Scale Questions/////////
			if (formType == 7 | formType == 6 | formType == 30 )
			{
				int temp1[] = clsFn.getQreIndexes(questionno, ClsDeclaration.arrQre, 0, 2, "Scales");
				
				QREScStartIndex = temp1[0];
				QREScEndIndex = temp1[1];
				hsMapParent.put("QREScStart", QREScStartIndex + "");
				hsMapParent.put("QREScEnd", QREScEndIndex + "");	
				if(mDataBinding.equals("2")){
					hsMapParent.put("codewidth", ClsDeclaration.arrQre[QREScStartIndex][3].toString().length() + "");
				}
				if(mDataBinding.equals("3")){
					hsMapParent.put("codewidth", ClsDeclaration.arrQre[QREStartIndex][3].toString().length() + "");
				}
			}

			// These types always use the first scale code's length as codewidth.
			if (formType == 15 | formType == 17 | formType == 19	|formType == 21 ) {
				int temp1[] = clsFn.getQreIndexes(questionno, ClsDeclaration.arrQre, 0, 2, "Scales");
				QREScStartIndex = temp1[0];
				QREScEndIndex = temp1[1];
				hsMapParent.put("QREScStart", QREScStartIndex + "");
				hsMapParent.put("QREScEnd", QREScEndIndex + "");
				
				hsMapParent.put("codewidth", ClsDeclaration.arrQre[QREScStartIndex][3].toString().length() + "");
				
			}
			
			/////Date, Time And Dropdown /////////////////////////
			if(formType == 23 | formType == 24 | formType == 25)//TimePicker | DatePicker | Dropdown
			{
				int temp1[] = clsFn.getQreIndexes(questionno, ClsDeclaration.arrQre, 0, 2, "Scales");
				QREScStartIndex = temp1[0];
				QREScEndIndex = temp1[1];
				hsMapParent.put("QREScStart", QREScStartIndex + "");
				hsMapParent.put("QREScEnd", QREScEndIndex + "");
			
			}
			// Dropdowns also need the range of their list items on top of the scale range.
			if(formType == 25)
			{
			int temp1[] = clsFn.getQreIndexes(questionno, ClsDeclaration.arrQre, 0, 2, "listItem");
			QRELstStartIndex = temp1[0];
			QRELstEndIndex = temp1[1];
			hsMapParent.put("QREListStart", QRELstStartIndex + "");
			hsMapParent.put("QREListEnd", QRELstEndIndex + "");
			}
		
			String mMultiGridInfo=ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][38];
			if(mMultiGridInfo == null){
				mMultiGridInfo="";
			}
			
			// For type 26, row1 can be replaced by a number read from the data row under the tag
			// named in column 38, and the question range is looked up by qname instead. "row1"
			// keeps the raw routing value, while "row" below gets the replaced value.
			if(formType == 26)
			{
				ClsDeclaration.isgotoclick=false;					
				if(mMultiGridInfo.equals("")==false)
				{
				String group = ClsDeclaration.gdataRow.getElementsByTagName(mMultiGridInfo).item(0).getTextContent().toString();
				row1 = Integer.parseInt(group);	
				ClsDeclaration.disLastAccessicon=true;
				sendCaptureScreenshot(context,"FormActivity",ClsDeclaration.disLastAccessicon,false);
				}
				hsMapParent.put("row1", ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][4]);
			int temp1[] = clsFn.getQreIndexes(questionno, ClsDeclaration.arrQre, 0, 5, qname);
			QREStartIndex = temp1[0];
			QREEndIndex = temp1[1];			
			ClsDeclaration.hsMultiTypeColGridStruct =clsFn.getMultiTypeColGridStructure(QREStartIndex, QREEndIndex, row1);		
			}	
			hsMapParent.put("mMultiGridInfo", mMultiGridInfo);
			hsMapParent.put("QREStart", QREStartIndex + "");
			hsMapParent.put("QREEnd", QREEndIndex + "");
			
			hsMapParent.put("QREHeading", ClsDeclaration.QREHeadingIndex + "");			
			hsMapParent.put("NoSelection", "0");
			
			// For these types, row and column are index differences rather than routing values.
			// For example, QREStartIndex 5 and QREEndIndex 9 give row "4".
			if (formType == 23 | formType == 24 |formType == 6 | formType == 7 | formType == 30) {
				hsMapParent.put("row", (QREEndIndex - QREStartIndex) + "");
				hsMapParent.put("column", (QREScEndIndex - QREScStartIndex)	+ "");
			} else {
				hsMapParent.put("row", row1 + "");
				hsMapParent.put("column", col1 + "");
			}
			
			hsMapParent.put("stdFntSize", ClsDeclaration.standardViewFntSize+"");
			hsMapParent.put("RegFntSize", ClsDeclaration.regionalViewFntSize+"");
			hsMapParent.put("RReflect", rReflect);
			// Added after all keys are set; the list position matches parentID-1.
			ClsDeclaration.ParentViewCollection.add(hsMapParent);
			
			QCQues = ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][36];
			 if(QCQues==null){
				 QCQues="";
			 }
			
			// Tokens are compared exactly through the list's indexOf, so "1;3" sets recording and
			// video but "11" matches nothing. An empty value splits to one empty token and sets
			// none.
			String[] QueQCSplit = QCQues.split(";");
			List<String> QCQuesS = Arrays.asList(QueQCSplit);
			 
			if(QCQuesS.indexOf("1")>-1)
			 {
				 AutoRec="1";
				 // The key question,type,start,end is added once even when several capture flags
				 // are on.
				 if(ClsDeclaration.AudioImagetagName.contains(ClsDeclaration.mDisplQname+","+formType+","+QREStartIndex+","+QREEndIndex)==false)
					{
						ClsDeclaration.AudioImagetagName.add(ClsDeclaration.mDisplQname+","+formType+","+QREStartIndex+","+QREEndIndex);
					}
			 }else{
				 AutoRec="";
			 }
			 
			 if(QCQuesS.indexOf("2")>-1)
			 {
				 AutoScreenCap="1";
				 if(ClsDeclaration.AudioImagetagName.contains(ClsDeclaration.mDisplQname+","+formType+","+QREStartIndex+","+QREEndIndex)==false)
					{
						ClsDeclaration.AudioImagetagName.add(ClsDeclaration.mDisplQname+","+formType+","+QREStartIndex+","+QREEndIndex);
					}
			 }else{
				 AutoScreenCap="";
			 }
			 
			 if(QCQuesS.indexOf("3")>-1)
			 {
				 AutoVideoCap="1";
				 if(ClsDeclaration.AudioImagetagName.contains(ClsDeclaration.mDisplQname+","+formType+","+QREStartIndex+","+QREEndIndex)==false)
					{
						ClsDeclaration.AudioImagetagName.add(ClsDeclaration.mDisplQname+","+formType+","+QREStartIndex+","+QREEndIndex);
					}
			 }else{
				 AutoVideoCap="";
			 }
			 
			 
			 // Random recording applies only if the question did not already ask for recording.
			 // With rotation on, it is cleared after the first rotation pass (index 0).
			 if(AutoRec.equals("")&&ClsDeclaration.isRandomRecOn.equals("1")){
				 for(int qq=0;qq<ClsDeclaration.arrRandRecQuestion.size();qq++)
				   {
					   if(ClsDeclaration.arrRandRecQuestion.get(qq).toString().equals(qname))
					   {
						  AutoRec="1";
						  break;
					   }
				  }
				 if(ClsDeclaration.mRotateOn&ClsDeclaration.mRotateIndex>0){
					 AutoRec="";
				 }
				 }
						
			// Types 13, 7, 19 and 30 skip getFields.
			if (formType != 13 & (formType != 7 & formType != 19 & formType != 30)) {
				getFields(parentID-1);
			}
			////////// Setting Device Orientation//////////////
			
			String setAndroidOrientation=ClsDeclaration.arrRouting[ClsDeclaration.showFormNo][40];
				
			// Empty or "1" asks for portrait and "2" for landscape; any other value leaves
			// orientation as it was. Each form sets it again, so the last form on the page
			// decides.
			if(setAndroidOrientation==null){
				setAndroidOrientation="";
			}
		
			
			if(setAndroidOrientation.equals("")){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
			if(setAndroidOrientation.equals("1")){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				if(setAndroidOrientation.equals("2")){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			}
			

			// Blocks the running thread for sleeptime ms on every form before its controls are
			// built.
			try {
				Thread.sleep(sleeptime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Dispatch on form type; any type not listed builds no controls. Type 6 only creates
			// the grid helper here.
			switch (formType) {
			case 1:
				// Image Control Type 1
				ClsImgControl.viewSize = ClsDeclaration.gviewSize;
				ClsImgControl.stdFntSizeView = ClsDeclaration.standardViewFntSize+"";
				ClsImgControl.regFntSizeView = ClsDeclaration.regionalViewFntSize+"";
				createImgControlType(parentID);
				break;
			case 6:
				clsGrid = new ClsGridLayout();
				break;
			case 7:
				// Grid with Tick
				clsGrid = new ClsGridLayout();
				createDGridTick(parentID);
				break;
			case 8:
				// Radio Button Type 8
				createRadioButtonType(parentID);
				break;
			case 9:
				// CheckBox Type 9
				createCheckBoxType(parentID);
				break;
			case 10:
				// Text Box Type 10
				createTextBoxType(parentID);
				break;
			case 12:
				
				// Grid Text Box Type 12
				CreateDgTextBox(parentID);
			break;
			case 13:
				// Section Type 13
				createSectionType(parentID);
				break;
			case 14:
				// Custom Form Type 14
				ClsDeclaration.CustomParentId = parentID;
				DisplayCustomActivity(ClsDeclaration.pgno);
				break;
			case 15:
				// Star with Image Type 15
				createStarWithImage(parentID);
				break;
			case 17:
				// Rating Scale Type 17
				createRatingScales(parentID);
				break;
			case 19:
				// Image with Drag Type 19
				createImageWithDrag(parentID);
				break;
			case 20:
				// Prioritization View
				ClsPriority.PviewSize = ClsDeclaration.gviewSize ;
				ClsPriority.PstdFntSizeView = ClsDeclaration.standardViewFntSize+"";
				ClsPriority.PregFntSizeView = ClsDeclaration.regionalViewFntSize+"";
				createPriorityViews(parentID);
				break;
			case 21:
				// Image with Drag Consideration Type 21
				createImageWithDragConsideration(parentID);
				break;
			case 22:
				// Number Picker Type 22
				createNumberPicker(parentID);
				break;
			case 23:
				// Time Picker Type 23
				createTimePicker(parentID);
				break;
			case 24:
				// Date Picker Type 24
				createDatePicker(parentID);
				break;
			case 25:
				// Drop Down Type 25
				createDropdownlist(parentID);
				break;
			case 26:
				// Multi Type Table/Grid Type 26
				createMultiTypeGrid(parentID);
				break;
			case 27:
				createPhotoCapture(parentID);
				break;		
			case 30:
				// MaxDiff Type 30
				clsGridMaxDiff = new ClsGridLayoutMaxDiff();
				createMaxDiff(parentID);
				break;	
			}
			
		}
		//**** END MAIN LOOP ********
		btnVOStd.setTag(R.string.tagVOStateTransact, "");
		btnVOStd.setImageResource(R.drawable.voplay);
		////// Onload of VO Drawable ////////////
		onLoadofVOPlay();
		
		// This checks only the flag left by the last form on the page; the recording is keyed by
		// that form's displayed question name.
		if (AutoRec.equals("1")) {
			
           ClsFunction.onStartRecordingQuestionWise(ClsDeclaration.respId,ClsDeclaration.mDisplQname);
		}	
		
	}

}
