package org.pridefen.mvudaan;

import java.io.InputStream;
import java.util.Properties;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RatingBar;

/**
 * The festival greeting SplashNew opens once a day (and from its banner): the centre's festival
 * image (extra "ImageName", an asset under ImageCapiPath) and audio (extra "Audio", an asset under
 * VoiceOverDir), and a rating. Project.ini gets "FestmNow&lt;Date&gt;" = "1" (shown today, so SplashNew
 * does not open it again) and "FestmNow&lt;Date&gt;Rate" = the stars given, also kept in FestRating,
 * which Login stores with each interview.
 */
public class FestThemeActivity extends Activity {

	ImageView imgFest;
	RatingBar rbFest;
	MediaPlayer mPlayer;
	ClsFunction clsFn = new ClsFunction();
	String festDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fest_theme);
		imgFest = (ImageView) this.findViewById(R.id.imgFest);
		rbFest = (RatingBar) this.findViewById(R.id.rbFest);

		festDate = getIntent().getStringExtra("Date");
		writeProject("FestmNow" + festDate, "1");

		try {
			InputStream is = getAssets().open(ClsDeclaration.ImageCapiPath + getIntent().getStringExtra("ImageName"));
			try {
				imgFest.setImageDrawable(Drawable.createFromStream(is, null));
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			AssetFileDescriptor afd = getAssets()
					.openFd(ClsDeclaration.VoiceOverDir + "/" + getIntent().getStringExtra("Audio"));
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		rbFest.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				ClsDeclaration.FestRating = Integer.toString((int) rating);
				writeProject("FestmNow" + festDate + "Rate", ClsDeclaration.FestRating);
			}
		});
	}

	private void writeProject(String key, String value) {
		Properties props = clsFn.ReadIniProps(ClsDeclaration.projectIni);
		props.put(key, value);
		clsFn.writeToIniFile(props, ClsDeclaration.projectIni);
	}

	@Override
	protected void onDestroy() {
		if (mPlayer != null)
			mPlayer.release();
		super.onDestroy();
	}
}
