package com.evberia.permission.busi.bo;

import java.io.Serializable;

/**
 * Stand-in for the permission center's query of a staff's granted menus.
 */
public class ReqPermsByStaffsBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String staffId;

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}
}
