/*
 * Lets the user pick a saved database server or add a new one, keeping the server list in the
 * settings file at ClsDeclaration.SQLSettingPath. On create, readServersDetailfromInet builds
 * parallel name and short-name arrays from the numbered servername_N and serverShortname_N keys,
 * plus a final "Add New" entry, and these feed the spinner. Choosing that last entry shows the
 * new-server inputs; any other entry shows the set-default button. Both paths read the database
 * name, user and password from the same file and run clsSql.connection on a background task. Only
 * on success do they rewrite the file: LastAccessedServer for a saved server, or a new numbered
 * entry with NoBaseServer raised by one.
 */
package org.pridefen.mvudaan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.Properties;

public class ServerConfigureActivity extends Activity {

    EditText editServer, editServerShortName;
    Button btnSetDefault, btnTestConn;
    Spinner spinserver;
    /**
     * Parallel arrays indexed by spinner position: slot k holds server k+1 from the settings file,
     * and the last slot holds "Add New".
     */
    String arrServerName[], arrServerShortname[];
    ClsSQLConnection clsSql;
    ClsFunction clsFn;
    ArrayAdapter<String> itemAdapter;
    LinearLayout linTestConn;
    /**
     * True when started with the isRegisterationFailed extra; it adds a restart hint to the result
     * message and makes OK close the whole task with finishAffinity instead of only this activity.
     */
    boolean isCalledByRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_configure);

        isCalledByRegistration = getIntent().getBooleanExtra("isRegisterationFailed", false);
        clsFn = new ClsFunction();
        clsSql = new ClsSQLConnection();

        btnTestConn = (Button) findViewById(R.id.btnTestConn);
        btnTestConn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testConnection();
            }
        });

        btnSetDefault = (Button) findViewById(R.id.btnSetDefaultSever);
        btnSetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetDefualtHost();
            }
        });

        editServer = (EditText) findViewById(R.id.editServer);
        editServerShortName = (EditText) findViewById(R.id.editServerShort);
        spinserver = (Spinner) findViewById(R.id.spinServers);
        linTestConn = (LinearLayout) findViewById(R.id.linTestConn);

        // Must run before the adapter is built, because it fills arrServerShortname, which the
        // adapter reads.
        readServersDetailfromInet();

        itemAdapter = new ArrayAdapter<String>(ServerConfigureActivity.this, android.R.layout.simple_dropdown_item_1line,
                arrServerShortname);
        spinserver.setAdapter(itemAdapter);

        spinserver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last adapter item is the "Add New" slot appended by
                // readServersDetailfromInet, e.g. with 3 saved servers it is position 3 of a count
                // of 4.
                if (position == (parent.getCount() - 1)) {
                    linTestConn.setVisibility(View.VISIBLE);
                    btnSetDefault.setVisibility(View.INVISIBLE);
                } else {
                    linTestConn.setVisibility(View.INVISIBLE);
                    btnSetDefault.setVisibility(View.VISIBLE);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Validates the new-server inputs in order and stops at the first failure, marking that field
     * with an error; the connection test starts only when all four checks pass. The blank checks
     * strip only spaces, so "   " counts as empty.
     */
    private void testConnection() {
        if (editServer.getText().toString().replace(" ", "").length() == 0) {
            editServer.setError("Please Enter Server Name");
        } else if (isServerExists()) {
            editServer.setError("Server Already Exists,\n Try with new server");
        } else if (editServerShortName.getText().toString().replace(" ", "").length() == 0) {
            editServerShortName.setError("Please Enter Server Short Name");
        } else if (isServerShortNameExists()) {
            editServerShortName.setError("Server Short Name Already Exists,\n Try with new server name");
        } else {
            VerifyConnection();
        }
    }

    /**
     * Compares the typed server name case-insensitively against servername_1..servername_N, where
     * N is NoBaseServer, after passing both sides through clsFn.encryptServerSetting with true.
     * Integer.parseInt throws if NoBaseServer is absent or not a number.
     */
    private boolean isServerExists() {
        boolean isServerExists = false;
        Properties arrParam = new Properties();
        arrParam = clsFn.ReadIniProps(ClsDeclaration.SQLSettingPath);

        String strServerName = "";
        int iLastServer = Integer.parseInt((String) arrParam.get("NoBaseServer"));

        strServerName = editServer.getText().toString();

        strServerName = clsFn.encryptServerSetting(strServerName, true);

        // With NoBaseServer of 0 the loop body never runs and the method returns false.
        for (int i = 1; i <= iLastServer; i++) {
            String mServerName = "servername_" + i;
            String tempServerName = (String) arrParam.get(mServerName);

            tempServerName = clsFn.encryptServerSetting(tempServerName, true);
            if (tempServerName.equalsIgnoreCase(strServerName)) {
                isServerExists = true;
                break;
            }
        }

        return isServerExists;
    }

    /**
     * Same scan over serverShortname_1..N. Here only the stored value goes through
     * encryptServerSetting before the case-insensitive compare; the typed short name is compared
     * as entered.
     */
    private boolean isServerShortNameExists() {
        boolean isServerShortNameExists = false;
        Properties arrParam = new Properties();
        arrParam = clsFn.ReadIniProps(ClsDeclaration.SQLSettingPath);

        String mServerShortName = "";
        int iLastServer = Integer.parseInt((String) arrParam.get("NoBaseServer"));

        mServerShortName = editServerShortName.getText().toString();

        for (int i = 1; i <= iLastServer; i++) {
            String mServerShortNameKey = "serverShortname_" + i;
            String tempServerShortname = (String) arrParam.get(mServerShortNameKey);

            tempServerShortname = clsFn.encryptServerSetting(tempServerShortname, true);
            if (tempServerShortname.equalsIgnoreCase(mServerShortName)) {
                isServerShortNameExists = true;
                break;
            }
        }

        return isServerShortNameExists;
    }

    /**
     * Builds the connection arguments from the typed server plus the database name, user name and
     * password stored in the settings file, each passed through encryptServerSetting with true. It
     * then starts the test off the UI thread; the file is written only in the success path of
     * CheckSQLConnection.
     */
    private void VerifyConnection() {
        Properties arrprop = new Properties();
        arrprop = clsFn.ReadIniProps(ClsDeclaration.SQLSettingPath);

        String mServer = editServer.getText().toString();
        mServer = clsFn.encryptServerSetting(mServer, true);

        String mDbName = (String) arrprop.get("databasename");
        mDbName = clsFn.encryptServerSetting(mDbName, true);

        String mUName = (String) arrprop.get("UserName");
        mUName = clsFn.encryptServerSetting(mUName, true);

        String mPWD = (String) arrprop.get("Password");
        mPWD = clsFn.encryptServerSetting(mPWD, true);

        new CheckSQLConnection(mServer, mDbName, mUName, mPWD).execute();
    }

    /**
     * Same argument preparation as VerifyConnection, but the server comes from arrServerName at
     * the current spinner position. The spinner listener hides this button while "Add New" is
     * selected.
     */
    private void SetDefualtHost() {
        Properties arrprop = new Properties();
        arrprop = clsFn.ReadIniProps(ClsDeclaration.SQLSettingPath);

        String mServer = arrServerName[spinserver.getSelectedItemPosition()];
        mServer = clsFn.encryptServerSetting(mServer, true);

        String mDbName = (String) arrprop.get("databasename");
        mDbName = clsFn.encryptServerSetting(mDbName, true);

        String mUName = (String) arrprop.get("UserName");
        mUName = clsFn.encryptServerSetting(mUName, true);

        String mPWD = (String) arrprop.get("Password");
        mPWD = clsFn.encryptServerSetting(mPWD, true);

        new setDefaultHost(mServer, mDbName, mUName, mPWD).execute();
    }

    /**
     * Background connection test for an already saved server. The progress dialog is built in the
     * constructor, so the task has to be created on the UI thread; the dialog is shown in
     * onPreExecute and dismissed in onPostExecute.
     */
    public class setDefaultHost extends AsyncTask<Void, Void, Boolean> {
        String mServer, mDbName, mUName, mPWD;
        ProgressDialog pDialog;

        public setDefaultHost(String pServer, String pDbName, String pUName, String pPWD) {
            mServer = pServer;
            mDbName = pDbName;
            mUName = pUName;
            mPWD = pPWD;

            pDialog = new ProgressDialog(ServerConfigureActivity.this);
            pDialog.setCancelable(false);
            pDialog.setTitle(ClsDeclaration.projectName);
            pDialog.setMessage("Testing Connection with host");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isSuccess = false;
            // Runs on the worker thread, so the network call does not block the UI; only the
            // boolean result crosses back to onPostExecute.
            isSuccess = clsSql.connection(mServer, mDbName, mUName, mPWD);
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (isSuccess) {
                Properties arrProp = new Properties();
                arrProp = clsFn.ReadIniProps(ClsDeclaration.SQLSettingPath);
                // LastAccessedServer is 1-based: spinner position 0 is stored as "1", matching the
                // servername_1 key.
                arrProp.put("LastAccessedServer", "" + (spinserver.getSelectedItemPosition() + 1));
                clsFn.writeToIniFile(arrProp, ClsDeclaration.SQLSettingPath);
                ShowAlertDialog("Connection Tested Successfully", true);
            } else {
                ShowAlertDialog("Test Connection Failed", false);
            }
        }
    }

    /**
     * Same test for a server typed into the form; on success it appends that server as the next
     * numbered entry in the settings file.
     */
    public class CheckSQLConnection extends AsyncTask<Void, Void, Boolean> {
        String mServer, mDbName, mUName, mPWD;
        ProgressDialog pDialog;

        public CheckSQLConnection(String pServer, String pDbName, String pUName, String pPWD) {
            mServer = pServer;
            mDbName = pDbName;
            mUName = pUName;
            mPWD = pPWD;

            pDialog = new ProgressDialog(ServerConfigureActivity.this);
            pDialog.setCancelable(false);
            pDialog.setTitle(ClsDeclaration.projectName);
            pDialog.setMessage("Testing Connection with host");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isSuccess = false;
            isSuccess = clsSql.connection(mServer, mDbName, mUName, mPWD);
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (isSuccess) {
                Properties arrProp = new Properties();
                arrProp = clsFn.ReadIniProps(ClsDeclaration.SQLSettingPath);

                // Next key number: with NoBaseServer=3 the new server is written as servername_4
                // and serverShortname_4, and both NoBaseServer and LastAccessedServer become 4.
                int iLastServer = Integer.parseInt((String) arrProp.get("NoBaseServer")) + 1;

                // The server name is stored as typed, while the short name goes through
                // encryptServerSetting with true before it is stored.
                arrProp.put("servername_" + (iLastServer), editServer.getText().toString());
                arrProp.put("serverShortname_" + (iLastServer), clsFn.encryptServerSetting(editServerShortName.getText().toString(), true));
                arrProp.put("NoBaseServer", "" + iLastServer);
                arrProp.put("LastAccessedServer", "" + iLastServer);

                clsFn.writeToIniFile(arrProp, ClsDeclaration.SQLSettingPath);
                ShowAlertDialog("Connection Tested Successfully", true);
            } else {
                ShowAlertDialog("Test Connection Failed", false);
            }
        }
    }

    /**
     * Shows the outcome. When isFinish is true, OK closes this activity, or the whole task via
     * finishAffinity when started from registration. On failure, OK only dismisses the dialog, so
     * the user stays on the form and can retry.
     */
    private void ShowAlertDialog(String mText, boolean isFinish) {
        AlertDialog.Builder builde = new AlertDialog.Builder(ServerConfigureActivity.this);
        builde.setTitle(ClsDeclaration.projectName);
        if (isCalledByRegistration) {
            builde.setMessage(mText + "\n Kindly restart your app to register your device");
        } else {
            builde.setMessage(mText);
        }
        if (isFinish) {
            builde.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isCalledByRegistration == true) {
                        finishAffinity();
                    } else {
                        finish();
                    }
                }
            });
        } else {
            builde.setPositiveButton("OK", null);
        }
        builde.show();

    }

    /**
     * Reads NoBaseServer and sizes both arrays to N+1, leaving index N for "Add New"; entry k (a
     * 1-based key) goes to index k-1. Short names pass through encryptServerSetting with true for
     * display, while server names are kept as stored. A missing numbered key makes get return
     * null, and toString then throws a NullPointerException.
     */
    private void readServersDetailfromInet() {
        Properties arrprop = new Properties();
        arrprop = clsFn.ReadIniProps(ClsDeclaration.SQLSettingPath);

        int iNoBaseServer = Integer.parseInt((String) arrprop.get("NoBaseServer"));
        arrServerName = new String[iNoBaseServer + 1];
        arrServerShortname = new String[iNoBaseServer + 1];

        for (int index = 1; index <= iNoBaseServer; index++) {
            String mNum = String.valueOf(index);
            String mServerShortNameKey = "serverShortname_" + mNum;
            String mServerNameKey = "servername_" + mNum;

            String mServerShortName = arrprop.get(mServerShortNameKey).toString();

            arrServerShortname[index - 1] = clsFn.encryptServerSetting(mServerShortName, true);
            arrServerName[index - 1] = arrprop.get(mServerNameKey).toString();

        }
        // e.g. NoBaseServer=2 gives arrays of length 3: indexes 0 and 1 hold servers 1 and 2, and
        // index 2 holds "Add New".
        arrServerName[arrServerName.length - 1] = "Add New";
        arrServerShortname[arrServerShortname.length - 1] = "Add New";
    }
}
