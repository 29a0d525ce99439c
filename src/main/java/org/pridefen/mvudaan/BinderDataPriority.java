package org.pridefen.mvudaan;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter of a priority (ranking) question, form type 20, in a GridView tagged with the question's
 * 1-based number. Rows come from ClsPriority. A tap on an option ranks it next and moves it
 * to the end of the ranked rows at the top; a tap on a ranked option unranks it, closes the gap in
 * the ranks and puts it back among the others in questionnaire order. So the checked rows always
 * come first, in rank order, and FormActivity saves the checked codes in that order. NoSelection
 * of the question counts the ranked options; MaxSelection's second field, when not "0", caps it.
 */
public class BinderDataPriority extends BaseAdapter {
	/** Row key: the option's questionnaire row. */
	static final String tagQreRow = "QreRow";

	private Context mContext;
	List<HashMap<String, String>> datacollection, lstParentData;

	public BinderDataPriority(Context context, List<HashMap<String, String>> FinalValues,
			List<HashMap<String, String>> sinformationcollection) {
		mContext = context;
		datacollection = FinalValues;
		lstParentData = sinformationcollection;
	}

	public int getCount() {
		return datacollection.size();
	}

	public Object getItem(int position) {
		return datacollection.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A control_row1 row: the option text in the current language (both when the option is
	 * regional), its picture when it has one, the rank and the tick when ranked. The tick view
	 * imgTick is tagged with the option's code.
	 */
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.control_row1, null);
		HashMap<String, String> row = datacollection.get(position);
		TextView txtStandard = (TextView) convertView.findViewById(R.id.tvimgStandard);
		TextView txtRegional = (TextView) convertView.findViewById(R.id.tvimgRegional);
		TextView txtOthers = (TextView) convertView.findViewById(R.id.tvimgOthers);
		TextView txtRank = (TextView) convertView.findViewById(R.id.txtRank);
		ImageView imgTick = (ImageView) convertView.findViewById(R.id.imgTick);
		ImageView imgBrand = (ImageView) convertView.findViewById(R.id.imgBrand);

		imgTick.setTag(row.get(ClsDeclaration.tagCode));
		int stdSize = Integer.parseInt(row.get(ClsDeclaration.tagstdFntSize));
		int regSize = Integer.parseInt(row.get(ClsDeclaration.tagRegFntSize));
		if (row.get(ClsDeclaration.tagIsReg).equals("1")) {
			setText(txtStandard, row.get(ClsDeclaration.tagOpt), false, stdSize);
			setText(txtRegional, row.get(ClsDeclaration.tagOptLang), true, regSize);
			txtRegional.setVisibility(View.VISIBLE);
		} else {
			if (ClsDeclaration.gblnTranslation)
				setText(txtStandard, row.get(ClsDeclaration.tagOptLang), true, regSize);
			else
				setText(txtStandard, row.get(ClsDeclaration.tagOpt), false, stdSize);
			txtRegional.setVisibility(View.GONE);
		}
		txtOthers.setVisibility(View.GONE);

		String imgName = row.get(ClsDeclaration.tagCtrlImgName);
		if (imgName != null && !imgName.equals("")) {
			imgBrand.setVisibility(View.VISIBLE);
			try {
				InputStream stream = mContext.getAssets().open(ClsDeclaration.ImageCapiPath + imgName);
				Drawable drawable = Drawable.createFromStream(stream, null);
				stream.close();
				imgBrand.setImageDrawable(drawable);
			} catch (Exception e) {
				Toast.makeText(mContext, "Image not found " + ClsDeclaration.ImageCapiPath + imgName, Toast.LENGTH_SHORT).show();
			}
		} else {
			imgBrand.setVisibility(View.GONE);
		}

		if (row.get(ClsDeclaration.tagChecked).equals("1")) {
			convertView.setBackgroundResource(R.drawable.selectionimagectrlback);
			imgTick.setImageResource(R.drawable.checkmark);
			txtRank.setText(row.get(ClsDeclaration.tagSelRank));
			txtRank.setVisibility(View.VISIBLE);
		} else {
			convertView.setBackgroundResource(R.drawable.unselectionimagectrlback);
			imgTick.setImageResource(0);
			txtRank.setText("");
			txtRank.setVisibility(View.INVISIBLE);
		}
		if (row.get(ClsDeclaration.tagEnable).equals("0"))
			convertView.setBackgroundResource(R.drawable.disableimagectrlback);
		convertView.setMinimumHeight(Integer.parseInt(row.get(ClsDeclaration.tagViewHeight)));

		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onItemClicked(position, parent);
			}
		});
		return convertView;
	}

	private void setText(TextView tv, String text, boolean regional, int size) {
		tv.setText(text);
		tv.setTextSize(size);
		if (ClsDeclaration.ApplyFont)
			tv.setTypeface(regional ? ClsDeclaration.regionalFnt : ClsDeclaration.standardFnt, Typeface.NORMAL);
	}

	/** Ranks or unranks the option at position (see the class comment) and redraws the list. */
	private void onItemClicked(int position, ViewGroup grid) {
		HashMap<String, String> row = datacollection.get(position);
		if (!row.get(ClsDeclaration.tagEnable).equals("1"))
			return;
		HashMap<String, String> parentData = lstParentData.get(((Integer) grid.getTag()) - 1);
		int ranked = 0;
		for (int i = 0; i < datacollection.size(); i++) {
			if (datacollection.get(i).get(ClsDeclaration.tagChecked).equals("1"))
				ranked++;
		}
		if (row.get(ClsDeclaration.tagChecked).equals("1")) {
			datacollection.remove(position);
			row.put(ClsDeclaration.tagChecked, "0");
			row.put(ClsDeclaration.tagSelRank, "");
			ranked--;
			for (int i = 0; i < ranked; i++)
				datacollection.get(i).put(ClsDeclaration.tagSelRank, "" + (i + 1));
			int qreRow = Integer.parseInt(row.get(tagQreRow));
			int at = ranked;
			while (at < datacollection.size() && Integer.parseInt(datacollection.get(at).get(tagQreRow)) < qreRow)
				at++;
			datacollection.add(at, row);
		} else {
			String[] max = parentData.get(ClsDeclaration.tagMaxSelection).split(",");
			if (max.length > 1 && !max[1].equals("0") && ranked >= Integer.parseInt(max[1])) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(ClsDeclaration.exceedMsg);
				builder.setTitle(ClsDeclaration.displayPrjName);
				builder.setPositiveButton("OK", null);
				builder.setIcon(R.drawable.info);
				builder.show();
				return;
			}
			datacollection.remove(position);
			row.put(ClsDeclaration.tagChecked, "1");
			row.put(ClsDeclaration.tagSelRank, "" + (ranked + 1));
			datacollection.add(ranked, row);
			ranked++;
		}
		parentData.put(ClsDeclaration.tagNoSelection, "" + ranked);
		notifyDataSetChanged();
	}
}
