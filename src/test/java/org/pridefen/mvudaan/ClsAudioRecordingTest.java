package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javazoom.jl.decoder.Bitstream;

@RunWith(RobolectricTestRunner.class)
public class ClsAudioRecordingTest {

	@Test
	public void aQuestionIsRecordedToMp3AndPlayedBack() throws Exception {
		File recordings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec");
		recordings.mkdirs();
		ClsDeclaration.recordingPath = recordings.getPath();
		ClsDeclaration.respId = "101";
		HashMap<String, String> question = new HashMap<String, String>();
		question.put("Qname", "Q1");
		ClsDeclaration.ParentViewCollection = new ArrayList<HashMap<String, String>>();
		ClsDeclaration.ParentViewCollection.add(question);
		ClsAudioRecording.arrRecord = new String[][] { { "3", null } };
		ClsAudioRecording.arrMRecorder = new RecMicToMp3[1];
		ClsAudioRecording.arrMPlayer = new MediaPlayer[1];
		View button = new View(RuntimeEnvironment.getApplication());
		ClsAudioRecording recording = new ClsAudioRecording();

		recording.Record(button, 1);
		assertEquals("1", ClsAudioRecording.arrRecord[0][0]);
		Thread.sleep(300);
		recording.Record(button, 1);
		assertEquals("3", ClsAudioRecording.arrRecord[0][0]);

		File mp3 = new File(ClsAudioRecording.arrRecord[0][1]);
		assertTrue(mp3.getName().endsWith("_101_Q1.mp3"));
		try (FileInputStream in = new FileInputStream(mp3)) {
			assertNotNull(new Bitstream(in).readFrame());
		}

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		recording.PlayAudio(button, 1);
		assertEquals("4", ClsAudioRecording.arrRecord[0][0]);
		assertTrue(ClsAudioRecording.arrMPlayer[0].isPlaying());
	}
}
