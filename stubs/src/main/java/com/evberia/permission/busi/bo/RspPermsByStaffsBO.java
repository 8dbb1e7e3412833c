package com.evberia.permission.busi.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the permission center's granted menus answer.
 */
public class RspPermsByStaffsBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PermInfoBO> permList;

	public List<PermInfoBO> getPermList() {
		return permList;
	}

	public void setPermList(List<PermInfoBO> permList) {
		this.permList = permList;
	}
}
