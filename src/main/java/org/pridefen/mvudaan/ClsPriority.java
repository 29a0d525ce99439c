package org.pridefen.mvudaan;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of a priority (ranking) question, form type 20, for BinderDataPriority. The rows are
 * maps with the keys of ClsImgControl's rows. Ranked options come first, in rank order, then the
 * others in questionnaire order; BinderDataPriority keeps that order while the interviewer ranks,
 * so the saved answer (the checked codes in row order) lists the codes by rank.
 */
public class ClsPriority {
	/** View size "h,w:H,W" of the form (routing column 19); a row is h high and w wide. */
	public static String PviewSize;
	/** Option font sizes of the form in the standard and regional language. */
	public static String PstdFntSizeView, PregFntSizeView;
	/** Number of ranked options in the rows last built. */
	public static int imgPrioritychkCnt;
	/** The app's assets, set by SplashNew; option pictures are read through it. */
	public static AssetManager assetManager;

	/**
	 * One row per option of the arrQre rows startIndex..endIndex-1 that the form's filter and mask
	 * leave. checkedCodes is the saved answer cut by code width ("1" to the first code, ...);
	 * its non-blank codes are the ranked options, ranked 1, 2, ... in that order.
	 */
	public List<HashMap<String, String>> getControlProperty(int startIndex, int endIndex,
			HashMap<String, String> checkedCodes, List<HashMap<String, String>> ctrlPropScr, int ctrlProperty) {
		HashMap<String, String> parent = ctrlPropScr.get(ctrlProperty - 1);
		ClsFunction clsFn = new ClsFunction();
		String Rfilter = parent.get(ClsDeclaration.tagRFilter);
		String CodeWidth = parent.get(ClsDeclaration.tagRCodeWidth);
		ArrayList<String> FilterCodes = new ArrayList<String>();
		if (!Rfilter.equals("0"))
			FilterCodes = clsFn.onFilter(Rfilter, CodeWidth);
		String mRMask = parent.get(ClsDeclaration.tagRMaskFlag);
		HashMap<String, String> tMask = new HashMap<String, String>();
		if (mRMask.equals("1"))
			tMask = new ClsMask().onMask(CodeWidth, startIndex, endIndex, 30);

		// Rank of each saved code: its place among the non-blank codes of the answer.
		HashMap<String, String> hsRank = new HashMap<String, String>();
		for (int i = 1; i <= checkedCodes.size(); i++) {
			String code = checkedCodes.get("" + i);
			if (code != null && !code.trim().equals(""))
				hsRank.put(code.trim(), "" + (hsRank.size() + 1));
		}

		String size = PviewSize.substring(0, PviewSize.indexOf(":"));
		String ViewHeight = size.substring(0, size.indexOf(","));
		String ViewWidth = size.substring(size.indexOf(",") + 1);

		List<HashMap<String, String>> ranked = new ArrayList<HashMap<String, String>>();
		List<HashMap<String, String>> others = new ArrayList<HashMap<String, String>>();
		for (int iPos = startIndex; iPos < endIndex; iPos++) {
			String cName = ClsDeclaration.arrQre[iPos][3];
			if (!Rfilter.equals("0") && !FilterCodes.contains(cName))
				continue;
			if (mRMask.equals("1") && tMask.get(cName).equals("1"))
				continue;
			String option = ClsDeclaration.arrQre[iPos][ClsDeclaration.standardLangCol];
			String RegionalOpt = ClsDeclaration.arrQre[iPos][ClsDeclaration.regcolumnnumber];
			if (option == null)
				option = "";
			if (RegionalOpt == null)
				RegionalOpt = "";
			option = option.replace("\\n", "\n");
			RegionalOpt = RegionalOpt.replace("\\n", "\n");
			if (ClsDeclaration.mRotateOn) {
				option = option.replace("$", ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
				RegionalOpt = RegionalOpt.replace("$", ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
			}
			String[] texts = ClsUdaan.replaceTagOption(option, RegionalOpt);
			option = texts[0];
			RegionalOpt = texts[1];
			// Column 33 names a data element whose answer replaces the label in both languages.
			String dataEle = ClsDeclaration.arrQre[iPos][33];
			if (dataEle != null && !dataEle.equals("")) {
				String answer = ClsDeclaration.gdataRow.getElementsByTagName(dataEle).item(0).getTextContent();
				if (answer != null && !answer.equals("")) {
					option = answer;
					RegionalOpt = answer;
				}
			}

			HashMap<String, String> item = new HashMap<String, String>();
			item.put(ClsDeclaration.tagOpt, option);
			item.put(ClsDeclaration.tagOptLang, RegionalOpt);
			item.put(ClsDeclaration.tagCode, cName);
			item.put(ClsDeclaration.tagViewHeight, ViewHeight);
			item.put(ClsDeclaration.tagViewWidth, ViewWidth);
			item.put(ClsDeclaration.tagstdFntName, ClsDeclaration.fntStandard);
			item.put(ClsDeclaration.tagRegFntName, ClsDeclaration.fntRegional);
			item.put(ClsDeclaration.tagstdFntSize, PstdFntSizeView);
			item.put(ClsDeclaration.tagRegFntSize, PregFntSizeView);
			item.put(ClsDeclaration.tagCtrlImgName, ClsDeclaration.arrQre[iPos][4]);
			item.put(ClsDeclaration.tagControlStyle, ClsDeclaration.arrQre[iPos][6]);
			item.put(ClsDeclaration.tagLblAlignment, ClsDeclaration.arrQre[iPos][7]);
			item.put(ClsDeclaration.tagLblStyle, ClsDeclaration.arrQre[iPos][8]);
			item.put(ClsDeclaration.tagBorderWd, ClsDeclaration.arrQre[iPos][10]);
			item.put(ClsDeclaration.tagIsReg, ClsDeclaration.RegionalDisplay ? ClsDeclaration.arrQre[iPos][13] : "0");
			item.put(ClsDeclaration.tagLblPercent, ClsDeclaration.arrQre[iPos][14]);
			item.put(ClsDeclaration.tagRank, "1");
			item.put(ClsDeclaration.tagEnable, "1");
			item.put(ClsDeclaration.tagQreReflectCnt, "0");
			item.put(ClsDeclaration.tagOtherTextValue, "");
			item.put(ClsDeclaration.tagQreReflect, "");
			item.put(ClsDeclaration.tagTerminateFlag, "");
			// Questionnaire row of the option, where an unranked option goes back to.
			item.put(BinderDataPriority.tagQreRow, "" + iPos);
			String rank = hsRank.get(cName);
			if (rank != null) {
				item.put(ClsDeclaration.tagChecked, "1");
				item.put(ClsDeclaration.tagSelRank, rank);
				ranked.add(item);
			} else {
				item.put(ClsDeclaration.tagChecked, "0");
				item.put(ClsDeclaration.tagSelRank, "");
				others.add(item);
			}
		}
		// Ranked rows in rank order, ahead of the others; ranks are renumbered 1..n in case a
		// saved code is filtered or masked away now.
		Collections.sort(ranked, new Comparator<HashMap<String, String>>() {
			public int compare(HashMap<String, String> a, HashMap<String, String> b) {
				return Integer.parseInt(a.get(ClsDeclaration.tagSelRank)) - Integer.parseInt(b.get(ClsDeclaration.tagSelRank));
			}
		});
		List<HashMap<String, String>> listCtrlProp = new ArrayList<HashMap<String, String>>(ranked.size() + others.size());
		for (int i = 0; i < ranked.size(); i++) {
			ranked.get(i).put(ClsDeclaration.tagSelRank, "" + (i + 1));
			listCtrlProp.add(ranked.get(i));
		}
		imgPrioritychkCnt = listCtrlProp.size();
		listCtrlProp.addAll(others);
		return listCtrlProp;
	}
}
