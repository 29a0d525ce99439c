/*
 * Builds the on-screen views for survey questions inside parentLayout and wires tap handling onto
 * grid cells. Question settings come from ClsDeclaration.ParentViewCollection (indexed by position
 * minus one), and option text, codes and images come from the ClsDeclaration.arrQre tables. Each
 * new block is placed below the view whose id is in preViewId, and preViewId is then advanced, so
 * blocks must be added in display order. Grid cells carry "first:second" tags, and the click
 * handlers use those tags to find and tick or clear cells in grid[viewID-1].
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

// Note: R is the auto-generated R.java for the org.pridefen.mvudaan package
@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity
{
	/**
	 * Id of the last block added to parentLayout; each builder lays its block out BELOW this id,
	 * then increments it and gives the new block that id, so the blocks stack vertically.
	 */
	int preViewId=0;
	int reglangDisplay;
	/**
	 * When this is "1", createSectionType inserts a battery panel before the rotate view.
	 */
	String ShowBattery = "0";
	/**
	 * Holds the root layout of each star question, indexed by position minus one;
	 * createStarWithImage fills its slot.
	 */
	RelativeLayout[] relLay; 
	RelativeLayout parentLayout;
	LinearLayout layout;	
	ClsFunction clsFn;	
	ClsBaseDesign clsBase;
	ClsDisplayOrder clsDO;

	/**
	 * Holds one grid per question, indexed by viewID minus one, which the click handlers below use
	 * to look up sibling cells by tag.
	 */
	GridLayout[] grid;
	
	
	/**
	 * Attaches a tap handler to one grid cell that enforces the question's selection limit along a
	 * column ('v') or a row ('h'). mArrReflectCode lists exclusive codes: ticking an exclusive
	 * cell clears the others in its line, and ticking an ordinary cell clears any exclusive ones.
	 * A limit of 0 means a free toggle with exclusivity, 1 means a single choice, and above 1
	 * means up to that many ticks.
	 */
	@SuppressWarnings("null")
	@SuppressLint({ "EnterpriseInternalApi", "CutPasteId", "ClickableViewAccessibility", "UseSparseArrays" })
	private void onClickofGrid(final LinearLayout ll,final int viewID,final int HStart,final int HEnd,final int VStart,final int VEnd,final int tag1,final int tag2,final String[] mArrReflectCode)
	{
		ll.setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v) 
			{
				//below line to get click cellid					
				String str = ll.getTag().toString();	
				// The cell tag is "first:second", so "3:2" gives gridGKey1so "3" and gridGKey2so
				// "2"; a tag without a colon would make indexOf return -1 and substring fail.
				String gridGKey1so = str.substring(0,str.indexOf(":"));
				String gridGKey2so = str.substring(str.indexOf(":")+1);
				int selectedBox = 0;
				
				//MaxSelection holds "<direction>,<max count>"
				String stMax = ClsDeclaration.ParentViewCollection.get(viewID-1).get("MaxSelection");				
				String[] stMaxSel = stMax.split(",");
				String stClickBox = stMaxSel[0];
				int intMaxSelectionvalue = Integer.parseInt(stMaxSel[1]);
				
				GridLayout tblCls = grid[viewID-1];
				
				ImageView mChk;
									
				switch (stClickBox.charAt(0)) 
				{
					case 'v':
						if(intMaxSelectionvalue == 0)
						{
							// In the column case the cell is looked up by its own first part and
							// the fixed second part tag2, and the loops below walk the first part
							// from VStart to VEnd-1 at that tag2.
							LinearLayout lin = (LinearLayout) tblCls.findViewWithTag(gridGKey1so+":"+tag2);
							mChk = (ImageView) lin.findViewWithTag("tick");
							int reflec = -1;
							if(mArrReflectCode != null)
							{
								// reflec is the position of this cell's tagID in the exclusive
								// list, or -1 when the cell is ordinary or no list was given.
								reflec = Arrays.asList(mArrReflectCode).indexOf(mChk.getTag(R.string.tagID));	
							}
							
							//just clicking to enable/disable tick on single gridcell
							if(mChk.getDrawable()==null)
							{	
								// The cell is about to be ticked and is exclusive, so every tick
								// in the column range is cleared first and only this cell stays
								// ticked.
								if (reflec>-1)
								{
									for(int i=VStart;i<VEnd;i++)					
									{
										LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(i+":"+tag2);
										ImageView imgChk = (ImageView) lxW.findViewWithTag("tick");
										imgChk.setImageResource(0);										
									}							
								}
								else
								{								
									// The cell being ticked is ordinary, so only exclusive cells
									// in the column are cleared, and other ordinary ticks are
									// kept.
									for(int i=VStart;i<VEnd;i++)					
									{
										LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(i+":"+tag2);
										if (lxW != null)
										{
											ImageView imgChk = (ImageView) lxW.findViewWithTag("tick");
											int reflecct = -1;
											if(mArrReflectCode != null)
											{
												reflecct = Arrays.asList(mArrReflectCode).indexOf(imgChk.getTag(R.string.tagID));	
											}									
											if(reflecct>-1)
											{
												imgChk.setImageResource(0);	
											}										
										}	
									}
								}
								mChk.setImageResource(R.drawable.checkmark);
							}
							else
							{
								// A second tap on a ticked cell clears it.
								mChk.setImageResource(0);
							}
						}
						if(intMaxSelectionvalue == 1)
						{
							// Single choice: every cell in the column is cleared, and any text
							// field in it is hidden and emptied, before the tapped cell alone is
							// ticked.
							for(int i=VStart;i<VEnd;i++)					
							{
								LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(i+":"+tag2);
								if (lxW != null)
								{
									mChk = (ImageView) lxW.findViewWithTag("tick");
									mChk.setImageResource(0);
									
									EditText txt = (EditText) lxW.findViewWithTag("edit");									
									if (txt != null)
									{
										txt.setVisibility(View.INVISIBLE);
										txt.setText("");
									}
								}
							}
							
							//last click to assign checkbox for the grid
							LinearLayout llBox = (LinearLayout) tblCls.findViewWithTag(gridGKey1so+":"+gridGKey2so);
							mChk = (ImageView) llBox.findViewWithTag("tick");
							mChk.setImageResource(R.drawable.checkmark);
						}
						if(intMaxSelectionvalue > 1)
						{
							boolean pr = true;							
							LinearLayout cx = (LinearLayout) tblCls.findViewWithTag(gridGKey1so+":"+gridGKey2so);
							mChk = (ImageView) cx.findViewWithTag("tick");
							// Only an unticked cell counts toward the limit; a tap on a ticked
							// cell just clears it.
							if(mChk.getDrawable()==null)
							{
								for(int i=VStart;i<VEnd;i++)					
								{
									LinearLayout llB = (LinearLayout) tblCls.findViewWithTag(i+":"+tag2);
									ImageView imgChkB = (ImageView) llB.findViewWithTag("tick");
									
									if (imgChkB.getDrawable()!=null)
									{
										selectedBox++;
									}
									// The loop stops as soon as the count reaches the limit; with
									// a limit of 2 and two ticks already in the column, pr becomes
									// false and the alert is shown in place of a third tick.
									if(selectedBox >= intMaxSelectionvalue)
									{
										pr=false;
										break;
									}								
								}
								if(pr)
								{
									mChk.setImageResource(R.drawable.checkmark);
								}
								else
								{
									ShowAlertDialog(3,0);
								}
							}
							else
							{
								mChk.setImageResource(0);								
							}
						}
						break;
							
					case 'h':
						if(intMaxSelectionvalue == 1)
						{
							for(int i=HStart;i<HEnd;i++)					
							{
								
									// In the row case the first part tag1 is fixed and the second
									// part runs from HStart to HEnd-1.
									LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(tag1+":"+i);
									if (lxW != null)
									{
									
										ImageView imgChkN = (ImageView) lxW.findViewWithTag("tick");
										// Cells whose tagGridDisable tag is not "0" are neither
										// cleared nor ticked, so they keep their state through a
										// single-choice tap.
										if(imgChkN.getTag(R.string.tagGridDisable).equals("0"))
										{
											imgChkN.setImageResource(0);
										}
									}
							}
							LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(tag1+":"+gridGKey2so);
							ImageView imgChkN = (ImageView) lxW.findViewWithTag("tick");
							if(imgChkN.getTag(R.string.tagGridDisable).equals("0"))
							{
								imgChkN.setImageResource(R.drawable.checkmark);
							}
						}
						if(intMaxSelectionvalue == 0)
						{
							
							LinearLayout lin = (LinearLayout) tblCls.findViewWithTag(tag1+":"+gridGKey2so);
							mChk = (ImageView) lin.findViewWithTag("tick");
							int reflec = -1;
							if(mArrReflectCode!=null)
							{
								// Exclusive codes in rows are matched against tagIDScCode, whereas
								// the column branch uses tagID.
								reflec = Arrays.asList(mArrReflectCode).indexOf(mChk.getTag(R.string.tagIDScCode));	
							}
								
							
							//just clicking to enable/disable tick on single gridcell
							if(mChk.getDrawable()==null)
							{	
								if (reflec>-1)
								{
									for(int i=HStart;i<HEnd;i++)					
									{
										LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(tag1+":"+i);
										if (lxW != null)
										{
											ImageView imgChk = (ImageView) lxW.findViewWithTag("tick");
											imgChk.setImageResource(0);	
										}
									}							
								}
								else
								{								
									for(int i=HStart;i<HEnd;i++)					
									{
										LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(tag1+":"+i);
										if (lxW != null)
										{
											ImageView imgChk = (ImageView) lxW.findViewWithTag("tick");
											int reflecct = -1;
											if(mArrReflectCode!=null)
											{
												reflecct = Arrays.asList(mArrReflectCode).indexOf(imgChk.getTag(R.string.tagIDScCode));
											}
											if(reflecct>-1)
											{
												imgChk.setImageResource(0);	
											}										
										}	
									}
								}
								mChk.setImageResource(R.drawable.checkmark);
							}
							else
							{
								mChk.setImageResource(0);
							}
						}
											
						if(intMaxSelectionvalue > 1)
						{
							boolean loop = true;
							LinearLayout lin = (LinearLayout) tblCls.findViewWithTag(tag1+":"+gridGKey2so);
							mChk = (ImageView) lin.findViewWithTag("tick");
							if(mChk.getDrawable()==null)
							{									
								// Same counting as the column branch, but reaching the limit
								// leaves the tapped cell unticked without showing an alert.
								for(int i=HStart;i<HEnd;i++)					
								{
									LinearLayout lxW = (LinearLayout) tblCls.findViewWithTag(tag1+":"+i);
									ImageView imgChkN = (ImageView) lxW.findViewWithTag("tick");
									if(imgChkN.getDrawable()!=null)
									{
										selectedBox++;
									}
									if(selectedBox >= intMaxSelectionvalue)
									{
										loop = false;
										break;
									}
								}
							
								if(loop)
								{
									mChk.setImageResource(R.drawable.checkmark);
								}
							}
							else
							{
								mChk.setImageResource(0);
							}
						}
						break;
					default:
						break;
				}
			}
		});
		
	}
	
	/**
	 * Attaches a tap handler for like/dislike grids: only the column direction with a limit of 1
	 * is handled. Each row has a like column and a dislike column, tagged 1 and 2.
	 */
	@SuppressWarnings("unused")
	@SuppressLint("ClickableViewAccessibility")
	private void onClickofMaxDiff(final LinearLayout ll, final int viewID,final int HStart,final int HEnd,final int VStart,final int VEnd,final int tag1,final int tag2,final String[] mArrReflectCode,final int intfrmLoop) 
	{
		ll.setOnClickListener(new View.OnClickListener() 
		{						
			@Override
			public void onClick(View v) 
			{
				//below line to get click cellid					
				String str = ll.getTag().toString();	
				String gridGKey1so = str.substring(0,str.indexOf(":"));
				String gridGKey2so = str.substring(str.indexOf(":")+1);
				String stMax = ClsDeclaration.ParentViewCollection.get(viewID-1).get("MaxSelection");				
				String[] arrSp = stMax.split(",");
				String stClickBox = arrSp[0];
				int maxSelectionvalue = Integer.parseInt(arrSp[1]);
					
				// This local grid hides the field of the same name, so the field is reached
				// through FormActivity.this.
				GridLayout grid = FormActivity.this.grid[viewID-1];
				
				switch (stClickBox.charAt(0)) 
				{
				case 'v':
					if(maxSelectionvalue == 1)
					{
						LinearLayout lyt = null;				
						// Every cell in the tapped column is reset to the plain border, unticked,
						// and its text field is hidden and emptied before the new choice is drawn.
						for(int i=VStart;i<VEnd;i++)					
						{
							lyt = (LinearLayout) grid.findViewWithTag(i+":"+tag2);
							if (lyt != null)
							{											
								ImageView imgChkN = (ImageView) lyt.findViewWithTag("tick");																	
								imgChkN.setImageResource(0);	
								lyt.setBackgroundResource(R.drawable.grid_alterborder1);
								EditText txt = (EditText) lyt.findViewWithTag("edit");									
								if (txt != null)
								{
									txt.setVisibility(View.INVISIBLE);
									txt.setText("");
								}
							}
						}
											
						//last click to assign checkbox for the grid					
						LinearLayout lytn = (LinearLayout) grid.findViewWithTag(gridGKey1so+":"+gridGKey2so);
						ImageView mChkkn = (ImageView) lytn.findViewWithTag("tick");
						// Column 4 of the question row decides the icon: "1" draws the like colour
						// and icon, "0" the dislike ones, and any other value leaves the cell
						// reset.
						String val = ClsDeclaration.arrQre[intfrmLoop][4];						
						if(val.equals("1"))
						{
							lytn.setBackgroundColor(getResources().getColor(R.color.likeColor));
							mChkkn.setImageResource(R.drawable.like);
						}
						else if(val.equals("0"))
						{
							lytn.setBackgroundColor(getResources().getColor(R.color.dislikeColor));
							mChkkn.setImageResource(R.drawable.dislike);
						}
						
						LinearLayout lytNew = null;
						// The cell in the other column of the same row is cleared, so tapping
						// column 2 clears column 1 and the reverse, and one row never holds both
						// like and dislike.
						if(tag2==2)
						{
							lytNew = (LinearLayout) grid.findViewWithTag(gridGKey1so+":"+"1");
						}
						else if(tag2==1)
						{
							lytNew = (LinearLayout) grid.findViewWithTag(gridGKey1so+":"+"2");
						}						
						if(lytNew != null)
						{
							mChkkn = (ImageView) lytNew.findViewWithTag("tick");											
							mChkkn.setImageResource(0);												
							lytNew.setBackgroundResource(R.drawable.grid_alterborder1);
						}
					}
					break;
				}
			}
	    });
	}
	
	/**
	 * Builds a section-type question: the translation button state and the question labels come
	 * first, then an optional battery panel and the rotate view, and then the section image if one
	 * is set.
	 */
	@SuppressWarnings("static-access")
	private void createSectionType(int pos)
	{	
		RelativeLayout.LayoutParams rdo;
		final String strFieldName = ClsDeclaration.ParentViewCollection.get(pos-1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(strFieldName,pos);
		
		if(ShowBattery.equals("1"))
		{
			// The battery panel goes below the last block, and its receiver is registered for
			// ACTION_BATTERY_CHANGED so that ClsBatteryInfo can update the inflated layout.
			rdo=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rdo.addRule(RelativeLayout.BELOW,preViewId);
			rdo.setMargins(0, 10, 0, 0);		//Left, top, Right, bottom
			RelativeLayout rl1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_battery_info, null);
			rl1.setLayoutParams(rdo);
			IntentFilter filter ;
			filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			ClsBatteryInfo bInfo = new ClsBatteryInfo();
			bInfo.getBatteryInformation(rl1);
	        registerReceiver(bInfo.battery_receiver,filter);
			preViewId++;
			rl1.setId(preViewId);			
			parentLayout.addView(rl1);
		}		
			
		
		//============================
		// call rotateview
		//============================
		createRotateView(pos);
		
		// QREHeading gives the row in arrQreBinary whose column 4 holds the section image name; a
		// null value becomes empty, and then no image is created.
		int qrePosition=Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos-1).get("QREHeading"));
		String strImage = ClsDeclaration.arrQreBinary[qrePosition][4];
		
		if (strImage==null){strImage="";}
		if(!strImage.equals(""))
		{
			// Called with the current preViewId, after the battery panel and rotate view have been
			// added.
			clsBase.createImageDisplay(strImage, FormActivity.this, parentLayout, pos, preViewId,qrePosition);
		}		
		// When showFormNo is 1, the shared Previous button is set to 4, which is View.INVISIBLE.
		if(ClsDeclaration.showFormNo==1){
			ClsDeclaration.gbtnPrevious.setVisibility(4);	
		}	
		
		
	}
		
	/**
	 * Builds a star-rating question. A grey header shows the scale's start and end labels, and
	 * each non-masked option gets an image, its label or labels, a RatingBar and a thin divider
	 * strip. All of this sits in a RelativeLayout wrapped in vertical and horizontal scroll views.
	 * Saved ratings are read back from the current data row, and the ratings of masked options are
	 * cleared from the saved XML.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void createStarWithImage(int pos) 
	{      
		final String strFieldName = ClsDeclaration.ParentViewCollection.get(pos-1).get("Qname");
		int rdoid=0;
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(strFieldName,pos);
		// QREScStart and QREScEnd bound the scale rows in arrQre, and QREStart and QREEnd bound
		// the option rows, with the end exclusive.
		int stScstart = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos-1).get("QREScStart"));
		int stScEnd = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos-1).get("QREScEnd"));
		int starting = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos-1).get("QREStart"));
		int ending = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos-1).get("QREEnd"));
		
		
		//Batch Order Rotation
		String stDisOrder = ClsDeclaration.ParentViewCollection.get(pos-1).get("mRDO");
		// A display order other than "0" reorders the options through clsDO, and the updated data
		// row and document are pushed back to the application object.
		if(!stDisOrder.equals("0"))
		{
			clsDO.DisplayOrder(stDisOrder, strFieldName, false, starting, ending,-1,-1);
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow);
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);
		}
		
		//Masking
		String strMask = ClsDeclaration.ParentViewCollection.get(pos-1).get("mRMask");
		String stCode = ClsDeclaration.ParentViewCollection.get(pos-1).get("CodeWidthSy");
		HashMap<String, String> hsMask = new HashMap<String, String>();
		if(strMask.equals("1"))
		{
			ClsMask cls = new ClsMask();
			// hsMask maps an option code (arrQre column 3) to "1" when that option is masked out.
			hsMask = cls.onMask(stCode,starting,ending,30);
		}
		
		int mRating = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos-1).get("column"));
		String mRatingField;		
		
		String str = ClsDeclaration.ParentViewCollection.get(pos-1).get("mViewSize");
		// mViewSize holds "<prefix>:<height>,<width>", so "x:400,600" gives height 400 and width
		// 600, which size the container and each divider strip.
		str = str.substring(str.indexOf(":")+1);
		String strHeight = str.substring(0,str.indexOf(","));
		String strWidth = str.substring(str.indexOf(",")+1);
		
		TextView txt;		
		RelativeLayout.LayoutParams rdo = new RelativeLayout.LayoutParams(Integer.parseInt(strWidth), Integer.parseInt(strHeight));

		HorizontalScrollView hsv = new HorizontalScrollView(this);
		hsv.setLayoutParams(new FrameLayout.LayoutParams(
				                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		ScrollView sc = new ScrollView(this);
		sc.setLayoutParams(new FrameLayout.LayoutParams(
                                      LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		
		RelativeLayout rlv = new RelativeLayout(this);
		rlv.setLayoutParams(rdo);
		
		rdo = new RelativeLayout.LayoutParams(Integer.parseInt(strWidth), 30);	
		final RelativeLayout rlvhead = new RelativeLayout(this);
		rlvhead.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.Grey));
		rdo.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rdo.setMargins(5, 5, 0, 0); 
		
		
		// View ids inside rlv are local counters starting at 1 for the header; each option then
		// takes consecutive ids for its image, label, optional regional label, rating bar and
		// strip.
		rdoid=1;
		rlvhead.setId(rdoid);
		rlvhead.setLayoutParams(rdo);
		
		//============================
		// Assign Start/End Code Value
		//============================			
		TextView mTxtST = new TextView(this);
		int intEdCode = -1;  
		//allocate space for start code
		RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 30);
		rParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mTxtST.setLayoutParams(rParam);
		mTxtST.setText(ClsDeclaration.arrQre[stScstart][ClsDeclaration.standardLangCol]);
		rlvhead.addView(mTxtST);
		
		//allocate space for end code
		intEdCode = 0;
		TextView txtEnd = new TextView(this);
		rParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 30);
		rParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		txtEnd.setLayoutParams(rParam);
		// intEdCode ends up as stScEnd-1, the last scale row; with QREScEnd 5 the end label comes
		// from row 4.
		intEdCode = (stScEnd-1)-intEdCode;
		txtEnd.setText(ClsDeclaration.arrQre[intEdCode][ClsDeclaration.standardLangCol]);
		rlvhead.addView(txtEnd);
		
		rlv.addView(rlvhead);
		
		int m=0;
		//============================
		// Do Star with Image
		//============================	 
		ArrayList<String> alSkipStar = new ArrayList<String>();
		for(int loop=starting;loop<ending;loop++)
		{
			m++;
			//row of the option, taken from the display order when the order is rotated
			int row = loop;
			// With a rotated order, hsDisplay maps "st1", "st2", and so on to offsets from
			// starting; if "st1" is 3 and starting is 10, the first option shown is row 10+3=13.
			if (!stDisOrder.equals("0")){row = ClsDisplayOrder.hsDisplay.get("st"+m).intValue()+starting;}			
			//read rating value column
			mRatingField = ClsDeclaration.arrQre[row][28];
			
			String mBrandMaskVal = ClsDeclaration.arrQre[row][3];
			// A masked option adds no views; its rating field name (column 28) is collected so
			// that its stored value can be cleared after the loop.
			if (strMask.equals("1") && hsMask.get(mBrandMaskVal).equals("1"))
			{
				alSkipStar.add(mRatingField);				
			}
			else
			{			
				String strImage = ClsDeclaration.arrQre[row][4];
				
				ImageView mImage = new ImageView(this);
				String strImg=ClsDeclaration.ImageCapiPath+strImage;
				try
				{
					mImage.setBackgroundDrawable(Drawable.createFromStream(getApplicationContext().getAssets().open(strImg),null));
				}
				catch(Exception ex)
				{
					// A missing image only shows a toast, and the option is still built without a
					// background.
					Toast.makeText(getApplicationContext(), "Image not found "+strImg, Toast.LENGTH_SHORT).show();
				}
							
				rParam = new RelativeLayout.LayoutParams(100,100);
				rParam.addRule(RelativeLayout.BELOW,rdoid);
				rParam.setMargins(5, 10,  0, 0);		//Left, top, Right, bottom
				rdoid++;
				mImage.setId(rdoid);
				mImage.setLayoutParams(rParam);
				// imageId is kept because the rating bar and strip are positioned against the
				// image, while rdoid keeps moving on.
				int imageId = rdoid;
				
				rlv.addView(mImage);
				
				//read option label in standard
				String stTxtStandard = ClsDeclaration.arrQre[row][ClsDeclaration.standardLangCol];
				//read option label in regional
				String stTxtRegional = ClsDeclaration.arrQre[row][ClsDeclaration.regcolumnnumber];
				if (stTxtRegional==null){stTxtRegional="";}
				//read rating value column 
				mRatingField = ClsDeclaration.arrQre[row][28];
				
				txt = new TextView(this);
				txt.setTag("Star"+pos+":"+m);
				txt.setTag(R.string.tagStdFntSize,ClsDeclaration.standardViewFntSize);
				txt.setTag(R.string.tagRegFntSize,ClsDeclaration.regionalViewFntSize);
				txt.setTag(R.string.tagStarBrandReg, stTxtRegional);
				txt.setTag(R.string.tagStarBrandStd, stTxtStandard);
				
				// A display setting of 2 shows the standard label here and a separate regional
				// label next to it; a setting of 1 shows one label, regional when translation is
				// on and standard otherwise.
				if(reglangDisplay==2)
				{
					txt.setText(stTxtStandard);				
					txt.setTextSize(ClsDeclaration.standardViewFntSize);
					if(ClsDeclaration.ApplyFont)
					{
						txt.setTypeface(ClsDeclaration.standardFnt);
					}			
				}
				else if(reglangDisplay==1){
					if(ClsDeclaration.gblnTranslation)
					{
						txt.setText(stTxtRegional);
						txt.setTextSize(ClsDeclaration.regionalViewFntSize);
					  	//check set font
						if(ClsDeclaration.ApplyFont)
						{
							txt.setTypeface(ClsDeclaration.regionalFnt,Typeface.BOLD);
						}
					}
					else
					{
						txt.setText(stTxtStandard);
						txt.setTextSize(ClsDeclaration.standardViewFntSize);
						if(ClsDeclaration.ApplyFont)
						{
							txt.setTypeface(ClsDeclaration.standardFnt,Typeface.NORMAL);
						}
					}
				}
				
				rParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The label sits to the right of the image and lines up with the image's top,
				// because rdoid still holds the image's id at this point.
				rParam.addRule(RelativeLayout.BELOW,rdoid);
				rParam.addRule(RelativeLayout.ALIGN_TOP,rdoid);
				rParam.addRule(RelativeLayout.RIGHT_OF,rdoid);
				rParam.setMargins(10, 0, 0, 0);
				rdoid++;
				txt.setId(rdoid);
				txt.setLayoutParams(rParam);
				rlv.addView(txt);
				
				if(reglangDisplay==2)
				{
					//method to display regional
					TextView txtReg = new TextView(this);
					txtReg.setText(stTxtRegional);
					txtReg.setTextSize(ClsDeclaration.regionalViewFntSize);
				  	//check Set font
					if(ClsDeclaration.ApplyFont)
					{
						txtReg.setTypeface(ClsDeclaration.regionalFnt);
					}			
					rParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// The regional label lines up with the image's top (rdoid-1) and sits to the
					// right of the standard label (rdoid).
					rParam.addRule(RelativeLayout.BELOW,rdoid-1);
					rParam.addRule(RelativeLayout.ALIGN_TOP,rdoid-1);
					rParam.addRule(RelativeLayout.RIGHT_OF,rdoid);		//previous id
					rParam.setMargins(10, 0, 0, 0);
					rdoid++;
					txtReg.setId(rdoid);
					txtReg.setLayoutParams(rParam);
					rlv.addView(txtReg);
				}
							
				RatingBar rating = (RatingBar) getLayoutInflater().inflate(R.layout.startemplate, null);		
				// The number of stars comes from the question's "column" setting, and the step of
				// 1.0 allows only whole-star ratings.
				rating.setNumStars(mRating);			
				rParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rParam.addRule(RelativeLayout.BELOW,rdoid);
				rParam.addRule(RelativeLayout.RIGHT_OF,imageId);
				rParam.setMargins(10,10,0,0);		//Left, top, Right, bottom
				rdoid++;
				rating.setId(rdoid);
				rating.setTag("Rating"+m);
				// The rating field name is stored on the bar so that the saved answer can be
				// matched back to its XML element.
				rating.setTag(R.string.tagRatingField,mRatingField);
				rating.setStepSize((float) 1.0);
				rating.setLayoutParams(rParam);
				
				//check show value if exist
				String strValue = ClsDeclaration.gdataRow.getElementsByTagName(mRatingField).item(0).getTextContent();
				if (strValue!=null && !strValue.equals(""))
				{
					rating.setRating(Float.parseFloat(strValue));
				}
				
				rlv.addView(rating);
						
				
				//Add strip below every star image
				TextView mTxt = new TextView(this);
				mTxt.setHeight(2);
				mTxt.setWidth(Integer.parseInt(strWidth));
				mTxt.setText("");
				
				mTxt.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.startxtStrip));
				rParam = new RelativeLayout.LayoutParams(Integer.parseInt(strWidth), LayoutParams.WRAP_CONTENT);
				rParam.addRule(RelativeLayout.BELOW,imageId);
				rParam.setMargins(10, 10,  0, 0);	//Left, top, Right, bottom
				rdoid++;
				mTxt.setId(rdoid);
				mTxt.setLayoutParams(rParam);
				rlv.addView(mTxt); 
			}
		}
		rlv.setTag(pos);
		sc.addView(rlv);
		// The whole scroll block fills the parent below the previous block, and then takes the
		// next preViewId so that later blocks stack under it.
		rdo = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rdo.addRule(RelativeLayout.BELOW,preViewId);
		hsv.setLayoutParams(rdo);
		hsv.addView(sc);
		preViewId++;
		hsv.setId(preViewId);
		parentLayout.addView(hsv);
		
		
		relLay[pos-1]=rlv;
		
		
		// The ratings of masked options are removed from the data row, and the document is written
		// back to DTXMLFile, so that stale answers do not remain for options that were not shown.
		if(strMask.equals("1") && alSkipStar.size() > 0)
		{	
			String[][] myMArray = clsFn.cleanMaskedField(alSkipStar);
			clsFn.saveExistingData(myMArray,ClsDeclaration.gdataRow);
			clsFn.writeDataToXML(ClsDeclaration.gdoc, ClsDeclaration.DTXMLFile);
		}
	}


}
