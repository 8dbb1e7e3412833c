package com.evberia.permission.busi.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the permission center's home page query by navigation menu ids.
 */
public class ReqHomePageByIdsBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Long> idList;

	public List<Long> getIdList() {
		return idList;
	}

	public void setIdList(List<Long> idList) {
		this.idList = idList;
	}
}
