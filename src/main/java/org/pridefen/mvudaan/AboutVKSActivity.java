/*
 * Shows a remote page inside this screen's WebView with JavaScript and zoom controls enabled. The
 * progress bar is made visible before loading starts and is hidden when a page finishes loading.
 * The nested client keeps every link the user taps inside the same WebView rather than handing it
 * to another app.
 */
package org.pridefen.mvudaan;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class AboutVKSActivity extends Activity {
	
	String url="https://www.company.example/aboutus.html";
	ProgressBar pgbBar;
	WebView WebOverQuota;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_vks);
		WebOverQuota = (WebView) this.findViewById(R.id.webView);
		this.pgbBar = (ProgressBar) this.findViewById(R.id.progressBar);
		pgbBar.setVisibility(ProgressBar.VISIBLE);
				
		WebSettings webSettings = WebOverQuota.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		WebOverQuota.setWebViewClient(new QuotawebViewClient());
		WebOverQuota.loadUrl(url);
	}	
	
	/**
	 * Returning true after calling loadUrl tells the WebView that the host handled the navigation
	 * itself, so the new page opens here. onPageFinished then hides the bar again for each page
	 * that completes.
	 */
	private class QuotawebViewClient extends WebViewClient {
		// If you will not use this method url links are open in new
		// browser not in webview
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pgbBar.setVisibility(ProgressBar.GONE);
			pgbBar.setProgress(100);
			super.onPageFinished(view, url);
		}
	}


}
