/*
 * Declares four permission-center calls by signature only; no implementation here.
 */
package com.evberia.permission.busi;

import com.evberia.permission.bo.ReqInfoBO;
import com.evberia.permission.busi.bo.ReqHomePageByIdsBO;
import com.evberia.permission.busi.bo.ReqPermsByStaffsBO;
import com.evberia.permission.busi.bo.RspAuthMenuListBO;
import com.evberia.permission.busi.bo.RspHomePageByIdsBO;
import com.evberia.permission.busi.bo.RspPermsByCodesBO;
import com.evberia.permission.busi.bo.RspPermsByStaffsBO;

/**
 * Stand-in for the permission center's menu and permission service.
 */
public interface PermInfoService {

	RspPermsByStaffsBO queryPermsByStaff(ReqPermsByStaffsBO reqPermsByStaffsBO);

	RspAuthMenuListBO getAllSecondMenus();

	RspHomePageByIdsBO queryHomePageByIds(ReqHomePageByIdsBO reqHomePageByIdsBO);

	RspPermsByCodesBO queryUserMenuList(ReqInfoBO reqInfoBO);
}
