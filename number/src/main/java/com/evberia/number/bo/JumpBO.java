/*
 * Holds one routing target, a service interface type and a method name, which JumpUtils builds
 * from each jump.properties entry.
 */
package com.evberia.number.bo;

/**
 * 请求跳转配置：服务接口类型及其方法名
 */
public class JumpBO {

	private String serviceName;

	private String methodName;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	@Override
	public String toString() {
		// Joins the two parts back into the configured form, for example a.b.Svc.query. A null
		// field prints as the text null.
		return serviceName + "." + methodName;
	}
}
