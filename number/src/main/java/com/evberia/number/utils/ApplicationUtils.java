/*
 * Builds the argument objects for a public method, which is looked up by name on a class loaded
 * from its fully qualified name. The values come from HTTP request parameters or from a map. The
 * class also wraps Shiro's current-subject session and principal. Both conversion methods scan
 * getMethods for the name, give each parameter type a new instance, and return an array with one
 * entry per parameter. That array is null when nothing matches or the method takes no arguments.
 * Date fields in the map conversion are parsed with the per-thread formatter held in the static
 * field.
 */
package com.evberia.number.utils;

import com.ohaotian.base.common.bo.ReqInfoBO;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationUtils {
    private static Logger log = LoggerFactory.getLogger(ApplicationUtils.class);
    /**
     * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance. The
     * pattern requires both date and time, and a date-only string fails with ParseException.
     */
    private static ThreadLocal<SimpleDateFormat> sdf = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    /**
     * 将前台的参数封装成相应的javabean类。
     */
    public static Object[] parameterConversion(HttpServletRequest request, String interfaceType, String method) {
        log.debug("将前台的参数封装开始。。。");
        log.debug("interfaceType == " + interfaceType);
        log.debug("method == " + method);
        // Stays null if no method has the given name or the match takes no parameters. Callers
        // must handle a null result.
        Object[] objs = null;
        try {
            Class<?> c = Class.forName(interfaceType);
            Method[] methods = c.getMethods();
            for (Method m : methods) {
                log.debug("Method.getName = " + m.getName());
                // getMethods includes inherited public methods in no fixed order, so with
                // overloaded names the first one found is used, and the break below stops the
                // scan.
                if (method.equals(m.getName())) {
                    Class<?>[] ct = m.getParameterTypes();
                    log.debug("ct == " + ct);
                    if (ct.length > 0) {
                        objs = new Object[ct.length];
                        int i = 0;
                        for (Class<?> class1 : ct) {
                            log.debug("class1 = " + class1.toString());
                            // ct[i] and class1 refer to the same type here, because i advances in
                            // step with the loop.
                            Object obj = BeanHelper.createBean(ct[i],request.getParameterMap(),null);		//实例化javabean的实例，并赋值
                            log.debug("obj:" + obj);
                            objs[i] = obj;
                            i++;
                        }
                    }
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            log.error("9998", "接口类型定义错误", e);
        } catch (Exception e) {
            // An exception thrown after objs was allocated leaves the array partly filled, with
            // later slots null, and it is still returned.
            log.error("9999", "将前台的参数封装失败", e);
        }
        return objs;
    }

    /**
     * 将前台的参数封装成相应的javabean类。
     */
    @Deprecated
    public static Object[] parameterMapConversion(String interfaceType, String method, Map<String, Object> parameters, int nowPage, int pageSize) {
        log.debug("将前台的参数封装开始。。。");
        log.debug("nowPage == " + nowPage);
        log.debug("pageSize == " + pageSize);
        log.debug("interfaceType == " + interfaceType);
        log.debug("method == " + method);
        Object[] objs = null;
        try {
            Class<?> c = Class.forName(interfaceType);
            Method[] methods = c.getMethods();
            for (Method m : methods) {
                log.debug("Method.getName = " + m.getName());
                if (method.equals(m.getName())) {
                    Class<?>[] ct = m.getParameterTypes();
                    log.debug("ct == " + ct);
                    if (ct.length > 0) {
                        objs = new Object[ct.length];
                        int i = 0;
                        for (Class<?> class1 : ct) {
                            log.debug("class1 = " + class1.toString());
                            Object o = class1.newInstance();        //实例化javabean
                            // Only fields declared directly on the parameter type are filled, so
                            // fields inherited from a superclass keep their defaults unless the
                            // paging step below sets them.
                            for (Field f : class1.getDeclaredFields()) {
                                log.debug("f.getName=" + f.getName());
                                // A missing key or an empty-string value leaves the field at its
                                // default. A key mapped to null is not skipped here.
                                if (!parameters.containsKey(f.getName()) || "".equals(parameters.get(f.getName()))) {
                                    continue;
                                }
                                f.setAccessible(true);
                                if (f.getType() == Long.class || f.getType() == long.class) {
                                    // Every value goes through String.valueOf, so a null value
                                    // becomes "null" and parseLong throws NumberFormatException.
                                    // That exception aborts the whole conversion via the catch at
                                    // the end.
                                    Long value = Long.parseLong(String.valueOf(parameters.get(f.getName())));
                                    f.set(o, value);
                                } else if (f.getType() == Integer.class || f.getType() == int.class) {
                                    Integer value = Integer.parseInt(String.valueOf(parameters.get(f.getName())));
                                    f.set(o, value);
                                } else if (f.getType() == Boolean.class || f.getType() == boolean.class) {
                                    // parseBoolean never throws: only "true", in any case, gives
                                    // true, and every other text, such as "1" or "yes", gives
                                    // false.
                                    Boolean value = Boolean.parseBoolean(String.valueOf(parameters.get(f.getName())));
                                    f.set(o, value);
                                } else if (f.getType() == Double.class || f.getType() == double.class) {
                                    Double value = Double.parseDouble(String.valueOf(parameters.get(f.getName())));
                                    f.set(o, value);
                                } else if (f.getType() == Byte.class || f.getType() == byte.class) {
                                    Byte value = Byte.parseByte(String.valueOf(parameters.get(f.getName())));
                                    f.set(o, value);
                                } else if (f.getType() == Short.class || f.getType() == short.class) {
                                    Short value = Short.parseShort(String.valueOf(parameters.get(f.getName())));
                                    f.set(o, value);
                                } else if (f.getType() == Float.class || f.getType() == float.class) {
                                    Float value = Float.parseFloat(String.valueOf(parameters.get(f.getName())));
                                    f.set(o, value);
                                } else if (f.getType() == Date.class) {
                                    Date date = sdf.get().parse(String.valueOf(parameters.get(f.getName())));
                                    f.set(o, date);
                                } else if (f.getType() == String.class) {
                                    // Both a null value and the literal text "null" are stored as
                                    // an empty string, so String fields are never set to null from
                                    // the map.
                                    f.set(o, parameters.get(f.getName()) == null ? "" : "null".equals(parameters.get(f.getName())) ? "" : String.valueOf(parameters.get(f.getName())));
                                } else {
                                    // Any other field type gets the raw map value. If the value's
                                    // type does not fit the field, Field.set throws
                                    // IllegalArgumentException, which is caught below.
                                    f.set(o, parameters.get(f.getName()));
                                }
                            }
                            /**
                             * 为ReqInfoBO设置分页参数
                             */
                            if (o instanceof ReqInfoBO) {
                                // This runs after the field loop, so nowPage and pageSize always
                                // override any pageNo or pageSize entries in the map.
                                Field field = ReqInfoBO.class.getDeclaredField("pageNo");
                                field.setAccessible(true);
                                field.set(o, nowPage);
                                field = ReqInfoBO.class.getDeclaredField("pageSize");
                                field.setAccessible(true);
                                field.set(o, pageSize);
                            }
                            objs[i] = o;
                            i++;
                        }
                    }
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            log.error("9998", "接口类型定义错误", e);
        } catch (Exception e) {
            log.error("9999", "将前台的参数封装失败", e);
        }
        return objs;
    }

    /**
     * 得到放入会话中的属性
     */
    public static Object getSessionValue(Object key) {
        log.debug("key==" + key);
        Subject subject = SecurityUtils.getSubject();
        // Shiro's no-argument getSession creates a session when none exists yet, so reading a
        // value can start a new session.
        return subject.getSession().getAttribute(key);
    }

    /**
     * 将属性放入会话中
     */
    public static void putSessionValue(Object key, Object value) {
        log.debug("key==" + key);
        log.debug("value=" + value);
        Subject subject = SecurityUtils.getSubject();
        subject.getSession().setAttribute(key, value);
    }

    /**
     * 得到当前登录用户
     */
    public static ReqInfoBO getUserInfo() {
        // getPrincipal is null for an unauthenticated subject, and null is returned as is. A
        // principal of any type other than ReqInfoBO makes the cast throw ClassCastException.
        ReqInfoBO acct = (ReqInfoBO) SecurityUtils.getSubject().getPrincipal();
        log.debug("==============当前操作人的信息:" + acct);
        return acct;
    }
}
