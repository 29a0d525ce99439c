/*
 * Shows a table of quota rows read live from the server over JDBC. onCreate connects, queries the
 * project's quota table ordered by SrNo, and adds one text row per active record through addRow. A
 * failed connection or a read error only shows a toast, keeping any rows already added.
 */
package org.pridefen.mvudaan;

import java.sql.ResultSet;
import java.sql.SQLException;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Overall Quota (menu 5): the active rows of the server's quota table, whose achieved and pending
 * counts SplashNew's quota download updates from all devices' data.
 */
public class OverAllQuota extends Activity {

	TableLayout tblQuota;
	ClsSQLConnection clsSql = new ClsSQLConnection();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_over_all_quota);
		tblQuota = (TableLayout) this.findViewById(R.id.tblOverAllQuota);

		if (clsSql.connection(ClsSQLConnection.serverName, ClsSQLConnection.dbName, ClsSQLConnection.Uname,
				ClsSQLConnection.Pwd)) {
			// The table name is the project name with the _Quota_SampleSize suffix, so each
			// project reads its own table.
			ResultSet rsQuota = clsSql.executeQuery("select Active,UserText,SampleSize,AchievedCount,PendingCount from "
					+ ClsDeclaration.projectName + "_Quota_SampleSize order by SrNo");
			if (rsQuota != null) {
				try {
					while (rsQuota.next()) {
						// Inactive records are still read from the result set but are not added to
						// the table.
						if (rsQuota.getBoolean("Active")) {
							addRow(rsQuota.getString("UserText"), rsQuota.getString("SampleSize"),
									rsQuota.getString("AchievedCount"), rsQuota.getString("PendingCount"));
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Could not read quota data", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Each argument becomes one padded TextView cell, so the column order is the argument order:
	 * text, sample size, achieved, pending.
	 */
	private void addRow(String... cells) {
		TableRow tr = new TableRow(this);
		for (String cell : cells) {
			TextView tv = new TextView(this);
			tv.setText(cell);
			tv.setPadding(8, 8, 8, 8);
			tr.addView(tv);
		}
		tblQuota.addView(tr);
	}
}
