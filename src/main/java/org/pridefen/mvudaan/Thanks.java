package org.pridefen.mvudaan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * End of the interview. SplashNew, Login and FormActivity (or TomSpont) each finish before the
 * next screen opens, so the home button opens SplashNew again before this screen finishes.
 */
public class Thanks extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thanks);
		if (ClsDeclaration.livestatus.equals("1") | ClsDeclaration.livestatus.equals("2"))
			writeLiveStatus();
		findViewById(R.id.btnThanksHome).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Thanks.this, SplashNew.class));
				finish();
			}
		});
	}

	/**
	 * Joined: the finished interview's live-status fields (ClsDeclaration.livestatusarr, from its
	 * data row) as a new row of the live-status file, which SplashNew.uploadLiveStatus sends to the
	 * server through ClsLiveStatus.
	 */
	private void writeLiveStatus() {
		try {
			ClsFunction clsFn = new ClsFunction();
			String strPath = ClsDeclaration.projectDirectory + ClsDeclaration.projectName + "_LiveStatus.xml";
			clsFn.createLOIRecord(strPath);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(strPath));
			Element eleRow = doc.createElement(ClsDeclaration.projectName + "_LiveStatus");
			String[][] arrFields = new String[ClsDeclaration.livestatusarr.length][2];
			for (int i = 0; i < arrFields.length; i++) {
				arrFields[i][0] = ClsDeclaration.livestatusarr[i];
				NodeList nlField = ClsDeclaration.gdataRow.getElementsByTagName(arrFields[i][0]);
				arrFields[i][1] = nlField.getLength() > 0 ? nlField.item(0).getTextContent() : "";
			}
			clsFn.saveExistingData(arrFields, eleRow);
			doc.getDocumentElement().appendChild(eleRow);
			clsFn.writeDataToXML(doc, strPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
