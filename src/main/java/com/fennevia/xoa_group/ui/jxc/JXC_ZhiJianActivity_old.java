/*
 * Shows a raw-material inspection form for one weigh ticket, whose id comes from the launching
 * intent, and sends the entered results to the server through JxcHttp. Each resume requests the
 * ticket's detail, and the shared handler turns JxcHttp's result codes into screen updates: it
 * fills the ticket and car numbers and builds the parallel level name and id arrays that the grade
 * picker shows. Picking a grade stores its array index in dengji_selNo, which the upload and waste
 * buttons later turn back into a level id and name. Editing the gross weight or any of the three
 * impurity weights recomputes the impurity ratios through the text watcher.
 */
package com.fennevia.xoa_group.ui.jxc;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennevia.xoa_group.model.JXC_ZhijianModel;
import com.fennevia.xoa_group.model.User;
import com.fennevia.xoa_group.net.JxcHttp;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.wheel.StrericWheelAdapter;
import com.fennevia.xoa_group.view.wheel.WheelView;
import com.fennevia.xoa_tjnengyuan.R;

/**
 * 质检
 *
 */
public class JXC_ZhiJianActivity_old extends BaseCompatActivity implements View.OnClickListener,TextWatcher{

	private TextView tv_exit;
	private Button btn_sure,btn_upload,btn_waste;
	private PopupWindow popWheel;
	/**
	 * dengji_selNo holds the picked grade's index into levelName and levelId as text, or is empty
	 * while no grade has been picked.
	 */
	private TextView dengji_sel,pound_id,car_num,dengji_selNo,btn_calculate;
	private EditText edit_zazhi4_weight,edit_zazhi3_weight,edit_zawu_weight,edit_maozhong
			,edit_zawu,edit_zazhi4,edit_zazhi3,edit_zhijianper,edit_beizhu,edit_kouzhongper,
			edit_kouzhongkg,edit_shuifen,edit_jyjianshu,edit_jingzhong;
	/**
	 * Parallel arrays built in the handler: index 0 is the automatic grade with id "0", and index
	 * i+1 holds entry i of the model's level map.
	 */
	private String[] levelName,levelId;
	private ProgressDialog dialog_zhijian;
	/**
	 * Set to true in getDetail before any request is sent, so the handler only reacts to results
	 * once a detail request has started.
	 */
	private boolean isActivity=false;
	private JXC_ZhijianModel upLoadModel;
	JxcHttp jxcHttp;
	/**
	 * bdtyp "2" is sent with the detail and upload requests but not with the waste request.
	 */
	private String bdid="",bdtyp="2";
	@Override
	protected void initContentView() {
		resid = R.layout.activity_checking_new;
	}

