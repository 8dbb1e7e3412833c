package com.evberia.cbss2.sc.manage.busi.entity.bo;

import java.io.Serializable;

/**
 * Stand-in for the entity center's main entity (department or channel) record.
 */
public class QueryMainEntityUsedByAuthRspBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String entityCode;
	private String entityName;

	public String getEntityCode() {
		return entityCode;
	}

	public String getEntityName() {
		return entityName;
	}
}
