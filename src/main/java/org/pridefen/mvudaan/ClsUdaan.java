package org.pridefen.mvudaan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Survey-specific state of FormActivity: the ids of the pages that have their own rules in
 * FormActivity.onNext, the form being built, the language of alerts and voice-overs, the C1 total
 * boxes and the paths of the upload status screen.
 */
public class ClsUdaan {

	/**
	 * Page ids (routing column 17) of the project pages with their own rules. -1 matches no page,
	 * so a generic survey runs none of them.
	 */
	public static int pgA3c = -1, pgSecB = -1, pgB3 = -1, pgB4 = -1, pgB6 = -1, pgB8 = -1, pgB22 = -1,
			pgC1 = -1, pgC4b = -1, pgD1 = -1, pgE5a = -1, pgE5b = -1, pgE11 = -1, pgE14a = -1, pgE14b = -1;

	/** Shown when an answer terminates the interview; Next then asks to terminate. */
	public static TextView tvTerminate;

	/** Form type and question name of the form being built. */
	public static int formType;
	public static String Qname = "";

	/**
	 * Language of the interview: "01" shows alerts in English only; name and code also name the
	 * voice-over folder "<name>_<code>".
	 */
	public static String mTempLangSel = ClsDeclaration.stdLangName, mTempLangCodeSel = ClsDeclaration.EnglishLangCode;

	/** The boxes of page C1, and the one that shows their total. */
	public static ArrayList<EditText> arrC1_edit;
	public static EditText C1_Total_edit;

	/** Questions whose "_RandomCat" codes get a rotation counter when the interview ends. */
	public static ArrayList<String> arrlstRandomSelQuestion = new ArrayList<String>();

	/** Folder and respondent id of the upload status screen. */
	public static String uploadStatusDataPath = "", uploadStatusResId = "";

	/**
	 * Resolves the piping tags of a label in both languages, as ClsImgControl does for options;
	 * returns {standard, regional}.
	 */
	public static String[] replaceTagOption(String std, String reg) {
		ClsFunction clsFn = new ClsFunction();
		String[] opt = { std, reg };
		while (opt[0].contains("<") & opt[0].contains(">")) {
			opt = clsFn.replaceTag(opt[0], opt[1]);
		}
		return opt;
	}

	/**
	 * "99" for each ticked don't know / can't say box "chk<row>:<column>" of a text or number grid,
	 * "" otherwise, in the order of Fields (row by row, columns 1..cols); n values.
	 */
	public String[] getTextbox_CheckBoxValues(GridLayout grid, int rows, int cols, int n) {
		String[] values = new String[n];
		Arrays.fill(values, "");
		for (int r = 1, i = 0; r <= rows; r++) {
			for (int c = 1; c <= cols && i < n; c++, i++) {
				View chk = grid.findViewWithTag("chk" + r + ":" + c);
				if (chk != null && ((CheckBox) chk).isChecked())
					values[i] = "99";
			}
		}
		return values;
	}
}
