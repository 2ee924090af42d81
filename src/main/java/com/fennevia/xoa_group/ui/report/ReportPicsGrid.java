package com.fennevia.xoa_group.ui.report;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.Toast;

import com.facebook.fresco.sample.instrumentation.ReportNewPicsAdapter;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.fennevia.xoa_group.tools.ListViewUtils;
import com.fennevia.xoa_group.tools.PictureUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建上报的图片表格：从图片选择器选的图片压缩后显示，路径记入上报的 photo_path；
 * 表格里的删除标记（ReportNewPicsAdapter 的广播）把路径一起删掉。
 */
class ReportPicsGrid {

	static final int REQUEST_PICS = 1;
	private static final int MAX_PICS = 9;

	private final Activity activity;
	private final GridView grid;
	private final List<String> paths;
	// 表格里显示的图片（file:// 地址），与 paths 一一对应
	private final List<PhotoModel> data = new ArrayList<PhotoModel>();
	private final ReportNewPicsAdapter adapter;

	ReportPicsGrid(Activity activity, GridView grid, List<String> paths) {
		this.activity = activity;
		this.grid = grid;
		this.paths = paths;
		adapter = new ReportNewPicsAdapter(data, activity.getApplicationContext());
		grid.setAdapter(adapter);
		activity.registerReceiver(deleteReceiver, new IntentFilter("com.xiexukj.feijiu.deletereceivver"));
	}

	// 进入图片选择器
	void choose() {
		int left = MAX_PICS - paths.size();
		if (left <= 0) {
			Toast.makeText(activity, "最多上传" + MAX_PICS + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(activity, PhotoSelectorActivity.class);
		intent.putExtra(PhotoSelectorActivity.KEY_MAX, left);
		activity.startActivityForResult(intent, REQUEST_PICS);
	}

	@SuppressWarnings("unchecked")
	void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_PICS && resultCode == Activity.RESULT_OK && intent != null) {
			List<PhotoModel> photos = (List<PhotoModel>) intent.getExtras().getSerializable("photos");
			for (int i = 0; i < photos.size(); i++) {
				// 压缩后再上传
				String newPath = PictureUtil.save(photos.get(i).getOriginalPath());
				if (newPath == null) {
					Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
					continue;
				}
				paths.add(newPath);
				PhotoModel photoModel = new PhotoModel();
				photoModel.setOriginalPath("file://" + newPath);
				photoModel.setChecked(true);
				data.add(photoModel);
			}
			adapter.notifyDataSetChanged();
			ListViewUtils.getInstance().setListViewHeightBasedOnChildren(grid);
		}
	}

	void release() {
		activity.unregisterReceiver(deleteReceiver);
	}

	/**
	 * ReportNewPicsAdapter has already dropped the picture from the grid; its path goes too.
	 */
	private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			paths.remove(intent.getIntExtra("pos", 0));
			ListViewUtils.getInstance().setListViewHeightBasedOnChildren(grid);
		}
	};
}
