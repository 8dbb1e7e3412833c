package com.evberia.permission.busi.bo;

import java.io.Serializable;

/**
 * Stand-in for the permission center's identity check answer: whether the login name has an identifying code.
 */
public class RspUserCheckBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean identifyingCode;

	public boolean isIdentifyingCode() {
		return identifyingCode;
	}

	public void setIdentifyingCode(boolean identifyingCode) {
		this.identifyingCode = identifyingCode;
	}
}
