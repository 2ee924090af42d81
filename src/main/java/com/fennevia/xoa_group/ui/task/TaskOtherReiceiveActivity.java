/*
 * Lists the progress entries of the task currently held by TaskInfoManager, through a
 * TaskTakeAdapter that shares this screen's ImagePop. initObjects fetches the task and initViews
 * builds the adapter from it, so the adapter receives null if initViews runs first.
 */
package com.fennevia.xoa_group.ui.task;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.TaskTakeAdapter;
import com.fennevia.xoa_group.core.TaskInfoManager;
import com.fennevia.xoa_group.model.TaskInfo;
import com.fennevia.xoa_group.ui.BaseCompatActivity;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_tjnengyuan.R;

public class TaskOtherReiceiveActivity extends BaseCompatActivity implements
		OnClickListener {
	private TaskTakeAdapter adapter;
	private ListView lv_take;
	private TaskInfo taskInfo;
	private ImagePop mPop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void initContentView() {
		this.resid = R.layout.activity_task_otherreceive;
	}

	@Override
	protected void initTitle() {
		View view = findViewById(R.id.layout_title);
		TextView tv_back = (TextView) view.findViewById(R.id.tv_exit);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("任务进度");
	}

	@Override
	protected void initViews() {
		lv_take = (ListView) findViewById(R.id.listview_receivetake);
		mPop = new ImagePop(this,(ImageView)findViewById(R.id.stand));
		// The adapter gets the task, this activity, the mode string "2", the shared popup and a
		// null last argument.
		adapter = new TaskTakeAdapter(taskInfo, this, "2",mPop,null);
		lv_take.setAdapter(adapter);
		super.initViews();
	}

	@Override
	protected void initObjects() {
		// Taken from the singleton, so this screen shows whatever task another screen last stored
		// there.
		taskInfo = TaskInfoManager.getInstance().getTaskInfo();
		super.initObjects();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_exit:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy that comes before initViews has created the popup.
		if(mPop != null){
			mPop.clear();
		}
		super.onDestroy();
	}
	
}
