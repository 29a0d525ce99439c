/*
 * Adapter that draws the option rows of a checkbox question in a GridView and applies the
 * selection rules when a row or its box is tapped. The grid's tag is a 1-based index into
 * lstParentData; that question's map holds the language mode, the limit in "MaxSelection", the
 * running count in "NoSelection", the terminate rule in "logic" and the exclusive codes in
 * "RReflect". getView binds text, fonts and sizes, and its listeners call onItemClicked.
 * onItemClicked enforces the limit and sends free-text options to OtherPopUp and exclusive options
 * to onReflectClick and ReflectPopup. After each change, checkTerminateCondition recolours the row
 * and writes "TerminateFlag" into the option's map, which other code reads.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class BinderDataCB extends BaseAdapter {
	private Context mContext;
	/**
	 * One map per option, indexed by adapter position. Keys such as "ViewWidth", "mChecked",
	 * "QreReflect" and "code" are read with equals or parseInt, so a row without them throws.
	 */
	List<HashMap<String, String>> datacollection;
	/**
	 * One map per question; the adapter rewrites "NoSelection" in place, so the holder of this
	 * list sees the updated counts.
	 */
	List<HashMap<String, String>> lstParentData;

	public BinderDataCB(Context c,
			List<HashMap<String, String>> datacollectionpass,
			List<HashMap<String, String>> lstParentDataCollections) {
		mContext = c;
		datacollection = datacollectionpass;
		lstParentData = lstParentDataCollections;

	}
	

	@Override
	public int getCount() {
		return datacollection.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the option map; callers must read datacollection for
		// the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Adapter position of the row last marked checked, or -1. The single-choice branch of
	 * onItemClicked unchecks this row before checking a new one. getView also sets it for each
	 * checked row it binds.
	 */
	int preViewId = -1;

	@Override
	public View getView(final int itemId, View convertView, final ViewGroup lstParent) {

		View gridView;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolderCB holder;

		// Looked up through the grid's 1-based tag. A value of 2 shows the standard and regional
		// texts side by side; any other value leaves only txtStandard visible.
		int langDisplay = Integer.parseInt(lstParentData.get(
				(Integer) lstParent.getTag() - 1).get("langDisplay"));
		
		// A new row is inflated and its children are cached in a ViewHolderCB kept in the row's
		// tag. A recycled row reuses that holder, so every property below must be set again on
		// each call.
		if (convertView == null) {

			gridView = inflater.inflate(R.layout.check_list_row, null);

			holder = new ViewHolderCB();
			holder.txtStandard = (TextView) gridView
					.findViewById(R.id.tvChkStandard);
			holder.txtRegional = (TextView) gridView
					.findViewById(R.id.tvChkRegional);
			holder.chkBox = (CheckBox) gridView.findViewById(R.id.chkselect);
			holder.tvOthers = (TextView) gridView.findViewById(R.id.tvchkOthers);
			gridView.setTag(holder);

		} else {
			holder = (ViewHolderCB) convertView.getTag();
			gridView = convertView;
		}

		// The colour is reset first because a recycled row may still show the terminate colour
		// from the option it displayed before.
		holder.txtStandard.setTextColor(mContext.getResources().getColor(
				R.color.defaultColor));
		
		if(langDisplay==2){
			holder.txtRegional.setTextColor(mContext.getResources().getColor(
					R.color.defaultColor));
		}

		int vw = Integer
				.parseInt(datacollection.get(itemId).get("ViewWidth"));
		int vh = Integer.parseInt(datacollection.get(itemId).get("ViewHeight"));

		holder.txtStandard.setHeight(vh);
		
		if(langDisplay==2){
			holder.txtRegional.setHeight(vh);
			holder.txtRegional.setWidth(vw);
		}else{
			holder.txtRegional.setVisibility(View.GONE);
		}
		holder.txtStandard.setWidth(vw);

		if (langDisplay == 2) {
			holder.txtStandard.setText(datacollection.get(itemId).get("opt"));

			holder.txtRegional.setText(datacollection.get(itemId).get(
					"optLang"));

			// The font file is built from the option's font name, for example "abc" gives the
			// asset path "Fonts/abc.TTF". A missing asset makes createFromAsset fail.
			Typeface txtTypeface = Typeface.createFromAsset(
					mContext.getAssets(),
					"Fonts/"
							+ datacollection.get(itemId).get("stdFnt") + ".TTF");
			holder.txtStandard.setTypeface(txtTypeface);

			
			
			Typeface txtTypefaceLang = Typeface.createFromAsset(
					mContext.getAssets(),
					"Fonts/"
							+ datacollection.get(itemId).get("RegFnt") + ".TTF");

			holder.txtRegional.setTypeface(txtTypefaceLang);

			holder.txtStandard.setTextSize(Integer.parseInt(datacollection
					.get(itemId).get("stdFntSize")));

			
			holder.txtRegional.setTextSize(Integer.parseInt(datacollection
					.get(itemId).get("RegFntSize")));

		} else if (lstParentData.get((Integer) lstParent.getTag() - 1).get(
				"Translate").equals("1")) {

			holder.txtStandard.setText(datacollection.get(itemId).get("optLang"));

			Typeface txtTypefaceLang = Typeface.createFromAsset(
					mContext.getAssets(),
					"Fonts/"
							+ datacollection.get(itemId).get("RegFnt") + ".TTF");

			holder.txtStandard.setTypeface(txtTypefaceLang);

			holder.txtStandard.setTextSize(Integer.parseInt(datacollection
					.get(itemId).get("RegFntSize")));

		} else {

			holder.txtStandard.setText(datacollection.get(itemId).get("opt"));

			Typeface txtTypeface = Typeface.createFromAsset(
					mContext.getAssets(),
					"Fonts/"
							+ datacollection.get(itemId).get("stdFnt") + ".TTF");

			holder.txtStandard.setTypeface(txtTypeface);

			holder.txtStandard.setTextSize(Integer.parseInt(datacollection
					.get(itemId).get("stdFntSize")));
		}
		
		// A "QreReflect" of "2" marks an option that takes free text; its saved "Others" text is
		// shown under the row.
		if(datacollection.get(itemId).get("QreReflect").equals("2")){
			holder.tvOthers.setVisibility(View.VISIBLE);
			holder.tvOthers.setText(datacollection.get(itemId).get("Others"));
		}else{
			holder.tvOthers.setVisibility(View.INVISIBLE);
		}

		// The box's tag carries the option code string; the terminate and reflect rules compare
		// against it.
		holder.chkBox.setTag(datacollection.get(itemId).get("code"));

		// A row already stored as checked is re-checked on the recycled box, and its terminate
		// state is recomputed so the colour matches the data.
		if (datacollection.get(itemId).get("mChecked").equals("1")) {
			preViewId=itemId;
			int pos = (Integer) lstParent.getTag();
			holder.chkBox.setChecked(true);
			int ton = Integer.parseInt(lstParentData.get(pos - 1).get(
					"NoSelection"));
			lstParentData.get(pos - 1).put("NoSelection", ton + "");
			// Checking if Terminate Condition is satisfied
			if (checkTerminateCondition(lstParentData.get(pos - 1).get("logic"),
					holder.chkBox.getTag().toString(),holder.chkBox)) {
				datacollection.get(itemId).put("TerminateFlag", "on");
				holder.txtStandard.setTextColor(mContext.getResources().getColor(
						R.color.terminateColor));
				holder.txtRegional.setTextColor(mContext.getResources().getColor(
						R.color.terminateColor));
			}else{
				datacollection.get(itemId).put("TerminateFlag", "off");	
				
			}
		} else
			holder.chkBox.setChecked(false);

		
		final ViewHolderCB holderfinal= holder;
		// triggers when tap on item
		gridView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) lstParent.getTag();

				CheckBox imgSelect = (CheckBox) v.findViewById(R.id.chkselect);
				onItemClicked(imgSelect, lstParent, itemId,
						imgSelect.isChecked());

				// onItemClicked has set the box's new state by now. checkTerminateCondition only
				// matches checked boxes, so an unchecked row always returns to the default colour.
				if (checkTerminateCondition(lstParentData.get(pos - 1).get(
						"logic"), imgSelect.getTag().toString(),imgSelect)) {
					holderfinal.txtStandard.setTextColor(mContext.getResources()
							.getColor(R.color.terminateColor));

					holderfinal.txtRegional.setTextColor(mContext.getResources()
							.getColor(R.color.terminateColor));
					datacollection.get(itemId).put("TerminateFlag", "on");
				} else {
					holderfinal.txtStandard.setTextColor(mContext.getResources()
							.getColor(R.color.defaultColor));
					holderfinal.txtRegional.setTextColor(mContext.getResources()
							.getColor(R.color.defaultColor));
					datacollection.get(itemId).put("TerminateFlag", "off");
				}

			}
		});

		
		// triggers when tap on the check box
		holder.chkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox imgView = (CheckBox) v;
				// the box has already toggled, so pass the previous state
				onItemClicked(imgView, lstParent, itemId, !imgView.isChecked());

				int pos = (Integer) lstParent.getTag();
				if (checkTerminateCondition(lstParentData.get(pos - 1).get(
						"logic"), imgView.getTag().toString(),imgView)) {
					datacollection.get(itemId).put("TerminateFlag", "on");
					holderfinal.txtStandard.setTextColor(mContext.getResources()
							.getColor(R.color.terminateColor));

					holderfinal.txtRegional.setTextColor(mContext.getResources()
							.getColor(R.color.terminateColor));
					
				} else {
					datacollection.get(itemId).put("TerminateFlag", "off");
					holderfinal.txtStandard.setTextColor(mContext.getResources()
							.getColor(R.color.defaultColor));
					holderfinal.txtRegional.setTextColor(mContext.getResources()
							.getColor(R.color.defaultColor));
				}
			}
		});
		return gridView;
	}

	/**
	 * resultValue is the state before the click: false means the user is checking the row, true
	 * means unchecking it. The second comma field of "MaxSelection" chooses the rule: "0" means no
	 * limit, "1" means single choice, and any other number n allows up to n rows. For example,
	 * "x,3" permits three checked rows.
	 */
	private void onItemClicked(CheckBox imgSelect, ViewParent parent,
			int itemId, boolean resultValue) {

		final GridView grid = (GridView) parent;

		int fVpos = grid.getFirstVisiblePosition();
		int pos = Integer.parseInt(grid.getTag().toString());
		String clickcode = imgSelect.getTag().toString();

		if (!resultValue) {

			// parseInt runs before the "0" and "1" tests, so a non-numeric second field throws
			// even in those branches.
			int mSel, mrSel = Integer.parseInt(lstParentData.get(pos - 1).get(
					"MaxSelection").split(",")[1]);
				
			if (lstParentData.get(pos - 1).get("MaxSelection").split(",")[1]
					.equals("0")) {
				// With no limit, the row is stored as checked before the popup or reflect step
				// runs. The visible box and the count are then left to whichever of those steps
				// applies.
				datacollection.get(itemId).put("mChecked", "1");

				if (datacollection.get(itemId).get("QreReflect").equals("2")){
					// The grid only has child views for visible rows, so the adapter position is
					// shifted by the first visible position. For example, item 6 with first
					// visible 4 is child 2.
					OtherPopUp((RelativeLayout) grid.getChildAt(itemId-fVpos), pos, itemId);
				}else {
					// Start: Logic for Reflect Option 
					boolean foundRReflect = onReflectClick(pos, clickcode, grid,
							itemId);
					if (!foundRReflect) {
						mSel = Integer.parseInt(lstParentData.get(pos - 1)
								.get("NoSelection")) + 1;
						lstParentData.get(pos - 1).put("NoSelection", mSel + "");
						imgSelect.setChecked(true);
					}
				}
				
			} else {
				if (lstParentData.get(pos - 1).get("MaxSelection").split(",")[1]
						.equals("1")) {

					// Single choice: the previously checked row is cleared in data, and also on
					// screen when it is still visible.
					if (preViewId > -1) {
						datacollection.get(preViewId).put("mChecked", "0");

						RelativeLayout relLayout = (RelativeLayout) grid.getChildAt(preViewId
								- fVpos);
						// getChildAt returns null when the previous row has scrolled out of view.
						// The data reset after this block still runs.
						if (relLayout != null) {
						CheckBox clearCheckBox = (CheckBox) relLayout
								.findViewById(R.id.chkselect);
						clearCheckBox.setChecked(false);

						TextView txtStdView = (TextView) relLayout
								.findViewById(R.id.tvChkStandard);
						txtStdView.setTextColor(mContext.getResources().getColor(
								R.color.defaultColor));

						TextView txtLangView = (TextView) relLayout
								.findViewById(R.id.tvChkRegional);
						txtLangView.setTextColor(mContext.getResources().getColor(
								R.color.defaultColor));
						
						TextView tvOther=(TextView)relLayout.findViewById(R.id.tvchkOthers);
						tvOther.setText("");
						}
						datacollection.get(preViewId).put("Others", "");
						lstParentData.get(pos - 1).put("NoSelection", "0");

					} 

					// A free-text option is not checked here; OtherPopUp checks or clears it once
					// the user answers.
					if (datacollection.get(itemId).get("QreReflect").equals("2")){
						OtherPopUp((RelativeLayout) grid.getChildAt(itemId-fVpos), pos, itemId);
					}else {

						preViewId = itemId;
						imgSelect.setChecked(true);
						lstParentData.get(pos - 1).put("NoSelection", "1");
					}
				} else {
					// Counts rows stored as checked and stops as soon as the count reaches the
					// limit. For example, with mrSel 3 and three rows already checked, the alert
					// appears and the tapped box is forced back to unchecked.
					int count = 0;
					boolean isMaxSelection = false;
					GridView gridLocalview = (GridView) parent;
					for (int ilocal = 0; ilocal < gridLocalview.getCount(); ilocal++) {
						if (datacollection.get(ilocal).get("mChecked")
								.equals("1"))
							count++;

						if (count >= mrSel) {
							isMaxSelection = true;
							break;
						}

					}

					if (isMaxSelection) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);

						
						if(!ClsDeclaration.isMulti_lang_alert){
							builder.setMessage("Selection Exceed Maximum Criteria");
						}else{
							
							builder.setMessage(FormActivity.getalertMsg(4,""));
						}
						
						
						builder.setTitle(ClsDeclaration.displayPrjName);
						builder.setPositiveButton("OK", null);

						builder.setIcon(R.drawable.info);
						builder.show();
						imgSelect.setChecked(false);
					} else {
						
						if(datacollection.get(itemId).get("QreReflect").equals("2")){
							OtherPopUp((RelativeLayout) grid.getChildAt(itemId-fVpos), pos, itemId);
						}else {
							// Start: Logic for Reflect Option
							boolean foundRReflect = onReflectClick(pos, clickcode, grid,
									itemId);
							if (!foundRReflect) {
								mSel = Integer.parseInt(lstParentData.get(pos - 1)
										.get("NoSelection")) + 1;
								lstParentData.get(pos - 1).put("NoSelection", mSel + "");
								imgSelect.setChecked(true);

								datacollection.get(itemId).put("mChecked", "1");
							}
						}
						// End: Logic for Reflect Option
					}
				}

			}

		} else {
			// Unchecking clears the single-choice anchor and the stored flag. It also removes any
			// free text shown on a visible row and lowers the count by one.
			preViewId = -1;
			datacollection.get(itemId).put("mChecked", "0");
			/** Clear others specify data from local array and gridview also **/
			if (datacollection.get(itemId).get("QreReflect").equals("2")) {
				
				RelativeLayout relLayout = (RelativeLayout) grid.getChildAt(itemId
						- fVpos);				
				TextView tv=(TextView)relLayout.findViewById(R.id.tvchkOthers);
				tv.setText("");
				datacollection.get(itemId).put("Others","");
			}
			int mSel = Integer
					.parseInt(lstParentData.get(pos - 1).get("NoSelection")) - 1;
			lstParentData.get(pos - 1).put("NoSelection", mSel + "");
			imgSelect.setChecked(false);

		}

	}

	/**
	 * Modal prompt for an option's free text, prefilled from the row's current text;
	 * setCancelable(false) forces OK or Cancel. OK with non-blank text checks the row, stores the
	 * trimmed text, updates the terminate state and adds one to the count. Blank text or Cancel
	 * unchecks the row and clears its text.
	 */
	private void OtherPopUp(final RelativeLayout childView, final int pos, final int itemid) {
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("Pls specify____");
		builder.setTitle(ClsDeclaration.displayPrjName);
		builder.setCancelable(false);

		final TextView tvOther=(TextView)childView.findViewById(R.id.tvchkOthers);
		final EditText editOther=new EditText(mContext);
		editOther.setText(tvOther.getText().toString());
		builder.setView(editOther);
		
		
		builder.setPositiveButton(R.string.strOk, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				tvOther.setText(editOther.getText().toString());
				
				CheckBox imgView = (CheckBox) childView.findViewById(R.id.chkselect);
				TextView holderfinal_txtStandard=(TextView)childView.findViewById(R.id.tvChkStandard);
				TextView holderfinal_txtRegional=(TextView)childView.findViewById(R.id.tvChkRegional);		
				 if(editOther.getText().toString().trim().length()>0){
					imgView.setChecked(true);
					preViewId=itemid;
					datacollection.get(itemid).put("mChecked", "1");
					
					if (checkTerminateCondition(lstParentData.get(pos - 1).get(
							"logic"), imgView.getTag().toString(),imgView)) {
						
						datacollection.get(itemid).put("TerminateFlag", "on");
						holderfinal_txtStandard.setTextColor(mContext.getResources()
								.getColor(R.color.terminateColor));

						holderfinal_txtRegional.setTextColor(mContext.getResources()
								.getColor(R.color.terminateColor));
						
					} else {
						datacollection.get(itemid).put("TerminateFlag", "off");
						
					}
					
					datacollection.get(itemid).put("Others", editOther.getText().toString().trim());
					
					int mSel = Integer.parseInt(lstParentData.get(pos-1).get("NoSelection")) + 1;
					lstParentData.get(pos-1).put("NoSelection", mSel+"");
					
					
					}else{
						datacollection.get(itemid).put("Others", "");
						imgView.setChecked(false);
						datacollection.get(itemid).put("mChecked", "0");
						// The count is rebuilt from every "mChecked" flag instead of being
						// decremented, because this row may never have been counted.
						int ctr=0;
						for(int ictr=0;ictr<datacollection.size();ictr++){
							if(datacollection.get(ictr).get("mChecked").equals("1")){
								ctr++;
							}
						}
						
						lstParentData.get(pos-1).put("NoSelection",ctr+"");
						
						datacollection.get(itemid).put("TerminateFlag", "off");
					}
				 
				 }
		});
		
		builder.setNegativeButton(R.string.strCancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				CheckBox imgView = (CheckBox) childView.findViewById(R.id.chkselect);
				imgView.setChecked(false);
				datacollection.get(itemid).put("mChecked", "0");
				
				datacollection.get(itemid).put("Others", "");
				
				// Cancel clears the terminate flag in data but leaves the row's text colour
				// unchanged.
				datacollection.get(itemid).put("TerminateFlag", "off");
				
				int ctr=0;
				for(int ictr=0;ictr<datacollection.size();ictr++){
					if(datacollection.get(ictr).get("mChecked").equals("1")){
						ctr++;
					}
				}
				
				lstParentData.get(pos-1).put("NoSelection",ctr+"");
				
			}
		});
		
		builder.show();
	}

	/**
	 * Returns true only for a checked box whose code matches the rule. A rule of "0" matches
	 * nothing. Otherwise the text between the first "(" and ")" is split on commas, and each part
	 * is either one code or an inclusive "lo:hi" range. For example, "(3,5:8)" matches code 6
	 * because 5 ≤ 6 ≤ 8.
	 */
	private boolean checkTerminateCondition(String operation, String optionCode,CheckBox chkBox) {

		boolean isCodeMatch = false;
		if(chkBox.isChecked()){
			
			if (!operation.equals("0")) {	
				operation = operation.trim();				
				String[] logicalOperator = operation.substring(operation.indexOf("(") + 1, operation.indexOf(")")).split(",");
				// A code or rule part that is not an integer throws NumberFormatException here or
				// in the comparisons below.
				int optCode = Integer.parseInt(optionCode);				
				isCodeMatch = false;				
				for (int ik = 0; ik < logicalOperator.length; ik++) {					
					if (logicalOperator[ik].contains(":")) {	
						if ((optCode >= Integer.parseInt(logicalOperator[ik].substring(0,logicalOperator[ik].indexOf(":"))))
								& (optCode <= Integer.parseInt(logicalOperator[ik].substring(logicalOperator[ik].indexOf(":")+1)))) {
							isCodeMatch = true;
						}

					} else {
						if (optCode == Integer.parseInt(logicalOperator[ik])) {
							isCodeMatch = true;
						}
					}
				}

			}
	}

		if (isCodeMatch)
			return true;
		else
			return false;

	}

	/**
	 * Handles exclusive options. "RReflect" of "0" means there are none; otherwise the text after
	 * its first comma is split on ":" into codes, so "k,98:99" lists 98 and 99. A listed code with
	 * other rows already counted opens ReflectPopup; with none counted, it only recolours the row.
	 * Returns true on a match so the caller skips its own counting and checking.
	 */
	private boolean onReflectClick(final int pos, final String clickcode,
			ViewParent parent, final int clickposition) {

		boolean isReflect = false;
		final GridView grid = (GridView) parent;
		final int fVisibleposition = grid.getFirstVisiblePosition();
		String rReflect = lstParentData.get(pos - 1).get("RReflect");
		if (!rReflect.equals("0")) {
			rReflect = rReflect.trim();
			String[] sReflectCodes = rReflect.substring(
					rReflect.indexOf(",") + 1).split(":");

			for (int ik = 0; ik < sReflectCodes.length; ik++) {
				if (sReflectCodes[ik].equals(clickcode)) {
					isReflect = true;

					if (Integer.parseInt(lstParentData.get(pos - 1).get(
							"NoSelection")) > 0) {

						ReflectPopup(grid, fVisibleposition, pos, clickcode);

					} else {
						// This lookup assumes the clicked row is visible, using the same child
						// offset as onItemClicked.
						RelativeLayout relLayout = (RelativeLayout) grid
								.getChildAt(clickposition - fVisibleposition);
						TextView txtStdView = (TextView) relLayout
								.findViewById(R.id.tvChkStandard);
						TextView txtLangView = (TextView) relLayout
								.findViewById(R.id.tvChkRegional);
						CheckBox ckSelect = (CheckBox) relLayout
								.findViewById(R.id.chkselect);

						
						if (checkTerminateCondition(lstParentData.get(pos - 1).get(
								"logic"), ckSelect.getTag().toString(),ckSelect)) {
							txtStdView.setTextColor(mContext.getResources()
									.getColor(R.color.terminateColor));
							txtLangView.setTextColor(mContext.getResources()
									.getColor(R.color.terminateColor));
							datacollection.get(clickposition).put("TerminateFlag", "on");
						} else {
							txtStdView.setTextColor(mContext.getResources()
									.getColor(R.color.defaultColor));
							txtLangView.setTextColor(mContext.getResources()
									.getColor(R.color.defaultColor));
							datacollection.get(clickposition).put("TerminateFlag", "off");
						}

					}

					break;
				}
			}

		}

		return isReflect;

	}

	/**
	 * Asks whether choosing the exclusive option should clear the other answers. Yes unchecks
	 * every visible row except the clicked one, checks that row, and sets its terminate state. No
	 * unchecks the clicked row again. Child i corresponds to adapter position i plus the first
	 * visible position captured at the click.
	 */
	private void ReflectPopup(final GridView grid, final int fVisibleposition,
			final int pos, final String clickcode) {
		// popup for reflect option
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(ClsDeclaration.displayPrjName);
				
		if (!ClsDeclaration.isMulti_lang_alert) {
			builder.setMessage("This will clear all your selection. Do you want to continue?");
		}else{
		
			builder.setMessage(FormActivity.getalertMsg(5,""));
		}

		builder.setPositiveButton(R.string.strYes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						for (int i = 0; i < grid.getChildCount(); i++) {
							RelativeLayout relativelayout = (RelativeLayout) grid
									.getChildAt(i);
							CheckBox chkView = (CheckBox) relativelayout
									.findViewById(R.id.chkselect);
							TextView txtStdViewInPop = (TextView) relativelayout
									.findViewById(R.id.tvChkStandard);
							TextView txtLangViewInPop = (TextView) relativelayout
									.findViewById(R.id.tvChkRegional);

							String layoutCode = chkView.getTag().toString();

							if (!layoutCode.equals(clickcode)) {
								chkView.setChecked(false);
								txtStdViewInPop.setTextColor(mContext
										.getResources().getColor(
												R.color.defaultColor));
								txtLangViewInPop.setTextColor(mContext
										.getResources().getColor(
												R.color.defaultColor));
								datacollection.get(i+fVisibleposition).put("mChecked", "0");
								lstParentData.get(pos-1).put("NoSelection", "0");
							} else {
								chkView.setChecked(true);
								datacollection.get(i+fVisibleposition).put("mChecked", "1");
								lstParentData.get(pos-1).put("NoSelection", "1");
								
								
								
								if (checkTerminateCondition(lstParentData.get(pos - 1).get(
										"logic"), chkView.getTag().toString(),chkView)) {
									txtStdViewInPop.setTextColor(mContext.getResources()
											.getColor(R.color.terminateColor));
									txtLangViewInPop.setTextColor(mContext.getResources()
											.getColor(R.color.terminateColor));
									datacollection.get(i+fVisibleposition).put("TerminateFlag", "on");
								} else {
									txtStdViewInPop.setTextColor(mContext.getResources()
											.getColor(R.color.defaultColor));
									txtLangViewInPop.setTextColor(mContext.getResources()
											.getColor(R.color.defaultColor));
									datacollection.get(i+fVisibleposition).put("TerminateFlag", "off");
								}

							}
						}
						// The count is set to 1 after the loop because a cleared row later in the
						// loop may have reset it to 0.
						lstParentData.get(pos-1).put("NoSelection", "1");

					}
				});
		
		builder.setNegativeButton(R.string.strNo,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// No leaves the answer as it was: the clicked row is unchecked again.
						for (int i = 0; i < grid.getChildCount(); i++) {
							CheckBox chkView = (CheckBox) grid.getChildAt(i).findViewById(R.id.chkselect);
							if (chkView.getTag().toString().equals(clickcode)) {
								chkView.setChecked(false);
								datacollection.get(i + fVisibleposition).put("mChecked", "0");
							}
						}
					}
				});
		builder.show();

	}

	/**
	 * Caches a row's child views so that recycled rows skip repeated findViewById calls; getView
	 * stores it in the row's tag.
	 */
	static class ViewHolderCB {

		TextView txtStandard;
		TextView txtRegional;
		CheckBox chkBox;
		TextView tvOthers;

	}

}
