package com.fennevia.xoa_group.scene.selectimg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennevia.xoa_tjnengyuan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;

import java.util.List;

/**
 * Read-only photo grid of one group (入户照片 / 完成照片 / 其他照片) of an executor's row: the server
 * pictures Upload/&lt;tuid&gt;/HeatTask/img/&lt;RH|XL|QT&gt;/&lt;name&gt;.
 */
public class GdAdapter1 extends BaseAdapter {
	protected Context context;
	protected List<PhotoModel> list;
	private String tuid;
	protected String type;
	protected boolean flag_net;
	private DisplayImageOptions options;

	public GdAdapter1(Context context, List<PhotoModel> list, String imgType, String tuid) {
		this.context = context;
		this.list = list;
		this.tuid = tuid;
		if ("入户照片".equals(imgType)) {
			type = "RH";
		} else if ("完成照片".equals(imgType)) {
			type = "XL";
		} else {
			type = "QT";
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_task_photo_loading)
				.showImageOnFail(R.drawable.ic_task_photo_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/** The address of a task picture on the server. */
	static String imgUrl(String uid, String type, String name) {
		return "http://203.0.113.10:5018/Upload/" + uid + "/HeatTask/img/" + type + "/" + name;
	}

	/** true once the list holds server pictures. */
	public void setFlag_net(boolean flag_net) {
		this.flag_net = flag_net;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_task_gd_photo, null);
		}
		ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
		convertView.findViewById(R.id.iv_delete).setVisibility(View.GONE);
		PhotoModel model = list.get(position);
		if (flag_net && model.isOld()) {
			ImageLoader.getInstance().displayImage(imgUrl(tuid, type, model.getOriginalPath()), iv_photo, options);
		} else {
			ImageLoader.getInstance().displayImage("file://" + model.getOriginalPath(), iv_photo, options);
		}
		return convertView;
	}
}
