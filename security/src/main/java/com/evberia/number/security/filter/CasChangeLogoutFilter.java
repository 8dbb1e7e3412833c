/*
 * Logs the current subject out and redirects to the logout redirect URL with a staffNo request
 * parameter appended to it. preHandle reads the parameters first and builds the URL while the
 * subject is still logged in. It then logs out, issues the redirect and ends the filter chain.
 */
package com.evberia.number.security.filter;

import java.net.URLEncoder;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.session.SessionException;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.authc.LogoutFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CasChangeLogoutFilter extends LogoutFilter
{
	private static final Logger log = LoggerFactory.getLogger(CasChangeLogoutFilter.class);

	protected boolean preHandle(ServletRequest request, ServletResponse response) throws Exception
	{
		// Stays empty when staffNo is absent: getParameter returns null, toString throws, and the
		// catch keeps this default, so an empty value is encoded below.
		String staffNo = "";
		try {
			staffNo = request.getParameter("staffNo").toString();
		} catch (Exception ex) {
			log.debug("切换账号为空");
		}
		
		String returnFlag = "0";
		try{
			returnFlag = request.getParameter("returnflag").toString();
		}catch(Exception ex){
			log.debug("回切标记为空");
		}
		
		Subject subject = getSubject(request, response);

		// Resolved before logout, while the subject still holds its login.
		String redirectUrl = getRedirectUrl(request, response, subject);

		// The value is URL-encoded as UTF-8, so a staffNo of "a b" is appended as "&staffNo=a+b".
		redirectUrl = redirectUrl + "&staffNo="+URLEncoder.encode(staffNo, "UTF-8");
		// A session exception during logout is only logged, so the redirect below still happens.
		try
		{
			subject.logout();
		}
		catch (SessionException ise)
		{
			log.debug("Encountered session exception during logout.  This can generally safely be ignored.",ise);
		}
		issueRedirect(request, response, redirectUrl);
		// Returning false stops the filter chain, so the redirect is the whole response.
		return false;
	}

}
