package com.evberia.cbss2.sc.manage.busi.entity;

import com.evberia.cbss2.sc.manage.busi.entity.bo.QueryMainEntityUsedByAuthRspBO;

/**
 * Stand-in for the entity center's main entity service.
 */
public interface QueryMainEntityUsedByAuthBusiService {

	QueryMainEntityUsedByAuthRspBO getByMainCode(String mainCode);
}
