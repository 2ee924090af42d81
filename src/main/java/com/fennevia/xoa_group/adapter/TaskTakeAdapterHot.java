/*
 * Renders task records that each carry three photo grids (entry, completion, other) and optional
 * location links, and downloads a tapped photo before showing it in a popup. The constructor and
 * setdata build one set of three photo lists and three grid adapters per record, kept in selecteds
 * and adapters so that index i in both matches data index i. getView refills a row's photo lists
 * from the record's image paths and binds the grids. A grid tap calls showBigImg, which picks a
 * storage folder, builds the local path and server URL and starts the download. mHandler then
 * shows the file in mPop.
 */
package com.fennevia.xoa_group.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.syrolio.lib.Device;
import com.syrolio.lib.utils.FileUtils;
import com.photoselector.model.PhotoModel;
import com.fennevia.xoa_group.core.CheckInfoManager;
import com.fennevia.xoa_group.model.MapMarker;
import com.fennevia.xoa_group.model.TaskTakeInfo;
import com.fennevia.xoa_group.net.TaskHttp;
import com.fennevia.xoa_group.scene.selectimg.Constants;
import com.fennevia.xoa_group.scene.selectimg.GdAdapter1;
import com.fennevia.xoa_group.scene.selectimg.img.ImageLoaderConfig;
import com.fennevia.xoa_group.tools.PrintTools;
import com.fennevia.xoa_group.ui.map.MapSingleMarkerActivity;
import com.fennevia.xoa_group.view.ImagePop;
import com.fennevia.xoa_group.view.NoScrollGridView;
import com.fennevia.xoa_tjnengyuan.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaskTakeAdapterHot extends BaseAdapter {
	private List<TaskTakeInfo> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Outer index is the data position. Inner index 0, 1 and 2 is the photo kind, in the order
	 * entry, completion, other. Each GdAdapter1 wraps the list at the same indices in selecteds,
	 * so filling that list changes what its grid shows.
	 */
	private List<List<GdAdapter1>> adapters;// 总的适配器
	private ProgressDialog dialog;
	private List<List<List<PhotoModel>>> selecteds;// 总的照片列表
	/**
	 * After the constructor these hold only the last row's lists and adapters. getView and the
	 * click handlers reach each row through selecteds and adapters instead.
	 */
	private List<PhotoModel> selected1,selected2,selected3; //每个图片的数据
	private GdAdapter1 adapter1, adapter2, adapter3;
	private ImagePop mPop;
	/**
	 * Stays null until haveSpaceStoreFile succeeds. showBigImg reads it only after that call.
	 */
	private String tempPath;
	public TaskTakeAdapterHot(Context context,ImagePop mPop, List<TaskTakeInfo> data){
		this.mPop = mPop;
		ImageLoaderConfig.initImageLoader(context,
				Constants.BASE_IMAGE_CACHE);
		this.data = data; 
		this.context = context; 
		this.inflater = LayoutInflater.from(context);
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		
		adapters = new ArrayList<List<GdAdapter1>>();
		selecteds = new ArrayList<List<List<PhotoModel>>>();
		
		// Builds one entry per record present at construction, so data must be non-null.
		for (int i = 0; i < data.size(); i++) {
			
			List<List<PhotoModel>> selectedss = new ArrayList<List<PhotoModel>>();
			
			 selected1 = new ArrayList<PhotoModel>();
			 selected2 = new ArrayList<PhotoModel>();
			 selected3 = new ArrayList<PhotoModel>();
			
			selectedss.add(selected1);
			selectedss.add(selected2);
			selectedss.add(selected3);
			
			selecteds.add(selectedss);
			
			
			List<GdAdapter1> adapterss = new ArrayList<GdAdapter1>();
			 adapter1 = new GdAdapter1(context, selected1, "入户照片",data.get(i).getTuid());
			 System.out.println("list.get(i).getTuid()="+data.get(i).getTuid());
			 adapter2 = new GdAdapter1(context, selected2, "完成照片",data.get(i).getTuid());
			 adapter3 = new GdAdapter1(context, selected3, "其他照片",data.get(i).getTuid());
			adapterss.add(adapter1);
			adapterss.add(adapter2);
			adapterss.add(adapter3);
			adapters.add(adapterss);
			
		}
		
		
		
	}
	
	/**
	 * Appends the records, then builds adapters only for the new indices, from the old
	 * adapters.size() up to the new data.size(). For example, 5 existing plus 3 new records builds
	 * indices 5, 6 and 7. Existing rows keep their lists and adapters.
	 */
	public void setdata(List<TaskTakeInfo> list) {
		data.addAll(list);
		// The order must match the inner indices 0 to 2 that getView reads. The strings must also
		// match the labels that showBigImg maps to folder codes.
		String[] types = {"入户照片", "完成照片", "其他照片"};
		for (int i = adapters.size(); i < data.size(); i++) {
			List<List<PhotoModel>> selectedss = new ArrayList<List<PhotoModel>>();
			List<GdAdapter1> adapterss = new ArrayList<GdAdapter1>();
			for (String type : types) {
				List<PhotoModel> sel = new ArrayList<PhotoModel>();
				selectedss.add(sel);
				adapterss.add(new GdAdapter1(context, sel, type, data.get(i).getTuid()));
			}
			selecteds.add(selectedss);
			adapters.add(adapterss);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public TaskTakeInfo getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_task_take_hot,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final TaskTakeInfo info = data.get(position);
		
		// A recycled convertView may still show another row's links and panels, so all of them are
		// hidden first and re-shown per record below.
		holder.tv_uploadweizhi1.setVisibility(View.GONE);
		holder.tv_uploadweizhi2.setVisibility(View.GONE);
		holder.tv_uploadweizhi3.setVisibility(View.GONE);
		
		holder.tv_jieshouren.setText(info.getTuname());
		holder.tv_jieshoutime.setText(info.getFtime());
		holder.tv_miaoshu.setText(info.getMsg());
		holder.tv_dianping.setText(info.getComment());
		holder.ly_miaoshu1.setVisibility(View.GONE);
		holder.ly_miaoshu2.setVisibility(View.GONE);
		holder.ly_miaoshu3.setVisibility(View.GONE);
		
		// The holder may come from another row, so this row's own adapters are bound on every
		// call.
		holder.gd1.setAdapter(adapters.get(position).get(0));
		holder.gd2.setAdapter(adapters.get(position).get(1));
		holder.gd3.setAdapter(adapters.get(position).get(2));
		
		
		final List<String> imgPath_1 = info.getImgPath_1();
		final List<String> imgPath_2 = info.getImgPath_2();
		final List<String> imgPath_3 = info.getImgPath_3();
		
		
		System.err.println("imgPath_1长度="+(imgPath_1 == null ? 0 : imgPath_1.size())+"  position="+position);
		
			// When paths exist, the list is cleared and rebuilt so that repeated getView calls for
			// the same row don't duplicate photos. Each model is marked checked and old. Otherwise
			// the list is left as it is and the grid is only refreshed.
			if( imgPath_1!=null&&imgPath_1.size()>0 ){
			
				
				System.err.println("第"+position+"进来上面");
				selecteds.get(position).get(0).clear();
				for(int i=0;i<imgPath_1.size();i++){
					
						PhotoModel model = new PhotoModel();
						model.setChecked(true);
						model.setOld(true);
						model.setOriginalPath(imgPath_1.get(i));
						selecteds.get(position).get(0).add(model);
								
					}
				
				holder.ly_miaoshu1.setVisibility(View.VISIBLE);
				holder.tv_miaoshu1.setText(info.getTaop_Describe1());
				// The link shows only when both coordinates are non-empty. The click handler
				// parses them with Double.parseDouble, which throws NumberFormatException on
				// non-numeric text.
				if (!TextUtils.isEmpty(info.getTaop_Latitude1()) && !TextUtils.isEmpty(info.getTaop_Longitude1())) {
					holder.tv_uploadweizhi1.setVisibility(View.VISIBLE);
				}
				
				adapters.get(position).get(0).setFlag_net(true);
				adapters.get(position).get(0).notifyDataSetChanged();
			}
			else{
				holder.ly_miaoshu1.setVisibility(View.GONE);
				System.err.println("第"+position+"进来下面");
				adapters.get(position).get(0).notifyDataSetChanged();
				holder.tv_uploadweizhi1.setVisibility(View.GONE);
			}
			
		
		if( imgPath_2!=null&&imgPath_2.size()>0 ){
			
			selecteds.get(position).get(1).clear();
			for(int i=0;i<imgPath_2.size();i++){
				PhotoModel model = new PhotoModel();
					model.setChecked(true);
					model.setOld(true);
					model.setOriginalPath(imgPath_2.get(i));
					selecteds.get(position).get(1).add(model);
			}
			
			holder.ly_miaoshu2.setVisibility(View.VISIBLE);
			holder.tv_miaoshu2.setText(info.getTaop_Describe2());
			if (!TextUtils.isEmpty(info.getTaop_Latitude2()) && !TextUtils.isEmpty(info.getTaop_Longitude2())) {
				holder.tv_uploadweizhi2.setVisibility(View.VISIBLE);
			}
			adapters.get(position).get(1).setFlag_net(true);			
			adapters.get(position).get(1).notifyDataSetChanged();
			
		}else{
			holder.ly_miaoshu2.setVisibility(View.GONE);
			adapters.get(position).get(1).notifyDataSetChanged();
			holder.tv_uploadweizhi2.setVisibility(View.GONE);
		}
		
		
		if( imgPath_3!=null&&imgPath_3.size()>0 ){
			selecteds.get(position).get(2).clear();
			for(int i=0;i<imgPath_3.size();i++){
				PhotoModel model = new PhotoModel();
					model.setChecked(true);
					model.setOld(true);
					model.setOriginalPath(imgPath_3.get(i));
					selecteds.get(position).get(2).add(model);
			}
			
			holder.ly_miaoshu3.setVisibility(View.VISIBLE);
			holder.tv_miaoshu3.setText(info.getTaop_Describe3());
			if (!TextUtils.isEmpty(info.getTaop_Latitude3()) && !TextUtils.isEmpty(info.getTaop_Longitude3())) {
				holder.tv_uploadweizhi3.setVisibility(View.VISIBLE);
			}
			
			adapters.get(position).get(2).setFlag_net(true);			
			adapters.get(position).get(2).notifyDataSetChanged();
		}else{
			holder.ly_miaoshu3.setVisibility(View.GONE);
			adapters.get(position).get(2).notifyDataSetChanged();
			holder.tv_uploadweizhi3.setVisibility(View.GONE);
		}
		
		// Listeners are replaced on every bind, so they capture this call's final position.
		// position1 indexes that row's list for this grid, and the record's tuid selects the
		// server folder.
		holder.gd1.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position1, long id) {
							showBigImg(selecteds.get(position).get(0).get(position1).getOriginalPath(), "入户照片", data.get(position).getTuid());
							System.out.println("data.get(position).getTuid()="+data.get(position).getTuid());
						}
		});
		holder.gd2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position1, long id) {
				showBigImg(selecteds.get(position).get(1).get(position1).getOriginalPath(),"完成照片", data.get(position).getTuid());
				System.out.println("data.get(position).getTuid()="+data.get(position).getTuid());
			}
		});
		holder.gd3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position1, long id) {
				showBigImg(selecteds.get(position).get(2).get(position1).getOriginalPath(), "其他照片", data.get(position).getTuid());
				System.out.println("data.get(position).getTuid()="+data.get(position).getTuid());
			}
		});
		
		// The marker is set on the CheckInfoManager singleton before MapSingleMarkerActivity is
		// started. It carries the user name and the photo date that match the first photo kind.
		holder.tv_uploadweizhi1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MapMarker centerMarker = new MapMarker();
				centerMarker.setLocation(new LatLng(Double.parseDouble(info.getTaop_Latitude1()),
						Double.parseDouble(info.getTaop_Longitude1())));
				centerMarker.setUname(info.getTuname());
				centerMarker.setTime(info.getTaop_ImgDate1());
				centerMarker.setStat(true);
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				Intent intent = new Intent(context, MapSingleMarkerActivity.class);
				context.startActivity(intent);
			}
		});
		holder.tv_uploadweizhi2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MapMarker centerMarker = new MapMarker();
				centerMarker.setLocation(new LatLng(Double.parseDouble(info.getTaop_Latitude2()),
						Double.parseDouble(info.getTaop_Longitude2())));
				centerMarker.setUname(info.getTuname());
				centerMarker.setTime(info.getTaop_ImgDate2());
				centerMarker.setStat(true);
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				Intent intent = new Intent(context, MapSingleMarkerActivity.class);
				context.startActivity(intent);
			}
		});
		holder.tv_uploadweizhi3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MapMarker centerMarker = new MapMarker();
				centerMarker.setLocation(new LatLng(Double.parseDouble(info.getTaop_Latitude3()),
						Double.parseDouble(info.getTaop_Longitude3())));
				centerMarker.setUname(info.getTuname());
				centerMarker.setTime(info.getTaop_ImgDate3());
				centerMarker.setStat(true);
				CheckInfoManager.getInstance().setCenterMarker(centerMarker);
				Intent intent = new Intent(context, MapSingleMarkerActivity.class);
				context.startActivity(intent);
			}
		});
		
		
		
		return convertView;
	}
	
	  /**
	   * imgWeb is a file name taken from a photo model. A null or empty name shows a toast and
	   * stops before any storage or network work.
	   */
	  private void showBigImg(String imgWeb,String imgType,String uID) {
	    	if (imgWeb == null || imgWeb.equals("")) {
				PrintTools.showMsgByToast("该任务没有图片",context);
				return;
			}
	    	
	    	
	    	// This must run first because it sets tempPath, which the download path below is built
	    	// from.
	    	if (!haveSpaceStoreFile()) {
				Toast.makeText(context, "路径不存在", Toast.LENGTH_LONG).show();
				return;
			}
	        //文件地址
		    String downPath = tempPath+"/Task/down";
			File file_dec =new File(downPath);
			if  (!file_dec .exists()  && !file_dec .isDirectory()){       
				file_dec.mkdirs(); 
			} 
			
			downPath = downPath+"/"+imgWeb;
			// Rejects names whose canonical path leaves the download folder. For example,
			// "../x.jpg" resolves to tempPath/Task/x.jpg, which doesn't start with the down folder
			// plus a separator.
			if (!isInsideFolder(file_dec, new File(downPath))) {
				PrintTools.showMsgByToast("文件损坏", context);
				return;
			}
			
	       
	        // Maps the photo kind to its server folder code. An unmatched kind leaves an empty
	        // path segment.
	        String str_type = "";
	        
	        if("入户照片".equals(imgType)){
	        	str_type = "RH";
	        }else if("完成照片".equals(imgType)){
	        	str_type = "XL";
	        }else if("其他照片".equals(imgType)){
	        	str_type = "QT";
	        }
	        
	        // The URL is built from the user id, the folder code and the raw file name, with no
	        // encoding.
	        String imgWebUrl = "http://203.0.113.10:5018/Upload/"+uID+"/HeatTask/img/"+str_type+"/"+imgWeb;
	        
	        System.out.println("imgWebUrl="+imgWebUrl);
			// The dialog stays up until mHandler receives code 33, the same code passed to
			// getWebImage here.
			dialog.show();
			TaskHttp taskHttp=new TaskHttp();
			taskHttp.getWebImage(imgWebUrl, downPath,mHandler, context, 33);
		}
	    
	/**
	 * Appending the separator stops sibling folders from matching. For example, with base /a/down,
	 * the path /a/down2/x fails the "/a/down/" prefix. The folder itself also fails. If
	 * canonicalizing fails, the result is false.
	 */
	private boolean isInsideFolder(File folder, File target) {
		try {
			String base = folder.getCanonicalPath();
			String path = target.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	    
	//确认SD卡上的空间是否还可以存储图片
		private boolean haveSpaceStoreFile() {
			boolean hasSpace = false;
			// The external branch recreates the directory on every call. The fallback branch skips
			// creation when the path is unchanged.
			if (Device.getAvailableExternalMemorySize() > 20*1024) {
				tempPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ context.getString(R.string.app_temp_diretory);
				FileUtils.createTempDirectory(tempPath);
				hasSpace = true;
			} else if (Device.getAvailableInternalMemorySize() >  20*1024) {
				String newPath = context.getFilesDir().getAbsolutePath()
				+ "/"
				+ context.getString(R.string.app_temp_diretory);
				// On the fallback branch, a call that computes the path already stored in tempPath
				// reuses it.
				if (tempPath != null && newPath.equals(tempPath)) {
					hasSpace = true;
				} else {
					tempPath = newPath;
					FileUtils.createTempDirectory(tempPath);
					hasSpace = true;
				}
			} else {
				// 内存不足
				hasSpace = false;
			}

			return hasSpace;
		}
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * adapter, so messages are handled there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:
				
				// Dismissed before the file check, so the dialog closes whether or not the file
				// exists.
				if (dialog != null) {
					dialog.dismiss();
				}
				// msg.obj is treated as the saved file path. A path with no file shows a toast
				// instead of the popup.
				String path = msg.obj.toString();
				

				File file = new File(path);
				if (!file.exists()) {
					PrintTools.showMsgByToast("文件损坏", context);
					break;
				}
				mPop.setImage(file);
				mPop.show();

				break;

			default:
				break;
			}
		}

	};
	
	
	/**
	 * Caches one inflated row's view lookups and is stored as its tag for reuse.
	 */
	class ViewHolder {
		TextView tv_uploadweizhi1,tv_uploadweizhi2,tv_uploadweizhi3,tv_jieshouren, tv_jieshoutime,tv_miaoshu,
		tv_miaoshu1,tv_miaoshu2,tv_miaoshu3,
		tv_dianping;
		NoScrollGridView gd1, gd2, gd3;
		LinearLayout ly_miaoshu1,ly_miaoshu2,ly_miaoshu3;
		public ViewHolder(View view) {
			tv_uploadweizhi1 = (TextView) view.findViewById(R.id.tv_uploadweizhi1);
			tv_uploadweizhi2 = (TextView) view.findViewById(R.id.tv_uploadweizhi2);
			tv_uploadweizhi3 = (TextView) view.findViewById(R.id.tv_uploadweizhi3);

			tv_jieshouren = (TextView) view.findViewById(R.id.tv_jieshouren);
			tv_jieshoutime = (TextView) view
					.findViewById(R.id.tv_jieshoutime);
			tv_miaoshu = (TextView) view.findViewById(R.id.tv_miaoshu);
			tv_miaoshu1 = (TextView) view.findViewById(R.id.tv_miaoshu1);
			tv_miaoshu2 = (TextView) view.findViewById(R.id.tv_miaoshu2);
			tv_miaoshu3 = (TextView) view.findViewById(R.id.tv_miaoshu3);
			
			tv_dianping = (TextView) view.findViewById(R.id.tv_dianping);
			
			
			gd1 = (NoScrollGridView) view.findViewById(R.id.gd1);
			gd2 = (NoScrollGridView) view.findViewById(R.id.gd2);
			gd3 = (NoScrollGridView) view.findViewById(R.id.gd3);
			
			ly_miaoshu1 = (LinearLayout) view.findViewById(R.id.ly_miaoshu1);
			ly_miaoshu2 = (LinearLayout) view.findViewById(R.id.ly_miaoshu2);
			ly_miaoshu3 = (LinearLayout) view.findViewById(R.id.ly_miaoshu3);
			
			
			
			
		}

	}
}
