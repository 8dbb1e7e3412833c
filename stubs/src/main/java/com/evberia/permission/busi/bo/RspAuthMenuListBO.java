package com.evberia.permission.busi.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the permission center's answer of all navigation (second level) menus.
 */
public class RspAuthMenuListBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PermInfoBO> authMenuList;

	public List<PermInfoBO> getAuthMenuList() {
		return authMenuList;
	}

	public void setAuthMenuList(List<PermInfoBO> authMenuList) {
		this.authMenuList = authMenuList;
	}
}
