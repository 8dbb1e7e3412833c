package com.evberia.number.security.filter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.servlet.AdviceFilter;
import org.apache.shiro.web.util.WebUtils;

/**
 * Saves in the session the address asked for before sign-in, so that CasLoginFilter sends the user
 * back to it after the CAS login.
 */
public class SSOSaveSuccessUrlFilter extends AdviceFilter
{
	private static final String SSO_SAVED_SUCCESS_URL = "sso_saved_success_url";

	protected boolean preHandle(ServletRequest request, ServletResponse response) throws Exception
	{
		Subject subject = SecurityUtils.getSubject();
		// Only unauthenticated requests are saved, so requests made after sign-in never overwrite
		// the saved address.
		if (!subject.isAuthenticated())
		{
			HttpServletRequest httpRequest = WebUtils.toHttp(request);
			String query = httpRequest.getQueryString();
			// The query is appended only when present. For example, a URL ending in /page with
			// query x=1 is saved as ending in /page?x=1.
			subject.getSession().setAttribute(SSO_SAVED_SUCCESS_URL,
					httpRequest.getRequestURL() + (query == null ? "" : "?" + query));
		}
		// Always continues the filter chain, because this filter only records and never blocks.
		return true;
	}

	/**
	 * The address saved in the current session, or null.
	 */
	public static String getSuccessUrl()
	{
		return (String) SecurityUtils.getSubject().getSession().getAttribute(SSO_SAVED_SUCCESS_URL);
	}
}
