package com.evberia.cbss2.sc.manage.busi.entity;

import com.evberia.cbss2.sc.manage.busi.entity.bo.QueryGeniusUsedByAuthRspBO;

/**
 * Stand-in for the entity center's genius staff service.
 */
public interface QueryGeniusUsedByAuthBusiService {

	QueryGeniusUsedByAuthRspBO queryGeniusByEntityCode(String entityCode);
}
