package org.pridefen.mvudaan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * The common head of every question on a FormActivity page: the question block with its name,
 * text and show card, the question's picture or video, the QC video recording, and the keyword
 * styling of texts. Views are stacked in the page's RelativeLayout: each goes BELOW the view whose
 * id the caller passes and takes the next id, which is returned.
 */
public class ClsBaseDesign {

	/** Position "x,y" of the form being built (routing column 20); x is the question's left margin. */
	public static String AlignGravity = "0,0";
	/** Show-card text of the form being built (routing column 32), shown under the question. */
	public static String tvShowCard = "";
	/** Width of the question text and of the rotated views: the screen width less 30. */
	public static int QuestionWd;

	/**
	 * Adds the question block of form pos below preViewId: a LinearLayout tagged Integer(pos)
	 * holding the question name (not for a section) and the question text, a TextView tagged
	 * "ques". The layout keeps both texts in the tags txtQuesStd and txtQuesReg, which the
	 * language toggle reads. With regLang 2 the regional text follows in a TextView tagged
	 * "quesReg"; with 1 "ques" shows the language of gblnTranslation. Returns the block's id.
	 */
	public int createBaseDesign(FormActivity context, int preViewId, RelativeLayout parentLayout, String qname,
			int regLang, String[] labels, int pos, boolean isSection) {
		String stdText = labels[0] == null ? "" : labels[0];
		String regText = labels[1] == null ? "" : labels[1];
		String[] texts = ClsUdaan.replaceTagOption(stdText, regText);
		stdText = texts[0];
		regText = texts[1];

		// The sizes the language toggle uses: the form's view sizes for a section, otherwise row 2
		// of the questionnaire in each language column.
		int stdSize, regSize;
		if (isSection) {
			stdSize = ClsDeclaration.standardViewFntSize;
			regSize = ClsDeclaration.regionalViewFntSize;
		} else {
			stdSize = Integer.parseInt(ClsDeclaration.arrQre[2][ClsDeclaration.standardLangCol]);
			regSize = Integer.parseInt(ClsDeclaration.arrQre[2][ClsDeclaration.regcolumnnumber]);
		}

		LinearLayout quesLayout = new LinearLayout(context);
		quesLayout.setOrientation(LinearLayout.VERTICAL);
		quesLayout.setTag(Integer.valueOf(pos));
		quesLayout.setTag(R.string.txtQuesStd, stdText);
		quesLayout.setTag(R.string.txtQuesReg, regText);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, preViewId);
		// A section form may leave its position empty; it then starts at the left edge.
		int x = 0;
		if (AlignGravity != null && AlignGravity.contains(","))
			x = Integer.parseInt(AlignGravity.substring(0, AlignGravity.indexOf(",")).trim());
		lp.setMargins(x, 10, 0, 0);
		quesLayout.setLayoutParams(lp);

		LinearLayout quesRow = new LinearLayout(context);
		quesRow.setOrientation(LinearLayout.HORIZONTAL);
		if (!isSection) {
			TextView tvQName = new TextView(context);
			tvQName.setText(qname);
			tvQName.setTextSize(20);
			tvQName.setPadding(2, 2, 2, 2);
			tvQName.setTextColor(Color.WHITE);
			tvQName.setBackgroundColor(context.getResources().getColor(R.color.actionbar));
			LinearLayout.LayoutParams lpName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lpName.setMargins(0, 0, 10, 0);
			tvQName.setLayoutParams(lpName);
			quesRow.addView(tvQName);
		}
		TextView tvQues = new TextView(context);
		tvQues.setTag("ques");
		tvQues.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		boolean showReg = regLang == 1 && ClsDeclaration.gblnTranslation;
		setQuestionText(tvQues, showReg ? regText : stdText, showReg, showReg ? regSize : stdSize);
		quesRow.addView(tvQues);
		quesRow.setLayoutParams(new LinearLayout.LayoutParams(QuestionWd, LinearLayout.LayoutParams.WRAP_CONTENT));
		quesLayout.addView(quesRow);

		if (regLang == 2) {
			TextView tvQuesReg = new TextView(context);
			tvQuesReg.setTag("quesReg");
			tvQuesReg.setLayoutParams(new LinearLayout.LayoutParams(QuestionWd, LinearLayout.LayoutParams.WRAP_CONTENT));
			setQuestionText(tvQuesReg, regText, true, regSize);
			quesLayout.addView(tvQuesReg);
		}

		if (!tvShowCard.equals("")) {
			TextView tvCard = new TextView(context);
			tvCard.setTypeface(null, Typeface.BOLD);
			tvCard.setBackgroundColor(Color.YELLOW);
			tvCard.setTextColor(Color.BLACK);
			tvCard.setTextSize(20);
			tvCard.setText(tvShowCard);
			LinearLayout.LayoutParams lpCard = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lpCard.setMargins(0, 5, 0, 0);
			tvCard.setLayoutParams(lpCard);
			quesLayout.addView(tvCard);
		}

