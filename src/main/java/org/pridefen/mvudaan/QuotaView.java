/*
 * Reads the device's quota XML file with the DOM parser and shows a table of its active rows. Each
 * element child of the root is one quota row. Its fields are read by child tag name into a
 * QuotaModelClass and turned into four cells. A missing file leaves the table empty, and any parse
 * or number error ends the loop, keeping the rows added so far.
 */
package org.pridefen.mvudaan;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Device Quota (menu 4): the active rows of this device's quota file (ClsDeclaration.quotaPath,
 * written by SplashNew's quota download), each with its sample size, achieved and pending counts.
 */
public class QuotaView extends Activity {

	TableLayout tblQuota;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quota_view);
		tblQuota = (TableLayout) this.findViewById(R.id.tblQuota);

		File file = new File(ClsDeclaration.quotaPath);
		if (file.exists()) {
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
						.getDocumentElement();
				NodeList rows = root.getChildNodes();
				for (int idx = 0; idx < rows.getLength(); idx++) {
					// Whitespace between row elements also appears as child nodes, so only element
					// nodes are treated as rows.
					if (rows.item(idx).getNodeType() != Node.ELEMENT_NODE)
						continue;
					Element row = (Element) rows.item(idx);
					// rows are kept as SplashNew keeps them: Active "1" only
					if (!getText(row, "Active").equals("1"))
						continue;
					// Integer.parseInt needs plain digits; a count such as "50" parses, while an
					// empty or non-numeric one throws and ends the loop in the catch below.
					QuotaModelClass qmc = new QuotaModelClass(Integer.parseInt(getText(row, "RoutingNo")),
							getText(row, "UserText"), getText(row, "SQL"), getText(row, "XML"), getText(row, "TagCode"),
							getText(row, "TagName"), getText(row, "TagText"), Integer.parseInt(getText(row, "SampleSize")),
							getText(row, "Allow"), true, Integer.parseInt(getText(row, "AchievedCount")),
							Integer.parseInt(getText(row, "PendingCount")), getText(row, "Done"));
					addRow(qmc.getUserText(), "" + qmc.getSmplSize(), "" + qmc.getAchieved(), "" + qmc.getPending());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getText(Element row, String tag) {
		// Takes the first descendant with that tag, so a row holding <SampleSize>50</SampleSize>
		// gives "50".
		return row.getElementsByTagName(tag).item(0).getTextContent();
	}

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
