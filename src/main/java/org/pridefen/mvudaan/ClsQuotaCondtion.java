package org.pridefen.mvudaan;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/**
 * Tells whether the respondent falls in a quota cell.
 * <p>
 * Query (the XML column of the quota file): an XPath expression evaluated as a boolean on the data
 * row (ClsDeclaration.gdataRow), whose child elements are the saved answers, e.g.
 * "Q1='01' and Q3&gt;=18".
 */
public class ClsQuotaCondtion {

	/** True when the data row meets the quota's query; a query that does not parse meets nothing. */
	public boolean quotaCondition(String xmlQry) {
		try {
			return (Boolean) XPathFactory.newInstance().newXPath().evaluate(xmlQry, ClsDeclaration.gdataRow,
					XPathConstants.BOOLEAN);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
			return false;
		}
	}
}
