/*
 * Logout filter that adds nothing of its own; preHandle passes straight to Shiro's LogoutFilter.
 */
package com.evberia.number.security.filter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.web.filter.authc.LogoutFilter;

public class CasLogoutFilter extends LogoutFilter 
{

	protected boolean preHandle(ServletRequest request, ServletResponse response) throws Exception
	{
		return super.preHandle(request, response);
	}

}
