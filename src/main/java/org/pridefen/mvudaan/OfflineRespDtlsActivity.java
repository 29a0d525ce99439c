/*
 * Shows, for one data centre and optionally one week, how many interview records stored as XML
 * files on the device have reached the server database, and lists those records with their
 * recording upload state. The centre and week spinners choose a folder under the project's Data
 * directory. The summary button runs getCounts over that folder to fill four success/sync
 * counters. The view-data button runs readRespondantDetailsFiles, which builds semicolon-joined
 * rows in getRespondentData, sorts them and draws them with displayData, which also writes the
 * same table as HTML into mHtmlTbl. Both paths share the field yearMonth, which names the server
 * table and must be set from the calendar map before each folder is queried; MailUploadStatus then
 * mails the last counters together with mHtmlTbl.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screen state lives in fields shared by the click handlers and helpers, so the counters and HTML
 * strings hold whatever the most recent button press left there.
 */
public class OfflineRespDtlsActivity extends Activity {
	
	ClsDeclaration clsDec;
	ClsFunction clsFn;
	final Context context = this;

	LinearLayout linlayout, cntLay ;
	RelativeLayout relOffline;
	HorizontalScrollView hsIndicate,filterScroll ;
	Button btnView,btnViewData, btnMail, btnUploadData;
	Spinner spnCenter, spnWeek, spnfilter, spnSort;
	TextView txtCenter, txtWeek,  txtViewDateTime;
	/**
	 * Summary grid cells: the four success-by-sync buckets, plus their row and column totals.
	 */
	TextView succSyncCnt, succNotSyncCnt, unSuccSyncCnt, unSuccNotSyncCnt, succTotal, unSuccTotal, syncTotal, notSyncToatal;
	ProgressDialog prodia;
	ClsSQLConnection clssql;
	TextView txtNoRec;
	/**
	 * Bucket counters filled by getCounts, and the totals derived from them; they also feed the
	 * mailed summary table, so they stay at their default of 0 until the summary button has run.
	 */
	int succSync, UnsuccSync, succNotSync, UnsuccNotSync, succsTotal, unSuccsTotal, synctotal, notsyncTotal;
	/**
	 * Per-table counts of successful and unsuccessful rows, reset and filled in displayData for
	 * the status title.
	 */
	int successCnt, unsuccCnt;
	String[] arrCalendar, arrWEEK;
	/**
	 * Set by readRecordingStatus when a respondent's recording folder is missing;
	 * getRespondentData reads it straight after that call to choose "No Recording" over "Not
	 * Uploaded".
	 */
	boolean bFileNtFound;
	
	/**
	 * One-line, comma-separated list of remembered recipients, read by readEmailContact and
	 * rewritten by writeEmailcontact.
	 */
	String mailBook = ClsDeclaration.projectDirectory + "/MailBook.txt";
	/**
	 * Sender credentials handed to SendMailTask with every report.
	 */
	String mFromId = "reports@mailer.example", mEmailPwd = "EMAIL_PASSWORD";
	/**
	 * HTML colour values that include their own double quotes, so they can be concatenated
	 * straight into bgcolor and font attributes.
	 */
	String strWhite = "\"ffffff\"",strGrey = "\"cacbcd\"",tblColor = "\"389bb5\"",
			StatuslblColor = "\"008aff\"", sucButnotsync="\"3f8353\"";
	/**
	 * htmlBody is the whole mail, mHtmlTbl gathers the table HTML from every displayData call,
	 * mWKHtml holds the header and rows of the table being drawn, and mReportTime is the timestamp
	 * line used as the mail heading.
	 */
	String htmlBody = "", mHtmlTbl="", mWKHtml ="", mReportTime="";
	/**
	 * The first four entries are XML tag names read into the first four row columns; the last two
	 * name the recording and sync columns, which are computed rather than read, and displayData
	 * matches them only to pick cell widths.
	 */
	String[] OfflineVariables = {"Respondent_Id", "Respondent_name", "Start_Time", "Successful_Text",
			"Recording Uploaded", "Uploaded"};
	/**
	 * Column labels for the header and the sort spinner; a label's index equals its column index
	 * in a row, so the sort spinner's position can be used directly as the column to sort on.
	 */
	String[] OfflineVariablesDesc = {"Respondent Id", "Respondent Name", "Interview Date", "Interview Status",
			"Recording Uploaded On", "Interview Synchronized On"};
	/**
	 * Tag prefixes checked by getLastVisitedSection in interview order; it scans them from the end
	 * so the latest section with a start time wins.
	 */
	String[] SectionVar = {"sec1", "sec2", "Occassion1", "Occassion2", "secDemo", "secB", "secThank"};
	String[] SectionDescVar = {"sec1", "sec2", "Occassion1", "Occassion2", "secDemo", "secB", "secThank"};
	/**
	 * Cell sizes in pixels: name cells are 300 wide, the sync column is 220 in the header and 218
	 * in data rows, other columns are 170, every cell is 70 high, and varstatDet is the width of
	 * the status title.
	 */
	int varWidth = 170, varRespNameWd=300, varHeight=70, varIntStatus=220, varstatDet=1200;
	boolean blnDataPresent = false;
	/**
	 * Number of lines read from the calendar asset, and the length of the calendar and week
	 * arrays.
	 */
	int NoLineInCal=23;
	/**
	 * Server table suffix for the chosen week, taken from the calendar map; the queries use it to
	 * name both the week's record table and its _master table, and it is null for a week missing
	 * from the map.
	 */
	String yearMonth = "";
	/**
	 * This is column number indicate the position of 
	 * success or unsuccess in OfflineVariables string array.
	 */
	int succndex = 3;
	
