/*
 * URL form-encodes and decodes with UTF-8; stringToUtf turns null into "", and "a b&c" round-trips
 * through "a+b%26c".
 */
package com.fennevia.xoa_group.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncodingTools {

	public static String stringToUtf(String str) {
		String str_back = str;
		try {
			if (str != null) {
				str_back = URLEncoder.encode(str, "UTF-8");
			} else {
				str_back = "";
			}

		} catch (UnsupportedEncodingException e) {
			// 编码失败时返回原字符串
		}
		return str_back;
	}

	public static String UtfToString(String str) {
		String str_back = str;
		try {
			// There is no null check here, and malformed % escapes throw IllegalArgumentException,
			// which is not caught.
			str_back = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// 解码失败时返回原字符串
		}
		return str_back;
	}

}
