package com.fennevia.xoa_group.scene.selectimg;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennevia.xoa_tjnengyuan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;

import java.util.List;

/**
 * Photo grid of one group (入户照片 / 完成照片 / 其他照片) of a task: GdAdapter1's pictures, and the
 * list's last item is the add tile (path "default"). Items marked old are server pictures; the
 * others are local files, which carry a delete mark. Deleting one posts 1001, 1002 or 1003 (by
 * group) to the handler, which redraws the grid. Taps on the items themselves are left to the
 * grid's OnItemClickListener.
 */
public class GdAdapter extends GdAdapter1 {
	private Handler handler;

	public GdAdapter(Context context, List<PhotoModel> list, String imgType, String uid, Handler handler) {
		super(context, list, imgType, uid);
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PhotoModel model = list.get(position);
		if ("default".equals(model.getOriginalPath())) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_task_gd_photo, null);
			}
			ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			ImageLoader.getInstance().cancelDisplayTask(iv_photo);
			iv_photo.setImageResource(R.drawable.ic_task_addphoto);
			convertView.findViewById(R.id.iv_delete).setVisibility(View.GONE);
			return convertView;
		}
		convertView = super.getView(position, convertView, parent);
		if (!(flag_net && model.isOld())) {
			final int group = "RH".equals(type) ? 1 : "XL".equals(type) ? 2 : 3;
			ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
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
