package com.example.imagezipdemo.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Compresses each input image into zipPath off the main thread and reports progress (what WHAT,
 * arg1 percent) and completion (what WHAT_OVER) through the optional handler.
 */
public class BmpZipTask extends AsyncTask<List<String>, Integer, List<String>> {
	
	public final static int WHAT = 0;
	public final static int WHAT_OVER = 1;
	private Handler handler;
	private String zipPath;// 压缩后图片的保存路径
	
	public BmpZipTask(Handler handler){
		this.handler = handler;
	}
	
	public BmpZipTask(){
		
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		publishProgress(0);
		System.gc();
	}

	@Override
	protected List<String> doInBackground(List<String>... params) {
		// With no argument lists there is nothing to do, and the task yields null instead of an
		// empty list.
		if(params == null || params.length == 0){
			return null;
		}
		List<String> pathList = new ArrayList<String>();
		for(int i = 0;i<params.length;i++) {
			if(params[i] != null) {
				for(int j=0;j<params[i].size();j++) {
					if(!TextUtils.isEmpty(params[i].get(j))){
						pathList.add(params[i].get(j));
					}
				}
			}
		}
		// setZipPath must be called before execute(), or the task fails with this exception.
		if(TextUtils.isEmpty(zipPath)){
			throw new NullPointerException("zipPath is illegal");
		}
		List<String> bimpsList = new ArrayList<String>();
		for(int i=0;i<pathList.size();i++){
			// the index keeps two pictures compressed within one millisecond apart
			String tempName = System.currentTimeMillis() + "_" + i + ".jpg";
			BitmapResizeUtil.compressBitmap(pathList.get(i), zipPath, tempName, RotatePictureUtil.getBitmapDegree(pathList.get(i)));
			// The returned path joins zipPath and the file name with no separator added.
			bimpsList.add(zipPath+tempName);
			// Integer percent of files done: with 3 files, the first reports (1/3)*100 = 33.
			publishProgress((int) (((float)bimpsList.size()/pathList.size())*100));
			System.gc();
		}
		return bimpsList;
	}

	@Override
	protected void onPostExecute(List<String> result) {
		super.onPostExecute(result);
		onProgressUpdate(100);
		if(handler != null){
			Message message = handler.obtainMessage();
			message.what = WHAT_OVER;
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if(handler != null && values != null && values.length > 0){
			Message message = handler.obtainMessage();
			message.what = WHAT;
			message.arg1 = values[0];
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

}
