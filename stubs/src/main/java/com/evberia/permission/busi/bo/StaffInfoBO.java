package com.evberia.permission.busi.bo;

import java.io.Serializable;

/**
 * Stand-in for the permission center's staff record.
 */
public class StaffInfoBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String staffNo;
	private String staffName;
	private String province;
	private String eparchy;
	private String county;
	private String departCode;
	private String departOrChnlName;
	private String chnlCode;
	private String chnlLevel;

	public String getStaffNo() {
		return staffNo;
	}

	public String getStaffName() {
		return staffName;
	}

	public String getProvince() {
		return province;
	}

	public String getEparchy() {
		return eparchy;
	}

	public String getCounty() {
		return county;
	}

	public String getDepartCode() {
		return departCode;
	}

	public String getDepartOrChnlName() {
		return departOrChnlName;
	}

	public String getChnlCode() {
		return chnlCode;
	}

	public String getChnlLevel() {
		return chnlLevel;
	}
}
