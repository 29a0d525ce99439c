/*
 * Builds a 0-to-10 rating slider in code inside the layout's RelativeLayout: an image at the top,
 * a SeekBar below it, a large box showing the chosen value, and a row of equal-width number labels
 * under that. The views are stacked with RelativeLayout.BELOW using the ids 1 to 4 set by hand, so
 * each id must be assigned before a later view refers to it. Releasing the SeekBar flips the value
 * box shut and open on the X axis, changing the number at the midpoint.
 */
package org.pridefen.mvudaan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class SliderMainActivity extends Activity {

    RelativeLayout mRelParent;
    HorizontalScrollView horScroll;
    TextView txtProgress;
    /**
     * Sets both the SeekBar maximum (limit - 1, progress 0..10) and the number of scale cells (labels 0..10).
     */
    final int limit = 11;
    int X, Y;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_main);

        mRelParent = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        horScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

        // Sets the shared asset folder for capi images; createSlider builds its image path from
        // this value, so the assignment must come first.
        ClsDeclaration.ImageCapiPath = ClsDeclaration.projectName + "Files/" + ClsDeclaration.projectName + "_Images_capi/";

        createSlider();

    }

    private void createSlider() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Slider parts take the screen width less 50 pixels, e.g. 1030 px on a display 1080 px
        // wide.
        int ViewWidth = metrics.widthPixels - 50;

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewWidth, 600);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);

        param.setMargins(10, 10, 10, 10);

        ImageView mImgView = new ImageView(SliderMainActivity.this);
        String mImgFilePath = ClsDeclaration.ImageCapiPath + "Sticker 1.PNG";

        // A missing or unreadable asset only shows a toast. The ImageView is still added empty, so
        // the views placed below id 1 keep their anchor.
        try {
            InputStream ims = getApplication().getAssets().open(mImgFilePath);
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            mImgView.setImageDrawable(d);
        } catch (Exception ex) {
            Toast.makeText(SliderMainActivity.this, "Image not found " + mImgFilePath, Toast.LENGTH_SHORT).show();
        }

        mImgView.setId(1);
        mImgView.setLayoutParams(param);
        mRelParent.addView(mImgView);

        SeekBar bar = new SeekBar(this);

        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(ViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Puts the bar under the image through id 1, which was assigned to the ImageView above.
        param1.addRule(RelativeLayout.BELOW, 1);

        bar.setId(2);
        bar.setMax(limit - 1);
        bar.setLayoutParams(param1);
        // Stops the horizontal scroll view from treating the drag as a scroll so the thumb can
        // move; returning false still lets the SeekBar handle the touch itself.
        bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                horScroll.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Only the release is handled: the shown value does not follow the thumb while dragging
        // and is updated once when the finger lifts.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // oa1 shrinks the box's scaleX from 1 to 0; when it ends, the text is swapped to the
            // new progress and oa2 grows the box back to 1, so the number changes while the box is
            // at zero width.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final ObjectAnimator oa1 = ObjectAnimator.ofFloat(txtProgress, "scaleX", 1f, 0f);
                final ObjectAnimator oa2 = ObjectAnimator.ofFloat(txtProgress, "scaleX", 0f, 1f);
                oa1.setInterpolator(new DecelerateInterpolator());
                oa2.setInterpolator(new AccelerateDecelerateInterpolator());
                oa1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        txtProgress.setText("" + seekBar.getProgress());
                        oa2.start();
                    }
                });
                oa1.start();

            }
        });

        mRelParent.addView(bar);

        // Assigned after the SeekBar listener is attached; that listener reads the field only on
        // release, by which time it is set.
        txtProgress = new TextView(this);
        txtProgress.setText("0");
        txtProgress.setGravity(Gravity.CENTER);
        txtProgress.setTextSize(45);
        txtProgress.setBackgroundColor(getResources().getColor(R.color.actionbar));
        txtProgress.setTypeface(null, Typeface.BOLD);

        // Fixed 150 by 150 pixel box, centred under the SeekBar (id 2).
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(150, 150);
        param2.addRule(RelativeLayout.BELOW, 2);
        param2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtProgress.setPadding(5, 5, 5, 5);

        txtProgress.setLayoutParams(param2);
        txtProgress.setId(3);

        mRelParent.addView(txtProgress);

        LinearLayout LinScale = new LinearLayout(this);
        LinScale.setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum equals limit and each label has weight 1, so the 11 labels share the row
        // width equally, e.g. about 93 px each on a 1030 px row.
        LinScale.setWeightSum(Float.valueOf(limit));

        RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(ViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        param3.addRule(RelativeLayout.BELOW, 3);
        param3.setMargins(0, 10, 0, 0);

        LinScale.setId(4);
        LinScale.setLayoutParams(param3);

        // Labels run from 0 to limit-1, the same range as the SeekBar progress, because its max is
        // limit-1.
        for (int i = 0; i < limit; i++) {
            TextView t = new TextView(this);
            t.setText("" + i);
            t.setTextSize(30);
            t.setTypeface(null, Typeface.BOLD);
            t.setGravity(Gravity.CENTER);
            t.setBackgroundResource(R.drawable.sliderscale);

            LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            param4.weight = 1;
            param4.gravity = Gravity.FILL;

            t.setLayoutParams(param4);
            LinScale.addView(t);

        }

        mRelParent.addView(LinScale);

    }
}
