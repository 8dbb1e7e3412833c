package com.evberia.permission.busi.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the permission center's staff query by staff numbers.
 */
public class ReqStaffsByStaffIdsBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<StaffNoBO> staffIdList;

	public List<StaffNoBO> getStaffIdList() {
		return staffIdList;
	}

	public void setStaffIdList(List<StaffNoBO> staffIdList) {
		this.staffIdList = staffIdList;
	}
}
