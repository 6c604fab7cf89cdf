/*
 * Builds a request signature from the non-empty parameters, leaving out the body-only and comment
 * keys. It sorts their names with listSort, joins them as key=value pairs with "&", appends the
 * app secret, digests the text and upper-cases it. singleSort orders names by character code;
 * where both characters are above 10000 it compares the first letter of their pinyin.
 */
package com.renvivex.manage.net;

import android.annotation.SuppressLint;

import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.format.PinyinUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SignUtil {

	@SuppressLint("DefaultLocale")
	public static String createSign(Map<String, String> params) {
		List<String> listKeys = new ArrayList<String>();
		String sign = "";
		String strResult = "";
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// These are the keys NetService sends in the POST body.
				if (entry.getKey().equals("password")
						|| entry.getKey().equals("account_info")
						|| entry.getKey().equals("new_pwd")
						|| entry.getKey().equals("image")
						|| entry.getKey().equals("Comment")
						|| entry.getKey().equals("Item1")
						|| entry.getKey().equals("Item2")
						|| entry.getKey().equals("Item3")
						|| entry.getKey().equals("Item4")) {
					// these keys are not part of the signature
				} else {
					// Keys whose value is null or "" are not signed, so {a="", b=2} signs only
					// "b=2".
					if ((!(entry.getValue() == null))
							&& (!(entry.getValue().toString().equals("")))) {
						listKeys.add(entry.getKey());

					}
				}
			}

			List<String> listSort = listSort(listKeys);
			for (String key : listSort) {
				if (strResult.equals("")) {
					// Values are joined as they are, not URL-encoded as they are in the request.
					strResult = key + "=" + params.get(key);

				} else {
					strResult += "&" + key + "=" + params.get(key);
				}
			}

			// The secret always comes last, after the sorted pairs; example: {timestamp=5,
			// appkey=k} gives "appkey=k&timestamp=5&appsecret=" followed by the secret.
			strResult += "&appsecret=" + "YOUR_APP_SECRET";
			sign = CommonUtils.digest(strResult).toUpperCase();
		}
		return sign;
	}

	/**
	 * Exchange sort, O(n²): it swaps whenever singleSort reports 1, giving ascending order, and
	 * returns a fixed-size list backed by the array.
	 */
	public static List<String> listSort(List<String> list) {
		String[] ss = list.toArray(new String[list.size()]);
		for (int i = 0; i < ss.length - 1; i++) {
			for (int j = i + 1; j < ss.length; j++) {
				if (singleSort(ss[i], ss[j]) == 1) {
					String temp = ss[i];
					ss[i] = ss[j];
					ss[j] = temp;
				}
			}
		}
		return Arrays.asList(ss);
	}

	/**
	 * Both branches take the character at index i; the result compares the code of the first
	 * letter of each character's pinyin, and 0 means the initials match.
	 */
	private static int chineseCompare(String str1, String str2, int i) {
		String char1 = "x";
		String char2 = "x";
		if (i > 0) {
			char1 = str1.substring(i, i + 1);
			char2 = str2.substring(i, i + 1);
		} else {
			char1 = str1.substring(0, 1);
			char2 = str2.substring(0, 1);
		}
		String compareChinese1 = stringToAscii(PinyinUtil.getPinyin(char1)
				.substring(0, 1))[0] + "";
		String compareChinese2 = stringToAscii(PinyinUtil.getPinyin(char2).substring(0,
				1))[0] + "";
		System.out.println(PinyinUtil.getPinyin(char1).substring(0, 1));
		return intCompare(Integer.valueOf(compareChinese1),
				Integer.valueOf(compareChinese2));
	}

	/**
	 * Returns -1, 0 or 1 for ascending order; example: "ab" against "abc" matches on two
	 * characters and then the shorter one wins, giving -1.
	 */
	public static int singleSort(String str1, String str2) {
		int[] str1Value = stringToAscii(str1);
		int[] str2Value = stringToAscii(str2);
		int endIndex = 0;
		if (str1Value.length < str2Value.length) {
			endIndex = str1Value.length;
		} else {
			endIndex = str2Value.length;
		}
		for (int i = 0; i < endIndex; i++) {
			// When two different characters above 10000 share a pinyin initial, that position
			// counts as equal and the comparison moves to the next character.
			if (str1Value[i] > 10000 && str2Value[i] > 10000
					&& !(str1Value[i] == str2Value[i])) {
				if (!(chineseCompare(str1, str2, i) == 0)) {
					return chineseCompare(str1, str2, i);
				}
			} else {
				if (!(intCompare(str1Value[i], str2Value[i]) == 0)) {
					return intCompare(str1Value[i], str2Value[i]);
				}
			}
		}
		return intCompare(str1Value.length, str2Value.length);

	}

	private static int intCompare(int value1, int value2) {
		if (value1 > value2) {
			return 1;
		} else if (value1 < value2) {
			return -1;
		} else {
			return 0;
		}

	}

	/**
	 * Returns UTF-16 code units, so a character outside the basic plane becomes two values.
	 */
	public static int[] stringToAscii(String value) {
		char[] chars = value.toCharArray();
		int[] code = new int[chars.length];
		for (int i = 0; i < chars.length; i++) {
			code[i] = chars[i];
		}
		return code;
	}
}
