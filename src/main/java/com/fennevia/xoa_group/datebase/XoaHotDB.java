/*
 * Stores HotTaskInfo rows and looks them up or deletes them by taskID, in the same xoagroup
 * database that XoaDB opens, building where clauses by quoting the id.
 */
package com.fennevia.xoa_group.datebase;

import android.content.Context;

import com.fennevia.xoa_group.model.HotTaskInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class XoaHotDB {

	private FinalDb db = null;

	public XoaHotDB(Context ctx) {
		db = FinalDb.create(ctx, "xoagroup");
	}
	
	/**
	 * 保存消息
	 * @param msgInfo
	 */
	public void saveHotTaskInfo(HotTaskInfo msgInfo){
		db.save(msgInfo);
	}
	/**
	 * 查找所有消息
	 * @return
	 */
	public List<HotTaskInfo> getAllHotTaskInfo(){
		return db.findAll(HotTaskInfo.class);
	}
	public List<HotTaskInfo> getAllHotTaskInfoByTaskID(String  taskID){
		return db.findAllByWhere(HotTaskInfo.class, "taskID = '"+escapeSql(taskID)+"'");
	}
	
	
	public void deleteHotTaskInfoByTaskID(String taskID){
		db.deleteByWhere(HotTaskInfo.class, "taskID = '" + escapeSql(taskID)+"'");
	}

	// 转义单引号, 防止 SQL 注入
	private static String escapeSql(String value){
		// Doubles each single quote, so a'b becomes a''b and the clause reads taskID = 'a''b'; a
		// null id yields the text 'null' once concatenated.
		return value == null ? null : value.replace("'", "''");
	}
}
