package org.pridefen.mvudaan;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Reads and restores the answers of FormActivity's input grids (text boxes, number, date and time
 * pickers, drop-downs) and watches text boxes and number pickers for terminating answers. Cells
 * are found by the tags FormActivity gives them, "<kind><row>:<column>" with the row's place in
 * the question (masked rows keep their numbers but have no cell), so that the values come back in
 * the order of Fields: row by row, columns 1..cols.
 */
public class ClsMain {

	/**
	 * The terminate rule of each watched number picker until setNumberPickerValues has checked the
	 * restored value with it (FormActivity calls that once the grid is built).
	 */
	private HashMap<NumberPicker, NumberPicker.OnValueChangeListener> hsPickerLogic = new HashMap<NumberPicker, NumberPicker.OnValueChangeListener>();

	/** Text of each box "edit<r>:<c>"; "" for a masked row. */
	public String[] getTextboxValues(GridLayout grid, int rows, int cols, int n) {
		String[] values = new String[n];
		Arrays.fill(values, "");
		for (int r = 1, i = 0; r <= rows; r++) {
			for (int c = 1; c <= cols && i < n; c++, i++) {
				View edit = grid.findViewWithTag("edit" + r + ":" + c);
				if (edit != null)
					values[i] = ((EditText) edit).getText().toString();
			}
		}
		return values;
	}

	/** Value of each picker "NPicker<r>:<c>"; "" for a masked row or a ticked don't know box "chk<r>:<c>". */
	public String[] getNumberPickerValues(GridLayout grid, int rows, int cols, int n) {
		String[] values = new String[n];
		Arrays.fill(values, "");
		for (int r = 1, i = 0; r <= rows; r++) {
			for (int c = 1; c <= cols && i < n; c++, i++) {
				View picker = grid.findViewWithTag("NPicker" + r + ":" + c);
				View dkcs = grid.findViewWithTag("chk" + r + ":" + c);
				if (picker != null && !(dkcs != null && ((CheckBox) dkcs).isChecked()))
					values[i] = Integer.toString(((NumberPicker) picker).getValue());
			}
		}
		return values;
	}

	/**
	 * Date of each picker "DPicker<r>:<c>", written in its cell's format (tagdatetimeformat, parts
	 * joined by "-": D day, MMM month name, M month number, Y year, e.g. "dd-MMM-yyyy" gives
	 * "05-Mar-2024"), which is how FormActivity reads it back; "" for a masked row or a cell whose
	 * check box is not ticked.
	 */
	public String[] getDatePickerValues(GridLayout grid, int rows, int cols, int n) {
		String[] values = new String[n];
		Arrays.fill(values, "");
		String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		for (int r = 1, i = 0; r <= rows; r++) {
			for (int c = 1; c <= cols && i < n; c++, i++) {
				LinearLayout cell = (LinearLayout) grid.findViewWithTag("linPicker" + r + ":" + c);
				if (cell == null || !isCellSelected(cell, r, c))
					continue;
				DatePicker dp = (DatePicker) cell.findViewWithTag("DPicker" + r + ":" + c);
				String[] parts = cell.getTag(R.string.tagdatetimeformat).toString().split("-");
				String date = "";
				for (int p = 0; p < parts.length; p++) {
					String part = parts[p].toUpperCase();
					String text = "";
					if (part.contains("D"))
						text = pad(dp.getDayOfMonth(), part.length());
					else if (part.contains("MMM"))
						text = months[dp.getMonth()];
					else if (part.contains("M"))
						text = pad(dp.getMonth() + 1, part.length());
					else if (part.contains("Y"))
						text = part.length() <= 2 ? pad(dp.getYear() % 100, 2) : Integer.toString(dp.getYear());
					date = p == 0 ? text : date + "-" + text;
				}
				values[i] = date;
			}
		}
		return values;
	}

	/**
	 * Time of each picker "TPicker<r>:<c>": "HH:mm" for a 24-hour cell (tagdatetimeformat "2"),
	 * "hh:mm:AM|PM" with hours 00-11 for a 12-hour cell, which is how FormActivity reads it back
	 * (it adds 12 to a PM hour); "" for a masked row or a cell whose check box is not ticked.
	 */
	public String[] getTimePickerValues(GridLayout grid, int rows, int cols, int n) {
		String[] values = new String[n];
		Arrays.fill(values, "");
		for (int r = 1, i = 0; r <= rows; r++) {
			for (int c = 1; c <= cols && i < n; c++, i++) {
				LinearLayout cell = (LinearLayout) grid.findViewWithTag("linPicker" + r + ":" + c);
				if (cell == null || !isCellSelected(cell, r, c))
					continue;
				TimePicker tp = (TimePicker) cell.findViewWithTag("TPicker" + r + ":" + c);
				int hour = tp.getCurrentHour();
				int minute = tp.getCurrentMinute();
				if (cell.getTag(R.string.tagdatetimeformat).toString().equals(ClsDeclaration.TF_24Hour))
					values[i] = pad(hour, 2) + ":" + pad(minute, 2);
				else
					values[i] = pad(hour % 12, 2) + ":" + pad(minute, 2) + ":" + (hour < 12 ? "AM" : "PM");
			}
		}
		return values;
	}

