/*
 * ASCII character tests and string checks; non-ASCII letters and digits, such as 'é', fail every
 * test.
 */
package com.syrolio.lib.utils;

/**
 * String简化工具类
 */
public class StringUtils {
	
	//数字{48-57}{0-9}
	//小写字母{97-122}{a-z}
	//大写字母{65-90}{A-Z}
	//isLowerCase
	public static boolean isLowerCase(char c){
		int asciiCode = (int)c;
		return asciiCode>=97 && asciiCode<=122;
	}
	
	//isUpperCase
	public static boolean isUpperCase(char c){
		int asciiCode = (int)c;
		return asciiCode>=65 && asciiCode<=90;
	}
	
	//isNum
	public static boolean isNumber(char c){
		int asciiCode = c;
		return asciiCode>=48 && asciiCode<=57;
	}
	
	//containOnlyNumWord
	public static boolean isOnlyContainWordAndNumber(String s){
		// An empty string passes with true, and a null one throws NullPointerException at
		// s.length().
		for(int i = 0 ; i < s.length() ; i++){
			char temp = s.charAt(i);
			if(!isLowerCase(temp) && !isUpperCase(temp) && !isNumber(temp)){
				return false;
			}
		}
		return true;
	}
	
	//String_Null_NIL
	public static boolean isNullOrEmpty(String s){
		// Whitespace-only strings such as " " count as non-empty.
		return s==null || "".equals(s);
	}
}
