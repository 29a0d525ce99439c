/*
 * Swaps a questionnaire page's on-screen text between the standard and the regional language, and
 * sets up voice-over playback when the page loads. Shared state lives in static fields of
 * ClsDeclaration: the translation flag, font settings, the arrQre text table and
 * ParentViewCollection, which holds one string map per question on the page. The arrays grid,
 * gridHeader and lst are indexed by the same position t. onbtnTranslationclick finds each
 * question's views through tags and copies in whichever language text was stored in their tags,
 * then re-applies typeface, size and keyword highlighting. onLoadofVOPlay walks arrVOName with
 * playerCounter, which starts at -1.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {
   
    /**
     * Compared below against 13, which forces the global view font sizes, and 14, which skips
     * voice-over setup entirely.
     */
    int formType;
  
	/**
	 * One body grid per question on the page, indexed like ParentViewCollection, so grid[t]
	 * belongs to the question whose layout carries the Integer tag t + 1.
	 */
	GridLayout[] grid;
	/**
	 * Header grids indexed the same way as grid; the question types that read it expect scale or
	 * column labels there, tagged "sc1".."scN" or held as a view list in the grid's tag.
	 */
	GridLayout[] gridHeader;
	RelativeLayout parentLayout;
	LinearLayout layout;
	/**
	 * Passed unchanged to clsBase.ReplaceRotateStmt when rotated statements are re-rendered after
	 * a language switch.
	 */
	int reglangDisplay;
	/**
	 * List views indexed by question position t; only the types that list options as grid rows use
	 * them.
	 */
	GridView[] lst;
    ClsBaseDesign clsBase;
    Button btnTranslation;
   
    /**
     * Keyword table rebuilt from each text just before that text is highlighted, so each table
     * holds only the keywords of the view being styled.
     */
    Hashtable<String, Integer> hsKeyWord;
    /**
     * Key looked up in ClsDeclaration.hsVOQuestion to decide whether this page's voice-over plays
     * on its own or waits for the play button.
     */
    String mVOQname="";
  
    ImageButton btnVOStd;
    /**
     * Index into arrVOName, starting at -1 so the first increment reads entry 0.
     */
    int playerCounter =-1;
    ArrayList<String> arrVOName;
    String VOName ="";
    /**
     * Read after getArrayOFVOFile runs; when false, no voice-over name is picked and no play
     * controls change.
     */
    boolean hasVOFile =false;
  
    /**
     * Picks the next voice-over name for the page and either starts playback at once or shows the
     * play button, depending on edit mode, testing mode and the question's hsVOQuestion entry.
     * Each call advances playerCounter, so calling it twice for one page moves on to the next
     * file.
     */
    private void onLoadofVOPlay()
	  {
    	 
		  // Form type 14 never touches voice-over state, and playerCounter does not move.
		  if(formType !=14)
		  {
		     // Runs before hasVOFile and arrVOName are read in the branches below.
		     getArrayOFVOFile();
		     // In edit mode the name is only advanced and stored; nothing plays and no buttons
		     // change.
		     if(ClsDeclaration.isInEditMode == true)
	         {
		    	 if(hasVOFile == true)
			     {
		    		 // From -1 this reads index 0; every call moves one entry on.
		    		 playerCounter=playerCounter+1;
		    		 VOName = arrVOName.get(playerCounter);
	             }
	         }
	         else
	         {
	        	 // Both operands of the single & are always evaluated. Voice-over only acts
	        	 // outside testing mode and when a file exists.
	        	 if(ClsDeclaration.mTestingMode == false & hasVOFile == true) 
		         {
		               // An empty hsVOQuestion entry for this question means play at once. Any
		               // other value leaves the user to start playback with btnVOStd.
		               if((ClsDeclaration.hsVOQuestion.get(mVOQname).equals("")))
		               {
		                   // The counter moves twice in this branch. Starting from -1, VOName is
		                   // read from index 0 and the counter ends at 1 before ONPlayVO(true)
		                   // runs.
		                   playerCounter=playerCounter+1;
		                   VOName = arrVOName.get(playerCounter);
		                   playerCounter=playerCounter+1;
		                   ONPlayVO(true);
		                   // 4 is View.INVISIBLE: Next and Previous are hidden but keep their
		                   // place in the layout while the auto-played voice-over runs.
		                   ClsDeclaration.gbtnNext.setVisibility(4);
		                   ClsDeclaration.gbtnPrevious.setVisibility(4);    
		               }
		               else
		               {
		                     // Manual-start path: one step forward, so from -1 VOName comes from
		                     // index 0 and the counter ends at 0.
		                     playerCounter=playerCounter+1;
		                     VOName = arrVOName.get(playerCounter);
		                     // The play button is shown with the play image so the user can start
		                     // this question's voice-over.
		                     btnVOStd.setVisibility(View.VISIBLE);
		                     btnVOStd.setImageResource(R.drawable.voplay);
		                     if(ClsDeclaration.gbtnNext.getVisibility() == View.VISIBLE)
		                     {
		                    	 ClsDeclaration.gbtnNext.setVisibility(View.VISIBLE);
		                     }
		                     // Previous stays visible only when showPrevious is "Y" and the button
		                     // was already visible; in every other case it is made invisible (4).
		                     if((ClsDeclaration.showPrevious.equals("Y")) & (ClsDeclaration.gbtnPrevious.getVisibility() == View.VISIBLE))
		                     {
		                    	 ClsDeclaration.gbtnPrevious.setVisibility(View.VISIBLE);
		                     }
		                     else
		                     {
		                    	 ClsDeclaration.gbtnPrevious.setVisibility(4);
		                     }
		
		               }
		        }
	        }
		  }
	  }
    
    
	  /**
	   * Flips ClsDeclaration.gblnTranslation and rewrites the visible text of every question on
	   * the current page into the newly chosen language. Each question's type in
	   * ParentViewCollection selects how its views are found: list rows, grid cells tagged by row
	   * and column, header labels, star labels, spinners, or the view lists stored in a multi-type
	   * grid's tags. Both language texts must already sit in the views' tags; this method only
	   * copies the chosen one back into place.
	   */
	  private void onbtnTranslationclick()
	  {
	    // Row 2 of arrQre, in the standard and regional columns, is parsed as the question font
	    // size for each language. A non-numeric cell throws NumberFormatException before anything
	    // changes.
	    int StdViewFntSize=Integer.parseInt(ClsDeclaration.arrQre[2][ClsDeclaration.standardLangCol]);
	    int RegViewFntSize=Integer.parseInt(ClsDeclaration.arrQre[2][ClsDeclaration.regcolumnnumber]);
	    // For form type 13 the global view sizes replace the row-2 values.
	    if(formType == 13)
	    {
	      StdViewFntSize=ClsDeclaration.standardViewFntSize;
	      RegViewFntSize=ClsDeclaration.regionalViewFntSize;
	    }
	    // The flag is flipped before any view changes, so every branch below reads the new
	    // language.
	    ClsDeclaration.gblnTranslation = !ClsDeclaration.gblnTranslation;
	    // The button names the language the user can switch to. After switching to regional (true)
	    // it shows stdLangName, and after switching back it shows regLangName.
	    if(!ClsDeclaration.gblnTranslation)
	    {
	      this.btnTranslation.setText(ClsDeclaration.regLangName);
	    }
	    else
	    {
	      this.btnTranslation.setText(ClsDeclaration.stdLangName);
	    }
	    // One pass per question on the page. With pgStartIndex 4 and pgEndIndex 6, t runs 0..2 and
	    // the question layouts are tagged 1..3.
	    for (int t = 0; t < ClsDeclaration.pgEndIndex - ClsDeclaration.pgStartIndex + 1; t++)
	    {
	      // QREStart is the question's first row in arrQre; the list branches add option offsets
	      // to it.
	      int qrsno = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(t).get("QREStart"));
	      int Ftype = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(t).get("FormType"));
	      try
	      {
	        // findViewWithTag compares with equals, so the tag must be an Integer object of value
	        // t + 1; a String "1" would not match.
	        LinearLayout mLinearLayout = (LinearLayout)this.parentLayout.findViewWithTag(Integer.valueOf(t + 1));
	        if (mLinearLayout != null)
	        {
	          TextView tvQues = (TextView)mLinearLayout.findViewWithTag("ques");
	          // The question text comes from the layout's own tags, txtQuesReg or txtQuesStd. The
	          // stored text turns each literal backslash-n pair into a real line break.
	          if (ClsDeclaration.gblnTranslation)
	          {
	            tvQues.setText(((String)mLinearLayout.getTag(R.string.txtQuesReg)).replace("\\n", "\n"));
	            if(ClsDeclaration.ApplyFont)
	           	 tvQues.setTypeface(ClsDeclaration.regionalFnt, 0);
	            tvQues.setTextSize(RegViewFntSize);
	          }
	          else
	          {
	            tvQues.setText(((String)mLinearLayout.getTag(R.string.txtQuesStd)).replace("\\n", "\n"));
	            if(ClsDeclaration.ApplyFont)
	            	tvQues.setTypeface(ClsDeclaration.standardFnt, 0);
	             tvQues.setTextSize(StdViewFntSize);
	          }
	          // Without rotation the question text is highlighted here. With rotation,
	          // ReplaceRotateStmt re-renders the rotated statements instead, and both of its calls
	          // pass the same arguments.
	          if(! ClsDeclaration.mRotateOn)
	          {
	              hsKeyWord = new Hashtable<String, Integer>();
	              hsKeyWord = getKeywordInstance(tvQues.getText().toString());
	              HighlightText(tvQues);
	          }
	          if(ClsDeclaration.mRotateOn)
	          {
	                   if(ClsDeclaration.gblnTranslation==true)
	                   {
	                	   clsBase.ReplaceRotateStmt(parentLayout,t+1,ClsDeclaration.gblnTranslation,reglangDisplay);
	                   }
	                   else
	                   {
	                	   clsBase.ReplaceRotateStmt(parentLayout,t+1,ClsDeclaration.gblnTranslation,reglangDisplay);
	                   }
	          }
	        }
	        // A rotation label tagged "Rotate" plus the question number, such as "Rotate2", is
	        // switched only when its target-language tag is set; otherwise it keeps its current
	        // text.
	        if (ClsDeclaration.mRotateOn) 
	        {
    	        TextView lblRotate = (TextView) parentLayout.findViewWithTag("Rotate" + (t + 1));
    	        if (lblRotate != null)
    	        {
    	            if (ClsDeclaration.gblnTranslation) 
    	            {
    	            	if(lblRotate.getTag(R.string.tagRotateReg) !=null)
    	                {
    	            		if(ClsDeclaration.ApplyFont)
    	            		    lblRotate.setTypeface(ClsDeclaration.regionalFnt, 0);
	                            lblRotate.setTextSize(ClsDeclaration.regionalFntSize);
	                            lblRotate.setText(lblRotate.getTag(R.string.tagRotateReg).toString());
    	                }
    	            } 
    	            else 
    	            {
    	            	 if(lblRotate.getTag(R.string.tagRotatestd) !=null)
	                    {
	                    	if(ClsDeclaration.ApplyFont)
	     	            		lblRotate.setTypeface(ClsDeclaration.standardFnt, 0);
	                         lblRotate.setTextSize(ClsDeclaration.standardFntSize);
	                         lblRotate.setText(lblRotate.getTag(R.string.tagRotatestd).toString());
	                   }
    	            }
    	         }
	          
	        }
	        
	     }
	     catch (Exception localExceptionQuestion)
	     {
	        // Any exception while updating the question text skips this question's option updates
	        // too, and the loop moves on to the next t.
	        continue;
	     }
	     // Types 9 and 8 keep their options as rows of lst[t]. Only the rows currently on screen
	     // exist as child views, so only those are rewritten.
	     if ((Ftype == 9) | (Ftype == 8))
	     {
	        GridView lstv = this.lst[t];
	        int first = lstv.getFirstVisiblePosition();
	        for (int k = 0; k < lstv.getChildCount(); k++)
	        {
	          // Child k is the (first + k)th adapter row, and its text is at arrQre row qrsno + k
	          // + first. With QREStart 40, first visible 5 and k 2, row 47 is read.
	          int ansno = qrsno + k + first;
	          String Ans = "";
	          if (ClsDeclaration.gblnTranslation) 
	          {
	            Ans = ClsDeclaration.arrQre[ansno][ClsDeclaration.regcolumnnumber];
	          }
	          else 
	          {
	            Ans = ClsDeclaration.arrQre[ansno][ClsDeclaration.standardLangCol];
	          }
	          // Type 9 rows hold the label in tvChkStandard and type 8 rows in tvimgStandard; each
	          // row is cast to RelativeLayout.
	          RelativeLayout ll = (RelativeLayout)lstv.getChildAt(k);
	          TextView tvStandard = null;
	          if (Ftype == 9)
	          {
	            tvStandard = (TextView)ll.findViewById(R.id.tvChkStandard);
	          }
	          else if (Ftype == 8)
	          {
	            tvStandard = (TextView)ll.findViewById(R.id.tvimgStandard);
	          }
	          tvStandard.setText(Ans.replace("\\n", "\n"));
	          if (!ClsDeclaration.gblnTranslation) 
	          {
	            // Option sizes come from the question's own stdFntSize and RegFntSize entries, not
	            // from the row-2 sizes read above.
	            tvStandard.setTextSize(Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("stdFntSize"))));
	            if(ClsDeclaration.ApplyFont)
	            {
	                tvStandard.setTypeface(ClsDeclaration.standardFnt);
	            }
	          }
	          else {
	            tvStandard.setTextSize(Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("RegFntSize"))));
	            if(ClsDeclaration.ApplyFont)
	            {
	                tvStandard.setTypeface(ClsDeclaration.regionalFnt);
	            }
	          }
	        }
	      }
	      else if (Ftype == 10)
	      {
	        // Type 10: a single-column grid with rows tagged "txt1".."txtN", and, when mViewZoom
	        // is "1", check boxes tagged "chk1".."chkN".
	        GridLayout mgrid = this.grid[t];
	        int rowCount = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("row")));
	        String gblnViewZoomEnabled = ClsDeclaration.ParentViewCollection.get(t).get("mViewZoom");
	        for (int r = 1; r <= rowCount; r++)
	        {
	          // Check-box labels are switched only when mViewZoom is "1"; otherwise no "chk" views
	          // are looked up.
	          if (gblnViewZoomEnabled.equals("1"))
	          {
	            View mSpinner = mgrid.findViewWithTag("chk" + r);
	            if (mSpinner != null) 
	            {
	              CheckBox chk = (CheckBox)mSpinner;
	              if (ClsDeclaration.gblnTranslation) 
	              {
	                chk.setText(chk.getTag(R.string.tagtextoptlang).toString());
	              }
	              else 
	              {
	                chk.setText(chk.getTag(R.string.tagtextopt).toString());
	              }
	            }
	          }
	          TextView tvStmt = (TextView)mgrid.findViewWithTag("txt" + r);
	          if (tvStmt != null)
	          {
	            String stmt = "";
	            if (ClsDeclaration.gblnTranslation)
	            {
	              // A missing tag becomes an empty string, so the statement is cleared rather than
	              // left in the old language.
	              stmt = (String)tvStmt.getTag(R.string.tagtextoptlang);
	              if (stmt == null) 
	              {
	                stmt = "";
	              }
	              if (!stmt.equals("")) 
	              {
	                stmt = stmt.replace("\\n", "\n");
	              }
	              tvStmt.setText(stmt);
	              if(ClsDeclaration.ApplyFont)
	            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
	              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
	              hsKeyWord = new Hashtable<String,Integer>();
	              hsKeyWord = getKeywordInstance(stmt);
	              HighlightText(tvStmt);
	            }
	            else
	            {
	              stmt = (String)tvStmt.getTag(R.string.tagtextopt);
	              if (stmt == null) {
	                stmt = "";
	              }
	              if (!stmt.equals(""))
	              {
	                stmt = stmt.replace("\\n", "\n");
	              }
	              tvStmt.setText(stmt);
	              if(ClsDeclaration.ApplyFont)
	            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
	              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
	              hsKeyWord = new Hashtable<String,Integer>();
	              hsKeyWord = getKeywordInstance(stmt);
	              HighlightText(tvStmt);
	            }
	          }
	        }
	      }
	      else if ((Ftype == 7) | (Ftype == 6) | (Ftype == 30))
	      {
	        // Types 7, 6 and 30: statements form the grid rows and scale labels sit in
	        // gridHeader[t].
	        GridLayout mgrid = this.grid[t];
	        int stmtStart = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("QREStart")));
	        int stmtEnd = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("QREEnd")));

	        int scStart = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("QREScStart")));
	        int scEnd = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("QREScEnd")));

	        int stmtCount = 0;
	        int scCount = 0;

	        // Both counts are end minus start. With QREStart 10 and QREEnd 14, rows
	        // "stmt0".."stmt3" are rewritten; with QREScStart 20 and QREScEnd 25, labels
	        // "sc1".."sc5".
	        stmtCount = stmtEnd - stmtStart;
	        scCount = scEnd - scStart;

	        // Statement tags are 0-based, unlike the 1-based "sc" header tags below.
	        for (int r = 0; r <= (stmtCount - 1); r++)
	        {
	          TextView tvStmt = (TextView)mgrid.findViewWithTag("stmt" + r);
	          if (tvStmt != null)
	          {
	            String stmt = "";
	            if (ClsDeclaration.gblnTranslation)
	            {
	              stmt = (String)tvStmt.getTag(R.string.txtStmtIdReg);
	              if (stmt == null) {
	                stmt = "";
	              }
	              stmt = stmt.replace("\\n", "\n");
	              tvStmt.setText(stmt);
	              if(ClsDeclaration.ApplyFont)
	            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
	              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
	              hsKeyWord = new Hashtable<String,Integer>();
		          hsKeyWord = getKeywordInstance(stmt);
		          HighlightText(tvStmt);
	            }
	            else
	            {
	              stmt = (String)tvStmt.getTag(R.string.txtStmtIdStd);
	              if (stmt == null) {
	                stmt = "";
	              }
	              stmt = stmt.replace("\\n", "\n");
	              tvStmt.setText(stmt);
	              if(ClsDeclaration.ApplyFont)
	            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
	              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
	              hsKeyWord = new Hashtable<String,Integer>();
	              hsKeyWord = getKeywordInstance(stmt);
	              HighlightText(tvStmt);
	            }
	          }
	        }
	        // Header labels get only text, typeface and highlighting; their size is left
	        // unchanged.
	        GridLayout mgridHeader = this.gridHeader[t];
	        for (int s = 1; s <= scCount ; s++)
	        {
	          TextView tvSC = (TextView)mgridHeader.findViewWithTag("sc" + s);
	          if (tvSC != null)
	          {
	            if (ClsDeclaration.gblnTranslation)
	            {
	            	  String sc =(String)tvSC.getTag(R.string.txtScIdReg);
	            	  tvSC.setText(sc);
	            	  if(ClsDeclaration.ApplyFont)
		            	  tvSC.setTypeface(ClsDeclaration.regionalFnt);
	            	  hsKeyWord = new Hashtable<String,Integer>();
	            	  hsKeyWord = getKeywordInstance(sc);
	            	  HighlightText(tvSC);
	            }
	            else
	            {
	            	 String sc = (String)tvSC.getTag(R.string.txtScIdStd);
	            	 tvSC.setText(sc);
	            	 if(ClsDeclaration.ApplyFont)
		            	tvSC.setTypeface(ClsDeclaration.standardFnt);
	            	 hsKeyWord = new Hashtable<String,Integer>();
	            	 hsKeyWord = getKeywordInstance(sc);
	            	 HighlightText(tvSC);
	            }
	          }
	        }
	      }
	      else if (Ftype == 1)
	      {
	        // Type 1: options come from the BinderDataImgCtrl adapter's datacollection, not from
	        // arrQre.
	        GridView lstv = this.lst[t];
	        int first = lstv.getFirstVisiblePosition();
	        BinderDataImgCtrl mAdapter=(BinderDataImgCtrl) lstv.getAdapter();
	        // Stores "1" or "0" under "Translate" in the adapter's parent data entry t. Only the
	        // rows already on screen are rewritten in the loop below.
	        if(ClsDeclaration.gblnTranslation)
	        {
	        	mAdapter.lstParentData.get(t).put("Translate", "1");
	        }
	        else
	        {
	        	mAdapter.lstParentData.get(t).put("Translate", "0");
	        }
	        for (int k = 0; k < lstv.getChildCount(); k++) 
	        {
	          RelativeLayout ll = (RelativeLayout)lstv.getChildAt(k);
	          // No QREStart offset is added here, because datacollection is indexed by adapter
	          // position: with first visible 3, child 0 reads entry 3.
	          int ansno = k + first;
	          if(ll!= null)
	          {
		          TextView tvStandard =(TextView) ll.findViewById(R.id.tvimgStandard);
		          String Ans = "";
		          int fontSize;
		          if (ClsDeclaration.gblnTranslation)
		          {
		            Ans = mAdapter.datacollection.get(ansno).get("optLang");
		            fontSize=Integer.parseInt(mAdapter.datacollection.get(ansno).get("RegFntSize"));
		            if(ClsDeclaration.ApplyFont)
			        	 tvStandard.setTypeface(ClsDeclaration.regionalFnt,1);
		          }
		          else
		          {
		            Ans = mAdapter.datacollection.get(ansno).get("opt");
		            fontSize=Integer.parseInt(mAdapter.datacollection.get(ansno).get("stdFntSize"));
		            if(ClsDeclaration.ApplyFont)
		            	 tvStandard.setTypeface(ClsDeclaration.standardFnt,0);
		          }
		          tvStandard.setText(Ans);
		          hsKeyWord = new Hashtable<String,Integer>();
	    	      hsKeyWord = getKeywordInstance(Ans);
	    	      clsBase.HighlightText(tvStandard,hsKeyWord);
		          tvStandard.setTextSize(fontSize);
	          }
	        }
	      }
	      else if (Ftype == 15)
	       {

             // Type 15: star labels are found from the whole page, tagged "Star" + question number
             // + ":" + row. For t = 1 and QREStart 10 to QREEnd 13 they are "Star2:1".."Star2:3".
             int stmtStart = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("QREStart")));
             int stmtEnd = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("QREEnd")));
	            for (int r = 0; r < (stmtEnd - stmtStart) ; r++)
	            {
		              TextView tvStar =(TextView)parentLayout.findViewWithTag("Star" + (t+ 1) + ":" + (r+1));
		              if(tvStar!= null)
		              {
		                  String lblStar="";
		                  int fontsize;
		                  if(ClsDeclaration.gblnTranslation)
		                  {
		                       lblStar=tvStar.getTag(R.string.tagStarBrandReg).toString();
		                       if(ClsDeclaration.ApplyFont)
		                    	   tvStar.setTypeface(ClsDeclaration.regionalFnt,1);
		                       // Each star label keeps its own size in tags; a missing or
		                       // non-numeric tag throws and ends the method, since this part is
		                       // outside the try block.
		                       fontsize=Integer.parseInt(tvStar.getTag(R.string.tagRegFntSize).toString());
		                  }
		                  else
		                  {
		                    lblStar=tvStar.getTag(R.string.tagStarBrandStd).toString();
		                   if(ClsDeclaration.ApplyFont)
		                	   tvStar.setTypeface(ClsDeclaration.standardFnt,0);
		                   fontsize=Integer.parseInt(tvStar.getTag(R.string.tagStdFntSize).toString());
		                  }
		                  tvStar.setText(lblStar);
		              	  tvStar.setTextSize(fontsize);
		              }
	             }
	       }
	      else if (Ftype ==22 )
	      {
	        // Type 22: like type 10, but when zoomed each row has one check box per column, tagged
	        // "chk" + row + ":" + column, such as "chk2:3". These texts are not re-highlighted.
	        GridLayout mgrid = this.grid[t];
	        int rowCount = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("row")));
	        int ColCount = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("column")));
	        String gblnViewZoomEnabled = ClsDeclaration.ParentViewCollection.get(t).get("mViewZoom");
	        for (int r = 1; r <= rowCount; r++)
	        {
	          if (gblnViewZoomEnabled.equals("1"))
	          {
		          for (int c = 1; c <= ColCount; c++) 
		          {
		               View mSpinner = mgrid.findViewWithTag("chk"+r + ":" + c );
		                    if (mSpinner != null) 
		                    {
		                      CheckBox chk = (CheckBox)mSpinner;
		                      if (ClsDeclaration.gblnTranslation) 
		                      {
		                        chk.setText(chk.getTag(R.string.tagtextoptlang).toString());
		                      }
		                      else 
		                      {
		                        chk.setText(chk.getTag(R.string.tagtextopt).toString());
		                      }
		                    }
		          }
	          }
	          TextView tvStmt = (TextView)mgrid.findViewWithTag("txt" + r );
	          if (tvStmt != null)
	          {
	            String stmt = "";
	            if (ClsDeclaration.gblnTranslation)
	            {
	              stmt = (String)tvStmt.getTag(R.string.tagtextoptlang);
	              if (stmt == null) 
	              {
	                stmt = "";
	              }
	              if (!stmt.equals("")) 
	              {
	                stmt = stmt.replace("\\n", "\n");
	              }
	              tvStmt.setText(stmt);
	              if(ClsDeclaration.ApplyFont)
	            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
	              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
	            
	            }
	            else
	            {
	              stmt = (String)tvStmt.getTag(R.string.tagtextopt);
	              if (stmt == null) {
	                stmt = "";
	              }
	              if (!stmt.equals(""))
	              {
	                stmt = stmt.replace("\\n", "\n");
	              }
	              tvStmt.setText(stmt);
	              if(ClsDeclaration.ApplyFont)
	            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
	              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
	            
	            }
	          }
	        }
	      }
	      else if((Ftype ==23 ) | (Ftype == 24))
	      {
	        // Types 23 and 24: row labels "txt1".."txtN", then column labels "txtsc1".."txtscM",
	        // in the same grid and with no highlighting.
	        GridLayout mgrid = this.grid[t];
	        int rowCount = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("row")));
	        int ColCount = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("column")));
	        for (int r = 1; r <= rowCount; r++)
	        {
	        	TextView tvStmt = (TextView)mgrid.findViewWithTag("txt" + r );
		        if (tvStmt != null)
		        {
		            String stmt = "";
		            if (ClsDeclaration.gblnTranslation)
		            {
		              stmt = (String)tvStmt.getTag(R.string.tagtextoptlang);
		              if (stmt == null) 
		              {
		                stmt = "";
		              }
		              if (!stmt.equals("")) 
		              {
		                stmt = stmt.replace("\\n", "\n");
		              }
		              tvStmt.setText(stmt);
		              if(ClsDeclaration.ApplyFont)
		            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
		              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
		            }
		            else
		            {
		              stmt = (String)tvStmt.getTag(R.string.tagtextopt);
		              if (stmt == null) {
		                stmt = "";
		              }
		              if (!stmt.equals(""))
		              {
		                stmt = stmt.replace("\\n", "\n");
		              }
		              tvStmt.setText(stmt);
		              if(ClsDeclaration.ApplyFont)
		            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
		              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
		            }
		        }
	        }
	        for (int c = 1; c <= ColCount; c++) 
	        {
	            TextView tvStmt = (TextView)mgrid.findViewWithTag("txtsc" + c );
		        if (tvStmt != null)
		        {
		            String stmt = "";
		            if (ClsDeclaration.gblnTranslation)
		            {
		              stmt = (String)tvStmt.getTag(R.string.tagtextoptlang);
		              if (stmt == null) 
		              {
		                stmt = "";
		              }
		              if (!stmt.equals("")) 
		              {
		                stmt = stmt.replace("\\n", "\n");
		              }
		              tvStmt.setText(stmt);
		              if(ClsDeclaration.ApplyFont)
		            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
		              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
		            
		            }
		            else
		            {
		              stmt = (String)tvStmt.getTag(R.string.tagtextopt);
		              if (stmt == null) {
		                stmt = "";
		              }
		              if (!stmt.equals(""))
		              {
		                stmt = stmt.replace("\\n", "\n");
		              }
		              tvStmt.setText(stmt);
		              if(ClsDeclaration.ApplyFont)
		            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
		              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
		            
		            }
		        }
	        }
	      }
	      else if(Ftype == 25) // Drop Down
	      {
	          
	    	  //For Question & Subcolumn
	    	  GridLayout mgrid5 = this.grid[t];
		      // The existing comment calls type 25 a drop-down type. Row and column labels are
		      // rewritten as for types 23 and 24, then each cell's spinner is rebuilt.
		      int rowCount5 = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("row")));
		      int ColCount5 = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("column")));
		      
		      for (int r = 1; r <= rowCount5; r++)
		      {
		        	TextView tvStmt = (TextView)mgrid5.findViewWithTag("txt" + r );
			        if (tvStmt != null)
			        {
			            String stmt = "";
			            if (ClsDeclaration.gblnTranslation)
			            {
			              stmt = (String)tvStmt.getTag(R.string.tagtextoptlang);
			              if (stmt == null) 
			              {
			                stmt = "";
			              }
			              if (!stmt.equals("")) 
			              {
			                stmt = stmt.replace("\\n", "\n");
			              }
			              tvStmt.setText(stmt);
			              if(ClsDeclaration.ApplyFont)
			            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
			              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
			            }
			            else
			            {
			              stmt = (String)tvStmt.getTag(R.string.tagtextopt);
			              if (stmt == null) {
			                stmt = "";
			              }
			              if (!stmt.equals(""))
			              {
			                stmt = stmt.replace("\\n", "\n");
			              }
			              tvStmt.setText(stmt);
			              if(ClsDeclaration.ApplyFont)
			            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
			              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
			            }
			        }
	            }
		            for (int c = 1; c <= ColCount5; c++) 
			        {   
			            TextView tvStmt = (TextView)mgrid5.findViewWithTag("txtsc" + c );
				        if (tvStmt != null)
				        {
				            String stmt = "";
				            if (ClsDeclaration.gblnTranslation)
				            {
				              stmt = (String)tvStmt.getTag(R.string.tagtextoptlang);
				              if (stmt == null) 
				              {
				                stmt = "";
				              }
				              if (!stmt.equals("")) 
				              {
				                stmt = stmt.replace("\\n", "\n");
				              }
				              tvStmt.setText(stmt);
				              if(ClsDeclaration.ApplyFont)
				            	  tvStmt.setTypeface(ClsDeclaration.regionalFnt);
				              tvStmt.setTextSize(ClsDeclaration.regionalViewFntSize);
				            
				            }
				            else
				            {
				              stmt = (String)tvStmt.getTag(R.string.tagtextopt);
				              if (stmt == null) {
				                stmt = "";
				              }
				              if (!stmt.equals(""))
				              {
				                stmt = stmt.replace("\\n", "\n");
				              }
				              tvStmt.setText(stmt);
				              if(ClsDeclaration.ApplyFont)
				            	  tvStmt.setTypeface(ClsDeclaration.standardFnt);
				              tvStmt.setTextSize(ClsDeclaration.standardViewFntSize);
				            
				            }
				        }
			      }
	    	  
	    	 //FOR SPINNERS
		          
		      GridLayout mgrid6=this.grid[t];
		      // row and column are parsed again from the same map, so these equal rowCount5 and
		      // ColCount5.
		      int rowCount6 = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("row")));
		      int ColCount6 = Integer.parseInt((ClsDeclaration.ParentViewCollection.get(t).get("column")));
		  	  for (int r = 1; r <= rowCount6; r++)
		        {
		        	for (int c = 1; c <= ColCount6; c++) 
			        {
		    	      // Each cell is a LinearLayout tagged "linSpin" + row + ":" + column that
		    	      // holds a spinner tagged "Spin" plus the same suffix; a missing cell is
		    	      // skipped.
		    	      LinearLayout ll=(LinearLayout)mgrid6.findViewWithTag("linSpin" + r +":" +c);
		    	      if(ll!=null)
		    	      {
		    	    	  Spinner spn = (Spinner)ll.findViewWithTag("Spin"+ r +":" +c);
		    	    	  // A new adapter resets the selection, so the position is saved first and
		    	    	  // restored after setAdapter. Both tagged lists must have the same length
		    	    	  // and order, or the restored index points at a different or missing
		    	    	  // entry.
		    	    	  int selectedItem = spn.getSelectedItemPosition();
		    	    	  ArrayList<String> Items = new ArrayList<String>();
		    	    	  if (ClsDeclaration.gblnTranslation) 
				          {
		    	    		  Items = (ArrayList<String>)spn.getTag(R.string.tagtextoptlang);
				          }
				          else
				          {
				        	  Items = (ArrayList<String>)spn.getTag(R.string.tagtextopt);
				          }
		    	    	  ArrayAdapter adapterSpinner = new ArrayAdapter(this, android.R.layout.simple_list_item_1, Items);
		    	    	  spn.setAdapter(adapterSpinner);
		    	    	  spn.setSelection(selectedItem);
		    	      }
			        }
		        }
	      }
	      else if(Ftype == 26) // Multi Type
	      {
              // Type 26, called multi type in the existing comment, stores its views in tags. The
              // grid's tagtextopt holds a map of question layouts, gridHeader's holds a list of ID
              // labels, and the grid's tagCellType holds a list of cell views.
              GridLayout mgrid = this.grid[t];
	          HashMap<String, RelativeLayout> hsLayoutCollection = (HashMap<String, RelativeLayout>) mgrid.getTag(R.string.tagtextopt);
	    	  for(int p=0;p< ClsDeclaration.MultiTypeGridQuestions.size();p++)
	          {
	           
        	   // Each key in the shared MultiTypeGridQuestions list must be in this grid's map; a
        	   // missing key yields null and the findViewWithTag call throws.
        	   RelativeLayout rl=(RelativeLayout)hsLayoutCollection.get(ClsDeclaration.MultiTypeGridQuestions.get(p));
	           
	           TextView txtQues=(TextView)rl.findViewWithTag("QuestionLabel");
	        	            
	           if(txtQues!=null)
	           {
	                  String Stdq="";
	                  String Regq="";
	                  
	                  // toString() throws if the tag is absent, so each label needs both language
	                  // tags set. The null check that follows never sees null.
	                  Stdq=txtQues.getTag(R.string.tagtextopt).toString();
	                  if (Stdq == null) 
	                  {
	                    Stdq = "";
	                  }
	                  Regq=txtQues.getTag(R.string.tagtextoptlang).toString();
	                  if (Regq == null) 
	                  {
	                    Regq = "";
	                  }
	                  if(ClsDeclaration.gblnTranslation)
	                  {
	                        hsKeyWord = new Hashtable<String,Integer>();
	                        hsKeyWord = getKeywordInstance(Regq);
	                      txtQues.setText(Regq);
	                      // Question labels use the row-2 sizes, or the global view sizes for form
	                      // type 13, chosen at the top.
	                      txtQues.setTextSize(RegViewFntSize);
	                  }
	                  else
	                  {
	                        hsKeyWord = new Hashtable<String,Integer>();
	                        hsKeyWord = getKeywordInstance(Stdq);
	                      txtQues.setText(Stdq);
	                      txtQues.setTextSize(StdViewFntSize);
	                  }
	                  clsBase.HighlightText(txtQues,hsKeyWord);

	                  
	           }
	          }
  	    	
	          GridLayout mHeaderGrid=this.gridHeader[t];
              // The same tag key holds a different object on the header grid, a list of views,
              // than it does on the labels, which hold strings.
              ArrayList<View> lstIDLabels=(ArrayList<View>)mHeaderGrid.getTag(R.string.tagtextopt);

              for(int s=0; s <lstIDLabels.size();s++ )
              {
                       TextView tvID = (TextView)lstIDLabels.get(s);
                       if(tvID != null)
                       {
                             String Stdq="",Regq="";
	                         Stdq = tvID.getTag(R.string.tagtextopt).toString();
	                         if (Stdq == null) 
	                         {
	                           Stdq = "";
	                         }
	                         Regq=tvID.getTag(R.string.tagtextoptlang).toString();
	                         if (Regq == null) 
	                         {
	                           Regq = "";
	                         }
	                         if(ClsDeclaration.gblnTranslation)
	                         {
	                               hsKeyWord = new Hashtable<String,Integer>();
	                               hsKeyWord = getKeywordInstance(Regq);
	                             tvID.setText(Regq);
	                             tvID.setTextSize(RegViewFntSize);
	                         }
	                         else
	                         {
	                               hsKeyWord = new Hashtable<String,Integer>();
	                               hsKeyWord = getKeywordInstance(Stdq);
	                             tvID.setText(Stdq);
	                             tvID.setTextSize(StdViewFntSize);
	                         }
	                         clsBase.HighlightText(tvID,hsKeyWord);
	                     
	                   }
               }
               
            
       	        GridLayout mGrid=this.grid[t];
                ArrayList<View> chlds=new ArrayList<View>();
                // Every cell view in this list carries its own tagCellType string, which picks how
                // it is switched; cells with any other type are left unchanged.
                chlds=(ArrayList<View>)mGrid.getTag(R.string.tagCellType);
            	
            	 for(int s=0; s <chlds.size();s++ )

                 {
                 View view = (View)chlds.get(s);
             	 String CellType=view.getTag(R.string.tagCellType).toString();
    	       	// Cells of type "25" are cast to Spinner and rebuilt like the type 25 spinners,
    	       	// and also get the single-choice drop-down layout.
    	       	if (CellType.equals("25"))
    	            {
    	              Spinner mSpinner = (Spinner)view;
    	              int selectedPosition = mSpinner.getSelectedItemPosition();
    	              ArrayList<String> Items = new ArrayList<String>();
    	              if (ClsDeclaration.gblnTranslation) 
    		          {
    	            	  Items =(ArrayList<String>) mSpinner.getTag(R.string.tagtextoptlang);
    		          }
    		          else
    		          {
    		        	  Items = (ArrayList<String>) mSpinner.getTag(R.string.tagtextopt);
    		          }
    	              ArrayAdapter adapterSpinner = new ArrayAdapter(this, android.R.layout.simple_list_item_1, Items);
    	              adapterSpinner.setDropDownViewResource(android.R.layout.select_dialog_singlechoice); 
    	              mSpinner.setAdapter(adapterSpinner);
    	              mSpinner.setSelection(selectedPosition);
    	              
    	            
    	            }
    	            else if(CellType.equals("29"))
    	            {
    	              // Cells of type "29" are TextViews whose text is replaced straight from the
    	              // language tag, with no font, size or highlighting change.
    	              TextView tvStmt=(TextView)view;
    	              String stmt = tvStmt.getText().toString();
    	               {
    		              if (ClsDeclaration.gblnTranslation)
    		              {
    		                stmt = tvStmt.getTag(R.string.tagtextoptlang).toString();
    		                tvStmt.setText(stmt);
    		              }
    		              else
    		              {
    		                stmt = tvStmt.getTag(R.string.tagtextopt).toString();
    		                tvStmt.setText(stmt);
    		              }
    	               }
    	            }
       }

      }
    }
  }
}
