/*
 * Checks that /service/routing calls the service method named in jump.properties, as well as the
 * request-template endpoint and the ApplicationUtils helpers that turn request parameters or maps
 * into a method's argument beans. Some tests go through the in-process web app as a signed-in
 * user; others call the helpers directly. One test puts an entry into the static
 * JumpUtils.jumpMap, and that entry stays for later tests in the same JVM. The concurrent test
 * checks that date conversion returns each task's own value.
 */
package com.evberia.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evberia.number.bo.JumpBO;
import com.evberia.number.controller.RequestJumpController;
import com.evberia.number.utils.ApplicationUtils;
import com.evberia.number.utils.JumpUtils;
import com.evberia.permission.busi.bo.ReqUserCheckBO;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ohaotian.base.common.bo.ReqInfoBO;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.util.ThreadContext;
import org.junit.Test;

/**
 * Page requests routed to service beans, the request templates, and the ApplicationUtils helpers.
 */
public class RoutingTest {

	private static final String PERM_INFO_SERVICE = "com.evberia.permission.busi.PermInfoService";

	private final ObjectMapper json = new ObjectMapper();

	/**
	 * Has only a private Date field and no accessors. The test still expects time to be filled and
	 * reads the field directly.
	 */
	public static class Stamped {
		private Date time;
	}

	/**
	 * Serves as a service type whose stamp method takes a Stamped, so parameterMapConversion
	 * builds a Stamped from the map.
	 */
	public interface Stamping {
		void stamp(Stamped stamped);
	}

	@Test
	public void routingCallsTheServiceAsTheSignedInUser() throws Exception {
		Browser browser = Browser.signedIn("HN_220");
		// The staffId parameter names GD_1, yet the menus returned are HN_220's common menus, the
		// same ones SignInTest expects for HN_220.
		JsonNode common = json.readTree(browser.text("/service/routing?service=queryUserMenuList&staffId=GD_1"));
		assertEquals(List.of("号码状态查询", "员工查询"), Browser.values(common.get("permInfoList"), "menuName"));
		JsonNode second = json.readTree(browser.text("/service/routing?service=getAllSecondMenus"));
		assertEquals(List.of("号码资源", "系统管理"), Browser.values(second.get("authMenuList"), "menuName"));
		// A code that jumpMap lacks is answered with a plain message rather than JSON.
		assertEquals("未配置请求跳转接口！", browser.text("/service/routing?service=noSuchService"));
		JumpBO misnamed = new JumpBO();
		misnamed.setServiceName(PERM_INFO_SERVICE);
		misnamed.setMethodName("queryMenus");
		// PermInfoService declares no queryMenus, so the routed call fails with the method error
		// message.
		JumpUtils.jumpMap.put("misnamedMethod", misnamed);
		assertEquals("执行方法错误！", browser.text("/service/routing?service=misnamedMethod"));
	}

	@Test
	public void parameterBeanIsBuiltFromTheRequest() {
		Map<String, String[]> parameters = Map.of("pageNo", new String[] { "3" }, "homePage", new String[] { "html/num/index.html" });
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> parameters);
		// queryUserMenuList takes the permission center's ReqInfoBO, which extends the base
		// ReqInfoBO cast to here. The string "3" arrives as pageNo 3.
		ReqInfoBO info = (ReqInfoBO) ApplicationUtils.parameterConversion(request, PERM_INFO_SERVICE, "queryUserMenuList")[0];
		assertEquals(3, info.getPageNo());
		assertEquals("html/num/index.html", info.getHomePage());
	}

	@Test
	public void requestParamAnswersTheTemplateOfABeanType() throws Exception {
		Browser browser = Browser.signedIn("HN_220");
		// UserCheckService extends BusiService<ReqUserCheckBO>, so its template is an empty
		// ReqUserCheckBO. String carries no such type argument and gets the error text.
		assertEquals("{\"userName\":null}", browser.text("/getRequestParam?serviceType=com.evberia.permission.busi.UserCheckService"));
		assertEquals("接口类型错误", browser.text("/getRequestParam?serviceType=java.lang.String"));
		// The static getParam gives the same template when called directly with a null second
		// argument.
		assertEquals("{\"userName\":null}", RequestJumpController.getParam("com.evberia.permission.busi.UserCheckService", null));
	}

	@Test
	public void parameterMapConversionFillsFieldsAndPaging() {
		Object[] check = ApplicationUtils.parameterMapConversion("com.evberia.permission.busi.UserCheckService",
				"checkVerifyByUsername", Map.<String, Object>of("userName", "zhangwei"), 1, 10);
		assertEquals("zhangwei", ((ReqUserCheckBO) check[0]).getUserName());
		ReqInfoBO info = (ReqInfoBO) ApplicationUtils.parameterMapConversion(PERM_INFO_SERVICE, "queryUserMenuList",
				Map.<String, Object>of("pageNo", "7"), 2, 20)[0];
		assertEquals(2, info.getPageNo());
		assertEquals(20, info.getPageSize());
	}

	@Test
	public void datesConvertRightWhileRequestsRunTogether() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int i = 0; i < 2000; i++) {
			// Years cycle 2000 to 2029, days stop at 28 so every date is valid, and minutes vary.
			// For example, i=31 gives 2001-08-04 10:31:00.
			String time = String.format("20%02d-%02d-%02d 10:%02d:00", i % 30, i % 12 + 1, i % 28 + 1, i % 60);
			results.add(pool.submit(() -> {
				Object[] stamped = ApplicationUtils.parameterMapConversion(Stamping.class.getName(), "stamp", Map.<String, Object>of("time", time), 1, 10);
				// Each task makes its own SimpleDateFormat because that class keeps mutable state.
				// A mismatch means a conversion returned another task's date.
				return stamped[0] != null && time.equals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(((Stamped) stamped[0]).time));
			}));
		}
		for (Future<Boolean> result : results) {
			assertTrue(result.get());
		}
		pool.shutdown();
	}

	@Test
	public void sessionValuesRoundTripThroughShiro() {
		// Binding a DefaultSecurityManager to this thread lets SecurityUtils create a subject and
		// session without the web app. remove() unbinds it so later tests on this thread start
		// without it.
		ThreadContext.bind(new DefaultSecurityManager());
		try {
			ApplicationUtils.putSessionValue("menuPath", "html/num/goodNum.html");
			assertEquals("html/num/goodNum.html", ApplicationUtils.getSessionValue("menuPath"));
		} finally {
			ThreadContext.remove();
		}
	}
}
