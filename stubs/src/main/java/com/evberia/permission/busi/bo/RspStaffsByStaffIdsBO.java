package com.evberia.permission.busi.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the permission center's staff query answer.
 */
public class RspStaffsByStaffIdsBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<StaffInfoBO> staffInfoList;

	public List<StaffInfoBO> getStaffInfoList() {
		return staffInfoList;
	}

	public void setStaffInfoList(List<StaffInfoBO> staffInfoList) {
		this.staffInfoList = staffInfoList;
	}
}
