// Stand-in for com.photoselector.ui.PhotoPreviewActivity (the PhotoSelector library, not served): shows the
// pictures of the extra "photos" (a Serializable List<PhotoModel>) full size, one a page, swiped through.
package com.photoselector.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.photoselector.R;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends Activity implements View.OnClickListener {
	private List<PhotoModel> photos;
	private TextView tv_title;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoselector_preview);
		photos = (List<PhotoModel>) getIntent().getSerializableExtra(PhotoSelectorActivity.KEY_PHOTOS);
		if (photos == null) {
			photos = new ArrayList<PhotoModel>();
		}
		findViewById(R.id.ps_tv_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.ps_tv_title);
		ViewPager pager = (ViewPager) findViewById(R.id.ps_pager);
		pager.setAdapter(new PreviewAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		showIndex(0);
	}

	private void showIndex(int position) {
		tv_title.setText(getString(R.string.photoselector_index, photos.isEmpty() ? 0 : position + 1, photos.size()));
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private class PreviewAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = new ImageView(PhotoPreviewActivity.this);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			int size = Math.max(getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
			img.setImageBitmap(PhotoSelectorActivity.decode(photos.get(position).getOriginalPath(), size));
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
