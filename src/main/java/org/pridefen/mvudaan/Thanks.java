package org.pridefen.mvudaan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * End of the interview. SplashNew, Login and FormActivity (or TomSpont) each finish before the
 * next screen opens, so the home button opens SplashNew again before this screen finishes.
 */
public class Thanks extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thanks);
		findViewById(R.id.btnThanksHome).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// By name: SplashNew is not yet in the build (pom.xml excludes).
				startActivity(new Intent().setClassName(Thanks.this, "org.pridefen.mvudaan.SplashNew"));
				finish();
			}
		});
	}
}
