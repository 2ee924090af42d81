/*
 * Drives one video view against a networked recorder through HCNetSDK and the PlayM4 Player. It
 * logs in with credentials from a JXC_VideoModel, then starts either live preview or time-ranged
 * playback on a channel derived from the device's IP-channel config. Both the live and the
 * playback callbacks feed processRealData, which opens a local player port on the first header
 * packet, binds it to the stored SurfaceHolder and pushes every later packet into it. Shared state
 * is the login, preview and playback handles plus the player port, each -1 when absent; the
 * setters (context, device bean, holder) must run before loginDevice or realPlay. Results reach
 * the UI only as broadcasts that carry this view's index as "vindex", and PTZ, zoom and focus
 * commands go through the preview handle.
 */
package com.fennevia.xoa_group.core;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CLIENTINFO;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_IPPARACFG_V40;
import com.hikvision.netsdk.NET_DVR_PLAYBACK_INFO;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.PlaybackCallBack;
import com.hikvision.netsdk.RealPlayCallBack;
import com.fennevia.xoa_group.model.JXC_VideoModel;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * 海康视频逻辑管理类，不负责UI相关逻辑
 */

public class HC_DVRManager {
	/**
	 * Identifies this manager's view. It is sent as the "vindex" extra in every broadcast so one
	 * receiver can tell several views apart.
	 */
	private int videoIndex;// video index
	private final static String TAG = "HC_DEBUG";
	/**
	 * Broadcast once per player port, when the first decoded frame is displayed.
	 */
	public static final String ACTION_START_RENDERING = "action_start_rendering";
	/**
	 * Broadcast when login fails, from sendLoginError and again from realPlay once its retry loop
	 * gives up.
	 */
	public static final String ACTION_DVR_LOGINERROR = "action_dvr_loginfailed";
	/**
	 * Broadcast by realPlay when live preview fails with SDK error 416.
	 */
	public static final String ACTION_DVR_OUTLINE="action_dvr_outline";

	private String ip;
	private int port;
	private String username;
	private String password;
	/**
	 * Channel passed to the SDK. realPlay and callplay recompute it from the device's IP-channel
	 * config and tdNum before each use, so the value written by setDeviceBean is replaced.
	 */
	private int channel;
	/**
	 * Always the model's td plus one. The channel formula subtracts 2 from it, and
	 * changePlayChannl compares tdNum - 1 with a new td.
	 */
	private int tdNum;
	private Context context;

	/**
	 * Surface passed to Player.play when a header packet opens the player port. setSurfaceCreate
	 * and setSurfaceDestroyed rebind or unbind the port's window as this surface comes and goes.
	 */
	private SurfaceHolder holder;

	private NET_DVR_DEVICEINFO_V30 deviceInfo_V30 = null;
	/**
	 * -1 means not logged in. logoutDevice resets it to -1 even when the SDK logout fails.
	 */
	private int m_iLogID = -1; // return by NET_DVR_Login_v30
	private int m_iPlayID = -1; // return by NET_DVR_RealPlay_V30
	/**
	 * -1 means no player port. processRealData claims it on a header packet. stopPlay,
	 * releasePlayerPort and the stop branch of callplay reset it, and the next header then opens a
	 * fresh port.
	 */
	private int m_iPort = -1; // player port,return from Player.getInstance().getPort()
	private int m_iPlaybackID = -1;// 回放句柄，用于停止回放

	/**
	 * Only the view index is fixed here. Device settings, context and surface come from their
	 * setters, and all SDK handles start at -1.
	 */
	public HC_DVRManager(int videoIndex) {
		this.videoIndex = videoIndex;
	}

	/**
	 * ** 设置设备信息
	 */
	public void setDeviceBean(JXC_VideoModel bean) {
		// Copies the connection settings with no validation. Integer.parseInt throws
		// NumberFormatException for a non-numeric port or td, and nothing here catches it. For td
		// "3" the result is channel 3 and tdNum 4.
		this.ip = bean.getIp();
		this.port = Integer.parseInt(bean.getCurrentDK());
		this.username = bean.getDvrnm();
		this.password = bean.getDvrpwd();
		this.channel = Integer.parseInt(bean.getTd());
		this.tdNum = Integer.parseInt(bean.getTd())+1;
	}

