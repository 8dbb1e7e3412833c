package com.ohaotian.base.common.exception;

/**
 * Stand-in for the outside base library's unchecked business error, carrying a message code.
 */
public class ResourceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String msgCode;

	public ResourceException(String msgCode, String message) {
		super(message);
		this.msgCode = msgCode;
	}

	public String getMsgCode() {
		return msgCode;
	}
}
