/*
 * Feeds a list view from a list of HomeScreenModel rows. Each row gets a header or an item layout,
 * and header rows cannot be clicked. Each getView call inflates a new row view and sets the icon
 * only on item rows.
 */
package org.pridefen.mvudaan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drawer menu of the home screen: header rows (menu_header) and item rows (menu_item), at the
 * list positions SplashNew.selectItem handles.
 */
public class HomeScreenMenuAdapter extends BaseAdapter {

	ArrayList<HomeScreenModel> mMenu;
	Context mContext;

	public HomeScreenMenuAdapter(ArrayList<HomeScreenModel> menu, Context context) {
		mMenu = menu;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mMenu.size();
	}

	@Override
	public Object getItem(int position) {
		return mMenu.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list's contents change.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for headers stops the list from treating taps on them as item clicks, so
		// only item rows reach the click listener.
		return !mMenu.get(position).isHeader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeScreenModel row = mMenu.get(position);
		View view = LayoutInflater.from(mContext).inflate(row.isHeader ? R.layout.menu_header : R.layout.menu_item, parent, false);
		((TextView) view.findViewById(R.id.tvMenuText)).setText(row.text);
		if (!row.isHeader) {
			((ImageView) view.findViewById(R.id.imgMenuIcon)).setImageResource(row.iconRes);
		}
		return view;
	}
}
