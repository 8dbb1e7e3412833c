package com.evberia.permission.busi.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the permission center's answer of a staff's common menus.
 */
public class RspPermsByCodesBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PermInfoBO> permInfoList;

	public List<PermInfoBO> getPermInfoList() {
		return permInfoList;
	}

	public void setPermInfoList(List<PermInfoBO> permInfoList) {
		this.permInfoList = permInfoList;
	}
}
