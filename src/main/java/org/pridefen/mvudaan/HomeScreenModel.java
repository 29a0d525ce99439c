package org.pridefen.mvudaan;

/**
 * One row of the home screen's drawer menu: a group header, or an item with its icon.
 */
public class HomeScreenModel {

	boolean isHeader;
	String text;
	int iconRes;

	public HomeScreenModel(boolean isHeader, String text, int iconRes) {
		this.isHeader = isHeader;
		this.text = text;
		this.iconRes = iconRes;
	}
}
