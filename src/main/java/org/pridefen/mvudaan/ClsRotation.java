package org.pridefen.mvudaan;

import java.util.ArrayList;

/**
 * Rotation: a run of pages shown once per option of a list (a pass), e.g. the same questions
 * for each brand. Labels show the option in place of "$", and field names get "_" + its code.
 * <p>
 * Routing column 26 of the first row of the run's first page holds "&lt;last page id&gt;;&lt;qno&gt;":
 * the run ends at that page (column 17), and the passes follow the option rows (sideHeading) of
 * questionnaire question qno, in their order. Other rows hold "0" or nothing. The last page of
 * the run either routes back to its first page (column 6 "1", column 7 naming it) or passes on
 * (column 6 "2"); before the last pass, leaving the run forward starts the next pass at its first
 * page. On the last pass FormActivity routes by column 8 instead, out of the run.
 */
public class ClsRotation {

	/**
	 * Per pass: code (questionnaire column 3), option text (standard and regional language),
	 * image (column 4), image size "w,h" (column 15) and audio or video (column 30).
	 */
	public static String[] mRotateCode, mRotateOpt, mRotateOptLng, mRotateImage, mRotateImgSize, mRotateAudio;

	/**
	 * After Next has moved to page pgno (first row pgStartIndex): starts the next pass on coming
	 * back to the first page or on passing the last one (then moving back to the first), starts a
	 * run on its first page, and ends it on leaving it after the last pass.
	 */
	public void onRotateN() {
		int pg = ClsDeclaration.pgno;
		if (ClsDeclaration.mRotateOn) {
			if (pg == ClsDeclaration.mRotateFromPg) {
				ClsDeclaration.mRotateIndex++;
			} else if (pg > ClsDeclaration.mRotateToPg && ClsDeclaration.mRotateIndex < mRotateCode.length - 1) {
				ClsDeclaration.mRotateIndex++;
				ClsDeclaration.pgno = ClsDeclaration.mRotateFromPg;
				ClsDeclaration.pgStartIndex = ClsCondtion.pageRow(ClsDeclaration.mRotateFromPg);
			} else if (pg < ClsDeclaration.mRotateFromPg || pg > ClsDeclaration.mRotateToPg) {
				stop();
			}
		}
		if (!ClsDeclaration.mRotateOn && start(ClsDeclaration.pgStartIndex)) {
			ClsDeclaration.mRotateIndex = 0;
		}
	}

	/**
	 * After Previous has moved back to page pgno from mRotateCurPgPre: goes back one pass when
	 * leaving the first page of a pass, ends the run before its first pass, and takes up a run at
	 * its last pass when coming back into it from after it.
	 */
	public void onRotateP() {
		int pg = ClsDeclaration.pgno;
		if (ClsDeclaration.mRotateOn) {
			if (ClsDeclaration.mRotateCurPgPre == ClsDeclaration.mRotateFromPg && ClsDeclaration.mRotateIndex > 0) {
				ClsDeclaration.mRotateIndex--;
			} else if (ClsDeclaration.mRotateCurPgPre == ClsDeclaration.mRotateFromPg
					|| pg < ClsDeclaration.mRotateFromPg || pg > ClsDeclaration.mRotateToPg) {
				stop();
			}
		}
		for (int r = ClsDeclaration.pgStartIndex; !ClsDeclaration.mRotateOn && r > 0; r--) {
			if (start(r)) {
				if (pg <= ClsDeclaration.mRotateToPg) {
					ClsDeclaration.mRotateIndex = mRotateCode.length - 1;
				} else {
					stop();
					r = 0;
				}
			}
		}
	}

	/** Starts the run whose first row is routing row r, if it is one. */
	private boolean start(int r) {
		String spec = ClsDeclaration.arrRouting[r][26];
		if (spec == null || spec.equals("") || spec.equals("0")) {
			return false;
		}
		String[] parts = spec.split(";");
		ArrayList<Integer> rows = new ArrayList<Integer>();
		for (int q = 0; q < ClsDeclaration.arrQre.length; q++) {
			if (parts[1].trim().equals(ClsDeclaration.arrQre[q][0])
					&& ClsDeclaration.strSideHeading.equals(ClsDeclaration.arrQre[q][2])) {
				rows.add(q);
			}
		}
		int n = rows.size();
		mRotateCode = new String[n];
		mRotateOpt = new String[n];
		mRotateOptLng = new String[n];
		mRotateImage = new String[n];
		mRotateImgSize = new String[n];
		mRotateAudio = new String[n];
		for (int i = 0; i < n; i++) {
			String[] row = ClsDeclaration.arrQre[rows.get(i)];
			mRotateCode[i] = row[3];
			mRotateOpt[i] = row[ClsDeclaration.standardLangCol] == null ? "" : row[ClsDeclaration.standardLangCol];
			mRotateOptLng[i] = row[ClsDeclaration.regcolumnnumber] == null ? "" : row[ClsDeclaration.regcolumnnumber];
			mRotateImage[i] = row[4];
			mRotateImgSize[i] = row[15];
			mRotateAudio[i] = row[30];
		}
		ClsDeclaration.mRotateFromPg = Integer.parseInt(ClsDeclaration.arrRouting[r][17].trim());
		ClsDeclaration.mRotateToPg = Integer.parseInt(parts[0].trim());
		ClsDeclaration.mRotateOn = true;
		return true;
	}

	private void stop() {
		ClsDeclaration.mRotateOn = false;
		ClsDeclaration.mRotateIndex = -1;
		ClsDeclaration.mRotateFromPg = -1;
		ClsDeclaration.mRotateToPg = -1;
	}
}
