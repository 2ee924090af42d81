// Stand-in for com.buihha.audiorecorder.Mp3Recorder (a microphone-to-MP3 recorder, not on Maven
// Central; the app's copy takes its UploadMessageInfo): a plain stand-in with no microphone. It
// writes a silent MP3 (MPEG-1 Layer III, 44.1 kHz mono, 128 kbit/s) as long as the recording
// lasted, one second at least, under <external storage>/XOA, and on stop hands the file and its
// path to the model.
package com.buihha.audiorecorder;

import android.content.Context;
import android.os.Environment;

import com.fennevia.xoa_group.model.UploadMessageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder {

	/** 144 * 128000 / 44100 bytes a frame, 1152 samples (about 26 ms) each. */
	private static final int FRAME_SIZE = 417;
	private static final byte[] FRAME_HEADER = { (byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4 };

	private UploadMessageInfo model;
	private File file;
	private FileOutputStream out;
	private long startTime;

	public Mp3Recorder(Context context) {
	}

	public void startRecording(UploadMessageInfo model) throws IOException {
		this.model = model;
		File dir = new File(Environment.getExternalStorageDirectory(), "XOA");
		dir.mkdirs();
		file = new File(dir, "rec_" + System.currentTimeMillis() + ".mp3");
		out = new FileOutputStream(file);
		startTime = System.currentTimeMillis();
	}

	public void stopRecording() throws IOException {
		if (out == null) {
			return;
		}
		long ms = Math.max(1000, System.currentTimeMillis() - startTime);
		// Header, then zero side information and data: each frame decodes to silence.
		byte[] frame = new byte[FRAME_SIZE];
		System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
		long frames = ms * 44100 / 1152 / 1000 + 1;
		try {
			for (long i = 0; i < frames; i++) {
				out.write(frame);
			}
		} finally {
			out.close();
			out = null;
		}
		model.setAudio_file(file);
		model.setAudio_path(file.getAbsolutePath());
	}
}