		preViewId = preViewId + 1;
		quesLayout.setId(preViewId);
		parentLayout.addView(quesLayout);
		return preViewId;
	}

	/** Puts a question text (literal "\n" as line breaks) with its language's font and styles its keywords. */
	private void setQuestionText(TextView tv, String text, boolean regional, int size) {
		text = text.replace("\\n", "\n");
		tv.setText(text);
		tv.setTextSize(size);
		if (ClsDeclaration.ApplyFont)
			tv.setTypeface(regional ? ClsDeclaration.regionalFnt : ClsDeclaration.standardFnt, Typeface.NORMAL);
		highlight(tv);
	}

	/**
	 * Rewrites the question text of block pos with "$" replaced by the current rotation option,
	 * in the regional (regional true) or standard language. With regLang 2 the regional text is
	 * the "quesReg" view; otherwise both languages go to "ques". The text comes from the block's
	 * txtQuesStd/txtQuesReg tags, so calling it again (after a language switch) starts afresh.
	 */
	public void ReplaceRotateStmt(RelativeLayout parentLayout, int pos, boolean regional, int regLang) {
		View block = parentLayout.findViewWithTag(Integer.valueOf(pos));
		// A multi-type grid (form type 26) has no question block, but its rotation view still
		// comes here.
		if (!(block instanceof LinearLayout))
			return;
		LinearLayout quesLayout = (LinearLayout) block;
		TextView tv;
		if (regional && regLang == 2)
			tv = (TextView) quesLayout.findViewWithTag("quesReg");
		else
			tv = (TextView) quesLayout.findViewWithTag("ques");
		String text;
		if (regional)
			text = ((String) quesLayout.getTag(R.string.txtQuesReg)).replace("$",
					ClsRotation.mRotateOptLng[ClsDeclaration.mRotateIndex]);
		else
			text = ((String) quesLayout.getTag(R.string.txtQuesStd)).replace("$",
					ClsRotation.mRotateOpt[ClsDeclaration.mRotateIndex]);
		text = text.replace("\\n", "\n");
		tv.setText(text);
		highlight(tv);
	}

	/**
	 * Styles the marked parts of the view's text and removes the markers: "##..##" yellow
	 * background, "#b..#b" bold, "#u..#u" bold, underlined and maroon, "#r..#r" bold white on
	 * blue. The pairs are found by reading the text itself, left to right, so the caller's pair
	 * table (from FormActivity.getKeywordInstance, which misreads a marker that directly follows
	 * a closing one, and which cannot tell "##b" from "#b") is not needed.
	 */
	public void HighlightText(TextView tv, Hashtable<String, Integer> hsKeyWord) {
		highlight(tv);
	}

	private void highlight(TextView tv) {
		String raw = tv.getText().toString();
		String kinds = "#bur";
		StringBuilder shown = new StringBuilder();
		ArrayList<int[]> pairs = new ArrayList<int[]>();
		int[] open = { -1, -1, -1, -1 };
		for (int i = 0; i < raw.length(); i++) {
			int k = -1;
			if (raw.charAt(i) == '#' && i + 1 < raw.length())
				k = kinds.indexOf(raw.charAt(i + 1));
			if (k < 0) {
				shown.append(raw.charAt(i));
				continue;
			}
			// A marker: the first of a kind opens, the next closes; an unclosed one is just dropped.
			if (open[k] < 0) {
				open[k] = shown.length();
			} else {
				pairs.add(new int[] { k, open[k], shown.length() });
				open[k] = -1;
			}
			i++;
		}
		Spannable sb = new SpannableString(shown.toString());
		for (int p = 0; p < pairs.size(); p++) {
			int s = pairs.get(p)[1], e = pairs.get(p)[2];
			switch (pairs.get(p)[0]) {
			case 0:
				sb.setSpan(new BackgroundColorSpan(Color.YELLOW), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case 1:
				sb.setSpan(new StyleSpan(Typeface.BOLD), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case 2:
				sb.setSpan(new StyleSpan(Typeface.BOLD), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setSpan(new UnderlineSpan(), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setSpan(new ForegroundColorSpan(tv.getContext().getResources().getColor(R.color.cMaroon)), s, e,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case 3:
				sb.setSpan(new BackgroundColorSpan(Color.rgb(0x51, 0x8e, 0xd8)), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setSpan(new StyleSpan(Typeface.BOLD), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setSpan(new ForegroundColorSpan(Color.WHITE), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			}
		}
		tv.setText(sb);
	}

	/**
	 * Adds the picture imageName (from the assets folder ImageCapiPath) of form pos below
	 * preViewId; a tap opens it enlarged. A missing picture is told in a toast, and the empty view
	 * still takes its place. Returns the view's id.
	 */
	public int createImageDisplay(String imageName, FormActivity context, RelativeLayout parentLayout, int pos,
			int preViewId, int qreIndex) {
		ImageView imgDisplay = new ImageView(context);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.BELOW, preViewId);
		rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl.setMargins(5, 10, 0, 0);
		imgDisplay.setLayoutParams(rl);
		imgDisplay.setAdjustViewBounds(true);
		imgDisplay.setMaxWidth(QuestionWd);
		String absPath = ClsDeclaration.ImageCapiPath + imageName;
		try {
			InputStream ims = context.getAssets().open(absPath);
			final Drawable d = Drawable.createFromStream(ims, null);
			ims.close();
			imgDisplay.setImageDrawable(d);
			imgDisplay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final Dialog dialog = new Dialog(v.getContext());
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.zoomdialog);
					ImageView viewImage = (ImageView) dialog.findViewById(R.id.imgZoomView);
					viewImage.setScaleType(ImageView.ScaleType.FIT_XY);
					viewImage.setImageDrawable(d);
					dialog.show();
					ImageView imgExit = (ImageView) dialog.findViewById(R.id.imgZoomClose);
					imgExit.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			});
		} catch (Exception e) {
			Toast.makeText(context, "Image not found " + absPath, Toast.LENGTH_SHORT).show();
		}
		preViewId = preViewId + 1;
		imgDisplay.setId(preViewId);
		parentLayout.addView(imgDisplay);
		return preViewId;
	}

	/**
	 * Adds a player for the video (or sound) file mediaName of form pos below preViewId, with
	 * play/pause controls; it starts once loaded. The file is taken from the downloaded videos
	 * (VideoDirectory), else from the assets folder VideoCapiPath; a missing file is told in a
	 * toast. Returns the view's id.
	 */
	public int createVideoDisplay(String mediaName, FormActivity context, RelativeLayout parentLayout, int pos,
			int preViewId, int qreIndex) {
		final VideoView videoView = new VideoView(context);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.BELOW, preViewId);
		rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl.setMargins(5, 10, 0, 0);
		videoView.setLayoutParams(rl);
		String path = getVideoPath(context, mediaName);
		if (path == null) {
			Toast.makeText(context, "Video not found " + mediaName, Toast.LENGTH_SHORT).show();
		} else {
			MediaController controller = new MediaController(context);
			controller.setAnchorView(videoView);
			videoView.setMediaController(controller);
			videoView.setVideoPath(path);
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					videoView.start();
				}
			});
		}
		preViewId = preViewId + 1;
		videoView.setId(preViewId);
		parentLayout.addView(videoView);
		return preViewId;
	}

	/**
	 * Path of a playable copy of the media file: the downloaded one in VideoDirectory, else the
	 * asset VideoCapiPath + name copied once into the app's cache (a player cannot read assets by
	 * path); null when neither exists.
	 */
	private String getVideoPath(Context context, String mediaName) {
		File downloaded = new File(ClsDeclaration.VideoDirectory + mediaName);
		if (downloaded.exists())
			return downloaded.getAbsolutePath();
		File cached = new File(context.getCacheDir(), mediaName);
		if (cached.exists())
			return cached.getAbsolutePath();
		try (InputStream in = context.getAssets().open(ClsDeclaration.VideoCapiPath + mediaName);
				OutputStream out = new FileOutputStream(cached)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return cached.getAbsolutePath();
		} catch (Exception e) {
			cached.delete();
			return null;
		}
	}

	/**
	 * QC video of form pos: when the form's QC column (routing 36) asks for a video recording
	 * ("3"), starts RecorderService with the form's display name as its "tag"; it records while
	 * the page is shown (leaving the page stops it; a running recording is kept). Adds no view, so
	 * preViewId is returned unchanged.
	 */
	public int createVideo(FormActivity context, RelativeLayout parentLayout, int pos, int preViewId) {
		int formNo = Integer.parseInt(ClsDeclaration.ParentViewCollection.get(pos - 1).get(ClsDeclaration.tagShowFrmNo));
		String qc = ClsDeclaration.arrRouting[formNo][ClsDeclaration.RAutoRecording - 1];
		if (qc == null)
			qc = "";
		if (Arrays.asList(qc.split(";")).contains(ClsDeclaration.QC_Auto_Video_Record)) {
			Intent recorder = new Intent(context, RecorderService.class);
			recorder.putExtra("tag", ClsDeclaration.mDisplQname);
			context.startService(recorder);
		}
		return preViewId;
	}
}
