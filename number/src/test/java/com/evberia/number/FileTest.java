/*
 * Exercises the web app's upload and download endpoints end to end through a signed-in Browser.
 * Files stored under a busiPath folder or under an OSS key are read back, and text uploaded as
 * GB2312 must come back as UTF-8. A missing file gives an error attachment, and uploading into a
 * stored file's place is refused with F008. Templet downloads serve only files inside the templet
 * folder. held() checks through /proc/self/fd that the in-process server closed the stored file,
 * so that check needs a system with /proc, such as Linux.
 */
package com.evberia.number;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Uploads and downloads through FileProcessing and the web app's templet folder.
 */
public class FileTest {

	/**
	 * The header is non-ASCII, so a wrong charset on the way back shows up as a mismatch. The CRLF
	 * line ends must survive byte for byte.
	 */
	private static final String TEXT = "号码,等级\r\n13800000000,A\r\n";

	private final ObjectMapper json = new ObjectMapper();

	private String upload(Browser browser, String path, byte[] content, Map<String, String> fields) throws Exception {
		// Both upload endpoints answer JSON. The stored file name or OSS key is taken from its
		// newFileName field.
		return json.readTree(browser.upload(path, "numbers.txt", content, fields)).get("newFileName").asText();
	}

	/** Whether a file descriptor of this process still points at the file. */
	private static boolean held(Path file) throws IOException {
		// Each entry is a symbolic link to a file this process has open. Jetty runs in this JVM,
		// so the server's open files count too.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					// Link targets are absolute, so the path passed in must be built from the
					// absolute oss.local.dir to match.
					if (Files.readSymbolicLink(fd).equals(file)) {
						return true;
					}
				} catch (IOException closed) {
					// the descriptor was closed meanwhile
				}
			}
		}
		return false;
	}

	@Test
	public void gb2312TextComesBackAsUtf8() throws Exception {
		Browser browser = Browser.signedIn("HN_220");
		byte[] gb2312 = TEXT.getBytes(Charset.forName("GB2312"));
		// busiPath chooses the folder under oss.local.dir. The OSS upload is filed by qserviceId
		// instead, and its answer is a key that downloadFile accepts without busiPath.
		String newFileName = upload(browser, "/uploadMultiFile", gb2312, Map.of("busiPath", "upload"));
		String key = upload(browser, "/uploadMultiFileByOSS", gb2312, Map.of("qserviceId", "q1"));
		assertEquals(TEXT, browser.text("/downloadFile?provDownFile=" + newFileName + "&busiPath=upload&fileName=numbers.txt"));
		assertEquals(TEXT, browser.text("/downloadFile?provDownFile=" + key));
		// Both downloads have finished, so a descriptor still open on the stored file would mean
		// the server never closed it.
		assertFalse(held(Paths.get(System.getProperty("oss.local.dir"), "upload", newFileName)));

		// A missing file is not an HTTP failure here. The answer is an error.txt attachment whose
		// body carries the message.
		HttpResponse<byte[]> absent = browser.get("/downloadFile?provDownFile=absent.txt&busiPath=upload");
		assertEquals("attachment; filename=error.txt", absent.headers().firstValue("Content-Disposition").get());
		assertEquals("文件不存在：absent.txt", new String(absent.body(), "UTF-8"));
	}

	@Test
	public void failedUploadsAreReported() throws Exception {
		Browser browser = Browser.signedIn("HN_220");
		// One-byte uploads give a real stored name and a real key, which the next two uploads
		// misuse as folder paths.
		String stored = upload(browser, "/uploadMultiFile", new byte[] { 'A' }, Map.of("busiPath", "upload"));
		String key = upload(browser, "/uploadMultiFileByOSS", new byte[] { 'A' }, Map.of("qserviceId", "q1"));
		// a stored file is no folder to upload into
		assertEquals("F008", json.readTree(browser.upload("/uploadMultiFile", "numbers.txt", new byte[] { 'B' }, Map.of("busiPath", "upload/" + stored))).get("respCode").asText());
		// The OSS upload answers the same respCode F008 when its qserviceId is an existing key.
		assertEquals("F008", json.readTree(browser.upload("/uploadMultiFileByOSS", "numbers.txt", new byte[] { 'B' }, Map.of("qserviceId", key))).get("respCode").asText());
	}

	@Test
	public void goodNumValidFileStreamsTheFileStoredUnderNum46() throws Exception {
		Browser browser = Browser.signedIn("HN_220");
		// The bytes 0 and 0xff and a bare newline are not valid UTF-8 text. Any decoding or line
		// rewriting on the way would change them.
		byte[] content = { 0, 1, (byte) 0xff, '\n', 'A' };
		// Stored under num/46, the folder that downloadGoodNumValidFile reads from without being
		// given a busiPath.
		String newFileName = upload(browser, "/uploadMultiFile", content, Map.of("busiPath", "num/46"));
		assertArrayEquals(content, browser.get("/downloadGoodNumValidFile?provDownFile=" + newFileName + "&fileName=valid.txt").body());
	}

	/**
	 * The timeout turns a download that hangs into a test failure instead of a stalled run.
	 */
	@Test(timeout = 20000)
	public void templetFileIsServedFromTheTempletFolderOnly() throws Exception {
		Browser browser = Browser.signedIn("HN_220");
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/webapp/templet/numImportTemplet.csv")),
				browser.get("/downloadTempletFile?fileName=numImportTemplet.csv").body());
		// An empty templet file must download as zero bytes. It is deleted in finally even when
		// the assertion fails.
		Path empty = Files.createTempFile(Paths.get("src/main/webapp/templet"), "empty", ".csv");
		try {
			assertEquals(0, browser.get("/downloadTempletFile?fileName=" + empty.getFileName()).body().length);
		} finally {
			Files.delete(empty);
		}
		// A name that climbs out of the templet folder gets an empty body rather than the content
		// of web.xml.
		assertEquals(0, browser.get("/downloadTempletFile?fileName=../WEB-INF/web.xml").body().length);
	}
}
