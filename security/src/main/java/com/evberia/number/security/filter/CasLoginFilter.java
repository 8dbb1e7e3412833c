/*
 * Shiro CAS filter whose login-success handling and access check defer to CasFilter. The redirect
 * after a successful login goes to the URL returned by SSOSaveSuccessUrlFilter when one is set,
 * and otherwise to the platform page under the context path.
 */
package com.evberia.number.security.filter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.cas.CasFilter;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.util.WebUtils;

public class CasLoginFilter extends CasFilter
{
	private static final Log logger = LogFactory.getLog(CasLoginFilter.class);

	protected boolean onLoginSuccess(AuthenticationToken token, Subject subject, ServletRequest request,
			ServletResponse response) throws Exception
	{
		return super.onLoginSuccess(token, subject, request, response);

	}

	protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue)
	{
		return super.isAccessAllowed(request, response, mappedValue);
	}

	protected void issueSuccessRedirect(ServletRequest request, ServletResponse response) throws Exception
	{
		
		// Read through a static accessor, so the target comes from SSOSaveSuccessUrlFilter and not
		// from this request.
		String callbackUrl = SSOSaveSuccessUrlFilter.getSuccessUrl();
		// Null and empty both mean no saved URL, which falls back to the default page.
		if ((callbackUrl != null) && (!"".equals(callbackUrl)))
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("redirect sso_saved_success_url:" + callbackUrl);
			}
			// contextRelative is false, so the saved URL is used exactly as stored.
			WebUtils.issueRedirect(request, response, callbackUrl, null, false);
		}
		else
		{
			HttpServletRequest servletRequest = (HttpServletRequest) request;
			// The redirect is not context-relative, so the context path is prepended here: with
			// context /app the target is /app/html/PlatForm.html.
			WebUtils.issueRedirect(request, response, servletRequest.getContextPath() + "/html/PlatForm.html", null,
					false);
		}
	}
}
