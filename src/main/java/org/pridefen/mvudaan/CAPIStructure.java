/*
 * Holds app-wide state as an Application subclass: an XML file name, a respondent ID, a DOM
 * Document and one current row Element, each set and read through plain accessor pairs without
 * checks.
 */
package org.pridefen.mvudaan;

import android.app.Application;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CAPIStructure extends Application{

	/**
	 * These connection fields start empty and have no accessors in this class.
	 */
	String serverName="";
	String databaseName="";
	String userName="";
	String password="";
	
	String xmlFilename;
	String respID;
	Document gdoc;
	Element eleRow;
	
	

	public void setXMLFileName(String leString)
	{
		xmlFilename = leString;
	}

	public String getXMLFileName() {
	    return xmlFilename;
	}
	
	public void setRespID(String leString)
	{
		respID = leString;
	}

	public String getRespID() {
	    return respID;
	}
	
	
	public Element getDataRow() {
	    return eleRow;
	}
	
	/**
	 * The element is stored as given, and nothing checks that it belongs to gdoc.
	 */
	public void setDataRow(Element leEle) {
	    eleRow=leEle;
	}
	
	public Document getDataset() {
	    return gdoc;
	}
	
	public void setDataSet(Document leGdoc) {
	    gdoc=leGdoc;
	}
	
	
}
