package com.evberia.permission.busi;

import com.evberia.permission.busi.bo.ReqUserCheckBO;
import com.evberia.permission.busi.bo.RspUserCheckBO;

/**
 * Stand-in for the permission center's identity check service.
 */
public interface UserCheckService extends BusiService<ReqUserCheckBO> {

	RspUserCheckBO checkVerifyByUsername(ReqUserCheckBO reqUserCheckBO);
}
