package com.evberia.permission.busi;

import com.evberia.permission.busi.bo.ReqStaffsByStaffIdsBO;
import com.evberia.permission.busi.bo.RspStaffsByStaffIdsBO;

/**
 * Stand-in for the permission center's staff service.
 */
public interface StaffInfoService {

	RspStaffsByStaffIdsBO queryStaffsByStaffIds(ReqStaffsByStaffIdsBO reqStaffsByStaffIdsBO);
}
