/*
 * Drives the CAS sign-in of the in-process web app against the CAS server on port 8181. It then
 * checks what signed-in users get: the page reached after sign-in, menus built from each user's
 * grants, login and user info, the function permission check, and three ways to log out. Each test
 * uses fresh Browser instances, so cookies and sessions are not shared between tests, while the
 * server started once is. logoutsEndTheSession captures standard error to find the session
 * creation and stop messages.
 */
package com.evberia.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * CAS sign-in through the real web app and the CAS stand-in, and the session jobs that rest on it.
 */
public class SignInTest {

	/**
	 * Where any unauthenticated request is redirected. The service parameter is the app's
	 * /shiro-cas address, which receives the ticket.
	 */
	private static final String CAS_LOGIN = "http://localhost:8181/cas/login?service=http://localhost:8080/shiro-cas";

	private final ObjectMapper json = new ObjectMapper();

	@Test
	public void signInLandsOnThePageAskedForElseOnPlatForm() throws Exception {
		Browser browser = new Browser();
		assertEquals(CAS_LOGIN, browser.get("/getUserInfo").headers().firstValue("Location").get());
		// signIn asks for the page, logs in at CAS, follows the ticket redirect and returns the
		// final Location. It must be the address first asked for, query string included.
		assertEquals(Browser.APP + "/getSessionMenu?from=test", browser.signIn("HN_220", "/getSessionMenu?from=test"));

		Browser direct = new Browser();
		// Starting at CAS directly leaves no saved page in the session, so the sign-in falls back
		// to html/PlatForm.html.
		String service = direct.get(CAS_LOGIN + "&username=HN_220").headers().firstValue("Location").get();
		assertTrue(direct.get(service).headers().firstValue("Location").get().endsWith("/html/PlatForm.html"));
		assertEquals(200, direct.get("/html/PlatForm.html").statusCode());
	}

	@Test
	public void forgedTicketIsRefused() throws Exception {
		Browser browser = new Browser();
		// An unknown ticket fails validation, so the app sends the browser back to the login, and
		// later requests are still unauthenticated.
		assertEquals(CAS_LOGIN, browser.get("/shiro-cas?ticket=ST-forged").headers().firstValue("Location").get());
		assertEquals(302, browser.get("/getUserInfo").statusCode());
	}

	@Test
	public void sessionMenuFollowsTheUsersGrantsAndCommonMenus() throws Exception {
		JsonNode menu = json.readTree(Browser.signedIn("HN_220").text("/getSessionMenu"));
		// HN_220 sees both navigation menus. Under numRes, the first group holds the common menus
		// and the second the user's number queries.
		assertEquals(List.of("号码资源", "系统管理"), Browser.values(menu.get("navMenu"), "label"));
		JsonNode numRes = menu.get("leftMenu").get("numRes");
		assertEquals(List.of("常用菜单", "号码查询"), Browser.values(numRes, "label"));
		assertEquals(List.of("号码状态查询", "员工查询"), Browser.values(numRes.get(0).get("subMenu"), "label"));
		assertEquals(List.of("靓号查询", "号码状态查询"), Browser.values(numRes.get(1).get("subMenu"), "label"));

		JsonNode other = json.readTree(Browser.signedIn("GD_1").text("/getSessionMenu"));
		// GD_1 is granted only system menus. navMenu keeps that one entry, allNavMenu still lists
		// both, and leftMenu has only the sysMgr key.
		assertEquals(List.of("系统管理"), Browser.values(other.get("navMenu"), "label"));
		assertEquals(List.of("号码资源", "系统管理"), Browser.values(other.get("allNavMenu"), "label"));
		assertEquals(1, other.get("leftMenu").size());
		assertEquals(List.of("员工查询"), Browser.values(other.get("leftMenu").get("sysMgr").get(0).get("subMenu"), "label"));
	}

