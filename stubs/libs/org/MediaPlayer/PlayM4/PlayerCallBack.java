// Stand-in for org.MediaPlayer.PlayM4.PlayerCallBack (Hikvision PlayM4 player SDK): the player's callbacks.
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {
	/** Called for each frame the player shows. */
	public interface PlayerDisplayCB {
		void onDisplay(int nPort, byte[] data, int nDataLen, int nWidth, int nHeight, int nFrameTime, int nDataType,
				int nReserved);
	}
}
