package org.pridefen.mvudaan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Respondent details, opened by Login once the respondent's data row exists (CAPIStructure holds
 * the data file, its document, the row and the respondent id). Shows one field per shown row of
 * the respondent sheet (_N.lib, ClsDeclaration.arrRespDetails, row 0 a header; column index =
 * NControl* constant - 1), checks them as the sheet says, saves them into the data row and file,
 * and opens FormActivity on the first active page.
 *
 * Control types: "1" text box; "2" drop-down with the items of SpinnerItems.xml named like the
 * control (the item code is saved); "3" the interview language, a drop-down of the
 * questionnaire's languages (arrQre row 3, language columns) whose number is saved as "01", "02"...
 * Validation: "1" digits only, "2" letters only, else none. MaxMinLength: "max,min" ("0" none).
 * Drop-downs start on the hint, which counts as nothing chosen.
 */
public class RespondentDetails extends Activity {

	LinearLayout linDetails;
	ClsFunction clsFn;
	CAPIStructure app;
	String selectionMsg = "";
	/** The shown sheet rows in screen order, the field of each, and the codes of each drop-down. */
	ArrayList<String[]> arrRows = new ArrayList<String[]>();
	ArrayList<View> arrViews = new ArrayList<View>();
	ArrayList<ArrayList<String>> arrCodes = new ArrayList<ArrayList<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_respondent_details);
		clsFn = new ClsFunction();
		app = (CAPIStructure) getApplication();
		linDetails = (LinearLayout) findViewById(R.id.linRespDetails);
		createControls();
		findViewById(R.id.btnRespNext).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onNextClick();
			}
		});
	}

	private String col(String[] row, int intCol) {
		return row[intCol - 1] == null ? "" : row[intCol - 1];
	}

	/**
	 * Adds a label and a field per row whose Visible is "1", ordered by Position. Fields show what
	 * the data row already holds (a record opened for editing).
	 */
	private void createControls() {
		for (int r = 1; r < ClsDeclaration.arrRespDetails.length; r++) {
			if (col(ClsDeclaration.arrRespDetails[r], ClsDeclaration.NControlVisibleCol).equals("1"))
				arrRows.add(ClsDeclaration.arrRespDetails[r]);
		}
		Collections.sort(arrRows, new Comparator<String[]>() {
			public int compare(String[] row1, String[] row2) {
				return Integer.parseInt(col(row1, ClsDeclaration.NControlPositionCol))
						- Integer.parseInt(col(row2, ClsDeclaration.NControlPositionCol));
			}
		});
		for (String[] row : arrRows) {
			String strType = col(row, ClsDeclaration.NControlTypeCol);
			String strSaved = savedValue(col(row, ClsDeclaration.NControlDatatagCol));
			int intFont = Integer.parseInt(col(row, ClsDeclaration.NControlFontSizeCol));
			TextView tvLabel = new TextView(this);
			tvLabel.setText(col(row, ClsDeclaration.NControlDisplayName_ImageName));
			tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, intFont);
			tvLabel.setPadding(0, 16, 0, 0);
			linDetails.addView(tvLabel);

			View view;
			ArrayList<String> codes = null;
			if (strType.equals("1")) {
				EditText edit = new EditText(this);
				edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, intFont);
				edit.setHint(col(row, ClsDeclaration.NControlHintCol));
				int intMax = Integer.parseInt(col(row, ClsDeclaration.NControlMax_MinLengthCol).split(",")[0]);
				if (intMax > 0)
					edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(intMax) });
				if (col(row, ClsDeclaration.NControlValidationCol).equals("1"))
					edit.setInputType(InputType.TYPE_CLASS_NUMBER);
				edit.setText(strSaved);
				view = edit;
			} else {
				ArrayList<String> texts = new ArrayList<String>();
				if (strType.equals("3")) {
					codes = new ArrayList<String>();
					for (int c = ClsDeclaration.QLanguage1Col; c <= ClsDeclaration.QLanguage9Col; c++) {
						if (ClsDeclaration.arrQre[3][c - 1] != null) {
							codes.add(String.format("%02d", c - ClsDeclaration.QLanguage1Col + 1));
							texts.add(ClsDeclaration.arrQre[3][c - 1]);
						}
					}
				} else {
					codes = ClsDeclaration.hsSpinnerItemCode.get(col(row, ClsDeclaration.NControlNameCol));
					texts.addAll(ClsDeclaration.hsSpinnerItemText.get(col(row, ClsDeclaration.NControlNameCol)));
				}
				texts.add(0, col(row, ClsDeclaration.NControlHintCol));
				Spinner spin = new Spinner(this);
				spin.setAdapter(new ArrayAdapter<String>(this, R.layout.spinnertext, texts));
				spin.setSelection(codes.indexOf(strSaved) + 1);
				view = spin;
			}
			view.setTag(col(row, ClsDeclaration.NControlNameCol));
			view.setLayoutParams(new LinearLayout.LayoutParams(
					Integer.parseInt(col(row, ClsDeclaration.NControlWidthCol)), LinearLayout.LayoutParams.WRAP_CONTENT));
			view.setMinimumHeight(Integer.parseInt(col(row, ClsDeclaration.NControlHeightCol)));
			linDetails.addView(view);
			arrViews.add(view);
			arrCodes.add(codes);
		}
	}

	/** Text of the data row's tag, "" when the row has no such tag. */
	private String savedValue(String strTag) {
		NodeList nlField = app.getDataRow().getElementsByTagName(strTag);
		return nlField.getLength() == 0 ? "" : nlField.item(0).getTextContent();
	}

	/** Typed text, or the code of the chosen item ("" while the hint is chosen). */
	private String fieldValue(int i) {
		View view = arrViews.get(i);
		if (view instanceof EditText)
			return ((EditText) view).getText().toString().trim();
		int intPos = ((Spinner) view).getSelectedItemPosition();
		return intPos <= 0 ? "" : arrCodes.get(i).get(intPos - 1);
	}

	/**
	 * As Login's: true on the first failing field, whose message is in selectionMsg (and on a text
	 * box, which gets the focus); false when every field passes.
	 */
	private boolean checkValidation() {
		for (int i = 0; i < arrRows.size(); i++) {
			String[] row = arrRows.get(i);
			String strName = col(row, ClsDeclaration.NControlDisplayName_ImageName);
			String strValue = fieldValue(i);
			String strValidation = col(row, ClsDeclaration.NControlValidationCol);
			String[] arrLength = col(row, ClsDeclaration.NControlMax_MinLengthCol).split(",");
			int intMin = arrLength.length > 1 ? Integer.parseInt(arrLength[1]) : 0;
			selectionMsg = "";
			if (strValue.equals("")) {
				if (col(row, ClsDeclaration.NControlCompulsoryCol).equals("1"))
					selectionMsg = (arrViews.get(i) instanceof EditText ? "Please Enter " : "Please Select ") + strName;
			} else if (strValue.length() < intMin) {
				selectionMsg = "Please Enter at least " + intMin + " characters in " + strName;
			} else if (strValidation.equals("1") && !strValue.matches("[0-9]+")) {
				selectionMsg = "Please Enter only digits in " + strName;
			} else if (strValidation.equals("2") && !strValue.matches("[A-Za-z .]+")) {
				selectionMsg = "Please Enter only letters in " + strName;
			}
			if (!selectionMsg.equals("")) {
				if (arrViews.get(i) instanceof EditText) {
					arrViews.get(i).requestFocus();
					((EditText) arrViews.get(i)).setError(selectionMsg);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Saves the fields into their data tags and the data file, then sets up what FormActivity
	 * reads: the language columns of the questionnaire, the names in the respondent's media text
	 * file (created here with flag "0"; FormActivity replaces it with "1" at the end), and the
	 * first active page.
	 */
	private void onNextClick() {
		if (checkValidation()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(selectionMsg);
			builder.setTitle(ClsDeclaration.projectName);
			builder.setIcon(R.drawable.critical);
			builder.setPositiveButton(R.string.strOk, null);
			builder.show();
			return;
		}
		// Language 1 is the standard language; without a language field it is the interview's too.
		int intLang = 1;
		String[][] arrFieldsValues = new String[arrRows.size()][2];
		for (int i = 0; i < arrRows.size(); i++) {
			arrFieldsValues[i][0] = col(arrRows.get(i), ClsDeclaration.NControlDatatagCol);
			arrFieldsValues[i][1] = fieldValue(i);
			if (col(arrRows.get(i), ClsDeclaration.NControlTypeCol).equals("3") && !arrFieldsValues[i][1].equals(""))
				intLang = Integer.parseInt(arrFieldsValues[i][1]);
		}
		Element dataRow = app.getDataRow();
		clsFn.saveExistingData(arrFieldsValues, dataRow);
		clsFn.writeDataToXML(app.getDataset(), app.getXMLFileName());

		ClsDeclaration.standardLangCol = ClsDeclaration.QLanguage1Col - 1;
		ClsDeclaration.regcolumnnumber = ClsDeclaration.QLanguage1Col - 2 + intLang;
		ClsDeclaration.langSel = ClsDeclaration.regLangName = ClsUdaan.mTempLangSel =
				ClsDeclaration.arrQre[3][ClsDeclaration.regcolumnnumber];
		ClsDeclaration.langCodeSel = ClsDeclaration.regLangCodeCol = ClsUdaan.mTempLangCodeSel =
				String.format("%02d", intLang);

		ClsDeclaration.respName = savedValue(ClsDeclaration.fieldRespName);
		ClsDeclaration.uniqRespId = savedValue(ClsDeclaration.fieldUniqRespId);
		ClsDeclaration.interviewerName = savedValue(ClsDeclaration.fieldInterviewerName);
		ClsFunction.createTextFile(app.getRespID(), "0");

		// the action bar's question jump offers the survey's active questions in routing order
		ArrayList<String> arrQNames = new ArrayList<String>();
		for (int r = 1; r < ClsDeclaration.arrRouting.length; r++)
			if ("1".equals(ClsDeclaration.arrRouting[r][ClsDeclaration.RActiveCol - 1]))
				arrQNames.add(ClsDeclaration.arrRouting[r][ClsDeclaration.RQnameCol - 1]);
		ClsDeclaration.arrQName = arrQNames.toArray(new String[0]);

		ClsDeclaration.pgStartIndex = clsFn.getActivePgIndex(ClsDeclaration.pgStartIndex);
		finish();
		startActivity(new Intent(this, FormActivity.class));
	}
}
