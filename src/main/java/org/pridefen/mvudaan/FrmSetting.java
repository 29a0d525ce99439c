package org.pridefen.mvudaan;

import java.util.Arrays;
import java.util.Properties;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Change Centre (menu 7): picks the centre from R.array.centre and keeps it, with its code from
 * R.array.centreCode, as the keys Centre and CentreCode of _Setting.ini and in gcentreName and
 * gcentreCode, where registrationProcess and the rest of the app read it.
 */
public class FrmSetting extends Activity {

	Spinner spCentre;
	Button btnSave;
	ClsFunction clsFn = new ClsFunction();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frm_setting);
		spCentre = (Spinner) this.findViewById(R.id.spinCentre);
		btnSave = (Button) this.findViewById(R.id.btnSaveCentre);

		final String[] Centre = getResources().getStringArray(R.array.centre);
		final String[] CentreCode = getResources().getStringArray(R.array.centreCode);
		// the current centre is selected; one not in the list leaves the first
		int curPos = Arrays.asList(Centre).indexOf(clsFn.ReadFromIni("Centre", ClsDeclaration.settingIni));
		if (curPos >= 0)
			spCentre.setSelection(curPos);

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = spCentre.getSelectedItemPosition();
				Properties props = clsFn.ReadIniProps(ClsDeclaration.settingIni);
				props.put("Centre", Centre[pos]);
				props.put("CentreCode", CentreCode[pos]);
				clsFn.writeToIniFile(props, ClsDeclaration.settingIni);
				ClsDeclaration.gcentreName = Centre[pos];
				ClsDeclaration.gcentreCode = CentreCode[pos];
				Toast.makeText(getApplicationContext(), "Centre changed to " + Centre[pos], Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
