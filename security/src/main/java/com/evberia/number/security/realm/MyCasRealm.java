/*
 * Authenticates a user via a CAS service ticket and builds a session picture of that user for the
 * rest of the application. The login method validates the ticket and resolves the login id, then
 * loads the staff record, business entities, permissions and menus through the injected services.
 * It writes a menu layout, login info and a few login values into the current Shiro session, and
 * returns a ReqInfoBO account as the only principal. The services arrive through setters and must
 * all be set before the first login, since they are called without null checks. Authorization
 * grants nothing, and the nested trust manager forwards every certificate check to the platform
 * default.
 */
package com.evberia.number.security.realm;

import com.evberia.cbss2.sc.manage.busi.entity.QueryGeniusUsedByAuthBusiService;
import com.evberia.cbss2.sc.manage.busi.entity.QueryMainEntityUsedByAuthBusiService;
import com.evberia.cbss2.sc.manage.busi.entity.QueryStoreUsedByAuthBusiService;
import com.evberia.cbss2.sc.manage.busi.entity.bo.QueryGeniusUsedByAuthRspBO;
import com.evberia.cbss2.sc.manage.busi.entity.bo.QueryMainEntityUsedByAuthRspBO;
import com.evberia.cbss2.sc.manage.busi.entity.bo.QueryStoreListUsedByAuthRspBO;
import com.evberia.permission.busi.PermInfoService;
import com.evberia.permission.busi.StaffInfoService;
import com.evberia.permission.busi.UserCheckService;
import com.evberia.permission.busi.bo.PermInfoBO;
import com.evberia.permission.busi.bo.ReqHomePageByIdsBO;
import com.evberia.permission.busi.bo.ReqPermsByStaffsBO;
import com.evberia.permission.busi.bo.ReqStaffsByStaffIdsBO;
import com.evberia.permission.busi.bo.ReqUserCheckBO;
import com.evberia.permission.busi.bo.RspAuthMenuListBO;
import com.evberia.permission.busi.bo.RspHomePageByIdsBO;
import com.evberia.permission.busi.bo.RspPermsByCodesBO;
import com.evberia.permission.busi.bo.RspPermsByStaffsBO;
import com.evberia.permission.busi.bo.RspStaffsByStaffIdsBO;
import com.evberia.permission.busi.bo.RspUserCheckBO;
import com.evberia.permission.busi.bo.StaffInfoBO;
import com.evberia.permission.busi.bo.StaffNoBO;
import com.ohaotian.base.cache.CacheService;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.cas.CasAuthenticationException;
import org.apache.shiro.cas.CasRealm;
import org.apache.shiro.cas.CasToken;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.util.StringUtils;
import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.TicketValidationException;
import org.jasig.cas.client.validation.TicketValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MyCasRealm: shiro.CasRealm的扩展实现，支持单点登录.
 */
public class MyCasRealm extends CasRealm {
	
	private static Logger log = LoggerFactory.getLogger(MyCasRealm.class);
	
	/**
	 * Compared with PermInfoBO.getDeep() to find third-level menu entries.
	 */
	public static final Integer MENU_LEVEL_3 = 3;
    
    /**
     * A third-level menu with exactly this name gets the user's personal menu list from
     * queryUserMenuList as its children.
     */
    public static final String COMMON_MENU = "常用菜单";
	
    /**
     * 主体实体
     */
    private static final String MAIN_ENTITY = "MAIN_ENTITY";

    /**
     * 门店信息
     */
    private static final String STORE_INFORMATION = "STORE_INFORMATION";
    
    /**
     * 天才员工信息
     */
    private static final String GENIUS_ENTITY = "GENIUS_ENTITY";
	
	/**
	 * Queried with the resolved login id; its first returned staff record feeds every later step
	 * of the login.
	 */
	private StaffInfoService staffInfoService;

	/**
	 * Decides whether the three-character prefix is removed from the CAS principal name before it
	 * is used as the login id.
	 */
	private UserCheckService userCheckService;
	
	private CacheService cacheService;

	/**
	 * Makes four lookups during login: the user's permissions, all second-level menus, home pages
	 * for the top-level ids, and the user's personal menu list.
	 */
	private PermInfoService permInfoService;

	/**
	 * Looked up by channel code or department code; the result is stored in busiData under
	 * MAIN_ENTITY.
	 */
	private QueryMainEntityUsedByAuthBusiService queryMainEntityUsedByAuthBusiService;

