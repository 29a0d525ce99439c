/*
 * Shows the contact strings in a plain one-line list and turns a tapped entry into a dial intent,
 * which opens the dialer with the number filled in rather than placing the call.
 */
package org.pridefen.mvudaan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Phone book (home screen button): the field team's contact numbers from R.array.contactNumbers,
 * each "name - number"; tapping one opens the dialer with its number.
 */
public class ContactNoActivity extends Activity {

	ListView lstContacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_no);
		lstContacts = (ListView) this.findViewById(R.id.lstContacts);
		final String[] contacts = getResources().getStringArray(R.array.contactNumbers);
		lstContacts.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, contacts));
		// The tapped position indexes contacts directly, because the adapter shows that same array
		// in the same order.
		lstContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the text after the last " - ", so a name that itself contains " - " still
				// yields the number; "Depot - North - 12345" gives "12345".
				String number = contacts[position].substring(contacts[position].lastIndexOf(" - ") + 3);
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
			}
		});
	}
}
