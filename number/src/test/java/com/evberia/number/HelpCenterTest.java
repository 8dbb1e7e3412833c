/*
 * Serves a temporary folder through a help center server on port 8191 and checks that
 * /loadDirectories passes its answer through unchanged. After the server stops, it checks that the
 * connection error text is passed on instead.
 */
package com.evberia.number;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stub.HelpCenterServer;

/**
 * The help center's directories, passed on by /loadDirectories.
 */
public class HelpCenterTest {

	@Test
	public void loadDirectoriesPassesTheHelpCenterAnswerOn() throws Exception {
		Path folder = Files.createTempDirectory("help");
		Files.createDirectory(folder.resolve("guide"));
		Files.createDirectory(folder.resolve("faq"));
		// A plain file beside the two folders. The expected answer lists only the folders, sorted
		// by name.
		Files.createFile(folder.resolve("readme.txt"));
		Browser browser = Browser.signedIn("HN_220");
		HttpServer helpCenter = HelpCenterServer.start(8191, folder.toFile());
		try {
			assertEquals("[\"faq\",\"guide\"]", browser.text("/loadDirectories"));
		} finally {
			helpCenter.stop(0);
		}
		// The help center is stopped by now, so the app returns the connection error's message as
		// the body.
		assertEquals("Connection refused", browser.text("/loadDirectories"));
	}
}
