// Part of the back-end stand-in: the service centre (messages, activities).
package com.renvivex.stub;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

	final StubServer s;
	public final List<Message> messages = new CopyOnWriteArrayList<>();
	public final List<Activity> activities = new CopyOnWriteArrayList<>();

	ServiceRoutes(StubServer s) {
		this.s = s;
		messages.add(new Message(1, "系统升级通知", "本周六凌晨0点至6点系统升级维护，期间暂停交易。", 0));
		messages.add(new Message(2, "新品上线", "稳健债券A现已开放申购，1000元起购。", 3));
		messages.add(new Message(3, "欢迎使用", "感谢您使用本客户端，开户后即可购买理财产品。", 10));
		addActivity("新手专享", 0x0087d5);
		addActivity("节日理财季", 0xf08300);
		s.route("/service/messages", r -> r.ok(messages));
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
