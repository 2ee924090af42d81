/*
 * Fills SQL format strings with table names.
 */
package com.syrolio.lib.utils;

public class DBUtils{

    /**
     * 用给定的table名字填充sql格式串
     * @param dbFormat
     * @param tableNames
     */
	public static String replaceTable(String dbFormat,String[] tableNames){
        // Each %s takes the next name in order, e.g. "drop table %s" with {"user"} gives "drop
        // table user".
        return String.format(dbFormat, tableNames);
	}

    /**
     * 比较tableStructure
     */
	public boolean compareTableStructure(){
        return false;
    }
}
