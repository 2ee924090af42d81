/*
 * Pads 1 to 9 with a leading zero, so 5 gives "05", while 0, negatives and 12 stay unpadded.
 */
package com.syrolio.lib.utils;

public class DigitUtils{
	public static String getDoubleDigitFormat(int i){
		/*判断是否需要补成两位数字*/
		if(i <= 9 && i >= 1){
			return "0"+i;
		}
		return String.valueOf(i);
	}
}
