package org.pridefen.mvudaan;

import android.widget.RatingBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Reads the star-rating question of form type 15 (built by FormActivity.createStarWithImage):
 * one RatingBar per shown option, tagged "Rating"+n (n = 1-based display position, masked options
 * have none) and carrying its data field name under R.string.tagRatingField.
 */
public class ClsStarRating {

	/**
	 * Field names of the rating bars "Rating1".."Rating"+count found in rlv, in display order.
	 */
	public String[] getStarRatingFields(RelativeLayout rlv, int count) {
		ArrayList<String> fields = new ArrayList<String>();
		for (RatingBar rb : getRatingBars(rlv, count))
			fields.add(rb.getTag(R.string.tagRatingField).toString());
		return fields.toArray(new String[0]);
	}

	/**
	 * Ratings of the same bars as getStarRatingFields, as float strings ("3.0"), which
	 * createStarWithImage parses back with Float.parseFloat.
	 */
	public String[] getStarRatingValues(RelativeLayout rlv, int count) {
		ArrayList<String> values = new ArrayList<String>();
		for (RatingBar rb : getRatingBars(rlv, count))
			values.add(String.valueOf(rb.getRating()));
		return values.toArray(new String[0]);
	}

	private ArrayList<RatingBar> getRatingBars(RelativeLayout rlv, int count) {
		ArrayList<RatingBar> bars = new ArrayList<RatingBar>();
		for (int m = 1; m <= count; m++) {
			RatingBar rb = (RatingBar) rlv.findViewWithTag("Rating" + m);
			if (rb != null)
				bars.add(rb);
		}
		return bars;
	}
}
