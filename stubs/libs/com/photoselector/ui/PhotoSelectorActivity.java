// Stand-in for com.photoselector.ui.PhotoSelectorActivity (the PhotoSelector library, not served): a picture
// picker. It lists the device's pictures (the MediaStore images, and the .jpg/.jpeg/.png files in external
// storage, its DCIM and Pictures folders) in a grid with a check box each. Extras: "key_max" (int, most pictures
// to check), "selected" (ArrayList<PhotoModel>, parcelable, shown checked). "确定" returns RESULT_OK with the
// checked PhotoModels as the Serializable ArrayList extra "photos".
package com.photoselector.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.photoselector.R;
import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PhotoSelectorActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String KEY_MAX = "key_max";
	public static final String KEY_SELECTED = "selected";
	public static final String KEY_PHOTOS = "photos";

	private int max;
	private final List<PhotoModel> photos = new ArrayList<PhotoModel>();
	private Button btn_done;
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoselector_activity);
		max = getIntent().getIntExtra(KEY_MAX, 9);
		ArrayList<PhotoModel> selected = getIntent().getParcelableArrayListExtra(KEY_SELECTED);

		findViewById(R.id.ps_tv_back).setOnClickListener(this);
		btn_done = (Button) findViewById(R.id.ps_btn_done);
		btn_done.setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.ps_grid);
		grid.setEmptyView(findViewById(R.id.ps_tv_empty));
		adapter = new PhotoAdapter(this);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		updateDone();
		new LoadTask(selected).execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ps_btn_done) {
			ArrayList<PhotoModel> chosen = new ArrayList<PhotoModel>();
			for (PhotoModel m : photos) {
				if (m.isChecked()) {
					chosen.add(m);
				}
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable(KEY_PHOTOS, chosen);
			Intent data = new Intent();
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoModel model = photos.get(position);
		if (!model.isChecked() && checkedCount() >= max) {
			Toast.makeText(this, getString(R.string.photoselector_max, max), Toast.LENGTH_SHORT).show();
			return;
		}
		model.setChecked(!model.isChecked());
		((CheckBox) view.findViewById(R.id.ps_check)).setChecked(model.isChecked());
		updateDone();
	}

	private int checkedCount() {
		int n = 0;
		for (PhotoModel m : photos) {
			if (m.isChecked()) {
				n++;
			}
		}
		return n;
	}

	private void updateDone() {
		btn_done.setText(getString(R.string.photoselector_done, checkedCount(), max));
	}

	/** Decodes the picture at path, scaled down by powers of two while its longer side stays at least size. */
	static Bitmap decode(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** Finds the pictures off the main thread; the preselected ones come first, checked. */
	private class LoadTask extends AsyncTask<Void, Void, List<PhotoModel>> {
		private final List<PhotoModel> selected;

		LoadTask(List<PhotoModel> selected) {
			this.selected = selected == null ? new ArrayList<PhotoModel>() : selected;
		}

		@Override
		protected List<PhotoModel> doInBackground(Void... params) {
			Set<String> paths = new LinkedHashSet<String>();
			Set<String> checked = new LinkedHashSet<String>();
			for (PhotoModel m : selected) {
				paths.add(m.getOriginalPath());
				checked.add(m.getOriginalPath());
			}
			try {
				Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null,
						MediaStore.Images.Media.DATE_MODIFIED + " desc");
				if (c != null) {
					while (c.moveToNext()) {
						String path = c.getString(0);
						if (path != null && new File(path).isFile()) {
							paths.add(path);
						}
					}
					c.close();
				}
			} catch (SecurityException e) {
				// no permission to read the media store: the folders below still count
			}
			File root = Environment.getExternalStorageDirectory();
			addImages(root, false, paths);
			addImages(new File(root, "DCIM"), true, paths);
			addImages(new File(root, "Pictures"), true, paths);

			List<PhotoModel> list = new ArrayList<PhotoModel>();
			for (String path : paths) {
				PhotoModel m = new PhotoModel(path);
				m.setChecked(checked.contains(path));
				list.add(m);
			}
			return list;
		}

		private void addImages(File dir, boolean deep, Set<String> paths) {
			File[] files = dir.listFiles();
			if (files == null) {
				return;
			}
			for (File f : files) {
				String name = f.getName().toLowerCase();
				if (name.startsWith(".")) {
					continue;
				}
				if (f.isDirectory()) {
					if (deep) {
						addImages(f, true, paths);
					}
				} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
					paths.add(f.getAbsolutePath());
				}
			}
		}

		@Override
		protected void onPostExecute(List<PhotoModel> result) {
			photos.clear();
			photos.addAll(result);
			adapter.notifyDataSetChanged();
			updateDone();
		}
	}

	private class PhotoAdapter extends BaseAdapter {
		private final Context context;
		private final LruCache<String, Bitmap> thumbs = new LruCache<String, Bitmap>(60);

		PhotoAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.photoselector_item, parent, false);
			}
			PhotoModel model = photos.get(position);
			((CheckBox) convertView.findViewById(R.id.ps_check)).setChecked(model.isChecked());
			ImageView img = (ImageView) convertView.findViewById(R.id.ps_img);
			String path = model.getOriginalPath();
			img.setTag(path);
			Bitmap bmp = thumbs.get(path);
			img.setImageBitmap(bmp);
			if (bmp == null) {
				new ThumbTask(img, path).execute();
			}
			return convertView;
		}

		private class ThumbTask extends AsyncTask<Void, Void, Bitmap> {
			private final ImageView img;
			private final String path;

			ThumbTask(ImageView img, String path) {
				this.img = img;
				this.path = path;
			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				return decode(path, 400);
			}

			@Override
			protected void onPostExecute(Bitmap bmp) {
				if (bmp == null) {
					return;
				}
				thumbs.put(path, bmp);
				if (path.equals(img.getTag())) {
					img.setImageBitmap(bmp);
				}
			}
		}
	}
}
