package org.pridefen.mvudaan;

import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.DragEvent;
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
 * Image drag-and-drop question of form type 19. The option images (arrQre rows
 * QREStart..QREEnd-1, in display order) start in a tray; below it stands one drop box per scale
 * row (QREScStart..QREScEnd-1). A long press drags an option; dropping it on a box gives it that
 * box's scale code, dropping it back on the tray clears it. hsDragBrList holds the state that
 * FormActivity checks and saves: "BR"+n (n = 1-based display position) → the option's code,
 * "Active"+code → "1" when shown ("0" when masked), code → the code of the box it lies in (""
 * while in the tray), "Field"+code → the option's data field. Option codes, not field names, are
 * the ids, so that no id starts with "BR" like the keys FormActivity walks. The map covers the
 * last drag question built, so one per page.
 */
public class ClsDragDrop {

	static HashMap<String, String> hsDragBrList = new HashMap<String, String>();

	public RelativeLayout CreateDragDropLayout(Context activity, int pos,
			List<HashMap<String, String>> parentViewCollection, String viewSize, int regLang) {
		return createLayout(activity, pos, parentViewCollection, viewSize, regLang, hsDragBrList);
	}

	/**
	 * Data fields of the options "BR1".."BR"+count in hsDragBrList, in display order.
	 */
	static String[] getImageDragFields(int count) {
		return getFields(hsDragBrList, count);
	}

	/**
	 * Box codes of the same options, aligned with getImageDragFields ("" for an option not
	 * dropped or not shown).
	 */
	static String[] getImageDragValues(int count, String[] fields) {
		return getValues(hsDragBrList, count);
	}

	static String[] getFields(HashMap<String, String> brList, int count) {
		ArrayList<String> fields = new ArrayList<String>();
		for (int m = 1; m <= count; m++) {
			if (brList.get("BR" + m) != null)
				fields.add(brList.get("Field" + brList.get("BR" + m)));
		}
		return fields.toArray(new String[0]);
	}

	static String[] getValues(HashMap<String, String> brList, int count) {
		ArrayList<String> values = new ArrayList<String>();
		for (int m = 1; m <= count; m++) {
			if (brList.get("BR" + m) != null)
				values.add(brList.get(brList.get("BR" + m)));
		}
		return values.toArray(new String[0]);
	}

