package org.pridefen.mvudaan;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Image drag-and-drop question of form type 21 (consideration set): the same tray and boxes as
 * ClsDragDrop, with its own hsDragBrList (same keys), so that FormActivity checks and saves it
 * apart from a form type 19 question.
 */
public class ClsDragDropConsideration {

	static HashMap<String, String> hsDragBrList = new HashMap<String, String>();

	public RelativeLayout CreateDragDropConsiderationLayout(Context activity, int pos,
			List<HashMap<String, String>> parentViewCollection, String viewSize, int regLang) {
		return new ClsDragDrop().createLayout(activity, pos, parentViewCollection, viewSize, regLang, hsDragBrList);
	}

	static String[] getImageDragFields(int count) {
		return ClsDragDrop.getFields(hsDragBrList, count);
	}

	static String[] getImageDragValues(int count, String[] fields) {
		return ClsDragDrop.getValues(hsDragBrList, count);
	}
}
