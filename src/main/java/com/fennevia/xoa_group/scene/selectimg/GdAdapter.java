package com.fennevia.xoa_group.scene.selectimg;

import android.content.Context;
import android.os.Handler;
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
 * Photo grid of one group (入户照片 / 完成照片 / 其他照片) of a task. The list's last item is the add
 * tile (path "default"). Items marked old are server pictures, shown from
 * Upload/&lt;uid&gt;/HeatTask/img/&lt;RH|XL|QT&gt;/&lt;name&gt;; the others are local files, which carry a
 * delete mark. Deleting one posts 1001, 1002 or 1003 (by group) to the handler, which redraws the
 * grid. Taps on the items themselves are left to the grid's OnItemClickListener.
 */
public class GdAdapter extends BaseAdapter {
	private Context context;
	private List<PhotoModel> list;
	private String uid;
	private Handler handler;
	private String type;
	private int group;
	private boolean flag_net;
	private DisplayImageOptions options;

	public GdAdapter(Context context, List<PhotoModel> list, String imgType, String uid, Handler handler) {
		this.context = context;
		this.list = list;
		this.uid = uid;
		this.handler = handler;
		if ("入户照片".equals(imgType)) {
			type = "RH";
			group = 1;
		} else if ("完成照片".equals(imgType)) {
			type = "XL";
			group = 2;
		} else {
			type = "QT";
			group = 3;
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_task_photo_loading)
				.showImageOnFail(R.drawable.ic_task_photo_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_task_gd_photo, null);
		}
		ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
		ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
		PhotoModel model = list.get(position);
		if ("default".equals(model.getOriginalPath())) {
			ImageLoader.getInstance().cancelDisplayTask(iv_photo);
			iv_photo.setImageResource(R.drawable.ic_task_addphoto);
			iv_delete.setVisibility(View.GONE);
		} else if (flag_net && model.isOld()) {
			ImageLoader.getInstance().displayImage(GdAdapter1.imgUrl(uid, type, model.getOriginalPath()), iv_photo, options);
			iv_delete.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage("file://" + model.getOriginalPath(), iv_photo, options);
			iv_delete.setVisibility(View.VISIBLE);
			iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					list.remove(position);
					handler.sendEmptyMessage(1000 + group);
				}
			});
		}
		return convertView;
	}
}
