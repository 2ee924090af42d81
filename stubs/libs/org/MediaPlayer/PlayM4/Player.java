// Stand-in for org.MediaPlayer.PlayM4.Player, the Hikvision PlayM4 player (a native video decoder). It decodes
// nothing: it plays the stream of the stand-in com.hikvision.netsdk.HCNetSDK, whose header names the camera
// ("IMKH\n<label>\n<start millis>\n<seconds>"). Each data packet counts as one second of video and shows as one
// plain frame (a colour, the label and the frame's time) drawn into the given SurfaceHolder; the display
// callback is called after each frame. A snapshot (getBMP) is that frame as a real 24-bit BMP.
package org.MediaPlayer.PlayM4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Player {
	public static class MPInteger {
		public int value;
	}

	private static final int MAX_PORT = 500;
	private static final int WIDTH = 352;
	private static final int HEIGHT = 288;
	private static final int PLAYM4_PARA_OVER = 1;
	private static final int PLAYM4_ORDER_ERROR = 2;
	private static final int PLAYM4_BUF_OVER = 11;

	private static final Player instance = new Player();

	private final Map<Integer, Port> ports = new HashMap<Integer, Port>();
	private int lastError;

	private static class Port {
		String label = "";
		long from;
		long seconds;
		boolean open;
		boolean playing;
		boolean paused;
		long played; // seconds shown
		SurfaceHolder holder;
		PlayerCallBack.PlayerDisplayCB displayCB;
	}

	public static Player getInstance() {
		return instance;
	}

	public synchronized int getPort() {
		for (int i = 0; i < MAX_PORT; i++) {
			if (!ports.containsKey(i)) {
				ports.put(i, new Port());
				return i;
			}
		}
		lastError = PLAYM4_PARA_OVER;
		return -1;
	}

	public synchronized boolean freePort(int port) {
		return ports.remove(port) != null || refuse(PLAYM4_PARA_OVER);
	}

	public synchronized boolean setStreamOpenMode(int port, int mode) {
		return ports.containsKey(port) || refuse(PLAYM4_PARA_OVER);
	}

	public synchronized boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB cb) {
		Port p = ports.get(port);
		if (p == null) {
			return refuse(PLAYM4_PARA_OVER);
		}
		p.displayCB = cb;
		return true;
	}

	public synchronized boolean setDisplayBuf(int port, int frames) {
		return ports.containsKey(port) || refuse(PLAYM4_PARA_OVER);
	}

	public synchronized boolean openStream(int port, byte[] head, int size, int bufSize) {
		Port p = ports.get(port);
		if (p == null || p.open) {
			return refuse(PLAYM4_ORDER_ERROR);
		}
		String[] lines;
		try {
			lines = new String(head, 0, size, "UTF-8").split("\n");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		if (lines.length < 4 || !lines[0].equals("IMKH")) {
			return refuse(PLAYM4_PARA_OVER);
		}
		p.label = lines[1];
		p.from = Long.parseLong(lines[2]);
		p.seconds = Long.parseLong(lines[3]);
		p.open = true;
		return true;
	}

	public synchronized boolean closeStream(int port) {
		Port p = ports.get(port);
		if (p == null || !p.open) {
			return refuse(PLAYM4_ORDER_ERROR);
		}
		p.open = false;
		p.playing = false;
		return true;
	}

	public boolean play(int port, SurfaceHolder holder) {
		Port p;
		synchronized (this) {
			p = ports.get(port);
			if (p == null || !p.open) {
				return refuse(PLAYM4_ORDER_ERROR);
			}
			p.playing = true;
			p.paused = false;
			p.holder = holder;
		}
		draw(p, holder);
		return true;
	}

	public synchronized boolean stop(int port) {
		Port p = ports.get(port);
		if (p == null) {
			return refuse(PLAYM4_PARA_OVER);
		}
		p.playing = false;
		return true;
	}

	/** nPause 1 pauses, 0 resumes. */
	public synchronized boolean pause(int port, int nPause) {
		Port p = ports.get(port);
		if (p == null || !p.playing) {
			return refuse(PLAYM4_ORDER_ERROR);
		}
		p.paused = nPause == 1;
		return true;
	}

	public boolean inputData(int port, byte[] data, int size) {
		Port p;
		PlayerCallBack.PlayerDisplayCB cb;
		synchronized (this) {
			p = ports.get(port);
			if (p == null || !p.open) {
				return refuse(PLAYM4_ORDER_ERROR);
			}
			if (!p.playing || p.paused || isHead(data, size)) {
				return true;
			}
			if (p.seconds == 0 || p.played < p.seconds) {
				p.played++;
			}
			cb = p.displayCB;
		}
		draw(p, p.holder);
		if (cb != null) {
			cb.onDisplay(port, data, size, WIDTH, HEIGHT, (int) (p.played * 1000), 0, 0);
		}
		return true;
	}

	public boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
		Port p;
		synchronized (this) {
			p = ports.get(port);
			if (p == null) {
				return refuse(PLAYM4_PARA_OVER);
			}
			p.holder = holder;
		}
		if (p.playing) {
			draw(p, holder);
		}
		return true;
	}

	/** Position within a playback, 0 to 1 (0 for live video). */
	public synchronized float getPlayPos(int port) {
		Port p = ports.get(port);
		if (p == null || p.seconds == 0) {
			return 0;
		}
		return (float) p.played / p.seconds;
	}

	public synchronized boolean setPlayPos(int port, float pos) {
		Port p = ports.get(port);
		if (p == null || p.seconds == 0 || pos < 0 || pos > 1) {
			return refuse(PLAYM4_PARA_OVER);
		}
		p.played = (long) (pos * p.seconds);
		return true;
	}

	/** Played time of a playback, in milliseconds. */
	public synchronized int getPlayedTimeEx(int port) {
		Port p = ports.get(port);
		return p == null ? 0 : (int) (p.played * 1000);
	}

	public synchronized boolean setPlayedTimeEx(int port, int ms) {
		Port p = ports.get(port);
		if (p == null || p.seconds == 0 || ms < 0 || ms > p.seconds * 1000) {
			return refuse(PLAYM4_PARA_OVER);
		}
		p.played = ms / 1000;
		return true;
	}

	/** Length of a playback, in seconds. */
	public synchronized long getFileTime(int port) {
		Port p = ports.get(port);
		return p == null ? 0 : p.seconds;
	}

	public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
		Port p = ports.get(port);
		if (p == null || !p.open) {
			return refuse(PLAYM4_ORDER_ERROR);
		}
		width.value = WIDTH;
		height.value = HEIGHT;
		return true;
	}

	/** Writes the current frame into buf as a 24-bit BMP file; size.value gets its length. */
	public boolean getBMP(int port, byte[] buf, int bufSize, MPInteger size) {
		Port p;
		synchronized (this) {
			p = ports.get(port);
			if (p == null || !p.open) {
				return refuse(PLAYM4_ORDER_ERROR);
			}
		}
		int row = (WIDTH * 3 + 3) & ~3;
		int len = 54 + row * HEIGHT;
		if (len > bufSize) {
			return refuse(PLAYM4_BUF_OVER);
		}
		Bitmap bmp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		drawFrame(new Canvas(bmp), p);
		ByteBuffer b = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 'B').put((byte) 'M').putInt(len).putInt(0).putInt(54);
		b.putInt(40).putInt(WIDTH).putInt(HEIGHT).putShort((short) 1).putShort((short) 24).putInt(0)
				.putInt(row * HEIGHT).putInt(2835).putInt(2835).putInt(0).putInt(0);
		int[] px = new int[WIDTH];
		for (int y = HEIGHT - 1; y >= 0; y--) {
			bmp.getPixels(px, 0, WIDTH, 0, y, WIDTH, 1);
			int start = b.position();
			for (int c : px) {
				b.put((byte) Color.blue(c)).put((byte) Color.green(c)).put((byte) Color.red(c));
			}
			b.position(start + row);
		}
		bmp.recycle();
		size.value = len;
		return true;
	}

	public synchronized int getLastError(int port) {
		return lastError;
	}

	private boolean refuse(int code) {
		lastError = code;
		return false;
	}

	private static boolean isHead(byte[] data, int size) {
		return size >= 4 && data[0] == 'I' && data[1] == 'M' && data[2] == 'K' && data[3] == 'H';
	}

	private static void draw(Port p, SurfaceHolder holder) {
		if (holder == null) {
			return;
		}
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		try {
			drawFrame(canvas, p);
		} finally {
			holder.unlockCanvasAndPost(canvas);
		}
	}

	private static void drawFrame(Canvas canvas, Port p) {
		canvas.drawColor(0xFF203040 | (p.label.hashCode() & 0x1F1F1F));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		float textSize = Math.max(14, canvas.getHeight() / 12);
		paint.setTextSize(textSize);
		long time = p.seconds == 0 ? System.currentTimeMillis() : p.from + p.played * 1000;
		canvas.drawText(p.label, 10, textSize + 10, paint);
		canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)), 10, textSize * 2 + 20, paint);
	}
}
