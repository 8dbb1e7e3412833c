package com.evberia.cbss2.sc.manage.busi.entity.bo;

import java.io.Serializable;

/**
 * Stand-in for the entity center's genius staff record.
 */
public class QueryGeniusUsedByAuthRspBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String entityCode;
	private String geniusName;

	public String getEntityCode() {
		return entityCode;
	}

	public String getGeniusName() {
		return geniusName;
	}
}
