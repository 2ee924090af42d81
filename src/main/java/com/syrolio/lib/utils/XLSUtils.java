/*
 * Reads the first sheet of an .xls workbook with jxl into a map from each column's header cell to
 * the cells below it.
 */
package com.syrolio.lib.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class XLSUtils{
	/*
	 * 获取第一个sheet中每一列的信息
	 */
	public static Map<String,List<String>> getDataInCol(File file){
		Map<String,List<String>> bulkMap = null;
		Workbook wBook = null;
		Sheet sheet = null;
		try {
			// The map is created before the workbook opens, so a read failure returns an empty or
			// partly filled map, not null.
			bulkMap = new HashMap<String,List<String>>();
			wBook = Workbook.getWorkbook(file);
			sheet = wBook.getSheet(0);
			/*获取每一列*/
			for(int i = 0 ; i < sheet.getColumns() ; i++){
				/*保存列的所有数据*/
				/*jxl 不返回一列末尾的空格子，全空的一列没有标题可作索引*/
				Cell[] cellArray = sheet.getColumn(i);
				if(cellArray.length == 0){
					continue;
				}
				List<String> dataList = new ArrayList<String>();
				/*根据每一列的第一个来做索引*/
				for(int j = 1 ; j < sheet.getRows() ; j++){
					// Short columns are padded with empty strings so every list holds getRows() -
					// 1 values; for example, 3 rows and cells [Name, A] give Name -> [A, ""].
					dataList.add(j < cellArray.length ? cellArray[j].getContents() : "");
				}
				// Columns with the same header overwrite each other, so the last one wins.
				bulkMap.put(cellArray[0].getContents(), dataList);
			}
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return bulkMap;
	}
	
	/**
	 * 检测指定数据的标题是否匹配
	 * @return
	 */
	public static boolean isColMathced(){
		
		return false;
	}
	
	/*
	 * 获取某一行信息
	 */
	public static List<HashMap<String, String>> getDataInRow(){
		return null;
	}
}
