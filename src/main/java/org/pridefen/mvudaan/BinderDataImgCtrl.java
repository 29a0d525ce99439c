/*
 * Renders and toggles selectable option cells in a GridView, keeping each cell's state as strings
 * in its own map and per-caption counters and rules in a parent map chosen by the grid's 1-based
 * Integer tag. getView draws a cell from its map (tick, rank, free text, terminate colour, enabled
 * state), lays it out by ControlStyle and wires a click that runs onItemClicked. onItemClicked
 * applies the MaxSelection limit for single or multiple choice. It handles exclusive codes through
 * onReflectClick and ReflectPopup and free-text entry through OtherPopUp, updating both the maps
 * and any cells on screen. Flags are the strings "0" and "1", and NoSelection holds the caption's
 * running count of checked cells as a decimal string.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseAdapter so the GridView pulls cells through getCount and getView; selection results
 * are written straight into the maps the adapter was given rather than into state of its own.
 */
public class BinderDataImgCtrl extends BaseAdapter {
    /**
     * Position of the checked cell most recently bound or selected, or -1 when none is known;
     * single-choice clicks use it to find and clear the previous selection. getView overwrites it
     * whenever it binds a checked cell, so it follows the last such cell bound.
     */
    int preViewId = -1;
    private Context mContext;
    /**
     * datacollection has one map per grid position, keyed by names such as mChecked, Rank,
     * selRank, code and Others; lstParentData has one map per caption, holding NoSelection,
     * MaxSelection, RReflect, logic and Translate, indexed by caption tag minus one.
     */
    List<HashMap<String, String>> datacollection, lstParentData;
    /**
     * Caches the six child views of a control_row1 cell so a recycled row skips the findViewById
     * lookups; it is stored as the row view's tag.
     */
    static class ViewHolderImgCtrl {
        TextView txtStandard;
        TextView txtRegional;
        TextView txtOthers;
        TextView txtRank;
        ImageView imgCheck;
        ImageView imgCtrlImg;
    }

