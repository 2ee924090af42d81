package com.fennevia.xoa_group.ui.jxc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.fennevia.xoa_group.model.JXC_ZhijianModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JxcHttp;
import com.fennevia.xoa_group.tools.DisplayUtil;
import com.fennevia.xoa_group.tools.PictureUtil;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.wheel.StrericWheelAdapter;
import com.fennevia.xoa_group.view.wheel.WheelView;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 原料质检：填写等级、杂物/杂纸比例与重量、水分、扣重、检验件数、备注，附照片，
 * 提交质检（jyzj）或废弃单据（jyfq）。由待质检列表以 extra "bdid" 打开（startActivityForResult）。
 */
public class JXC_ZhiJianActivity extends BaseCompatActivity implements View.OnClickListener, TextWatcher {

	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_PICK = 2;
	private static final int MAX_PHOTOS = 9;

	private PopupWindow popWheel;
	private TextView pound_id, car_num, dengji_sel, dengji_selNo;
	private EditText edit_zazhi4_weight, edit_zazhi3_weight, edit_zawu_weight, edit_maozhong, edit_jingzhong,
			edit_zawu, edit_zazhi4, edit_zazhi3, edit_zhijianper, edit_beizhu, edit_kouzhongper,
			edit_kouzhongkg, edit_shuifen, edit_jyjianshu;
	private LinearLayout lay_pics;
	private String[] levelName, levelId;
	private ProgressDialog dialog_zhijian;
	private boolean isActivity = false;
	private JXC_ZhijianModel upLoadModel;
	/** 已选照片（压缩后的本地路径），提交时作为 pic0..N 上传 */
	private List<String> photos = new ArrayList<String>();
	private File cameraFile;

	private String bdid = "", bdtyp = "2";

