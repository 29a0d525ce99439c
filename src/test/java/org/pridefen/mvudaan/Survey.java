package org.pridefen.mvudaan;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilderFactory;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;

/** The shipped survey's pages, opened through FormActivity as the app does. */
class Survey {

	/**
	 * The survey as SplashNew loads it, its language columns as RespondentDetails sets them, and a
	 * new respondent's row as Login leaves it; returns that row.
	 */
	static Element respondent() throws Exception {
		CAPIStructure app = (CAPIStructure) RuntimeEnvironment.getApplication();
		AssetManager assets = app.getAssets();
		ClsFunction fn = new ClsFunction();
		ClsDeclaration.arrRouting = fn.readLibToArray(assets.open("UdaanFiles/Udaan_R.lib"), 128,
				ClsDeclaration.RoutingSheetColumn, false);
		ClsDeclaration.arrQre = fn.readLibToArray(assets.open("UdaanFiles/Udaan_Q.lib"), 1946,
				ClsDeclaration.QreSheetColumn, false);
		ClsDeclaration.arrQreBinary = ClsDeclaration.arrQre.clone();
		fn.SortArray(ClsDeclaration.arrQreBinary, 1);
		fn.SortRoutingFile(ClsDeclaration.arrRouting, 17);
		fn.readAlertmsgs(assets.open("UdaanFiles/Udaan_AlertsMessage.xml"));
		fn.readMaxDiffFile(assets.open("UdaanFiles/Udaan_MaxDiff.xml"));
		ClsDeclaration.standardLangCol = 36;
		ClsDeclaration.regcolumnnumber = 37;
		ClsDeclaration.ImageCapiPath = "UdaanFiles/Udaan_Images_capi/";
		ClsDeclaration.settingIni = new File(app.getFilesDir(), "Udaan_Setting.ini").getPath();
		ClsDeclaration.ScreenShotDirectory = app.getFilesDir() + "/ScreenShots/"; // Q5's QC screenshot
		ClsDeclaration.hsVOQuestion = new HashMap<String, String>();
		ClsDeclaration.sequenceStack = new Stack();
		ClsDeclaration.mRotateOn = false;
		ClsDeclaration.isgotoclick = ClsDeclaration.isGotoLoop = false;

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element row = doc.createElement("Udaan");
		row.setAttribute("id", "Udaan_1");
		doc.appendChild(doc.createElement("NewDataSet")).appendChild(row);
		BufferedReader template = new BufferedReader(
				new InputStreamReader(assets.open("UdaanFiles/UdaanInterviewDetails.txt")));
		template.readLine();
		template.readLine();
		for (String line; (line = template.readLine()) != null;)
			row.appendChild(doc.createElement(line.split("\t")[1]));
		app.setDataSet(doc);
		app.setDataRow(row);
		app.setXMLFileName(new File(app.getFilesDir(), "Udaan_Data.xml").getPath());
		app.setRespID("1");
		return row;
	}

	/** FormActivity opened on the page of question qname. */
	static FormActivity open(String qname) {
		ClsDeclaration.pgStartIndex = new ClsFunction().getRowFromRouting(qname, 10);
		return Robolectric.buildActivity(FormActivity.class).setup().get();
	}

	static void next(FormActivity form) {
		form.findViewById(R.id.btnNext).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The views of the given kind on the page, in layout order. */
	static <T extends View> List<T> views(View root, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		if (kind.isInstance(root))
			found.add(kind.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), kind));
		return found;
	}

	static <T extends View> T view(FormActivity form, Class<T> kind) {
		return views(form.findViewById(R.id.parentLayout), kind).get(0);
	}

	static String saved(Element row, String field) {
		return row.getElementsByTagName(field).item(0).getTextContent();
	}

	/** The device's player knows the MP3 file at path (as the app names it) as long as its frames last; gives that length. */
	static int playable(String path) throws Exception {
		int ms = 0;
		try (FileInputStream in = new FileInputStream(path)) {
			Bitstream frames = new Bitstream(in);
			for (Header frame; (frame = frames.readFrame()) != null; frames.closeFrame())
				ms += frame.ms_per_frame();
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
		return ms;
	}

	/** A drop of item on box, as the drag that a long press on item starts ends. */
	static void drop(View item, View box) throws Exception {
		for (Method obtain : DragEvent.class.getMethods())
			if (obtain.getName().equals("obtain") && obtain.getParameterTypes().length == 12)
				for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP })
					box.dispatchDragEvent((DragEvent) obtain.invoke(null, action, 0f, 0f, 0f, 0f, 0, item, null,
							null, null, null, true));
	}
}
