package com.fennevia.xoa_group.net;

import android.content.Context;
import android.os.Handler;

public class RemindHttp {
	
	private StringBuffer id_task = new StringBuffer("0");
	private StringBuffer id_diary = new StringBuffer("0");
	private StringBuffer id_notice = new StringBuffer("0");
	private StringBuffer id_check = new StringBuffer("0");
	private StringBuffer id_baojing = new StringBuffer("0");
	
	public void checkRemindInfo(final Handler handler, final Context context) {
	}
}