	/**
	 * Builds the tray and boxes of the question at 1-based position pos and refills brList for
	 * it. viewSize is "h,w:H,W"; option and box images are h high and w wide. An option whose
	 * field already holds a box code starts in that box.
	 */
	RelativeLayout createLayout(Context activity, int pos, List<HashMap<String, String>> parentViewCollection,
			String viewSize, int regLang, final HashMap<String, String> brList) {
		brList.clear();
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

		// a drop moves the dragged option into the box (or tray) and records the box's code
		View.OnDragListener dropListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View target, DragEvent event) {
				if (event.getAction() == DragEvent.ACTION_DROP) {
					View item = (View) event.getLocalState();
					((ViewGroup) item.getParent()).removeView(item);
					((LinearLayout) target).addView(item);
					brList.put(item.getTag(R.string.tagID).toString(), target.getTag(R.string.tagID).toString());
				}
				return true;
			}
		};

		RelativeLayout rl = new RelativeLayout(activity);

		LinearLayout tray = new LinearLayout(activity);
		tray.setOrientation(LinearLayout.HORIZONTAL);
		tray.setTag("Tray");
		tray.setTag(R.string.tagID, "");
		tray.setMinimumHeight(imgHeight);
		tray.setBackgroundResource(R.drawable.border);
		tray.setOnDragListener(dropListener);
		RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rParam.setMargins(5, 5, 5, 5);
		tray.setLayoutParams(rParam);
		tray.setId(1);
		rl.addView(tray);

		LinearLayout boxes = new LinearLayout(activity);
		boxes.setOrientation(LinearLayout.HORIZONTAL);
		rParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rParam.addRule(RelativeLayout.BELOW, 1);
		rParam.setMargins(5, 20, 5, 5);
		boxes.setLayoutParams(rParam);
		boxes.setId(2);
		rl.addView(boxes);

		HashMap<String, LinearLayout> hsBoxes = new HashMap<String, LinearLayout>();
		for (int sc = scStart, k = 1; sc < scEnd; sc++, k++) {
			LinearLayout box = createItem(activity, sc, regLang, imgHeight, imgWidth);
			box.setTag("Box" + k);
			box.setTag(R.string.tagID, ClsDeclaration.arrQre[sc][3]);
			box.setMinimumWidth(imgWidth + 20);
			box.setMinimumHeight(imgHeight * 2);
			box.setBackgroundResource(R.drawable.border);
			box.setOnDragListener(dropListener);
			LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lParam.setMargins(0, 0, 10, 0);
			box.setLayoutParams(lParam);
			boxes.addView(box);
			hsBoxes.put(ClsDeclaration.arrQre[sc][3], box);
		}

		int m = 0;
		for (int loop = starting; loop < ending; loop++) {
			m++;
			int row = loop;
			if (!mRDO.equals("0"))
				row = ClsDisplayOrder.hsDisplay.get("st" + m) + starting;
			String field = ClsDeclaration.arrQre[row][28];
			if (ClsDeclaration.mRotateOn)
				field += "_" + ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
			String code = ClsDeclaration.arrQre[row][3];
			brList.put("BR" + m, code);
			brList.put("Field" + code, field);
			brList.put(code, "");
			if (mRMask.equals("1") && hsMask.get(code).equals("1")) {
				brList.put("Active" + code, "0");
				continue;
			}
			brList.put("Active" + code, "1");

			LinearLayout item = createItem(activity, row, regLang, imgHeight, imgWidth);
			item.setTag("BR" + m);
			item.setTag(R.string.tagID, code);
			item.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					v.startDrag(ClipData.newPlainText("BR", v.getTag(R.string.tagID).toString()),
							new View.DragShadowBuilder(v), v, 0);
					return true;
				}
			});
			String saved = ClsDeclaration.gdataRow.getElementsByTagName(field).item(0).getTextContent();
			if (hsBoxes.containsKey(saved)) {
				hsBoxes.get(saved).addView(item);
				brList.put(code, saved);
			} else {
				tray.addView(item);
			}
		}
		return rl;
	}

	/**
	 * A vertical block with the image (asset arrQre[row][4], if named) and the label of arrQre
	 * row: with regLang 2 the standard and regional texts, with 1 the language
	 * ClsDeclaration.gblnTranslation picks, otherwise the standard text.
	 */
	private LinearLayout createItem(Context activity, int row, int regLang, int imgHeight, int imgWidth) {
		LinearLayout item = new LinearLayout(activity);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER_HORIZONTAL);
		item.setPadding(5, 5, 5, 5);
		String imgName = ClsDeclaration.arrQre[row][4];
		if (imgName != null && !imgName.equals("")) {
			try {
				ImageView img = new ImageView(activity);
				try (InputStream in = activity.getApplicationContext().getAssets()
						.open(ClsDeclaration.ImageCapiPath + imgName)) {
					img.setImageDrawable(Drawable.createFromStream(in, null));
				}
				img.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
				item.addView(img);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		boolean useReg = regLang == 1 && ClsDeclaration.gblnTranslation;
		item.addView(createText(activity, row, useReg));
		if (regLang == 2)
			item.addView(createText(activity, row, true));
		return item;
	}

	private TextView createText(Context activity, int row, boolean regional) {
		String text = ClsDeclaration.arrQre[row][regional ? ClsDeclaration.regcolumnnumber : ClsDeclaration.standardLangCol];
		if (text == null)
			text = "";
		TextView txt = new TextView(activity);
		txt.setText(text.replace("\\n", "\n"));
		txt.setGravity(Gravity.CENTER);
		txt.setTextSize(regional ? ClsDeclaration.regionalViewFntSize : ClsDeclaration.standardViewFntSize);
		if (ClsDeclaration.ApplyFont)
			txt.setTypeface(regional ? ClsDeclaration.regionalFnt : ClsDeclaration.standardFnt);
		return txt;
	}
}