	/**
	 * ** 设置holder
	 */
	public void setSurfaceHolder(SurfaceHolder holder) {
		Log.e(TAG, "setHolder============" + videoIndex + "*************" + m_iPort);
		// The holder is stored first, so processRealData can play into it even before any surface
		// callback fires.
		this.holder = holder;
		// Each call adds one more callback to the holder. Surface creation and destruction then
		// rebind or unbind the current player port's video window.
		holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.e(TAG, videoIndex + "========des");
				// Detaches the player's window before the surface goes away.
				setSurfaceDestroyed(holder);
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Reattaches the player's window to the new surface and resumes live play if
				// preview is active.
				setSurfaceCreate(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}
		});
	}

	/**
	 * ** 设置上下文，用于触发广播
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * ** 初始化SDK
	 */
	public void initSDK() {

		// The outcome is only logged. Callers get no return value, so a failed init shows up later
		// as login or play errors; getErrorMsg labels code 3 as an uninitialised SDK.
		if (HCNetSDK.getInstance().NET_DVR_Init()) {
			Log.i(TAG, "初始化SDK成功！");
		} else {
			Log.e(TAG, "初始化SDK失败！");
		}
	}

	/**
	 * 登入设备
	 */
	public void loginDevice() {

		// A handle of 0 or more counts as a live session, and the login is skipped.
		if (m_iLogID >= 0) {
			Log.i(TAG, videoIndex + "已登入设备！");
			return;
		}
		// A fresh device-info struct is filled on every login attempt.
		deviceInfo_V30 = new NET_DVR_DEVICEINFO_V30();
		m_iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, port, username, password, deviceInfo_V30);
		// A negative handle means failure. sendLoginError calls context.sendBroadcast with no null
		// check, so setContext must run before any login that can fail.
		if (m_iLogID < 0) {
			sendLoginError();
			Log.e(TAG, "登入设备失败！" + getErrorMsg(HCNetSDK.getInstance().NET_DVR_GetLastError()));
		} else {
			Log.i(TAG, "登入设备成功！");
		}
	}

	private PlaybackCallBack getPlayerbackPlayerCbf() {
		// Playback data is routed into the same processRealData path as live data, with stream
		// mode 0. The playback handle argument is ignored, because the player port comes from the
		// shared field.
		PlaybackCallBack cbf = new PlaybackCallBack() {
			public void fPlayDataCallBack(int iPlaybackHandle, int iDataType, byte[] pDataBuffer, int iDataSize) {
				processRealData(iDataType, pDataBuffer, iDataSize, 0);
			}
		};
		return cbf;
	}

	/**
	 * Starts playback between two times given as "year-month-day hour:minute[:second]". If
	 * playback is already running, this stops it, frees the player port and starts again with the
	 * new range. It refuses to start while live preview holds m_iPlayID. Parse errors and other
	 * exceptions are caught at the end and only logged.
	 */
	public void callplay(String startTime, String endTime) {
		try {
			System.out.println("Playback_Listener----1----m_iLogID=" + m_iLogID);
			// Playback needs a login made earlier by loginDevice or realPlay; this method never
			// logs in on its own.
			if (m_iLogID < 0) {
				Log.e(TAG, "please login on a device first");
			} else {
				System.out.println("Playback_Listener----1-----m_iPlaybackID=" + m_iPlaybackID);
				// No playback handle yet means a first start; otherwise the else branch tears down
				// the old session first.
				if (m_iPlaybackID < 0) {
					System.out.println("Playback_Listener---2---m_iPlayID=" + m_iPlayID);
					// Preview and playback are kept exclusive. Both would feed the one m_iPort, so
					// a toast asks the user to stop preview first and nothing starts.
					if (m_iPlayID >= 0) {
						Toast.makeText(context, "请先停止预览", Toast.LENGTH_SHORT).show();
					} else {
						NET_DVR_IPPARACFG_V40 struIPPara = new NET_DVR_IPPARACFG_V40();
						// Reads the device's IP-channel config to decide which channel number the
						// recording lives on. The call's boolean result is not checked, so on
						// failure the struct keeps its default field values.
						HCNetSDK.getInstance().NET_DVR_GetDVRConfig(m_iLogID, HCNetSDK.NET_DVR_GET_IPPARACFG_V40, 0, struIPPara);
						
						// A device with analog channels always uses channel 1. Otherwise the
						// digital start channel is offset by the td: dwStartDChan 33 with td 1
						// (tdNum 2) gives 33 + 2 - 2 = 33.
						if (struIPPara.dwAChanNum > 0) {
							channel =1;
						} else {
						Log.e("tg", "***********************************");
						channel = struIPPara.dwStartDChan+tdNum - 2;
						}
						
						// A non-positive result falls back to tdNum. For example, dwStartDChan 0
						// with tdNum 1 gives -1, which becomes 1.
						channel=(channel<=0) ? tdNum : channel;
						PlaybackCallBack fPlaybackCallBack = getPlayerbackPlayerCbf();
						if (fPlaybackCallBack == null) {

							System.out.println("Playback_Listener---3---fPlaybackCallBack=");

							Log.e(TAG, "fPlaybackCallBack object is failed!");
						} else {
							// Both time structs start from defaults, and only year to second are
							// set below.
							NET_DVR_TIME struBegin = new NET_DVR_TIME();
							NET_DVR_TIME struEnd = new NET_DVR_TIME();
							
							
							// The begin time is split on "-" into year, month and a "day time"
							// rest. That rest is split on a space, then the time part on ":". The
							// fields must be integers; otherwise parseInt throws and the outer
							// catch ends the method before any SDK call.
							struBegin.dwYear = Integer.parseInt(startTime.split("-")[0]);
							struBegin.dwMonth = Integer.parseInt(startTime.split("-")[1]);
							struBegin.dwDay = Integer.parseInt(startTime.split("-")[2].split(" ")[0]);
							struBegin.dwHour = Integer.parseInt(startTime.split("-")[2].split(" ")[1].split(":")[0]);
							struBegin.dwMinute = Integer.parseInt(startTime.split("-")[2].split(" ")[1].split(":")[1]);
							// Seconds are optional in the begin time: with only hour and minute
							// the split gives two parts, and the second is set to 0.
							if(startTime.split("-")[2].split(" ")[1].split(":").length==3){
							struBegin.dwSecond = Integer.parseInt(startTime.split("-")[2].split(" ")[1].split(":")[2]);
							}else {
								struBegin.dwSecond = 0;
							}
							System.out.println(struBegin.dwYear + "  " + struBegin.dwMonth + " " + struBegin.dwDay + " " + struBegin.dwHour + " " + struBegin.dwMinute + " ");


							struEnd.dwYear = Integer.parseInt(endTime.split("-")[0]);
							struEnd.dwMonth = Integer.parseInt(endTime.split("-")[1]);
							struEnd.dwDay = Integer.parseInt(endTime.split("-")[2].split(" ")[0]);
							struEnd.dwHour = Integer.parseInt(endTime.split("-")[2].split(" ")[1].split(":")[0]);
							struEnd.dwMinute = Integer.parseInt(endTime.split("-")[2].split(" ")[1].split(":")[1]);
							// The end time's seconds are never parsed, so the range always ends on
							// a whole minute.
							struEnd.dwSecond = 0;
							System.out.println(struEnd.dwYear + "  " + struEnd.dwMonth + " " + struEnd.dwDay + " " + struEnd.dwHour + " " + struEnd.dwMinute + " ");
							
							 
							System.out.println("Playback_Listener---------99----------channel=" + channel);
							// The returned handle is stored before its validity is checked, so a
							// failure leaves -1 and a later call takes the fresh-start branch
							// again.
							m_iPlaybackID = HCNetSDK
									.getInstance()
									.NET_DVR_PlayBackByTime(m_iLogID, channel, struBegin, struEnd);
							System.out.println("Playback_Listener---------99----------m_iPlaybackID =" + m_iPlaybackID);
							if (m_iPlaybackID >= 0) {
								// The data callback must be attached before PLAYSTART, so the
								// stream header reaches processRealData and can open the player
								// port.
								if (!HCNetSDK.getInstance().NET_DVR_SetPlayDataCallBack(m_iPlaybackID, fPlaybackCallBack)) {
									System.out.println("Playback_Listener---------5----------");

									Log.e(TAG, "Set playback callback failed!");
								} else {
									// A null info struct is passed along with PLAYSTART, so no
									// extra playback parameters are sent or read back.
									NET_DVR_PLAYBACK_INFO struPlaybackInfo = null;
									if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(m_iPlaybackID, HCNetSDK.NET_DVR_PLAYSTART, null, 0, struPlaybackInfo)) {
										System.out.println("Playback_Listener---------6----------");
										Log.e(TAG, "net sdk playback start failed!");
									}
								}
							} else {
								// On failure only the SDK error code is logged. m_iPlaybackID
								// stays negative and no broadcast is sent.
								System.out.println("Playback_Listener---------7----------" + HCNetSDK.getInstance().NET_DVR_GetLastError());
								Log.i(TAG, "NET_DVR_PlayBackByTime failed, error code: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
							}
						}
					}

				} else {
					// Restart path. The network playback, the local play, the stream and the port
					// are released in turn, and each failure is only logged.
					if (!HCNetSDK.getInstance().NET_DVR_StopPlayBack(m_iPlaybackID)) {
						System.out.println("Playback_Listener---------8----------");
						Log.e(TAG, "net sdk stop playback failed");
					}
					if (!Player.getInstance().stop(m_iPort)) {
						System.out.println("Playback_Listener---------9----------");
						Log.e(TAG, "player_stop is failed!");
					}
					if (!Player.getInstance().closeStream(m_iPort)) {
						System.out.println("Playback_Listener---------10----------");
						Log.e(TAG, "closeStream is failed!");
					}
					if (!Player.getInstance().freePort(m_iPort)) {
						System.out.println("Playback_Listener---------11----------");
						Log.e(TAG, "freePort is failed!" + m_iPort);
					}

					// Both handles are reset whatever the results above, so the next playback
					// header claims a new port in processRealData.
					m_iPort = -1;
					m_iPlaybackID = -1;

					System.out.println("Playback_Listener---2---m_iPlayID=" + m_iPlayID);
					// The same preview guard as the fresh-start branch. Here the old playback has
					// already been stopped, so nothing plays after the toast.
					if (m_iPlayID >= 0) {// 处于预览状态，需要先停止预览
						Toast.makeText(context, "请先停止预览", Toast.LENGTH_SHORT).show();
					} else {

						NET_DVR_IPPARACFG_V40 struIPPara = new NET_DVR_IPPARACFG_V40();
						HCNetSDK.getInstance().NET_DVR_GetDVRConfig(m_iLogID, HCNetSDK.NET_DVR_GET_IPPARACFG_V40, 0, struIPPara);
						if (struIPPara.dwAChanNum > 0) {
							channel =1;
						} else {
							Log.e("tg", "***********************************");
							channel = struIPPara.dwStartDChan +tdNum - 2;
							}
						
						channel=(channel<=0) ? tdNum : channel;
						PlaybackCallBack fPlaybackCallBack = getPlayerbackPlayerCbf();
						if (fPlaybackCallBack == null) {

							System.out.println("Playback_Listener---3---fPlaybackCallBack=");

							Log.e(TAG, "fPlaybackCallBack object is failed!");
						} else {
							NET_DVR_TIME struBegin = new NET_DVR_TIME();
							NET_DVR_TIME struEnd = new NET_DVR_TIME();

							// This branch parses the begin time like the first one, except that
							// the begin second is always set to 0, even when the string carries
							// seconds.
							struBegin.dwYear = Integer.parseInt(startTime.split("-")[0]);
							struBegin.dwMonth = Integer.parseInt(startTime.split("-")[1]);
							struBegin.dwDay = Integer.parseInt(startTime.split("-")[2].split(" ")[0]);
							struBegin.dwHour = Integer.parseInt(startTime.split("-")[2].split(" ")[1].split(":")[0]);
							struBegin.dwMinute = Integer.parseInt(startTime.split("-")[2].split(" ")[1].split(":")[1]);
							struBegin.dwSecond = 0;
							System.out.println(struBegin.dwYear + "  " + struBegin.dwMonth + " " + struBegin.dwDay + " " + struBegin.dwHour + " " + struBegin.dwMinute + " ");

							struEnd.dwYear = Integer.parseInt(endTime.split("-")[0]);
							struEnd.dwMonth = Integer.parseInt(endTime.split("-")[1]);
							struEnd.dwDay = Integer.parseInt(endTime.split("-")[2].split(" ")[0]);
							struEnd.dwHour = Integer.parseInt(endTime.split("-")[2].split(" ")[1].split(":")[0]);
							struEnd.dwMinute = Integer.parseInt(endTime.split("-")[2].split(" ")[1].split(":")[1]);
							struEnd.dwSecond = 0;
							System.out.println(struEnd.dwYear + "  " + struEnd.dwMonth + " " + struEnd.dwDay + " " + struEnd.dwHour + " " + struEnd.dwMinute + " ");
							
							System.out.println("Playback_Listener---------99----------channel=" + channel);
							m_iPlaybackID = HCNetSDK
									.getInstance()
									.NET_DVR_PlayBackByTime(m_iLogID, channel, struBegin, struEnd);
							System.out.println("Playback_Listener---------99----------m_iPlaybackID =" + m_iPlaybackID);
							if (m_iPlaybackID >= 0) {
								if (!HCNetSDK.getInstance().NET_DVR_SetPlayDataCallBack(m_iPlaybackID, fPlaybackCallBack)) {
									System.out.println("Playback_Listener---------5----------");

									Log.e(TAG, "Set playback callback failed!");
								} else {
									NET_DVR_PLAYBACK_INFO struPlaybackInfo = null;
									if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(m_iPlaybackID, HCNetSDK.NET_DVR_PLAYSTART, null, 0, struPlaybackInfo)) {
										System.out.println("Playback_Listener---------6----------");
										Log.e(TAG, "net sdk playback start failed!");
									}
								}
							} else {
								System.out.println("Playback_Listener---------7----------" + HCNetSDK.getInstance().NET_DVR_GetLastError());
								Log.i(TAG, "NET_DVR_PlayBackByTime failed, error code: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
							}
						}
					}

				}
			}
		} catch (Exception err) {
			// This catches the NumberFormatException and ArrayIndexOutOfBoundsException from
			// malformed time strings, and any exception from Toast. The method reports no result
			// to its caller.
			Log.e(TAG, "error: " + err.toString());
		}
	}

	/**
	 * 暂停
	 */
	public boolean pause(int nPause) {
		// This and the position and time helpers below all act on whatever m_iPort holds now,
		// whether it was opened by playback or by preview. With no port open they pass -1 to the
		// Player.
		return Player.getInstance().pause(m_iPort, nPause);
	}

	/**
	 * 设置播放的位置
	 */
	public boolean setPlayPos(float fRelativePos) {
		// The position is a fraction of the whole stream, which the Player interprets.
		return Player.getInstance().setPlayPos(m_iPort, fRelativePos);
	}

	/**
	 * 获取当前播放位置的相对值
	 */
	public float getPlayPos() {
		return Player.getInstance().getPlayPos(m_iPort);
	}

	/**
	 * 获取当前播放位置的绝对时间
	 */
	public long getPlayedTimeEx() {
		// This returns the Player's absolute played time for the current port; setPlayedTimeEx
		// below seeks by the same measure.
		return Player.getInstance().getPlayedTimeEx(m_iPort);
	}

	/**
	 * **设置播放的绝对位置
	 */
	public boolean setPlayedTimeEx(int nTime) {
		return Player.getInstance().setPlayedTimeEx(m_iPort, nTime);
	}

	/**
	 *** **获取文件时间
	 */
	public long getFileTime() {
		// Total duration as reported by the Player for the open port.
		return Player.getInstance().getFileTime(m_iPort);
	}

	/**
	 * ** 截屏
	 */
	public boolean jieping() {
		// Saves the current frame as a BMP in external storage (/mnt/sdcard). It needs an open player port and
		// returns true only after the file is written.
		boolean result = false;
		try {
			 
			// A negative port means no header has been decoded yet, so there is no frame to
			// capture.
			if (m_iPort < 0) {
				Log.e(TAG, "please start preview first");
			} else {
				 
				Player.MPInteger stWidth = new Player.MPInteger();
				Player.MPInteger stHeight = new Player.MPInteger();

				if (!Player.getInstance().getPictureSize(m_iPort, stWidth, stHeight)) {
					Log.e(TAG, "getPictureSize failed with error code:" + Player.getInstance().getLastError(m_iPort));
				} else {
					// The buffer is sized at five bytes per pixel of the current picture. For 704
					// by 576 that is 5 * 704 * 576 = 2,027,520 bytes.
					int nSize = 5 * stWidth.value * stHeight.value;

					byte[] picBuf = new byte[nSize];
					Player.MPInteger stSize = new Player.MPInteger();
					// getBMP fills picBuf and reports the real BMP length in stSize. Only that
					// many bytes are written to the file.
					if (!Player.getInstance().getBMP(m_iPort, picBuf, nSize, stSize)) {
						Log.e(TAG, "getBMP failed with error code:" + Player.getInstance().getLastError(m_iPort));
					} else {
						// File names resolve to the second, with hh as the hour field of the
						// pattern.
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-hh:mm:ss");
						String date = sDateFormat.format(new Date());
						FileOutputStream file = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + date + ".bmp");
						// The finally block closes the stream even when write throws. The
						// exception then reaches the outer catch, and result stays false.
						try {
							file.write(picBuf, 0, stSize.value);
						} finally {
							file.close();
						}
						result = true;
					}
				}
			}
		} catch (Exception err) {
			Log.e(TAG, "error: " + err.toString());
		}
		return result;
	}

	/*** 实时预览 */
	public void realPlay() {
		// Without a context no failure broadcast could be sent, so the method does nothing at all.
		if(context==null){
			return;
		}
		try {
			// login on the device first
			if (m_iLogID < 0) {
				Log.e(TAG, "尝试重新登入");
				// 用户没有登入，重新登入
				int count = 0;
				// The loop bound of 1 gives a single login attempt. On failure it sleeps 200 ms
				// before the loop ends, and the log then reports count as 1.
				for (; count < 1; count++) {
					Log.i(TAG, videoIndex + "正在第" + (count + 1) + "次重新登入");
					// A failed loginDevice already broadcasts ACTION_DVR_LOGINERROR through
					// sendLoginError, and the block below broadcasts the same action again.
					loginDevice();
					if (m_iLogID >= 0) {
						Log.i(TAG, videoIndex + "第" + (count + 1) + "次登入成功");
						break;
					} else {
						Thread.sleep(200);
					}
				}
				// Preview is abandoned after the failed login. m_iPlayID stays -1, so a later
				// realPlay call tries the login again.
				if (m_iLogID < 0) {
					Log.e(TAG, videoIndex + "尝试登入" + count + "次均失败！");
					Intent intent = new Intent(ACTION_DVR_LOGINERROR);
					intent.putExtra("vindex", videoIndex);
					context.sendBroadcast(intent);
					return;
				}
			}

			// A non-negative preview handle means preview is already running, and the method only
			// logs.
			if (m_iPlayID < 0) {
					
				// The channel is chosen by the same rule as callplay: 1 when the device has analog
				// channels, else dwStartDChan + tdNum - 2, and tdNum when that is not positive.
				NET_DVR_IPPARACFG_V40 struIPPara = new NET_DVR_IPPARACFG_V40();
				HCNetSDK.getInstance().NET_DVR_GetDVRConfig(m_iLogID, HCNetSDK.NET_DVR_GET_IPPARACFG_V40, 0, struIPPara);
				if(struIPPara.dwAChanNum >0){
					channel=1;
				}else{
				Log.e("tg", "***********************************");
				channel = struIPPara.dwStartDChan+tdNum - 2;
				}
				channel=(channel<=0) ? tdNum : channel;
				NET_DVR_CLIENTINFO ClientInfo = new NET_DVR_CLIENTINFO();
				ClientInfo.lChannel = channel;
				ClientInfo.lLinkMode = -2147483648;
				ClientInfo.sMultiCastIP = null;
				Log.e("td", ClientInfo.lChannel + "***********");

				// The live callback sends each packet to processRealData. There, the first header
				// packet opens the player port and binds it to holder.
				m_iPlayID = HCNetSDK.getInstance().NET_DVR_RealPlay_V30(m_iLogID, ClientInfo, getRealPlayerCallBack(),
						false);

				Log.e("hv", ClientInfo.lChannel + "********" + m_iPlayID + "&&&&&" + m_iLogID);
				if (m_iPlayID < 0) {

					Log.e(TAG, "实时播放失败！" + getErrorMsg(HCNetSDK.getInstance().NET_DVR_GetLastError()));
					// Only SDK error 416, labelled in getErrorMsg as an RTSP DESCRIBE server
					// error, is reported to the UI as the device being offline. Other errors are
					// only logged.
					if (HCNetSDK.getInstance().NET_DVR_GetLastError()==416) {
						Intent intent = new Intent(ACTION_DVR_OUTLINE);
						intent.putExtra("vindex", videoIndex);
						context.sendBroadcast(intent);
					}
				} else {
					Log.i(TAG, videoIndex + "开始实时播放！");

				}
			} else {
				// Repeated calls while preview runs leave the existing session untouched.
				Log.d(TAG, videoIndex + "正在播放？");
			}

		} catch (Exception e) {

			Log.e(TAG, videoIndex + "异常：" + e.toString());
		}

	}

	/*** 停止预览 */
	public void stopPlay() {

		// Teardown runs in order: network preview, local play, stream, port. The handles are reset
		// only when all four steps succeed, or when the network stop succeeds with no port open.
		// Any other failure leaves m_iPlayID and m_iPort set, so a later call retries from the
		// network stop.
		if (m_iPlayID < 0) {
			Log.d(TAG, "已经停止？");
			return;
		}

		// The network preview is stopped first, so no further packets reach processRealData while
		// the local player is torn down.
		if (HCNetSDK.getInstance().NET_DVR_StopRealPlay(m_iPlayID)) {
			Log.i(TAG, "停止实时播放成功！");

			// The port is negative when no header packet ever arrived, and then only the network
			// handle needs clearing.
			if (m_iPort < 0) {
				m_iPlayID = -1;
				Log.i(TAG, "停止播放成功！");
			} else if (Player.getInstance().stop(m_iPort)) {
				Log.i(TAG, "停止本地播放成功！");
				if (Player.getInstance().closeStream(m_iPort)) {
					Log.i(TAG, "关闭视频流成功！");
					if (Player.getInstance().freePort(m_iPort)) {
						Log.i(TAG, "释放播放端口成功！");
						m_iPort = -1;
						m_iPlayID = -1;
						Log.i(TAG, "停止播放成功！");
					} else {
						Log.e(TAG, "释放播放端口失败！");
					}
				} else {
					Log.e(TAG, "关闭视频流失败！");
				}
			} else {
				Log.e(TAG, "停止本地播放失败！" + getErrorMsg(HCNetSDK.getInstance().NET_DVR_GetLastError()));
			}
		} else {
			Log.e(TAG, "停止实时播放失败！" + getErrorMsg(HCNetSDK.getInstance().NET_DVR_GetLastError()));
		}
	}

	/*** 注销设备 */
	public void logoutDevice() {
		// whether we have logged in on a device
		if (m_iLogID >= 0) {
			// m_iLogID is cleared in both branches. A later loginDevice then always tries a new
			// login instead of skipping on a stale handle.
			if (HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogID)) {
				m_iLogID = -1;
				Log.i(TAG, "登出设备成功！");
			} else {
				m_iLogID = -1;
				Log.e(TAG, "登出设备失败！" + getErrorMsg(HCNetSDK.getInstance().NET_DVR_GetLastError()));
			}
		}
	}

	/**
	 * 释放SDK资源
	 */
	public void freeSDK() {
		// Releases the SDK as a whole rather than one session. Login, preview and playback handles
		// held by any manager are best released first with stopPlay and logoutDevice.
		if (HCNetSDK.getInstance().NET_DVR_Cleanup()) {
			Log.i(TAG, "释放SDK资源成功！");
		} else {
			Log.e(TAG, "释放SDK资源失败！");
		}
	}

	/*** 改变通道,用于在改变通道号时，如果设备没有改变则不用重新登入 */
	public void changePlayChannl(JXC_VideoModel bean) {
		// Requires setDeviceBean to have run, since ip, username and password are dereferenced
		// here. The bean's port must parse as an integer, or NumberFormatException escapes.
		if (ip.equals(bean.getIp()) && port == Integer.parseInt(bean.getCurrentDK()) && username.equals(bean.getDvrnm()) && password.equals(bean.getDvrpwd())) {
			// **设备信息没有改变
			if (tdNum - 1 != Integer.parseInt(bean.getTd())) {
				Log.i(TAG, "通道号已改变！" + (tdNum - 1) + "->" + bean.getTd());
				// **通道号已改变
				channel = Integer.parseInt(bean.getTd());
				tdNum = channel + 1;
				// ** 停止播放
				stopPlay();
				// ** 开始播放
				realPlay();
			} else {
				Log.i(TAG, "通道号无改变！");
			}
		} else {
			// **设备信息已改变，需要重新登入
			Log.i(TAG, "设备信息已改变！");
			// Snapshot of the current settings for rolling back. td is taken from tdNum - 1, the
			// td last set.
			JXC_VideoModel originalBean = new JXC_VideoModel();
			// The snapshot rebuilds td as tdNum - 1 so that setDeviceBean, which adds 1 again,
			// restores the same tdNum.
			originalBean.setIp(this.ip);
			originalBean.setCurrentDK(String.valueOf(port));
			originalBean.setDvrnm(this.username);
			originalBean.setDvrpwd(this.password);
			originalBean.setTd(String.valueOf(this.tdNum - 1));

			Log.i(TAG, "原设备信息：" + originalBean.toString());
			Log.i(TAG, "新设备信息：" + bean.toString());

			// The order matters: preview stops before logout, because the preview handle belongs
			// to the current login.
			stopPlay();
			logoutDevice();
			setDeviceBean(bean);
			Log.i(TAG, "尝试登入新设备");
			loginDevice();
			// If the new device rejects the login, the old settings are restored and logged in
			// again. Each failed loginDevice also broadcasts ACTION_DVR_LOGINERROR.
			if (m_iLogID < 0) {
				// **登入失败，回到原设备
				Log.e(TAG, "新设备无法登入！恢复登入原设备！");
				setDeviceBean(originalBean);
				loginDevice();

			} else {
				// **登入成功
				Log.i(TAG, "登入新设备成功！");

			}
			// realPlay runs in both branches. If the login is still missing, it makes its own
			// single login attempt and broadcasts the error.
			realPlay();

		}

	}

	/*** 实时流回调 */
	private RealPlayCallBack getRealPlayerCallBack() {
		// A new callback object is created for each realPlay call. Its handle argument is ignored
		// in favour of the shared m_iPort.
		return new RealPlayCallBack() {
			public void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize) {
				processRealData(iDataType, pDataBuffer, iDataSize, 0);
			}
		};
	}

	/*** 处理实时流数据 */
	private void processRealData(int iDataType, byte[] pDataBuffer, int iDataSize, int iStreamMode) {
		// Type 1 is the stream header that opens the player. Types 2, 4 and 5 are media packets
		// fed into it, and every other type is dropped.
		switch (iDataType) {
		case 1: // sys head

			try {
				Log.d(TAG, "处理头数据");
				// Setup runs only while no port is held. Later headers are ignored until stopPlay
				// or the playback stop branch frees the port and resets m_iPort to -1. A setup
				// step that fails after getPort frees the port again, so the next header retries
				// setup.
				if (m_iPort < 0) {
					// get a port
					m_iPort = Player.getInstance().getPort();
					// If getPort returns -1, m_iPort stays -1 and the next header packet tries
					// again.
					if (m_iPort == -1) {
						Log.e(TAG, "获取播放端口失败！");
						break;
					}
					Log.i(TAG, "获取播放端口成功！");
					// A header of zero bytes ends setup early, and the port just obtained stays in
					// m_iPort.
					if (iDataSize > 0) {
						// Each setup step below must succeed before the next one. A failure
						// releases the port, and the break leaves the switch.
						if (Player.getInstance().setStreamOpenMode(m_iPort, iStreamMode)) // set stream mode
						{
							Log.i(TAG, "设置视频流成功！");

							// 首帧显示时通知开始渲染，然后移除自身
							PlayerCallBack.PlayerDisplayCB displayCB = new PlayerCallBack.PlayerDisplayCB() {
								@Override
								public void onDisplay(int arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5,
										int arg6, int arg7) {
									// The display callback fires on a decoder thread. With no
									// context set, the start-rendering broadcast is skipped and
									// only logged.
									if (context != null) {
										Intent intent = new Intent(ACTION_START_RENDERING);
										intent.putExtra("vindex", videoIndex);
										context.sendBroadcast(intent);
									} else {
										Log.e(TAG, "Context为空！没有setContext(Context context)？");
									}

									Log.d(TAG, "开始画面渲染");
									// The callback removes itself after the first frame, so
									// ACTION_START_RENDERING is sent once per port.
									if (Player.getInstance().setDisplayCB(m_iPort, null)) {
										Log.i(TAG, "移除显示回调成功！");
									} else {
										Log.e(TAG, "移除显示回调失败！");
									}
								}
							};

							if (Player.getInstance().setDisplayCB(m_iPort, displayCB)) {
								Log.i(TAG, "设置显示回调成功！");
							} else {
								Log.e(TAG, "设置显示回调失败！");
								releasePlayerPort();
								break;
							}

							// The player's display buffer pool holds at most 10 frames.
							if (Player.getInstance().setDisplayBuf(m_iPort, 10)) // set the size of the player's bufpool
							{
								Log.i(TAG, "设置播放缓冲区最大缓冲帧数成功！");

							} else {
								Log.e(TAG, "设置播放缓冲区最大缓冲帧数失败！");
								releasePlayerPort();
								break;
							}

							// The header bytes open the stream, and the source buffer is 2 * 1024
							// * 1024 = 2,097,152 bytes.
							if (Player.getInstance().openStream(m_iPort, pDataBuffer, iDataSize,
									2 * 1024 * 1024))// open the stream by giving the sys header
							{
								Log.i(TAG, "打开视频流成功！");

							} else {
								Log.e(TAG, "打开视频流失败！");
								releasePlayerPort();
								break;
							}

							// Playback renders into the holder stored by setSurfaceHolder. If that
							// is null, play gets a null holder.
							if (Player.getInstance().play(m_iPort, holder)) // play the stream
							{
								Log.i(TAG, "本地播放成功！");

							} else {
								Log.e(TAG, "本地播放失败！" + getErrorMsg(HCNetSDK.getInstance().NET_DVR_GetLastError()));
								// Here the stream is already open, so it is closed before the port
								// is freed; earlier failures need only the free.
								Player.getInstance().closeStream(m_iPort);
								releasePlayerPort();
								break;
							}

							// The header is also pushed as data. A failure here is only logged and
							// the port stays open.
							if (Player.getInstance().inputData(m_iPort, pDataBuffer, iDataSize)) {
								Log.i(TAG, "输入流文件成功！");
							} else {
								Log.e(TAG, "输入流文件失败！" + getErrorMsg(HCNetSDK.getInstance().NET_DVR_GetLastError()));
							}
						} else {
							Log.e(TAG, "设置视频流失败！");
							releasePlayerPort();
							break;
						}
					} else {
						Log.e(TAG, "视频流无数据！");
						break;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "视频流解码异常！" + e.toString());
			}

			break;

		// Packets arriving before a header has opened a port are dropped, because m_iPort is still
		// -1.
		case 2: // stream data
		case 4:
		case 5:

			try {
				if ((iDataSize > 0) && (m_iPort != -1)) {
					int i = 0;
					// When the player's buffer is full, inputData fails. The loop retries up to
					// 400 times with a 10 ms sleep, blocking the SDK callback thread for up to
					// about 4 seconds before the packet is dropped.
					for (i = 0; i < 400; i++) {
						if (Player.getInstance().inputData(m_iPort, pDataBuffer, iDataSize)) {
							break;
						}
						Thread.sleep(10);
					}
					if (i == 400) {
						Log.e(TAG, "输入数据失败！");
						break;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "视频流解码异常！" + e.toString());
			}
			break;
		default:
			break;
		}
	}

	/*** 开始转动，方向按数字键盘布局（5为自动） */
	public void startMove(int orientation) {
		// PTZ commands go through the preview handle. They do nothing during playback alone or
		// when no preview runs.
		if (m_iPlayID < 0) {
			return;
		}
		// Directions follow the numeric keypad: 8 is up, 2 down, 4 left, 6 right, the corners are
		// diagonals and 5 is auto pan. Values outside 1 to 9 are ignored.
		switch (orientation) {
		case 1:
			// Third argument 0 starts the motion; stopMove sends the same command with 1. The
			// speed is always 2.
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.DOWN_LEFT, 0, 2);
			break;
		case 2:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.TILT_DOWN, 0, 2);
			break;
		case 3:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.DOWN_RIGHT, 0, 2);
			break;
		case 4:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.PAN_LEFT, 0, 2);
			break;
		case 5:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.PAN_AUTO, 0, 2);
			break;
		case 6:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.PAN_RIGHT, 0, 2);
			break;
		case 7:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.UP_LEFT, 0, 2);
			break;
		case 8:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.TILT_UP, 0, 2);
			break;
		case 9:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.UP_RIGHT, 0, 2);
			break;
		default:
			break;
		}
	}

	/*** 停止转动 */
	public void stopMove(int orientation) {
		// Stopping needs the same orientation value that started the motion, because each stop
		// command names one direction.
		if (m_iPlayID < 0) {
			return;
		}
		switch (orientation) {
		case 1:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.DOWN_LEFT, 1, 2);
			break;
		case 2:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.TILT_DOWN, 1, 2);
			break;
		case 3:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.DOWN_RIGHT, 1, 2);
			break;
		case 4:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.PAN_LEFT, 1, 2);
			break;
		case 5:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.PAN_AUTO, 1, 2);
			break;
		case 6:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.PAN_RIGHT, 1, 2);
			break;
		case 7:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.UP_LEFT, 1, 2);
			break;
		case 8:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.TILT_UP, 1, 2);
			break;
		case 9:
			HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.UP_RIGHT, 1, 2);
			break;
		default:
			break;
		}
	}

	/*** 改变视野大小 */
	public void startZoom(int x) {

		if (m_iPlayID >= 0) {
			// A negative x zooms out, and zero or any positive value zooms in; stopZoom must use a
			// value of the same sign.
			if (x < 0) {
				HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.ZOOM_OUT, 0, 2);
			} else {
				HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.ZOOM_IN, 0, 2);
			}
		}
	}

	/*** 停止改变视野大小 */
	public void stopZoom(int x) {
		if (m_iPlayID >= 0) {
			if (x < 0) {
				HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.ZOOM_OUT, 1, 2);
			} else {
				HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.ZOOM_IN, 1, 2);
			}
		}
	}

	/*** 改变焦距 */
	public void startFocus(int x) {
		// A negative x focuses near, and zero or positive focuses far. stopFocus must be called
		// with a value of the same sign.
		if (m_iPlayID >= 0) {
			if (x < 0) {
				HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.FOCUS_NEAR, 0, 2);
			} else {
				HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.FOCUS_FAR, 0, 2);
			}
		}
	}

	/*** 停止改变焦距 */
	public void stopFocus(int x) {
		if (m_iPlayID >= 0) {
			if (x < 0) {
				HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.FOCUS_NEAR, 1, 2);
			} else {
				HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(m_iPlayID, HCNetSDK.FOCUS_FAR, 1, 2);
			}
		}
	}

	/**************************************************************************************/
	/**
	 * 获取错误信息
	 */
	private String getErrorMsg(int errCode) {
		// Maps an SDK or player error code to "[code NAME] description" for log lines. For
		// example, 7 gives "[7 NET_DVR_NETWORK_FAIL_CONNECT] ...".
		String errMsg;

		// The cases are not in numeric order (88 to 99 follow the 700 block), which a switch
		// allows. Each code appears once.
		switch (errCode) {
		case 0:
			errMsg = "[" + errCode + " NET_DVR_NOERROR] 没有错误。";
			break;

		case 1:
			errMsg = "[" + errCode + " NET_DVR_PASSWORD_ERROR] 用户名密码错误。注册时输入的用户名或者密码错误。";
			break;

		case 2:
			errMsg = "[" + errCode + " NET_DVR_NOENOUGHPRI] 权限不足。该注册用户没有权限执行当前对设备的操作，可以与远程用户参数配置做对比。";
			break;

		case 3:
			errMsg = "[" + errCode + " NET_DVR_NOINIT] SDK未初始化。";
			break;

		case 4:
			errMsg = "[" + errCode + " NET_DVR_CHANNEL_ERROR] 通道号错误。设备没有对应的通道号。";
			break;

		case 5:
			errMsg = "[" + errCode + " NET_DVR_OVER_MAXLINK] 设备总的连接数超过最大。";
			break;

		case 6:
			errMsg = "[" + errCode + " NET_DVR_VERSIONNOMATCH] 版本不匹配。SDK和设备的版本不匹配。";
			break;

		case 7:
			errMsg = "[" + errCode
					+ " NET_DVR_NETWORK_FAIL_CONNECT] 连接设备失败。设备不在线或网络原因引起的连接超时等。";
			break;

		case 8:
			errMsg = "[" + errCode + " NET_DVR_NETWORK_SEND_ERROR] 向设备发送失败。";
			break;

		case 9:
			errMsg = "[" + errCode + " NET_DVR_NETWORK_RECV_ERROR] 从设备接收数据失败。";
			break;

		case 10:
			errMsg = "[" + errCode + " NET_DVR_NETWORK_RECV_TIMEOUT] 从设备接收数据超时。";
			break;

		case 11:
			errMsg = "[" + errCode
					+ " NET_DVR_NETWORK_ERRORDATA] 传送的数据有误。发送给设备或者从设备接收到的数据错误，如远程参数配置时输入设备不支持的值。";
			break;

		case 12:
			errMsg = "[" + errCode + " NET_DVR_ORDER_ERROR] 调用次序错误。";
			break;

		case 13:
			errMsg = "[" + errCode + " NET_DVR_OPERNOPERMIT] 无此权限。";
			break;

		case 14:
			errMsg = "[" + errCode + " NET_DVR_COMMANDTIMEOUT] 设备命令执行超时。";
			break;

		case 15:
			errMsg = "[" + errCode + " NET_DVR_ERRORSERIALPORT] 串口号错误。指定的设备串口号不存在。";
			break;

		case 16:
			errMsg = "[" + errCode + " NET_DVR_ERRORALARMPORT] 报警端口错误。指定的设备报警输出端口不存在。";
			break;

		case 17:
			errMsg = "[" + errCode
					+ " NET_DVR_PARAMETER_ERROR] 参数错误。SDK接口中给入的输入或输出参数为空，或者参数格式或值不符合要求。";
			break;

		case 18:
			errMsg = "[" + errCode + " NET_DVR_CHAN_EXCEPTION] 设备通道处于错误状态。";
			break;

		case 19:
			errMsg = "[" + errCode + " NET_DVR_NODISK] 设备无硬盘。当设备无硬盘时，对设备的录像文件、硬盘配置等操作失败。";
			break;

		case 20:
			errMsg = "[" + errCode
					+ " NET_DVR_ERRORDISKNUM] 硬盘号错误。当对设备进行硬盘管理操作时，指定的硬盘号不存在时返回该错误。";
			break;

		case 21:
			errMsg = "[" + errCode + " NET_DVR_DISK_FULL] 设备硬盘满。";
			break;

		case 22:
			errMsg = "[" + errCode + " NET_DVR_DISK_ERROR] 设备硬盘出错。";
			break;

		case 23:
			errMsg = "[" + errCode + " NET_DVR_NOSUPPORT] 设备不支持。";
			break;

		case 24:
			errMsg = "[" + errCode + " NET_DVR_BUSY] 设备忙。";
			break;

		case 25:
			errMsg = "[" + errCode + " NET_DVR_MODIFY_FAIL] 设备修改不成功。";
			break;

		case 26:
			errMsg = "[" + errCode + " NET_DVR_PASSWORD_FORMAT_ERROR] 密码输入格式不正确。";
			break;

		case 27:
			errMsg = "[" + errCode + " NET_DVR_DISK_FORMATING] 硬盘正在格式化，不能启动操作。";
			break;

		case 28:
			errMsg = "[" + errCode + " NET_DVR_DVRNORESOURCE] 设备资源不足。";
			break;

		case 29:
			errMsg = "[" + errCode + " NET_DVR_DVROPRATEFAILED] 设备操作失败。";
			break;

		case 30:
			errMsg = "[" + errCode
					+ " NET_DVR_OPENHOSTSOUND_FAIL] 语音对讲、语音广播操作中采集本地音频或打开音频输出失败。";
			break;

		case 31:
			errMsg = "[" + errCode + " NET_DVR_DVRVOICEOPENED] 设备语音对讲被占用。";
			break;

		case 32:
			errMsg = "[" + errCode + " NET_DVR_TIMEINPUTERROR] 时间输入不正确。";
			break;

		case 33:
			errMsg = "[" + errCode + " NET_DVR_NOSPECFILE] 回放时设备没有指定的文件。";
			break;

		case 34:
			errMsg = "[" + errCode
					+ " NET_DVR_CREATEFILE_ERROR] 创建文件出错。本地录像、保存图片、获取配置文件和远程下载录像时创建文件失败。";
			break;

		case 35:
			errMsg = "[" + errCode + " NET_DVR_FILEOPENFAIL] 打开文件出错。设置配置文件、设备升级、上传审讯文件时打开文件失败。";
			break;

		case 36:
			errMsg = "[" + errCode + " NET_DVR_OPERNOTFINISH] 上次的操作还没有完成。";
			break;

		case 37:
			errMsg = "[" + errCode + " NET_DVR_GETPLAYTIMEFAIL] 获取当前播放的时间出错。";
			break;

		case 38:
			errMsg = "[" + errCode + " NET_DVR_PLAYFAIL] 播放出错。";
			break;

		case 39:
			errMsg = "[" + errCode + " NET_DVR_FILEFORMAT_ERROR] 文件格式不正确。";
			break;

		case 40:
			errMsg = "[" + errCode + " NET_DVR_DIR_ERROR] 路径错误。";
			break;

		case 41:
			errMsg = "[" + errCode + " NET_DVR_ALLOC_RESOURCE_ERROR] SDK资源分配错误。";
			break;

		case 42:
			errMsg = "[" + errCode + " NET_DVR_AUDIO_MODE_ERROR] 声卡模式错误。当前打开声音播放模式与实际设置的模式不符出错。";
			break;

		case 43:
			errMsg = "[" + errCode
					+ " NET_DVR_NOENOUGH_BUF] 缓冲区太小。接收设备数据的缓冲区或存放图片缓冲区不足。";
			break;

		case 44:
			errMsg = "[" + errCode + " NET_DVR_CREATESOCKET_ERROR] 创建SOCKET出错。";
			break;

		case 45:
			errMsg = "[" + errCode + " NET_DVR_SETSOCKET_ERROR] 设置SOCKET出错。";
			break;

		case 46:
			errMsg = "[" + errCode + " NET_DVR_MAX_NUM] 个数达到最大。分配的注册连接数、预览连接数超过SDK支持的最大数。";
			break;

		case 47:
			errMsg = "[" + errCode + " NET_DVR_USERNOTEXIST] 用户不存在。注册的用户ID已注销或不可用。";
			break;

		case 48:
			errMsg = "[" + errCode + " NET_DVR_WRITEFLASHERROR] 写FLASH出错。设备升级时写FLASH失败。";
			break;

		case 49:
			errMsg = "[" + errCode + " NET_DVR_UPGRADEFAIL] 设备升级失败。网络或升级文件语言不匹配等原因升级失败。";
			break;

		case 50:
			errMsg = "[" + errCode + " NET_DVR_CARDHAVEINIT] 解码卡已经初始化过。";
			break;

		case 51:
			errMsg = "[" + errCode + " NET_DVR_PLAYERFAILED] 调用播放库中某个函数失败。";
			break;

		case 52:
			errMsg = "[" + errCode + " NET_DVR_MAX_USERNUM] 登录设备的用户数达到最大。";
			break;

		case 53:
			errMsg = "[" + errCode + " NET_DVR_GETLOCALIPANDMACFAIL] 获得本地PC的IP地址或物理地址失败。";
			break;

		case 54:
			errMsg = "[" + errCode + " NET_DVR_NOENCODEING] 设备该通道没有启动编码。";
			break;

		case 55:
			errMsg = "[" + errCode + " NET_DVR_IPMISMATCH] IP地址不匹配。";
			break;

		case 56:
			errMsg = "[" + errCode + " NET_DVR_MACMISMATCH] MAC地址不匹配。";
			break;

		case 57:
			errMsg = "[" + errCode + " NET_DVR_UPGRADELANGMISMATCH] 升级文件语言不匹配。";
			break;

		case 58:
			errMsg = "[" + errCode + " NET_DVR_MAX_PLAYERPORT] 播放器路数达到最大。";
			break;

		case 59:
			errMsg = "[" + errCode + " NET_DVR_NOSPACEBACKUP] 备份设备中没有足够空间进行备份。";
			break;

		case 60:
			errMsg = "[" + errCode + " NET_DVR_NODEVICEBACKUP] 没有找到指定的备份设备。";
			break;

		case 61:
			errMsg = "[" + errCode + " NET_DVR_PICTURE_BITS_ERROR] 图像素位数不符，限24色。";
			break;

		case 62:
			errMsg = "[" + errCode + " NET_DVR_PICTURE_DIMENSION_ERROR] 图片高*宽超限，限128*256。";
			break;

		case 63:
			errMsg = "[" + errCode + " NET_DVR_PICTURE_SIZ_ERROR] 图片大小超限，限100K。";
			break;

		case 64:
			errMsg = "[" + errCode + " NET_DVR_LOADPLAYERSDKFAILED] 载入当前目录下Player Sdk出错。";
			break;

		case 65:
			errMsg = "[" + errCode + " NET_DVR_LOADPLAYERSDKPROC_ERROR] 找不到Player Sdk中某个函数入口。";
			break;

		case 66:
			errMsg = "[" + errCode + " NET_DVR_LOADDSSFAILED] 载入当前目录下DSs出错。";
			break;

		case 67:
			errMsg = "[" + errCode + " NET_DVR_LOADDSSDKPROC_ERROR] 找不到DsSdk中某个函数入口。";
			break;

		case 68:
			errMsg = "[" + errCode + " NET_DVR_DSSDK_ERROR] 调用硬解码库DsSdk中某个函数失败。";
			break;

		case 69:
			errMsg = "[" + errCode + " NET_DVR_VOICEMONOPOLIZE] 声卡被独占。";
			break;

		case 70:
			errMsg = "[" + errCode + " NET_DVR_JOINMULTICASTFAILED] 加入多播组失败。";
			break;

		case 71:
			errMsg = "[" + errCode + " NET_DVR_CREATEDIR_ERROR] 建立日志文件目录失败。";
			break;

		case 72:
			errMsg = "[" + errCode + " NET_DVR_BINDSOCKET_ERROR] 绑定套接字失败。";
			break;

		case 73:
			errMsg = "[" + errCode
					+ " NET_DVR_SOCKETCLOSE_ERROR] socket连接中断，此错误通常是由于连接中断或目的地不可达。";
			break;

		case 74:
			errMsg = "[" + errCode + " NET_DVR_USERID_ISUSING] 注销时用户ID正在进行某操作。";
			break;

		case 75:
			errMsg = "[" + errCode + " NET_DVR_SOCKETLISTEN_ERROR] 监听失败。";
			break;

		case 76:
			errMsg = "[" + errCode + " NET_DVR_PROGRAM_EXCEPTION] 程序异常。";
			break;

		case 77:
			errMsg = "[" + errCode + " NET_DVR_WRITEFILE_FAILED] 写文件失败。本地录像、远程下载录像、下载图片等操作时写文件失败。";
			break;

		case 78:
			errMsg = "[" + errCode + " NET_DVR_FORMAT_READONLY] 禁止格式化只读硬盘。";
			break;

		case 79:
			errMsg = "[" + errCode + " NET_DVR_WITHSAMEUSERNAME] 远程用户配置结构中存在相同的用户名。";
			break;

		case 80:
			errMsg = "[" + errCode + " NET_DVR_DEVICETYPE_ERROR] 导入参数时设备型号不匹配。";
			break;

		case 81:
			errMsg = "[" + errCode + " NET_DVR_LANGUAGE_ERROR] 导入参数时语言不匹配。";
			break;

		case 82:
			errMsg = "[" + errCode + " NET_DVR_PARAVERSION_ERROR] 导入参数时软件版本不匹配。";
			break;

		case 83:
			errMsg = "[" + errCode + " NET_DVR_IPCHAN_NOTALIVE] 预览时外接IP通道不在线。";
			break;

		case 84:
			errMsg = "[" + errCode + " NET_DVR_RTSP_SDK_ERROR] 加载标准协议通讯库StreamTransClient失败。";
			break;

		case 85:
			errMsg = "[" + errCode + " NET_DVR_CONVERT_SDK_ERROR] 加载转封装库失败。";
			break;

		case 86:
			errMsg = "[" + errCode + " NET_DVR_IPC_COUNT_OVERFLOW] 超出最大的IP接入通道数。";
			break;

		case 87:
			errMsg = "[" + errCode + " NET_DVR_MAX_ADD_NUM] 添加录像标签或者其他操作超出最多支持的个数。";
			break;

		// Codes 500 to 528 carry NET_PLAYM4 names and cover player library failures.
		case 500:
			errMsg = "[" + errCode + " NET_PLAYM4_NOERROR] 没有错误。";
			break;

		case 501:
			errMsg = "[" + errCode + " NET_PLAYM4_PARA_OVER] 输入参数非法。";
			break;

		case 502:
			errMsg = "[" + errCode + " NET_PLAYM4_ORDER_ERROR] 调用顺序不对。";
			break;

		case 503:
			errMsg = "[" + errCode + " NET_PLAYM4_TIMER_ERROR] 多媒体时钟设置失败。";
			break;

		case 504:
			errMsg = "[" + errCode + " NET_PLAYM4_DEC_VIDEO_ERROR] 视频解码失败。";
			break;

		case 505:
			errMsg = "[" + errCode + " NET_PLAYM4_DEC_AUDIO_ERROR] 音频解码失败。";
			break;

		case 506:
			errMsg = "[" + errCode + " NET_PLAYM4_ALLOC_MEMORY_ERROR] 分配内存失败。";
			break;

		case 507:
			errMsg = "[" + errCode + " NET_PLAYM4_OPEN_FILE_ERROR] 文件操作失败。";
			break;

		case 508:
			errMsg = "[" + errCode + " NET_PLAYM4_CREATE_OBJ_ERROR] 创建线程事件等失败。";
			break;

		case 509:
			errMsg = "[" + errCode + " NET_PLAYM4_CREATE_DDRAW_ERROR] 创建directDraw失败。";
			break;

		case 510:
			errMsg = "[" + errCode + " NET_PLAYM4_CREATE_OFFSCREEN_ERROR] 创建后端缓存失败。";
			break;

		case 511:
			errMsg = "[" + errCode + " NET_PLAYM4_BUF_OVER] 缓冲区满，输入流失败。";
			break;

		case 512:
			errMsg = "[" + errCode + " NET_PLAYM4_CREATE_SOUND_ERROR] 创建音频设备失败。";
			break;

		case 513:
			errMsg = "[" + errCode + " NET_PLAYM4_SET_VOLUME_ERROR] 设置音量失败。";
			break;

		case 514:
			errMsg = "[" + errCode + " NET_PLAYM4_SUPPORT_FILE_ONLY] 只能在播放文件时才能使用此接口。";
			break;

		case 515:
			errMsg = "[" + errCode + " NET_PLAYM4_SUPPORT_STREAM_ONLY] 只能在播放流时才能使用此接口。";
			break;

		case 516:
			errMsg = "[" + errCode + " NET_PLAYM4_SYS_NOT_SUPPORT] 系统不支持，解码器只能工作在Pentium";
			break;

		case 517:
			errMsg = "[" + errCode + " NET_PLAYM4_FILEHEADER_UNKNOWN] 没有文件头。";
			break;

		case 518:
			errMsg = "[" + errCode + " NET_PLAYM4_VERSION_INCORRECT] 解码器和编码器版本不对应。";
			break;

		case 519:
			errMsg = "[" + errCode + " NET_PALYM4_INIT_DECODER_ERROR] 初始化解码器失败。";
			break;

		case 520:
			errMsg = "[" + errCode + " NET_PLAYM4_CHECK_FILE_ERROR] 文件太短或码流无法识别。";
			break;

		case 521:
			errMsg = "[" + errCode + " NET_PLAYM4_INIT_TIMER_ERROR] 初始化多媒体时钟失败。";
			break;

		case 522:
			errMsg = "[" + errCode + " NET_PLAYM4_BLT_ERROR] 位拷贝失败。";
			break;

		case 523:
			errMsg = "[" + errCode + " NET_PLAYM4_UPDATE_ERROR] 显示overlay失败。";
			break;

		case 524:
			errMsg = "[" + errCode + " NET_PLAYM4_OPEN_FILE_ERROR_MULTI] 打开混合流文件失败。";
			break;

		case 525:
			errMsg = "[" + errCode + " NET_PLAYM4_OPEN_FILE_ERROR_VIDEO] 打开视频流文件失败。";
			break;

		case 526:
			errMsg = "[" + errCode + " NET_PLAYM4_JPEG_COMPRESS_ERROR] JPEG压缩错误。";
			break;

		case 527:
			errMsg = "[" + errCode + " NET_PLAYM4_EXTRACT_NOT_SUPPORT] 不支持该文件版本。";
			break;

		case 528:
			errMsg = "[" + errCode + " NET_PLAYM4_EXTRACT_DATA_ERROR] 提取文件数据失败。";
			break;

		// The 678 to 700 block carries NET_QOS names.
		case 678:
			errMsg = "[" + errCode + " NET_QOS_ERR_SCHEDPARAMS_BAD_MINIMUM_INTERVAL] 预设的最小间隔错误。";
			break;

		case 679:
			errMsg = "[" + errCode + " NET_QOS_ERR_SCHEDPARAMS_BAD_FRACTION] 预设分数错误。";
			break;

		case 680:
			errMsg = "[" + errCode + " NET_QOS_ERR_SCHEDPARAMS_INVALID_BANDWIDTH] 预设的带宽值无效。";
			break;

		case 687:
			errMsg = "[" + errCode + " NET_QOS_ERR_PACKET_TOO_BIG] 数据包太大。";
			break;

		case 688:
			errMsg = "[" + errCode + " NET_QOS_ERR_PACKET_LENGTH] 数据包长度错误。";
			break;

		case 689:
			errMsg = "[" + errCode + " NET_QOS_ERR_PACKET_VERSION] 数据包版本错误。";
			break;

		case 690:
			errMsg = "[" + errCode + " NET_QOS_ERR_PACKET_UNKNOW] 未知数据包。";
			break;

		case 695:
			errMsg = "[" + errCode + " NET_QOS_ERR_OUTOFMEM] 内存不足。";
			break;

		case 696:
			errMsg = "[" + errCode + " NET_QOS_ERR_LIB_NOT_INITIALIZED] Lib库没有初始化。";
			break;

		case 697:
			errMsg = "[" + errCode + " NET_QOS_ERR_SESSION_NOT_FOUND] 没有找到会话。";
			break;

		case 698:
			errMsg = "[" + errCode + " NET_QOS_ERR_INVALID_ARGUMENTS] 参数无效。";
			break;

		case 699:
			errMsg = "[" + errCode + " NET_QOS_ERROR] Qos 错误。";
			break;

		case 700:
			errMsg = "[" + errCode + " NET_QOS_OK] 没有错误。";
			break;

		// The remaining NET_DVR codes 88 to 99 appear here, out of numeric order.
		case 88:
			errMsg = "[" + errCode
					+ " NET_DVR_PARAMMODE_ERROR] 图像增强仪，参数模式错误（用于硬件设置时，客户端进行软件设置时错误值）。";
			break;

		case 89:
			errMsg = "[" + errCode + " NET_DVR_CODESPITTER_OFFLINE] 码分器不在线。";
			break;

		case 90:
			errMsg = "[" + errCode + " NET_DVR_BACKUP_COPYING] 设备正在备份。";
			break;

		case 91:
			errMsg = "[" + errCode + " NET_DVR_CHAN_NOTSUPPORT] 通道不支持该操作。";
			break;

		case 92:
			errMsg = "[" + errCode + " NET_DVR_CALLINEINVALID] 高度线位置太集中或长度线不够倾斜。";
			break;

		case 93:
			errMsg = "[" + errCode + " NET_DVR_CALCANCELCONFLICT] 取消标定冲突，如果设置了规则及全局的实际大小尺寸过滤。";
			break;

		case 94:
			errMsg = "[" + errCode + " NET_DVR_CALPOINTOUTRANGE] 标定点超出范围。";
			break;

		case 95:
			errMsg = "[" + errCode + " NET_DVR_FILTERRECTINVALID] 尺寸过滤器不符合要求。";
			break;

		case 96:
			errMsg = "[" + errCode + " NET_DVR_DDNS_DEVOFFLINE] 设备没有注册到ddns上。";
			break;

		case 97:
			errMsg = "[" + errCode + " NET_DVR_DDNS_INTER_ERROR] DDNS 服务器内部错误。";
			break;

		case 99:
			errMsg = "[" + errCode + " NET_DVR_DEC_CHAN_REBIND] 解码通道绑定显示输出次数受限。";
			break;

		case 150:
			errMsg = "[" + errCode + " NET_DVR_ALIAS_DUPLICATE] 别名重复（HiDDNS的配置）。";
			break;

		case 200:
			errMsg = "[" + errCode + " NET_DVR_NAME_NOT_ONLY] 名称已存在。";
			break;

		case 201:
			errMsg = "[" + errCode + " NET_DVR_OVER_MAX_ARRAY] 阵列达到上限。";
			break;

		case 202:
			errMsg = "[" + errCode + " NET_DVR_OVER_MAX_VD] 虚拟磁盘达到上限。";
			break;

		case 203:
			errMsg = "[" + errCode + " NET_DVR_VD_SLOT_EXCEED] 虚拟磁盘槽位已满。";
			break;

		case 204:
			errMsg = "[" + errCode + " NET_DVR_PD_STATUS_INVALID] 重建阵列所需物理磁盘状态错误。";
			break;

		case 205:
			errMsg = "[" + errCode + " NET_DVR_PD_BE_DEDICATE_SPARE] 重建阵列所需物理磁盘为指定热备。";
			break;

		case 206:
			errMsg = "[" + errCode + " NET_DVR_PD_NOT_FREE] 重建阵列所需物理磁盘非空闲。";
			break;

		case 207:
			errMsg = "[" + errCode + " NET_DVR_CANNOT_MIG2NEWMODE] 不能从当前的阵列类型迁移到新的阵列类型。";
			break;

		case 208:
			errMsg = "[" + errCode + " NET_DVR_MIG_PAUSE] 迁移操作已暂停。";
			break;

		case 209:
			errMsg = "[" + errCode + " NET_DVR_MIG_CANCEL] 正在执行的迁移操作已取消。";
			break;

		case 210:
			errMsg = "[" + errCode + " NET_DVR_EXIST_VD] 阵列上存在虚拟磁盘，无法删除阵列。";
			break;

		case 211:
			errMsg = "[" + errCode + " NET_DVR_TARGET_IN_LD_FUNCTIONAL] 对象物理磁盘为虚拟磁盘组成部分且工作正常。";
			break;

		case 212:
			errMsg = "[" + errCode + " NET_DVR_HD_IS_ASSIGNED_ALREADY] 指定的物理磁盘被分配为虚拟磁盘。";
			break;

		case 213:
			errMsg = "[" + errCode + " NET_DVR_INVALID_HD_COUNT] 物理磁盘数量与指定的RAID等级不匹配。";
			break;

		case 214:
			errMsg = "[" + errCode + " NET_DVR_LD_IS_FUNCTIONAL] 阵列正常，无法重建。";
			break;

		case 215:
			errMsg = "[" + errCode + " NET_DVR_BGA_RUNNING] 存在正在执行的后台任务。";
			break;

		case 216:
			errMsg = "[" + errCode + " NET_DVR_LD_NO_ATAPI] 无法用ATAPI盘创建虚拟磁盘。";
			break;

		case 217:
			errMsg = "[" + errCode + " NET_DVR_MIGRATION_NOT_NEED] 阵列无需迁移。";
			break;

		case 218:
			errMsg = "[" + errCode + " NET_DVR_HD_TYPE_MISMATCH] 物理磁盘不属于同意类型。";
			break;

		case 219:
			errMsg = "[" + errCode + " NET_DVR_NO_LD_IN_DG] 无虚拟磁盘，无法进行此项操作。";
			break;

		case 220:
			errMsg = "[" + errCode + " NET_DVR_NO_ROOM_FOR_SPARE] 磁盘空间过小，无法被指定为热备盘。";
			break;

		case 221:
			errMsg = "[" + errCode + " NET_DVR_SPARE_IS_IN_MULTI_DG] 磁盘已被分配为某阵列热备盘。";
			break;

		case 222:
			errMsg = "[" + errCode + " NET_DVR_DG_HAS_MISSING_PD] 阵列缺少盘。";
			break;

		case 223:
			errMsg = "[" + errCode + " NET_DVR_NAME_EMPTY] 名称为空。";
			break;

		case 224:
			errMsg = "[" + errCode + " NET_DVR_INPUT_PARAM] 输入参数有误。";
			break;

		case 225:
			errMsg = "[" + errCode + " NET_DVR_PD_NOT_AVAILABLE] 物理磁盘不可用。";
			break;

		case 226:
			errMsg = "[" + errCode + " NET_DVR_ARRAY_NOT_AVAILABLE] 阵列不可用。";
			break;

		case 227:
			errMsg = "[" + errCode + " NET_DVR_PD_COUNT] 物理磁盘数不正确。";
			break;

		case 228:
			errMsg = "[" + errCode + " NET_DVR_VD_SMALL] 虚拟磁盘太小。";
			break;

		case 229:
			errMsg = "[" + errCode + " NET_DVR_NO_EXIST] 不存在。";
			break;

		case 230:
			errMsg = "[" + errCode + " NET_DVR_NOT_SUPPORT] 不支持该操作。";
			break;

		case 231:
			errMsg = "[" + errCode + " NET_DVR_NOT_FUNCTIONAL] 阵列状态不是正常状态。";
			break;

		case 232:
			errMsg = "[" + errCode + " NET_DVR_DEV_NODE_NOT_FOUND] 虚拟磁盘设备节点不存在。";
			break;

		case 233:
			errMsg = "[" + errCode + " NET_DVR_SLOT_EXCEED] 槽位达到上限。";
			break;

		case 234:
			errMsg = "[" + errCode + " NET_DVR_NO_VD_IN_ARRAY] 阵列上不存在虚拟磁盘。";
			break;

		case 235:
			errMsg = "[" + errCode + " NET_DVR_VD_SLOT_INVALID] 虚拟磁盘槽位无效。";
			break;

		case 236:
			errMsg = "[" + errCode + " NET_DVR_PD_NO_ENOUGH_SPACE] 所需物理磁盘空间不足。";
			break;

		case 237:
			errMsg = "[" + errCode + " NET_DVR_ARRAY_NONFUNCTION] 只有处于正常状态的阵列才能进行迁移。";
			break;

		case 238:
			errMsg = "[" + errCode + " NET_DVR_ARRAY_NO_ENOUGH_SPACE] 阵列空间不足。";
			break;

		case 239:
			errMsg = "[" + errCode + " NET_DVR_STOPPING_SCANNING_ARRAY] 正在执行安全拔盘或重新扫描。";
			break;

		case 240:
			errMsg = "[" + errCode + " NET_DVR_NOT_SUPPORT_16T] 不支持创建大于16T的阵列。";
			break;

		case 300:
			errMsg = "[" + errCode + " NET_DVR_ID_ERROR] 配置ID不合理。";
			break;

		case 301:
			errMsg = "[" + errCode + " NET_DVR_POLYGON_ERROR] 多边形不符合要求。";
			break;

		case 302:
			errMsg = "[" + errCode + " NET_DVR_RULE_PARAM_ERROR] 规则参数不合理。";
			break;

		case 303:
			errMsg = "[" + errCode + " NET_DVR_RULE_CFG_CONFLICT] 配置信息冲突。";
			break;

		case 304:
			errMsg = "[" + errCode + " NET_DVR_CALIBRATE_NOT_READY] 当前没有标定信息。";
			break;

		case 305:
			errMsg = "[" + errCode + " NET_DVR_CAMERA_DATA_ERROR] 摄像机参数不合理。";
			break;

		case 306:
			errMsg = "[" + errCode + " NET_DVR_CALIBRATE_DATA_UNFIT] 长度不够倾斜，不利于标定。";
			break;

		case 307:
			errMsg = "[" + errCode + " NET_DVR_CALIBRATE_DATA_CONFILICT] 标定出错，以为所有点共线或者位置太集中。";
			break;

		case 308:
			errMsg = "[" + errCode + " NET_DVR_CALIBRATE_CALC_FAIL] 摄像机标定参数值计算失败。";
			break;

		case 309:
			errMsg = "[" + errCode + " NET_DVR_CALIBRATE_LINE_OUT_RECT] 输入的样本标定线超出了样本外接矩形框。";
			break;

		case 310:
			errMsg = "[" + errCode + " NET_DVR_ENTER_RULE_NOT_READY] 没有设置进入区域。";
			break;

		case 311:
			errMsg = "[" + errCode + " NET_DVR_AID_RULE_NO_INCLUDE_LANE] 交通事件规则中没有包括车道（特值拥堵和逆行）。";
			break;

		case 312:
			errMsg = "[" + errCode + " NET_DVR_LANE_NOT_READY] 当前没有设置车道。";
			break;

		case 313:
			errMsg = "[" + errCode + " NET_DVR_RULE_INCLUDE_TWO_WAY] 事件规则中包含2种不同方向。";
			break;

		case 314:
			errMsg = "[" + errCode + " NET_DVR_LANE_TPS_RULE_CONFLICT] 车道和数据规则冲突。";
			break;

		case 315:
			errMsg = "[" + errCode + " NET_DVR_NOT_SUPPORT_EVENT_TYPE] 不支持的事件类型。";
			break;

		case 316:
			errMsg = "[" + errCode + " NET_DVR_LANE_NO_WAY] 车道没有方向。";
			break;

		case 317:
			errMsg = "[" + errCode + " NET_DVR_SIZE_FILTER_ERROR] 尺寸过滤框不合理。";
			break;

		case 318:
			errMsg = "[" + errCode + " NET_DVR_LIB_FFL_NO_FACE] 特征点定位时输入的图像没有人脸。";
			break;

		case 319:
			errMsg = "[" + errCode + " NET_DVR_LIB_FFL_IMG_TOO_SMALL] 特征点定位时输入的图像太小。";
			break;

		case 320:
			errMsg = "[" + errCode + " NET_DVR_LIB_FD_IMG_NO_FACE] 单张图像人脸检测时输入的图像没有人脸。";
			break;

		case 321:
			errMsg = "[" + errCode + " NET_DVR_LIB_FACE_TOO_SMALL] 建模时人脸太小。";
			break;

		case 322:
			errMsg = "[" + errCode + " NET_DVR_LIB_FACE_QUALITY_TOO_BAD] 建模时人脸图像质量太差。";
			break;

		case 323:
			errMsg = "[" + errCode + " NET_DVR_KEY_PARAM_ERR] 高级参数设置错误。";
			break;

		case 324:
			errMsg = "[" + errCode + " NET_DVR_CALIBRATE_DATA_ERR] 标定样本数目错误，或数据值错误，或样本点超出地平线。";
			break;

		case 325:
			errMsg = "[" + errCode + " NET_DVR_CALIBRATE_DISABLE_FAIL] 所配置规则不允许取消标定。";
			break;

		// The RTSP codes (401 to 446) include 416, the only code realPlay checks by value.
		case 401:
			errMsg = "[" + errCode + " NET_DVR_RTSP_ERROR_NOENOUGHPRI] 无权限：服务器返回401时，转成这个错误码。";
			break;

		case 402:
			errMsg = "[" + errCode + " NET_DVR_RTSP_ERROR_ALLOC_RESOURCE] 分配资源失败。";
			break;

		case 403:
			errMsg = "[" + errCode + " NET_DVR_RTSP_ERROR_PARAMETER] 参数错误。";
			break;

		case 404:
			errMsg = "[" + errCode + " NET_DVR_RTSP_ERROR_NO_URL] 指定的URL地址不存在：服务器返回404时，转成这个错误码。";
			break;

		case 406:
			errMsg = "[" + errCode + " NET_DVR_RTSP_ERROR_FORCE_STOP] 用户中途强行退出。";
			break;

		case 407:
			errMsg = "[" + errCode + " NET_DVR_RTSP_GETPORTFAILED] 获取RTSP端口错误。";
			break;

		case 410:
			errMsg = "[" + errCode + " NET_DVR_RTSP_DESCRIBERROR] RTSP DECRIBE交互错误。";
			break;

		case 411:
			errMsg = "[" + errCode + " NET_DVR_RTSP_DESCRIBESENDTIMEOUT] RTSP DECRIBE发送超时。";
			break;

		case 412:
			errMsg = "[" + errCode + " NET_DVR_RTSP_DESCRIBESENDERROR] RTSP DECRIBE发送失败。";
			break;

		case 413:
			errMsg = "[" + errCode + " NET_DVR_RTSP_DESCRIBERECVTIMEOUT] RTSP DECRIBE接收超时。";
			break;

		case 414:
			errMsg = "[" + errCode + " NET_DVR_RTSP_DESCRIBERECVDATALOST] RTSP DECRIBE接收数据错误。";
			break;

		case 415:
			errMsg = "[" + errCode + " NET_DVR_RTSP_DESCRIBERECVERROR] RTSP DECRIBE接收失败。";
			break;

		case 416:
			errMsg = "[" + errCode + " NET_DVR_RTSP_DESCRIBESERVERERR] RTSP DECRIBE服务器返回401,501等错误。";
			break;

		case 420:
			errMsg = "[" + errCode + " NET_DVR_RTSP_SETUPERROR] RTSP SETUP交互错误。";
			break;

		case 421:
			errMsg = "[" + errCode + " NET_DVR_RTSP_SETUPSENDTIMEOUT] RTSP SETUP发送超时。";
			break;

		case 422:
			errMsg = "[" + errCode + " NET_DVR_RTSP_SETUPSENDERROR] RTSP SETUP发送错误。";
			break;

		case 423:
			errMsg = "[" + errCode + " NET_DVR_RTSP_SETUPRECVTIMEOUT] RTSP SETUP接收超时。";
			break;

		case 424:
			errMsg = "[" + errCode + " NET_DVR_RTSP_SETUPRECVDATALOST] RTSP SETUP接收数据错误。";
			break;

		case 425:
			errMsg = "[" + errCode + " NET_DVR_RTSP_SETUPRECVERROR] RTSP SETUP接收失败。";
			break;

		case 426:
			errMsg = "[" + errCode + " NET_DVR_RTSP_OVER_MAX_CHAN] 设备超过最大连接数。";
			break;

		case 430:
			errMsg = "[" + errCode + " NET_DVR_RTSP_PLAYERROR] RTSP PLAY交互错误。";
			break;

		case 431:
			errMsg = "[" + errCode + " NET_DVR_RTSP_PLAYSENDTIMEOUT] RTSP PLAY发送超时。";
			break;

		case 432:
			errMsg = "[" + errCode + " NET_DVR_RTSP_PLAYSENDERROR] RTSP PLAY发送错误。";
			break;

		case 433:
			errMsg = "[" + errCode + " NET_DVR_RTSP_PLAYRECVTIMEOUT] RTSP PLAT接收超时。";
			break;

		case 434:
			errMsg = "[" + errCode + " NET_DVR_RTSP_PLAYRECVDATALOST] RTSP PLAY接收数据错误。";
			break;

		case 435:
			errMsg = "[" + errCode + " NET_DVR_RTSP_PLAYRECVERROR] RTSP PLAY接收失败。";
			break;

		case 436:
			errMsg = "[" + errCode + " NET_DVR_RTSP_PLAYSERVERERR] RTSP PLAY设备返回错误状态。";
			break;

		case 440:
			errMsg = "[" + errCode + " NET_DVR_RTSP_TEARDOWNERROR] RTSP TEARDOWN交互错误。";
			break;

		case 441:
			errMsg = "[" + errCode + " NET_DVR_RTSP_TEARDOWNSENDTIMEOUT] RTSP TEARDOWN发送超时。";
			break;

		case 442:
			errMsg = "[" + errCode + " NET_DVR_RTSP_TEARDOWNSENDERROR] RTSP TEARDOWN发送错误。";
			break;

		case 443:
			errMsg = "[" + errCode + " NET_DVR_RTSP_TEARDOWNRECVTIMEOUT] RTSP TEARDOWN接收超时。";
			break;

		case 444:
			errMsg = "[" + errCode + " NET_DVR_RTSP_TEARDOWNRECVDATALOST] RTSP TEARDOWN接收数据错误。";
			break;

		case 445:
			errMsg = "[" + errCode + " NET_DVR_RTSP_TEARDOWNRECVERROR] RTSP TEARDOWN接收失败。";
			break;

		case 446:
			errMsg = "[" + errCode + " NET_DVR_RTSP_TEARDOWNSERVERERR] RTSP TEARDOWN设备返回错误状态。";
			break;

		// The 800s are device status codes and the 900s are window and decoder codes.
		case 800:
			errMsg = "[" + errCode + " NET_DVR_DEV_NET_OVERFLOW] 网络流量超过设备能力上限。";
			break;

		case 801:
			errMsg = "[" + errCode + " NET_DVR_STATUS_RECORDFILE_WRITING_NOT_LOCK] 录像文件在录像，无法被锁定。";
			break;

		case 802:
			errMsg = "[" + errCode + " NET_DVR_STATUS_CANT_FORMAT_LITTLE_DISK] 由于硬盘太小无法格式化。";
			break;

		case 901:
			errMsg = "[" + errCode + " NET_ERR_WINCHAN_IDX] 开窗通道号错误。";
			break;

		case 902:
			errMsg = "[" + errCode + " NET_ERR_WIN_LAYER] 窗口层数错误，单个屏幕上最多覆盖的窗口层数。";
			break;

		case 903:
			errMsg = "[" + errCode + " NET_ERR_WIN_BLK_NUM] 窗口的块数错误，单个窗口可覆盖的屏幕个数。";
			break;

		case 904:
			errMsg = "[" + errCode + " NET_ERR_OUTPUT_RESOLUTION] 输出分辨率错误。";
			break;

		case 905:
			errMsg = "[" + errCode + " NET_ERR_LAYOUT] 布局号错误。";
			break;

		case 906:
			errMsg = "[" + errCode + " NET_ERR_INPUT_RESOLUTION] 输入分辨率不支持。";
			break;

		case 907:
			errMsg = "[" + errCode + " NET_ERR_SUBDEVICE_OFFLINE] 子设备不在线。";
			break;

		case 908:
			errMsg = "[" + errCode + " NET_ERR_NO_DECODE_CHAN] 没有空闲解码通道。";
			break;

		case 909:
			errMsg = "[" + errCode + " NET_ERR_MAX_WINDOW_ABILITY] 开窗能力上限。";
			break;

		case 910:
			errMsg = "[" + errCode + " NET_ERR_ORDER_ERROR] 调用顺序有误。";
			break;

		case 911:
			errMsg = "[" + errCode + " NET_ERR_PLAYING_PLAN] 正在执行预案。";
			break;

		case 912:
			errMsg = "[" + errCode + " NET_ERR_DECODER_USED] 解码板正在使用。";
			break;

		// Any code not listed still yields a labelled string with the number, so callers never get
		// null.
		default:
			errMsg = "[" + errCode + " NET_???_??] 未知错误。";
			break;
		}
		return errMsg;
	}

	public void setSurfaceCreate(SurfaceHolder holder) {
		Log.i(TAG, "surface is created" + m_iPort);
		// This does nothing until a header has opened a player port.
		if (-1 != m_iPort) {
			Surface surface = holder.getSurface();
			if (Player.getInstance() != null && surface.isValid()) {
				// Window 0 of the port is bound to the new surface.
				if (!Player.getInstance().setVideoWindow(m_iPort, 0, holder)) {
					Log.e(TAG, "Player setVideoWindow failed!" + videoIndex);
				}
				// Play is restarted only for live preview; a playback-only session just has its
				// window rebound.
				if (m_iPlayID >= 0) {
					if (Player.getInstance().play(m_iPort, holder))// play the stream
					{
						Log.i(TAG, "本地播放成功！");

					} else {
						Log.e(TAG, "本地播放失败！" + getErrorMsg(HCNetSDK.getInstance().NET_DVR_GetLastError()));
					}
				}
			}
		}
	}

	public void setSurfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "Player setVideoWindow release!" + m_iPort);
		if (-1 != m_iPort) {
			Surface surface = holder.getSurface();
			if (Player.getInstance() != null && surface.isValid()) {
				// Passing null unbinds window 0, so the player stops drawing into the surface
				// being destroyed. The port and stream stay open for a later setSurfaceCreate.
				if (!Player.getInstance().setVideoWindow(m_iPort, 0, null)) {
					Log.e(TAG, videoIndex + "Player setVideoWindow failed!");
				}
			}
		}
	}

	private void releasePlayerPort() {
		// Frees a port whose setup did not finish, so the next header can set it up again.
		Player.getInstance().freePort(m_iPort);
		// Resetting to -1 is what lets the next header packet rerun setup in processRealData.
		m_iPort = -1;
	}

	private void sendLoginError() {
		Intent intent = new Intent(ACTION_DVR_LOGINERROR);
		intent.putExtra("vindex", videoIndex);
		// No null check is made here, so loginDevice must not fail before setContext has run.
		context.sendBroadcast(intent);
	}
}
