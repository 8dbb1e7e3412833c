package com.evberia.permission.busi.impl;

import com.evberia.cbss2.sc.manage.busi.entity.QueryGeniusUsedByAuthBusiService;
import com.evberia.cbss2.sc.manage.busi.entity.QueryMainEntityUsedByAuthBusiService;
import com.evberia.cbss2.sc.manage.busi.entity.QueryStoreUsedByAuthBusiService;
import com.evberia.cbss2.sc.manage.busi.entity.bo.QueryGeniusUsedByAuthRspBO;
import com.evberia.cbss2.sc.manage.busi.entity.bo.QueryMainEntityUsedByAuthRspBO;
import com.evberia.cbss2.sc.manage.busi.entity.bo.QueryStoreListUsedByAuthRspBO;
import com.evberia.permission.bo.ReqInfoBO;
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
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the permission center and the entity center: answers from the data file
 * permission-center.json (staff, menus, grants, home pages, common menus, identifying-code users
 * and entities), filtered by each request.
 */
public class LocalPermissionCenter implements PermInfoService, StaffInfoService, UserCheckService,
		QueryMainEntityUsedByAuthBusiService, QueryStoreUsedByAuthBusiService, QueryGeniusUsedByAuthBusiService {

	static class Data {
		List<StaffInfoBO> staff;
		List<String> identifyingCodeUsers;
		List<PermInfoBO> menus;
		Map<String, List<Long>> grants;
		List<Map<String, String>> homePages;
		Map<String, List<Long>> commonMenus;
		Map<String, QueryMainEntityUsedByAuthRspBO> mainEntities;
		Map<String, QueryStoreListUsedByAuthRspBO> stores;
		Map<String, QueryGeniusUsedByAuthRspBO> genius;
	}

	private final Data data;

	public LocalPermissionCenter() throws IOException {
		ObjectMapper mapper = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		try (InputStream in = LocalPermissionCenter.class.getResourceAsStream("/permission-center.json")) {
			data = mapper.readValue(in, Data.class);
		}
	}

	private List<PermInfoBO> menus(Predicate<PermInfoBO> wanted) {
		List<PermInfoBO> menus = new ArrayList<PermInfoBO>();
		for (PermInfoBO menu : data.menus) {
			if (wanted.test(menu)) {
				menus.add(menu);
			}
		}
		return menus;
	}

	private List<PermInfoBO> menus(List<Long> ids) {
		return menus(menu -> ids != null && ids.contains(menu.getAutoId()));
	}

	public RspPermsByStaffsBO queryPermsByStaff(ReqPermsByStaffsBO reqPermsByStaffsBO) {
		RspPermsByStaffsBO rsp = new RspPermsByStaffsBO();
		rsp.setPermList(menus(data.grants.get(reqPermsByStaffsBO.getStaffId())));
		return rsp;
	}

	public RspAuthMenuListBO getAllSecondMenus() {
		RspAuthMenuListBO rsp = new RspAuthMenuListBO();
		rsp.setAuthMenuList(menus(menu -> menu.getDeep() == 2));
		return rsp;
	}

	public RspHomePageByIdsBO queryHomePageByIds(ReqHomePageByIdsBO reqHomePageByIdsBO) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : data.homePages) {
			if (reqHomePageByIdsBO.getIdList().contains(Long.valueOf(row.get("MENU_ID")))) {
				rows.add(row);
			}
		}
		RspHomePageByIdsBO rsp = new RspHomePageByIdsBO();
		rsp.setHomePageList(rows);
		return rsp;
	}

	public RspPermsByCodesBO queryUserMenuList(ReqInfoBO reqInfoBO) {
		RspPermsByCodesBO rsp = new RspPermsByCodesBO();
		rsp.setPermInfoList(menus(data.commonMenus.get(reqInfoBO.getStaffId())));
		return rsp;
	}

	public RspStaffsByStaffIdsBO queryStaffsByStaffIds(ReqStaffsByStaffIdsBO reqStaffsByStaffIdsBO) {
		List<StaffInfoBO> staffs = new ArrayList<StaffInfoBO>();
		for (StaffNoBO staffNo : reqStaffsByStaffIdsBO.getStaffIdList()) {
			for (StaffInfoBO staff : data.staff) {
				if (staff.getStaffNo().equals(staffNo.getStaffNo())) {
					staffs.add(staff);
				}
			}
		}
		RspStaffsByStaffIdsBO rsp = new RspStaffsByStaffIdsBO();
		rsp.setStaffInfoList(staffs);
		return rsp;
	}

	public RspUserCheckBO checkVerifyByUsername(ReqUserCheckBO reqUserCheckBO) {
		RspUserCheckBO rsp = new RspUserCheckBO();
		rsp.setIdentifyingCode(data.identifyingCodeUsers.contains(reqUserCheckBO.getUserName()));
		return rsp;
	}

	public QueryMainEntityUsedByAuthRspBO getByMainCode(String mainCode) {
		return data.mainEntities.get(mainCode);
	}

	public QueryStoreListUsedByAuthRspBO queryStoreByEntityCode(String entityCode) {
		return data.stores.get(entityCode);
	}

	public QueryGeniusUsedByAuthRspBO queryGeniusByEntityCode(String entityCode) {
		return data.genius.get(entityCode);
	}
}
