/*
 * Static helpers used across the app. Login state is built from a flag in SharedPrefs and the
 * token in CommonParameters. The validators all return false for null. Display formatters cover
 * amounts, dates, card tails and risk levels. The digest and encrypt helpers return an empty
 * string on any failure.
 */
package com.renvivex.manage.format;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.renvivex.manage.R;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.net.NetLoadListener;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 公共工具: 会话、校验、格式化与摘要
 */
public class CommonUtils {
	/**
	 * Indexed by the user's risk level; index 0 is the unassessed entry and also the fallback for
	 * any level out of range.
	 */
	private static final String[] RISK_TYPES = { "未测评", "保守", "稳健", "平衡", "成长", "进取" };
	/** 按产品风险代码取序位 */
	private static final int[] RISK_RANKS = { 1, 3, 5, 4, 2 };

	/** 无网络返回 0, wifi 返回 1, 其他网络返回 2 */
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated as having no active network, so the result is 0
		// rather than an exception.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** MD5 摘要, 小写十六进制 */
	public static String digest(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops negative bytes from sign-extending, so each byte gives
				// exactly two hex digits and the 16-byte MD5 becomes 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null text throws inside the try, so it also gives the empty string.
			return "";
		}
	}

	/** 用服务端公钥加密; 公钥未取到或不可用时返回空串, 调用方不得发送 */
	public static String encrypt(String text) {
		try {
			return RsaKeyManager.getInstance().encrypt(text.getBytes("UTF-8"));
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isLoggedIn() {
		// Only the exact string "true" counts; the empty default used for a missing key gives
		// false.
		return "true".equals(SharedPrefs.get("com.renvivex.manage.login", ""));
	}

	/** 进程启动时重置会话: 清除登录标记; 本地用户信息保留, 手势登录要用 */
	public static void resetSession() {
		SharedPrefs.put("com.renvivex.manage.login", "");
	}

	/** 退到后台时丢弃令牌, 回到前台须重新验证 */
	public static void clearLoginState() {
		CommonParameters.getInstance().setToken("");
	}

	public static boolean isTokenExpired() {
		String token = CommonParameters.getInstance().getToken();
		// Both null and the empty string written by clearLoginState count as expired.
		return token == null || token.equals("");
	}

	/** 用当前令牌取账户信息, 令牌失效时服务端返回 1006 */
	public static void fetchAccountInfo(NetLoadListener listener) {
		NetService netService = NetService.getInstance();
		// NetService is shared, so parameters left from an earlier request are cleared before this
		// one is set up.
		netService.clearParams();
		netService.setHttpMethod("GET");
		netService.setUrl("https://service.example/account/login");
		netService.loader(listener);
	}

	public static void callServicePhone(Context context) {
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + context.getString(R.string.customer_number)));
		// NEW_TASK allows the dial screen to start from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static String getDeviceId() {
		return CommonParameters.getInstance().getEid();
	}

	public static long getTimestamp() {
		return System.currentTimeMillis();
	}

	public static String generateFileName() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String encodeGesture(List<Integer> answer) {
		StringBuilder sb = new StringBuilder();
		// Node numbers are joined with no separator, so [0, 4, 8] gives "048".
		for (Integer i : answer) {
			sb.append(i);
		}
		return sb.toString();
	}

	public static boolean isMobile(String text) {
		// matches() needs the whole string: 11 digits, starting with 1 and then 3–9, so spaces or
		// a country prefix fail.
		return text != null && text.matches("1[3-9]\\d{9}");
	}

	public static boolean isValidPassword(String text) {
		return text != null && text.matches("[0-9A-Za-z]{6,16}");
	}

	public static boolean isValidTradePwd(String text) {
		return text != null && text.matches("\\d{6}");
	}

	public static boolean isSmsCode(String text) {
		return text != null && text.matches("\\d{6}");
	}

	public static boolean isRealName(String text) {
		return text != null && text.matches("[\\u4e00-\\u9fa5·A-Za-z ]{2,30}");
	}

	public static boolean isEmail(String text) {
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isBankCardNo(String text) {
		return text != null && text.matches("\\d{16,19}");
	}

	public static String getRiskTypeName(int level) {
		return level >= 0 && level < RISK_TYPES.length ? RISK_TYPES[level] : RISK_TYPES[0];
	}

	/** 产品风险代码("0" 低, "4" 中低, "1" 中, "3" 中高, "2" 高)转为用户风险等级上的序位(低 1 ... 高 5), 其他为 0 */
	public static int toRiskLevel(String riskLevel) {
		// The regex guards the array index. For example, "1" gives RISK_RANKS[1] = 3, while "5",
		// "" or null give 0.
		return riskLevel != null && riskLevel.matches("[0-4]") ? RISK_RANKS[Integer.parseInt(riskLevel)] : 0;
	}

	public static String getCardTailNumber(String cardNo) {
		return cardNo == null || cardNo.length() < 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
	}

	public static String formatAmount(double amount) {
		// Rounds to two decimals with thousands separators, so 1234.5 gives "1,234.50".
		return new DecimalFormat("#,##0.00").format(amount);
	}

	/** yyyyMMdd 或 yyyy-MM-dd 格式为 yyyy-MM-dd */
	public static String formatFullDate(String date) {
		// Non-digits are stripped first, so dashed and plain forms both reduce to digits; only the
		// first 8 are used, and input with fewer than 8 digits, including null, comes back as
		// given.
		String d = date == null ? "" : date.replaceAll("\\D", "");
		return d.length() < 8 ? date : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
	}

	/** 格式为 MM-dd */
	public static String formatShortDate(String date) {
		String full = formatFullDate(date);
		// Only a 10-character result has its year and dash removed; anything else is passed
		// through.
		return full != null && full.length() == 10 ? full.substring(5) : full;
	}
}
