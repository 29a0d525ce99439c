/*
 * Shows a spinner of version strings and, for the chosen one, a text block of details read from
 * the version XML file. onCreate parses the file only when it exists and ClsDeclaration.versionarr
 * is set. Otherwise the spinner gets an empty list, so no item can be selected and getDetails
 * never runs without a parsed document. A selection calls getDetails, which finds the swVersion
 * element whose id attribute is the project name, an underscore and the version. It then builds
 * the text from that element's child tags through getText.
 */
package org.pridefen.mvudaan;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Version Details (menu 12): the versions SplashNew.FillVersioninfoSpin put in
 * ClsDeclaration.versionarr (this version and the older ones) in a spinner, and the chosen
 * version's APK, upload date and time and its description in each language, from the version file
 * SplashNew.UpdateappVersionxml writes.
 */
public class VersionChanges extends Activity {

	Spinner spinVersion;
	TextView tvDetails;
	Document versionDoc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_changes);
		spinVersion = (Spinner) this.findViewById(R.id.spinVersion);
		tvDetails = (TextView) this.findViewById(R.id.tvVersionDetails);

		File file = new File(ClsDeclaration.VersionDetailsPath);
		// versionarr stays null when there was no version file at start-up
		ArrayList<String> versions = new ArrayList<String>();
		// Both checks must hold. A parse failure leaves versions as the empty list, so the spinner
		// still gets an adapter but shows nothing.
		if (file.exists() && ClsDeclaration.versionarr != null) {
			try {
				versionDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
				versions = ClsDeclaration.versionarr;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinnertext, versions);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		spinVersion.setAdapter(adapter);
		spinVersion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				tvDetails.setText(getDetails(parent.getItemAtPosition(position).toString()));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private String getDetails(String version) {
		NodeList nodelist = versionDoc.getElementsByTagName("swVersion");
		for (int i = 0; i < nodelist.getLength(); i++) {
			Element a = (Element) nodelist.item(i);
			// Example: with projectName Udaan and version 1.2, the element with id Udaan_1.2
			// matches. If no element matches, the method returns an empty string.
			if (a.getAttribute("id").equals(ClsDeclaration.projectName + "_" + version)) {
				String details = "APK : " + getText(a, "Apkname") + "\nUploaded : " + getText(a, "UploadDate") + " "
						+ getText(a, "UploadTime");
				// One paragraph per entry of ClsDeclaration.langname, each headed by the language
				// name and read from the child tag of that same name.
				for (int j = 0; j < ClsDeclaration.langname.length; j++) {
					details += "\n\n" + ClsDeclaration.langname[j] + " :\n" + getText(a, ClsDeclaration.langname[j]);
				}
				return details;
			}
		}
		return "";
	}

	private String getText(Element a, String tag) {
		return a.getElementsByTagName(tag).item(0).getTextContent();
	}
}
