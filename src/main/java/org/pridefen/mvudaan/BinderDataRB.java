/*
 * Binds the rows of one single-choice question shown in a GridView and keeps the selection in step
 * between the screen and two shared lists of string maps: datacollection has one map per option
 * row, and lstParentData has one map per question, found through the grid's Integer tag minus one.
 * getView fills each row's text, fonts, sizes and colours, and for the row stored as checked it
 * also writes the question's "NoSelection" and "TerminateFlag". A tap on the row or on its radio
 * button goes through onItemClicked, which clears every other option in both the data and the
 * visible rows. A row with QreReflect "2" instead opens OtherPopUp, whose buttons finish the
 * selection. checkTerminateCondition tests the option code against the question's "logic" text to
 * decide the terminate colour and flag.
 */
package org.pridefen.mvudaan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class BinderDataRB extends BaseAdapter {

	/**
	 * Used for the inflater, resources, font assets and dialogs.
	 */
	private Context mContext;

	/**
	 * Both lists are changed in place, so whoever passed them in sees every selection change.
	 */
	List<HashMap<String, String>> datacollection, lstParentData;

	/**
	 * Cleared at the start of each onItemClicked and set by the dialog handlers.
	 */
	boolean blnCheck = false;

	public BinderDataRB(Context context,
			List<HashMap<String, String>> datacollection,
			List<HashMap<String, String>> lstParentData) {

		this.mContext = context;
		this.datacollection = datacollection;
		this.lstParentData = lstParentData;
	}

	public int getCount() {
		return datacollection.size();
	}

	/**
	 * Returns the boxed position, not the row map.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		final ViewHolder holder;
		// Kept so the click listeners, created anew on each bind, act on the row this view shows
		// now.
		final int itemId=position;
		
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The parent's tag must be a 1-based Integer question number, and a "langDisplay" of 2
		// shows both the standard and the regional text.
		int langDisplay = Integer
				.parseInt(lstParentData.get((Integer) parent.getTag() - 1).get(
						"langDisplay"));
		

		// Views are looked up once per inflated row and cached in the holder, and recycled views
		// take the holder back from their tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.radio_list_row, null);
			holder = new ViewHolder();
			holder.txtStandard = (TextView) (convertView
					.findViewById(R.id.tvimgStandard));
			holder.txtRegional = (TextView) (convertView
					.findViewById(R.id.tvRegional));

			holder.rdBtn = (RadioButton) convertView.findViewById(R.id.rdCheck);
			
			holder.tvRdOthers = (TextView) (convertView
					.findViewById(R.id.tvRdOthers));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Colours are reset on every bind because a recycled view may still carry the terminate
		// colour from another row.
		holder.txtStandard.setTextColor(mContext.getResources().getColor(
				R.color.defaultColor));
		
		if (langDisplay == 2) {
			holder.txtRegional.setTextColor(mContext.getResources().getColor(
					R.color.defaultColor));

		}

		// ViewWidth and ViewHeight must be integer strings, or parseInt throws.
		int iRdWidth = Integer.parseInt(datacollection.get(position).get("ViewWidth"));
		int iRdHeight = Integer.parseInt(datacollection.get(position).get("ViewHeight"));
		
		holder.txtStandard.setHeight(iRdHeight);
		if (langDisplay == 2) {
			holder.txtRegional.setHeight(iRdHeight);
			holder.txtRegional.setWidth(iRdWidth);
		} else {
			holder.txtRegional.setVisibility(View.GONE);
		}

		
		holder.txtStandard.setWidth(iRdWidth);


		// Font files are loaded from assets as "Fonts/" + name + ".TTF", so a stdFnt of "Latin"
		// loads Fonts/Latin.TTF.
		if (langDisplay == 2) {

			holder.txtStandard.setText(datacollection.get(position).get("opt"));
			holder.txtRegional.setText(datacollection.get(position).get("optLang"));

			holder.txtStandard.setTypeface(Typeface.createFromAsset(
					mContext.getAssets(),
					"Fonts/"+datacollection.get(position).get("stdFnt") + ".TTF"));
			holder.txtRegional.setTypeface(Typeface.createFromAsset(
					mContext.getAssets(),
					"Fonts/"+datacollection.get(position).get("RegFnt") + ".TTF"));
			
			holder.txtStandard.setTextSize(Integer.parseInt(datacollection.get(position).get("stdFntSize")));
			holder.txtRegional.setTextSize(Integer.parseInt(datacollection.get(position).get("RegFntSize")));

		} else {
			// In single-language mode, a Translate value of "1" puts the regional text, font and
			// size into the standard view.
			if (lstParentData.get(((Integer) parent.getTag() - 1))
					.get("Translate").equals("1")) {
				holder.txtStandard.setText(datacollection.get(position).get("optLang"));
				holder.txtStandard.setTypeface(Typeface.createFromAsset(
						mContext.getAssets(),
						"Fonts/"+datacollection.get(position).get("RegFnt") + ".TTF"));

				holder.txtStandard.setTextSize(Integer.parseInt(datacollection.get(position).get("RegFntSize")));
			} else {
				holder.txtStandard.setText(datacollection.get(position).get("opt"));
				holder.txtStandard.setTypeface(Typeface.createFromAsset(
						mContext.getAssets(),
						"Fonts/"+datacollection.get(position).get("stdFnt") + ".TTF"));
				holder.txtStandard.setTextSize(Integer.parseInt(datacollection.get(position).get("stdFntSize")));
			}
		}
		
		// INVISIBLE keeps the space of the Others text, so rows stay aligned whether or not they
		// show it.
		if(datacollection.get(position).get("QreReflect").equals("2")){
			holder.tvRdOthers.setVisibility(View.VISIBLE);
			holder.tvRdOthers.setText(datacollection.get(position).get("Others"));
		}else{
			holder.tvRdOthers.setVisibility(View.INVISIBLE);
		}
		
		// The option code on the tag is used to match rows while clearing and is parsed as an int
		// by checkTerminateCondition.
		holder.rdBtn.setTag(datacollection.get(position).get("code"));

		// Drawing a stored checked row also rewrites the question's flags, so they follow the data
		// each time the row is bound.
		if (datacollection.get(position).get("mChecked").equals("1")) {

			int parId = (Integer) parent.getTag();
			holder.rdBtn.setChecked(true);
			lstParentData.get(parId - 1).put("NoSelection", "1");

			// ...for Terminate flag....
			if (checkTerminateCondition(lstParentData.get(parId - 1).get("logic"),
					holder.rdBtn.getTag().toString())) {
				lstParentData.get(parId - 1).put("TerminateFlag", "on");
				holder.txtStandard.setTextColor(mContext.getResources().getColor(
						R.color.terminateColor));
				holder.txtRegional.setTextColor(mContext.getResources().getColor(
						R.color.terminateColor));
			} else {
				lstParentData.get(parId - 1).put("TerminateFlag", "off");
			}

		} else {
			holder.rdBtn.setChecked(false);
		}

		// A tap anywhere on the row does the same as a tap on its radio button. For a QreReflect
		// "2" row, the colour and TerminateFlag set here come before the dialog's answer, and the
		// dialog handlers overwrite them later.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				final int parId = (Integer) parent.getTag();
				RadioButton newRadioButton = (RadioButton) v
						.findViewById(R.id.rdCheck);
				onItemClicked(newRadioButton, parent, itemId);

			
				if (checkTerminateCondition(
						lstParentData.get(parId - 1).get("logic"),
						newRadioButton.getTag().toString())) {
					holder.txtStandard.setTextColor(mContext.getResources().getColor(
							R.color.terminateColor));
					holder.txtRegional.setTextColor(mContext.getResources().getColor(
							R.color.terminateColor));

					lstParentData.get(parId - 1).put("TerminateFlag", "on");

				} else {
					holder.txtStandard.setTextColor(mContext.getResources().getColor(
							R.color.defaultColor));
					holder.txtRegional.setTextColor(mContext.getResources().getColor(
							R.color.defaultColor));
					lstParentData.get(parId - 1).put("TerminateFlag", "off");
				}

			}
		});

		holder.rdBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				RadioButton newRadioButton = (RadioButton) v;
				onItemClicked(newRadioButton, parent, itemId);

			
				int parId = (Integer) parent.getTag();

				if (checkTerminateCondition(
						lstParentData.get(parId - 1).get("logic"),
						newRadioButton.getTag().toString())) {
					holder.txtStandard.setTextColor(mContext.getResources().getColor(
							R.color.terminateColor));
					holder.txtRegional.setTextColor(mContext.getResources().getColor(
							R.color.terminateColor));
					lstParentData.get(parId - 1).put("TerminateFlag", "on");
				} else {
					lstParentData.get(parId - 1).put("TerminateFlag", "off");
					holder.txtStandard.setTextColor(mContext.getResources().getColor(
							R.color.defaultColor));
					holder.txtRegional.setTextColor(mContext.getResources().getColor(
							R.color.defaultColor));

				}

			}
		});

		return convertView;
	}

	/**
	 * The parent must be the GridView whose tag holds the question number.
	 */
	private void onItemClicked(RadioButton rdBtn, ViewParent parent, int itemId) {

		int iFirstVisible, parId;

		final GridView grdview = (GridView) parent;
		iFirstVisible = grdview.getFirstVisiblePosition();

		String strTag = grdview.getTag().toString();
		parId = Integer.parseInt(strTag);

		blnCheck = false;

		// The adapter position is turned into a child index, so position 7 with first visible
		// position 5 gives child 2.
		if (datacollection.get(itemId).get("QreReflect").equals("2")) {
			final RelativeLayout childView = (RelativeLayout) grdview
					.getChildAt(itemId - iFirstVisible);

			OtherPopUp(childView, parId);
		} else {
			blnCheck = true;
		}
		

		// builder.show() in OtherPopUp does not wait for the dialog, so blnCheck is still false
		// here for a QreReflect "2" row, and that row's selection is made only by the dialog
		// handlers.
		if (blnCheck) {
			
			rdBtn.setChecked(blnCheck);

			// getCount() of the grid equals datacollection.size() through this adapter, so every
			// stored row is cleared before the tapped one is marked.
			for (int i = 0; i < grdview.getCount(); i++) {
					datacollection.get(i).put("mChecked", "0");
					datacollection.get(i).put("Others", "");
			}
			datacollection.get(itemId).put("mChecked", "1");
			lstParentData.get(parId - 1).put("NoSelection", "1");
			
	
			// Only the rows on screen are redrawn here, and rows off screen take their state from
			// the data when they are bound again.
			for (int i = 0; i < grdview.getChildCount(); i++) {
				RelativeLayout childView = (RelativeLayout) grdview
						.getChildAt(i);
				final RadioButton rdBtn2 = (RadioButton) childView
						.findViewById(R.id.rdCheck);
				TextView tvRdOthers=(TextView)childView.findViewById(R.id.tvRdOthers);
				if (!rdBtn2.getTag().toString()
						.equals(rdBtn.getTag().toString())) {
					
					tvRdOthers.setText("");
					rdBtn2.setChecked(false);
		
					TextView holdText = (TextView) childView
							.findViewById(R.id.tvimgStandard);
					TextView holdTextEng = (TextView) childView
							.findViewById(R.id.tvRegional);
				
					holdText.setTextColor(mContext.getResources().getColor(
							R.color.defaultColor));
					holdTextEng.setTextColor(mContext.getResources().getColor(
							R.color.defaultColor));

				}
			}

		

		}

	}

	/**
	 * A logic value of "0" means no rule. Otherwise the text between the first "(" and the first
	 * ")" is split on commas into single codes or inclusive "a:b" ranges. For example, "T(2,5:7)"
	 * gives "2" and "5:7", so a value of 6 returns true and a value of 3 returns false. Every part
	 * and the value must parse as ints, and a missing ")" makes substring throw.
	 */
	private boolean checkTerminateCondition(String logicValue, String value) {

		boolean blnTermR = false;

		if (!logicValue.equals("0")) {

			String strLogic = logicValue.trim();
			int iStart = strLogic.indexOf("(");
			int iEnd = strLogic.indexOf(")");
			strLogic = strLogic.substring(iStart + 1, iEnd);

			String decValues[] = strLogic.split(",");

			int iOptValue = Integer.parseInt(value);

			// The loop does not stop at the first match, so the result is true if any part
			// matches.
			for (int l = 0; l < decValues.length; l++) {
				if (decValues[l].contains(":")) {
					int intCondStart = Integer.parseInt(decValues[l]
							.substring(0, decValues[l].indexOf(":")));
					int intCondEnd = Integer.parseInt(decValues[l]
							.substring(decValues[l].indexOf(":") + 1));

					if ((iOptValue >= intCondStart)
							& (iOptValue <= intCondEnd)) {
						blnTermR = true;
					}
				} else {
					int intCond = Integer.parseInt(decValues[l]);

					if (iOptValue == intCond) {
						blnTermR = true;
					}
				}

			}

		}

		return blnTermR;

	}

	/**
	 * Asks for the "Others" text, prefilled from tvRdOthers. Confirming non-blank text stores the
	 * text and the selection in datacollection.
	 */
	private void OtherPopUp(final RelativeLayout childView, final int parId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("Pls specify____");
		builder.setTitle(ClsDeclaration.displayPrjName);
		final TextView others = (TextView) childView.findViewById(R.id.tvRdOthers);

		// The field is filled with the current Others text, so reopening the dialog edits the
		// earlier answer.
		final EditText editOther = new EditText(mContext);
		editOther.setText(others.getText().toString());
		builder.setView(editOther);
		
		builder.setPositiveButton(R.string.strOk, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				blnCheck = true;
				TextView others = (TextView) childView.findViewById(R.id.tvRdOthers);
				others.setText(editOther.getText().toString());
				
				
				RadioButton rdBtn = (RadioButton) childView.findViewById(R.id.rdCheck);
				
				TextView holdText = (TextView) childView
						.findViewById(R.id.tvimgStandard);
				TextView holdTextEng = (TextView) childView
						.findViewById(R.id.tvRegional);
			
				// Non-blank text selects this row: every row is cleared, then each row whose code
				// equals the radio's tag gets mChecked "1" and the text.
				if(editOther.getText().toString().trim().length()>0){
					rdBtn.setChecked(true);
					for (int i = 0; i < datacollection.size(); i++) {
						datacollection.get(i).put("mChecked", "0");
						datacollection.get(i).put("Others", "");
						if (datacollection.get(i).get("code").equals(rdBtn.getTag().toString())) {
							datacollection.get(i).put("mChecked", "1");
							datacollection.get(i).put("Others", editOther.getText().toString());
						}
					}
					// The row's parent is taken to be the GridView, so the rows on screen can be
					// unchecked and recoloured.
					GridView grdview = (GridView) childView.getParent();
					for (int i = 0; i < grdview.getChildCount(); i++) {
						RelativeLayout otherView = (RelativeLayout) grdview.getChildAt(i);
						RadioButton rdBtn2 = (RadioButton) otherView.findViewById(R.id.rdCheck);
						if (!rdBtn2.getTag().toString().equals(rdBtn.getTag().toString())) {
							((TextView) otherView.findViewById(R.id.tvRdOthers)).setText("");
							rdBtn2.setChecked(false);
							((TextView) otherView.findViewById(R.id.tvimgStandard)).setTextColor(
									mContext.getResources().getColor(R.color.defaultColor));
							((TextView) otherView.findViewById(R.id.tvRegional)).setTextColor(
									mContext.getResources().getColor(R.color.defaultColor));
						}
					}
					if (checkTerminateCondition(
							lstParentData.get(parId - 1).get("logic"),
							rdBtn.getTag().toString())) {
						
						lstParentData.get(parId - 1).put("TerminateFlag", "on");
						holdText.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
						holdTextEng.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
					}else{
						lstParentData.get(parId - 1).put("TerminateFlag", "off");
					}
					lstParentData.get(parId - 1).put("NoSelection", "1");
				}else{
					rdBtn.setChecked(false);
					lstParentData.get(parId - 1).put("NoSelection", "0");
					lstParentData.get(parId - 1).put("TerminateFlag", "off");
				}
				
				}
		});

		// Cancel writes nothing to datacollection: non-blank text still marks the question
		// answered and works out the flag for this row, and blank text unchecks it.
		builder.setNegativeButton(R.string.strCancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				if (editOther.getText().toString().trim().length() > 0) {
					blnCheck = true;
				} else {
					blnCheck = false;
				}

				RadioButton rdBtn = (RadioButton) childView
						.findViewById(R.id.rdCheck);
				
				TextView holdText = (TextView) childView
						.findViewById(R.id.tvimgStandard);
				TextView holdTextEng = (TextView) childView
						.findViewById(R.id.tvRegional);
				
				if(editOther.getText().toString().trim().length()>0){
					if (checkTerminateCondition(
							lstParentData.get(parId - 1).get("logic"),
							rdBtn.getTag().toString())) {

						lstParentData.get(parId - 1).put("TerminateFlag", "on");
						holdText.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
						holdTextEng.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
					}else{
						lstParentData.get(parId - 1).put("TerminateFlag", "off");
					}
					lstParentData.get(parId - 1).put("NoSelection", "1");
				}else{
					rdBtn.setChecked(false);
					lstParentData.get(parId - 1).put("NoSelection", "0");
					lstParentData.get(parId - 1).put("TerminateFlag", "off");
				}
			}

		});
		
		

		// Dismissing the dialog without a button works out the flag again from the rows stored as
		// checked, not from the tapped row.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				String strFlag = "off";
				for (int i = 0; i < datacollection.size(); i++) {
					if (datacollection.get(i).get("mChecked").equals("1")
							&& checkTerminateCondition(
									lstParentData.get(parId - 1).get("logic"),
									datacollection.get(i).get("code"))) {
						strFlag = "on";
					}
				}
				lstParentData.get(parId - 1).put("TerminateFlag", strFlag);
			}
		});

		builder.show();
	}

	/**
	 * Caches the four views of a row so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {

		RadioButton rdBtn;
		TextView txtStandard;
		TextView txtRegional, tvRdOthers;

	}
}
