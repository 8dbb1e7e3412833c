package com.ohaotian.base.common.bo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside base library's request info: the signed-in user's details that the
 * controller copies into each service request, with paging and the user's business data.
 */
public class ReqInfoBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sysCode;
	private String departId;
	private String staffId;
	private String provinceCode;
	private String cityCode;
	private String districtCode;
	private String channelId;
	private String channelType;
	private String departLevel;
	private String sessionId;
	private int pageNo;
	private int pageSize;
	private String homePage;
	private List<String> centerCodes;
	private Map<String, Object> busiData;

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getDepartLevel() {
		return departLevel;
	}

	public void setDepartLevel(String departLevel) {
		this.departLevel = departLevel;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public List<String> getCenterCodes() {
		return centerCodes;
	}

	public void setCenterCodes(List<String> centerCodes) {
		this.centerCodes = centerCodes;
	}

	public Map<String, Object> getBusiData() {
		return busiData;
	}

	public void setBusiData(Map<String, Object> busiData) {
		this.busiData = busiData;
	}
}
