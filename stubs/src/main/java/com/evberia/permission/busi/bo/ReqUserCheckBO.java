package com.evberia.permission.busi.bo;

import java.io.Serializable;

/**
 * Stand-in for the permission center's identity check of a login name.
 */
public class ReqUserCheckBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
