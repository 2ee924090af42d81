/*
 * Uploads photos chosen in the photo selector to a task handler as one multipart POST from an
 * AsyncTask, together with a description, the current user's id and the GPS position. onPreExecute
 * shows a horizontal progress dialog. doInBackground builds the entity, and its listener feeds
 * publishProgress so that onProgressUpdate moves the bar. onPostExecute dismisses the dialog and
 * reads the JSON reply; on success it sends message 232 carrying imgType to the caller's Handler.
 * Only the second constructor sets the photo list, handler and type code that doInBackground and
 * onPostExecute read.
 */
package com.fennevia.xoa_group.scene.selectimg.img;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.photoselector.model.PhotoModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.tools.EncodingTools;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMultipartPost extends AsyncTask<String, Integer, String> {
	/**
	 * tkonid goes out as a form field, while imgType comes back only in the success message; the
	 * form carries its numeric code, type_http, instead.
	 */
	private String filePath, requestUrl, imgType, tkonid;
	/*
	 * 1入户；2完成；3其他
	 */
	private String type_http;
	private Context context;
	private ProgressDialog pd;
	/**
	 * Full byte length of the entity, set just before the request runs so the progress listener
	 * can turn bytes written into a percentage.
	 */
	private long totalSize;
	private List<PhotoModel> sImgs;
	private String Taop_Describe;
	private Handler handler;

	public HttpMultipartPost(Context context, String filePath,
			String targetUrl, String Taop_Describe) {
		this.context = context;
		this.filePath = filePath;
		this.requestUrl = targetUrl;
		this.Taop_Describe = Taop_Describe;
	}

	public HttpMultipartPost(Context context, List<PhotoModel> sImgs,
			String imgType, String tkonid, Handler handler,
			String Taop_Describe) {
		this.context = context;
		this.sImgs = sImgs;
		this.imgType = imgType;
		// Uploads from this constructor always go to this fixed task-handler endpoint.
		this.requestUrl = "http://203.0.113.10:5018/Wap/WapHeatTaskHandler.ashx";
		this.tkonid = tkonid;
		this.handler = handler;
		this.Taop_Describe = Taop_Describe;
		// Any imgType other than these three labels leaves type_http null.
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
		// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {

		String responseString = null;
		// A plain-HTTP client taking its proxy from the system properties: SystemDefaultHttpClient's SSL set-up
		// clashes with the platform's own org.apache.http.conn.ssl classes (NoSuchMethodError).
		HttpClient httpClient = HttpClients.custom().useSystemProperties().setConnectionManager(
				new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(requestUrl);
		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							// The percentage is bytes written divided by the total: 250,000 of
							// 1,000,000 bytes gives 0.25 × 100 = 25. The cast truncates, so the
							// bar shows 100 only once every byte is out.
							publishProgress((int) ((num / (float) totalSize) * 100));
						}
					});
			// File parts are named value0, value1, … by list index, so a missing file leaves a gap
			// in the numbering rather than shifting the names after it.
			for (int i = 0; i < sImgs.size() - 1; i++) {
				Log.e("path", sImgs.get(i).getOriginalPath());
				File file = new File(sImgs.get(i).getOriginalPath());
				if (file.exists()) {
					FileBody fb = new FileBody(file);
					multipartContent.addPart("value" + i, fb);
				} else {
					// this runs on the worker thread: the toast is shown from the main one
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			// Each text field is passed through EncodingTools.stringToUtf and sent as UTF-8;
			// onPostExecute runs the reply through UtfToString.
			multipartContent.addPart("method",
					new StringBody(EncodingTools.stringToUtf("Img"), Charset
							.forName("UTF-8")));
			multipartContent.addPart("Taop_Describe", new StringBody(
					EncodingTools.stringToUtf(Taop_Describe), Charset
							.forName("UTF-8")));
			multipartContent.addPart("userid", new StringBody(
					EncodingTools.stringToUtf(User.getInstance().getUid()),
					Charset.forName("UTF-8")));
			multipartContent.addPart("tkonid", new StringBody(
					EncodingTools.stringToUtf(tkonid), Charset.forName("UTF-8")));
			multipartContent.addPart("type", new StringBody(
					EncodingTools.stringToUtf(type_http), Charset
							.forName("UTF-8")));
			// The position comes from the User singleton's GPS object; concatenating with an empty
			// string turns the numbers into text.
			multipartContent.addPart("Taop_Longitude", new StringBody(
					EncodingTools.stringToUtf(User.getInstance().getGps()
							.getWgLon() + ""), Charset.forName("UTF-8")));
			multipartContent.addPart("Taop_Latitude", new StringBody(
					EncodingTools.stringToUtf(User.getInstance().getGps()
							.getWgLat() + ""), Charset.forName("UTF-8")));
			System.out.println("method=Img&userid="+User.getInstance().getUid()+"&tkonid="+tkonid+"&type="+type_http
					+"&Taop_Longitude="+User.getInstance().getGps().getWgLon()+"&Taop_Latitude="
					+User.getInstance().getGps().getWgLat());
			// This must follow the last addPart, or the listener would divide by too small a
			// total.
			totalSize = multipartContent.getContentLength();
			httpPost.setEntity(multipartContent);
			// Blocks this worker thread until the reply arrives. Any failure here or earlier lands
			// in the catch and leaves responseString null.
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			responseString = EntityUtils.toString(response.getEntity());
			System.out.println(responseString);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the connections are released before the task
			// returns.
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
		// result is null when the request failed: that is 上传失败 below
		String rr = result == null ? null : EncodingTools.UtfToString(result);
		Log.e("rr", "result: " + rr);
		pd.dismiss();
		if (rr != null) {
			try {
				// Success needs a JSON array whose first object has "bool" equal to "1". An empty
				// array, a missing key, any other value or unparsable text all fall through to the
				// failure toast.
				JSONArray ret = new JSONArray(rr);
				if (ret.length() > 0) {
					JSONObject obj = ret.getJSONObject(0);
					if (obj.has("bool")) {
						String strResult = obj.getString("bool");
						if (strResult != null && strResult.equals("1")) {
							Toast.makeText(context, "上传成功!",
									Toast.LENGTH_SHORT).show();
							// Message 232 carries imgType, so the receiver gets the photo group
							// that was uploaded.
							Message msg = handler.obtainMessage();
							msg.obj = imgType;
							msg.what = 232;
							handler.sendMessage(msg);
							// Returning here skips the failure toast below.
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
