/*
 * Checks the installed app version against the server and offers to open the download link when
 * they differ. getAPKVersion shows a progress dialog, fetches a JSON array by GET, stores the
 * download address in installUrl, compares the server version with getVersionName and calls
 * downloadApk on a mismatch. The dialog's Yes button reads installUrl later, so the field must be
 * set before that click. Results reach the Handler as message 1 for a mismatch and 2 for a match.
 */
package com.fennevia.xoa_group.net;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.fennevia.xoa_group.tools.EncodingTools;
import com.fennevia.xoa_group.tools.HttpTools;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.tools.SDTool;
import com.fennevia.xoa_group.tools.SharedPreferenceTools;
import com.fennevia.xoa_tjnengyuan.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAPKVersionHttp {

	/**
	 * Holds the last download address from the server; shared by the response callback and the
	 * dialog and download methods, and null until a response is parsed.
	 */
	private String installUrl;

	public void getAPKVersion(final Context context, final Handler handler) {

		String url="http://203.0.113.10:5032/Wap/DataProcessing.ashx";

		AjaxParams params=new AjaxParams();
		params.put("id",EncodingTools.stringToUtf("22"));
		final ProgressDialog dialog_checkVersion=new ProgressDialog(context);
		dialog_checkVersion.setMessage("版本检测中，请稍候...");
		dialog_checkVersion.setCanceledOnTouchOutside(false);
		dialog_checkVersion.show();


		PrintTools.printbySystem(url+"?"+params.toString());

		FinalHttp fh=new FinalHttp();
		fh.addHeader("Accept-Charset", "UTF-8");
		fh.configCharset("UTF-8");
		// Up to 10 retries, each with a 5000 ms timeout.
		fh.configRequestExecutionRetryCount(10);
		fh.configTimeout(5000);

		fh.get(url, params, new AjaxCallBack<Object >(){

			@Override
			public void onSuccess(Object t) {
				// The dialog is dismissed first so it closes on every success path, including the
				// empty-array return.
				if(dialog_checkVersion!=null){
					dialog_checkVersion.dismiss();
				}
				String json=t.toString();
				json=EncodingTools.UtfToString(json);
				try {
					JSONArray jsonArray=new JSONArray(json);
					// An empty array returns before super.onSuccess and sends no Handler message.
					if(jsonArray.length()<1)return;
					JSONObject jsonObject=jsonArray.getJSONObject(0);

					//从json数组中得到最新版本号和apk下载地址
					String version = jsonObject.getString("version");
					installUrl=jsonObject.getString("url");
					String local_version = getVersionName(context);
					// Any difference in the strings counts as an update, older or newer: a server
					// "1.2" against a local "1.3" still prompts. When getVersionName returns null
					// no message is sent at all.
					if(version!=null&&local_version!=null){
						if(!version.equals(local_version)){
							downloadApk(context);
							Toast.makeText(context,"若更新存在问题，请到 百度应用市场 处重新下载",Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(1);
						}else{
							handler.sendEmptyMessage(2);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(dialog_checkVersion!=null){
						dialog_checkVersion.dismiss();
						PrintTools.showMsgByToast("网络异常", context);
					}
					PrintTools.printbyLogError("update", "update json error");
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				PrintTools.printbyLogError("update", "update net error");
				if(dialog_checkVersion!=null){
					dialog_checkVersion.dismiss();
					Toast.makeText(context, "请检查您的网络状况。若仍存在问题请到指定网站重新下载", Toast.LENGTH_LONG).show();
				}
				super.onFailure(t, errorNo, strMsg);
			}

		});

	}
	/**
	 * Returns the versionName of the running package, or null when the package lookup fails.
	 */
	public String getVersionName(Context context){

		try {
			PackageManager packageManager=context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			PrintTools.printbySystem("android version:"+packInfo.versionName);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			PrintTools.printbyLogError("apk version", "获取本机apk版本失败");
			return null;
		}
	}

	private void downloadApk(final Context context){
		AlertDialog.Builder b=new AlertDialog.Builder(context);
		b.setTitle(R.string.download_apk);
		// The message text depends on whether Wi-Fi is on, as reported by HttpTools.isWIFIEnable.
		if(HttpTools.isWIFIEnable(context)){
			b.setMessage(R.string.are_you_sure_download_apk);
		}else{
			b.setMessage(R.string.are_you_sure_download_apk_without_wifi);
		}

		b.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
                // Opens installUrl with ACTION_VIEW so another app handles the download;
                // installUrl is read at click time, not when the dialog was built.
                Uri            uri      = Uri.parse(installUrl);
				Intent intent=new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}

		});
		b.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}

		});

		// Not cancelable, so the dialog closes only through Yes or No; No does nothing.
		b.setCancelable(false);
		b.show();

	}


	@SuppressLint("NewApi")
	private void downloadApkNow(Context context){

		ProgressDialog dialog_downing=new ProgressDialog(context);
		dialog_downing.setCanceledOnTouchOutside(false);
		dialog_downing.setMessage("下载中，请稍候。。。");
		dialog_downing.show();

		String url=installUrl;

		SDTool.writeFile("XOA", "URL.txt", false, installUrl);

		if (url!=null&&!url.equals("")) {
			// The saved download id is reset to -1 before enqueueing and then replaced by the id
			// DownloadManager returns; with a null or empty url the stored id is left as it was.
			SharedPreferenceTools.getInstance().setDownLoadApkId(context, -1L);
			DownloadManager   manager;
			manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri                     uri     = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.NETWORK_WIFI);
			request.setVisibleInDownloadsUi(true);
			// The APK is saved as XOA_xxkj.apk in the app's external files download directory and
			// shown in the system downloads list.
			request.setDestinationInExternalFilesDir(context, "download", "XOA_xxkj.apk");
			long id = manager.enqueue(request);
			SharedPreferenceTools.getInstance().setDownLoadApkId(context, id);
		}else{
			PrintTools.showMsgByToast("未找到apk下载地址", context);
		}
	}

}
