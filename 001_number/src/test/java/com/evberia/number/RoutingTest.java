package com.evberia.number;

import static org.junit.Assert.assertEquals;

import com.evberia.number.controller.RequestJumpController;
import com.evberia.number.utils.ApplicationUtils;
import com.evberia.permission.busi.bo.ReqUserCheckBO;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ohaotian.base.common.bo.ReqInfoBO;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

	private static List<String> menuNames(JsonNode menus) {
		List<String> names = new ArrayList<String>();
		menus.forEach(menu -> names.add(menu.get("menuName").asText()));
		return names;
	}

	@Test
	public void routingCallsTheServiceAsTheSignedInUser() throws Exception {
		Browser browser = Browser.signedIn("HN_220");
		JsonNode common = json.readTree(browser.text("/service/routing?service=queryUserMenuList&staffId=GD_1"));
		assertEquals(List.of("号码状态查询", "员工查询"), menuNames(common.get("permInfoList")));
		JsonNode second = json.readTree(browser.text("/service/routing?service=getAllSecondMenus"));
		assertEquals(List.of("号码资源", "系统管理"), menuNames(second.get("authMenuList")));
		assertEquals("未配置请求跳转接口！", browser.text("/service/routing?service=noSuchService"));
	}

	@Test
	public void parameterBeanIsBuiltFromTheRequest() {
		Map<String, String[]> parameters = Map.of("pageNo", new String[] { "3" }, "homePage", new String[] { "html/num/index.html" });
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> parameters);
		ReqInfoBO info = (ReqInfoBO) ApplicationUtils.parameterConversion(request, PERM_INFO_SERVICE, "queryUserMenuList")[0];
		assertEquals(3, info.getPageNo());
		assertEquals("html/num/index.html", info.getHomePage());
	}

	@Test
	public void requestParamAnswersTheTemplateOfABeanType() throws Exception {
		Browser browser = Browser.signedIn("HN_220");
		assertEquals("{\"userName\":null}", browser.text("/getRequestParam?serviceType=com.evberia.permission.busi.UserCheckService"));
		assertEquals("接口类型错误", browser.text("/getRequestParam?serviceType=java.lang.String"));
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
	public void sessionValuesRoundTripThroughShiro() {
		ThreadContext.bind(new DefaultSecurityManager());
		try {
			ApplicationUtils.putSessionValue("menuPath", "html/num/goodNum.html");
			assertEquals("html/num/goodNum.html", ApplicationUtils.getSessionValue("menuPath"));
		} finally {
			ThreadContext.remove();
		}
	}
}
