/*
 * Menu record whose eight fields have getters only; nothing here sets them.
 */
package com.evberia.permission.busi.bo;

import java.io.Serializable;

/**
 * Stand-in for the permission center's menu (permission) record.
 */
public class PermInfoBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long autoId;
	private Long parentId;
	private Long rootId;
	private Integer deep;
	private String menuName;
	private String menuCode;
	private String menuUrl;
	private String menuCss;

	public Long getAutoId() {
		return autoId;
	}

	public Long getParentId() {
		return parentId;
	}

	public Long getRootId() {
		return rootId;
	}

	public Integer getDeep() {
		return deep;
	}

	public String getMenuName() {
		return menuName;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public String getMenuUrl() {
		return menuUrl;
	}

	public String getMenuCss() {
		return menuCss;
	}
}
