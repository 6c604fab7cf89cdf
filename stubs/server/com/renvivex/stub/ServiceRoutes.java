// Part of the back-end stand-in: the service centre (messages, activities, help, app version, feedback).
package com.renvivex.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ServiceRoutes {
	public static class Message {
		public int id;
		public String title, content, created_time;
		/** 0 unread, 1 read. */
		public int status;

		Message(int id, String title, String content, int daysAgo) {
			this.id = id;
			this.title = title;
			this.content = content;
			created_time = LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.BASIC_ISO_DATE);
		}
	}

	public static class Activity {
		public String title, image, detail;
	}

	public static class Feedback {
		public String mobile, comment;
		public final List<String> images = new ArrayList<>();
	}

	final StubServer s;
	public final List<Message> messages = new CopyOnWriteArrayList<>();
	public final List<Activity> activities = new CopyOnWriteArrayList<>();
	public final List<Feedback> feedbacks = new CopyOnWriteArrayList<>();
	/** The newest app version; the app compares it with its own versionName. */
	public volatile String latestVersion = "1.1";

	ServiceRoutes(StubServer s) {
		this.s = s;
		messages.add(new Message(1, "系统升级通知", "本周六凌晨0点至6点系统升级维护，期间暂停交易。", 0));
		messages.add(new Message(2, "新品上线", "稳健债券A现已开放申购，1000元起购。", 3));
		messages.add(new Message(3, "欢迎使用", "感谢您使用本客户端，开户后即可购买理财产品。", 10));
		addActivity("新手专享", 0x0087d5);
		addActivity("节日理财季", 0xf08300);
		s.route("/service/messages", r -> r.ok(messages));
		s.route("/service/read", r -> {
			String id = r.need("msg_id");
			for (Message m : messages) if (String.valueOf(m.id).equals(id)) {
				m.status = 1;
				r.ok(null);
				return;
			}
			throw new Fail(1001, "消息不存在");
		});
		s.route("/service/activities", r -> r.ok(activities));
		s.route("/app/latestver", r -> {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("latest_version", latestVersion);
			m.put("download_url", s.baseUrl() + "/files/app/renvivex.apk");
			r.ok(m);
		});
		s.route("/files/app/renvivex.apk", r -> r.send(200, "application/vnd.android.package-archive", apk(latestVersion)));
		s.route("/service/feedback", r -> {
			Feedback f = new Feedback();
			f.mobile = s.accounts.requireLogin(r).mobile;
			f.comment = r.need("Comment");
			for (int i = 1; i <= 4; i++) if (r.param("Item" + i) != null && !r.param("Item" + i).isEmpty()) f.images.add(r.param("Item" + i));
			feedbacks.add(f);
			r.ok(null);
		});
		s.file("/files/business/help_android.html", "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>帮助中心</title></head><body>"
				+ "<h3>如何开户？</h3><p>注册后绑定本人银行卡并设置交易密码即可完成开户。</p>"
				+ "<h3>如何购买产品？</h3><p>在产品详情页点击购买，输入金额和交易密码。</p>"
				+ "<h3>忘记密码怎么办？</h3><p>在登录页点击忘记密码，通过短信验证码重置。</p></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/** A small zip standing for the installation package of the version. */
	static byte[] apk(String version) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("assets/version.txt"));
			z.write(version.getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		return b.toByteArray();
	}

	/** An activity with its banner image and its detail page, both served here. */
	void addActivity(String title, int colour) {
		String path = "/files/activity/" + (activities.size() + 1);
		s.file(path + ".png", "image/png", StubServer.png(64, 24, colour));
		s.file(path + ".html", "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>"
				+ title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
		Activity a = new Activity();
		a.title = title;
		a.image = s.baseUrl() + path + ".png";
		a.detail = s.baseUrl() + path + ".html";
		activities.add(a);
	}
}
