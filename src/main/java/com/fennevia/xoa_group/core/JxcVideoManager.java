/*
 * Keeps one shared list of monitoring models for the whole process, handed out through a lazily
 * created singleton and changed through get, set, clear and release.
 */
package com.fennevia.xoa_group.core;

import com.fennevia.xoa_group.model.JXC_JiankongModel;

import java.util.ArrayList;
import java.util.List;

public class JxcVideoManager {
	// 系统单例
	private static volatile JxcVideoManager instance = null;
	//监控信息
	private List<JXC_JiankongModel> list_jk = new ArrayList<>();

	private JxcVideoManager() {}

	/*
	*
	* 单例模式
	*
	*/
	public static JxcVideoManager getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}
	
	private static synchronized void init() {
		// The second check under the lock stops two racing threads from each creating a manager.
		if (instance == null) {
			instance = new JxcVideoManager();
		}
	}
	
	public void release() {
		if (instance != null) { instance = null; }
	}


	public List<JXC_JiankongModel> getAllJiankongInfos() {
		// A list that was released or set to null comes back here as a new empty list.
		if (list_jk == null) list_jk = new ArrayList<>();
		return list_jk;
	}

	public void setAllJiankongInfos(List<JXC_JiankongModel> markers) {
		list_jk = markers;
	}

	public void clearAllJiankongInfos() {
		if (list_jk != null) list_jk.clear();
	}

	public void releaseAllJiankongInfos() {
		list_jk = null;
	}

}
