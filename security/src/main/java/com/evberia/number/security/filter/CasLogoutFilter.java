package com.evberia.number.security.filter;

import com.ohaotian.base.common.bo.ReqInfoBO;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.web.filter.authc.LogoutFilter;

public class CasLogoutFilter extends LogoutFilter 
{

	protected boolean preHandle(ServletRequest request, ServletResponse response) throws Exception
	{
		try {
			
			ReqInfoBO  reqInfoBO = (ReqInfoBO) SecurityUtils.getSubject().getPrincipal();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The parent LogoutFilter logs the subject out and redirects.
		return super.preHandle(request, response);
	}

}
