/*
 * Builds the on-screen answer grids for survey questions of radio-button, check-box, image-control
 * and priority type. Each create method reads its question's settings from
 * ClsDeclaration.ParentViewCollection. It then positions a GridView inside parentLayout, using
 * mViewSize, ViewPos and a running view id. Next it decodes the stored answer from
 * ClsDeclaration.gdataRow into option rows (DataCollection), and finally hands those rows to a
 * binder adapter. The shared fields hold the rows, the binders and the id counter between these
 * steps, so a binder must be built before its grid's setAdapter call.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.w3c.dom.NodeList;

/**
 * Activity that lays survey questions out one below another in parentLayout; the create methods
 * take a 1-based question position, while ParentViewCollection and lst are indexed from 0.
 */
@SuppressLint("SimpleDateFormat")
public class FormActivity extends Activity {

	/**
	 * Answer values keyed by field name; only names already present as keys are filled from the
	 * data row.
	 */
	HashMap<String, String> hsFields;
	/**
	 * Extra "other" texts; getDataCollection reads them under keys built from Fields[0] plus
	 * "_otherspecify" and a count.
	 */
	HashMap<String, String> hsOthersFields;
	/**
	 * Field names to read from the data row; Fields[0] is the one whose value is decoded into
	 * selected codes.
	 */
	String[] Fields;

	ClsFunction clsFn;
	ClsImgControl clsImgCtrl;
	ClsDisplayOrder clsDO;
	/**
	 * Row range in ClsDeclaration.arrQre for the current question's options; loops treat the start
	 * as inclusive and the end as exclusive.
	 */
	int QREStartIndex, QREEndIndex;

	RelativeLayout parentLayout;

	/**
	 * One grid per question, stored at position - 1 by each create method.
	 */
	GridView[] lst;

	/**
	 * Per-option rows for the adapter being built; every create method replaces it.
	 */
	List<HashMap<String, String>> DataCollection;

	/** Declaration for Radio Button Binding **/
	BinderDataRB bindingDataRB;
	/** Declaration for Check Box Binding **/
	BinderDataCB bindingDataCB;
	/**
	 * Adapters for image-control and priority questions, rebuilt on every call of their create
	 * method.
	 */
	BinderDataImgCtrl bindDataImg;
	BinderDataPriority bindDataPriority;

	ImageButton btnNext;

	/**
	 * Flag values that tell getDataCollection which binder to build.
	 */
	int bindingRB = 1;
	int bindingCB = 2;
	/**
	 * Row currently being built in getDataCollection; a new map is made for each option so earlier
	 * rows are not overwritten.
	 */
	HashMap<String, String> hsMap;
	int codewidth;

	/**
	 * Last id given to a created view; each new view takes the next id and is placed BELOW the
	 * view holding the previous one.
	 */
	int preViewId = 0;