	/**
	 * Looked up by staff number; the result is stored in busiData under STORE_INFORMATION.
	 */
	private QueryStoreUsedByAuthBusiService queryStoreUsedByAuthBusiService;
	
	/**
	 * Looked up by staff number; the result is stored in busiData under GENIUS_ENTITY.
	 */
	private QueryGeniusUsedByAuthBusiService queryGeniusUsedByAuthBusiService;
	
	/**
	 *信任管理器
	 */
	static class DefaultTrustManager implements TrustManager, X509TrustManager {

		/**
		 * Resolved once when the instance is constructed; all four check methods forward to it.
		 */
		private final X509TrustManager delegate = platformTrustManager();

		/**
		 * Returns the first X509TrustManager from the default factory. If none exists, or creation
		 * fails, it throws IllegalStateException, which makes constructing DefaultTrustManager fail.
		 */
		private static X509TrustManager platformTrustManager() {
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory use the JVM's default trust store.
				tmf.init((KeyStore) null);
				// Returns the first X509TrustManager found; if there is none the loop ends and the
				// exception after the catch is thrown.
				for (TrustManager tm : tmf.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						return (X509TrustManager) tm;
					}
				}
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException("创建SSL工厂失败", e);
			}
			throw new IllegalStateException("创建SSL工厂失败");
		}

		public X509Certificate[] getAcceptedIssuers() {
			return delegate.getAcceptedIssuers();
		}
		/**
		 * Uses the first certificate's key algorithm, such as "RSA", as the auth type. Any
		 * exception, including one from an empty or null array, gives false instead of being
		 * thrown.
		 */
		public boolean isServerTrusted(X509Certificate[] certs) {
			try {
				checkServerTrusted(certs, certs[0].getPublicKey().getAlgorithm());
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		/**
		 * Same as isServerTrusted but runs the client-side check.
		 */
		public boolean isClientTrusted(X509Certificate[] certs) {
			try {
				checkClientTrusted(certs, certs[0].getPublicKey().getAlgorithm());
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		/**
		 * Throws the delegate's CertificateException when the chain is not trusted.
		 */
		public void checkServerTrusted(X509Certificate[] certs, String authType)
				throws CertificateException {
			delegate.checkServerTrusted(certs, authType);
		}
		public void checkClientTrusted(X509Certificate[] certs, String authType)
				throws CertificateException {
			delegate.checkClientTrusted(certs, authType);
		}

	}
  
	/**
	 * Returns null for a null token or a blank ticket, so Shiro finds no account. Otherwise it
	 * validates the ticket, fills the session and returns the account principal with the ticket as
	 * its credential. Any Throwable along the way is logged and rethrown as
	 * CasAuthenticationException.
	 */
	@Override
	protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
		CasToken casToken = (CasToken) token;
		if (token == null) {
			return null;
		}
		String ticket = (String) casToken.getCredentials();
		if (!StringUtils.hasText(ticket)) {
			return null;
		}

		// Obtained from the parent CasRealm, which validates the ticket against getCasService().
		TicketValidator ticketValidator = ensureTicketValidator();

		try {
			// contact CAS server to validate service ticket
			Assertion casAssertion = ticketValidator.validate(ticket, getCasService());
			// get principal, user id and attributes
			
			AttributePrincipal casPrincipal = casAssertion.getPrincipal();
			
			
			// substring(3) drops the first three characters; for example "ABCjdoe" becomes "jdoe".
			// A name shorter than three characters throws, and the catch turns this into a login
			// failure. The stripped name replaces userId only when isIdentifyingCode() is true.
			String userId = casPrincipal.getName();
			// 验证集团用户中的身份验证码
			String loginname = userId.substring(3);
			ReqUserCheckBO userCheckBO = new ReqUserCheckBO();
			userCheckBO.setUserName(loginname);
			
			RspUserCheckBO rspUserCheckBO = userCheckService.checkVerifyByUsername(userCheckBO);
			if (rspUserCheckBO.isIdentifyingCode()) {
				userId = loginname;
			}
			
			log.debug("Validate ticket : {} in CAS server : {} to retrieve user : {}",
					ticket, getCasServerUrlPrefix(), userId);

			Map<String, Object> attributes = casPrincipal.getAttributes();
			
			// refresh authentication token (user id + remember me)
			casToken.setUserId(userId);
			String rememberMeAttributeName = getRememberMeAttributeName();
			String rememberMeStringValue = (String) attributes.get(rememberMeAttributeName);
			//上次登陆时间
			String lastLoginTM = (String) attributes.get("lastLoginTM");
			// lastLoginTM is stored as received and is null if CAS sent no such attribute.
			SecurityUtils.getSubject().getSession().setAttribute("lastLoginTM", lastLoginTM);
			SecurityUtils.getSubject().getSession().setAttribute("loginId", userId);
			
			// Only a case-insensitive "true" sets rememberMe; any other value, or none, leaves the
			// token as it was.
			boolean isRemembered = rememberMeStringValue != null && Boolean.parseBoolean(rememberMeStringValue);
			if (isRemembered) {
				casToken.setRememberMe(true);
			}

			log.debug("========获取的用户ID为："+userId);

			// Asks for exactly one staff record, keyed by the resolved userId.
			ReqStaffsByStaffIdsBO reqStaffsBO = new ReqStaffsByStaffIdsBO();
			List<StaffNoBO> staffIdList = new ArrayList<StaffNoBO>();
			StaffNoBO staffBO = new StaffNoBO();
			staffBO.setStaffNo(userId);
			staffIdList.add(staffBO);
			reqStaffsBO.setStaffIdList(staffIdList);
			
			RspStaffsByStaffIdsBO rspStaffsBO = staffInfoService.queryStaffsByStaffIds(reqStaffsBO);
			
			List<StaffInfoBO> staffInfos = rspStaffsBO.getStaffInfoList();
			// Only the first record is used; an empty list throws and the login fails.
			StaffInfoBO userDetails = staffInfos.get(0);
			
			com.ohaotian.base.common.bo.ReqInfoBO acct = new com.ohaotian.base.common.bo.ReqInfoBO();
			acct.setStaffId(userDetails.getStaffNo());
			acct.setProvinceCode(userDetails.getProvince());
			acct.setCityCode(userDetails.getEparchy());
			acct.setDistrictCode(userDetails.getCounty());
			//存放用户对应的渠道
			acct.setChannelId(userDetails.getChnlCode());
			//业务参数映射
			Map<String, Object> busiData = new HashMap<String, Object>();
			// Channel code wins when it is non-empty: departCode "D1" with chnlCode "" gives "D1",
			// and chnlCode "C9" gives "C9".
			String mainCode = userDetails.getDepartCode();
			if(userDetails.getChnlCode() != null && userDetails.getChnlCode().length()>0) {
				mainCode = userDetails.getChnlCode();
			}
			QueryMainEntityUsedByAuthRspBO mainEntityBO = queryMainEntityUsedByAuthBusiService.getByMainCode(mainCode);
			busiData.put(MAIN_ENTITY, mainEntityBO);
			
			//查询门店信息
			QueryStoreListUsedByAuthRspBO storeUsedByAuthRspBO = queryStoreUsedByAuthBusiService.queryStoreByEntityCode(userDetails.getStaffNo());
			busiData.put(STORE_INFORMATION, storeUsedByAuthRspBO);
			
			//查询天才人员信息
			QueryGeniusUsedByAuthRspBO geniusUsedByAuthRspBO=queryGeniusUsedByAuthBusiService.queryGeniusByEntityCode(userDetails.getStaffNo());
			busiData.put(GENIUS_ENTITY, geniusUsedByAuthRspBO);
			
			
			
			// Attaches the three lookup results to the principal under their constants.
			acct.setBusiData(busiData);
			acct.setDepartId(userDetails.getDepartCode());
			//用户相关的DLEVEL
			acct.setDepartLevel(userDetails.getChnlLevel());
			
			if(log.isDebugEnabled()){
				log.debug("用户登录："+acct);
			}

			// Permissions are requested for the staff number from the staff record, not the raw
			// CAS name.
			ReqPermsByStaffsBO permsByStaffsBO = new ReqPermsByStaffsBO();
			permsByStaffsBO.setStaffId(acct.getStaffId());
			
			//根据用户获取拥有的权限
			RspPermsByStaffsBO permsRspBO = permInfoService.queryPermsByStaff(permsByStaffsBO);
			//用户获取该用户拥有的权限
			List<PermInfoBO> menuList = permsRspBO.getPermList();
			//获取第二层的所有菜单
			RspAuthMenuListBO allSecondMenuList = permInfoService.getAllSecondMenus();
			
			// 以下处理所有的菜单列表、用户拥有的权限菜单及默认的主页
			MenuLayOut mlo = new MenuLayOut();
			// 以下为分页中导航菜单处理
			List<MenuInfo> navMenuList = new ArrayList<MenuInfo>();

			// Built from every second-level menu whatever the user may access, while navMenuList
			// holds only the user's own.
			List<MenuInfo> allNavMenuList = new ArrayList<MenuInfo>();

			// Maps each top-level nav menu id to its MenuInfo so that its children can be found by
			// parent id below.
			HashMap<Long, MenuInfo> navMenuCodes = new HashMap<Long, MenuInfo>();
			List<Long> firstLevelMenuIds = new ArrayList<Long>();
			// 根菜单的直接子菜单作为导航菜单
			for (PermInfoBO menu : menuList) {
				// Keeps only direct children of the root. With rootId 1, entry 1 is skipped, entry
				// 5 with parent 1 is kept, and entry 9 with parent 5 is skipped.
				if (menu.getParentId() == null || menu.getAutoId().equals(menu.getRootId())
						|| !menu.getParentId().equals(menu.getRootId())) {
					continue;
				}
				MenuInfo mi = new MenuInfo();
				mi.setMenuId(menu.getAutoId());
				mi.setClassName(menu.getMenuCss());
				mi.setModuleType(menu.getMenuCode());
				mi.setFlag(menu.getMenuUrl());
				mi.setLabel(menu.getMenuName());
				mi.setState(menu.getMenuCode());
				// Top-level entries open in a new window; the left-nav entries built later do not.
				mi.setTargetNewWindow(true);
				navMenuList.add(mi);
				navMenuCodes.put(menu.getAutoId(), mi);
				firstLevelMenuIds.add(menu.getAutoId());
			}
			
			
			//默认主页的
			ReqHomePageByIdsBO reqHomePageByIdsBO = new ReqHomePageByIdsBO();
			// Home pages are requested for the user's top-level ids. homePage comes from the first
			// row's HOME_PAGE and stays null when no row is returned.
			reqHomePageByIdsBO.setIdList(firstLevelMenuIds);
			RspHomePageByIdsBO rspBO = permInfoService.queryHomePageByIds(reqHomePageByIdsBO);
			
			List<Map<String, String>> homePageList = rspBO.getHomePageList();
			String homePage = null;
			if(homePageList!=null && homePageList.size()>0) {
				homePage = homePageList.get(0).get("HOME_PAGE");
			}
			acct.setHomePage(homePage);
			
			List<String> centerCodes = new ArrayList<String>();
			// Collects CENTER_CODE from every row, so a row without that key adds null.
			if(homePageList != null) {
				for(Map<String, String> map: homePageList) {
					centerCodes.add(map.get("CENTER_CODE"));
				}
			}
			acct.setCenterCodes(centerCodes);
			
			
			// 所有的处理
			for (PermInfoBO menu : allSecondMenuList.getAuthMenuList()) {
				// Same direct-child-of-root filter as above, applied to the full second-level menu
				// list.
				if (menu.getParentId() == null || menu.getAutoId().equals(menu.getRootId())
						|| !menu.getParentId().equals(menu.getRootId())) {
					continue;
				}
				MenuInfo mi = new MenuInfo();
				mi.setMenuId(menu.getAutoId());
				mi.setClassName(menu.getMenuCss());
				mi.setModuleType(menu.getMenuCode());
				mi.setFlag(menu.getMenuUrl());
				mi.setLabel(menu.getMenuName());
				mi.setState(menu.getMenuCode());
				mi.setTargetNewWindow(true);
				allNavMenuList.add(mi);
			}
			
			
			// 以下为左侧导航菜单处理
			Map<String, List<MenuInfo>> leftNav = new HashMap<String, List<MenuInfo>>();
			// Maps each second-level id to its MenuInfo so that third-level children can be
			// attached after the next loop.
			HashMap<Long, MenuInfo> leftNavCodes = new HashMap<Long, MenuInfo>();
			for (PermInfoBO menu : menuList) {
				// Entries are grouped by their parent's menu code. A nav menu with id 5 and code
				// "SALES" collects its children in leftNav["SALES"], and two nav menus sharing a
				// code share one list.
				if (!navMenuCodes.containsKey(menu.getParentId())) {
					continue;
				}

				MenuInfo mi = new MenuInfo();
				mi.setMenuId(menu.getAutoId());
				mi.setClassName(menu.getMenuCss());
				mi.setFlag(menu.getMenuUrl());
				mi.setLabel(menu.getMenuName());
				mi.setState(menu.getMenuCode());
				mi.setTargetNewWindow(false);

				List<MenuInfo> mis = leftNav.get(navMenuCodes.get(menu.getParentId()).getState());
				if (mis == null) {
					mis = new ArrayList<MenuInfo>();
					leftNav.put(navMenuCodes.get(menu.getParentId()).getState(), mis);
				}
				mis.add(mi);
				leftNavCodes.put(menu.getAutoId(), mi);
			}
			
			//获取常用菜单
			com.evberia.permission.bo.ReqInfoBO  infoBO = new com.evberia.permission.bo.ReqInfoBO();
			infoBO.setStaffId(acct.getStaffId());
			RspPermsByCodesBO menuBO = permInfoService.queryUserMenuList(infoBO);
			
			// Keyed by the parent id of the children it holds.
			HashMap<Long, List<MenuInfo>> thirdLevelMenu = new HashMap<Long, List<MenuInfo>>();

			for (PermInfoBO menu : menuList) {
				//第三层的常用菜单，下挂用户的常用菜单
				if(menu.getDeep().equals(MENU_LEVEL_3) && COMMON_MENU.equals(menu.getMenuName())) {
					List<MenuInfo> mis = new ArrayList<MenuInfo>();
					//遍历四层的菜单
					for(PermInfoBO bo : menuBO.getPermInfoList()) {
						MenuInfo mi = new MenuInfo();
						mi.setMenuId(bo.getAutoId());
						mi.setClassName("");
						mi.setFlag(bo.getMenuUrl());
						mi.setLabel(bo.getMenuName());
						mi.setState(bo.getMenuCode());
						mis.add(mi);
					}
					thirdLevelMenu.put(menu.getAutoId(), mis);
				}
				
				// Only children of second-level entries are collected here; a parent with no list
				// yet gets a new one.
				if (!leftNavCodes.containsKey(menu.getParentId())) {
					continue;
				}
				MenuInfo mi = new MenuInfo();
				mi.setMenuId(menu.getAutoId());
				mi.setClassName(menu.getMenuCss());
				mi.setFlag(menu.getMenuUrl());
				mi.setLabel(menu.getMenuName());
				mi.setState(menu.getMenuCode());

				List<MenuInfo> mis = thirdLevelMenu.get(menu.getParentId());
				//可能有的第三层没有，只有二层
				if (mis == null) {
					mis = new ArrayList<MenuInfo>();
					thirdLevelMenu.put(menu.getParentId(), mis);
				}
				mis.add(mi);
			}

			
			
			// Each second-level entry receives its collected children as subMenu; entries without
			// children keep subMenu unset.
			Iterator<MenuInfo> secoundMenus = leftNavCodes.values().iterator();
			while (secoundMenus.hasNext()) {
				MenuInfo mi = secoundMenus.next();
				
				List<MenuInfo> menus = thirdLevelMenu.get(mi.getMenuId());
				//可能存在二层的菜单没有三层的菜单
				if(menus == null){
					continue;
				}
				MenuInfo[] mis = new MenuInfo[menus.size()];
				menus.toArray(mis);
				mi.setSubMenu(mis);
			}

			// The arrays keep the order in which the lists were filled.
			MenuInfo[] navMenu = new MenuInfo[navMenuList.size()];
			navMenuList.toArray(navMenu);
			mlo.setNavMenu(navMenu);
			
			// 所有的处理
			MenuInfo[] allNavMenu = new MenuInfo[allNavMenuList.size()];
			allNavMenuList.toArray(allNavMenu);
			mlo.setAllNavMenu(allNavMenu);
			
			// Converts each left-nav list to an array under the same nav menu code.
			Map<String, MenuInfo[]> leftMenu = new HashMap<String, MenuInfo[]>();
			Iterator<Map.Entry<String, List<MenuInfo>>> leftMenuItea = leftNav.entrySet().iterator();
			while (leftMenuItea.hasNext()) {
				Map.Entry<String, List<MenuInfo>> mie = leftMenuItea.next();
				MenuInfo[] mis = new MenuInfo[mie.getValue().size()];
				mie.getValue().toArray(mis);
				leftMenu.put(mie.getKey(), mis);
			}
			
			mlo.setLeftMenu(leftMenu);


			
			// Stores both the layout object and its toString() form under their MenuLayOut keys.
			SecurityUtils.getSubject().getSession().setAttribute(MenuLayOut.MENU_LAY_OUT, mlo);
			SecurityUtils.getSubject().getSession().setAttribute(MenuLayOut.MENU_LAY_OUT_AS_STRING, mlo.toString());
			
			//将登录的员工信息传入LOGINED_INFO
			Map<String, Object> loginedInfo = new HashMap<String, Object>();
			
			// Drops everything up to the first underscore when there is one. "A_B_C" becomes "B_C"
			// and "_7" becomes "7". "HN_" stays unchanged, because split discards the trailing
			// empty part and leaves one element.
			String[] staffIds = acct.getStaffId().split("_");
			if(staffIds.length >= 2) {
				String newStaffId = acct.getStaffId().substring(staffIds[0].length() + 1, acct.getStaffId().length());
				//工号要去除地区前缀，例如HN_220、GD_1、HNHL_333
				loginedInfo.put("staffId", newStaffId);
			} else {
				loginedInfo.put("staffId", acct.getStaffId());
			}
			
			
			//姓名
			loginedInfo.put("staffName", userDetails.getStaffName());
			//部门Code
			loginedInfo.put("departCode", userDetails.getDepartCode());
			// departCode is replaced by the channel code below when that code is not blank. A
			// whitespace-only channel code is used for mainCode above but does not replace
			// departCode here.
			loginedInfo.put("departLevel", userDetails.getChnlLevel());
			//部门名称
			loginedInfo.put("departName", userDetails.getDepartOrChnlName());
			if(org.apache.commons.lang3.StringUtils.isNotBlank(userDetails.getChnlCode())) {
				loginedInfo.put("departCode", userDetails.getChnlCode());
			}
			// Fixed values: isChange "1" and an empty userRelationList.
			loginedInfo.put("isChange", "1");
			loginedInfo.put("userRelationList", new ArrayList<Object>());
			SecurityUtils.getSubject().getSession().setAttribute("LOGINED_INFO", loginedInfo);
			
			log.debug("=========获取的用户信息是："+acct);
			// The account is the only principal, registered under this realm's name.
			PrincipalCollection principalCollection = new SimplePrincipalCollection(acct, getName());
			return new SimpleAuthenticationInfo(principalCollection, ticket);
		} catch (Throwable t) {
			// Ticket validation failures get their own message; any other error, including a
			// failed lookup, uses the generic one.
			log.error("单点登录失败", t);
			if (t instanceof TicketValidationException) {
				throw new CasAuthenticationException("Unable to validate ticket [" + ticket + "]", t);
			}
			throw new CasAuthenticationException("单点登录失败 [" + ticket + "]", t);
		}
	}
	/**
	 * Returns authorization info with no roles or permissions, so any role or permission check
	 * answered by this realm fails.
	 */
	@Override
	protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
		log.debug("----doGetAuthorizationInfo start ------");
		SimpleAuthorizationInfo authorizationInfo = new SimpleAuthorizationInfo();
		log.debug("----doGetAuthorizationInfo end ------");
		return authorizationInfo;
	}

	/**
	 * This setter and the ones below are the only place the service fields are assigned.
	 */
	public void setPermInfoService(PermInfoService permInfoService) {
		this.permInfoService = permInfoService;
	}

	public void setStaffInfoService(StaffInfoService staffInfoService) {
		this.staffInfoService = staffInfoService;
	}

	

	public void setCacheService(CacheService cacheService) {
		this.cacheService = cacheService;
	}

	public void setQueryMainEntityUsedByAuthBusiService(QueryMainEntityUsedByAuthBusiService queryMainEntityUsedByAuthBusiService) {
		this.queryMainEntityUsedByAuthBusiService = queryMainEntityUsedByAuthBusiService;
	}

	public void setUserCheckService(UserCheckService userCheckService) {
		this.userCheckService = userCheckService;
	}

    public void setQueryStoreUsedByAuthBusiService(QueryStoreUsedByAuthBusiService queryStoreUsedByAuthBusiService) {
        this.queryStoreUsedByAuthBusiService = queryStoreUsedByAuthBusiService;
    }

	public void setQueryGeniusUsedByAuthBusiService(
			QueryGeniusUsedByAuthBusiService queryGeniusUsedByAuthBusiService) {
		this.queryGeniusUsedByAuthBusiService = queryGeniusUsedByAuthBusiService;
	}
	
	
}
