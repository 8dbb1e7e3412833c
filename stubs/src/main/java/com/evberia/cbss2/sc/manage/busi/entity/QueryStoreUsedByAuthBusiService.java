package com.evberia.cbss2.sc.manage.busi.entity;

import com.evberia.cbss2.sc.manage.busi.entity.bo.QueryStoreListUsedByAuthRspBO;

/**
 * Stand-in for the entity center's store service.
 */
public interface QueryStoreUsedByAuthBusiService {

	QueryStoreListUsedByAuthRspBO queryStoreByEntityCode(String entityCode);
}
