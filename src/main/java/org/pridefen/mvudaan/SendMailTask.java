package org.pridefen.mvudaan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Sends one HTML mail through ClsMail off the UI thread: execute(fromId, password, toList,
 * subject, htmlBody), toList comma separated. Shows a progress dialog while
 * ClsDeclaration.showEmailProgress is true.
 */
public class SendMailTask extends AsyncTask<String, Void, Void> {

	private Activity mActivity;
	private ProgressDialog mProgress;

	public SendMailTask(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (ClsDeclaration.showEmailProgress) {
			mProgress = ProgressDialog.show(mActivity, ClsDeclaration.projectName, "Sending mail...", true);
		}
	}

	@Override
	protected Void doInBackground(String... args) {
		new ClsMail(args[0], args[1]).sendMail(args[3], args[4], args[0], args[2]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (mProgress != null) {
			mProgress.dismiss();
		}
	}
}
