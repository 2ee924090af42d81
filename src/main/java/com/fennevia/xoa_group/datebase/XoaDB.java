/*
 * Stores UploadMessageInfo rows in the xoagroup database through FinalDb: save, read all or by
 * type, delete by id and update by id.
 */
package com.fennevia.xoa_group.datebase;

import android.content.Context;

import com.fennevia.xoa_group.model.UploadMessageInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class XoaDB {

	private FinalDb db = null;

	public XoaDB(Context ctx) {
		db = FinalDb.create(ctx, "xoagroup");
	}
	
	/**
	 * 保存消息
	 * @param msgInfo
	 */
	public void saveUploadMsg(UploadMessageInfo msgInfo){
		db.save(msgInfo);
	}
	/**
	 * 查找所有消息
	 * @return
	 */
	public List<UploadMessageInfo > getAllNotUploadMessageInfo(){
		return db.findAll(UploadMessageInfo.class);
	}
	
	public List<UploadMessageInfo > getAllNotUploadMessageInfo(int type){
		// An int is appended as digits, so type 3 gives the clause type = 3.
		return db.findAllByWhere(UploadMessageInfo.class, "type = "+type);
	}
	
	public void deleteUploadMessageInfo(long id){
		db.deleteByWhere(UploadMessageInfo.class, "id = " + id);
	}
	
	public void updateUploadMessageInfo(UploadMessageInfo msg,long id){
		// Writes msg's fields to the row whose id matches, with the clause built as in delete.
		db.update(msg,"id = " + id);
	}
}
