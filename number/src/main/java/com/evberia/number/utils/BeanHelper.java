/*
 * Builds an instance of a bean class from request parameters through Spring's BeanWrapper, which
 * converts each matched string to its property's type, inherited properties included.
 */
package com.evberia.number.utils;

import java.beans.PropertyDescriptor;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class BeanHelper {

	/**
	 * 实例化javabean，以同名的请求参数（有前缀时加前缀）为其属性赋值（含继承的属性），并转换为属性的类型
	 */
	public static <T> T createBean(Class<T> clazz, Map<String, String[]> parameters, String prefix) {
		BeanWrapper bean = new BeanWrapperImpl(clazz);
		for (PropertyDescriptor pd : bean.getPropertyDescriptors()) {
			// A null prefix looks up the bare property name. With prefix "q." the property pageNo
			// is read from q.pageNo.
			String[] values = parameters.get(prefix == null ? pd.getName() : prefix + pd.getName());
			// Properties without a setter are skipped, such as the read-only class property from
			// getClass.
			if (values != null && bean.isWritableProperty(pd.getName())) {
				// One value is passed as a plain string and several as the whole array. A value
				// that does not convert makes Spring throw.
				bean.setPropertyValue(pd.getName(), values.length == 1 ? values[0] : values);
			}
		}
		return clazz.cast(bean.getWrappedInstance());
	}
}
