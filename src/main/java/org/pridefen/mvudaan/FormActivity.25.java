/*
 * Draws and handles taps on the image-choice cells of a form question shown in a GridView. Each
 * option's settings and state are kept as strings in one map per option in datacollection, and the
 * question's settings sit in lstParentData at the grid's tag minus one.
 * createImageWithGeneralComponent and createImageOnly size a cell and load its picture, fonts and
 * caption from the app assets. onItemClicked toggles an option's "mChecked" flag and keeps the
 * question's "NoSelection" count, ranks and cell visuals in step for single, capped or uncapped
 * selection. It defers to onReflectClick for options named in the question's "RReflect" list,
 * which cannot be picked alongside other options.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

//<<<<<<<<<<<<<<<<<<<< Activity class for drawing the Form including ImageChoice Control >>>>>>>>>>>>>>>>>>//

@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {

	/**
	 * Activity-level value starting at 0; the adapter declares its own preViewId, so code inside
	 * BinderDataImgCtrl reads that field, not this one.
	 */
	int preViewId = 0;

	/**
	 * All option state is held as strings, so counts and flags are parsed with Integer.parseInt or
	 * compared with equals; a missing key yields null and throws when used.
	 */
	public class BinderDataImgCtrl extends BaseAdapter {
		
		/**
		 * One map per option, indexed by grid position; read keys include "mChecked", "code",
		 * "QreReflect", "Rank", "selRank", "Others", "TerminateFlag" and the layout and font keys.
		 */
		List<HashMap<String, String>> datacollection;
		private Context mContext;
		/**
		 * One map per question, reached with the grid tag minus 1, so tag "3" reads entry 2.
		 */
		List<HashMap<String, String>> lstParentData;
		/**
		 * Position of the option chosen last in single-select mode, or -1 when none, so the
		 * previous cell can be reset without scanning the whole grid.
		 */
		int preViewId = -1;

		//---------- Image with Standard / Regional caption ----------//

		private void createImageWithGeneralComponent(ViewHolderImgCtrl holder, int pos, int parentPos) {

			// Layout values are stored as text; a missing or non-numeric value throws
			// NumberFormatException and the cell is not finished.
			int viewWidth = Integer.parseInt(datacollection.get(pos).get("ViewWidth"));
			int viewHeight = Integer.parseInt(datacollection.get(pos).get("ViewHeight"));
			String optText = datacollection.get(pos).get("opt");
			String optLangText = datacollection.get(pos).get("optLang");
			String isRegional = datacollection.get(pos).get("IsRegional");

			// The image gets the share of the height that is left after the label's percentage
			float imgHeight = (100 - Integer.parseInt(datacollection.get(pos).get("LblPercent"))) / 100.0F * viewHeight;

			// The regional caption is shown only when "IsRegional" is exactly "1"; any other value
			// hides it and, with GONE, frees its space.
			if(isRegional.equals("1")){
				holder.txtRegional.setVisibility(android.view.View.VISIBLE);
			}
			else{
				holder.txtRegional.setVisibility(android.view.View.GONE);
			}

			isRegional.equals("1");

			holder.imgCtrlImg.setVisibility(android.view.View.VISIBLE);

			// The cast needs the image's parent to be a RelativeLayout; width and height are
			// written into the existing params object.
			RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.imgCtrlImg.getLayoutParams();
			imgParams.width = viewWidth;
			// Example: LblPercent 30 and ViewHeight 200 give 70 / 100.0 * 200 = 140.0, stored as
			// 140 px.
			imgParams.height = (int) imgHeight;

			String imageName = datacollection.get(pos).get("ImageName");
			// The asset path is the ClsDeclaration prefix followed by the option's image name.
			String imagePath = ClsDeclaration.ImageCapiPath + imageName;

			try{
				InputStream imgStream = mContext.getAssets().open(imagePath);
				Drawable imgDrawable = Drawable.createFromStream(imgStream, null);
				imgStream.close();
				holder.imgCtrlImg.setImageDrawable(imgDrawable);
			}
			catch(Exception e){
				Toast.makeText(mContext, "Image not found " + imagePath, Toast.LENGTH_SHORT).show();
			}

			// Three caption modes: both captions for a regional option, the regional text in the
			// standard view when the question's "Translate" is "1", otherwise the standard text
			// alone.
			if(isRegional.equals("1")){

				holder.txtStandard.setText(optText);
				holder.txtRegional.setText(optLangText);
				holder.txtStandard.setTextSize(Integer.parseInt(datacollection.get(pos).get("stdFntSize")));
				holder.txtRegional.setTextSize(Integer.parseInt(datacollection.get(pos).get("RegFntSize")));

				if(ClsDeclaration.ApplyFont){
					// Typefaces are loaded from "Fonts/<name>.TTF" on every bind, and only while
					// ApplyFont is set.
					holder.txtStandard.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Fonts/" + datacollection.get(pos).get("stdFnt") + ".TTF"));
					holder.txtRegional.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Fonts/" + datacollection.get(pos).get("RegFnt") + ".TTF"));
				}
			}
			else if(lstParentData.get(parentPos).get("Translate").equals("1")){

				holder.txtStandard.setText(optLangText);
				holder.txtStandard.setTextSize(Integer.parseInt(datacollection.get(pos).get("RegFntSize")));

				if(ClsDeclaration.ApplyFont){
					holder.txtStandard.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Fonts/" + datacollection.get(pos).get("RegFnt") + ".TTF"), Typeface.BOLD);
				}
			}
			else{

				holder.txtStandard.setText(optText);
				holder.txtStandard.setTextSize(Integer.parseInt(datacollection.get(pos).get("stdFntSize")));

				if(ClsDeclaration.ApplyFont){
					holder.txtStandard.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Fonts/" + datacollection.get(pos).get("stdFnt") + ".TTF"), Typeface.NORMAL);
				}
			}

			// A "1" flag gives the standard caption a minimum height of 100 px.
			if(ClsDeclaration.mMinHeight.equals("1")){
				holder.txtStandard.setMinimumHeight(100);
			}
		}

		//---------- Image without caption ----------//

		private void createImageOnly(ViewHolderImgCtrl holder, int pos, int parentPos) {

			int viewWidth = Integer.parseInt(datacollection.get(pos).get("ViewWidth"));
			int viewHeight = Integer.parseInt(datacollection.get(pos).get("ViewHeight"));

			// Captions are hidden with zero height so the image gets the full ViewHeight, unlike
			// the captioned layout that subtracts LblPercent.
			holder.txtStandard.setVisibility(android.view.View.INVISIBLE);
			holder.txtRegional.setVisibility(android.view.View.INVISIBLE);
			holder.txtStandard.setHeight(0);
			holder.txtRegional.setHeight(0);
			holder.imgCtrlImg.setVisibility(android.view.View.VISIBLE);

			RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.imgCtrlImg.getLayoutParams();
			imgParams.width = viewWidth;
			imgParams.height = viewHeight;

			String imageName = datacollection.get(pos).get("ImageName");
			String imagePath = ClsDeclaration.ImageCapiPath + imageName;

			try{
				InputStream imgStream = mContext.getAssets().open(imagePath);
				Drawable imgDrawable = Drawable.createFromStream(imgStream, null);
				imgStream.close();
				holder.imgCtrlImg.setImageDrawable(imgDrawable);
				// FIT_XY stretches the picture to the cell regardless of its aspect ratio, and is
				// set only after a successful load.
				holder.imgCtrlImg.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			catch(Exception e){
				Toast.makeText(mContext, "Image not found " + imagePath, Toast.LENGTH_SHORT).show();
			}
		}

		//---------- Code for Onclick event ----------//

		private void onItemClicked(RelativeLayout mContainer, ViewParent parent,int pos) {

			// The parent must be the GridView; its tag holds the question's 1-based number as
			// text.
			GridView gd = (GridView) parent;
			// Grid children are indexed from the first visible position, so data position p is
			// child p - first; getChildAt returns null for a cell scrolled away.
			int parentGridFirstPos = gd.getFirstVisiblePosition();

			int parentGridId = Integer.parseInt(gd.getTag().toString());
			ImageView Icon = null;
			
			Icon = (ImageView) mContainer.findViewById(R.id.imgTick);

			String flag_checked = datacollection.get(pos).get("mChecked");
			String optCode = datacollection.get(pos).get("code");

			//----------------------- Get the parent's Reflect code, MaxSelection etc ---------------------//
			
			String sReflectCode = lstParentData.get((int)parentGridId - 1).get("RReflect").replace(" ", "");

			//---------------------- Set when the selection limit is reached -----------------//
			
			boolean blReflectClicked = false; 

			//---------------------- If the option is "Unselected" then Select it -----------------------//

			if (flag_checked.equals("0"))
			{	
				//---------------------- Get parent data -----------------------//

				String parentMaxSelection = lstParentData.get((int)parentGridId - 1).get("MaxSelection");
				// Only the second comma field of MaxSelection is used: "0,3" gives a cap of 3; a
				// value with no comma throws ArrayIndexOutOfBoundsException.
				String MaxSelArr[] = parentMaxSelection.split(",");
				parentMaxSelection = MaxSelArr[1];
				int parentMaxSel = Integer.parseInt(parentMaxSelection);

				//---------------------- Logic of Single select -----------------------//

				if(parentMaxSelection.equals("1"))
				{
					// Initialize all the selecting variable (FlagChecked = 0)

					for(int i=0; i<datacollection.size(); i++){

						// Single select clears every option's flag first, so at most one is "1"
						// after this tap.
						datacollection.get(i).put("mChecked", "0");
					}

					if (preViewId > -1) {

						// If the previous cell is off screen the view is null and only its data is
						// reset below.
						RelativeLayout preViewParent = (RelativeLayout) gd.getChildAt(preViewId - parentGridFirstPos);

						TextView tvimgStandard = null;
						TextView tvimgRegional = null;


						if(preViewParent != null) {
							ImageView preViewImg = (ImageView) preViewParent.findViewById(R.id.imgTick);
							preViewParent.setBackgroundResource(R.drawable.unselectionimagectrlback);
							preViewImg.setImageResource(0);

							tvimgStandard = (TextView) preViewParent.findViewById(R.id.tvimgStandard);
							tvimgRegional = (TextView) preViewParent.findViewById(R.id.tvimgRegional);


						}


						datacollection.get(preViewId).put("mChecked", "0");

						// QreReflect "2" marks an option with a free-text "Others" entry; both the
						// shown text and the stored value are cleared.
						if(datacollection.get(preViewId).get("QreReflect").equals("2")){

							if(preViewParent != null){

								TextView txtOthers = (TextView) preViewParent.findViewById(R.id.tvimgOthers);

								txtOthers.setText("");
							}

							datacollection.get(preViewId).put("Others", "");

						}

                        datacollection.get(preViewId).put("TerminateFlag", "off");

						if(preViewParent != null){
							tvimgStandard.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
							tvimgRegional.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
						}

					}
					// A "2" option is passed to OtherPopUp, so its flag, the question count and
					// preViewId are not set here.
					if(datacollection.get(pos).get("QreReflect").equals("2")){

						OtherPopUp(mContainer, parentGridId,pos,optCode,gd);

					}
					else{

						mContainer.setBackgroundResource(R.drawable.selectionimagectrlback);
						Icon.setImageResource(R.drawable.checkmark);
						datacollection.get(pos).put("mChecked", "1");
						// The count is set to 1 rather than incremented, since only one option can
						// be picked.
						lstParentData.get((int)parentGridId - 1).put("NoSelection",  "1");
						preViewId = pos;

					}
				}
				
				// ---------------- Checking for Max Selection -------------------//
				
				else if(!parentMaxSelection.equals("0")){

					// Counts checked options and stops once the cap is reached; with cap 2 and
					// options 0 and 3 checked, the count hits 2 at i = 3 and the flag becomes
					// true.
					int ParentMaxSel = 0;

					// The bound is the grid's item count, read against datacollection by the same
					// index.
					for(int i = 0 ; i < gd.getCount(); i++){

						String flagcheck = datacollection.get(i).get("mChecked");

						if(flagcheck.equals("1")){

							ParentMaxSel +=1;
						}

						if(ParentMaxSel >= parentMaxSel){blReflectClicked = true; break;}
						else blReflectClicked = false;
					}
				

					// Spaces are stripped earlier; the text after the first comma is a colon list
					// of codes, so "1,4:7" gives ["4", "7"]; with no comma indexOf is -1 and the
					// whole string is used.
					String sCurrentOptions = sReflectCode.substring(sReflectCode.indexOf(",")+1);
					String[] arrOptions = sCurrentOptions.split(":");
						
					// A code in the reflect list is exempt from the cap, so tapping it with the
					// question full still goes on to onReflectClick.
					for(int i = 0; i < arrOptions.length; i++){
						String sTempOpt = arrOptions[i];
						if(sTempOpt.equals(optCode)){
							blReflectClicked = false;
							break;
						}
					}
					
					// When the cap is reached, only a dialog is shown and no state changes.
					if(blReflectClicked){

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

						// The message is either fixed English text or getalertMsg with code 4 when
						// multi-language alerts are on.
						if(!ClsDeclaration.isMulti_lang_alert)

							alertDialog.setMessage("Selection Exceed Maximum Criteria");
						else
							alertDialog.setMessage(getalertMsg(4,""));

						alertDialog.setTitle(ClsDeclaration.displayPrjName);
						alertDialog.setPositiveButton("OK", null);
						alertDialog.setIcon(R.drawable.info);
						alertDialog.show();
					}
					else{

						if(datacollection.get(pos).get("QreReflect").equals("2")){

							OtherPopUp(mContainer, parentGridId,pos,optCode,gd);

						}
						else{							

							// A false return means the option is not in the reflect list and is
							// selected here as an ordinary choice.
							if(!onReflectClick(sCurrentOptions, parentGridId,optCode, parent, pos)){

								// The rank equals the new count: with two options already picked,
								// this one becomes 3 and shows "3".
								int setSel 	=	 Integer.parseInt(lstParentData.get((int)parentGridId - 1).get("NoSelection"))+1;
								lstParentData.get((int)parentGridId - 1).put("NoSelection", setSel+ "");

								mContainer.setBackgroundResource(R.drawable.selectionimagectrlback);
								Icon.setImageResource(R.drawable.checkmark);
								datacollection.get(pos).put("mChecked", "1");

								if(datacollection.get(pos).get("Rank").equals("1")){
									TextView rankNum = (TextView) mContainer.findViewById(R.id.txtRank);
									rankNum.setVisibility(android.view.View.VISIBLE);
									rankNum.setText(setSel + "");
									datacollection.get(pos).put("selRank", setSel + "");

								}

							}

						}						
					}

				}
				
				// ---------------- Max select is 0 -------------------//

				else{

					// A second MaxSelection field of "0" means no cap at all.
					if(datacollection.get(pos).get("QreReflect").equals("2")){

						OtherPopUp(mContainer, parentGridId,pos,optCode,gd);

					}else{

						
						// A reflect code of "0" means no list is set, so selection goes ahead
						// directly.
						boolean bOk = false;
						if(!sReflectCode.equals("0"))
							bOk = !onReflectClick(sReflectCode, parentGridId,optCode, parent, pos);
						else
							bOk = true;
					
						if(bOk){
							mContainer.setBackgroundResource(R.drawable.selectionimagectrlback);
							Icon.setImageResource(R.drawable.checkmark);

							int temp_setSel = Integer.parseInt(lstParentData.get((int)parentGridId - 1).get("NoSelection"))+1;
							lstParentData.get((int)parentGridId - 1).put("NoSelection",temp_setSel+"");

							datacollection.get(pos).put("mChecked", "1");
						}
						
						// The rank shown is the count after the increment above, so a count of 2
						// becomes 3 and the cell shows 3.
						if(datacollection.get(pos).get("Rank").equals("1")){

							TextView rankNum = (TextView) mContainer.findViewById(R.id.txtRank);							
							int setSel 	=	 Integer.parseInt(lstParentData.get((int)parentGridId - 1).get("NoSelection"));
							rankNum.setVisibility(android.view.View.VISIBLE);
							rankNum.setText(""+setSel );
							datacollection.get(pos).put("selRank", ""+setSel );

						}						

					}
				}
			}

			// ------------------- If the option is "Selected" the it will get Un-Selected ----------------------//

			else
			{

				// Any deselection forgets the single-select memory.
				preViewId = -1;

				datacollection.get(pos).put("mChecked", "0");

						if(datacollection.get(pos).get("QreReflect").equals("2")){

							// The tapped cell is on screen, so getChildAt gives its view.
							RelativeLayout childContainer = (RelativeLayout) gd.getChildAt(pos - parentGridFirstPos);
							TextView txtOthers = (TextView) childContainer.findViewById(R.id.tvimgOthers);

							txtOthers.setText("");
							datacollection.get(pos).put("Others", "");

						}

				mContainer.setBackgroundResource(R.drawable.unselectionimagectrlback);

				Icon.setImageResource(0);

				// One deselected option lowers the question's count by one.
				int temp_setSel = Integer.parseInt(lstParentData.get((int)parentGridId - 1).get("NoSelection"))-1;
				lstParentData.get((int)parentGridId - 1).put("NoSelection",temp_setSel+"");

				if(datacollection.get(pos).get("Rank").equals("1")){

					int firstVisibleCell = gd.getFirstVisiblePosition();			
					int modifyRank 		= Integer.parseInt(datacollection.get(pos).get("selRank"));		

					// Move up the rank of every option ranked after the deselected one
					for(int i = 0; i < datacollection.size(); i++){

						// Visible cells use the on-screen child; others get a view from the
						// adapter's getView with no view to reuse.
						boolean blCellVisible = (i >= firstVisibleCell) & (i <= gd.getLastVisiblePosition());      
						RelativeLayout ImgContainer = blCellVisible ? (RelativeLayout) gd.getChildAt(i - firstVisibleCell) : (RelativeLayout) gd.getAdapter().getView(i, null, gd);
						TextView RankNo = (TextView) ImgContainer.findViewById(R.id.txtRank);

						// Blank and "R" texts are skipped as they are not ranks; removing rank 2
						// from ranks 1, 2, 3 turns 3 into 2 and leaves 1, and the deselected cell
						// itself is cleared after the loop.
						if(!RankNo.getText().equals("") & !RankNo.getText().equals("R")){

							int existingRank = Integer.parseInt(RankNo.getText().toString());
							if(existingRank > modifyRank ){

								datacollection.get(i).put("selRank",(existingRank-1)+"");
								RankNo.setText((existingRank-1)+"");

							}

						}
					}

					TextView rankNum = (TextView) mContainer.findViewById(R.id.txtRank);							

					rankNum.setVisibility(android.view.View.INVISIBLE);
					rankNum.setText("");
					datacollection.get(pos).put("selRank", "");

				}
			}

		}


		//--------------- Function for onReflect click event -------------------// 

		private boolean onReflectClick(String sReflectCode,
				int parentGridId,String optCode,ViewParent parent,int pos){

			RelativeLayout ImgContainer;

			boolean blReflectClicked = false; // Return Value for the onReflectClick function on Reflect Code match

			GridView gd = (GridView) parent;
			int parentGridFirstPos = gd.getFirstVisiblePosition();
			
			// Callers may already pass the part after the comma; "4:7" has no comma, so indexOf
			// gives -1 and the whole string is kept.
			String sCurrentOptions = sReflectCode.substring(sReflectCode.indexOf(",")+1);
			String[] arrOptions = sCurrentOptions.split(":");
			
			// A tapped option found in the list is handled entirely here, and the search stops at
			// the break.
			for(int i = 0; i < arrOptions.length; i++){
				String sTempOpt = arrOptions[i];
				if(sTempOpt.equals(optCode)){
					blReflectClicked = true;
					
					String numSel = lstParentData.get((int)parentGridId - 1).get("NoSelection");
					int ConfirmNumSel = Integer.parseInt(numSel);

					// If anything is already selected in the question, ReflectPopup is called
					// instead of selecting; otherwise this option becomes the only selection.
					if(ConfirmNumSel > 0){

						ReflectPopup(gd, parentGridFirstPos, parentGridId,optCode);
					}
					else{
						boolean blCellVisible = (pos >= parentGridFirstPos) & (pos <= gd.getLastVisiblePosition());      
						ImgContainer = blCellVisible ? (RelativeLayout) gd.getChildAt(pos - parentGridFirstPos) : (RelativeLayout) gd.getAdapter().getView(pos, null, gd);
						TextView tvimgStandard = (TextView) ImgContainer.findViewById(R.id.tvimgStandard);
						TextView tvimgRegional= (TextView) ImgContainer.findViewById(R.id.tvimgRegional);
						ImageView Icon = (ImageView) ImgContainer.findViewById(R.id.imgTick);
						// The question's "logic" and the option code decide, through
						// checkTerminateCondition, the caption colour and whether "TerminateFlag"
						// is "on" or "off".
						boolean status = checkTerminateCondition(lstParentData.get((int) parentGridId - 1).get("logic"), optCode, blReflectClicked);
                        if(status) {
	                        tvimgStandard.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
	                        tvimgRegional.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
							datacollection.get(pos).put("TerminateFlag", "on");
                        } else {
	                        tvimgStandard.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
	                        tvimgRegional.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
							datacollection.get(pos).put("TerminateFlag", "off");
                        }
						Icon.setImageResource(R.drawable.checkmark);      
						ImgContainer.setBackgroundResource(R.drawable.selectionimagectrlback);
						datacollection.get(pos).put("mChecked", "1");
						// Set to 1 because this option is the only one selected at this point.
						lstParentData.get((int)parentGridId - 1).put("NoSelection",  "1");
					}

					break;
				}
			}
			
			// For an option outside the list, every listed option is cleared, so listed and
			// ordinary options are never selected together; the caller then selects the tapped
			// one.
			if(!blReflectClicked){

				int parentGridLastPos = gd.getLastVisiblePosition();

				for(int i=0; i<gd.getAdapter().getCount(); i++){

					boolean  blCellVisible = (i >= parentGridFirstPos) & (i <= parentGridLastPos);      

					ImgContainer = blCellVisible ? (RelativeLayout) gd.getChildAt(i - parentGridFirstPos) : (RelativeLayout) gd.getAdapter().getView(i, null, gd);
					
					TextView tvimgStandard = (TextView) ImgContainer.findViewById(R.id.tvimgStandard);
					TextView tvimgRegional= (TextView) ImgContainer.findViewById(R.id.tvimgRegional);
					ImageView Icon = (ImageView) ImgContainer.findViewById(R.id.imgTick); 

					// Matching uses the tick view's tag as the option code, not the map's "code"
					// entry.
					String opt = Icon.getTag().toString();
					int pos_in_codelist = Arrays.asList(arrOptions).indexOf(opt);
					boolean blInReflectCode = (pos_in_codelist > -1);

					if(blInReflectCode){

						tvimgStandard.setTextColor(mContext	.getResources().getColor(R.color.defaultColor));
						tvimgRegional.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
						
						Icon.setImageResource(0);
						ImgContainer.setBackgroundResource(R.drawable.unselectionimagectrlback);

						// The count is lowered only for options that were actually checked,
						// keeping "NoSelection" equal to the number selected.
						if(datacollection.get(i).get("mChecked").equals("1")){

							int temp_setSel = Integer.parseInt(lstParentData.get((int)parentGridId - 1).get("NoSelection"))-1;
							lstParentData.get((int)parentGridId - 1).put("NoSelection",temp_setSel+"");
						}

						datacollection.get(i).put("mChecked", "0");
                        datacollection.get(i).put("TerminateFlag", "off");
					}

				}
			}

			// True tells the caller the option was handled here and must not be selected again.
			return blReflectClicked;

		}

	}



}
