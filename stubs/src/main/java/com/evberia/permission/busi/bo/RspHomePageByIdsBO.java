package com.evberia.permission.busi.bo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the permission center's home page rows (HOME_PAGE, CENTER_CODE).
 */
public class RspHomePageByIdsBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Map<String, String>> homePageList;

	public List<Map<String, String>> getHomePageList() {
		return homePageList;
	}

	public void setHomePageList(List<Map<String, String>> homePageList) {
		this.homePageList = homePageList;
	}
}