	/** Code of the item chosen in each drop-down "Spin<r>:<c>" (tagSmCode); "" when item 0, the "not chosen" item, is shown. */
	@SuppressWarnings("unchecked")
	public String[] getDropDownValues(GridLayout grid, int rows, int cols, int n) {
		String[] values = new String[n];
		Arrays.fill(values, "");
		for (int r = 1, i = 0; r <= rows; r++) {
			for (int c = 1; c <= cols && i < n; c++, i++) {
				View view = grid.findViewWithTag("Spin" + r + ":" + c);
				if (view == null)
					continue;
				Spinner spin = (Spinner) view;
				int sel = spin.getSelectedItemPosition();
				if (sel > 0)
					values[i] = ((ArrayList<String>) spin.getTag(R.string.tagSmCode)).get(sel);
			}
		}
		return values;
	}

	/** A cell with grid-disable "N" counts only while its check box "chkSelect<r>:<c>" is ticked. */
	private boolean isCellSelected(LinearLayout cell, int r, int c) {
		if (!cell.getTag(R.string.tagGridDisable).toString().toUpperCase().equals("N"))
			return true;
		return ((CheckBox) cell.findViewWithTag("chkSelect" + r + ":" + c)).isChecked();
	}

	private String pad(int value, int width) {
		return String.format("%0" + width + "d", value);
	}

	/**
	 * Watches a text box of row row for the terminating values of logic (routing column 16, this
	 * row's part: values and "low:high" ranges joined by ","). A box holding one gets
	 * tageditRangeID "1" (FormActivity then asks to terminate on Next), others "0"; the row's
	 * label turns terminateColor while any box of the row holds one.
	 */
	public void addTextChangeListener(final int row, final GridLayout grid, final EditText edit, final String logic,
			final TextView label, final Context context) {
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				edit.setTag(R.string.tageditRangeID, isTerminateValue(logic, s.toString()) ? "1" : "0");
				colourRowLabel(grid, "edit" + row + ":", label, context);
			}
		});
	}

	/** The same watch for a number picker "NPicker<row>:<c>", on each value change. */
	public void onNumericValueChangeListener(final int row, final GridLayout grid, NumberPicker picker,
			final String logic, final TextView label, final Context context) {
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker np, int oldVal, int newVal) {
				np.setTag(R.string.tageditRangeID, isTerminateValue(logic, Integer.toString(newVal)) ? "1" : "0");
				colourRowLabel(grid, "NPicker" + row + ":", label, context);
			}
		};
		picker.setOnValueChangedListener(listener);
		hsPickerLogic.put(picker, listener);
	}

	/** True when value is a number equal to one of logic's values or inside one of its ranges. */
	private boolean isTerminateValue(String logic, String value) {
		double dValue;
		try {
			dValue = Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return false;
		}
		String[] parts = logic.replace("(", "").replace(")", "").replace(" ", "").split(",");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].contains(":")) {
				double low = Double.parseDouble(parts[i].substring(0, parts[i].indexOf(":")));
				double high = Double.parseDouble(parts[i].substring(parts[i].indexOf(":") + 1));
				if (dValue >= low && dValue <= high)
					return true;
			} else if (!parts[i].equals("") && dValue == Double.parseDouble(parts[i])) {
				return true;
			}
		}
		return false;
	}

	/** terminateColor on the row label while a cell tagged prefix + column has tageditRangeID "1", else defaultColor. */
	private void colourRowLabel(GridLayout grid, String prefix, TextView label, Context context) {
		boolean terminate = false;
		for (int c = 1;; c++) {
			View cell = grid.findViewWithTag(prefix + c);
			if (cell == null)
				break;
			if ("1".equals(cell.getTag(R.string.tageditRangeID)))
				terminate = true;
		}
		label.setTextColor(context.getResources().getColor(terminate ? R.color.terminateColor : R.color.defaultColor));
	}

	/**
	 * Puts into each text box the saved answer of its field (tagTxtField) in dataRow; a watched box
	 * checks it at once.
	 */
	public void setTextBoxValues(GridLayout grid, Element dataRow) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View view = grid.getChildAt(i);
			if (view instanceof EditText) {
				String field = view.getTag(R.string.tagTxtField).toString();
				String value = dataRow.getElementsByTagName(field).item(0).getTextContent();
				if (value != null && !value.equals(""))
					((EditText) view).setText(value);
			}
		}
	}

	/**
	 * Sets each number picker to the saved answer of its field (tagTxtField) in the current data
	 * row, and checks it against the picker's terminate rule.
	 */
	public void setNumberPickerValues(GridLayout grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View view = grid.getChildAt(i);
			if (view instanceof NumberPicker) {
				NumberPicker picker = (NumberPicker) view;
				String field = picker.getTag(R.string.tagTxtField).toString();
				String value = ClsDeclaration.gdataRow.getElementsByTagName(field).item(0).getTextContent();
				NumberPicker.OnValueChangeListener listener = hsPickerLogic.remove(picker);
				if (value != null && !value.equals("")) {
					int oldVal = picker.getValue();
					picker.setValue(Integer.parseInt(value));
					if (listener != null)
						listener.onValueChange(picker, oldVal, picker.getValue());
				}
			}
		}
	}
}