	@Override
	protected void initContentView() {
		resid = R.layout.activity_checking_new;
	}

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.title);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("原料质检");
		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
		view.findViewById(R.id.tv_setting).setVisibility(View.GONE);
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		bdid = getIntent().getStringExtra("bdid");
	}

	@Override
	protected void initViews() {
		super.initViews();
		pound_id = (TextView) findViewById(R.id.pound_id_text);
		car_num = (TextView) findViewById(R.id.car_num_text);
		edit_zazhi4_weight = (EditText) findViewById(R.id.edit_zazhi_weight);
		edit_zazhi4_weight.addTextChangedListener(this);
		edit_zazhi3_weight = (EditText) findViewById(R.id.edit_zazhi2_weight);
		edit_zazhi3_weight.addTextChangedListener(this);
		edit_zawu_weight = (EditText) findViewById(R.id.edit_zawu_weight);
		edit_zawu_weight.addTextChangedListener(this);
		edit_maozhong = (EditText) findViewById(R.id.edit_maozhong);
		edit_maozhong.addTextChangedListener(this);
		edit_jingzhong = (EditText) findViewById(R.id.edit_jingzhong);
		findViewById(R.id.btn_calculate).setVisibility(View.GONE);
		edit_zazhi4 = (EditText) findViewById(R.id.edit_zazhi);
		edit_zazhi3 = (EditText) findViewById(R.id.edit_zazhi2);
		edit_zawu = (EditText) findViewById(R.id.edit_zawu);
		dengji_selNo = (TextView) findViewById(R.id.dengji_selNo);
		dengji_sel = (TextView) findViewById(R.id.dengji_sel);
		dengji_sel.setOnClickListener(this);
		edit_kouzhongkg = (EditText) findViewById(R.id.edit_kouzhongkg);
		edit_kouzhongper = (EditText) findViewById(R.id.edit_kouzhongper);
		edit_shuifen = (EditText) findViewById(R.id.edit_shuifen);
		edit_jyjianshu = (EditText) findViewById(R.id.edit_jyjianshu);
		edit_zhijianper = (EditText) findViewById(R.id.edit_zhijianper);
		edit_beizhu = (EditText) findViewById(R.id.edit_beizhu);
		edit_zhijianper.setText(User.getInstance().getRealName());
		lay_pics = (LinearLayout) findViewById(R.id.lay_zhijian_pics);
		((Button) findViewById(R.id.btn_zhijian_camera)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_zhijian_pick)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_upload)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_waste)).setOnClickListener(this);
		getDetail();
	}

	private void getDetail() {
		isActivity = true;
		dialog_zhijian = new ProgressDialog(this);
		dialog_zhijian.setMessage("请稍候...");
		dialog_zhijian.show();
		JxcHttp jxcHttp = new JxcHttp();
		jxcHttp.getZhiJianDetail(bdid, bdtyp, handler, this);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (isActivity) {
				switch (msg.what) {
				case 12:
					upLoadModel = (JXC_ZhijianModel) msg.obj;
					pound_id.setText(upLoadModel.getBdNo());
					car_num.setText(upLoadModel.getCarNo());
					// 第 0 项为“自动”（id "0"），其后为服务器给出的等级
					levelName = new String[upLoadModel.getLevelMap().size() + 1];
					levelId = new String[upLoadModel.getLevelMap().size() + 1];
					levelName[0] = "自动";
					levelId[0] = "0";
					for (int i = 0; i < upLoadModel.getLevelMap().size(); i++) {
						levelName[i + 1] = upLoadModel.getLevelMap().get(i).get("levelNm");
						levelId[i + 1] = upLoadModel.getLevelMap().get(i).get("levelId");
					}
					break;
				case 10:
					if (dialog_zhijian != null) {
						dialog_zhijian.dismiss();
					}
					break;
				case 13:
					PrintTools.showMsgByToast("检验质检操作成功", JXC_ZhiJianActivity.this);
					setResult(RESULT_OK);
					finish();
					break;
				case 14:
					PrintTools.showMsgByToast("检验质检操作异常，请重试", JXC_ZhiJianActivity.this);
					break;
				case 15:
					PrintTools.showMsgByToast("检验质检操作数据不完全，请填写完整数据", JXC_ZhiJianActivity.this);
					break;
				case 16:
					PrintTools.showMsgByToast("检验质检操作没有数据", JXC_ZhiJianActivity.this);
					break;
				}
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		case R.id.dengji_sel:
			if (levelName != null) {
				showWheelDialog(levelName);
			}
			break;
		case R.id.btn_zhijian_camera:
			cameraFile = new File(getExternalCacheDir(), "zhijian_" + System.currentTimeMillis() + ".jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(camera, REQUEST_CODE_CAMERA);
			break;
		case R.id.btn_zhijian_pick:
			Intent pick = new Intent(this, PhotoSelectorActivity.class);
			pick.putExtra("key_max", MAX_PHOTOS - photos.size());
			startActivityForResult(pick, REQUEST_CODE_PICK);
			break;
		case R.id.btn_upload:
			if (upLoadModel == null || dengji_selNo.getText().toString().equals("")) {
				PrintTools.showMsgByToast("请填写完整数据", this);
			} else {
				int index = Integer.parseInt(dengji_selNo.getText().toString());
				upLoadModel.setZhijianModel(bdid, bdtyp, levelId[index], levelName[index],
						edit_zawu.getText().toString(), edit_zazhi3.getText().toString(),
						edit_zazhi4.getText().toString(), edit_shuifen.getText().toString(),
						edit_maozhong.getText().toString(), edit_jingzhong.getText().toString(),
						edit_zawu_weight.getText().toString(), edit_zazhi3_weight.getText().toString(),
						edit_zazhi4_weight.getText().toString(), edit_kouzhongkg.getText().toString(),
						edit_kouzhongper.getText().toString(), edit_jyjianshu.getText().toString(),
						edit_beizhu.getText().toString());
				upLoadModel.setPhoto_path(photos);
				showProgress();
				new JxcHttp().uploadZhiJian(User.getInstance().getUid(), upLoadModel, handler, this);
			}
			break;
		case R.id.btn_waste:
			if (upLoadModel == null || dengji_selNo.getText().toString().equals("")
					|| edit_jyjianshu.getText().toString().equals("")) {
				PrintTools.showMsgByToast("请填写完整数据", this);
			} else {
				int index = Integer.parseInt(dengji_selNo.getText().toString());
				upLoadModel.setZhijianWasteModel(bdid, levelId[index],
						edit_zawu.getText().toString(), edit_zazhi3.getText().toString(),
						edit_zazhi4.getText().toString(), edit_shuifen.getText().toString(),
						edit_kouzhongkg.getText().toString(), edit_kouzhongper.getText().toString(),
						edit_jyjianshu.getText().toString());
				showProgress();
				new JxcHttp().wasteZhiJian(User.getInstance().getUid(), upLoadModel, handler, this);
			}
			break;
		}
	}

	private void showProgress() {
		dialog_zhijian = new ProgressDialog(this);
		dialog_zhijian.setMessage("请稍候...");
		dialog_zhijian.show();
	}

	private void showWheelDialog(String[] items) {
		View contentView = getLayoutInflater().inflate(R.layout.layout_finance_dialog, null);
		popWheel = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popWheel.setFocusable(true);
		popWheel.setAnimationStyle(R.style.pop_fromDownToTop);
		popWheel.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final WheelView wheelView = (WheelView) contentView.findViewById(R.id.finance_wheel);
		wheelView.setAdapter(new StrericWheelAdapter(items));
		Button btn_sure = (Button) contentView.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dengji_sel.setText(wheelView.getCurrentItemValue());
				// 记下所选位置，提交时用它取 levelId / levelName
				dengji_selNo.setText(wheelView.getCurrentItem() + "");
				popWheel.dismiss();
			}
		});
		popWheel.showAtLocation(dengji_sel, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_CAMERA) {
			addPhoto(cameraFile.getAbsolutePath());
		} else if (requestCode == REQUEST_CODE_PICK && data != null) {
			@SuppressWarnings("unchecked")
			List<PhotoModel> picked = (List<PhotoModel>) data.getExtras().getSerializable("photos");
			for (PhotoModel model : picked) {
				addPhoto(model.getOriginalPath());
			}
		}
	}

	/**
	 * 压缩一份照片加入待上传列表，并在照片栏显示缩略图；点缩略图可删除。
	 */
	private void addPhoto(String path) {
		final String newPath = PictureUtil.save(path);
		if (newPath == null) {
			PrintTools.showMsgByToast("图片保存失败", this);
			return;
		}
		photos.add(newPath);
		final ImageView img = new ImageView(this);
		int size = DisplayUtil.dip2px(this, 80);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = DisplayUtil.dip2px(this, 6);
		img.setLayoutParams(params);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setImageBitmap(PictureUtil.getSmallBitmap(newPath));
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(JXC_ZhiJianActivity.this).setMessage("删除这张照片？")
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								photos.remove(newPath);
								lay_pics.removeView(img);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		lay_pics.addView(img);
	}

	@Override
	protected void onDestroy() {
		isActivity = false;
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * 毛重和三项重量都填了时，按 重量/毛重 算出三项比例。
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String maozhong = edit_maozhong.getText().toString();
		String zazhi4 = edit_zazhi4_weight.getText().toString();
		String zazhi3 = edit_zazhi3_weight.getText().toString();
		String zawu = edit_zawu_weight.getText().toString();
		if (maozhong.equals("") || zazhi4.equals("") || zazhi3.equals("") || zawu.equals("")) {
			return;
		}
		try {
			float maozhongnum = Float.parseFloat(maozhong);
			edit_zazhi4.setText(String.valueOf(Float.parseFloat(zazhi4) / maozhongnum));
			edit_zazhi3.setText(String.valueOf(Float.parseFloat(zazhi3) / maozhongnum));
			edit_zawu.setText(String.valueOf(Float.parseFloat(zawu) / maozhongnum));
		} catch (NumberFormatException e) {
			// 输入了 "." 之类还不成数的文字，等输完再算
		}
	}
}
