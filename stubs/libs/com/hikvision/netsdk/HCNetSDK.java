// Stand-in for com.hikvision.netsdk.HCNetSDK, the network SDK of a Hikvision DVR/NVR (a device, reached over its
// own protocol). No device is contacted: every device whose ip and password are not empty logs in; it has no
// analog channels and IP channels START_DCHAN .. START_DCHAN + IP_CHANS - 1. Live preview and playback by time
// run a background thread that hands the callback a stream header (type 1), a few data packets quickly, then one
// a second while it plays; the packets are meant for org.MediaPlayer.PlayM4.Player (the stand-in player).
// Errors (NET_DVR_GetLastError, per thread): 1 empty password, 7 empty ip, 4 playback on a channel the device
// lacks, 17 bad parameter, 47 unknown login, 416 live preview of a channel the device lacks (the app: offline).
package com.hikvision.netsdk;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HCNetSDK {
	public static final int NET_DVR_GET_IPPARACFG_V40 = 1062;
	public static final int NET_DVR_PLAYSTART = 1;

	public static final int ZOOM_IN = 11;
	public static final int ZOOM_OUT = 12;
	public static final int FOCUS_NEAR = 13;
	public static final int FOCUS_FAR = 14;
	public static final int TILT_UP = 21;
	public static final int TILT_DOWN = 22;
	public static final int PAN_LEFT = 23;
	public static final int PAN_RIGHT = 24;
	public static final int UP_LEFT = 25;
	public static final int UP_RIGHT = 26;
	public static final int DOWN_LEFT = 27;
	public static final int DOWN_RIGHT = 28;
	public static final int PAN_AUTO = 29;

	/** The channels every stand-in device has. */
	public static final int START_DCHAN = 33;
	public static final int IP_CHANS = 32;

	private static final HCNetSDK instance = new HCNetSDK();

	private final ThreadLocal<Integer> lastError = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return 0;
		}
	};
	private int nextId = 1;
	private final Map<Integer, String> logins = new HashMap<Integer, String>();
	private final Map<Integer, Stream> streams = new HashMap<Integer, Stream>();

	public static HCNetSDK getInstance() {
		return instance;
	}

	public boolean NET_DVR_Init() {
		return true;
	}

	public synchronized boolean NET_DVR_Cleanup() {
		for (Stream s : new ArrayList<Stream>(streams.values())) {
			s.finish();
		}
		streams.clear();
		logins.clear();
		return true;
	}

	public int NET_DVR_GetLastError() {
		return lastError.get();
	}

	public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String pwd, NET_DVR_DEVICEINFO_V30 info) {
		if (ip == null || ip.length() == 0) {
			return fail(7);
		}
		if (pwd == null || pwd.length() == 0) {
			return fail(1);
		}
		info.byStartChan = 1;
		info.byChanNum = 0;
		info.byIPChanNum = IP_CHANS;
		info.byStartDChan = START_DCHAN;
		int id = nextId++;
		logins.put(id, ip + ":" + port);
		lastError.set(0);
		return id;
	}

	public synchronized boolean NET_DVR_Logout_V30(int userId) {
		if (logins.remove(userId) == null) {
			return refuse(47);
		}
		return true;
	}

	public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_IPPARACFG_V40 cfg) {
		if (!logins.containsKey(userId)) {
			return refuse(47);
		}
		if (command != NET_DVR_GET_IPPARACFG_V40 || cfg == null) {
			return refuse(17);
		}
		cfg.dwAChanNum = 0;
		cfg.dwStartDChan = START_DCHAN;
		return true;
	}

	public synchronized int NET_DVR_RealPlay_V30(int userId, NET_DVR_CLIENTINFO info, RealPlayCallBack cb, boolean blocked) {
		String device = logins.get(userId);
		if (device == null) {
			return fail(47);
		}
		if (!hasChannel(info.lChannel)) {
			return fail(416);
		}
		Stream s = new Stream(nextId++, device + " 通道" + info.lChannel, 0, 0);
		s.realCB = cb;
		streams.put(s.handle, s);
		s.start();
		lastError.set(0);
		return s.handle;
	}

	public boolean NET_DVR_StopRealPlay(int handle) {
		return stop(handle);
	}

	public synchronized int NET_DVR_PlayBackByTime(int userId, int channel, NET_DVR_TIME start, NET_DVR_TIME end) {
		String device = logins.get(userId);
		if (device == null) {
			return fail(47);
		}
		if (!hasChannel(channel)) {
			return fail(4);
		}
		long from = millis(start);
		long seconds = (millis(end) - from) / 1000;
		if (seconds <= 0) {
			return fail(17);
		}
		Stream s = new Stream(nextId++, device + " 通道" + channel + " 回放", from, seconds);
		streams.put(s.handle, s);
		lastError.set(0);
		return s.handle;
	}

	public synchronized boolean NET_DVR_SetPlayDataCallBack(int handle, PlaybackCallBack cb) {
		Stream s = streams.get(handle);
		if (s == null || s.seconds == 0) {
			return refuse(17);
		}
		s.backCB = cb;
		return true;
	}

	public synchronized boolean NET_DVR_PlayBackControl_V40(int handle, int code, byte[] in, int inLen, NET_DVR_PLAYBACK_INFO out) {
		Stream s = streams.get(handle);
		if (s == null || s.seconds == 0 || code != NET_DVR_PLAYSTART) {
			return refuse(17);
		}
		if (!s.isAlive()) {
			s.start();
		}
		return true;
	}

	public boolean NET_DVR_StopPlayBack(int handle) {
		return stop(handle);
	}

	public synchronized boolean NET_DVR_PTZControlWithSpeed(int playHandle, int command, int stop, int speed) {
		if (!streams.containsKey(playHandle)) {
			return refuse(17);
		}
		return true;
	}

	private synchronized boolean stop(int handle) {
		Stream s = streams.remove(handle);
		if (s == null) {
			return refuse(17);
		}
		s.finish();
		return true;
	}

	private boolean hasChannel(int channel) {
		return channel >= START_DCHAN && channel < START_DCHAN + IP_CHANS;
	}

	private int fail(int code) {
		lastError.set(code);
		return -1;
	}

	private boolean refuse(int code) {
		lastError.set(code);
		return false;
	}

	private static long millis(NET_DVR_TIME t) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(t.dwYear, t.dwMonth - 1, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
		return c.getTimeInMillis();
	}

	/**
	 * One live preview (seconds 0) or playback. The header is "IMKH\n<label>\n<start millis>\n<seconds>" in UTF-8,
	 * as the stand-in player reads it; each data packet stands for one second of video.
	 */
	private static class Stream extends Thread {
		final int handle;
		final String label;
		final long from;
		final long seconds;
		RealPlayCallBack realCB;
		PlaybackCallBack backCB;
		volatile boolean running = true;

		Stream(int handle, String label, long from, long seconds) {
			this.handle = handle;
			this.label = label;
			this.from = from;
			this.seconds = seconds;
			setDaemon(true);
		}

		void finish() {
			running = false;
			interrupt();
		}

		@Override
		public void run() {
			try {
				byte[] head = ("IMKH\n" + label + "\n" + from + "\n" + seconds).getBytes("UTF-8");
				deliver(1, head);
				byte[] packet = new byte[1024];
				packet[2] = 1;
				packet[3] = (byte) 0xBA;
				for (int i = 0; running && (seconds == 0 || i < seconds); i++) {
					Thread.sleep(i < 3 ? 100 : 1000);
					deliver(2, packet);
				}
			} catch (InterruptedException e) {
				// stopped
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}

		private void deliver(int type, byte[] data) {
			if (!running) {
				return;
			}
			if (realCB != null) {
				realCB.fRealDataCallBack(handle, type, data, data.length);
			} else if (backCB != null) {
				backCB.fPlayDataCallBack(handle, type, data, data.length);
			}
		}
	}
}
