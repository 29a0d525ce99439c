/*
 * Lets the user edit four profile values kept in an ini properties file and take a profile photo
 * with the camera app. onCreate fills the fields from the file and shows the photo if it exists.
 * The photo button has the camera write straight into photoFile, and a successful result shows it
 * again. Save rereads the file, overwrites only the four keys, writes it back and closes the
 * screen.
 */
package org.pridefen.mvudaan;

import java.io.File;
import java.util.Properties;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Interviewer Profile (menu 8): the team leader's and interviewer's names and codes in Profile.ini
 * (TLname, TLcode, INname, INcode, which Login shows) and the photo &lt;deviceId&gt;_Profile.jpg in
 * the project directory, taken with the camera.
 */
public class InterviewerProfile extends Activity {

	EditText editTLName, editTLCode, editIntName, editIntCode;
	ImageView imgProfile;
	ClsFunction clsFn = new ClsFunction();
	ClsDeclaration objDecl = new ClsDeclaration();
	File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interviewer_profile);
		editTLName = (EditText) this.findViewById(R.id.editProfTLName);
		editTLCode = (EditText) this.findViewById(R.id.editProfTLCode);
		editIntName = (EditText) this.findViewById(R.id.editProfINName);
		editIntCode = (EditText) this.findViewById(R.id.editProfINCode);
		imgProfile = (ImageView) this.findViewById(R.id.imgProfile);

		// Missing keys fall back to empty strings, so a first run opens with blank fields.
		Properties props = clsFn.ReadIniProps(objDecl.profileIni);
		editTLName.setText(props.getProperty("TLname", ""));
		editTLCode.setText(props.getProperty("TLcode", ""));
		editIntName.setText(props.getProperty("INname", ""));
		editIntCode.setText(props.getProperty("INcode", ""));

		// the same file Login shows and the uploads send
		photoFile = new File(ClsDeclaration.projectDirectory, ClsDeclaration.gdeviceId + "_Profile.jpg");
		showPhoto();

		((Button) this.findViewById(R.id.btnProfPhoto)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the full picture to photoFile instead of
				// returning it in the result intent, which is why the result handler reads the
				// file and ignores data.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(cameraIntent, 1);
			}
		});

		((Button) this.findViewById(R.id.btnProfSave)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// other keys of the file (SrNo) are kept
				Properties props = clsFn.ReadIniProps(objDecl.profileIni);
				// Values are trimmed, so spaces typed before or after a name or code are not
				// saved.
				props.put("TLname", editTLName.getText().toString().trim());
				props.put("TLcode", editTLCode.getText().toString().trim());
				props.put("INname", editIntName.getText().toString().trim());
				props.put("INcode", editIntCode.getText().toString().trim());
				clsFn.writeToIniFile(props, objDecl.profileIni);
				Toast.makeText(getApplicationContext(), "Profile saved", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture returns a code other than RESULT_OK and leaves the previous picture
		// showing.
		if (requestCode == 1 && resultCode == RESULT_OK)
			showPhoto();
	}

	private void showPhoto() {
		// When there is no photo file yet, the image view keeps whatever the layout gives it.
		if (photoFile.exists())
			imgProfile.setImageBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath()));
	}
}
