package org.pridefen.mvudaan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Smiley rating scales of form type 17. Every shown statement (arrQre rows QREStart..QREEnd-1, in
 * display order, masked ones left out) gets its label and a row of smiley cells, one per scale
 * row (QREScStart..QREScEnd-1). Tapping a cell chooses that scale code for the statement. The row
 * is a LinearLayout tagged "Scale"+n (n = 1-based display position) that carries the data field
 * under R.string.tagRatingField and the chosen code under R.string.tagSmCode ("" until chosen);
 * each cell carries its own code under R.string.tagSmCode.
 */
public class ClsRating {

	/**
	 * Builds the scales of the question at 1-based position pos. viewSize is "h,w:H,W"; the
	 * smiley images are h high and w wide. A code already saved in the field is shown chosen.
	 */
	public RelativeLayout createRatingViewWithSmiley(Context activity, int pos,
			List<HashMap<String, String>> parentViewCollection, String viewSize, int regLang) {
		HashMap<String, String> prop = parentViewCollection.get(pos - 1);
		int starting = Integer.parseInt(prop.get("QREStart"));
		int ending = Integer.parseInt(prop.get("QREEnd"));
		int scStart = Integer.parseInt(prop.get("QREScStart"));
		int scEnd = Integer.parseInt(prop.get("QREScEnd"));
		String mRDO = prop.get("mRDO");
		String mRMask = prop.get("mRMask");
		HashMap<String, String> hsMask = new HashMap<String, String>();
		if (mRMask.equals("1"))
			hsMask = new ClsMask().onMask(prop.get("CodeWidthSy"), starting, ending, 30);

		String size = viewSize.substring(0, viewSize.indexOf(":"));
		int imgHeight = Integer.parseInt(size.substring(0, size.indexOf(",")));
		int imgWidth = Integer.parseInt(size.substring(size.indexOf(",") + 1));

		RelativeLayout rlv = new RelativeLayout(activity);
		// local ids stack the views: each one is placed below the one before
		int viewId = 0;
		int m = 0;
		for (int loop = starting; loop < ending; loop++) {
			m++;
			int row = loop;
			if (!mRDO.equals("0"))
				row = ClsDisplayOrder.hsDisplay.get("st" + m) + starting;
			if (mRMask.equals("1") && hsMask.get(ClsDeclaration.arrQre[row][3]).equals("1"))
				continue;
			String field = ClsDeclaration.arrQre[row][28];
			if (ClsDeclaration.mRotateOn)
				field += "_" + ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];

			TextView lbl = createLabel(activity, row, regLang, false);
			viewId = addBelow(rlv, lbl, viewId);
			if (regLang == 2)
				viewId = addBelow(rlv, createLabel(activity, row, regLang, true), viewId);

			final LinearLayout scale = new LinearLayout(activity);
			scale.setOrientation(LinearLayout.HORIZONTAL);
			scale.setTag("Scale" + m);
			scale.setTag(R.string.tagRatingField, field);
			scale.setTag(R.string.tagSmCode, "");
			String saved = ClsDeclaration.gdataRow.getElementsByTagName(field).item(0).getTextContent();
			for (int sc = scStart; sc < scEnd; sc++) {
				final LinearLayout cell = new LinearLayout(activity);
				cell.setOrientation(LinearLayout.VERTICAL);
				cell.setGravity(Gravity.CENTER_HORIZONTAL);
				cell.setPadding(5, 5, 5, 5);
				cell.setBackgroundResource(R.drawable.border);
				cell.setTag(R.string.tagSmCode, ClsDeclaration.arrQre[sc][3]);

				String imgName = ClsDeclaration.arrQre[sc][4];
				if (imgName != null && !imgName.equals("")) {
					try {
						ImageView smiley = new ImageView(activity);
						InputStream in = activity.getApplicationContext()
								.getAssets().open(ClsDeclaration.ImageCapiPath + imgName);
						try {
							smiley.setImageDrawable(Drawable.createFromStream(in, null));
						} finally {
							in.close();
						}
						smiley.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
						cell.addView(smiley);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				TextView scLbl = createLabel(activity, sc, regLang, false);
				scLbl.setGravity(Gravity.CENTER);
				cell.addView(scLbl);

				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectCell(scale, cell);
					}
				});
				scale.addView(cell);
				if (ClsDeclaration.arrQre[sc][3].equals(saved))
					selectCell(scale, cell);
			}
			viewId = addBelow(rlv, scale, viewId);
		}
		return rlv;
	}

	/**
	 * True when one of the scales "Scale1".."Scale"+count in rlv has no code chosen.
	 */
	public boolean checkForScaleSelection(RelativeLayout rlv, int count) {
		for (LinearLayout scale : getScales(rlv, count)) {
			if (scale.getTag(R.string.tagSmCode).toString().equals(""))
				return true;
		}
		return false;
	}

	/**
	 * Data fields of the scales in rlv, in display order.
	 */
	public String[] getRatingFields(RelativeLayout rlv, int count) {
		ArrayList<String> fields = new ArrayList<String>();
		for (LinearLayout scale : getScales(rlv, count))
			fields.add(scale.getTag(R.string.tagRatingField).toString());
		return fields.toArray(new String[0]);
	}

	/**
	 * Chosen scale codes, aligned with getRatingFields; "" where none is chosen.
	 */
	public String[] getRatingData(RelativeLayout rlv, int count) {
		ArrayList<String> values = new ArrayList<String>();
		for (LinearLayout scale : getScales(rlv, count))
			values.add(scale.getTag(R.string.tagSmCode).toString());
		return values.toArray(new String[0]);
	}

	private ArrayList<LinearLayout> getScales(RelativeLayout rlv, int count) {
		ArrayList<LinearLayout> scales = new ArrayList<LinearLayout>();
		for (int m = 1; m <= count; m++) {
			LinearLayout scale = (LinearLayout) rlv.findViewWithTag("Scale" + m);
			if (scale != null)
				scales.add(scale);
		}
		return scales;
	}

	/**
	 * Marks cell as the scale's choice and clears the other cells of the scale.
	 */
	private void selectCell(LinearLayout scale, LinearLayout cell) {
		for (int i = 0; i < scale.getChildCount(); i++)
			scale.getChildAt(i).setBackgroundResource(R.drawable.border);
		cell.setBackgroundColor(cell.getResources().getColor(R.color.likeColor));
		scale.setTag(R.string.tagSmCode, cell.getTag(R.string.tagSmCode));
	}

	/**
	 * Adds view to rlv below the view with id previous (at the top for 0) and returns its id.
	 */
	private int addBelow(RelativeLayout rlv, View view, int previous) {
		RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (previous > 0)
			rParam.addRule(RelativeLayout.BELOW, previous);
		rParam.setMargins(5, 5, 0, 0);
		view.setLayoutParams(rParam);
		view.setId(previous + 1);
		rlv.addView(view);
		return previous + 1;
	}

	/**
	 * Label of arrQre row: with regLang 2 the standard text (or the regional one when regional is
	 * set), with 1 the language ClsDeclaration.gblnTranslation picks, otherwise the standard text.
	 */
	private TextView createLabel(Context activity, int row, int regLang, boolean regional) {
		boolean useReg = regLang == 2 ? regional : (regLang == 1 && ClsDeclaration.gblnTranslation);
		String text = ClsDeclaration.arrQre[row][useReg ? ClsDeclaration.regcolumnnumber : ClsDeclaration.standardLangCol];
		if (text == null)
			text = "";
		TextView txt = new TextView(activity);
		txt.setText(text.replace("\\n", "\n"));
		txt.setTextSize(useReg ? ClsDeclaration.regionalViewFntSize : ClsDeclaration.standardViewFntSize);
		if (ClsDeclaration.ApplyFont)
			txt.setTypeface(useReg ? ClsDeclaration.regionalFnt : ClsDeclaration.standardFnt);
		return txt;
	}
}
