package org.pridefen.mvudaan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Data synch, opened by the menu's Synch (SplashNew.onSynchClicked: straight away when SwUpdate
 * synchAll is "1", else by the popup's Data). The day data files of the centre
 * (projectDirectory/Data/centre) are listed through SyncDetailsAdapter, one SynchFileDetails each:
 * the name as ClsUploadRecords matches it (project_ and .xml cut off), size, respondent ids,
 * successful and unsuccessful record counts, and the status on the server, "Synched" when
 * <S>_SendRecordDetails holds the file at its present size (what ClsUploadRecords skips), with the
 * row's progress full. Files not synched start checked. Upload hands the checked files, in list
 * order, to ClsUploadRecords (paths in ClsDeclaration.arrsyncfiles), whose dialog shows each file's
 * progress; when it ends the list is read again, so each row shows its new status.
 */
public class SynchActivity extends Activity {

	ListView lstSynchFiles;
	Button btnSynchUpload;
	ArrayList<SynchFileDetails> arrSynchFiles;
	ClsSQLConnection clsSql = new ClsSQLConnection();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_synch);
		// SplashNew leaves its "Establishing connection" dialog showing when it opens this screen.
		if (ClsDeclaration.pgbDlg != null && ClsDeclaration.pgbDlg.isShowing()) {
			ClsDeclaration.pgbDlg.dismiss();
		}
		lstSynchFiles = (ListView) findViewById(R.id.lstSynchFiles);
		btnSynchUpload = (Button) findViewById(R.id.btnSynchUpload);
		fillFileList();

		btnSynchUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUploadClick();
			}
		});
	}

	/**
	 * Lists the centre's data files with their counts and server status.
	 */
	private void fillFileList() {
		arrSynchFiles = new ArrayList<SynchFileDetails>();
		File[] dataFiles = new File(ClsDeclaration.projectDirectory + "/Data/" + ClsDeclaration.gcentreName).listFiles();
		if (dataFiles != null) {
			Arrays.sort(dataFiles);
			// the folder ClsUploadRecords sends them to, as it keeps it in the Path column
			String remotePath = "MediaFiles" + File.separator + ClsDeclaration.projectName + File.separator + "SendDataFiles"
					+ File.separator + ClsDeclaration.gdeviceId + File.separator + ClsDeclaration.gcentreName + "/";
			Connection conn = clsSql.getConnObject(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname,
					ClsSQLConnection.Pwd);
			for (File dataFile : dataFiles) {
				String strName = dataFile.getName();
				if (!dataFile.isFile() || !strName.endsWith(".xml")) {
					continue;
				}
				// the size text ClsUploadRecords stores: KB rounded to two decimals
				String strSize = (double) Math.round(dataFile.length() / 1024.0 * 100) / 100 + " KB";
				boolean isSynched = false;
				try {
					PreparedStatement ps = conn.prepareStatement("select Filesize from " + ClsDeclaration.SynchSQLTableName
							+ "_SendRecordDetails where Path = ? and FileName = ?");
					ps.setString(1, remotePath);
					ps.setString(2, strName);
					ResultSet rs = ps.executeQuery();
					isSynched = rs.next() && strSize.equals(rs.getString("Filesize"));
					ps.close();
				} catch (Exception e) {
					// no connection, or no file sent yet (no table): not synched
					e.printStackTrace();
				}
				SynchFileDetails fileDetails = new SynchFileDetails(
						strName.substring(ClsDeclaration.projectName.length() + 1, strName.length() - 4), dataFile.getAbsolutePath(),
						dataFile.length() / 1024, getString(isSynched ? R.string.lblSynchStatusDone : R.string.lblSynchStatusPending),
						!isSynched);
				fileDetails.setMaxProgress(100);
				fileDetails.setProgress(isSynched ? 100 : 0);
				readRecordCounts(dataFile, fileDetails);
				arrSynchFiles.add(fileDetails);
			}
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		lstSynchFiles.setAdapter(new SyncDetailsAdapter(arrSynchFiles, this));
	}

	/**
	 * Respondent ids and successful / unsuccessful counts of a data file
	 * (NewDataSet/project[@id]/Respondent_Id, Successful "1").
	 */
	private void readRecordCounts(File dataFile, SynchFileDetails fileDetails) {
		int iSuccess = 0, iUnsuccess = 0;
		String strRespIds = "";
		try {
			NodeList records = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile).getDocumentElement()
					.getChildNodes();
			for (int i = 0; i < records.getLength(); i++) {
				if (records.item(i).getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element record = (Element) records.item(i);
				NodeList nlRespId = record.getElementsByTagName(ClsDeclaration.fieldRespid);
				if (nlRespId.getLength() > 0) {
					strRespIds = strRespIds + (strRespIds.equals("") ? "" : ", ") + nlRespId.item(0).getTextContent();
				}
				NodeList nlSuccess = record.getElementsByTagName(ClsDeclaration.fieldSuccess);
				if (nlSuccess.getLength() > 0 && nlSuccess.item(0).getTextContent().equals("1")) {
					iSuccess++;
				} else {
					iUnsuccess++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		fileDetails.setsRespID(strRespIds);
		fileDetails.setsSuccessCount(iSuccess);
		fileDetails.setsUnsuccessCount(iUnsuccess);
	}

	/**
	 * Sends the checked files with ClsUploadRecords; its end reads the list again.
	 */
	private void onUploadClick() {
		ArrayList<SynchFileDetails> arrSelected = new ArrayList<SynchFileDetails>();
		ClsDeclaration.arrsyncfiles = new ArrayList<String>();
		for (SynchFileDetails fileDetails : arrSynchFiles) {
			if (fileDetails.getIsFileSelected()) {
				arrSelected.add(fileDetails);
				ClsDeclaration.arrsyncfiles.add(fileDetails.getsFilePath());
			}
		}
		if (arrSelected.isEmpty()) {
			Toast.makeText(this, R.string.msgSynchSelectFiles, Toast.LENGTH_LONG).show();
			return;
		}
		new ClsUploadRecords(this, arrSelected) {
			@Override
			protected void onPostExecute(Boolean msgResult) {
				super.onPostExecute(msgResult);
				fillFileList();
			}
		};
	}
}
