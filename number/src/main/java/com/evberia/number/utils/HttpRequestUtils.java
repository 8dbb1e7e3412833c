/*
 * Sends one plain GET to the given URL and returns the whole response body decoded as UTF-8.
 */
package com.evberia.number.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpRequestUtils {

	/**
	 * GET请求，返回响应内容（UTF-8）
	 */
	public static String httpGet(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Reading the body is what sends the request. An error status makes getInputStream throw
		// IOException, so nothing is returned in that case.
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			// Runs after the stream has closed, and also when reading failed.
			connection.disconnect();
		}
	}
}
