/*
 * Builds an on-screen max-diff grid for one question of a form, from the question's settings in
 * ClsDeclaration.ParentViewCollection and its statement and scale rows in ClsDeclaration.arrQre.
 * It draws a header row of scale columns and a body with one row per statement, each followed by
 * one cell per scale column. Cells start ticked or marked like/dislike from answers already in
 * ClsDeclaration.gdataRow, and each cell gets a click handler. Statement order comes from a stored
 * _MDSet_ node, and scale order can come from ClsDisplayOrder. The header and a scroll view
 * holding the body are appended to parentLayout below the view whose id is in preViewId.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import org.w3c.dom.NodeList;

/**
 * Activity that lays out question views in parentLayout, each placed below the previous one by id,
 * and keeps per-question grids in gridHeader and grid.
 */
@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {
	
	 /**
	  * Id of the last view added to parentLayout; new views are placed BELOW it and it is then
	  * moved forward to the new view's id.
	  */
	 int preViewId;
	 RelativeLayout parentLayout;
	 ClsFunction clsFn;
	
	 /**
	  * Language display mode: 1 shows one language chosen by ClsDeclaration.gblnTranslation, 2
	  * stacks standard and regional text, and any other value shows standard text.
	  */
	 int reglangDisplay;
	
	/**
	 * Header grids indexed by question number minus one.
	 */
	GridLayout[] gridHeader;
	/**
	 * Body grids of statement rows indexed by question number minus one.
	 */
	GridLayout[] grid;
	ClsRotation clsRotate;
	
	ClsDisplayOrder clsDO;
	
	String qname="";
	
	/**
	 * Keywords of the text currently being drawn; replaced just before each HighlightText call, so
	 * it only holds values for the last view drawn.
	 */
	Hashtable<String, Integer> hsKeyWord;
	
		
	/**
	 * qrno is one-based, so every ParentViewCollection lookup uses qrno-1, and gridHeader and grid
	 * must have at least qrno slots.
	 */
	private void createMaxDiff(int qrno)
	{					
				int qreStart, qreEnd, qreScStart, qreScEnd;				
				String rReflect = "";
				/******** MediaView Variable ********/
				int addViewHeight = 0;
				
				String csQname = "";			
				int ccolumn = 0;
				int crow = 0;
				int cWidth = 0;
				String cPosition = "";
				String cposX = "0";
				String cposY = "0";	 	    
				String mrMask ="";
				String codeWthSy ="";
				HashMap<String,String>oqreMask=new HashMap<String,String>();
				HashMap<String,String>osc_mask=new HashMap<String,String>();
				ClsMask clsMask;
				RelativeLayout.LayoutParams relParam_Header,relParams_Grid;
				String recordingMode = "";
		
		int index = qrno;
		// Width of one stored answer code, used to split saved answer strings into positions.
		cWidth = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("codewidth"));
		csQname = ClsDeclaration.ParentViewCollection.get(index-1).get("Qname");   
		// Records the question's _MDVersion name once, so rebuilding the same question adds no
		// duplicate entry.
		if(!ClsDeclaration.arryQName.contains(csQname+"_MDVersion"))
			ClsDeclaration.arryQName.add(csQname+"_MDVersion");
		/*********************************** DRAW LAYOUT  *******************************/
		
		
		//ButtonView
		  setTranslationButtonVisiblity();		
		//Draw Questions
		  CreateQuestionsLabels(csQname, index);    
		//RotateView 
		  createRotateView(index);
		//Media View		  		    
		  recordingMode =ClsDeclaration.ParentViewCollection.get(index-1).get("Recording");
		  // The returned height is added to preViewId later, so the ids given to the grid views
		  // follow the media view.
		  addViewHeight = createMediaView(index,recordingMode);  
		//Max Dif				
		String dataTag =ClsDeclaration.ParentViewCollection.get(index-1).get("datatag");  
		String saveStyle  = ClsDeclaration.ParentViewCollection.get(index-1).get("SaveStyle"); 	
		rReflect = ClsDeclaration.ParentViewCollection.get(index-1).get("RReflect");
			    String rReflCastMul = "";
			    // When RReflect is not "0", its first two characters are dropped and the rest is
			    // split on ":" later and passed to each cell's click handler; for "0" the handler
			    // gets a single empty attribute.
			    if(!rReflect.equals("0")){
			    	rReflCastMul = rReflect.substring(2);
			    }
		
		// Scale (column) items sit in arrQre rows qreScStart to qreScEnd and statements in rows
		// qreStart to qreEnd; the loops below stop before the End row.
		qreScStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("QREScStart"));
		qreScEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("QREScEnd"));
		
		qreStart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("QREStart"));
		qreEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("QREEnd"));
		
		String mRDO = ClsDeclaration.ParentViewCollection.get(index-1).get("mRDO");
		
		// A display order is applied only when mRDO is set; it may reorder the data row, so the
		// row and its document are pushed back to the application afterwards.
		if(!mRDO.equals("0"))
		{
			
			clsDO.DisplayOrder(mRDO, csQname,false, qreStart, qreEnd, qreScStart, qreScEnd);
			
			// Store the data row, which the display order may have changed
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow);
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);
		}
		
		
		// One entry per visible scale column, filled in header order only when dataTag is "3", and
		// read back by column position in each body row.
		List<HashMap<String, String>> selctedCodes = new ArrayList<HashMap<String, String>>(qreScEnd-qreScStart+1);
				
		crow = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("row"));
		// One extra column holds the statement labels at column 0; scale columns start at 1.
		ccolumn = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("column"))+1;
		GridLayout gdHeader = new GridLayout(FormActivity.this);
		gdHeader.setRowCount(1);
		gdHeader.setColumnCount(ccolumn);
		
		 GridLayout gdTable = new GridLayout(FormActivity.this);
		gdTable.setRowCount(crow);
		gdTable.setColumnCount(ccolumn);
		  relParam_Header=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		    
			// Width of the statement label column, used for both the empty header corner and every
			// statement cell so the columns line up.
			int nWidth  = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index-1).get("mViewSize"));
			relParam_Header.addRule(RelativeLayout.BELOW,preViewId);
			cPosition = ClsDeclaration.ParentViewCollection.get(index-1).get("ViewPos");
			// ViewPos holds "x,y"; for example "10,20" gives cposX "10" and cposY "20".
			cposX = cPosition.substring(0, cPosition.indexOf(","));
			cposY = cPosition.substring(cPosition.indexOf(",") + 1);
			
            relParam_Header.setMargins(Integer.parseInt(cposX),Integer.parseInt(cposY),0, 0);				
			/* Draw CPAI Grid Header View " */			
			GridLayout.LayoutParams tparam = new GridLayout.LayoutParams();
			// The header's top-left cell is an empty text view that reserves the statement column.
			tparam.rowSpec = GridLayout.spec(0);
			tparam.columnSpec = GridLayout.spec(0);
			TextView FixTextView = new TextView(FormActivity.this);
			FixTextView.setWidth(nWidth);           
			FixTextView.setLayoutParams(tparam);            
			FixTextView.setTextSize(ClsDeclaration.standardFntSize);            
			gdHeader.addView(FixTextView);
			// Grid column of the next header cell, and running scale column number
			int scColumn =1;
			int qreColumn =1;
			
			//Masking 
			mrMask = ClsDeclaration.ParentViewCollection.get(index-1).get("mRMask");
			 codeWthSy =ClsDeclaration.ParentViewCollection.get(index-1).get("CodeWidthSy");
			// With masking on, each map is keyed by item code and a value of "1" hides that
			// statement or scale column.
			if(mrMask.equals("1"))
			{
				clsMask=new ClsMask();
				oqreMask=clsMask.onMask(codeWthSy,qreStart,qreEnd,30);
				osc_mask=clsMask.onMask(codeWthSy, qreScStart,qreScEnd,30);
			}
			
			//For ClickEvent Image
			HashMap<String, Drawable> qreDrawableImage = new HashMap<String, Drawable>();
			
			// Any exception in the header or body loops ends drawing at that point; the views
			// built so far are still attached below.
			try
			{
			/* Code for Rendering CPAI Grid Header View*/
			for(int scCols = qreScStart  ; scCols< qreScEnd ; scCols++,qreColumn++)
			{
					/*TagWidth : SC Code Column*/
					String scCode= ClsDeclaration.arrQre[scCols][3];	
					/* Masking */
					if(mrMask.equals("1"))
					{
						// A masked scale column is skipped before anything is added for it, so
						// selctedCodes and the header stay in step.
						if(osc_mask.get(scCode).equals("1"))
						{
							continue;
						}
					}
					
					// With a ";" display order, the header position qreColumn is mapped to the
					// arrQre row shown there; for example hsDisplay "sc1" of 2 shows row
					// qreScStart+2 first.
					int scIndex = scCols;
					if(!mRDO.equals("0")){
						if(mRDO.contains(";"))
						scIndex=ClsDisplayOrder.hsDisplay.get("sc"+qreColumn)+qreScStart;
					}
					
					
					LinearLayout lnTick = new LinearLayout(FormActivity.this);
					lnTick.setOrientation(LinearLayout.VERTICAL);
					lnTick.setBackgroundResource(R.drawable.grid_alterborder2);
			
					// Column 7 of the scale row is parsed as the cell width, and column 4 as an
					// image file name under ClsDeclaration.ImageCapiPath.
					String qImage 	= ClsDeclaration.arrQre[scIndex][4];
					int tagWidth 	= Integer.parseInt(ClsDeclaration.arrQre[scIndex][7]);
				
					if(qImage == null)
	
						qImage 	= "";
	
					int langLen 	= 1;
					// Weight sum counts the stacked parts of the cell: one text, plus a second
					// language when mode is 2, plus an image when one is set.
					langLen= reglangDisplay==2 ? langLen+=1 : langLen;
					if(!qImage.equals(""))
		
						langLen += 1;
	
					lnTick.setWeightSum(langLen);   
	
					if (!qImage.equals(""))
					{
						try
						{
							ImageView ivImage = new ImageView(FormActivity.this);
							
							// A failure to open or decode the image is only printed, and the cell
							// is drawn without it.
							Drawable img = Drawable.createFromStream(FormActivity.this.getApplicationContext().getAssets().open(ClsDeclaration.ImageCapiPath+qImage), null);
							
							ivImage.setImageDrawable(img);
							qreDrawableImage.put(scCode, img);
						
							LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(tagWidth, 50);
							ivImage.setPadding(0, 2, 0, 0);
							ivImage.setLayoutParams(param1);
							lnTick.addView(ivImage);
						}
						catch(Exception ex)
						{
	
							ex.printStackTrace();
						}
					}
					
					String ScQreFill="";
					// dataTag "3" means answers are stored per scale column, so each column's
					// saved value is read here once and reused for every statement row.
					if (dataTag.equals("3"))
					{	
						    String scCodeSpl;
                            if(mrMask.equals("1"))
                            {
                                // Checks the mask again against the display-ordered row scIndex,
                                // which can differ from the row checked at the top of the loop.
                                if (osc_mask.get(ClsDeclaration.arrQre[scIndex][3]).equals("1"))
                                    continue;
                            }

                            // The data node name comes from column 28, suffixed with the rotation
                            // code and, after a goto click, the current grid row index, in that
                            // order.
                            scCodeSpl = ClsDeclaration.arrQre[scIndex][28];

                                if (ClsDeclaration.mRotateOn)
                                {
								
                                    scCodeSpl = scCodeSpl + "_" + ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
                                }
                                if (ClsDeclaration.isgotoclick)
                                {
									scCodeSpl = scCodeSpl+ "_" +ClsDeclaration.currentgridrowindex;
								}
										
                            // Throws if the node is absent, which ends the whole grid build
                            // through the outer catch.
                            String scQre = ClsDeclaration.gdataRow.getElementsByTagName(scCodeSpl).item(0).getTextContent();
							// The saved value is split into positions keyed "1", "2", ... of
							// cWidth characters each.
							HashMap<String , String> listscSpl = clsFn.splittingByCodewidth(scQre, cWidth);
							// For save style 3 or 4 the value is a flag string, so each position
							// holding "1" is replaced by the code of the statement at that offset;
							// for example flags "0","1" become "0" and the code of arrQre row
							// qreStart+1.
							if (saveStyle.equals("4")|saveStyle.equals("3"))
							{
								if (listscSpl.size() > 0)
								{
									// Selected positions are replaced by the statement codes
									for (int val = 0; val < listscSpl.size(); val++)
									{
										if (listscSpl.get((val + 1)+"").contains("1"))
											listscSpl.put((val + 1)+"", ClsDeclaration.arrQre[qreStart + val][3]);
									}
								}
							}
							
							// After this, containsValue on a statement code tells whether that
							// statement was chosen in this column.
							selctedCodes.add(listscSpl);
					}
					
					
					
					// All header cells sit in grid row 0 at the next free column.
					GridLayout.LayoutParams param = new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(scColumn));
                    param.setGravity(Gravity.FILL);
    				TextView qText = new TextView(FormActivity.this);				
					qText.setWidth(tagWidth);
					// One-based position of the scale item within its range, after display
					// ordering.
					qText.setTag("sc"+(scIndex-qreScStart+1));
					qText.setPadding(5, 5, 5, 5);
					qText.setGravity(Gravity.CENTER);

                    ScQreFill=ClsDeclaration.arrQre[scIndex][ClsDeclaration.standardLangCol];
                    String regScQreFill= ClsDeclaration.arrQre[scIndex][ClsDeclaration.regcolumnnumber];
                    
                    
                    ScQreFill=ScQreFill==null?"":ScQreFill;
					ScQreFill=ScQreFill.replace("\\n","\n");
                    regScQreFill=regScQreFill==null?"":regScQreFill;
					regScQreFill=regScQreFill.replace("\\n","\n");
                    
                    // Both language texts are kept on the view, whichever one is shown.
                    qText.setTag(R.string.txtScIdStd,ScQreFill);
 					qText.setTag(R.string.txtScIdReg,regScQreFill);
 					
 		    	    // In mode 1 the translation flag chooses standard or regional text, font and
 		    	    // size; in mode 2 the standard text goes here and the regional text follows
 		    	    // below.
 		    	    if(reglangDisplay==1)
 					{
 		                if (!ClsDeclaration.gblnTranslation)
 		                {
 		                    qText.setText(ScQreFill);
 		                     if(ClsDeclaration.ApplyFont){
 		                    	 qText.setTypeface(ClsDeclaration.standardFnt);
 		                     }
 		             		qText.setTextSize(ClsDeclaration.standardFntSize);
 		             		// The keyword table is rebuilt from this text before highlighting the
 		             		// view.
 		             		hsKeyWord = new Hashtable<>();
 							hsKeyWord = getKeywordInstance(ScQreFill); 
 		             		HighlightText(qText);
 		                }
 		                else
 		                {
 		                	qText.setText(regScQreFill);
 		                    if(ClsDeclaration.ApplyFont){
 		                    	qText.setTypeface(ClsDeclaration.regionalFnt);
 		                     }
 		            		qText.setTextSize(ClsDeclaration.regionalFntSize);
 		            		hsKeyWord = new Hashtable<>();
 		            		hsKeyWord = getKeywordInstance(regScQreFill); 
 		            		HighlightText(qText);
 		                }
 					}
 					else
 					{
 						
 						qText.setText(ScQreFill);
	                    if(ClsDeclaration.ApplyFont){
	                    	qText.setTypeface(ClsDeclaration.standardFnt);
	                     }
	            		qText.setTextSize(ClsDeclaration.standardFntSize);
	            		hsKeyWord = new Hashtable<>();
	            		hsKeyWord = getKeywordInstance(ScQreFill); 
	            		HighlightText(qText);
 					}
					
					
					lnTick.addView(qText);
					
		    
					if(reglangDisplay==2)
					{
						TextView qText2 = new TextView(FormActivity.this);
						qText2.setText(regScQreFill);
	                    if(ClsDeclaration.ApplyFont){
	                    	qText2.setTypeface(ClsDeclaration.regionalFnt);
	                     }
	                    qText2.setTextSize(ClsDeclaration.regionalFntSize);
	                    hsKeyWord = new Hashtable<>();
	                    hsKeyWord = getKeywordInstance(regScQreFill);
	                    HighlightText(qText2);
	                    qText2.setPadding(5, 5, 5, 5);
	                    qText2.setGravity(Gravity.CENTER);
	  					lnTick.addView(qText2);
					}
					
					
					lnTick.setLayoutParams(param);      
					gdHeader.addView(lnTick);
					scColumn++;
			}
			/********************************************************************************************** */
			/* Statement rows */
				int stmtCount = qreEnd - qreStart + 1;
				
				// Statement code -> row index in arrQre
				HashMap<String, Integer> qreCodeIndex = new HashMap<String, Integer>();
				// Maps each statement code to its arrQre row, so the stored order of codes can be
				// turned into rows.
				for (int qre = qreStart; qre < qreEnd; qre++)
				{
					qreCodeIndex.put(ClsDeclaration.arrQre[qre][3], qre);
				}
	            	
				// Reads the saved statement order for the current rotation; a missing node throws
				// and stops the body.
				String nodeValue = ClsDeclaration.gdataRow.getElementsByTagName(qname + "_MDSet_" + ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]).item(0).getTextContent();
	            	
				// The order string is split into two-character codes, so "0312" would give "1" ->
				// "03" and "2" -> "12".
				HashMap<String, String> codes = clsFn.splittingByCodewidth(nodeValue, 2);
				
				// hsDisplay is replaced, so it holds only the "stN" keys written here, each
				// mapping a one-based row number to an arrQre row.
				ClsDisplayOrder.hsDisplay = new HashMap<String, Integer>();
				for(int co=0;co<codes.size();co++)
				{
					String qreCod = codes.get(""+(1+co));
					ClsDisplayOrder.hsDisplay.put("st"+(1+co),qreCodeIndex.get(qreCod));
				}
				
				HashMap<String, String> listStmtSpl = null;
				// stmtRow counts only visible rows and drives the alternating background; stmtNo
				// and rowNo count every statement, so tags keep their positions when rows are
				// masked.
				int stmtRow = -1;
				int stmtNo = 0;
				int rowNo = 1;
				int gridRow = 0;
	            for (int rows = qreStart; rows < qreEnd; rows++, stmtNo++, rowNo++)
	            {
						// Unboxing throws if the stored order has fewer codes than the range or a
						// code not in qreCodeIndex, ending the body through the outer catch.
						int qreCodId = ClsDisplayOrder.hsDisplay.get("st"+rowNo);
						String qreCod = ClsDeclaration.arrQre[qreCodId][3];
						
						if(mrMask.equals("1"))
						{
							if(oqreMask.get(qreCod).equals("1"))
								continue;
						}
						stmtRow++;
						
						// dataTag "2" means answers are stored per statement, so this row's saved
						// value is read and split here.
						if (dataTag.equals("2"))
						{
							String stmtCodeSpl = ClsDeclaration.arrQre[qreCodId][28];
							if (ClsDeclaration.mRotateOn)
							{
								stmtCodeSpl = stmtCodeSpl + "_" + ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex];
							}
							if (ClsDeclaration.isgotoclick)
							{
								stmtCodeSpl = stmtCodeSpl + "_" + ClsDeclaration.currentgridrowindex;
							}
							NodeList stmtNodes = ClsDeclaration.gdataRow.getElementsByTagName(stmtCodeSpl);
							String stmtQre = "";
							// If the node has no first item, the exception is printed and stmtQre
							// stays empty, giving an empty split.
							if (stmtNodes != null)
							{
								try
								{
									stmtQre = stmtNodes.item(0).getTextContent();
								}
								catch(Exception ex)
								{
									ex.printStackTrace();
								}
							}
							listStmtSpl = clsFn.splittingByCodewidth(stmtQre, cWidth);
							// For save style 3 or 4, positions flagged "1" become the code of the
							// scale row at that offset, so containsValue on a scale code tells
							// whether it was chosen.
							if (saveStyle.equals("4")|saveStyle.equals("3"))
							{
								if (listStmtSpl.size() > 0)
								{
									for (int val = 0; val < listStmtSpl.size(); val++)
									{
										if (listStmtSpl.get((val + 1)+"").contains("1"))
											listStmtSpl.put((val + 1)+"", ClsDeclaration.arrQre[qreScStart + val][3]);
									}
								}
							}
						}
					
					int langLn= reglangDisplay==2 ? 2 : 1;
					LinearLayout gdStmt = new LinearLayout(FormActivity.this);
					gdStmt.setOrientation(LinearLayout.VERTICAL);
					 // The statement label goes in column 0 of the current grid row, which counts
					 // only visible rows.
					 GridLayout.LayoutParams param1 = new GridLayout.LayoutParams(GridLayout.spec(gridRow),GridLayout.spec(0));
					
					 param1.width = nWidth;
					 param1.setGravity(Gravity.FILL);
					 String qImage 	= ClsDeclaration.arrQre[qreCodId][4];
						
					 if(qImage == null)
							qImage 	= "";
						
						 if(!qImage.equals(""))
							langLn=langLn+1;
						
						gdStmt.setWeightSum(langLn);
						
						try
						{
							if(!qImage.equals(""))
							{
								ImageView ivImage = new ImageView(FormActivity.this);
								
								Drawable img = Drawable.createFromStream(FormActivity.this.getApplicationContext().getAssets().open(ClsDeclaration.ImageCapiPath+qImage), null);
								
								ivImage.setImageDrawable(img);
							
								LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,100);
								ivImage.setLayoutParams(param2);
								
								gdStmt.addView(ivImage);
							}
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
						
						TextView StmtCPAI = new TextView(FormActivity.this);
						
						// Tag uses the zero-based statement number before masking.
						StmtCPAI.setTag("stmt"+stmtNo);
						StmtCPAI.setGravity(Gravity.CENTER);
					
                    	if (stmtRow % 2 != 0)
                    		gdStmt.setBackgroundResource(R.drawable.grid_alterborder1);
                    	else
                    		gdStmt.setBackgroundResource(R.drawable.grid_alterborder2);
								
						StmtCPAI.setPadding(5, 5, 5, 5);
						
						
						// Column 33 may name a data-row node whose text replaces the fixed
						// statement text.
						String stmtTextId = ClsDeclaration.arrQre[qreCodId][33];
						stmtTextId = stmtTextId==null?"":stmtTextId;
						String stmtAlreadyFill = "";
						// Every mode other than 1 shows the standard text here; in mode 2 the
						// regional line is added below.
						if(reglangDisplay != 1)
						{
							
							stmtAlreadyFill=ClsDeclaration.arrQre[qreCodId][ClsDeclaration.standardLangCol];
							if(!stmtTextId.equals(""))
							{
								stmtAlreadyFill = ClsDeclaration.gdataRow.getElementsByTagName(stmtTextId).item(0).getTextContent();
							}
							
							stmtAlreadyFill = stmtAlreadyFill.replace("\\n", "\n");
							StmtCPAI.setText(stmtAlreadyFill);
                            if(ClsDeclaration.ApplyFont){
                            	StmtCPAI.setTypeface(ClsDeclaration.standardFnt,Typeface.BOLD);
                            }
				            StmtCPAI.setTextSize(ClsDeclaration.standardViewFntSize);
				            hsKeyWord = new Hashtable<>();
				            hsKeyWord = getKeywordInstance(stmtAlreadyFill);
	            		HighlightText(StmtCPAI);
							
						}
						
						else{
                    	if (!ClsDeclaration.gblnTranslation)
                    	{
                    		stmtAlreadyFill=ClsDeclaration.arrQre[qreCodId][ClsDeclaration.standardLangCol].trim();
							if(!stmtTextId.equals(""))
							{
								stmtAlreadyFill = ClsDeclaration.gdataRow.getElementsByTagName(stmtTextId).item(0).getTextContent();
							}
                            stmtAlreadyFill = stmtAlreadyFill.replace("\\n", "\n");
                            StmtCPAI.setText(stmtAlreadyFill);
                            if(ClsDeclaration.ApplyFont){
                            	StmtCPAI.setTypeface(ClsDeclaration.standardFnt,Typeface.BOLD);
                            }
				            StmtCPAI.setTextSize(ClsDeclaration.standardViewFntSize);
				            hsKeyWord = new Hashtable<>();
		            		hsKeyWord = getKeywordInstance(stmtAlreadyFill);
		            		HighlightText(StmtCPAI);
                        }
                        else
                        {
                    		stmtAlreadyFill=ClsDeclaration.arrQre[qreCodId][ClsDeclaration.regcolumnnumber].trim();
                    		
							if(!stmtTextId.equals(""))
							{
								stmtAlreadyFill = ClsDeclaration.gdataRow.getElementsByTagName(stmtTextId).item(0).getTextContent();
							}
                            stmtAlreadyFill = stmtAlreadyFill.replace("\\n", "\n");
                            StmtCPAI.setText(stmtAlreadyFill);
                            if(ClsDeclaration.ApplyFont){
                            	StmtCPAI.setTypeface(ClsDeclaration.regionalFnt,Typeface.BOLD);
                            }
				    		StmtCPAI.setTextSize(ClsDeclaration.regionalViewFntSize);
				    		hsKeyWord = new Hashtable<>();
		            		hsKeyWord = getKeywordInstance(stmtAlreadyFill);
		            		HighlightText(StmtCPAI);
                        }
                    	// These tags are set only in mode 1; with a text node both tags get the
                    	// node text, otherwise the two language columns.
                    	if(!stmtTextId.equals(""))
						{
							String stmtText = ClsDeclaration.gdataRow.getElementsByTagName(stmtTextId).item(0).getTextContent();
							StmtCPAI.setTag(R.string.txtStmtIdStd, stmtText);
							StmtCPAI.setTag(R.string.txtStmtIdReg, stmtText);		
						}
						else{
							StmtCPAI.setTag(R.string.txtStmtIdStd, ClsDeclaration.arrQre[qreCodId][ClsDeclaration.standardLangCol]);
							StmtCPAI.setTag(R.string.txtStmtIdReg, ClsDeclaration.arrQre[qreCodId][ClsDeclaration.regcolumnnumber]);
						}
						}
					
						gdStmt.addView(StmtCPAI);
						if(reglangDisplay==2)
						{
							TextView StmtCPAI2 = new TextView(FormActivity.this);
							StmtCPAI2.setGravity(Gravity.CENTER);
							StmtCPAI2.setPadding(5, 5, 5, 5);
							StmtCPAI2.setText(ClsDeclaration.arrQre[qreCodId][ClsDeclaration.regcolumnnumber]);
							if(ClsDeclaration.ApplyFont){
								StmtCPAI2.setTypeface(ClsDeclaration.regionalFnt,Typeface.BOLD);
	                         }
							StmtCPAI2.setTextSize(ClsDeclaration.regionalViewFntSize);
							hsKeyWord = new Hashtable<>();
		            		hsKeyWord = getKeywordInstance(ClsDeclaration.arrQre[qreCodId][ClsDeclaration.regcolumnnumber]);
		            		HighlightText(StmtCPAI2);
							gdStmt.addView(StmtCPAI2);
						}
	                    
	                    gdStmt.setLayoutParams(param1);
	                    gdTable.addView(gdStmt);
	                   	
	                    int colsCount = 0;
	                    // scCell counts visible scale columns and indexes selctedCodes; scNo
	                    // counts every column and feeds tags and the click handler.
	                    int scCell = -1;
	                    int scNo = 0;
	                    for(int col = qreScStart; col< qreScEnd;col++, scNo++)
	                    {
			        	int scIndex = col;
			        	if(!mRDO.equals("0"))
						{
			        		// Uses the display-ordered scale row when hsDisplay has an "scN" entry
			        		// for this column, and the plain row otherwise.
			        		scIndex=ClsDisplayOrder.hsDisplay.get("sc"+(scNo+1))==null?col:qreScStart+ClsDisplayOrder.hsDisplay.get("sc"+(scNo+1));
						}
	                    	String scCode = ClsDeclaration.arrQre[scIndex][3];
				        	if(mrMask.equals("1"))
							{
								if(osc_mask.get(scCode).equals("1"))
								{
									continue;
								}
							}
							
							scCell++;
	                        int width = Integer.parseInt(ClsDeclaration.arrQre[scIndex][7]);
							// Visible cells take grid columns 1, 2, ... after the statement label.
							colsCount++;
	                        GridLayout.LayoutParams param3 = new GridLayout.LayoutParams(GridLayout.spec(gridRow),GridLayout.spec(colsCount));
							param3.setGravity(Gravity.FILL);
							param3.width = width;
							LinearLayout sublLnTick = new LinearLayout(FormActivity.this);
							
							sublLnTick.setOrientation(LinearLayout.VERTICAL);
							// Cell tag is "row:column", both one-based and counted before masking,
							// for example "3:2" for the third statement and second scale item.
							sublLnTick.setTag(rowNo + ":" + (scNo+1));
							sublLnTick.setWeightSum(1);
							sublLnTick.setBackgroundResource(R.drawable.grid_alterborder1);
							sublLnTick.setGravity(Gravity.CENTER);
							sublLnTick.setLayoutParams(param3);
							
							
							ImageView ivTick = new ImageView(FormActivity.this);
							ivTick.setTag("tick");
							ivTick.setTag(R.string.tagGridDisable, "0");
							ivTick.setPadding(5, 5, 5, 5);
							
							// The first MaxSelection value, "h" or "v", with dataTag picks which
							// code goes in tagID and which in tagIDScCode.
							String[] arrSys = ClsDeclaration.ParentViewCollection.get(index-1).get("MaxSelection").split(",");
							
				    	    if(dataTag.equals("2") & arrSys[0].equals("h"))
				    	    {
				    	    	ivTick.setTag(R.string.tagID, scCode);
				    	    	ivTick.setTag(R.string.tagIDScCode, scCode);
							}	        	    
				    	    else if(dataTag.equals("2") & arrSys[0].equals("v"))
				    	    {
				    	    	ivTick.setTag(R.string.tagID, scCode);
				    	    	ivTick.setTag(R.string.tagIDScCode, qreCod);
				    	    }
				    	    else if (dataTag.equals("3") & arrSys[0].equals("h"))
				    	    {
				    	    	ivTick.setTag(R.string.tagID, qreCod);
				    	    	ivTick.setTag(R.string.tagIDScCode, qreCod);
				    	    }
				    	    else if (dataTag.equals("3") & arrSys[0].equals("v"))
				    	    {
				    	    	ivTick.setTag(R.string.tagID, qreCod);
				    	    	ivTick.setTag(R.string.tagIDScCode, scCode);
				    	    	
				    	    }
				    	    
				    	    
				    	    // With per-statement answers, the cell is ticked when this scale code
				    	    // appears among the row's saved codes.
				    	    if (dataTag.equals("2"))
                            {
	            				if(listStmtSpl.size()>0)
	            				{
			            				if (listStmtSpl.containsValue(scCode))
			            				{
			            					if(!ivTick.getTag(R.string.tagGridDisable).equals("1"))
			            					{
			            						ivTick.setImageResource(R.drawable.checkmark);
			            							
			            					}	
			            				}
	                            }
                            }
				    	    
				    	    // With per-column answers, the cell is marked when this statement was
				    	    // saved for the column; column 4 then picks like for "1", dislike for
				    	    // "0", and no mark for any other value.
				    	    if (dataTag.equals("3"))
				    	    {
				    	    	HashMap<String, String> selctedpreCodes = selctedCodes.get(scCell);
				    	    	
	                            if (selctedpreCodes.size() > 0)
	                            {
		            					if (selctedpreCodes.containsValue(qreCod))
		                                {
		                                    // Like / dislike marker of the scale column
		                                    String likeCode = ClsDeclaration.arrQre[scIndex][4];
		                                    if (likeCode.equals("1"))
		                                    {
			            					ivTick.setImageResource(R.drawable.like);
			            					
			            					sublLnTick.setBackgroundColor(getResources().getColor(R.color.likeColor));
		                                    }
		                                    else if (likeCode.equals("0"))
		                                    {
			            					ivTick.setImageResource(R.drawable.dislike);
			            					sublLnTick.setBackgroundColor(getResources().getColor(R.color.dislikeColor));
		                                    }
		                                }
	                        }
				    	    }
				    	
				    	  
				    	    sublLnTick.addView(ivTick);
				    	    gdTable.addView(sublLnTick);
				    	    
				    	    
				    	    String[] arrAttrib = rReflCastMul.split(":");
							// Passes the one-based row and column, the scale and statement counts
							// and the arrQre row so the handler can find this cell's item.
							onClickofMaxDiff(sublLnTick,qrno,1, qreScEnd-qreScStart+1, 1,stmtCount,rowNo,scNo+1, arrAttrib,scIndex);
	                    }
						gridRow++;
	                    
					}      
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			/********************************************************************************************* */
			
			/*   End Table Decleration */          
				relParam_Header = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relParam_Header.addRule(RelativeLayout.BELOW, preViewId);
				relParam_Header.rightMargin = 5;
				relParam_Header.leftMargin = 5;
				relParam_Header.topMargin=5;
	    		
	    		
	    		gdHeader.setLayoutParams(relParam_Header);
	    
	    
				gdHeader.setTag(index);
	    
				
				// The header id skips past the ids added by the media view, and the body is then
				// placed below the header.
				preViewId+=1;
				preViewId= preViewId+addViewHeight;
				
				gdHeader.setId(preViewId);
	    
				
				parentLayout.addView(gdHeader);
	    
				// Kept per question so later code can reach this question's header and body.
				gridHeader[index-1] = gdHeader;
			
			
				relParams_Grid = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);									
				relParams_Grid.rightMargin = 5;
				relParams_Grid.leftMargin = 5;
				relParams_Grid.bottomMargin = 5;
				
				relParams_Grid.addRule(RelativeLayout.BELOW, preViewId);
				ScrollView sv = new ScrollView(FormActivity.this);
				sv.setTag(index);
				sv.setLayoutParams(relParams_Grid);
				// preViewId ends at the scroll view's id, so the next view goes below the body.
				preViewId+=1;
				sv.setId(preViewId);
				
				sv.addView(gdTable);
				parentLayout.addView(sv);
				grid[index-1] = gdTable;
	    	    
				/*** Recording Code For the Grid ***/
				
				if(recordingMode.equals("1"))
				{
					clsFn.setRecordingValues(index);
				}
}
   
   
}
