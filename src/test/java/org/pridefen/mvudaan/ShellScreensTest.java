/*
 * Checks three small screens under Robolectric: the about screen's web view and its progress bar,
 * the slider screen's seek bar with its scale of labels and value text, and one row of the sync
 * file adapter. Each test builds its own screen and shares no state with the others.
 */
package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

	@Test
	public void aboutScreenLoadsItsPageIntoTheWebView() {
		AboutVKSActivity activity = Robolectric.setupActivity(AboutVKSActivity.class);
		WebView webView = activity.findViewById(R.id.webView);
		ProgressBar progress = activity.findViewById(R.id.progressBar);
		// The progress bar is visible while the page loads. Calling the web view client's
		// onPageFinished by hand plays the end of the load, after which the bar must be gone.
		assertEquals("https://www.company.example/aboutus.html", shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, progress.getVisibility());

		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void sliderBuildsItsScaleAndADragSetsTheValue() {
		SliderMainActivity activity = Robolectric.setupActivity(SliderMainActivity.class);
		RelativeLayout parent = activity.findViewById(R.id.RelativeLayout1);
		// The slider's views are found by the plain numeric ids 2, 3 and 4, not by resource ids.
		SeekBar bar = parent.findViewById(2);
		TextView value = parent.findViewById(3);
		LinearLayout scale = parent.findViewById(4);
		// Eleven labels cover the values 0 to 10, so child 10 reads "10".
		assertEquals(11, scale.getChildCount());
		assertEquals("10", ((TextView) scale.getChildAt(10)).getText().toString());
		assertEquals("0", value.getText().toString());

		bar.setProgress(7);
		// setProgress alone is not a drag. The listener's onStopTrackingTouch is called as a
		// lifted finger would call it, and two seconds of main-looper time then let any delayed
		// update run.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("7", value.getText().toString());

		// the bar's far end is the scale's last value
		bar.setProgress(bar.getMax());
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("10", value.getText().toString());
	}

	@Test
	public void syncRowShowsTheFileNameSizeAndStatus() {
		ArrayList<SynchFileDetails> files = new ArrayList<SynchFileDetails>();
		files.add(new SynchFileDetails("Udaan_20261217_101_DEL.xml", "/data", 12, "Uploaded", true));
		// With a null convertView and a null parent, the adapter builds a fresh row for position
		// 0.
		View row = new SyncDetailsAdapter(files, RuntimeEnvironment.getApplication()).getView(0, null, null);
		assertEquals("Udaan_20261217_101_DEL.xml", ((TextView) row.findViewById(R.id.tvFileName)).getText().toString());
		// A size of 12 is shown with a KB suffix.
		assertEquals("12KB", ((TextView) row.findViewById(R.id.tvFileSize)).getText().toString());
		assertEquals("Uploaded", ((TextView) row.findViewById(R.id.tvFileStatus)).getText().toString());

		// The file starts out selected (true), so a click on the row must clear the selection.
		row.performClick();
		assertTrue(!files.get(0).getIsFileSelected());
	}
}
