// Part of the back-end stand-in: resources (the start screen image).
package com.renvivex.stub;

import java.util.Collections;

public class ResRoutes {
	final StubServer s;

	ResRoutes(StubServer s) {
		this.s = s;
		s.file("/files/loading.png", "image/png", StubServer.png(90, 160, 0x0087d5));
		s.route("/res/loadingimage", r -> {
			if (!"0".equals(r.param("type"))) throw new Fail(1001, "没有该类型的图片");
			r.ok(Collections.singletonMap("image", s.baseUrl() + "/files/loading.png"));
		});
	}
}