	@Test
	public void loginedInfoAndUserInfoDescribeTheUser() throws Exception {
		Browser browser = Browser.signedIn("HN_220");
		JsonNode info = json.readTree(browser.text("/getLoginedInfo"));
		// getLoginedInfo gives the staff id without its HN_ prefix, while getUserInfo keeps the
		// full login name HN_220.
		assertEquals("220", info.get("staffId").asText());
		assertEquals("张海", info.get("staffName").asText());
		assertEquals("D4601", info.get("departCode").asText());
		assertEquals("海口号码中心", info.get("departName").asText());
		assertEquals("本机环境", info.get("envName").asText());
		assertEquals("html/num/index.html", info.get("homePage").asText());
		assertEquals("/casLogout", info.get("logoutUrl").asText());
		JsonNode user = json.readTree(browser.text("/getUserInfo"));
		assertEquals("HN_220", user.get("staffId").asText());
		// Compared as raw JSON, so the order NUM then SYS matters.
		assertEquals("[\"NUM\",\"SYS\"]", user.get("centerCodes").toString());
		assertEquals("海口号码中心", user.get("busiData").get("MAIN_ENTITY").get("entityName").asText());

		// a channel code stands for the department; a login name with an identifying code drops its prefix
		assertEquals("C5101", json.readTree(Browser.signedIn("GD_1").text("/getLoginedInfo")).get("departCode").asText());
		assertEquals("zhangwei", json.readTree(Browser.signedIn("JT_zhangwei").text("/getUserInfo")).get("staffId").asText());
	}

	@Test
	public void funPermissionNeedsMenuPath() throws Exception {
		Browser browser = Browser.signedIn("HN_220");
		assertEquals("0000", json.readTree(browser.text("/getFunPermission?menuPath=html/num/goodNum.html")).get("respCode").asText());
		// An empty menuPath is answered with plain text instead of JSON.
		assertEquals("缺少参数menuPath！", browser.text("/getFunPermission?menuPath="));
	}

	@Test
	public void logoutsEndTheSession() throws Exception {
		// Standard error is swapped for a buffer so the session messages can be checked. It is
		// restored in finally even when an assertion fails.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true, "UTF-8"));
		try {
			Browser browser = Browser.signedIn("HN_220");
			// logout.js answers true and ends the session, so the next protected request is
			// redirected to the CAS login.
			assertEquals("true", browser.text("/logout.js"));
			assertEquals(CAS_LOGIN, browser.get("/getUserInfo").headers().firstValue("Location").get());

			browser.signIn("HN_220", "/getUserInfo");
			// casLogout redirects to the CAS logout with the app's ticket address as service, and
			// the local session ends as well.
			assertEquals("http://localhost:8181/cas/logout?service=http://localhost:8080/shiro-cas",
					browser.get("/casLogout").headers().firstValue("Location").get());
			assertEquals(302, browser.get("/getUserInfo").statusCode());

			browser.signIn("HN_220", "/getUserInfo");
			// casChangeLogout passes staffNo on to the CAS logout address, and it also ends the
			// local session.
			assertTrue(browser.get("/casChangeLogout?staffNo=GD_1").headers().firstValue("Location").get().endsWith("/cas/logout?service=http://localhost:8080/shiro-cas&staffNo=GD_1"));
			assertEquals(302, browser.get("/getUserInfo").statusCode());

			browser.signIn("HN_220", "/getUserInfo");
			// The value stays URL-encoded in the redirect, so the & in R&D_1 does not start a new
			// parameter.
			assertTrue(browser.get("/casChangeLogout?staffNo=R%26D_1").headers().firstValue("Location").get().endsWith("&staffNo=R%26D_1"));
		} finally {
			System.setErr(err);
		}
		// Checked after standard error is restored, so a failure here prints normally.
		assertTrue(log.toString("UTF-8").contains("会话创建："));
		assertTrue(log.toString("UTF-8").contains("会话停止："));
	}
}
