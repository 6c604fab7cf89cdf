/*
 * isValid first needs exactly 17 digits plus a final digit or X. It then checks the month and day
 * ranges of the birth date, then the weighted checksum.
 */
package com.renvivex.manage.format;

/**
 * 18 位居民身份证号校验: 出生日期与 GB 11643 校验码
 */
public class IdCardValidator {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isValid(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		// The birth date is stored as yyyyMMdd from offset 6, so the month sits at offset 10 and
		// the day at offset 12; the year is not checked.
		int month = Integer.parseInt(idCard.substring(10, 12));
		int day = Integer.parseInt(idCard.substring(12, 14));
		if (month < 1 || month > 12 || day < 1 || day > 31) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder of the weighted sum mod 11 indexes CHECK_CODES, so a remainder of 2
		// requires X; a lowercase x also passes through toUpperCase.
		return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
	}
}
