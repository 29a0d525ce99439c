/*
 * Captures microphone audio and streams it through an MP3 encoder into a file on a background
 * thread. start opens the recorder, file and encoder, releasing whatever was opened if a step
 * fails, then launches the worker loop. stop clears the volatile recording flag and joins the
 * worker, which flushes the encoder and closes everything itself.
 */
package org.pridefen.mvudaan;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Records mono 16-bit PCM from the microphone and encodes it with LAME (jump3r) into an MP3 file,
 * until stop() is called.
 */
public class RecMicToMp3 {

	private final String mp3Path;
	private final int sampleRate;
	private volatile boolean recording;
	private Thread worker;

	public RecMicToMp3(String mp3Path, int sampleRate) {
		this.mp3Path = mp3Path;
		this.sampleRate = sampleRate;
	}

	public void start() throws IOException {
		if (recording) {
			return;
		}
		int minSize = AudioRecord.getMinBufferSize(sampleRate, android.media.AudioFormat.CHANNEL_IN_MONO,
				android.media.AudioFormat.ENCODING_PCM_16BIT);
		// Keeps at least one second of audio buffered; 16-bit mono uses two bytes per sample, so
		// at 8000 Hz that is 16000 bytes unless the platform minimum is larger.
		final int bufferSize = Math.max(minSize, sampleRate * 2);
		final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
				android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		FileOutputStream opened = null;
		LameEncoder created = null;
		boolean started = false;
		try {
			opened = new FileOutputStream(mp3Path);
			// The encoder's input format matches the recorder: the same rate, 16 bits, one
			// channel, signed, little-endian.
			created = new LameEncoder(new javax.sound.sampled.AudioFormat(sampleRate, 16, 1, true, false),
					32, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
			audioRecord.startRecording();
			started = true;
		} finally {
			// started becomes true only after startRecording succeeds, so an exception at any
			// earlier step releases the recorder and closes what was opened before it reaches the
			// caller.
			if (!started) {
				if (created != null) {
					created.close();
				}
				audioRecord.release();
				if (opened != null) {
					try {
						opened.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		final FileOutputStream output = opened;
		final LameEncoder encoder = created;
		recording = true;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] pcm = new byte[encoder.getPCMBufferSize()];
				byte[] mp3 = new byte[encoder.getMP3BufferSize()];
				try {
					while (recording) {
						int read = audioRecord.read(pcm, 0, pcm.length);
						if (read > 0) {
							output.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
						}
					}
					// encodeFinish writes out the frames the encoder still holds once the loop
					// stops.
					output.write(mp3, 0, encoder.encodeFinish(mp3));
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					encoder.close();
					audioRecord.stop();
					audioRecord.release();
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		worker.start();
	}

	/** Stops the recording and closes the file; a second call does nothing. */
	public void stop() {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