	@Override
	protected void initTitle() {
		View view = findViewById(in.srain.cube.R.id.title);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("原料质检");
		tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_exit.setOnClickListener(this);
	}
	@Override
	protected void initIntent() {
		super.initIntent();
		// Replaces the default "" with the intent extra, so bdid can be null if the launcher sent
		// no "bdid".
		bdid=getIntent().getStringExtra("bdid");
	}
	@Override
	protected void initViews() {
		super.initViews();
		pound_id = (TextView) findViewById(R.id.pound_id_text);
		car_num =(TextView) findViewById(R.id.car_num_text);
		edit_zazhi4_weight=(EditText) findViewById(R.id.edit_zazhi_weight);
		// The watcher is attached only to the four weight fields. The ratio fields it writes have
		// no watcher, so setText in afterTextChanged does not call it again.
		edit_zazhi4_weight.addTextChangedListener(this);
		edit_zazhi3_weight=(EditText) findViewById(R.id.edit_zazhi2_weight);
		edit_zazhi3_weight.addTextChangedListener(this);
		edit_zawu_weight=(EditText) findViewById(R.id.edit_zawu_weight);
		edit_zawu_weight.addTextChangedListener(this);
		edit_maozhong=(EditText) findViewById(R.id.edit_maozhong);
		edit_maozhong.addTextChangedListener(this);
		edit_jingzhong=(EditText) findViewById(R.id.edit_jingzhong);
		btn_calculate=(TextView) findViewById(R.id.btn_calculate);
		// The manual calculate control is hidden, so in practice only afterTextChanged fills the
		// ratio fields.
		btn_calculate.setVisibility(View.GONE);
		edit_zazhi4=(EditText) findViewById(R.id.edit_zazhi);
		edit_zazhi3=(EditText) findViewById(R.id.edit_zazhi2);
		edit_zawu=(EditText) findViewById(R.id.edit_zawu);
		dengji_selNo=(TextView) findViewById(R.id.dengji_selNo);
		dengji_sel=(TextView) findViewById(R.id.dengji_sel);
		dengji_sel.setOnClickListener(this);
		edit_kouzhongkg=(EditText) findViewById(R.id.edit_kouzhongkg);
		edit_kouzhongper=(EditText) findViewById(R.id.edit_kouzhongper);
		edit_shuifen=(EditText) findViewById(R.id.edit_shuifen);
		edit_jyjianshu=(EditText) findViewById(R.id.edit_jyjianshu);
		edit_zhijianper=(EditText) findViewById(R.id.edit_zhijianper);
		edit_beizhu=(EditText) findViewById(R.id.edit_beizhu);
		// Fills the inspector field with the logged-in user's real name from the User singleton.
		// The user can still overwrite it.
		edit_zhijianper.setText(User.getInstance().getRealName());
		btn_upload=(Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(this);
		btn_waste=(Button) findViewById(R.id.btn_waste);
		btn_waste.setOnClickListener(this);
	}

	/**
	 * Opens a bottom wheel picker over items. Confirming writes the chosen label into the clicked
	 * view and the chosen index into dengji_selNo.
	 */
	private void showWheelDialog(View textView, String[] items){
		final TextView textView2 = (TextView) textView;
		View contentView = getLayoutInflater().inflate(R.layout.layout_finance_dialog, null);
		popWheel = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focusable together with a transparent background lets a tap outside or the back key
		// dismiss the popup.
		popWheel.setOutsideTouchable(false);
		popWheel.setFocusable(true);
		popWheel.setTouchable(true);
		popWheel.setAnimationStyle(R.style.pop_fromDownToTop);
		popWheel.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final WheelView wheelView = (WheelView) contentView.findViewById(R.id.finance_wheel);
		wheelView.setAdapter(new StrericWheelAdapter(items));
		popWheel.showAtLocation(dengji_sel, Gravity.BOTTOM, 0, 0);
		btn_sure = (Button) contentView.findViewById(R.id.btn_sure);
		popWheel.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The dismiss listener clears the field, so popWheel only points to a popup while
				// it is showing.
				popWheel = null;
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textView2.setText(wheelView.getCurrentItemValue());
				// The index is stored, not the label, because it must later select the matching
				// entry in levelId as well as levelName; for example, picking the first server
				// level stores "1".
				dengji_selNo.setText(wheelView.getCurrentItem()+"");
				popWheel.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the detail is fetched again and the level arrays are rebuilt
		// whenever the screen comes back to the front.
		getDetail();
	}


	public void getDetail(){
		isActivity=true;
		dialog_zhijian=new ProgressDialog(this);
		dialog_zhijian.setMessage("请稍候...");
		dialog_zhijian.show();
		JxcHttp jxcHttp=new JxcHttp();
		// Sends the result to handler; code 12 carries the filled model in msg.obj, and code 10
		// closes the dialog shown here.
		jxcHttp.getZhiJianDetail(bdid, bdtyp, handler, this);
	}


	// Result codes sent by JxcHttp
	private Handler handler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(isActivity){
				switch(msg.what) {
					case 12:
						if (dialog_zhijian != null) {
							// The received model is kept in upLoadModel and later filled with the
							// form values for the upload and waste requests, so the buttons rely
							// on this detail having arrived.
							upLoadModel = (JXC_ZhijianModel) msg.obj;
							pound_id.setText(upLoadModel.getBdNo());
							car_num.setText(upLoadModel.getCarNo());
							// The arrays get one slot more than the level map, to make room for
							// the automatic entry at index 0. With 3 server levels both arrays
							// hold 4 items.
							levelName = new String[upLoadModel.getLevelMap().size() + 1];
							levelId = new String[upLoadModel.getLevelMap().size() + 1];
							levelName[0] = "自动";
							levelId[0] = "0";
							for (int i = 0; i < upLoadModel.getLevelMap().size(); i++) {
								levelName[i + 1] = upLoadModel.getLevelMap().get(i).get("levelNm");
								levelId[i + 1] = upLoadModel.getLevelMap().get(i).get("levelId");
							}
						}
						break;
					// Code 10 only closes the progress dialog. Outcome codes such as 13 or 14
					// carry the message to show.
					case 10:
						if (dialog_zhijian != null) {
							dialog_zhijian.dismiss();
						}
						break;
					case 15:
						PrintTools.showMsgByToast("检验质检操作数据不完全，请填写完整数据", JXC_ZhiJianActivity_old.this);
						break;
					case 16:
						PrintTools.showMsgByToast("检验质检操作没有数据", JXC_ZhiJianActivity_old.this);
						break;
					// Only success closes the screen; the failure codes 14 to 16 keep the form so
					// the user can correct it and send again.
					case 13:
						PrintTools.showMsgByToast("检验质检操作成功", JXC_ZhiJianActivity_old.this);
						finish();
						break;
					case 14:
						PrintTools.showMsgByToast("检验质检操作异常，请重试", JXC_ZhiJianActivity_old.this);
						break;
				}
			}
			// Returning false lets the Handler also run its own handleMessage after this callback.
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
				// Passes the level names built from the last detail response.
				showWheelDialog(v,levelName);
				break;
			case R.id.btn_upload:
				Log.e("tag",edit_zazhi3.getText().toString());
				// When this test passes, the stored index is parsed and used on both level arrays,
				// so dengji_selNo must hold a number that came from the picker.
				if (bdid.equals("") || !dengji_selNo.getText().toString().equals("")) {
					upLoadModel.setZhijianModel(bdid,bdtyp, levelId[Integer.parseInt(dengji_selNo.getText().toString())], levelName[Integer.parseInt(dengji_selNo.getText().toString())],
							edit_zawu.getText().toString(), edit_zazhi3.getText().toString(),
							edit_zazhi4.getText().toString(), edit_shuifen.getText().toString(), edit_maozhong.getText().toString(),
							edit_jingzhong.getText().toString(), edit_zawu_weight.getText().toString(), edit_zazhi3_weight.getText().toString(),
							edit_zazhi4_weight.getText().toString(), edit_kouzhongkg.getText().toString(), edit_kouzhongper.getText().toString(),
							edit_jyjianshu.getText().toString(), edit_beizhu.getText().toString());
					Log.e("model",upLoadModel.toString());
					dialog_zhijian = new ProgressDialog(JXC_ZhiJianActivity_old.this);
					dialog_zhijian.setMessage("请稍候...");
					dialog_zhijian.show();
					jxcHttp = new JxcHttp();
					// The response comes back to the same handler, where 13 means success and
					// closes the screen.
					jxcHttp.uploadZhiJian(User.getInstance().getUid(), upLoadModel, handler, this);
				}else{
					PrintTools.showMsgByToast("请填写完整数据",JXC_ZhiJianActivity_old.this);
				}
				break;
			case R.id.btn_waste:
				// Discarding a load needs a picked grade and a value in edit_jyjianshu. Unlike
				// upload, it does not send the ticket type or the weight fields.
				if (dengji_selNo.getText().toString().equals("") || edit_jyjianshu.getText().toString().equals("")) {
					PrintTools.showMsgByToast("请填写完整数据",JXC_ZhiJianActivity_old.this);
				}else{
					upLoadModel.setZhijianWasteModel(bdid,levelId[Integer.parseInt(dengji_selNo.getText().toString())],
							edit_zawu.getText().toString(), edit_zazhi3.getText().toString(),
							edit_zazhi4.getText().toString(), edit_shuifen.getText().toString(),
							edit_kouzhongkg.getText().toString(), edit_kouzhongper.getText().toString(),
							edit_jyjianshu.getText().toString());
					dialog_zhijian = new ProgressDialog(JXC_ZhiJianActivity_old.this);
					dialog_zhijian.setMessage("请稍候...");
					dialog_zhijian.show();
					jxcHttp = new JxcHttp();
					jxcHttp.wasteZhiJian(User.getInstance().getUid(), upLoadModel, handler, this);
				}
				break;
			case R.id.btn_calculate:
				// All four weights must be filled in; if any is empty, nothing is recomputed and
				// the ratio fields keep their old values.
				if(edit_maozhong.getText()==null||edit_maozhong.getText().toString().equals("")||
						edit_zazhi4_weight.getText().toString().equals("")||edit_zazhi3_weight.getText().toString().equals("")
						||edit_zawu_weight.getText().toString().equals("")){

				}else try{
					// As in afterTextChanged, text that is no number yet leaves the fields as they are.
					float maozhongnum = Float.parseFloat(edit_maozhong.getText().toString());
					float zazhi4_weight=Float.parseFloat(edit_zazhi4_weight.getText().toString());
					float zazhi3_weight=Float.parseFloat(edit_zazhi3_weight.getText().toString());
					float zawu_weight=Float.parseFloat(edit_zawu_weight.getText().toString());
					// Here the ratios are percentages: gross 200 and weight 5 give 2.5.
					float zazhi4mun=(zazhi4_weight/maozhongnum)*100;
					float zazhi3mun=(zazhi3_weight/maozhongnum)*100;
					float zawumun=(zawu_weight/maozhongnum)*100;
					edit_zazhi4.setText(new StringBuilder(String.valueOf(zazhi4mun)).toString());
					edit_zazhi3.setText(new StringBuilder(String.valueOf(zazhi3mun)).toString());
					edit_zawu.setText(new StringBuilder(String.valueOf(zawumun)).toString());
				}catch(NumberFormatException e){
				}
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every watched change reads all four weights again rather than only the edited field, so
		// a change to any one of them updates all three ratios.
		if(edit_maozhong.getText()==null||edit_maozhong.getText().toString().equals("")||
				edit_zazhi4_weight.getText().toString().equals("")||edit_zazhi3_weight.getText().toString().equals("")
				||edit_zawu_weight.getText().toString().equals("")){

		}else try{
			// Text that is no number yet, such as a lone ".", leaves the ratios as they are.
			float maozhongnum = Float.parseFloat(edit_maozhong.getText().toString());
			float zazhi4_weight=Float.parseFloat(edit_zazhi4_weight.getText().toString());
			float zazhi3_weight=Float.parseFloat(edit_zazhi3_weight.getText().toString());
			float zawu_weight=Float.parseFloat(edit_zawu_weight.getText().toString());
			// Unlike the calculate branch, these are plain fractions, not percentages: gross 200
			// and impurity weight 5 give 0.025. A gross weight of 0 gives Infinity, or NaN when
			// the impurity weight is also 0, since float division does not throw.
			float zazhi4mun=(zazhi4_weight/maozhongnum);
			float zazhi3mun=(zazhi3_weight/maozhongnum);
			float zawumun=(zawu_weight/maozhongnum);
			// String.valueOf writes the float unrounded, so a ratio such as one third fills the
			// field as 0.33333334.
			edit_zazhi4.setText(new StringBuilder(String.valueOf(zazhi4mun)).toString());
			edit_zazhi3.setText(new StringBuilder(String.valueOf(zazhi3mun)).toString());
			edit_zawu.setText(new StringBuilder(String.valueOf(zawumun)).toString());
		}catch(NumberFormatException e){
		}
	}
}
