/*
 * Letters, digits and every other non-CJK character are copied unchanged; each character in the
 * CJK range becomes one capital letter.
 */
package com.renvivex.manage.format;

import java.text.Collator;
import java.util.Locale;

/**
 * 汉字转拼音首字母: 按 GB2312 拼音顺序比较汉字所在的首字母区间
 */
public class PinyinUtil {
	private static final String BOUNDS = "阿八嚓哒妸发旮哈讥咔垃妈拏噢妑七呥仨他哇夕丫匝";
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	public static String getPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		Collator collator = Collator.getInstance(Locale.CHINA);
		for (char c : text.toCharArray()) {
			if (c < 0x4e00 || c > 0x9fa5) {
				sb.append(c);
				continue;
			}
			int i = BOUNDS.length() - 1;
			// Scans the bounds from the end until the character collates at or after one of them.
			// Characters before the first bound still get index 0, because the loop stops at 1.
			while (i > 0 && collator.compare(String.valueOf(c), String.valueOf(BOUNDS.charAt(i))) < 0) {
				i--;
			}
			sb.append(LETTERS.charAt(i));
		}
		return sb.toString();
	}
}