	/**
	 * This is column number indicate the position of 
	 * Upload Date Time in OfflineVariables string array.
	 */
	int uplIndex = 5;
	/**
	 * This is column number indicate the position of 
	 * Upload Date Time of Recording in OfflineVariables string array.
	 */
	int uplRecIndex = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_resp_dtls);
		
		relOffline = (RelativeLayout) findViewById(R.id.OfflineParent);
		this.setTitle("Upload Status Details of Device id " + ClsDeclaration.gdeviceId);
		
		cntLay = (LinearLayout)findViewById(R.id.cntLay);
		
		spnCenter = (Spinner) findViewById(R.id.spiCenter);
		spnWeek = (Spinner) findViewById(R.id.spiWeek);
		txtCenter = (TextView) findViewById(R.id.txtCenter);
		txtWeek = (TextView) findViewById(R.id.txtWeek);
		txtViewDateTime = (TextView) findViewById(R.id.txtDateTime);
		btnView = (Button) findViewById(R.id.view);
		linlayout = (LinearLayout)findViewById(R.id.linearLay);
		hsIndicate  = (HorizontalScrollView)findViewById(R.id.hsIndication);
		succSyncCnt = (TextView)findViewById(R.id.SuccSync);
		succNotSyncCnt = (TextView)findViewById(R.id.SucNotSync);
		unSuccSyncCnt = (TextView)findViewById(R.id.UnSuccSync);
		unSuccNotSyncCnt = (TextView)findViewById(R.id.UnSucNotSync);
		succTotal = (TextView)findViewById(R.id.Succtotal);
		unSuccTotal = (TextView)findViewById(R.id.UnSucctotal);
		syncTotal = (TextView) findViewById(R.id.Synctotal);
		notSyncToatal = (TextView)findViewById(R.id.NotSynctotal);
		
		filterScroll = (HorizontalScrollView)findViewById(R.id.filterScroll);
		spnfilter = (Spinner)findViewById(R.id.spnfilter);
		spnSort = (Spinner)findViewById(R.id.spnSort);
		 

		/**User add mail id*/
		btnMail = (Button)findViewById(R.id.btnMail);
		btnMail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh ClsFunction is made before each mail; MailUploadStatus then builds the
				// message from the counters and table left by the last summary and data views.
				clsFn = new ClsFunction();
				MailUploadStatus();
			}
		});
		
		prodia = new ProgressDialog(this);
		clssql = new ClsSQLConnection();
		clsDec = new ClsDeclaration();
		clsFn = new ClsFunction();
		
		txtNoRec = (TextView) findViewById(R.id.textviewnorec);

		// the weeks and their month tables, read before the centre
		// list, whose selection fills the week list from them
		readCalendar();
		fillSpinner();
		fillFilterSpin();
		new FormActivity().sendCaptureScreenshot(context, "OfflineRespDtlsActivity", false, false);
		
		// Summary button: validates the spinner choices, then counts records into the four buckets
		// and fills the grid.
		btnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					//refresh created strings 
					mHtmlTbl = "";
					/*
					 * initialize counters
					 */
					successCnt = 0;
					unsuccCnt = 0;

					if (spnCenter.getSelectedItem().equals("Select center")) {
						createAlertDialog("View Status",
								"Please Select Proper Center.");
					} else {
						// The week prompt only blocks when the week spinner is shown; a centre
						// without week folders keeps it hidden and is counted as a whole.
						boolean WeekSelected = ((spnWeek.getVisibility() == View.VISIBLE ? true
								: false) & spnWeek.getSelectedItem().equals(
								"Select Week"));
						if (WeekSelected) {
							createAlertDialog("View Status",
									"Please Select Proper Week No.");
						} else {
							// The Runnable runs on this thread's looper after one second, so the
							// dialog shown here can be drawn before counting starts; the counting
							// itself, file parsing and queries included, then runs on the UI
							// thread.
							prodia.show();
							prodia.setMessage("Loading... Please wait");
							prodia.setContentView(R.layout.progress_dialog_view);
							// Zeroed on every press because getCounts only ever adds to them.
							succSync = 0;
							UnsuccSync = 0;
							succNotSync = 0;
							UnsuccNotSync = 0;
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (spnWeek.getVisibility() == View.VISIBLE) {
										
										if (spnWeek.getSelectedItem().equals("All")) {
											String FolderPath = ClsDeclaration.projectDirectory
													+ "/Data/"
													+ spnCenter.getSelectedItem();

											File folder = new File(FolderPath);
											if (folder.exists()) {
												File[] listOfFiles = folder.listFiles();
												for (int i = 0; i < listOfFiles.length; i++) {
													// For All, every folder whose name, after its first
													// four characters (the WEEK prefix used when paths
													// are built), is a calendar week is counted, and
													// yearMonth is switched to that week's table before
													// its folder is read.
													String strWeek = listOfFiles[i].getName().substring(4);
													yearMonth = ClsDeclaration.hpCalendarValue.get(strWeek);
													if(Arrays.asList(ClsDeclaration.arrWEEK).indexOf(strWeek)>-1){
														getCounts(listOfFiles[i], strWeek);
													} 
												}
											}
											
										} else if (spnWeek.getSelectedItemPosition() > 1) {
											// Positions 0 and 1 are the prompt and All, so a
											// position above 1 is a single week; its yearMonth was
											// already set by the week spinner's listener.
											String FolderPath = ClsDeclaration.projectDirectory
													+ "/Data/"
													+ spnCenter.getSelectedItem()
													+ "/WEEK"
													+ spnWeek.getSelectedItem();
											File folder = new File(FolderPath);
											String strWeek = spnWeek.getSelectedItem().toString();
											getCounts(folder, strWeek);
										}

									} else {
										// With no week list the whole centre folder is counted
										// under week "0", which makes getCounts query the TBL4
										// table instead of a per-week table.
										ClsUdaan.uploadStatusDataPath = ClsDeclaration.projectDirectory
												+ "/Data/"
												+ spnCenter.getSelectedItem();
										File folder = new File(ClsUdaan.uploadStatusDataPath);
										getCounts(folder, "0");
									}

									succSyncCnt.setText(succSync + "");
									unSuccSyncCnt.setText(UnsuccSync + "");
									succNotSyncCnt.setText(succNotSync + "");
									unSuccNotSyncCnt.setText(UnsuccNotSync + "");
									// For example, 5 synced and 2 unsynced successes with 1 synced
									// and 3 unsynced failures give totals of 7 successful, 4
									// unsuccessful, 6 synced and 5 not synced.
									succsTotal = succSync + succNotSync;
									succTotal.setText(succsTotal + "");
									unSuccsTotal = UnsuccSync + UnsuccNotSync;
									unSuccTotal.setText(unSuccsTotal + "");
									synctotal = succSync + UnsuccSync;
									syncTotal.setText(synctotal + "");
									notsyncTotal = succNotSync + UnsuccNotSync;
									notSyncToatal.setText(notsyncTotal + "");

									filterScroll.setVisibility(View.VISIBLE);
									cntLay.setVisibility(View.VISIBLE);
									prodia.dismiss();
								}
							}, 1000);
						}
					}
				
			}
		});
		
		btnViewData = (Button) findViewById(R.id.btnViewData);
		// View-data button: clears the previous table and its HTML, validates the spinners the
		// same way as the summary button, then lists the records.
		btnViewData.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View view) {
				// refresh created strings 
				mHtmlTbl = "";
				hsIndicate.setVisibility(View.GONE);
				txtViewDateTime.setVisibility(View.GONE);
				btnUploadData.setVisibility(View.GONE);
				// The old views are removed because displayData numbers its new views from id 1
				// again, and duplicate ids would confuse the relative layout rules.
				relOffline.removeAllViews();
				
				/*
				 * initialize counters
				 */
				successCnt = 0;
				unsuccCnt = 0;

				// The selected item is null when the centre spinner never got an adapter, which
				// happens when the Data folder is missing.
				if (spnCenter.getSelectedItem() == null || spnCenter.getSelectedItem().equals("Select center")) {
					createAlertDialog("View Status","Please Select Proper Center.");
				} else {
					boolean WeekSelected = ((spnWeek.getVisibility() == View.VISIBLE ? true: false) & spnWeek.getSelectedItem().equals("Select Week"));
					if (WeekSelected) {
						createAlertDialog("View Status","Please Select Proper Week No.");
					} else {
						prodia.show();
						prodia.setMessage("Loading... Please wait");
						prodia.setContentView(R.layout.progress_dialog_view);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								hsIndicate.setVisibility(View.VISIBLE);
								txtViewDateTime.setVisibility(View.VISIBLE);
								txtViewDateTime.setText("");
								// The same timestamp is shown on screen and kept in mReportTime as
								// the mail heading.
								String reportTime = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a").format(new Date());
								txtViewDateTime.setText("Upload Status As On " + reportTime);
								mReportTime = "Upload Status As On " + reportTime;
								readRespondantDetailsFiles();
								prodia.dismiss();
								// Shown once a table and its HTML exist for the mail body.
								btnMail.setVisibility(View.VISIBLE);
							}
						}, 1000);
					}
				}
			}
		});
		//btnUploadData
		btnUploadData = (Button)findViewById(R.id.btnDataUpl);
		
		spnCenter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The week spinner is reset to only the prompt first, so a centre with no week
				// folders keeps no weeks from the previously chosen centre.
				ArrayList<String> arrWeeks = new ArrayList<String>();
				arrWeeks.add(0,"Select Week");

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						OfflineRespDtlsActivity.this,
						android.R.layout.simple_dropdown_item_1line, arrWeeks);
				spnWeek.setAdapter(adapter);
				// the centre's week folders, if it has any
				fillWeekSpinner();
				
				btnView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		spnWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Cleared first so that the prompt or All never keeps an earlier week's table; for
				// All, yearMonth is set per folder while reading.
				yearMonth = "";
				if (spnWeek.getSelectedItemPosition() > 1) {
					readCalendarFile();
				} 
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Fills week spinner with the week folders of the selected center.
	 */
	private void fillWeekSpinner() {

		// With a real centre chosen, the week list is rebuilt from its folders; with the prompt
		// chosen, the else branch hides the week controls, the view button and the drawn table.
		if (!spnCenter.getSelectedItem().equals("Select center")) {
			/*
			 * Set selected center path to get week folders.
			 */
			String pathCenterwiseResp = ClsDeclaration.projectDirectory + "/Data/"
					+ spnCenter.getSelectedItem();

			/*
			 * get list of weeks folders
			 */
			File[] listOfWeeks = new File(pathCenterwiseResp).listFiles();
			// hidden unless this centre holds week folders
			txtWeek.setVisibility(View.GONE);
			spnWeek.setVisibility(View.GONE);
			// Any entry counts here, but only names whose text after the first four characters is
			// a calendar week are listed; for example, a folder WEEK12 is offered as 12 only if
			// the calendar holds week 12.
			if (listOfWeeks.length > 0) {
				/*
				 * Arraylist variable will used to add week numbers.
				 */
				ArrayList<String> arrWeeks = new ArrayList<String>();
				/*
				 * index value of array list
				 */
				int idxArr = 2;
				arrWeeks.add(0,"Select Week");
				arrWeeks.add(1,"All");
				for (int i = 0; i < listOfWeeks.length; i++) {
					String strWeek = listOfWeeks[i].getName().substring(4);
					if(Arrays.asList(ClsDeclaration.arrWEEK).indexOf(strWeek)>-1){
						arrWeeks.add(idxArr, strWeek);
						idxArr++;
					} 
				}

				// the week list only where the centre holds WEEK folders
				if (idxArr > 2) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line, arrWeeks);
				txtWeek.setVisibility(View.VISIBLE);
				spnWeek.setVisibility(View.VISIBLE);
				btnView.setVisibility(View.VISIBLE);

				spnWeek.setAdapter(adapter);
				}
			}
		} else {
			txtWeek.setVisibility(View.GONE);
			spnWeek.setVisibility(View.GONE);
			btnView.setVisibility(View.GONE);
			hsIndicate.setVisibility(View.GONE);
			txtViewDateTime.setVisibility(View.GONE);
			relOffline.removeAllViews();
		}
	}
	
	
	/**
	 * This method is used to fill spinner by listing the all directories under Data.
	 * if only one directory is present, it will fill spinner by it's name.
	 * Fill the spinner by name: Select center as if more than one directories are present.
	 */
	private void fillSpinner() {

		/*
		 * Point path for Data directory.
		 */
		String path = ClsDeclaration.projectDirectory + "/Data/";
		File file = new File(path);

		/*
		 * Check for data directory is present or not.
		 */
		if (file.exists()) {
			/*
			 * Check for any directory is present under Data file. 
			 * If present, show center and view button for showing response status.
			 */
			
			/*
			 * Set text view no record found not visible
			 */
			txtNoRec.setVisibility(View.GONE);
			
			// Every entry under Data, file or folder, is taken as a centre name.
			File[] listOfFiles = file.listFiles();
			/*
			 * Check for only one directory present under Data.
			 */
			if (listOfFiles.length == 1) {
				// A single centre is listed without the prompt, so it is selected at once and its
				// week list is filled when the spinner reports the selection.
				ArrayList<String> idArr = new ArrayList<String>();
				idArr.add(0, listOfFiles[0].getName());

				/*
				 * Show center view 
				 */
				txtCenter.setVisibility(View.VISIBLE);
				spnCenter.setVisibility(View.VISIBLE);

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line, idArr);
				spnCenter.setAdapter(adapter);
				/*
				 * Set view button visible
				 */
				btnView.setVisibility(View.VISIBLE);
			} else if (listOfFiles.length > 1) {

				/*
				 * If more than one directory is present under Data then fill
				 * spinner by Select center
				 */
				ArrayList<String> idArr = new ArrayList<String>();
				// The prompt comes first, so centres sit at positions 1 and up; the click handlers
				// compare the selected item against this exact text.
				idArr.add(0, "Select center");
				for (int i = 0; i < listOfFiles.length; i++) {
					idArr.add(i + 1, listOfFiles[i].getName());
				}
				/*
				 * Show center view 
				 */
				txtCenter.setVisibility(View.VISIBLE);
				spnCenter.setVisibility(View.VISIBLE);

				/*
				 * Set view button visible
				 */
				btnView.setVisibility(View.VISIBLE);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line, idArr);
				spnCenter.setAdapter(adapter);
			}else if (listOfFiles.length == 0) {
				/*
				 * Create Alert dialog for No Record Found.
				 */
				createAlertDialog("View Status","No Record Found");
			}
		} else {
			/*
			 * Set view visible for No record found.
			 */
			txtNoRec.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Collects the display rows for the chosen centre and week, splits each semicolon-joined row
	 * into one cell per column label, sorts the rows by the sort spinner, and draws them from view
	 * id 1 upward; the rows arrive already filtered by getRespondentData.
	 */
	private void readRespondantDetailsFiles() {
		ArrayList<String> resp_data ;
		if (spnWeek.getVisibility() == View.VISIBLE) {
			if (spnWeek.getSelectedItem().equals("All")) {
				
				String FolderPath = ClsDeclaration.projectDirectory+ "/Data/"+ spnCenter.getSelectedItem();
				File folder = new File(FolderPath);
				if (folder.exists()) {
					File[] listOfFiles = folder.listFiles();
					resp_data = new ArrayList<String>();
					for (int i = 0; i < listOfFiles.length; i++) {
						String strWeek = listOfFiles[i].getName().substring(4);
						// yearMonth must be set before getRespondentData reads the folder, because
						// its queries take the table name from it.
						yearMonth = ClsDeclaration.hpCalendarValue.get(strWeek);
						
						if(Arrays.asList(ClsDeclaration.arrWEEK).indexOf(strWeek)>-1){
							resp_data.addAll(getRespondentData(listOfFiles[i], strWeek));
						} 
					}
				}else{
					resp_data = new ArrayList<String>();
				}
				
			} else if (spnWeek.getSelectedItemPosition() > 0) {
				// Reading response files from week folder - if week selected
				String weekFolderPath = ClsDeclaration.projectDirectory + "/Data/" + spnCenter.getSelectedItem() + "/WEEK" + spnWeek.getSelectedItem();
				resp_data = getRespondentData(new File(weekFolderPath), spnWeek.getSelectedItem().toString());
			}else{
				resp_data = new ArrayList<String>();
			}
		} else {
			// Reading response files from center folder - if no week selected
			String centerFolderPath = ClsDeclaration.projectDirectory + "/Data/" + spnCenter.getSelectedItem();
			resp_data = getRespondentData(new File(centerFolderPath), "0");
		}
		// Each row string has one field per column label, each followed by a ';', as written by
		// getRespondentData.
		String[][] arrShowdata = new String[resp_data.size()][OfflineVariablesDesc.length];
		for (int i = 0; i < resp_data.size(); i++) {
			String arrData[] = resp_data.get(i).split(";");
			for (int j = 0; j < arrData.length; j++) {
				arrShowdata[i][j] = arrData[j];
			}
		}
		// The sort spinner lists the column labels, so its position is the column index, and its
		// text picks the kind of comparison.
		arrShowdata = sorting2DArray(arrShowdata , spnSort.getSelectedItemPosition(), spnSort.getSelectedItem().toString());
		displayData(0, arrShowdata);
		btnUploadData.setVisibility(View.INVISIBLE);
	}
	/**
	 * This method is used to create header.
	 * @return search Id of header, used for further searching.
	 */
	private int createHeader(int searchId) {
		/*  view for header */
		RelativeLayout.LayoutParams reLayParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The first header cell sits at the left edge, below the view with id searchId; the loop
		// replaces these params for later cells so each one sits to the right of the previous
		// cell.
		reLayParam.addRule(RelativeLayout.BELOW, searchId);
		reLayParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		reLayParam.setMargins(2, 10, 0, 0);
		mWKHtml = mWKHtml+"<tr bgcolor=\"#c4edf4\">";
		int lastId = searchId;
		// Five labels come from OfflineVariablesDesc here; the sixth header cell is built after
		// the loop with the wider sync-column width.
		for (int i = 0; i < OfflineVariablesDesc.length - 1; i++) {
			TextView txtView = new TextView(this);
			txtView.setText(OfflineVariablesDesc[i]);
			txtView.setBackgroundColor(getResources().getColor(
					R.color.QuotaAlt2Color));
			
			if(OfflineVariables[i].equals("Respondent_name")){
				txtView.setWidth(varRespNameWd);
			}else{
				txtView.setWidth(varWidth);
			}
			
			txtView.setHeight(varHeight);
			txtView.setTextSize(19);
			txtView.setGravity(Gravity.CENTER);
			if (i > 0) {
				reLayParam = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				reLayParam.addRule(RelativeLayout.RIGHT_OF, lastId);
				reLayParam.addRule(RelativeLayout.BELOW, searchId);
				reLayParam.setMargins(2, 10, 0, 0);
			}
			txtView.setLayoutParams(reLayParam);
			// Ids continue from searchId: with searchId 1 the six header cells get ids 2 to 7, and
			// 7 is returned as the id the first data row is placed below.
			lastId++;
			txtView.setId(lastId);
			relOffline.addView(txtView);
			
			// The same labels go into the HTML header row in mWKHtml, which displayData has just
			// emptied.
			mWKHtml = mWKHtml + "<th>" + txtView.getText().toString() + "</th>";
		}
		TextView txtView = new TextView(this);
		txtView.setBackgroundColor(getResources().getColor(
				R.color.QuotaAlt2Color));
		txtView.setWidth(varIntStatus);
		txtView.setHeight(varHeight);
		txtView.setText("Interview Synchronized On");
		txtView.setGravity(Gravity.CENTER);
		txtView.setTextSize(20);
		mWKHtml = mWKHtml +"<th>" + txtView.getText().toString() + "</th></tr>";

		reLayParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reLayParam.addRule(RelativeLayout.RIGHT_OF, lastId);
		reLayParam.addRule(RelativeLayout.BELOW, searchId);
		reLayParam.setMargins(2, 10, 2, 2);
		txtView.setLayoutParams(reLayParam);
		lastId++;
		txtView.setId(lastId);
		relOffline.addView(txtView);
		
		mWKHtml = mWKHtml + "</tr>" ;

		return lastId;
	}

	/**
	 * Doubles single quotes so that a value can be placed inside a SQL string literal.
	 */
	private static String escapeSql(String strValue) {
		// For example, it's becomes it''s; every value placed inside a quoted literal in the
		// queries below goes through this.
		return strValue == null ? null : strValue.replace("'", "''");
	}

	/**
	 * Returns true only when the respondent's recording folder exists, holds at least one file
	 * other than .txt files, and every such file has a row for this respondent in the
	 * recordingDetails table. An empty folder returns false with bFileNtFound false, a missing
	 * folder returns false with it true, and a null result set ends the check as not uploaded.
	 */
	private boolean readRecordingStatus(String respId, String stringPathRecord) {

		File fileRecord = new File(stringPathRecord);
		boolean bUploaded = false;
		// Reset on every call because the field carries the answer for the latest respondent only.
		bFileNtFound=false;
		ResultSet recDet;
		if (fileRecord.exists()) {

			File[] listofFiles = fileRecord.listFiles();
			for (int j = 0; j < listofFiles.length; j++) {
				String strfileName = listofFiles[j].getName();
				// the respondent's .txt is never uploaded
				if (strfileName.contains(".txt")) {
					continue;
				}
				
				recDet = clssql.executeQuery("select * from "
						+ ClsDeclaration.projectName
						+ "_recordingDetails where RespId = '"
						+ escapeSql(respId)
						+ "' and "
						+ "fileName = '" + escapeSql(strfileName) + "'");
				if (recDet == null) {
					return false;
				}
				try {
					// every recording file must be present in the uploaded list
					if (!recDet.next()) {
						return false;
					}
					bUploaded = true;
				} catch (SQLException e) {
					// A failing next() is printed and the loop moves on without marking this file
					// as uploaded.
					e.printStackTrace();
				}
			}
		}else{
			bFileNtFound = true;
		}
		return bUploaded;
	}
	
	/**
	 * Shows a one-button message dialog whose button only dismisses it.
	 */
	private void createAlertDialog(String strTitle, String strMessage){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(OfflineRespDtlsActivity.this);
		alertDialog.setTitle(strTitle);
		alertDialog.setMessage(strMessage);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
		
	}
	/**
	 * This method is use to fill to addresses for mail as per the use.
	 * This is reachable on the click event of button btnMail 
	 */
	private void MailUploadStatus() {

		// The summary table uses the counters from the last summary run, and mHtmlTbl holds the
		// tables drawn by the last data view, so the mail combines the latest result of each
		// button.
		htmlBody = "<body> <h1 style =color:pink > "+ mReportTime +" </h1><br>"
				+ "<table border=1 cellspacing=0 bordercolor=black cellpadding=6>"
				+ "<tr><th style=color:white;background-color:#3f8353></th><th style=color:white;background-color:#3f8353>Synchronize</th><th style=color:white;background-color:#3f8353>Not Synchronize</th> <th style=color:white;background-color:#3f8353>Total  </th></tr>"
				+ "<tr><th style=color:white;background-color:#3f8353>Successful</th><td style=background-color:#f8f9cc>"+succSync+"</td><td style=background-color:#f8f9cc>"+succNotSync+"</td><td style=background-color:#f8f9cc>"+succsTotal+"</td></tr>"
				+ "<tr><th style=color:white;background-color:#3f8353>UnSuccessful</th><td style=background-color:#f8f9cc>"+UnsuccSync+"</td><td style=background-color:#f8f9cc>"+UnsuccNotSync+"</td><td style=background-color:#f8f9cc>"+unSuccsTotal+"</td></tr>"
				+ "<tr><th style=color:white;background-color:#3f8353>Total</th><td style=background-color:#f8f9cc>"+synctotal+"</td><td style=background-color:#f8f9cc>"+notsyncTotal+"</td> <td style=background-color:#f8f9cc></td></tr></table>"
				+ "<br>";
				
		
		// All collected status and data rows are wrapped in one outer table.
		htmlBody = htmlBody + "<table border = 1 bgcolor="+tblColor+">";
		htmlBody = htmlBody + mHtmlTbl;
		htmlBody = htmlBody + "</table><br>" + " THANKS <br> Example Team"+""+ "</body>";

		final Dialog mailDialog = new Dialog(OfflineRespDtlsActivity.this);
		mailDialog.setContentView(R.layout.uploadstatyslayout);

		final MultiAutoCompleteTextView editToId = (MultiAutoCompleteTextView) mailDialog.findViewById(R.id.editToId);
		/*
		 *   Use to fill Autocompletetextview with previously given email address 
		 * the form of arrary adapter.
		 */
		editToId.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		// A threshold of 1 offers remembered addresses from the first typed character; the comma
		// tokenizer lets each entry after a comma be completed on its own.
		editToId.setThreshold(1);
		
		// Null when no mail book exists yet, in which case no suggestions are offered.
		String[] email_Book = readEmailContact();
		if(email_Book != null){
			ArrayAdapter<String> entryList = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, email_Book);
			
			editToId.setAdapter(entryList);
		}
		
		final EditText editSubject = (EditText) mailDialog.findViewById(R.id.editSubject);

		Button btnMailSend = (Button) mailDialog.findViewById(R.id.btnUploadMailSend);
		btnMailSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/*
				 *Checking the fields are filled or not if not show toast accordingly. 
				 */
				if(editToId.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Please enter To ID",Toast.LENGTH_LONG).show();
				}else if(editSubject.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Please enter Subject",Toast.LENGTH_LONG).show();
				}else{
					// A fixed team address always comes first; after trimming, a trailing comma
					// left by the tokenizer is removed, so text ending in ", " loses both the
					// space and the comma.
					String mailto = ("team@company.example,"+ editToId.getText().toString()).trim();
					
					if (mailto.endsWith(",")){ 
						mailto = mailto.substring(0, mailto.length() - 1);
					}
					String mailSubject = editSubject.getText().toString();
					
					String mailBody = htmlBody;
					// The typed recipients are saved before the send task starts, whatever the
					// send's outcome.
					writeEmailcontact(editToId.getText().toString());
					
					SendMailTask sendMailTask = new SendMailTask(
							OfflineRespDtlsActivity.this);
					// Argument order: sender, password, recipients, subject, HTML body.
					sendMailTask.execute(mFromId, mEmailPwd, mailto,
							mailSubject, mailBody);
					
					mailDialog.dismiss();
				}

			}
		});

		mailDialog.show();

	}
	
	/**
	 * Merges the typed, comma-separated recipients into the mail book: existing entries keep their
	 * order, each trimmed new entry not already present exactly is appended, and the file is
	 * rewritten as one comma-separated line. For a book holding a,b and the input "b, c", the file
	 * becomes a,b,c.
	 */
	private void writeEmailcontact(String strMailphone) {
		
		String[] mailFrmFile = readEmailContact();
		String strFileEmail = "";
		if(mailFrmFile != null){
			for(int i = 0; i < mailFrmFile.length; i++){
				strFileEmail = strFileEmail + "," + mailFrmFile[i];
			}
		}
		String[] arrMail =  strMailphone.split(",");
		for(int j = 0; j < arrMail.length;j++){
			arrMail[j] = arrMail[j].trim();
			boolean bVal = false;
			
			if(mailFrmFile != null){
				// Only the saved book is checked, so an address typed twice in one message is
				// stored twice.
				int iVal = Arrays.asList(mailFrmFile).indexOf(arrMail[j]);
				if(iVal < 0){
					bVal = false;
				}else{
					bVal = true;
				}
			}
			
			if(!bVal){
				strFileEmail = strFileEmail + "," + arrMail[j];
			}
		}
		
		// Every entry was added with a leading comma, so the first character is dropped.
		if(strFileEmail.substring(0,1).equals(",")){
			strFileEmail = strFileEmail.substring(1, strFileEmail.length());
		}
		
			String stringData = strFileEmail;
			try {
				File file = new File(mailBook);
				if(file.exists()){
					// The old file is deleted and recreated so that the new line replaces it
					// rather than being appended.
					file.delete();
				}
				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file);
				OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

				myOutWriter.write(stringData);

				myOutWriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	/**
	 * Returns the first line of the mail book split on commas, or null when the file is missing,
	 * unreadable or empty.
	 */
	private String[] readEmailContact() {
		String[] arrString = null;
		try {
			FileInputStream fIn = new FileInputStream(new File(mailBook));
			BufferedReader myReader = new BufferedReader(
					new InputStreamReader(fIn));
			String aDataRow = "";
			if ((aDataRow = myReader.readLine()) != null) {
				arrString = aDataRow.split(",");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrString;
	}

	/**
	 * Builds the status text for an unsuccessful record from the latest section reached. Scanning
	 * sections from last to first, the first whose _Start or _ModifiedStart tag has text gives
	 * "Unsuccessful" and that section's label; if none has text, the result is "Unsuccessful" and
	 * "Login". If a section's tags are absent, the exception is swallowed and an empty string is
	 * returned.
	 */
	private String getLastVisitedSection(Element ele) {

		String strSuccesfullString = "";
		String strCurrSection = "";
		try {
			for (int j = SectionVar.length - 1; j >= 0; j--) {
				NodeList nLstStart = ele.getElementsByTagName(SectionVar[j]
						+ "_Start");
				strCurrSection = nLstStart.item(0).getTextContent();
				if (strCurrSection == null) {
					strCurrSection = "";
				}

				NodeList nLstModStart = ele.getElementsByTagName(SectionVar[j]
						+ "_ModifiedStart");
				String strModCurrSection = nLstModStart.item(0)
						.getTextContent();
				if (strModCurrSection == null) {
					strModCurrSection = "";
				}

				boolean blnSec = false;

				blnSec = !strCurrSection.equals("");

				if (!strModCurrSection.equals("") | blnSec) {
					strSuccesfullString = "Unsuccessful \nSECTION " +
							SectionDescVar[j];
					break;
				} else {
					strSuccesfullString = "";
				}
			}
			if (strSuccesfullString.equals("")) {
				strSuccesfullString = (strSuccesfullString.equals("") ? "Unsuccessful \nLogin" : strSuccesfullString);
			}
		} catch (Exception e) {
		}

		return strSuccesfullString;
	}

	/**
	 * Adds each record of every XML file in the folder to one of the four success/sync counters;
	 * nothing is reset here, so the caller zeroes them first and may call this once per week
	 * folder. A record counts as synced when the server returns any row for its respondent id:
	 * from the yearMonth table with tag EndRec for a week, or from the TBL4 table when strWeek is
	 * "0".
	 */
	public void getCounts(File folderpath, String strWeek) {
		File[] listOfFiles = folderpath.listFiles();

		for (int i = 0; i < listOfFiles.length; i++) {

			File emp = listOfFiles[i];

			try {

				// checking file by file.
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder dBuilder;

				dBuilder = dbFactory.newDocumentBuilder();

				Document doc = dBuilder.parse(emp);

				Element docEle = doc.getDocumentElement();

				// Each child of the root is taken as one record; any exception, such as a missing
				// tag, is swallowed and ends the rest of that file.
				for (int j = 0; j < docEle.getChildNodes().getLength(); j++) {
					Element node = (Element) docEle.getChildNodes().item(j);

					NodeList n_Respid = node
							.getElementsByTagName(ClsDeclaration.fieldRespid);
					String strRespID = n_Respid.item(0).getTextContent();

					ClsUdaan.uploadStatusResId = strRespID;

					ResultSet result;
					boolean isSynced = false;

					// A connection is attempted for every record; when it fails, the record counts
					// as not synced.
					if (clssql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName,
							ClsSQLConnection.Uname, ClsSQLConnection.Pwd)) {
						if (!strWeek.equals("0")) {
							result = clssql.executeQuery("select " + ClsDeclaration.fieldRespid
									+ " from [" + ClsDeclaration.projectName + "_"
									+ yearMonth + "]"
									+ " where respondent_id='" + escapeSql(strRespID)
									+ "' and tag='EndRec'");
						} else {
							result = clssql.executeQuery("select "
							+ ClsDeclaration.fieldRespid + " from [" + ClsDeclaration.projectName +"_TBL4] where"
							+ " respondent_id='" + escapeSql(strRespID) +"' ");
						}
						if (result != null) {
							while (result.next()) {
								isSynced = true;
							}
						}
					}

					NodeList n_success = node
							.getElementsByTagName(ClsDeclaration.fieldSuccess);
					String strSuc = n_success.item(0).getTextContent();

					// Only the text "1" marks success; any other value goes to the unsuccessful
					// buckets.
					if (strSuc.equals("1")) {
						if (isSynced) {
							succSync = succSync + 1;
						} else {
							succNotSync = succNotSync + 1;
						}
					} else {
						if (isSynced) {
							UnsuccSync = UnsuccSync + 1;
						} else {
							UnsuccNotSync = UnsuccNotSync + 1;
						}
					}
				}

			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * The filter list comes from resources, and its positions are read elsewhere as 0 for all
	 * rows, 1 successful synced, 2 successful not synced, 3 unsuccessful synced and 4 unsuccessful
	 * not synced. The sort list is the column labels, whose positions are column indexes.
	 */
	private void fillFilterSpin(){
		String[] arrFilter = getApplicationContext().getResources().getStringArray(R.array.filter);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.filter_spinnertext, arrFilter);
		spnfilter.setAdapter(adapter);
		
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.filter_spinnertext, OfflineVariablesDesc);
		spnSort.setAdapter(adapter1);
	}
	
	/**
	 * Turns each record of every XML file in the folder into a display row of id;name;interview
	 * time;status;recording;sync; and returns only the rows that match the filter spinner. Like
	 * getCounts, it decides sync by a server lookup keyed on yearMonth or, for week "0", on TBL4,
	 * and it checks the recording folder through readRecordingStatus.
	 */
	private ArrayList<String> getRespondentData(File folderpath, String strWeek) {
		File[] listOfFiles = folderpath.listFiles();
		
		ArrayList<String> lstResp = new ArrayList<String>();
		// k is the next list position, which equals the number of rows kept so far.
		int k=0;
		for (int i = 0; i < listOfFiles.length; i++) {
			try {
				// checking file by file.
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder dBuilder;

				dBuilder = dbFactory.newDocumentBuilder();

				Document doc = dBuilder.parse(listOfFiles[i]);

				Element docEle = doc.getDocumentElement();

				for (int j = 0; j < docEle.getChildNodes().getLength(); j++) {
					
					Element ele = (Element) docEle.getChildNodes().item(j);

					boolean isSynced = false;
			
					NodeList n_Respid = ele.getElementsByTagName(ClsDeclaration.fieldRespid);
					String strRespID = n_Respid.item(0).getTextContent();

					boolean isConnected = clssql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName,
							ClsSQLConnection.Uname, ClsSQLConnection.Pwd);
					if (isConnected) {

						ResultSet result =null;
						if (!strWeek.equals("0")) {
							result = clssql.executeQuery("select " + ClsDeclaration.fieldRespid
									+ " from [" + ClsDeclaration.projectName + "_"
									+ yearMonth + "]"
									+ " where respondent_id='" + escapeSql(strRespID)
									+ "' and tag='EndRec'");
						} else {
							result = clssql.executeQuery("select "
							+ ClsDeclaration.fieldRespid + " from [" + ClsDeclaration.projectName +"_TBL4] where"
							+ " respondent_id='" + escapeSql(strRespID) +"' ");
						}
						if (result != null) {
							while (result.next()) {
								isSynced = true;
							}
						}
					}

					String strFolderPath = "";
					
					if (strWeek.equals("0")) {
						// Recordings are looked up under the project's SoundRecord folder, by
						// centre, then by WEEK folder when a week is given, then by respondent id.
						strFolderPath = ClsDeclaration.projectDirectory + "/"+ ClsDeclaration.projectName + "_SoundRecord_Files/"
								+ spnCenter.getSelectedItem() + "/" + strRespID;
					} else{
						strFolderPath = ClsDeclaration.projectDirectory + "/"+ ClsDeclaration.projectName + "_SoundRecord_Files/"
								+ spnCenter.getSelectedItem() + "/WEEK" + strWeek + "/" + strRespID;
					}
					// bFileNtFound, read further down, belongs to this call, so no other
					// readRecordingStatus call may come in between.
					boolean bRecordingStatus_Upload = readRecordingStatus(
							strRespID, strFolderPath);
					
					NodeList n_success = ele.getElementsByTagName(ClsDeclaration.fieldSuccess);
					String strSuc = n_success.item(0).getTextContent();

					String strDetails = "";
					String sTxt = "";
					// Only the first four names are XML tags; the last two columns are computed
					// below.
					for (int m = 0; m < OfflineVariables.length - 2; m++) {
						String strVariable = OfflineVariables[m];
						NodeList n_data = ele.getElementsByTagName(strVariable);
						sTxt = n_data.item(0).getTextContent();
						sTxt = (sTxt == null ? "" : sTxt);

						// Fields are appended only when the record's bucket matches the filter, so
						// a non-matching record builds a partial string that bAddRow later drops.
						if (strSuc.equals("1")) {
							if(isSynced){
								if(spnfilter.getSelectedItemPosition() == 0 | spnfilter.getSelectedItemPosition() == 1){
									strDetails = strDetails + sTxt + ";";
								}
							}else{
								if(spnfilter.getSelectedItemPosition() == 0 | spnfilter.getSelectedItemPosition() == 2){
									strDetails = strDetails + sTxt + ";";
									// The upload button is shown when a successful record has not
									// reached the server.
									btnUploadData.setVisibility(View.VISIBLE);
								}
							}
							
						}else{
							if(isSynced){
								if(spnfilter.getSelectedItemPosition() == 0 | spnfilter.getSelectedItemPosition() == 3){
									strDetails = strDetails + sTxt + ";";
								}
							}else{
								if(spnfilter.getSelectedItemPosition() == 0 | spnfilter.getSelectedItemPosition() == 4){
									// For unsuccessful, unsynced records, the status column shows
									// the last section reached instead of the stored text.
									if (strVariable.equals("Successful_Text")) {
										sTxt = getLastVisitedSection(ele);
									}
									strDetails = strDetails + sTxt + ";";
								}
							}
							
						}
							
					}
					
					if(bRecordingStatus_Upload){
						
						// When there are several rows, the loop keeps the UploadDate of the last
						// row in descending srNo order.
						ResultSet rs = clssql.executeQuery("select UploadDate from "+ ClsDeclaration.projectName
														+ "_RecordingDetails where respID = '"+ 
														escapeSql(strRespID) + "' order by srNo desc");
						String uplDate = "";
						while(rs.next()){
							uplDate = rs.getString("UploadDate");
							
						}
						strDetails = strDetails + uplDate + ";";
						
					}else{
						// When the recording is not uploaded, the column reads "No Recording" for
						// a missing folder, otherwise "No Internet" if the connection failed, and
						// "Not Uploaded" if it did not.
						if(bFileNtFound){
							strDetails = strDetails + "No Recording" + ";";
						}else{
							if(!isConnected){
								strDetails = strDetails + "No Internet" + ";";
							}else{
								strDetails = strDetails + "Not Uploaded" + ";";
							}
						}
					}

					/*
					 * The row is only kept when it matches the selected filter.
					 * If no sync date is found, the last read value is reused.
					 */
					boolean bAddRow = false;
					if(strSuc.equals("1")){
						if(isSynced){
							
							if(spnfilter.getSelectedItemPosition() == 0 | spnfilter.getSelectedItemPosition() == 1){
								ResultSet rs ;
								if(!strWeek.equals("0")){
									// Week records take the sync time from the yearMonth _master
									// table, and centre-wide records from the project _master
									// table; the last row returned wins.
									rs = clssql.executeQuery("select upload_Date1 from [" + ClsDeclaration.projectName + "_" + yearMonth + "_master] where respondent_id = '" + escapeSql(strRespID) +"'");
								}else{
									rs = clssql.executeQuery("select upload_Date1 from [" + ClsDeclaration.projectName + "_master] where respondent_id = '" + escapeSql(strRespID) +"'");
								}
								
								while(rs.next()){
									sTxt = rs.getString("upload_Date1");
									
								}
								strDetails = strDetails + sTxt + ";";
								bAddRow = true;
							}
							
						}else{

							// Unsynced successes show "Not Sync" when the server was reachable and
							// "No Internet" when it was not; displayData reads these two texts to
							// colour the row.
							String notsync = (isConnected? "Not Sync" : "No Internet");
							
							if(spnfilter.getSelectedItemPosition() == 0 | spnfilter.getSelectedItemPosition() == 2){
								strDetails = strDetails + notsync + ";";
								bAddRow = true;
							}
						}
					}else{
						if(isSynced){
							if(spnfilter.getSelectedItemPosition() == 0 | spnfilter.getSelectedItemPosition() == 3){
								ResultSet rs ;
								if(!strWeek.equals("0")){
									rs = clssql.executeQuery("select upload_Date1 from [" + ClsDeclaration.projectName + "_" + yearMonth + "_master] where respondent_id = '" + escapeSql(strRespID) +"'");
								}else{
									rs = clssql.executeQuery("select upload_Date1 from [" + ClsDeclaration.projectName + "_master] where respondent_id = '" + escapeSql(strRespID) +"'");
								}
								
								while(rs.next()){
									sTxt = rs.getString("upload_Date1");
									
								}
								strDetails = strDetails + sTxt + ";";
								bAddRow = true;
							}
						}else{
							String notsync = (isConnected? "Not Sync" : "No Internet");
							
							if(spnfilter.getSelectedItemPosition() == 0 | spnfilter.getSelectedItemPosition() == 4){
								strDetails = strDetails + notsync + ";";
								bAddRow = true;
							}
						}
					}

					if(bAddRow){
						lstResp.add(k,strDetails);
						k++;
					}
				}

			} catch (Exception e) {
				// A failure in one file stops its remaining records; rows already kept, including
				// that file's earlier ones, are still returned.
				e.printStackTrace();
			}
			
		}
		return lstResp;
	}
	
	/**
	 * Bubble-sorts the rows in place on column iSelColId, swapping only when the earlier row is
	 * strictly greater, so equal rows keep their order. strSortVal picks the comparison: numeric
	 * for Age and Respondent Id with empty read as 0 (so 3 sorts before 12, unlike text),
	 * dd-MMM-yyyy hh:mm:ss a dates for Interview Date, and plain string order otherwise. Any
	 * exception stops the sort and returns the rows in the order reached so far.
	 */
	@SuppressLint("SimpleDateFormat") 
	private String[][] sorting2DArray(String[][] sortedArr, int iSelColId, String strSortVal){
		try {
			// After each outer pass the largest remaining row has moved to position i, so the
			// inner loop stops before it.
			for(int i = sortedArr.length-1;i >=0; i--){
				for(int j = 0; j<i; j++){
					if(strSortVal.equals("Age") | strSortVal.equals("Respondent Id")){
						String strTxt1 = sortedArr[j][iSelColId];
						String strTxt2 = sortedArr[j+1][iSelColId];
						strTxt1 = (strTxt1.equals("") ? "0" : strTxt1);
						strTxt2 = (strTxt2.equals("") ? "0" : strTxt2);
						
						if(Long.parseLong(strTxt1) > Long.parseLong(strTxt2)){
							String[] arrSelected = sortedArr[j];
							sortedArr[j] = sortedArr[j + 1];
							sortedArr[j+1] = arrSelected;
						}
					}else if(strSortVal.equals("Interview Date")){
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a");
						Date date1 = sdf.parse(sortedArr[j][iSelColId]);
						int iTCol = j+1;
						Date date2 = sdf.parse(sortedArr[iTCol][iSelColId]);
						if(date1.compareTo(date2) > 0 ){
							String strArr[] = sortedArr[j];
							sortedArr[j] = sortedArr[j+1];
							sortedArr[j+1] = strArr;
						}
					}else{
						String str1 = sortedArr[j][iSelColId];
						
						int iTCol = j+1;
						String str2 = sortedArr[iTCol][iSelColId];
						if(str1.compareTo(str2) > 0)
						{
							String strArr[] = sortedArr[j];
							sortedArr[j] = sortedArr[j+1];
							sortedArr[j+1] = strArr;
						}
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		return sortedArr;
	}

	/**
	 * Draws a status title, the header and one row of cells per array row into relOffline,
	 * chaining each view below or to the right of an earlier one by id, and appends the same table
	 * as HTML to mHtmlTbl. Returns the last id used, which could be passed back as searchId to
	 * draw another table below this one.
	 */
	private int displayData(int searchId, String[][] sortedArr){
		TextView dispSts = new TextView(this);
		RelativeLayout.LayoutParams relLayParam_dispSts = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Ids start at searchId + 1: with 0, the title gets id 1 and sits at the top; otherwise it
		// sits below the view with id searchId.
		dispSts.setId(searchId + 1);
		searchId++;
		dispSts.setText("Status Of " + spnCenter.getSelectedItem());
		if(sortedArr.length == 0){
			dispSts.setText(dispSts.getText() + " (No Record Found )");
		}
		dispSts.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.OfflineHeader));
		dispSts.setTextSize(20);
		dispSts.setWidth(varstatDet);
		relLayParam_dispSts.setMargins(2, 10, 0, 0);
		if (searchId > 1) {
			relLayParam_dispSts.addRule(RelativeLayout.BELOW, searchId - 1);
		} else {
			relLayParam_dispSts.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}

		dispSts.setLayoutParams(relLayParam_dispSts);
		relOffline.addView(dispSts);
		// Counts and row HTML belong to this table, so they restart here while mHtmlTbl keeps
		// growing.
		successCnt = 0;
		unsuccCnt = 0;
		mWKHtml="";
		searchId = createHeader(searchId);
		try{
			for (int i = 0; i < sortedArr.length; i++) {
				RelativeLayout.LayoutParams reLayParam = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				blnDataPresent = true;
				mWKHtml = mWKHtml +"<tr>";
				/*for coloring the background
				 *  If response is not successful
				 */
				String strSuc = sortedArr[i][succndex];
				/* check uploading flag is yes/no */
				String strUpl = sortedArr[i][uplIndex];
				/* check recording uploaded */
				String strUplRec = sortedArr[i][uplRecIndex];

				// Success is tested against ClsDeclaration.strSucessTxt, compared with the text in
				// the status column.
				if(strSuc.equals(ClsDeclaration.strSucessTxt)){
					successCnt = successCnt + 1;
				}else{
					unsuccCnt = unsuccCnt + 1;
				}

				// "Not Sync" and "No Internet", ignoring case, mark a row as unsynced here, as
				// getRespondentData writes them for a record the server doesn't have or couldn't be
				// asked about.
				boolean blnUplStatus = (strUpl.equalsIgnoreCase("Not Sync") | strUpl.equalsIgnoreCase("No Internet") ? false : true);
				// Each cell of this row sits below the last cell of the row above, or below the
				// header's last cell for the first row; the first cell is pinned left and each
				// later one sits to the right of the previous id.
				int startIndxId = searchId;
				
				for (int j = 0; j < sortedArr[i].length; j++) {
					reLayParam = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					reLayParam.addRule(RelativeLayout.BELOW, startIndxId);
					if(j == 0){
						reLayParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					}else{
						reLayParam.addRule(RelativeLayout.RIGHT_OF, searchId);
					}
					reLayParam.setMargins(2, 2, 0, 0);
					TextView txtView = new TextView(this);
					txtView.setText(sortedArr[i][j]);
					txtView.setGravity(Gravity.CENTER);

					// Successful rows get a white background, with the recording-not-uploaded text
					// colour when synced but with a pending recording, or the
					// success-but-not-synced colour when not synced; unsuccessful rows are grey.
					if(strSuc.equals(ClsDeclaration.strSucessTxt)){
						txtView.setBackgroundColor(getResources().getColor(
								R.color.white));
						
						if(blnUplStatus){
							if(strUplRec.equalsIgnoreCase("Not Uploaded")){
								btnUploadData.setVisibility(View.VISIBLE);
								txtView.setTextColor(getResources().getColor(R.color.recnotUpload));
							}
							mWKHtml = mWKHtml + "<th bgcolor="+strWhite+">" + sortedArr[i][j] + "</th>";
							// A cell outside the filter is left off the screen but has already
							// been added to the HTML; rows from getRespondentData already match
							// the filter.
							if(spnfilter.getSelectedItemPosition() == 0 | spnfilter.getSelectedItemPosition() == 1){
								
							}else{
								continue;
							}
						}else{
							txtView.setTextColor(getResources().getColor(R.color.sucessButNotSync));
							
							mWKHtml = mWKHtml + "<th bgcolor="+strWhite+"> <font color="+sucButnotsync+">" +  sortedArr[i][j] + "</font></th>";
							if(spnfilter.getSelectedItemPosition() == 0 | spnfilter.getSelectedItemPosition() == 2){
								
							}else{
								continue;
							}
						}
						
					}else{
						txtView.setText(sortedArr[i][j]);
						mWKHtml = mWKHtml + "<th bgcolor="+strGrey+">" +  sortedArr[i][j] + "</th>";
						txtView.setBackgroundColor(getResources().getColor(
								R.color.Grey));
						
						if(blnUplStatus){
							if(strUplRec.equalsIgnoreCase("Not Uploaded")){
								btnUploadData.setVisibility(View.VISIBLE);
								txtView.setTextColor(getResources().getColor(R.color.recnotUpload));
							}
							if(spnfilter.getSelectedItemPosition() == 0 | spnfilter.getSelectedItemPosition() == 3){
								
							}else{
								continue;
							}
						}else{
							if(spnfilter.getSelectedItemPosition() == 0 | spnfilter.getSelectedItemPosition() == 4){
								
							}else{
								continue;
							}
						}
					}
					// Widths follow the column's variable name: 300 for the name, 218 for the sync
					// column, and 170 for the rest.
					if(OfflineVariables[j].equals("Respondent_name")){
						txtView.setWidth(varRespNameWd);
					}else if(OfflineVariables[j].equals("Uploaded")){
						txtView.setWidth(varIntStatus-2);
					}else{
						txtView.setWidth(varWidth);
					}
					
					txtView.setHeight(varHeight);
					txtView.setTextSize(16);
					txtView.setLayoutParams(reLayParam);
					// Each drawn cell takes the next id, so with the header ending at 7 the first
					// row's six cells become 8 to 13 and the next row goes below 13.
					txtView.setId(searchId + 1);
					searchId++;
					relOffline.addView(txtView);
				}
				mWKHtml = mWKHtml + "</tr>";
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// The length is taken before the counts are added, so only the original title text is
		// enlarged 1.5 times.
		int iSetSpanLen = dispSts.getText().length();
		if(sortedArr.length > 0){
			dispSts.setText(dispSts.getText() + "\nSuccessful: " +  successCnt + 
					"\t\tUnsuccessful: " + unsuccCnt);
		}
		
		/*
		 * adding total table and success unsuccess to make table
		 */
		String strHtmlDispStatus = "<tr bgcolor="+StatuslblColor+"><th >" +
				"<td colspan=\"6\" align=\"center\"><font size=\"5\" style=\"bold\">" +
				"<b>"+dispSts.getText().toString() +"<b></font></td></th></tr>";
		// The title row, counts included, is placed ahead of this table's header and rows in
		// mHtmlTbl.
		mHtmlTbl = mHtmlTbl + strHtmlDispStatus + mWKHtml;
		
		Spannable _Dispstatus = new SpannableString(dispSts.getText().toString());
		_Dispstatus.setSpan(new RelativeSizeSpan(1.5f),0,iSetSpanLen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		dispSts.setText(_Dispstatus);
		
		return searchId;
	}
	
	/**
	 * Loads the calendar asset into ClsDeclaration: each line is split on tabs, with field 5 as
	 * the week and field 7 as the table suffix, and the pair is stored in hpCalendarValue as week
	 * to suffix. A line with fewer than eight fields throws, and the catch leaves the later lines
	 * unmapped.
	 */
	private void readCalendar() {

		try {
			ClsDeclaration.hpCalendarValue = new HashMap<String, String>();
			// The calendar asset's first NoLineInCal lines (missing ones stay null); arrWEEK gets each
			// line's week, the weeks whose folders the week list offers.
			ClsDeclaration.arrCalendar = new String[NoLineInCal];
			ClsDeclaration.arrWEEK = new String[NoLineInCal];
			BufferedReader brCalendar = new BufferedReader(new InputStreamReader(getAssets().open(ClsDeclaration.CalenderTXT)));
			for (int i = 0; i < NoLineInCal; i++) {
				ClsDeclaration.arrCalendar[i] = brCalendar.readLine();
			}
			brCalendar.close();
			String strTxt= "";
			int iCalDataIndex = 7;
			for (int i = 0; i < ClsDeclaration.arrCalendar.length; i++) {
				
					strTxt=ClsDeclaration.arrCalendar[i];

						if (strTxt != null) {
							String arrTxt[] = strTxt.split("\t");
							ClsDeclaration.hpCalendarValue.put(arrTxt[5], arrTxt[iCalDataIndex]);
							ClsDeclaration.arrWEEK[i] = arrTxt[5];
						}
						
					}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
   /**
    * Sets yearMonth to the calendar suffix of the selected week, or to null when that week is not
    * in the map.
    */
   protected void readCalendarFile() {
		String strWeek = spnWeek.getSelectedItem().toString();
			
			yearMonth = ClsDeclaration.hpCalendarValue.get(strWeek);

	}
   
}
