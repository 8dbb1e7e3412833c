package com.evberia.permission.bo;

/**
 * Stand-in for the permission center's request info: the same request info as the base library's,
 * under the permission center's name.
 */
public class ReqInfoBO extends com.ohaotian.base.common.bo.ReqInfoBO {

	private static final long serialVersionUID = 1L;
}
