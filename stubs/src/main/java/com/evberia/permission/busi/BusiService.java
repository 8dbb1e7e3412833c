package com.evberia.permission.busi;

/**
 * Stand-in for the permission center's service type: its type argument names the request bean of
 * the service, which the page's request template (getRequestParam) is made from.
 */
public interface BusiService<T> {
}