    /**
     * Copies each field's text from the data row into the answer maps. For save styles 3 and 4 it
     * then rebuilds Fields[0] as a concatenation of option codes.
     */
    private void setDataValueImgctrl(int codeWidth, int saveStyle, int i) {
        for (int j = 0; j < Fields.length; j++) {
            NodeList nl = ClsDeclaration.gdataRow.getElementsByTagName(Fields[j]);
            Log.e("Fields[i]", Fields[j]);
            // Takes the first matching element; a field name absent from the row gives a null item
            // and this call fails.
            String Values = nl.item(0).getTextContent();
            if (hsFields.containsKey(Fields[j])) {
                hsFields.put(Fields[j], Values);
            }
            if (hsOthersFields.containsKey(Fields[j])) {
                hsOthersFields.put(j + "", Values);
            }
        }
        // Styles 3 and 4 store one 0/1 digit per option, so the value is split with width 1 and
        // looked up by 1-based position keys.
        if (saveStyle == 3 | saveStyle == 4) {
            String Values = ClsDeclaration.gdataRow.getElementsByTagName(Fields[0]).item(0).getTextContent();
            int startqreIndex = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i).get("QREStart"));
            int endqreIndex = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(i).get("QREEnd"));
            HashMap<String, String> decodedcode = clsFn.splittingByCodewidth(Values, 1);
            ArrayList<String> cd = new ArrayList<String>();
            int val = 0;
            // Collects the option codes (column 3) of this question's rows, in order, so that
            // index k lines up with split key k + 1.
            for (int j = startqreIndex; j < endqreIndex; j++) {
                cd.add(val, ClsDeclaration.arrQre[j][3]);
                val++;
            }
            String code = "";
            // Example: split entries "1"->"1", "2"->"0", "3"->"1" with option codes "01", "02",
            // "03" give code "0103". Positions with a missing key are skipped.
            for (int k = 0; k < decodedcode.size(); k++) {
                if (decodedcode.get("" + (k + 1)) != null) {
                    if (decodedcode.get("" + (k + 1)).equals("1")) {
                        code += cd.get(k);
                    }
                }
            }
            hsFields.put(Fields[0], code);
        }
    }

	/*
	 * Get Complete details of controls Radio button and Checkbox
	 */
	private void getDataCollection(int index, int bindingFlag) {
		// Initial capacity is the full option range; filtered or masked options make the list
		// shorter.
		DataCollection = new ArrayList<HashMap<String, String>>(QREEndIndex - QREStartIndex);

		// mViewSize is read as two "height,width" pairs split by ":". This method uses the part
		// before the colon, while the create methods use the part after it.
		String viewsize = ClsDeclaration.ParentViewCollection.get(index).get("mViewSize");
		String viewProperty = ClsDeclaration.gviewSize.substring(0, viewsize.indexOf(":"));
		String viewHeight = viewProperty.substring(0, viewProperty.indexOf(","));
		String viewWidth = viewProperty.substring(viewProperty.indexOf(",") + 1);
		codewidth = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index).get("codewidth"));
		int saveStyle = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(index).get("SaveStyle"));

		setDataValueRd(codewidth, saveStyle, index);

		/*********Splitting Code values********/

		String Values = hsFields.get(Fields[0]);

		// Breaks the saved answer into codes of codewidth characters each; an option counts as
		// selected when its code appears among the resulting values.
		HashMap<String, String> val1 = clsFn.splittingByCodewidth(Values, codewidth);
		String RFilter = ClsDeclaration.ParentViewCollection.get(index).get("RFilter");
		String CodeWidthSy = ClsDeclaration.ParentViewCollection.get(index).get("CodeWidthSy");
		ArrayList<String> arrFilter = new ArrayList<String>();
		// An RFilter of "0" means no filter; any other value gives the list of codes that are
		// allowed to show.
		if (!RFilter.equals("0")) {
			arrFilter = clsFn.onFilter(RFilter, CodeWidthSy);
		}
		String REnableFlag = ClsDeclaration.ParentViewCollection.get(index).get("REnableFlag");
		HashMap<String, String> hsEnables = new HashMap<String, String>();
		// When REnableFlag is "1", hsEnables supplies each code's checked state under the code
		// itself and its enabled state under "E" plus the code.
		if (REnableFlag.equals("1")) {
			ClsEnableCheck clsE = new ClsEnableCheck();
			hsEnables = clsE.onEnableCheck(CodeWidthSy, QREStartIndex, QREEndIndex);
		}

		String mRMask = ClsDeclaration.ParentViewCollection.get(index).get("mRMask");
		HashMap<String, String> hsMasks = new HashMap<String, String>();
		// When mRMask is "1", codes that hsMasks maps to "1" are left out of the list.
		if (mRMask.equals("1")) {
			ClsMask clsM = new ClsMask();
			hsMasks = clsM.onMask(CodeWidthSy, QREStartIndex, QREEndIndex, 30);
		}
		int count = 0;
		int otherCnt = 0;
		for (int i = QREStartIndex; i < QREEndIndex; i++) {
			String Code = ClsDeclaration.arrQre[i][3];
			if (RFilter.equals("0") | arrFilter.contains(Code)) {
				if (!mRMask.equals("1") || !hsMasks.get(Code).equals("1")) {
					hsMap = new HashMap<String, String>();
					hsMap.put("opt", ClsDeclaration.arrQre[i][ClsDeclaration.standardLangCol].toString().trim());
					hsMap.put("optLang", ClsDeclaration.arrQre[i][ClsDeclaration.regcolumnnumber].toString().trim());
					// Column 27 marks rows that carry an "other" text. Example: the first row
					// flagged "2" reads key Fields[0]+"_otherspecify1", and rows before it read
					// "_otherspecify0".
					String qreFlag = ClsDeclaration.arrQre[i][27];
					if (qreFlag == null) {
						qreFlag = "";
					}
					if (qreFlag.equals("2")) {
						otherCnt += 1;
					}
					hsMap.put("QreReflect", qreFlag);
					String other = hsOthersFields.get(Fields[0] + "_otherspecify" + otherCnt);
					hsMap.put("Others", other);
					hsMap.put("code", Code);

					hsMap.put("ViewHeight", viewHeight);
					hsMap.put("ViewWidth", viewWidth);
					hsMap.put("stdFnt", ClsDeclaration.fntStandard);
					hsMap.put("RegFnt", ClsDeclaration.fntRegional);
					hsMap.put("stdFntSize", ClsDeclaration.standardViewFntSize + "");
					hsMap.put("RegFntSize", ClsDeclaration.regionalViewFntSize + "");
					hsMap.put("mEnabled", "1");
					// The checked state starts from column 26 or from hsEnables. The membership
					// test against val1 below then overwrites mChecked for every row.
					if (REnableFlag.equals("0")) {
						String value = ClsDeclaration.arrQre[i][26];
						hsMap.put("mChecked", value);
					} else {
						String chkvalue = hsEnables.get(Code);
						String enaValue = (String) hsEnables.get("E" + Code);
						hsMap.put("mChecked", chkvalue);
						if (chkvalue.equals("1")) {
							count++;
						}
						hsMap.put("mEnabled", enaValue);

					}
					if (val1.containsValue(Code)) {
						count++;
						hsMap.put("mChecked", "1");
					}
					else
						hsMap.put("mChecked", "0");

					hsMap.put("TerminateFlag", "");
					DataCollection.add(hsMap);
				}
			}
		}
		/**
		 * Set no of selections while create and edit mode in parentviewcollection
		 */
		ClsDeclaration.ParentViewCollection.get(index).put("NoSelection", count + "");
		// The binder is stored in a field because the caller reads it right after this call to set
		// its grid's adapter.
		if (bindingFlag == bindingRB) {
			bindingDataRB = new BinderDataRB(this, DataCollection, ClsDeclaration.ParentViewCollection);
		}
		else if (bindingFlag == bindingCB) {
			bindingDataCB = new BinderDataCB(this, DataCollection, ClsDeclaration.ParentViewCollection);
		}
	}

	/*
	 * Create Radio button Type Question
	 */
	private void createRadioButtonType(int position) {
		// position is 1-based here, so the settings row and lst slot are at position - 1.
		String Qname = ClsDeclaration.ParentViewCollection.get(position - 1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(Qname, position);
		// Create List of Radio button for Questions
		GridView lstRb = new GridView(this);
		String viewsize = ClsDeclaration.ParentViewCollection.get(position - 1).get("mViewSize");
		// Example: mViewSize "10,20:300,400" gives height 300 and width 400 pixels for the grid.
		String viewProperty = viewsize.substring(viewsize.indexOf(":") + 1);
		String height = viewProperty.substring(0, viewProperty.indexOf(","));
		String width = viewProperty.substring(viewProperty.indexOf(",") + 1);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(Integer.parseInt(width), Integer.parseInt(height));
		layout.addRule(RelativeLayout.BELOW, preViewId);
		String viewPos = ClsDeclaration.ParentViewCollection.get(position - 1).get("ViewPos");
		// ViewPos "x,y" becomes the left and top margins.
		String x = viewPos.substring(0, viewPos.indexOf(","));
		String y = viewPos.substring(viewPos.indexOf(",") + 1);
		layout.setMargins(Integer.parseInt(x), Integer.parseInt(y), 0, 0);
		int verticalSpacing = 5;
		int horizontalSpacing = 5;
		lstRb.setHorizontalSpacing(horizontalSpacing);
		lstRb.setVerticalSpacing(verticalSpacing);
		// The id is bumped before use, so the BELOW rule above refers to the previous view's id.
		preViewId++;
		lstRb.setId(preViewId);
		lstRb.setLayoutParams(layout);
		/** Set tag for radio button */
		lstRb.setTag(position);
		// The grid is stored before getDataCollection runs; its adapter is set only afterwards.
		lst[position - 1] = lstRb;
		// Get Response data collection for obj Radio button
		getDataCollection(position - 1, bindingRB);
		// get no of columns
		int columns = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("column").toString());
		lstRb.setNumColumns(columns);

		lstRb.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
		// Take input from bindingDataRB
		lstRb.setAdapter(bindingDataRB);

		parentLayout.addView(lstRb);

	}

	/*
	 * Create ImageControl Type Question
	 */
	private void createImgControlType(int position) {
		// Image-control questions also get a rotate view and, when Recording is set, media views;
		// the grid sits in a LinearLayout that takes the layout rules.
		String Qname = ClsDeclaration.ParentViewCollection.get(position - 1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(Qname, position);
		String rotate = createRotateView(position);
		String recording = ClsDeclaration.ParentViewCollection.get(position - 1).get("Recording");
		int recordingloop = createMediaView(position, recording);
		// Create List Image control for Questions
		LinearLayout linearLayout = new LinearLayout(this);// Create linear layout 
		final GridView lst = new GridView(this);
		String viewPos = ClsDeclaration.ParentViewCollection.get(position - 1).get("ViewPos");
		String x = viewPos.substring(0, viewPos.indexOf(","));
		String y = viewPos.substring(viewPos.indexOf(",") + 1);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Width fills the screen to the right of the left margin, less 20 pixels.
		int width = metrics.widthPixels - Integer.parseInt(x) - 20;

		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addRule(RelativeLayout.BELOW, preViewId);
		layout.setMargins(Integer.parseInt(x), Integer.parseInt(y), 0, 0);
		int horizontalSpacing = 5;
		int verticalSpacing = 5;
		lst.setHorizontalSpacing(horizontalSpacing);
		lst.setVerticalSpacing(verticalSpacing);
		// The id jumps by 1 plus the count returned by createMediaView, so the ids in between stay
		// free for the media views.
		preViewId = preViewId + 1 + recordingloop;
		linearLayout.setId(preViewId);
		RelativeLayout.LayoutParams gridViewLayout = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);

		linearLayout.setLayoutParams(layout);
		lst.setLayoutParams(gridViewLayout);
		/*
		 * Set tag for Image Control
		 */
		lst.setTag(position);
		this.lst[position - 1] = lst;

		// get no of columns
		int columns = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("column").toString());
		lst.setNumColumns(columns);

		lst.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
		lst.setFocusable(false);
		// The grid starts unfocusable and becomes focusable on the first touch. Returning false
		// lets the touch still reach the grid.
		lst.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lst.setFocusable(true);
				return false;
			}
		});
		// With no rotate view, scrolling the last item into view shows btnNext, which is hidden at
		// the end of this method.
		if (rotate.equals("")) {
			lst.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {}

				@Override
				public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
					if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
						btnNext.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		// Range Display order parsing
		int startqreIndex = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("QREStart"));// Start index
		int endqreIndex = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("QREEnd"));// End index
		String RDO = ClsDeclaration.ParentViewCollection.get(position - 1).get("mRDO");
		// A mRDO other than "0" reorders the options; the application's data row and document are
		// then refreshed from the ClsDeclaration globals.
		if (!RDO.equals("0")) {
			clsDO.DisplayOrder(RDO, Qname, false, startqreIndex, endqreIndex, -1, -1);
			((CAPIStructure) getApplication()).setDataRow(ClsDeclaration.gdataRow);
			((CAPIStructure) getApplication()).setDataSet(ClsDeclaration.gdoc);
		}

		/*********Splitting Code values********/
		int codeWidth = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("codewidth"));
		int saveStyle = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("SaveStyle"));
		// Loads the field values, and for save styles 3 and 4 the rebuilt code string, before
		// Fields[0] is split.
		setDataValueImgctrl(codeWidth, saveStyle, (position - 1));
		String Values = hsFields.get(Fields[0]);

		HashMap<String, String> val1 = clsFn.splittingByCodewidth(Values, codeWidth);
		DataCollection = clsImgCtrl.getControlProperty(startqreIndex, endqreIndex, val1, hsOthersFields, ClsDeclaration.ParentViewCollection, position);
		/**
		 * Set no of selections while create and edit mode in parentviewcollection
		 */
		ClsDeclaration.ParentViewCollection.get(position - 1).put("NoSelection", ClsImgControl.imgchkCnt + "");

		// The range list is rebuilt from scratch, holding every non-empty selRank in row order.
		ClsDeclaration.arrRange = new ArrayList<String>();
		int cnt = 0;
		for (int i = 0; i < DataCollection.size(); i++) {
			String dr1 = DataCollection.get(i).get("selRank");
			if (!dr1.equals("") & dr1 != null) {
				ClsDeclaration.arrRange.add(cnt, dr1);
				cnt++;
			}
		}

		// The limit comes from the second comma part of MaxSelection. Example: "1,3" gives 3
		// passes, and "1,0" gives one pass per row.
		String MaxSelection = ClsDeclaration.ParentViewCollection.get(position - 1).get("MaxSelection");
		int maxlimit = Integer.parseInt(MaxSelection.split(",")[1]);
		if (maxlimit == 0) {
			maxlimit = DataCollection.size();
		}
		// Each pass sends every non-empty rank other than "1" through recursivseM, stores the
		// result in the row, and swaps the old value for the new one in arrRange.
		for (int cntr = 0; cntr < maxlimit; cntr++) {
			for (int k = 0; k < DataCollection.size(); k++) {
				String dr1 = DataCollection.get(k).get("selRank");
				if (!dr1.equals("1") & !dr1.equals("")) {
					String value = recursivseM(dr1);// Recompute the rank and replace it in the range list
					DataCollection.get(k).put("selRank", value);
					ClsDeclaration.arrRange.remove(String.valueOf(dr1));
					ClsDeclaration.arrRange.add(value);
				}
				else if (dr1.equals("1") & !dr1.equals("")) {
					DataCollection.get(k).put("selRank", dr1);//Retain 1 rank as it is
				}
			}
		}

		// Take input from bindDataImg
		this.bindDataImg = new BinderDataImgCtrl(this, DataCollection, ClsDeclaration.ParentViewCollection);
		lst.setAdapter(bindDataImg);
		linearLayout.addView(lst);
		parentLayout.addView(linearLayout);

		if (recording.equals("1")) {
			clsFn.setRecordingValues(position); // Set Recording View for Questions
		}
		// Both next buttons stay hidden until the grid has been scrolled to its end, and the
		// previous button is hidden on the first form.
		ClsDeclaration.gbtnNext.setVisibility(View.INVISIBLE);
		btnNext.setVisibility(View.INVISIBLE);
		if (ClsDeclaration.showFormNo == 1) {
			ClsDeclaration.gbtnPrevious.setVisibility(View.INVISIBLE);
		}

	}

	/*
	 * Create Priority Type Question
	 */
	private void createPriorityViews(int position) {
		// Priority questions build their rows through ClsPriority instead of getDataCollection. No
		// BELOW rule is added, so the grid is placed by its margins alone.
		String Qname = ClsDeclaration.ParentViewCollection.get(position - 1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(Qname, position);
		// Create List of Priority options for Questions
		GridView lst = new GridView(this);
		String viewsize = ClsDeclaration.ParentViewCollection.get(position - 1).get("mViewSize");
		String viewProperty = viewsize.substring(viewsize.indexOf(":") + 1);
		String height = viewProperty.substring(0, viewProperty.indexOf(","));
		String width = viewProperty.substring(viewProperty.indexOf(",") + 1);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(Integer.parseInt(width), Integer.parseInt(height));
		String viewPos = ClsDeclaration.ParentViewCollection.get(position - 1).get("ViewPos");
		String x = viewPos.substring(0, viewPos.indexOf(","));
		String y = viewPos.substring(viewPos.indexOf(",") + 1);
		layout.setMargins(Integer.parseInt(x), Integer.parseInt(y), 0, 0);
		// Spacing is 1 pixel here, against 5 for the other question types.
		int verticalSpacing = 1;
		int horizontalSpacing = 1;
		lst.setHorizontalSpacing(horizontalSpacing);
		lst.setVerticalSpacing(verticalSpacing);
		preViewId++;
		lst.setId(preViewId);
		lst.setLayoutParams(layout);
		lst.setTag(position);
		this.lst[position - 1] = lst;
		int columns = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("column").toString());
		lst.setNumColumns(columns);

		lst.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);

		//Range Display order parsing
		int startqreIndex = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("QREStart"));// Start index
		int endqreIndex = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("QREEnd"));// End index

		int codeWidth = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("codewidth"));
		int saveStyle = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("SaveStyle"));
		// Uses the same field loading as image controls, so save styles 3 and 4 rebuild Fields[0]
		// from per-option digits.
		setDataValueImgctrl(codeWidth, saveStyle, (position - 1));
		String Values = hsFields.get(Fields[0]);

		HashMap<String, String> val1 = clsFn.splittingByCodewidth(Values, codeWidth);
		ClsPriority clsProrate = new ClsPriority();
		DataCollection = clsProrate.getControlProperty(startqreIndex, endqreIndex, val1, ClsDeclaration.ParentViewCollection, position);
		/**
		 * Set no of selections while create and edit mode in parentviewcollection
		 */
		ClsDeclaration.ParentViewCollection.get(position - 1).put("NoSelection", ClsPriority.imgPrioritychkCnt + "");

		this.bindDataPriority = new BinderDataPriority(this, DataCollection, ClsDeclaration.ParentViewCollection);
		lst.setAdapter(bindDataPriority);
		parentLayout.addView(lst);
	}

	/*
	 * Create Check box Type Question
	 */
	private void createCheckBoxType(int position) {
		// Check-box questions follow the radio-button path, but getDataCollection builds
		// bindingDataCB instead.
		String Qname = ClsDeclaration.ParentViewCollection.get(position - 1).get("Qname");
		setTranslationButtonVisiblity();
		CreateQuestionsLabels(Qname, position);
		// Create List of Check boxes for Questions
		GridView lstCb = new GridView(this);
		String viewsize = ClsDeclaration.ParentViewCollection.get(position - 1).get("mViewSize");
		String viewProperty = viewsize.substring(viewsize.indexOf(":") + 1);
		String height = viewProperty.substring(0, viewProperty.indexOf(","));
		String width = viewProperty.substring(viewProperty.indexOf(",") + 1);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(Integer.parseInt(width), Integer.parseInt(height));
		layout.addRule(RelativeLayout.BELOW, preViewId);
		String viewPos = ClsDeclaration.ParentViewCollection.get(position - 1).get("ViewPos");
		String x = viewPos.substring(0, viewPos.indexOf(","));
		String y = viewPos.substring(viewPos.indexOf(",") + 1);
		layout.setMargins(Integer.parseInt(x), Integer.parseInt(y), 0, 0);
		preViewId++;
		lstCb.setId(preViewId);
		lstCb.setLayoutParams(layout);
		/** Set tag for Check box */
		lstCb.setTag(position, false);
		this.lst[position - 1] = lstCb;
		// Get Response data collection for obj Check box
		getDataCollection(position - 1, bindingCB);
		int verticalSpacing = 5;
		int horizontalSpacing = 5;
		lstCb.setHorizontalSpacing(horizontalSpacing);
		lstCb.setVerticalSpacing(verticalSpacing);
		// get no of columns
		int columns = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(position - 1).get("column").toString());
		lstCb.setNumColumns(columns);

		lstCb.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
		// Take input from bindingDataCB
		lstCb.setAdapter(bindingDataCB);
		parentLayout.addView(lstCb);
	}

}
