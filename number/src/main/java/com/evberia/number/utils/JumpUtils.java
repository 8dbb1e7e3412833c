/*
 * Loads jump.properties once, when the class is first used, into a static map from service code to
 * JumpBO. Each value is trimmed and split at its last dot into an interface type and a method
 * name. The map stays writable, so later puts, such as the one in RoutingTest, change routing for
 * the whole JVM.
 */
package com.evberia.number.utils;

import com.evberia.number.bo.JumpBO;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求跳转配置，读自jump.properties：服务编号=服务接口类型.方法名
 */
public class JumpUtils {

	private static Logger log = LoggerFactory.getLogger(JumpUtils.class);

	public static final Map<String, JumpBO> jumpMap = new HashMap<String, JumpBO>();

	static {
		Properties props = new Properties();
		try (InputStream in = JumpUtils.class.getResourceAsStream("/jump.properties")) {
			props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			log.error("读取请求跳转配置失败！", e);
		}
		for (String service : props.stringPropertyNames()) {
			String route = props.getProperty(service).trim();
			JumpBO jumpBO = new JumpBO();
			// Splitting at the last dot turns a.b.Svc.query into type a.b.Svc and method query. A
			// value with no dot makes substring throw, which fails class initialization.
			jumpBO.setServiceName(route.substring(0, route.lastIndexOf('.')));
			jumpBO.setMethodName(route.substring(route.lastIndexOf('.') + 1));
			jumpMap.put(service, jumpBO);
		}
	}
}
