/*
 * A variant of the photo upload task that posts a single fixed uid form field to a fixed endpoint.
 * It reports the result with the same progress dialog and JSON check as the other upload task. The
 * constructors only store values: the request in doInBackground uses none of them, while
 * onPostExecute uses context, handler and imgType. Unlike the other task, it tolerates a null
 * handler, so the three-argument constructor can also run the whole flow.
 */
package com.fennevia.xoa_group.scene.selectimg.img;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.photoselector.model.PhotoModel;
import com.fennevia.xoa_group.tools.EncodingTools;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMultipartPost_test extends AsyncTask<String, Integer, String> {
	private String filePath, requestUrl, imgType, tkonid;
	/*
	 * 1入户；2完成；3其他
	 */
	private String type_http;
	private Context context;
	private ProgressDialog pd;
	private long totalSize;
	private List<PhotoModel> sImgs;
	private Handler handler;

	public HttpMultipartPost_test(Context context, String filePath,
			String targetUrl) {
		this.context = context;
		this.filePath = filePath;
		this.requestUrl = targetUrl;
	}

	public HttpMultipartPost_test(Context context, List<PhotoModel> sImgs,
			String imgType, String tkonid, Handler handler) {
		this.context = context;
		this.sImgs = sImgs;
		this.imgType = imgType;
		this.requestUrl = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
		this.tkonid = tkonid;
		this.handler = handler;
		// Uses the same label-to-code mapping as the other upload task; an unmatched label leaves
		// type_http null.
		if ("入户照片".equals(imgType)) {
			type_http = "1";
		} else if ("完成照片".equals(imgType)) {
			type_http = "2";
		} else if ("其他照片".equals(imgType)) {
			type_http = "3";
		}
	}

	@Override
	protected void onPreExecute() {
		// setting progress bar
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("Uploading Picture...");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {

		String responseString = null;
		// SystemDefaultHttpClient takes its proxy and other connection settings from the system
		// properties.
		HttpClient httpClient = new SystemDefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(
				"http://api.example/index.php/api_vers2/letterList");
		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							// The same percentage as the other task: bytes written divided by
							// totalSize, times 100, truncated.
							publishProgress((int) ((num / (float) totalSize) * 100));
						}
					});
			multipartContent.addPart("uid", new StringBody("1552", Charset
					.forName("UTF-8")));
			// This is read after the only part is added, so the listener divides by the full
			// length.
			totalSize = multipartContent.getContentLength();
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			responseString = EntityUtils.toString(response.getEntity());
			System.out.println(responseString);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releases the client's connections whether or not the request threw.
			httpClient.getConnectionManager().shutdown();
		}

		return responseString;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		pd.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		String rr = EncodingTools.UtfToString(result);
		Log.e("rr", "result: " + rr);
		pd.dismiss();
		if (rr != null) {
			try {
				// Success needs a JSON array whose first object has "bool" set to "1". Any other
				// shape, or a JSONException, ends at the failure toast.
				JSONArray ret = new JSONArray(rr);
				if (ret.length() > 0) {
					JSONObject obj = ret.getJSONObject(0);
					if (obj.has("bool")) {
						String strResult = obj.getString("bool");
						if (strResult != null && strResult.equals("1")) {
							Toast.makeText(context, "上传成功!",
									Toast.LENGTH_SHORT).show();
							// This check lets tasks from the three-argument constructor, which
							// sets no handler, still show the success toast without sending a
							// message.
							if (handler != null) {
								Message msg = handler.obtainMessage();
								msg.obj = imgType;
								msg.what = 232;
								handler.sendMessage(msg);
							}
							return;
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Toast.makeText(context, "上传失败!", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}
}
