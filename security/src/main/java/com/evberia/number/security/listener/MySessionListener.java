/*
 * Shiro session listener that writes an info log line with the session id whenever a session
 * starts, stops or expires. It keeps no state and changes no session.
 */
package com.evberia.number.security.listener;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.SessionListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MySessionListener implements SessionListener {

	private static Logger logger = LoggerFactory.getLogger(MySessionListener.class);

	public void onStart(Session session) {
		logger.info("会话创建：" + session.getId());
	}

	public void onStop(Session session) {
		logger.info("会话停止：" + session.getId());
	}

	public void onExpiration(Session session) {
		logger.info("会话过期：" + session.getId());
	}

}
