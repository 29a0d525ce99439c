/*
 * SAX callbacks fill the static string grid arrDest from Worksheet, Row and Cell elements:
 * startElement moves rowIncr on each Row and colIncr on each Cell, and characters adds text while
 * currentState is true. When allowEncrypt is set, each piece of text is first passed through
 * ClsFunction.AndroidEncrypt with key 6.
 */
package org.pridefen.mvudaan;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Copies the text of each Cell element into arrDest[row][col]. The counters are static and reset
 * when a new instance is created and at the end of a Worksheet.
 */
public class CAPISAXHandler extends DefaultHandler{
	
	/**
	 * Static, so every handler shares one grid, and constructing a new handler replaces it.
	 */
	public static String [][] arrDest;
	public static boolean allowEncrypt;
	public static int rowIncr=-1;
	public static int colIncr=-1;
	/**
	 * Any end tag clears this, so inside a Cell only the text up to the first closing tag is kept.
	 */
	public boolean currentState = false;
	ClsFunction clsfn= new ClsFunction();
	int EncryptString=6;
	
	public CAPISAXHandler(int Row, int Col, boolean blnEncrypt)
	{
		arrDest = new String[Row][Col];
		allowEncrypt = blnEncrypt;
		rowIncr = -1;
		colIncr = -1;
		
	}

	/**
	 * Matching uses localName, which SAX fills only when the parser is namespace-aware.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException	{	    	
	    if ("Cell".equals(localName)) {
	    	currentState = true;
	    }
	    	if ("Row".equals(localName)) {
	    		rowIncr = rowIncr+1;
	    		colIncr=-1;
		    	
			}
	    	if ("Cell".equals(localName)) {
	    			colIncr=colIncr+1;
		    	
			}
	    	  	   
	}
		
	/**
	 * Text for one cell may come in several calls, so the pieces are joined and each piece is
	 * encrypted on its own. More rows or cells than the grid's size throw an index exception,
	 * which is printed, and that text is lost.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
	
			try {
					if(currentState)
					{
					String str= new String(ch, start, length);
					
					if(allowEncrypt)
					{
						str=clsfn.AndroidEncrypt(str, EncryptString);
					}
					
					if(arrDest[rowIncr][colIncr]==null)
					arrDest[rowIncr][colIncr]="";
					
						
					arrDest[rowIncr][colIncr]=arrDest[rowIncr][colIncr] +str;
						
					
				
					}
					
				
	   	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
 
	public void endElement(String uri, String localName,String qName)throws SAXException {

            currentState = false;
            
        	// After a Worksheet ends, the next one writes from row 0 again and adds its text onto
        	// the strings already stored there.
        	if ("Worksheet".equals(localName)) {
        		rowIncr=-1;
        		colIncr=-1;	
        	
			}
        
		 }
}
