package com.evberia.cbss2.sc.manage.busi.entity.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the entity center's stores of a staff.
 */
public class QueryStoreListUsedByAuthRspBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String entityCode;
	private List<String> storeNames;

	public String getEntityCode() {
		return entityCode;
	}

	public List<String> getStoreNames() {
		return storeNames;
	}
}
