package com.evberia.permission.busi.bo;

import java.io.Serializable;

/**
 * Stand-in for the permission center's staff number in a staff query.
 */
public class StaffNoBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String staffNo;

	public String getStaffNo() {
		return staffNo;
	}

	public void setStaffNo(String staffNo) {
		this.staffNo = staffNo;
	}
}
