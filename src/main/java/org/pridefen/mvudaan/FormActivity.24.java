/*
 * Moves a routed form from one page to the next and fills derived answer fields for the page.
 * onNextScreen closes the current page by running an optional screen capture, an animation, a
 * recording stop and timing. It pushes the page onto a history stack, picks the next index from
 * the routing table in ClsDeclaration, and can fill max-diff fields before it clears the layout
 * and loads the next form. Fillmaxdiffarr and onRandomCatSelection both build name/value rows in
 * the shared arrFieldsValues array, reading rotation counts from the data row XML and the settings
 * ini. BinderDataImgCtrl binds each option row of an image-choice list from string maps, colouring
 * rows whose selection meets a terminate condition and laying out text by ControlStyle.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.NodeList;

/**
 * Activity that shows one routed page at a time; the routing position is kept in static
 * ClsDeclaration fields, and each page load reads it from there rather than from this object.
 */
@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {
	/**
	 * Root container that is animated and then emptied with removeAllViews when moving to the next
	 * page.
	 */
	RelativeLayout parentLayout;
	LinearLayout layout;
	ClsFunction clsFn;
	ClsCondtion clsCond;
	Context context;
	/**
	 * Scratch table of [field name, value] rows, reassigned by Fillmaxdiffarr and
	 * onRandomCatSelection, so its contents only hold for the latest call.
	 */
	String[][] arrFieldsValues;
	/**
	 * Reset to 0 each time onNextScreen advances a page.
	 */
	int preViewId = 0;
	/**
	 * Shared by all adapter rows and reassigned just before every HighlightText call, so the
	 * assignment and the highlight call must stay next to each other.
	 */
	Hashtable<String, Integer> hsKeyWord;
	ClsRotation clsRotate;
	/**
	 * Any non-empty value turns on a screen capture at the start of onNextScreen.
	 */
	String AutoScreenCap = "";

	/**
	 * Order matters: the page is captured, timed and pushed onto the history stack before
	 * pgStartIndex is overwritten, and onSaveofMultiGrid gets the old index kept in previousIndex.
	 */
	public void onNextScreen() { // check for condition
		if (!AutoScreenCap.equals("")) {
			clsFn.screenCapture(FormActivity.this);
		}
		Animation translateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.lefttoright);
		parentLayout.startAnimation(translateAnimation);
		if (RecorderService.recordingStatus) {
			stopService(new Intent(this, RecorderService.class));
		}
		// Failures in timing or the LOI update are only logged, so navigation continues even if
		// they throw.
		try {
			String timeTaken = InterviewTimeTakenInSec();
			if (ClsDeclaration.loiXmlFiles) {
				updateLOIFiles(timeTaken);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside a goto loop every page is pushed onto sequenceStack; inside one, a page goes
		// onto LoopsequenceStack only when it is not already in sequenceStack, so pages already in
		// the main history are not pushed again.
		if (!ClsDeclaration.isGotoLoop) {
			ClsDeclaration.sequenceStack.push((Integer) ClsDeclaration.pgStartIndex);
		} else {
			if (!ClsDeclaration.sequenceStack.contains(ClsDeclaration.pgStartIndex)) {
				ClsDeclaration.LoopsequenceStack.push((Integer) ClsDeclaration.pgStartIndex);
			}
		}

		int previousIndex = ClsDeclaration.pgStartIndex;
		// Column 6 of the routing row at pgEndIndex chooses how the next page is found: "1"
		// evaluates the condition in column 7, "2" is acted on only under rotation, and anything
		// else takes the next active page after pgEndIndex.
		String condn = ClsDeclaration.arrRouting[ClsDeclaration.pgEndIndex][6];
		// On the last rotation pass (mRotateIndex at the final element of mRotateCode) a "1" is
		// treated as "2", so the rotation exit route replaces the page's own condition.
		if(ClsDeclaration.mRotateOn){
			if(ClsDeclaration.mRotateIndex == ClsRotation.mRotateCode.length - 1){
				if(condn.equals("1")){
					condn ="2";
				}
			}
		}
		if (condn.equals("1")) {
			String scnd = ClsDeclaration.arrRouting[ClsDeclaration.pgEndIndex][7];
			ClsDeclaration.pgStartIndex = clsCond.condition(scnd);

		} else if (condn.equals("2")) {
			if(ClsDeclaration.mRotateOn){
				if(ClsDeclaration.mRotateIndex == ClsRotation.mRotateCode.length - 1){
					// Column 8 holds the route out of rotation: "0" falls through to the next
					// active page, and any other value is a condition string evaluated like column
					// 7.
					String mNextPage = ClsDeclaration.arrRouting[ClsDeclaration.pgEndIndex][8];
					if(mNextPage.equals("0")){
						ClsDeclaration.pgStartIndex = clsFn
								.getActivePgIndex(ClsDeclaration.pgEndIndex + 1);

					}else{
						ClsDeclaration.pgStartIndex = clsCond.condition(mNextPage);
					}
				}else{
					// Rotation still has passes left, so continue with the next active page.
					ClsDeclaration.pgStartIndex = clsFn
							.getActivePgIndex(ClsDeclaration.pgEndIndex + 1);
				}
			}
		} else {
			// Example: with pgEndIndex 12, getActivePgIndex is asked from index 13.
			ClsDeclaration.pgStartIndex = clsFn
					.getActivePgIndex(ClsDeclaration.pgEndIndex + 1);
		}

		// Receives the index of the page being left, not the new one.
		onSaveofMultiGrid(
				previousIndex);

		preViewId = 0;
		// Column 17 of the new page's routing row gives pgno; parseInt throws if that cell is not
		// numeric.
		ClsDeclaration.pgno = Integer.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][17]);

		// When the new page's column 3 is 30 and max-diff data is not filled yet, column 29 must
		// hold "rotate,length,depth". For example "2,6,3" calls Fillmaxdiffarr(2, 6, 3, label)
		// with the label from column 10, while "0" only shows a toast.
		if (Integer
				.parseInt(ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][3]) == 30
				&& !ClsDeclaration.isFillMaxDiff) {
			String strMxDffString = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][29];
			String LblStr = ClsDeclaration.arrRouting[ClsDeclaration.pgStartIndex][10];
			if (!strMxDffString.equals("0")) {
				String[] arrStr = strMxDffString.split(",");
				Fillmaxdiffarr(Integer.parseInt(arrStr[0]),
						Integer.parseInt(arrStr[1]),
						Integer.parseInt(arrStr[2]), LblStr);
			} else {
				Toast.makeText(context,
						"In Routing LabelZoom column must have syntax written",
						Toast.LENGTH_LONG).show();
			}
		}

		// These steps run once pgStartIndex is final, and onLoadofForm(false) comes last so it
		// builds the layout for the new index.
		clsRotate.onRotateN();
		ClsFunction.StopRecordingQuestionWise();
		parentLayout.removeAllViews();
		ClsDeclaration.scrVar = "N";
		onLoadofForm(false);
	}
	private void DisplayCustomActivity(int childId){
	}

	/**
	 * For each row of hsmaxDiff[Label] whose column 0 equals the version, columns 2 through
	 * depth+1 are joined into one value named Label_MDSet_NN, where NN is the two-digit match
	 * count. The version goes in the row after the last set, and everything is saved to the data
	 * row and the XML file. Example: version "2", depth 3 and a matching row {"2", x, "1", "4",
	 * "3"} store Label_MDSet_01 = "143".
	 */
	private void Fillmaxdiffarr(int rotate, int arrLength, int depth,
			String Label) {
		// Sized for arrLength sets plus the version row; more matching rows than arrLength
		// overflow the array, and fewer leave trailing rows null.
		arrFieldsValues = new String[arrLength + 1][2];
		String strVer = String.valueOf(clsFn.getRotateValue(Label + "_MDVersion",
				rotate));
		String[][] arr = ClsDeclaration.hsmaxDiff.get(Label);
		// If no row matches, index stays -1 and the version is written into row 0.
		int index = -1;
		int count = 0;

		for (int m = 0; m < arr.length; m++) {

			if (strVer.equals(arr[m][0])) {
				index = index + 1;
				count = count + 1;
				String field = "";
				for (int k = 2; k < depth + 2; k++) {
					field = field + arr[m][k];
				}
				String cnt = String.format("%02d", count);
				arrFieldsValues[index][0] = Label + "_MDSet_" + cnt;
				arrFieldsValues[index][1] = field;
			}
		}
		arrFieldsValues[index + 1][0] = Label + "_MDVersion";
		arrFieldsValues[index + 1][1] = strVer;
		clsFn.saveExistingData(arrFieldsValues, ClsDeclaration.gdataRow);
		clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
	}

	/**
	 * Assigns selected category codes to values.length slots, favouring the codes rotated least.
	 * strSel is a run of codes codeWidth digits wide, and a preset in values is kept when it
	 * occurs in strSel. Rows 0..n-1 are the slots (_ValidCat1..), row n holds strSel
	 * (_SelValidCat) and row n+1 holds the joined slot values (_RandomCat).
	 */
	private void onRandomCatSelection(String[] values, String strSel,
			String parentLabel, int codeWidth) {

		arrFieldsValues = new String[values.length + 2][2];
		for (int i = 0; i < values.length; i++) {
			// Null presets become empty, which also turns the all-null array passed by the
			// recursive call into "no presets".
			if (values[i] == null) {
				values[i] = "";
			}
			arrFieldsValues[i][0] = parentLabel + "_ValidCat" + (i + 1);
		}
		arrFieldsValues[values.length][0] = parentLabel + "_SelValidCat";
		arrFieldsValues[values.length][1] = strSel;
		arrFieldsValues[values.length + 1][0] = parentLabel + "_RandomCat";
		// The map is keyed "1", "2", ... in code order, as the loop below reads it; e.g. "030107"
		// with width 2 gives 1→03, 2→01, 3→07.
		HashMap<String, String> hash = clsFn.splittingByCodewidth(strSel,codeWidth);
		String[][] arrSel = new String[hash.size()][2];
		int nval = 0;

		for (int s = 1; s <= hash.size(); s++) {
			String number = (String) hash.get(s + "");
			// Codes are re-padded to codeWidth, e.g. "7" with width 2 gives
			// parentLabel_ValidCat_07_Rotate.
			String strTempCat = parentLabel + "_ValidCat_" + String.format("%0" + codeWidth + "d", Integer.parseInt(number)) + "_Rotate";
			NodeList nl = ClsDeclaration.gdataRow
					.getElementsByTagName(strTempCat);
			// The data row value is preferred; an empty one falls back to the settings ini and
			// then to "0", so every code gets a count to sort by.
			String pgNo = nl.item(0).getTextContent();
			if (pgNo == null) {
				pgNo = "";
			}
			if (pgNo.equals("")) {
				pgNo = clsFn.ReadFromIni(strTempCat, ClsDeclaration.settingIni);
			}
			if (pgNo == null) {
				pgNo = "";
			}
			if (pgNo.equals("")) {
				pgNo = "0";
			}
			arrSel[nval][0] = number;
			arrSel[nval][1] = pgNo;
			nval = nval + 1;
		}
		// sort categories by their rotate count, lowest first
		Arrays.sort(arrSel, new Comparator<String[]>() {
			@Override
			public int compare(final String[] entry1, final String[] entry2) {
				// Counts compare as integers, not strings, so 10 sorts after 9; Arrays.sort on
				// object arrays is stable, so ties keep their order from strSel.
				final int time1 = Integer.parseInt(entry1[1]);
				final int time2 = Integer.parseInt(entry2[1]);
				if (time1 < time2) {
					return -1;
				}else if (time1 > time2){
					    return 1;
				}else{
					return 0;
				}
			}
		});
		// A flag marks a settled slot: either it holds a valid preset, or no sorted code is left
		// to fill it.
		boolean[] blnFlg = new boolean[values.length];
		for (int p = 0; p < values.length; p++) {

			String strPriority = values[p];
			if(!strPriority.equals("")){
				// Presets are matched against the selected codes, not the map keys.
				if (hash.containsValue(strPriority)) {
					arrFieldsValues[p][1] = strPriority;
					blnFlg[p] = true;
				}
			}
		}
		for (int p = 0; p < values.length; p++) {
			// Slots past the number of selected codes stay null and are left out of the joined
			// strings.
			if (arrSel.length <= p) {
				blnFlg[p] = true;
			}
		}

		for (int p = 0; p < blnFlg.length; p++) {
			if (blnFlg[p] == false) {
				// Slot p takes the p-th least-rotated code by position and does not skip codes
				// already used by presets. Example: sorted codes [01, 07, 03] and presets {"",
				// "01"} give slot 0 "01" and slot 1 "01", which the duplicate check below catches.
				arrFieldsValues[p][1] = arrSel[p][0];
			}
		}
		String srttemp = "";
		for (int k = 0; k < arrFieldsValues.length; k++) {
			if (k < values.length && arrFieldsValues[k][1] != null) {
				srttemp = srttemp + arrFieldsValues[k][1];
			}
		}

		// Re-splitting the joined slot values lets duplicates be found code by code.
		hash = clsFn.splittingByCodewidth(srttemp,codeWidth);

		Set<String> set = new HashSet<String>();
		List<String> duplicateName = new ArrayList<>();
		// Any value seen a second time goes into duplicateName.
		for (Map.Entry eachSet : hash.entrySet()) {
			if (!set.add((String) eachSet.getValue())) {
				duplicateName.add((String) eachSet.getValue());
			} else {
				set.add((String) eachSet.getValue());
			}
		}

		for (Map.Entry<String, String> bigEntry : hash.entrySet()) {
			if(duplicateName.contains(bigEntry.getValue())){
				// On a duplicate the whole assignment restarts with no presets, so every slot
				// takes codes straight from the sorted order, and the example above becomes 01,
				// 07. HashMap iteration order is unspecified, so the else branch may already have
				// run for earlier entries; the recursive call replaces arrFieldsValues with a new
				// array.
				onRandomCatSelection(new String[values.length], strSel, parentLabel,codeWidth);
				break;
			}
			else{
				// This branch runs once per map entry and writes the same results each time.
				String strTemp = "";
				for (int k = 0; k < values.length; k++) {
					if (arrFieldsValues[k][1] != null) {
						strTemp = strTemp + arrFieldsValues[k][1];
					}
				}
				// e.g. slots holding 01 and 07 give _RandomCat "0107".
				arrFieldsValues[values.length + 1][1] = strTemp;

				for (int a = 0; a < values.length; a++) {
					if (arrSel.length > a) {
						// The slot value is used as stored, without re-padding.
						String str = parentLabel + "_ValidCat_"
								+ (String) arrFieldsValues[a][1] + "_" + "Rotate";
						// The count read from the ini (default "0") is written into the data row
						// element of the same name, replacing the value read from there earlier.
						String pgno = clsFn.ReadFromIni(str, ClsDeclaration.settingIni);
						if (pgno == null) {
							pgno = "";
						}
						if (pgno.equals("")) {
							pgno = "0";
						}

						NodeList nl = ClsDeclaration.gdataRow.getElementsByTagName(str);
						nl.item(0).setTextContent(pgno);
					}
				}
			}
		}
	}


	/**
	 * Adapter for an image-choice list. Each row is a string map with keys such as code, mChecked,
	 * mEnabled, Rank and ControlStyle, and lstParentData holds one map per parent control, found
	 * through the parent view's tag.
	 */
	public class BinderDataImgCtrl extends BaseAdapter {
		private Context mContext;
		List<HashMap<String, String>> datacollection;
		List<HashMap<String, String>> lstParentData;
		/**
		 * Holds the last bound row that is checked; it hides the activity field of the same name.
		 */
		int preViewId = -1;

		public BinderDataImgCtrl(Context context,
				List<HashMap<String, String>> datacollection, List<HashMap<String, String>> lstParentData) {
			this.mContext = context;
			this.datacollection = datacollection;
			this.lstParentData = lstParentData;
		}

		@Override
		public int getCount() {
			return datacollection.size();
		}

		@Override
		public Object getItem(int position) {
			return datacollection.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int rowIndex, View convertView,
				final ViewGroup parent) {
			// The parent's tag holds a 1-based control number, and subtracting 1 gives the index
			// into lstParentData; a parent without an Integer tag fails here.
			int childIndex = (Integer) parent.getTag();
			childIndex = childIndex - 1;
			org.pridefen.mvudaan.BinderDataImgCtrl.ViewHolderImgCtrl holderImgCtrl = null;
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row inflates control_row1 and caches its child views in a holder stored as its
			// tag, while a recycled row takes that holder back. Every visual property must
			// therefore be set again below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.control_row1, null);
				holderImgCtrl = new org.pridefen.mvudaan.BinderDataImgCtrl.ViewHolderImgCtrl();
				holderImgCtrl.txtStandard = (TextView) convertView
						.findViewById(R.id.tvimgStandard);
				holderImgCtrl.txtRegional = (TextView) convertView
						.findViewById(R.id.tvimgRegional);
				holderImgCtrl.txtOthers = (TextView) convertView
						.findViewById(R.id.tvimgOthers);
				holderImgCtrl.txtRank = (TextView) convertView
						.findViewById(R.id.txtRank);
				holderImgCtrl.imgCheck = (ImageView) convertView
						.findViewById(R.id.imgTick);
				holderImgCtrl.imgCtrlImg = (ImageView) convertView
						.findViewById(R.id.imgBrand);
				convertView.setTag(holderImgCtrl);
			} else {
				holderImgCtrl = (org.pridefen.mvudaan.BinderDataImgCtrl.ViewHolderImgCtrl) convertView.getTag();
			}
			String rank = datacollection.get(rowIndex).get("Rank");
			// Rank "1" shows the chosen rank text only when selRank is non-empty and "0" hides it;
			// any other value keeps the recycled view's visibility.
			if(rank.equals("1")){
				String rnkAns = datacollection.get(rowIndex).get("selRank");
				if(!rnkAns.equals("")){

					holderImgCtrl.txtRank.setVisibility(View.VISIBLE);
				}else{
					holderImgCtrl.txtRank.setVisibility(View.INVISIBLE);
				}

				holderImgCtrl.txtRank.setText(rnkAns);
			}else{
				if(rank.equals("0")){
					holderImgCtrl.txtRank.setVisibility(View.INVISIBLE);
				}
			}
			String code = datacollection.get(rowIndex).get("code");
			holderImgCtrl.imgCheck.setTag(code);

			// QreReflect "2" shows the Others text; otherwise the view is hidden and collapsed to
			// height 0.
			if (datacollection.get(rowIndex).get("QreReflect").equals("2")) {
				holderImgCtrl.txtOthers.setVisibility(View.VISIBLE);
				holderImgCtrl.txtOthers.setText(datacollection.get(rowIndex)
						.get("Others"));
			} else {
				holderImgCtrl.txtOthers.setVisibility(View.INVISIBLE);
				holderImgCtrl.txtOthers.setHeight(0);
			}

			// A checked row gets the selected background and checkmark, and then the parent's
			// logic is tested against its code. A match sets TerminateFlag "on" and colours the
			// text with terminateColor.
			if (datacollection.get(rowIndex).get("mChecked").equals("1")) {
				preViewId = rowIndex;
				convertView
						.setBackgroundResource(R.drawable.selectionimagectrlback);
				holderImgCtrl.imgCheck.setImageResource(R.drawable.checkmark);
				int cnt = Integer.parseInt(lstParentData.get(childIndex).get("NoSelection"));
				lstParentData.get(childIndex).put("NoSelection", cnt + "");
				boolean blnflg = checkTerminateCondition(lstParentData.get(childIndex).get("logic"), code, true);
				if (blnflg == true) {
					datacollection.get(rowIndex).put("TerminateFlag", "on");
					holderImgCtrl.txtStandard.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
					holderImgCtrl.txtRegional.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
				} else {
					datacollection.get(rowIndex).put("TerminateFlag", "off");
				}
			} else {
				holderImgCtrl.txtStandard.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
				holderImgCtrl.txtRegional.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
				convertView
						.setBackgroundResource(R.drawable.unselectionimagectrlback);
				// Resource id 0 clears a checkmark left behind by a recycled checked row.
				holderImgCtrl.imgCheck.setImageResource(0);
			}
			// Runs after the checked and unchecked backgrounds, so a disabled row always shows the
			// disabled background.
			if (datacollection.get(rowIndex).get("mEnabled").equals("0")) {
				convertView.setBackgroundResource(R.drawable.disableimagectrlback);
			}

			// ControlStyle 2 and 3 lay out text, 4 an image only and 6 an image with text; 5 and
			// any other value leave the holder views as they were.
			int controlStyle = Integer.parseInt((datacollection.get(rowIndex).get("ControlStyle")));
			switch (controlStyle) {
				case 2:
					createGeneralComponent(holderImgCtrl, rowIndex, childIndex);
					break;
				case 3:
					createGeneralComponent(holderImgCtrl, rowIndex, childIndex);
					break;
				case 4:
					createImageOnly(holderImgCtrl, rowIndex, childIndex);
					break;
				case 5:

					break;
				case 6:
					createImageWithGeneralComponent(holderImgCtrl, rowIndex, childIndex);
					break;
				default:
					break;
			}

			// Listeners are set on every bind so they capture the current rowIndex even on a
			// recycled view. Returning false leaves the long press unconsumed, so a click can
			// still follow.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new ClsImgControl().onItemLongPress(v.getContext(), v);
					return false;
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks on disabled rows do nothing.
					if (datacollection.get(rowIndex).get("mEnabled").equals("1")) {
						RelativeLayout rel = (RelativeLayout) v;
						onItemClicked(rel, parent, rowIndex);
						// Unlike in getView, this childIndex is still 1-based, hence the minus 1
						// when indexing lstParentData.
						int childIndex = (Integer) parent.getTag();
						String code = datacollection.get(rowIndex).get("code");
						// Read after onItemClicked, so it sees any change that call made to
						// mChecked.
						String IsSelected = datacollection.get(rowIndex).get("mChecked");
						TextView txtStandard = (TextView) v.findViewById(R.id.tvimgStandard);
						TextView txtRegional = (TextView) v.findViewById(R.id.tvimgRegional);
						boolean blnflg = false;
						// Only a selected row is tested; a deselected row resets to default
						// colours and TerminateFlag "off".
						if (IsSelected.equals("1")) {
							blnflg = checkTerminateCondition(lstParentData.get(childIndex - 1).get("logic"), code, true);
						}
						if (blnflg == true) {
							txtStandard.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
							txtRegional.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
							datacollection.get(rowIndex).put("TerminateFlag", "on");
						} else {
							txtStandard.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
							txtRegional.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
							datacollection.get(rowIndex).put("TerminateFlag", "off");
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Lays out a text row, and the image view is hidden in every case. The regional view takes
		 * ViewWidth × ViewHeight and is shown only when IsRegional is "1". Otherwise the standard
		 * view shows the regional or the standard text, chosen by the parent's Translate flag,
		 * with the matching size and font.
		 */
		private void createGeneralComponent(org.pridefen.mvudaan.BinderDataImgCtrl.ViewHolderImgCtrl holderImgCtrl,
				int rowIndex, int childIndex) {
			int width = Integer.parseInt(((String) datacollection.get(rowIndex)
					.get("ViewWidth")));
			int height = Integer.parseInt(((String) datacollection
					.get(rowIndex).get("ViewHeight")));
			String stdString = (String) datacollection.get(rowIndex).get("opt");
			String LangString = (String) datacollection.get(rowIndex).get(
					"optLang");
			String isRegional = (String) datacollection.get(rowIndex).get(
					"IsRegional");
			holderImgCtrl.txtRegional.setWidth(width);
			holderImgCtrl.txtRegional.setHeight(height);

			holderImgCtrl.imgCtrlImg.setVisibility(View.GONE);
			if (isRegional.equals("1")) {
				int mhalfheight = height / 2;
				holderImgCtrl.txtRegional.setVisibility(View.VISIBLE);
			} else {
				holderImgCtrl.txtRegional.setVisibility(View.INVISIBLE);
				// Height 0 stops the hidden view from taking space, as with txtOthers.
				holderImgCtrl.txtRegional.setHeight(0);
			}

			// mMinHeight "1" gives the standard text at least 75 pixels of height.
			if (ClsDeclaration.mMinHeight.equals("1")) {
				holderImgCtrl.txtStandard.setMinimumHeight(75);
			}

			if (isRegional.equals("1")) {
				holderImgCtrl.txtStandard.setText(stdString);
				holderImgCtrl.txtRegional.setText(LangString);
				holderImgCtrl.txtStandard
						.setTextSize(Integer.parseInt((String) datacollection
								.get(rowIndex).get("stdFntSize")));
				holderImgCtrl.txtRegional
						.setTextSize(Integer.parseInt((String) datacollection
								.get(rowIndex).get("RegFntSize")));

				// Fonts load from assets as Fonts/<name>.TTF; createFromAsset throws if that file
				// is missing.
				if (ClsDeclaration.ApplyFont) {
					holderImgCtrl.txtStandard.setTypeface(Typeface
							.createFromAsset(mContext.getAssets(), "Fonts/"
									+ (String) datacollection.get(rowIndex)
											.get("stdFnt") + ".TTF"));
					holderImgCtrl.txtRegional
							.setTypeface(Typeface.createFromAsset(
									mContext.getAssets(),
									"Fonts/"
											+ (String) datacollection.get(
													rowIndex).get("RegFnt")
											+ ".TTF"), Typeface.BOLD);

				}

				// Each new Hashtable is replaced at once by getKeywordInstance's result, and each
				// assignment pairs one view with the keywords of its own text.
				hsKeyWord = new Hashtable<String, Integer>();
				hsKeyWord = getKeywordInstance(stdString);
				HighlightText(holderImgCtrl.txtStandard);

				hsKeyWord = new Hashtable<String, Integer>();
				hsKeyWord = getKeywordInstance(LangString);
				HighlightText(holderImgCtrl.txtRegional);

			} else {

				// Translate "1" on the parent shows the regional text in the standard view, with
				// the regional size and a bold regional font.
				if (lstParentData.get(childIndex).get("Translate").equals("1")) {
					holderImgCtrl.txtStandard.setText(LangString);
					holderImgCtrl.txtStandard
							.setTextSize(Integer.parseInt((String) datacollection
									.get(rowIndex).get("RegFntSize")));
					if (ClsDeclaration.ApplyFont) {
						holderImgCtrl.txtStandard
								.setTypeface(Typeface.createFromAsset(
										mContext.getAssets(),
										"Fonts/"
												+ (String) datacollection.get(
														rowIndex).get("RegFnt")
												+ ".TTF"), Typeface.BOLD);

					}
				} else {
					holderImgCtrl.txtStandard.setText(stdString);
					holderImgCtrl.txtStandard
							.setTextSize(Integer.parseInt((String) datacollection
									.get(rowIndex).get("stdFntSize")));
					if (ClsDeclaration.ApplyFont) {
						holderImgCtrl.txtStandard
								.setTypeface(Typeface.createFromAsset(
										mContext.getAssets(),
										"Fonts/"
												+ (String) datacollection.get(
														rowIndex).get("stdFnt")
												+ ".TTF"), Typeface.NORMAL);

					}
				}

				// Keywords come from whichever text was just displayed.
				hsKeyWord = new Hashtable<String, Integer>();
				if (lstParentData.get(childIndex).get("Translate").equals("1")) {

					hsKeyWord = getKeywordInstance(LangString);
				} else {

					hsKeyWord = getKeywordInstance(stdString);
				}

				HighlightText(holderImgCtrl.txtStandard);
			}
		}

	}

}
