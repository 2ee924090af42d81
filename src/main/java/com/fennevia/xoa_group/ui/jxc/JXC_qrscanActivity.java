package com.fennevia.xoa_group.ui.jxc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_tjnengyuan.R;

public class JXC_qrscanActivity extends BaseCompatActivity {
	/**
	 * One view per line of the scanned text: tv_qrN shows line N-1.
	 */
	private TextView tv_qr1,tv_qr2,
			tv_qr3,
			tv_qr4,
			tv_qr5,
			tv_qr6,
			tv_qr7,
			tv_qr8,
			tv_qr9,
			tv_qr10,
			tv_qr11,
			tv_qr12;

	@Override
	protected void initContentView() {
		resid = R.layout.activity_jxc_qrsacn;
	}

	@Override
	protected void initTitle() {
		Button mButtonBack = (Button) findViewById(R.id.button_back);
		mButtonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JXC_qrscanActivity.this.finish();
			}
		});
	}


	/**
	 * Called after super.onCreate, so these lookups need the layout to be in place by then.
	 */
	private void initView() {
		tv_qr1 = (TextView) findViewById(R.id.tv_qr1);
		tv_qr2 = (TextView) findViewById(R.id.tv_qr2);
		tv_qr3 = (TextView) findViewById(R.id.tv_qr3);
		tv_qr4 = (TextView) findViewById(R.id.tv_qr4);
		tv_qr5 = (TextView) findViewById(R.id.tv_qr5);
		tv_qr6 = (TextView) findViewById(R.id.tv_qr6);
		tv_qr7 = (TextView) findViewById(R.id.tv_qr7);
		tv_qr8 = (TextView) findViewById(R.id.tv_qr8);
		tv_qr9= (TextView) findViewById(R.id.tv_qr9);
		tv_qr10 = (TextView) findViewById(R.id.tv_qr10);
		tv_qr11 = (TextView) findViewById(R.id.tv_qr11);
		tv_qr12 = (TextView) findViewById(R.id.tv_qr12);
		
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// The extra is required, because split is called on it directly.
		String result = getIntent().getStringExtra("result");
		// The separator must be exactly CRLF: text split only by "\n" gives one element and fails
		// the check below. String.split also drops trailing empty strings, so twelve lines whose
		// last line is blank give length 11.
		String[] split = result.split("\r\n");
		
		// A length above 11 means at least twelve lines; any lines after the twelfth are ignored.
		if (split!=null && split.length>11){
			String gongsi = split[0];
			String kongbai = split[1];
			String id = split[2];
			String leixing = split[3];
			String dengji = split[4];
			String chang = split[5];
			String kuan = split[6];
			String gao = split[7];
			String zhong = split[8];
			String baotime = split[9];
			String piaotime = split[10];
			String ren = split[11];
			
			tv_qr1.setText(gongsi);
			tv_qr2.setText(kongbai);
			tv_qr3.setText(id);
			tv_qr4.setText(leixing);
			tv_qr5.setText(dengji);
			tv_qr6.setText(chang);
			tv_qr7.setText(kuan);
			tv_qr8.setText(gao);
			tv_qr9.setText(zhong);
			tv_qr10.setText(baotime);
			tv_qr11.setText(piaotime);
			tv_qr12.setText(ren);
			
		}else{
			Toast.makeText(this, "解析失败", Toast.LENGTH_SHORT).show();
		}
		
		
	}

}