    /**
     * Keeps the caller's lists by reference, so every put made while binding or clicking is
     * visible to whoever supplied them.
     */
    public BinderDataImgCtrl(Context context,
                             List<HashMap<String, String>> FinalValues,
                             List<HashMap<String, String>> sinformationcollection) {
        mContext = context;
        datacollection = FinalValues;
        lstParentData = sinformationcollection;
    }
    /**
     * One cell per map in datacollection.
     */
    public int getCount() {
        return datacollection.size();
    }
    /**
     * Always returns null, and getItemId always returns 0; nothing in this class relies on either,
     * since positions index datacollection directly.
     */
    public Object getItem(int arg0) {
        return null;
    }
    public long getItemId(int arg0) {
        return 0;
    }
    /**
     * Binds the cell at itemId from its map and installs fresh listeners on each call, so a
     * recycled view never keeps listeners bound to an old position. Besides drawing, it writes
     * TerminateFlag back into the map and may move preViewId, and the click handlers also call it
     * through the grid's adapter to build views for off-screen positions.
     */
    public View getView(final int itemId, View convertView, final ViewGroup parentGrid) {
        // The grid's tag must be an Integer caption number starting at 1; subtracting one gives
        // the index into lstParentData, so tag 3 reads lstParentData.get(2).
        final int parentId = ((int)(Integer) parentGrid.getTag()) - 1;
        final ViewHolderImgCtrl viewHolder;
        LayoutInflater mInflaterr = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated and its holder attached as the tag; a recycled row reuses the
        // holder, so every property below must be set on both paths or it keeps the value from the
        // position it showed before.
        if (convertView == null) {
            convertView = mInflaterr.inflate(R.layout.control_row1, null);
            viewHolder = new ViewHolderImgCtrl();
            viewHolder.txtStandard = (TextView) convertView.findViewById(R.id.tvimgStandard);
            viewHolder.txtRegional = (TextView) convertView.findViewById(R.id.tvimgRegional);
            viewHolder.txtOthers = (TextView) convertView.findViewById(R.id.tvimgOthers);
            viewHolder.txtRank = (TextView) convertView.findViewById(R.id.txtRank);
            viewHolder.imgCheck = (ImageView) convertView.findViewById(R.id.imgTick);
            viewHolder.imgCtrlImg = (ImageView) convertView.findViewById(R.id.imgBrand);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolderImgCtrl) convertView.getTag();
        // Rank "1" shows the stored selRank, hidden while it is empty; Rank "0" hides it, and any
        // other value leaves the visibility the recycled view had.
        String rank = datacollection.get(itemId).get("Rank");
        if (rank.equals("1")) {
            String selRankValue = datacollection.get(itemId).get("selRank");
            if (!selRankValue.equals("")) {
                viewHolder.txtRank.setVisibility(View.VISIBLE);
            } else
                viewHolder.txtRank.setVisibility(View.INVISIBLE);
            viewHolder.txtRank.setText(selRankValue);
        } else if (rank.equals("0")) {
            viewHolder.txtRank.setVisibility(View.INVISIBLE);
        }
        // The cell's code is kept as the tick image's tag; onReflectClick and ReflectPopup read it
        // back to match cells against exclusive codes.
        final String code = datacollection.get(itemId).get("code");
        viewHolder.imgCheck.setTag(code);
        // QreReflect "2" marks a cell that carries free text in Others, shown in full with no line
        // limit; other cells hide that view and collapse its height to zero.
        if (datacollection.get(itemId).get("QreReflect").equals("2")) {
            viewHolder.txtOthers.setVisibility(View.VISIBLE);
            viewHolder.txtOthers.setMinLines(0);
            viewHolder.txtOthers.setMaxLines(Integer.MAX_VALUE);
            viewHolder.txtOthers.setText(datacollection.get(itemId).get("Others"));
        } else {
            viewHolder.txtOthers.setVisibility(View.INVISIBLE);
            viewHolder.txtOthers.setHeight(0);
        }
        // A checked cell gets the selected background and tick and records its position in
        // preViewId.
        if (datacollection.get(itemId).get("mChecked").equals("1")) {
            preViewId = itemId;
            int captionId = (int) parentGrid.getTag();
            convertView.setBackgroundResource(R.drawable.selectionimagectrlback);
            viewHolder.imgCheck.setImageResource(R.drawable.checkmark);
            int end = Integer.parseInt(lstParentData.get(parentId).get("NoSelection"));
            lstParentData.get(parentId).put("NoSelection", "" + end);
            // Tests the code against the caption's logic rule; a hit paints both labels in
            // terminateColor and sets TerminateFlag to "on", a miss sets it to "off".
            if (checkTerminateCondition(lstParentData.get(captionId - 1)
                    .get("logic"), code, true)) {
                datacollection.get(itemId).put("TerminateFlag", "on");
                viewHolder.txtStandard.setTextColor(mContext.getResources().getColor(
                        R.color.terminateColor));
                viewHolder.txtRegional.setTextColor(mContext.getResources().getColor(
                        R.color.terminateColor));
            } else
                datacollection.get(itemId).put("TerminateFlag", "off");
        } else {
            // Unchecked cells get default label colours, the unselected background and no tick;
            // TerminateFlag is left as stored.
            viewHolder.txtStandard.setTextColor(mContext.getResources().getColor(
                    R.color.defaultColor));
            viewHolder.txtRegional.setTextColor(mContext.getResources().getColor(
                    R.color.defaultColor));
            convertView.setBackgroundResource(R.drawable.unselectionimagectrlback);
            viewHolder.imgCheck.setImageResource(0);
        }
        // mEnabled "0" replaces either background with the disabled one; the click handler also
        // ignores such cells.
        if (datacollection.get(itemId).get("mEnabled").equals("0")) {
            convertView.setBackgroundResource(R.drawable.disableimagectrlback);
        }
        // ControlStyle picks the layout: 2 and 3 show text only, 4 the image only, 6 image plus
        // text. Style 5 and any unlisted value skip layout, so the holder's views keep whatever
        // sizes and visibility they last had; a non-numeric value throws NumberFormatException.
        int controlStyle = Integer.parseInt(datacollection.get(itemId).get("ControlStyle"));
        switch (controlStyle) {
            case 2 :
                createGeneralComponent(viewHolder, itemId, parentId);
                break;
            case 3 :
                createGeneralComponent(viewHolder, itemId, parentId);
                break;
            case 4 :
                createImageOnly(viewHolder, itemId, parentId);
                break;
            case 5 :
                break;
            case 6 :
                createImageWithGeneralComponent(viewHolder, itemId, parentId);
                break;
        }
        // The long press is handed to a new ClsImgControl; returning false leaves the event
        // unconsumed.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                new ClsImgControl().onItemLongPress(v.getContext(), v);
                return false;
            }
        });
        // Only enabled cells respond. After onItemClicked updates the maps, mChecked is read again
        // to decide the label colours, so a cell that ended up checked and whose code meets the
        // logic rule turns terminateColor.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (datacollection.get(itemId).get("mEnabled").equals("1")) {
                    RelativeLayout currentView = (RelativeLayout) v;
                    onItemClicked(currentView, parentGrid, itemId);
                    int captionID = (int) parentGrid.getTag();
                    String clickcode = datacollection.get(itemId).get("code");
                    String checkval = datacollection.get(itemId).get("mChecked");
                    TextView txtStandard = (TextView) v.findViewById(R.id.tvimgStandard);
                    TextView txtRegional = (TextView) v.findViewById(R.id.tvimgRegional);
                    boolean isConditionMatched = false;
                    // When onItemClicked opened a dialog instead of deciding, mChecked here still
                    // holds the value set before the user answers; the dialog handlers recolour
                    // the cell themselves.
                    if (checkval.equals("1")) {
                        isConditionMatched = checkTerminateCondition(
                                lstParentData.get(captionID - 1).get("logic"), clickcode,
                                true);
                    }
                    if (isConditionMatched) {
                        txtStandard.setTextColor(mContext.getResources().getColor(
                                R.color.terminateColor));
                        txtRegional.setTextColor(mContext.getResources().getColor(
                                R.color.terminateColor));
                        datacollection.get(itemId).put("TerminateFlag", "on");
                    } else {
                        txtStandard.setTextColor(mContext.getResources().getColor(
                                R.color.defaultColor));
                        txtRegional.setTextColor(mContext.getResources().getColor(
                                R.color.defaultColor));
                        datacollection.get(itemId).put("TerminateFlag", "off");
                    }
                }
            }
        });
        return convertView;
    }
    // =============== Style 2 & 3 ===================
    @SuppressWarnings("deprecation")
    private void createGeneralComponent(ViewHolderImgCtrl viewHolder, int itemID, int captionID) {
        // Lays out a text-only cell: the image is hidden and the regional label takes ViewWidth by
        // ViewHeight. captionID here is already the 0-based index, so lstParentData.get(captionID)
        // reads the same caption the click handlers reach with tag minus one.
        int viewWidth = Integer
                .parseInt(datacollection.get(itemID).get("ViewWidth"));
        int viewHeight = Integer.parseInt(datacollection.get(itemID).get(
                "ViewHeight"));
        String opt = datacollection.get(itemID).get("opt");
        String optLang = datacollection.get(itemID).get("optLang");
        String isRegional = datacollection.get(itemID).get("IsRegional");
        int regHeight = viewHeight / 2;
        viewHolder.txtRegional.setWidth(viewWidth);
        viewHolder.txtRegional.setHeight(viewHeight);
        viewHolder.imgCtrlImg.setVisibility(View.GONE);
        // Non-regional items hide the regional label and zero its height so it takes no room in
        // the row.
        if (isRegional.equals("1")) {
            viewHolder.txtRegional.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtRegional.setVisibility(View.INVISIBLE);
            viewHolder.txtRegional.setHeight(0);
        }
        // When the global mMinHeight flag is "1", the standard label is kept at least 70 pixels
        // tall.
        if (ClsDeclaration.mMinHeight.equals("1")) {
            viewHolder.txtStandard.setMinimumHeight(70);
        }
        // A regional item shows both texts, each with its own size and font;
        // Typeface.createFromAsset loads Fonts/<name>.TTF from the app assets, and setTextSize
        // reads the stored number as scaled pixels.
        if (isRegional.equals("1")) {
            viewHolder.txtStandard.setText(opt);
            viewHolder.txtRegional.setText(optLang);
            viewHolder.txtStandard.setTextSize(Integer.parseInt(datacollection
                    .get(itemID).get("stdFntSize")));
            viewHolder.txtRegional.setTextSize(Integer.parseInt(datacollection
                    .get(itemID).get("RegFntSize")));
            if (ClsDeclaration.ApplyFont) {
                viewHolder.txtStandard.setTypeface(Typeface.createFromAsset(
                        mContext.getAssets(),
                        "Fonts/" + datacollection.get(itemID).get("stdFnt") + ".TTF"));
                viewHolder.txtRegional.setTypeface(Typeface.createFromAsset(
                        mContext.getAssets(),
                        "Fonts/" + datacollection.get(itemID).get("RegFnt") + ".TTF"),
                        Typeface.BOLD);
            }
        } else {
            // A non-regional item shows one label: if the caption's Translate flag is "1" it shows
            // optLang with the regional size and bold regional font, otherwise opt with the
            // standard size and font.
            if (lstParentData.get(captionID).get("Translate").equals("1")) {
                viewHolder.txtStandard.setText(optLang);
                viewHolder.txtStandard.setTextSize(Integer.parseInt(datacollection
                        .get(itemID).get("RegFntSize")));
                if (ClsDeclaration.ApplyFont) {
                    viewHolder.txtStandard.setTypeface(Typeface.createFromAsset(
                            mContext.getAssets(),
                            "Fonts/" + datacollection.get(itemID).get("RegFnt") + ".TTF"),
                            Typeface.BOLD);
                }
            } else {
                viewHolder.txtStandard.setText(opt);
                viewHolder.txtStandard.setTextSize(Integer.parseInt(datacollection
                        .get(itemID).get("stdFntSize")));
                if (ClsDeclaration.ApplyFont) {
                    viewHolder.txtStandard.setTypeface(Typeface.createFromAsset(
                            mContext.getAssets(),
                            "Fonts/" + datacollection.get(itemID).get("stdFnt") + ".TTF"),
                            Typeface.NORMAL);
                }
            }
        }
    }
    // ======================================= Style 6 ============================================
    private void createImageWithGeneralComponent(ViewHolderImgCtrl viewHolder, int itemID, int captionID) {
        // Lays out style 6, image plus text, where the image takes (100 - LblPercent) percent of
        // ViewHeight.
        int viewWidth = Integer
                .parseInt(datacollection.get(itemID).get("ViewWidth"));
        int viewHeight = Integer.parseInt(datacollection.get(itemID).get(
                "ViewHeight"));
        String opt = datacollection.get(itemID).get("opt");
        String optLang = datacollection.get(itemID).get("optLang");
        String isRegional = datacollection.get(itemID).get("IsRegional");
        int lblHt = Integer.parseInt(datacollection.get(itemID).get("LblPercent"));
        // Example: ViewHeight 200 and LblPercent 30 give (70 / 100) * 200 = 140 for the image
        // height; the float cast keeps 70 / 100 from becoming 0 under integer division.
        float labelHt = ((float) (100 - lblHt) / 100) * viewHeight;
        if (isRegional.equals("1")) {
            viewHolder.txtRegional.setVisibility(View.VISIBLE);
        } else
            viewHolder.txtRegional.setVisibility(View.GONE);
        float RegHt = 0;
        if (isRegional.equals("1"))
            RegHt = labelHt / 2;
        viewHolder.imgCtrlImg.setVisibility(View.VISIBLE);
        // Edits the image's RelativeLayout params in place to ViewWidth by the computed height;
        // the cast requires the image's parent in the row to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.imgCtrlImg.getLayoutParams();
        params.width = viewWidth;
        params.height = (int) labelHt;
        String ImgName = datacollection.get(itemID).get("ImageName");
        // The image is read from the assets at ImageCapiPath + ImageName; any failure, such as a
        // missing file, shows a short toast naming the path and leaves the image view with
        // whatever drawable it already had.
        try {
            String imgPath = ClsDeclaration.ImageCapiPath + ImgName; 
            InputStream stream = mContext.getAssets().open(imgPath);
            Drawable drawable = Drawable.createFromStream(stream, null);
            stream.close();
            viewHolder.imgCtrlImg.setImageDrawable(drawable);
        } catch (Exception e) {
            Toast.makeText(mContext, "Image not found " + ClsDeclaration.ImageCapiPath + ImgName, Toast.LENGTH_SHORT).show();
        }
        // Same text rules as styles 2 and 3, except that the regional label's font here is set
        // without a bold style.
        if (isRegional.equals("1")) {
            viewHolder.txtStandard.setText(opt);
            viewHolder.txtRegional.setText(optLang);
            viewHolder.txtStandard.setTextSize(Integer.parseInt(datacollection
                    .get(itemID).get("stdFntSize")));
            viewHolder.txtRegional.setTextSize(Integer.parseInt(datacollection
                    .get(itemID).get("RegFntSize")));
            if (ClsDeclaration.ApplyFont) {
                viewHolder.txtStandard.setTypeface(Typeface.createFromAsset(
                        mContext.getAssets(),
                        "Fonts/" + datacollection.get(itemID).get("stdFnt") + ".TTF"));
                viewHolder.txtRegional.setTypeface(Typeface.createFromAsset(
                        mContext.getAssets(),
                        "Fonts/" + datacollection.get(itemID).get("RegFnt") + ".TTF"));
            }
        } else {
            if (lstParentData.get(captionID).get("Translate").equals("1")) {
                viewHolder.txtStandard.setText(optLang);
                viewHolder.txtStandard.setTextSize(Integer.parseInt(datacollection
                        .get(itemID).get("RegFntSize")));
                if (ClsDeclaration.ApplyFont) {
                    viewHolder.txtStandard.setTypeface(Typeface.createFromAsset(
                            mContext.getAssets(),
                            "Fonts/" + datacollection.get(itemID).get("RegFnt") + ".TTF"),
                            Typeface.BOLD);
                }
            } else {
                viewHolder.txtStandard.setText(opt);
                viewHolder.txtStandard.setTextSize(Integer.parseInt(datacollection
                        .get(itemID).get("stdFntSize")));
                if (ClsDeclaration.ApplyFont) {
                    viewHolder.txtStandard.setTypeface(Typeface.createFromAsset(
                            mContext.getAssets(),
                            "Fonts/" + datacollection.get(itemID).get("stdFnt") + ".TTF"),
                            Typeface.NORMAL);
                }
            }
        }
        // The minimum height here is 50 pixels, against 70 for text-only cells, and it is applied
        // after the text is set.
        if (ClsDeclaration.mMinHeight.equals("1"))
            viewHolder.txtStandard.setMinimumHeight(50);
    }
    //=========================================== Style 4 =====================================
    @SuppressWarnings("deprecation")
    private void createImageOnly(ViewHolderImgCtrl viewHolder, int itemID, int captionID) {
        // Style 4 shows only the image, stretched by FIT_XY to exactly ViewWidth by ViewHeight;
        // both labels are hidden and given zero height so they take no space in the row.
        int viewWidth = Integer
                .parseInt(datacollection.get(itemID).get("ViewWidth"));
        int viewHeight = Integer.parseInt(datacollection.get(itemID).get(
                "ViewHeight"));
        viewHolder.txtStandard.setVisibility(View.INVISIBLE);
        viewHolder.txtRegional.setVisibility(View.INVISIBLE);
        viewHolder.txtStandard.setHeight(0);
        viewHolder.txtRegional.setHeight(0);
        viewHolder.imgCtrlImg.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.imgCtrlImg.getLayoutParams();
        params.width = viewWidth;
        params.height = viewHeight;
        String ImgName = datacollection.get(itemID).get("ImageName");
        try {
            String imgPath = ClsDeclaration.ImageCapiPath + ImgName; 
            InputStream stream = mContext.getAssets().open(imgPath); 
            Drawable drawable = Drawable.createFromStream(stream, null);
            stream.close();
            viewHolder.imgCtrlImg.setImageDrawable(drawable);
            viewHolder.imgCtrlImg.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Exception e) {
            Toast.makeText(mContext, "Image not found " + ClsDeclaration.ImageCapiPath + ImgName, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Toggles the cell at clicPosition. An unchecked cell is checked under the caption's
     * MaxSelection rule: limit 1 replaces the previous choice, limit 0 has no cap, and any other
     * number N allows up to N checked cells. A checked cell is unchecked and the ranks above it
     * close up. Where a free-text or confirmation dialog is needed, the state change is left to
     * that dialog's handler.
     */
    @SuppressLint("ResourceAsColor") private void onItemClicked(RelativeLayout curView, ViewParent parent,
                                                                final int clicPosition) {
        GridView grid = (GridView) parent;
        int firstVisiblePosition = grid.getFirstVisiblePosition();
        // captionID is the grid's 1-based tag again, so every lstParentData access below subtracts
        // one.
        int captionID = Integer.parseInt(grid.getTag().toString());
        ImageView imgTicker = (ImageView) curView.findViewById(R.id.imgTick);
        String checkValue = datacollection.get(clicPosition).get("mChecked");
        String clickCode = datacollection.get(clicPosition).get("code");
        // RReflect with spaces removed; the text after its first comma is a colon-separated list
        // of exclusive codes, so "1,4:9" yields 4 and 9.
        final String reflect = lstParentData.get(captionID - 1).get("RReflect")
                .replace(" ", "");
        if (checkValue.equals("0")) {
            // MaxSelection is comma-separated and only its second field is used as the limit; a
            // value with fewer than two fields throws ArrayIndexOutOfBoundsException, and a
            // non-numeric second field throws NumberFormatException from parseInt.
            String[] maxarray = lstParentData.get(captionID - 1).get("MaxSelection")
                    .split(",");
            int maxLength = Integer.parseInt(maxarray[1]);
            // Single choice: every map is cleared first, then the previously selected cell, if
            // preViewId is set, is drawn unselected and loses its Others text and terminate state.
            if (maxarray[1].equals("1")) {
                for (int i = 0; i < datacollection.size(); i++) {
                    datacollection.get(i).put("mChecked", "0");
                }
                TextView otxtStandard = null, otxtRegional = null;
                // preViewId is a grid position, but getChildAt takes an index among the views on
                // screen, so the first visible position is subtracted; getChildAt returns null
                // when the previous cell is scrolled off, and then only its map is updated.
                if (preViewId > -1) {
                    RelativeLayout oPreviousView = (RelativeLayout) grid
                            .getChildAt(preViewId - firstVisiblePosition);
                    if (oPreviousView != null) {
                        ImageView oImg = (ImageView) oPreviousView.findViewById(R.id.imgTick);
                        oPreviousView
                                .setBackgroundResource(R.drawable.unselectionimagectrlback);
                        oImg.setImageResource(0);
                        otxtStandard = (TextView) oPreviousView.findViewById(R.id.tvimgStandard);
                        otxtRegional = (TextView) oPreviousView.findViewById(R.id.tvimgRegional);
                    }
                    // The previous cell's map is cleared even when its view is off screen,
                    // including Others for free-text cells and TerminateFlag.
                    datacollection.get(preViewId).put("mChecked", "0");
                    if (datacollection.get(preViewId).get("QreReflect").equals("2")) {
                        if (oPreviousView != null) {
                            TextView otxtOthers = (TextView) oPreviousView
                                    .findViewById(R.id.tvimgOthers);
                            otxtOthers.setText("");
                        }
                        datacollection.get(preViewId).put("Others", "");
                    }
                    datacollection.get(preViewId).put("TerminateFlag", "off");
                    if (oPreviousView != null) {
                        otxtStandard.setTextColor(mContext.getResources().getColor(
                                R.color.defaultColor));
                        otxtRegional.setTextColor(mContext.getResources().getColor(
                                R.color.defaultColor));
                    }
                }
                // A free-text cell resets NoSelection to 0 and leaves checking to OtherPopUp,
                // whose OK handler increments it to 1 if text was entered.
                if (datacollection.get(clicPosition).get("QreReflect").equals("2")) {
                    lstParentData.get(captionID - 1).put("NoSelection", "0");
                    OtherPopUp(curView, captionID, clicPosition, clickCode, grid);
                } else {
                    // An ordinary cell is checked at once, and NoSelection is set to 1 rather than
                    // incremented because all other cells were just cleared.
                    curView.setBackgroundResource(R.drawable.selectionimagectrlback);
                    imgTicker.setImageResource(R.drawable.checkmark);
                    datacollection.get(clicPosition).put("mChecked", "1");
                    lstParentData.get(captionID - 1).put("NoSelection", "1");
                    preViewId = clicPosition;
                }
            } else {
                // Limit N other than 0 and 1: counting stops as soon as N checked cells are found;
                // the loop runs to grid.getCount(), which is this adapter's count.
                if (!maxarray[1].equals("0")) {
                    int checkCount = 0;
                    boolean check = false;
                    for (int i = 0; i < grid.getCount(); i++) {
                        if (datacollection.get(i).get("mChecked").equals("1")) {
                            checkCount++;
                        }
                        if (checkCount >= maxLength) {
                            check = true;
                            break;
                        }
                    }
                    // Exclusive codes override the limit check, so picking one is allowed even
                    // when N cells are already checked; onReflectClick then decides what happens.
                    String reflectExcluded = reflect.substring(reflect.indexOf(",") + 1);
                    String[] excluArray = reflectExcluded.split(":");
                    for (int k = 0; k < excluArray.length; k++) {
                        if (excluArray[k].equals(clickCode)) {
                            check = false;
                            break;
                        }
                    }
                    TextView oTxtRank;
                    // Over the limit, an info dialog is shown and nothing changes.
                    if (check) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("Selection Exceed Maximum Criteria");
                        builder.setTitle(ClsDeclaration.displayPrjName);
                        builder.setPositiveButton("OK", null);
                        builder.setIcon(R.drawable.info);
                        builder.show();
                        return;
                    } else if (datacollection.get(clicPosition).get("QreReflect")
                            .equals("2")) {
                        OtherPopUp(curView, captionID, clicPosition, clickCode, grid);
                    } else {
                        // onReflectClick returns true when the code is exclusive and it has dealt
                        // with the cell; otherwise it has cleared any checked exclusive cells, and
                        // this cell is checked here with NoSelection incremented.
                        boolean _isReflected = onReflectClick(reflectExcluded, captionID,
                                clickCode, parent, clicPosition);
                        if (!_isReflected) {
                            int noSelection = Integer.parseInt(lstParentData.get(
                                    captionID - 1).get("NoSelection"));
                            noSelection++;
                            lstParentData.get(captionID - 1).put("NoSelection",
                                    "" + noSelection);
                            curView.setBackgroundResource(R.drawable.selectionimagectrlback);
                            imgTicker.setImageResource(R.drawable.checkmark);
                            datacollection.get(clicPosition).put("mChecked", "1");
                            // The rank starts at the new count and drops by one for each checked
                            // cell whose code is in the exclusive list, so exclusive choices take
                            // no rank number. Example: NoSelection becomes 3 and one checked cell
                            // is exclusive, giving rank 2.
                            if (datacollection.get(clicPosition).get("Rank")
                                    .equals("1")) {
                                oTxtRank = (TextView) curView.findViewById(R.id.txtRank);
                                int nRank = noSelection;
                                String rest = reflectExcluded;
                                if (!rest.equals("")) {
                                    for (int i = 0; i < datacollection.size(); i++) {
                                        // Once no comma is left, indexOf returns -1 and
                                        // substring(0) returns the whole string, so repeating this
                                        // step on each pass leaves the list unchanged.
                                        rest = rest.substring(rest.indexOf(",") + 1);
                                        String excluVal = datacollection.get(i).get("code");
                                        String[] exvalue = rest.split(":");
                                        for (int j = 0; j < exvalue.length; j++) {
                                            if (excluVal.equals(exvalue[j])
                                                    & datacollection.get(i).get("mChecked")
                                                    .equals("1")) {
                                                nRank -= 1;
                                            }
                                        }
                                    }
                                }
                                oTxtRank.setVisibility(View.VISIBLE);
                                oTxtRank.setText(nRank + "");
                                datacollection.get(clicPosition).put("selRank",
                                        nRank + "");
                            }
                        }
                    }
                } else {
                    // No cap: free-text cells go to OtherPopUp; otherwise, when RReflect is not
                    // "0", exclusive handling runs through onReflectClick with the full string,
                    // which strips the part before the first comma itself.
                    if (datacollection.get(clicPosition).get("QreReflect")
                            .equals("2")) {
                        OtherPopUp(curView, captionID, clicPosition, clickCode, grid);
                    } else {
                        boolean _isReflected = false;
                        if (!reflect.equals("0")) {  
                            _isReflected = onReflectClick(reflect, captionID, clickCode,
                                    parent, clicPosition);
                        }
                        if (!_isReflected) {
                            curView.setBackgroundResource(R.drawable.selectionimagectrlback);
                            imgTicker.setImageResource(R.drawable.checkmark);
                            int nsel = Integer.parseInt(lstParentData.get(captionID - 1)
                                    .get("NoSelection"));
                            nsel = nsel + 1;
                            lstParentData.get(captionID - 1).put("NoSelection", nsel + "");
                            datacollection.get(clicPosition).put("mChecked", "1");
                        }
                        // This step runs whether or not onReflectClick dealt with the cell; the
                        // rank shown is the caption's NoSelection at this moment.
                        if (datacollection.get(clicPosition).get("Rank").equals("1")) {
                            TextView oTxtRank = (TextView) curView
                                    .findViewById(R.id.txtRank);
                            int oRank = Integer.parseInt(lstParentData.get(captionID - 1)
                                    .get("NoSelection"));
                            oTxtRank.setVisibility(View.VISIBLE);
                            oTxtRank.setText(oRank + "");
                            datacollection.get(clicPosition).put("selRank", oRank + "");
                        }
                    }
                }
            }
        } else {
            // Unchecking: preViewId is cleared, Others text is emptied for free-text cells and
            // NoSelection drops by one.
            preViewId = -1;
            datacollection.get(clicPosition).put("mChecked", "0");
            if (datacollection.get(clicPosition).get("QreReflect").equals("2")) {
                // The clicked cell was just tapped, so it is on screen and getChildAt finds it.
                RelativeLayout oPreviousView = (RelativeLayout) grid
                        .getChildAt(clicPosition - firstVisiblePosition);
                TextView oTxtOthers = (TextView) oPreviousView
                        .findViewById(R.id.tvimgOthers);
                oTxtOthers.setText("");
                datacollection.get(clicPosition).put("Others", "");
            }
            curView.setBackgroundResource(R.drawable.unselectionimagectrlback);
            imgTicker.setImageResource(0);
            int nselectionn = Integer.parseInt(lstParentData.get(captionID - 1).get(
                    "NoSelection"));
            nselectionn = nselectionn - 1;
            lstParentData.get(captionID - 1).put("NoSelection", nselectionn + "");
            // Ranks close up: each cell whose shown rank is above the removed one moves down by
            // one, so ranks 1, 2, 3 with 2 removed become 1, 2. An empty selRank becomes
            // Integer.MAX_VALUE, so no rank is greater and nothing changes.
            if (datacollection.get(clicPosition).get("Rank").equals("1")) {
                String selRank = datacollection.get(clicPosition).get("selRank");
                int srangkk = selRank.equals("") ? Integer.MAX_VALUE : Integer.parseInt(selRank);
                int siFirst = grid.getFirstVisiblePosition();
                int siLast = grid.getLastVisiblePosition();
                TextView oTxtRanks;
                for (int i = 0; i < datacollection.size(); i++) {
                    // On-screen cells are read from their child views; off-screen ones get a view
                    // built by getView from their map, so their rank text comes from selRank, and
                    // the map is updated alongside the text.
                    boolean iVisible = (i >= siFirst & i <= siLast);
                    if (iVisible) {
                        RelativeLayout nextView = (RelativeLayout) grid
                                .getChildAt(i - siFirst);
                        oTxtRanks = (TextView) nextView.findViewById(R.id.txtRank);
                    } else {
                        RelativeLayout oCurrentView = (RelativeLayout) grid.getAdapter()
                                .getView(i, null, grid);
                        oTxtRanks = (TextView) oCurrentView.findViewById(R.id.txtRank);
                    }
                    if (!oTxtRanks.getText().equals("")) {
                        int orgRank = Integer.parseInt(oTxtRanks.getText().toString());
                        if (orgRank > srangkk) {
                            orgRank = orgRank - 1;
                            datacollection.get(i).put("selRank", "" + orgRank);
                            oTxtRanks.setText("" + orgRank);
                        }
                    }
                }
                // Finally the clicked cell's own rank is hidden and cleared in both view and map.
                oTxtRanks = (TextView) curView.findViewById(R.id.txtRank);
                oTxtRanks.setVisibility(View.INVISIBLE);
                oTxtRanks.setText("");
                datacollection.get(clicPosition).put("selRank", "");
            }
        }
    }
    /**
     * Applies the caption's exclusive codes to a click and returns true only when clickcode is one
     * of them. For an exclusive code with cells already counted, ReflectPopup asks before
     * clearing; with none, the cell is checked here and NoSelection becomes 1. For any other code,
     * each cell whose code is exclusive is unchecked, clearing exclusive choices before an
     * ordinary one is added.
     */
    private boolean onReflectClick(String reflect, int captionID, String clickcode,
                                   ViewParent parent, int clicPosition) {
        GridView gridView = (GridView) parent;
        int firstViewId = gridView.getFirstVisiblePosition();
        // Drops everything up to the first comma; when there is none, indexOf gives -1 and the
        // whole string is kept, so callers may pass either the raw RReflect or its
        // already-stripped tail.
        String cleanReflect = reflect.substring(reflect.indexOf(",") + 1);
        String[] exclusiveArray = cleanReflect.split(":");
        boolean ifMatchfound = false;
        for (int i = 0; i < exclusiveArray.length; i++) {
            if (exclusiveArray[i].equals(clickcode)) {
                ifMatchfound = true;
                int nSelection = Integer.parseInt(lstParentData.get(captionID - 1)
                        .get("NoSelection"));
                // A positive count means other choices exist, so the user must confirm in
                // ReflectPopup; the caller still treats the click as dealt with while the dialog
                // is open.
                if (nSelection > 0) {
                    ReflectPopup(gridView, firstViewId, captionID, clickcode);
                } else {
                    // The clicked cell may be off screen, in which case a detached view from
                    // getView is styled and only the map changes persist.
                    boolean iVisible = (clicPosition >= firstViewId & clicPosition <= gridView
                            .getLastVisiblePosition());
                    RelativeLayout curView;
                    if (iVisible) {
                        curView = (RelativeLayout) gridView.getChildAt(clicPosition
                                - firstViewId);
                    } else {
                        curView = (RelativeLayout) gridView.getAdapter().getView(clicPosition,
                                null, gridView);
                    } 
                    TextView oTxtStandard = (TextView) curView
                            .findViewById(R.id.tvimgStandard);
                    TextView oTxtRegional = (TextView) curView
                            .findViewById(R.id.tvimgRegional);
                    ImageView imgTick = (ImageView) curView.findViewById(R.id.imgTick);
                    if (checkTerminateCondition(lstParentData.get(captionID - 1)
                            .get("logic"), clickcode, true)) {
                        oTxtStandard.setTextColor(mContext.getResources().getColor(
                                R.color.terminateColor));
                        oTxtRegional.setTextColor(mContext.getResources().getColor(
                                R.color.terminateColor));
                        datacollection.get(clicPosition).put("TerminateFlag", "on");
                    } else {
                        oTxtStandard.setTextColor(mContext.getResources().getColor(
                                R.color.defaultColor));
                        oTxtRegional.setTextColor(mContext.getResources().getColor(
                                R.color.defaultColor));
                        datacollection.get(clicPosition).put("TerminateFlag", "off");
                    }
                    imgTick.setImageResource(R.drawable.checkmark);
                    curView.setBackgroundResource(R.drawable.selectionimagectrlback);
                    datacollection.get(clicPosition).put("mChecked", "1");
                    // NoSelection can be set to 1 directly because this branch runs only when the
                    // count was 0 or below.
                    lstParentData.get(captionID - 1).put("NoSelection", "1");
                }
                break;
            }
        }
        if (!ifMatchfound) {
            int lastViewId = gridView.getLastVisiblePosition();
            int gridCount = gridView.getAdapter().getCount();
            for (int i = 0; i < gridCount; i++) {
                boolean iVisible = (i >= firstViewId & i <= lastViewId);
                int position;
                RelativeLayout curView;
                if (iVisible) {
                    position = i - firstViewId;
                    curView = (RelativeLayout) gridView.getChildAt(position);
                } else {
                    position = i;
                    curView = (RelativeLayout) gridView.getAdapter().getView(i, null, gridView);
                }
                TextView oTxtStandard = (TextView) curView
                        .findViewById(R.id.tvimgStandard);
                TextView oTxtRegional = (TextView) curView
                        .findViewById(R.id.tvimgRegional);
                ImageView imgTick = (ImageView) curView.findViewById(R.id.imgTick);
                // Cells are matched by the code stored as the tick image's tag in getView; a tick
                // image without a tag makes toString throw here.
                String stCodeText = imgTick.getTag().toString();
                int nMatchQC = Arrays.asList(exclusiveArray).indexOf(stCodeText);
                if (nMatchQC > -1) {
                    oTxtStandard.setTextColor(mContext.getResources().getColor(
                            R.color.defaultColor));
                    oTxtRegional.setTextColor(mContext.getResources().getColor(
                            R.color.defaultColor));
                    imgTick.setImageResource(0);
                    curView.setBackgroundResource(R.drawable.unselectionimagectrlback);
                    // NoSelection is decremented only for cells that were checked, so clearing an
                    // unchecked exclusive cell leaves the count intact.
                    if (datacollection.get(i).get("mChecked").equals("1")) {
                        int nSelection = Integer.parseInt(lstParentData.get(captionID - 1).get("NoSelection"));
                        nSelection--;
                        lstParentData.get(captionID - 1).put("NoSelection", "" + nSelection);
                    }
                    datacollection.get(i).put("mChecked", "0");
                    datacollection.get(i).put("TerminateFlag", "off");
                }
            }
        }
        // Callers skip their own checking when this is true.
        return ifMatchfound;
    }
    /**
     * Asks before an exclusive code replaces the current choices. Yes unchecks each cell other
     * than clickcode, empties its Others text and terminate state, and checks the clicked cell
     * with NoSelection 1 and a terminate check; No closes the dialog with nothing changed.
     */
    void ReflectPopup(final GridView gridView, final int firstViewId,
                              final int captionID, final String clickcode) {
        new AlertDialog.Builder(mContext).setTitle(ClsDeclaration.displayPrjName)
        .setMessage("This will clear all your selection. Do you want to continue?")
        .setPositiveButton(R.string.strYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                boolean checkvalue = false;
                int lastViewId = gridView.getLastVisiblePosition();
                int gridCount = gridView.getAdapter().getCount();
                // Visible rows are reached through getChildAt and the others through freshly built
                // views, the same scheme onItemClicked uses.
                for (int j = 0; j < gridCount; j++) {
                    boolean jVisible = (j >= firstViewId & j <= lastViewId);
                    RelativeLayout oCurView;
                    if (jVisible) {
                        oCurView = (RelativeLayout) gridView.getChildAt(j
                                - firstViewId);
                    } else {
                        oCurView = (RelativeLayout) gridView.getAdapter().getView(
                                j, null, gridView);
                    }
                    ImageView oImg = (ImageView) oCurView
                            .findViewById(R.id.imgTick);
                    TextView oTxtStandard = (TextView) oCurView
                            .findViewById(R.id.tvimgStandard);
                    TextView oTxtRegional = (TextView) oCurView
                            .findViewById(R.id.tvimgRegional);
                    TextView oTxtOthers = (TextView) oCurView
                            .findViewById(R.id.tvimgOthers);
                    // Rank labels are hidden for every ranked cell, including the clicked one.
                    if (datacollection.get(j).get("Rank").equals("1")) {
                        TextView oTxtRank = (TextView) oCurView
                                .findViewById(R.id.txtRank);
                        oTxtRank.setVisibility(View.INVISIBLE);
                        oTxtRank.setText("");
                    }
                    if (!oImg.getTag().toString().equals(clickcode)) {
                        oImg.setImageResource(0);
                        oCurView.setBackgroundResource(R.drawable.unselectionimagectrlback);
                        oTxtStandard.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
                        oTxtRegional.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
                        datacollection.get(j).put("mChecked", "0");
                        datacollection.get(j).put("TerminateFlag", "off");
                        // checkvalue turns true once the clicked cell is reached, so cells after
                        // it cannot reset NoSelection from 1 back to 0. Example: clicked cell at
                        // position 2 of 5, where positions 0 and 1 write 0, position 2 writes 1,
                        // and positions 3 and 4 leave it.
                        if (!checkvalue) {
                            lstParentData.get(captionID - 1).put("NoSelection",
                                    "0");
                        }
                        oTxtOthers.setText("");
                        datacollection.get(j).put("Others", "");
                    } else {
                        oImg.setImageResource(R.drawable.checkmark);
                        oCurView.setBackgroundResource(R.drawable.selectionimagectrlback);
                        datacollection.get(j).put("mChecked", "1");
                        lstParentData.get(captionID - 1).put("NoSelection",
                                "1");
                        if (checkTerminateCondition(lstParentData.get(captionID - 1).get("logic"), clickcode, true)) {
                            oTxtStandard.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
                            oTxtRegional.setTextColor(mContext.getResources().getColor(R.color.terminateColor));
                            datacollection.get(j).put("TerminateFlag", "on");
                        } else {
                            oTxtStandard.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
                            oTxtRegional.setTextColor(mContext.getResources().getColor(R.color.defaultColor));
                            datacollection.get(j).put("TerminateFlag", "off");
                        }
                        checkvalue = true;
                    }
                }
            }
        }).setNegativeButton(R.string.strNo, null).show();
    }
    /**
     * Opens a text prompt for a free-text cell, prefilled with the text the cell shows. OK first
     * applies the exclusive rules through onReflectClick, then checks the cell if the trimmed text
     * is non-empty or unchecks it otherwise; Cancel unchecks it. parent must be the GridView,
     * since onReflectClick casts it.
     */
    void OtherPopUp(final RelativeLayout childView, final int captionID,
                            final int itemPosition, final String clickCode, final ViewGroup parent) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        TextView ommntext = (TextView) childView.findViewById(R.id.tvimgOthers);
        final EditText edittext = new EditText(mContext);
        edittext.setText(ommntext.getText().toString());
        alert.setMessage("Pls specify____");
        alert.setTitle(ClsDeclaration.projectName);
        alert.setView(edittext);
        alert.setPositiveButton(R.string.strOk, new DialogInterface.OnClickListener() {
            @SuppressLint("ResourceAsColor") public void onClick(DialogInterface dialog, int whichButton) {
                boolean isConditionMatched;
                TextView tvmntext = (TextView) childView
                        .findViewById(R.id.tvimgOthers);
                tvmntext.setText(edittext.getText().toString());
                ImageView imgTick = (ImageView) childView.findViewById(R.id.imgTick);
                TextView oTxtStandard = (TextView) childView
                        .findViewById(R.id.tvimgStandard);
                TextView oTxtRegional = (TextView) childView
                        .findViewById(R.id.tvimgRegional);
                String reflect = lstParentData.get(captionID - 1).get("RReflect")
                        .replace(" ", "");
                // Runs before the text is judged, so an ordinary free-text choice clears checked
                // exclusive cells, and an exclusive one may open ReflectPopup while this handler
                // carries on.
                onReflectClick(reflect, captionID, clickCode, parent, itemPosition);
                // Non-empty text checks the cell, stores the trimmed text in Others, increments
                // NoSelection and, for a ranked cell, uses the new count as its rank; the label
                // keeps the untrimmed text.
                if (edittext.getText().toString().trim().length() > 0) {
                    imgTick.setImageResource(R.drawable.checkmark);
                    childView.setBackgroundResource(R.drawable.selectionimagectrlback);
                    preViewId = itemPosition;
                    datacollection.get(itemPosition).put("mChecked", "1");
                    isConditionMatched = checkTerminateCondition(
                            lstParentData.get(captionID - 1).get("logic"),
                            clickCode, true);
                    if (isConditionMatched) {
                        datacollection.get(itemPosition).put("TerminateFlag", "on");
                        oTxtStandard.setTextColor(mContext.getResources()
                                .getColor(R.color.terminateColor));
                        oTxtRegional.setTextColor(mContext.getResources()
                                .getColor(R.color.terminateColor));
                    } else
                        datacollection.get(itemPosition).put("TerminateFlag", "off");
                    datacollection.get(itemPosition).put("Others",
                            edittext.getText().toString().trim());
                    // The count grows from whatever NoSelection held, which the single-choice path
                    // set to 0 before opening this prompt.
                    int nSelection = Integer.parseInt(lstParentData.get(captionID - 1).get("NoSelection"));
                    nSelection++;
                    lstParentData.get(captionID - 1).put("NoSelection", "" + nSelection);
                    if (datacollection.get(itemPosition).get("Rank").equals("1")) {
                        TextView rank = (TextView) childView.findViewById(R.id.txtRank);
                        rank.setVisibility(View.VISIBLE);
                        rank.setText("" + nSelection);
                        datacollection.get(itemPosition).put("selRank", "" + nSelection);
                    }
                } else {
                    datacollection.get(itemPosition).put("Others", "");
                    imgTick.setImageResource(0);
                    childView.setBackgroundResource(R.drawable.unselectionimagectrlback);
                    datacollection.get(itemPosition).put("mChecked", "0");
                    // Blank text unchecks the cell, and NoSelection is recounted from all mChecked
                    // flags rather than decremented, so it matches the maps whether or not the
                    // cell was counted before.
                    int check = 0;
                    for (int i = 0; i < datacollection.size(); i++) {
                        if (datacollection.get(i).get("mChecked").equals("1")) {
                            check++;
                        }
                    }
                    lstParentData.get(captionID - 1).put("NoSelection", check + "");
                    datacollection.get(itemPosition).put("TerminateFlag", "off");
                }
            }
        });
        // Cancel likewise unchecks the cell and recounts NoSelection from the flags, so the count
        // matches the maps whatever state the click left.
        alert.setNegativeButton(R.string.strCancel,
                                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ImageView imgTick = (ImageView) childView.findViewById(R.id.imgTick);
                imgTick.setBackgroundResource(0);
                childView.setBackgroundResource(R.drawable.unselectionimagectrlback);
                datacollection.get(itemPosition).put("mChecked", "0");
                int check = 0;
                for (int i = 0; i < datacollection.size(); i++) {
                    if (datacollection.get(i).get("mChecked").equals("1")) {
                        check++;
                    }
                }
                lstParentData.get(captionID - 1)
                .put("NoSelection", check + "");
                datacollection.get(itemPosition).put("Others", "");
                datacollection.get(itemPosition).put("TerminateFlag", "off");
            }
        });
        alert.show();
    }
    /**
     * Returns true when clickcode falls inside the logic rule. The rule "0" means none; otherwise
     * only the text between the first '(' and the first ')' is read, as comma-separated entries
     * that are each a single number or an inclusive range low:high. Example: "(3,5:8)" with code
     * "6" fails on 3 and matches 5:8, returning true. With isIn false the result is always false.
     */
    boolean checkTerminateCondition(String strLogic, String clickcode, boolean isIn) {
        boolean matchFound = false;
        if (isIn) {
            if (!strLogic.equals("0")) {
                strLogic = strLogic.trim();
                int OpenIndex = strLogic.indexOf("(");
                int CloseIndex = strLogic.indexOf(")");
                // A rule other than "0" needs both parentheses or substring throws, and codes or
                // bounds that are not integers make parseInt throw NumberFormatException.
                strLogic = strLogic.substring(OpenIndex + 1, CloseIndex);
                String[] arrLogic = strLogic.split(",");
                int nClickValue = Integer.parseInt(clickcode);
                for (int i = 0; i < arrLogic.length; i++) {
                    if (arrLogic[i].contains(":")) {
                        boolean sRang = nClickValue >= Integer.parseInt(arrLogic[i]
                                .substring(0, arrLogic[i].indexOf(":")));
                        boolean sTo = nClickValue <= Integer.parseInt(arrLogic[i]
                                .substring(arrLogic[i].indexOf(":") + 1));
                        // The loop does not stop on a match; later entries can only set matchFound
                        // again, never clear it.
                        if (sRang & sTo) {
                            matchFound = true;
                        }
                    } else {
                        if (nClickValue == Integer.parseInt(arrLogic[i])) {
                            matchFound = true;
                        }
                    }
                }
            }
        }
        return matchFound;
    }
}
