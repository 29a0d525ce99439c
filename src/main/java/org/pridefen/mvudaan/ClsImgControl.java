package org.pridefen.mvudaan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsImgControl{
	public static String regFntSizeView;
	public static String stdFntSizeView;
	public static String viewSize;

	public static HashMap<String, String> tEnableCheck;
	public static int imgchkCnt;
	
	public List<HashMap<String, String>> getControlProperty(int startIndex, int endIndex, HashMap<String, String> checkedCodes,
			HashMap<String, String>  arrInxOthersFO, List<HashMap<String, String>> ctrlPropScr, int ctrlProperty) {
		
		ArrayList<String> FilterCodes =  new ArrayList<String>();
	    ClsFunction cls_Function = new ClsFunction();	
		String Rfilter= (String) ctrlPropScr.get(ctrlProperty - 1).get("RFilter");
		String CodeWidth= (String) ctrlPropScr.get(ctrlProperty - 1).get("CodeWidthSy");
		if (!Rfilter.equals("0"))
				FilterCodes = cls_Function.onFilter(Rfilter,CodeWidth);
		String REnableFlag= (String) ctrlPropScr.get(ctrlProperty -1).get("REnableFlag");
		tEnableCheck =new HashMap<String, String>();
			if (REnableFlag.equals("1"))
				tEnableCheck = new ClsEnableCheck().onEnableCheck(CodeWidth,startIndex,endIndex);
		String mRMask= (String) ctrlPropScr.get(ctrlProperty -1).get("mRMask");
		
		HashMap <String,String> tMask = new HashMap<String, String>();
		if (mRMask.equals("1"))
				tMask = new ClsMask().onMask(CodeWidth,startIndex, endIndex,30) ;
		
		//****** set length of the array list
		List<HashMap<String, String>> listCtrlProp = new ArrayList<HashMap<String, String>>(
				endIndex - startIndex);
	
		imgchkCnt = 0; // count the number of selected option
		String tmpViewSize = viewSize;// ht,wdth
		    	tmpViewSize = tmpViewSize.substring(0,
		    			tmpViewSize.indexOf(":"));// take ht,wdth part
		    	String ViewHeight = tmpViewSize.substring(0,
		    			tmpViewSize.indexOf(","));// take ht only
		    	String ViewWidth = tmpViewSize.substring(tmpViewSize
		    			.indexOf(",") + 1);// take wdth only
		    	String strDO= (String) ctrlPropScr.get(ctrlProperty -1).get("mRDO");
		
		int qreFOCnt = 0; // count of options reflected from a previous question
		for (int iPos = startIndex,iDO=1; iPos < endIndex; iPos++,iDO++) {
			int iLoop = iPos;
			//check for the display order
			if (!strDO.equals("0")) {
		    	 iLoop = startIndex + (Integer) ClsDisplayOrder.hsDisplay.get("st"
						 + iDO);
			}
			   		
			String cName = ClsDeclaration.arrQre[iLoop][3];
			
			String reflPq = ClsDeclaration.arrQre[iLoop][27];
			if (reflPq == null)	reflPq="";
			
			 //filter code
			if (Rfilter.equals("0") || FilterCodes.contains(cName)) {
				
				if (reflPq.equals("2")) ++qreFOCnt ;				
					
		    	//mask code
				if (!mRMask.equals("1") || !tMask.get(cName).equals("1")) {			    		
					HashMap<String, String> ctrlPropItem = new HashMap<String, String>();
					
					//expose labels
					String RegionalOpt=ClsDeclaration.arrQre[iLoop][ClsDeclaration.regcolumnnumber];
					if (RegionalOpt == null) RegionalOpt = "";
					String option = ClsDeclaration.arrQre[iLoop][ClsDeclaration.standardLangCol].replace("\\n","\n");
					RegionalOpt = RegionalOpt.replace("\\n","\n");
		    				
					//replace TAGS only when $ flag found
					if(option.contains("$")&  ClsDeclaration.mRotateOn)
					{	
						option=option.replace("$",ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);				
						RegionalOpt=RegionalOpt.replace("$",ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
					}
					//to replace tags in the text. will code tags like <piped alpha/cat>1:Yes<piped alpha/cat>2:No<piped alpha/cat> & <piped nmbr/cat>1.5:1-5<piped nmbr/cat>6:6
					while ((option.contains("<")&(option.contains(">")))) {
						String[] tmpStr = cls_Function.replaceTag(option, RegionalOpt);
	    				option = tmpStr[0];
	    			 	RegionalOpt = tmpStr[1];
	    			}
					ctrlPropItem.put("opt",option);
					ctrlPropItem.put("optLang",RegionalOpt.replace("\\n", "\n"));
					ctrlPropItem.put("code", cName);
					ctrlPropItem.put("ViewHeight", ViewHeight);
					ctrlPropItem.put("ViewWidth", ViewWidth);
					ctrlPropItem.put("stdFnt", ClsDeclaration.fntStandard);
					ctrlPropItem.put("RegFnt", ClsDeclaration.fntRegional);
					ctrlPropItem.put("stdFntSize", stdFntSizeView);
					ctrlPropItem.put("RegFntSize", regFntSizeView);
					ctrlPropItem.put("ImageName",ClsDeclaration.arrQre[iLoop][4]);
					ctrlPropItem.put("ControlStyle",ClsDeclaration.arrQre[iLoop][6]);
					ctrlPropItem.put("LabelAlignment",ClsDeclaration.arrQre[iLoop][7]);
					ctrlPropItem.put("LabelStyle",ClsDeclaration.arrQre[iLoop][8]);
					ctrlPropItem.put("Rank",ClsDeclaration.arrQre[iLoop][24]);
					ctrlPropItem.put("selRank","");
					ctrlPropItem.put("BorderWidth",ClsDeclaration.arrQre[iLoop][10]);// border width
					
					//R-select Regional option of not - check from setting page
					if (ClsDeclaration.RegionalDisplay)
						ctrlPropItem.put("IsRegional", ClsDeclaration.arrQre[iLoop][13]);	
					else
						ctrlPropItem.put("IsRegional", "0");	
					ctrlPropItem.put("LblPercent", ClsDeclaration.arrQre[iLoop][14]);
					ctrlPropItem.put("mEnabled", "1");//enabled by default
					// enable check
					if (REnableFlag.equals("0")) {//no flag is on
						ctrlPropItem.put("mChecked", ClsDeclaration.arrQre[iLoop][26]);
						
					} else {
						String m_Check = tEnableCheck.get(cName);
						String m_Enable = tEnableCheck.get("E" + cName);
						ctrlPropItem.put("mChecked", m_Check);
						if (m_Check.equals("1"))
							imgchkCnt++;
						ctrlPropItem.put("mEnabled", m_Enable);
					}
					ctrlPropItem.put("QreReflectCnt", qreFOCnt + "");
					//Putting values To OthersText Box Values
					String QreFOSorted=arrInxOthersFO.get(""+qreFOCnt);
					if(QreFOSorted==null) QreFOSorted="";
			    	ctrlPropItem.put("Others", QreFOSorted);
			     	ctrlPropItem.put("QreReflect", reflPq);
			    	
			    	//check the codes already answered, unless the option reflected from a previous question has no others text
					if (checkedCodes.containsValue(cName)) {
						boolean checkcond = (reflPq.equals("2"));
						if (!(QreFOSorted.equals("") & checkcond)) {	//if not blank inside pq -display							
							if (ctrlPropItem.get("mEnabled").equals("1")) {
								if (!ctrlPropItem.get("mChecked").equals("1")) imgchkCnt++;
								ctrlPropItem.put("mChecked", "1");
								
								//to get selected rank of all codes  based on the serial number of the answer
								if (ctrlPropItem.get("Rank").equals("1")) {
									HashMap<String, String> mHSSelectedRank = new HashMap<String, String>();
									if (checkedCodes.size()>0){
										for (int iIndex = 0; iIndex < checkedCodes.size();iIndex++)
											mHSSelectedRank.put(checkedCodes.get(""+(iIndex+1)),""+ (iIndex+1)); // put selected items
										}
									if (mHSSelectedRank.containsKey(cName))
										ctrlPropItem.put("selRank", mHSSelectedRank.get(cName));
									}
							}
						}
					}
					//	sensitive answers may be entered custom. those will override language from CP
			    	if (ClsDeclaration.arrQre[iLoop][33]!=null){
		    	    		String sensitiveAns =ClsDeclaration.gdataRow.getElementsByTagName(ClsDeclaration.arrQre[iLoop][33]).item(0).getTextContent();
			    	
			    	    	if (sensitiveAns!=null && !sensitiveAns.equals("")){
			    	    		ctrlPropItem.put("optLang", sensitiveAns);
			    	    		ctrlPropItem.put("opt", sensitiveAns);
			    	    		ctrlPropItem.put("IsRegional", "0");
			    	    		ctrlPropItem.put("Others", sensitiveAns);
			    	        	}
			    	    	}
			    	
					ctrlPropItem.put("TerminateFlag", "");
					listCtrlProp.add(ctrlPropItem);
				}
			}
		}
		// if one option is avilable to select enable false and set check true-- check if 1 & if enable = 1 then change it to 0 shw diabled and checked
		if (listCtrlProp.size() == 1) {
			if (!"1".equals(listCtrlProp.get(0).get("mChecked"))) imgchkCnt++;
			listCtrlProp.get(0).put("mChecked", "1");
			listCtrlProp.get(0).put("mEnabled", "0");
		}
		return listCtrlProp;
	}

	
	public void onItemLongPress(Context context, View v) {	  
			//Image zooming code
			ImageView imgView = (ImageView) ((RelativeLayout) v).findViewById(R.id.imgBrand);
				if (imgView == null) {
					return;
				}
				if (imgView.getVisibility() == View.VISIBLE) {
					final Drawable tmodDrawable = imgView.getDrawable();
					//check image is available or not
					if (tmodDrawable != null) {
						final Dialog zdialog = new Dialog(v.getContext());
						zdialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(android.graphics.Color.TRANSPARENT));
						zdialog.setContentView(R.layout.zoomdialog);
						//intialize dialog items
						ImageView imgZoomView = (ImageView) zdialog.findViewById(R.id.imgZoomView);
						imgZoomView.setScaleType(ImageView.ScaleType.FIT_XY);
						imgZoomView.setImageDrawable(tmodDrawable);
						zdialog.show();
						//image close button Click
						ImageView imgZoomClose = (ImageView) zdialog.findViewById(R.id.imgZoomClose);
						imgZoomClose.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								zdialog.dismiss();
							}
						});
					}
				}
		}
}
