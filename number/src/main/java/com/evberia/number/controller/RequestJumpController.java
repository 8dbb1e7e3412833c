/*
 * Dispatches browser requests to Spring service beans by reflection, and also serves file upload,
 * file download, session and login endpoints. A routing call looks up a JumpBO by its service key
 * and has ApplicationUtils turn request parameters into method arguments. It then stamps the
 * logged-in user's data into any ReqInfoBO argument, resolves the bean and Method, and invokes it.
 * Beans, classes and Methods are cached in static concurrent maps shared by every instance, so
 * each service class is loaded and scanned once. Static counters add up elapsed times across all
 * requests for logging. The Spring context must be injected through setApplicationContext before
 * any routing, bean lookup or property read.
 */
package com.evberia.number.controller;

import com.evberia.number.bo.JumpBO;
import com.evberia.number.constant.Constants;
import com.evberia.number.security.realm.MenuLayOut;
import com.evberia.number.utils.ApplicationUtils;
import com.evberia.number.utils.HttpRequestUtils;
import com.evberia.number.utils.JumpUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ohaotian.base.common.bo.ReqInfoBO;
import com.ohaotian.base.common.bo.RspFileInfoBO;
import com.ohaotian.base.common.bo.RspInfoBO;
import com.ohaotian.base.common.exception.ResourceException;
import com.ohaotian.base.file.FileProcessing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Controller
public class RequestJumpController implements ApplicationContextAware {

	private static Logger log = LoggerFactory.getLogger(RequestJumpController.class);

	/**
	 * Set by Spring through ApplicationContextAware and used to fetch service beans, the
	 * propertyConfigurer Properties and bean names by type.
	 */
	private ApplicationContext applicationContext;

	/**
	 * Running totals kept in static fields, so they sum over every request since the class was
	 * loaded. They are only written to the log and never affect routing results.
	 */
	private static int sumTimes = 0;
	private static long sumAllDate = 0L;
	private static long sumReqDate = 0L;
	private static long sumUserDate = 0L;
	private static long sumInvokDate = 0L;

	/**
	 * Keyed by the fully qualified service class name and holding the bean fetched from the Spring
	 * context.
	 */
	private static final Map<String, Object> serviceMap = new ConcurrentHashMap<String, Object>();
	/**
	 * Keyed by class name and method name joined with no separator, e.g. "a.B" + "run" gives
	 * "a.Brun".
	 */
	private static final Map<String, Method> methodMap = new ConcurrentHashMap<String, Method>();
	/**
	 * Keyed by class name, caching the result of Class.forName so later lookups skip class
	 * loading.
	 */
	private static final Map<String, Class<?>> classMap = new ConcurrentHashMap<String, Class<?>>();
	private Set<String> noNeedPermissions = null;

	/**
	 * These getters and setters read and write the static caches directly, so entries put through
	 * them are seen by invokeMethod for every instance.
	 */
	public Object getServiceMap(String serviceType) {
		return serviceMap.get(serviceType);
	}

	public void setServiceMap(String serviceType, Object obj) {
		serviceMap.put(serviceType, obj);
	}

	public Method getMethodMap(String methodName) {
		return methodMap.get(methodName);
	}

	public void setMethodMap(String methodName, Method m) {
		methodMap.put(methodName, m);
	}

	public Class<?> getClassMap(String className) {
		return classMap.get(className);
	}

	public void setClassMap(String className, Class<?> c) {
		classMap.put(className, c);
	}

	// 页面的请求地址，调用相应服务方法
	@RequestMapping("/service/routing")
	@ResponseBody
	public Object getServiceRouting(String service, HttpServletRequest request) {
		// Times the whole dispatch. The elapsed milliseconds are added to sumAllDate and the call
		// count is bumped, both only for the log lines below.
		long start = System.currentTimeMillis();
		// Any ResourceException from lookup, argument building or invocation propagates out of
		// here to the exception handler.
		Object obj = invokeService(service, request);

		long end = System.currentTimeMillis();
		long times = end - start;
		long sumAllDateLs = sumAllDate += times;
		log.info("完整流程执行时间=" + times);
		log.info("执行次数=" + ++sumTimes);
		log.info("执行总时间=" + sumAllDateLs);
		return obj;
	}


	/**
	 * 页面功能权限判断方法
	 * 
	 * @param service
	 * @param request
	 * @return
	 */
	@RequestMapping("/getFunPermission")
	@ResponseBody
	public Object getFunPermission(String service, HttpServletRequest request) {
		// Only the presence of menuPath is checked. Once it is non-blank, the response is the
		// fixed code "0000" with no per-page permission data.
		RspInfoBO permissionBo = new RspInfoBO();
		String menuPath = request.getParameter("menuPath");
		if (StringUtils.isBlank(menuPath)) {
			throw new ResourceException("8888", "缺少参数menuPath！");
		}
		SecurityUtils.getSubject();
		permissionBo.setRespCode("0000");
		permissionBo.setRespDesc("页面无权限功能获取成功！");
		return permissionBo;
	}

	/**
	 * Resolves a reflective Type to a Class. A parameterized type yields its i-th type argument, a
	 * type variable falls back to its first bound, and anything else is cast to Class. For
	 * example, Service<FooReq, FooRsp> with i = 0 gives FooReq.class.
	 */
	private static Class<?> getClass(Type type, int i) {
		if (type instanceof ParameterizedType) { // 处理泛型类型
			return getGenericClass((ParameterizedType) type, i);
		} else if (type instanceof TypeVariable) {
			return getClass(((TypeVariable<?>) type).getBounds()[0], 0); // 处理泛型擦拭对象
		} else {// class本身也是type，强制转型
			return (Class<?>) type;
		}
	}

	private static Class<?> getGenericClass(ParameterizedType parameterizedType, int i) {
		// Throws ArrayIndexOutOfBoundsException when i is not below the number of type arguments.
		Object genericClass = parameterizedType.getActualTypeArguments()[i];
		// For a nested argument such as List<String>, only the raw List class is returned and the
		// inner String is dropped.
		if (genericClass instanceof ParameterizedType) { // 处理多级泛型
			return (Class<?>) ((ParameterizedType) genericClass).getRawType();
		} else if (genericClass instanceof GenericArrayType) { // 处理数组泛型
			// An array argument is reduced to its component type, which is then cast to Class.
			return (Class<?>) ((GenericArrayType) genericClass).getGenericComponentType();
		} else if (genericClass instanceof TypeVariable) { // 处理泛型擦拭对象
			return getClass(((TypeVariable<?>) genericClass).getBounds()[0], 0);
		}
		return (Class<?>) genericClass;
	}

	/**
	 * 公共接口调取方法
	 */
	private Object invokeService(String service, HttpServletRequest request) {
		// The service parameter is the key into JumpUtils.jumpMap. An unknown key ends the request
		// with a ResourceException that carries an empty code.
		JumpBO jumpBO = getJumpBOByCId(service);
		log.debug("jumpBO=={}", jumpBO);
		if (jumpBO == null) {
			throw new ResourceException("", "未配置请求跳转接口！");
		}
		String menuPath = request.getParameter("menuPath");
		String cid = request.getParameter("cid");
		// Only requests carrying a non-blank cid must also carry menuPath; requests without cid
		// skip this check entirely.
		if (StringUtils.isNotBlank(cid)) {
			// The context path is taken from the first such request. Once it is non-null, it is
			// not overwritten.
			if (webAppName == null) {
				webAppName = request.getContextPath();// 工程名称设置，便于各页面获取到工程名称
				log.debug("工程名称webAppName=" + webAppName);
			}
			if (StringUtils.isBlank(menuPath)) {
				throw new ResourceException("8888", "参数menuPath为空！");
			}
		}
		String serviceType = jumpBO.getServiceName();
		String method = jumpBO.getMethodName();
		long start = System.currentTimeMillis();

		// Builds the argument array for serviceType.method from the request parameters. It may be
		// null, which invokeMethod treats as a call with no arguments.
		Object[] objs = ApplicationUtils.parameterConversion(request, serviceType, method);
		long end = System.currentTimeMillis();
		long times = end - start;
		long sumReqDatels = sumReqDate += times;
		log.info("封装入参耗时={}", times);
		log.info("封装参数总时间={}", sumReqDatels);
		log.debug("入参为=【{}】", objs);
		// Must run after argument conversion and before invocation. For an authenticated subject,
		// the user data stamped into ReqInfoBO arguments replaces any values the client posted for
		// those fields.
		packageRequestParameters(objs, request);
		log.debug("入参添加用户信息后为=【{}】", objs);
		long end2 = System.currentTimeMillis();
		// Each phase is timed from the end of the previous one, so end, end2 and end3 split the
		// dispatch into conversion, user stamping and invocation.
		long times2 = end2 - end;
		long sumUserDateLs = sumUserDate += times2;
		log.info("添加用户信息耗时={}", times2);
		log.info("添加用户总耗时={}", sumUserDateLs);
		Object returnObj = invokeMethod(serviceType, method, objs);

		long end3 = System.currentTimeMillis();
		long times3 = end3 - end2;
		long sumInvokDateLs = sumInvokDate += times3;
		log.info("执行业务服务耗时{}", times3);
		log.info("执行业务总耗时={}", sumInvokDateLs);
		
		log.debug("returnObj = {}", returnObj);
		ApplicationUtils.getUserInfo();
		
		return returnObj;
	}

	// 给请求参数中的用用户信息赋值
	protected void packageRequestParameters(Object[] objs, HttpServletRequest request) {
		// The session id is read before the null check, so request.getSession() still runs,
		// creating a session if none exists, even when there are no arguments.
		String sessionId = request.getSession().getId();
		if (objs == null) {
			return;
		}
		// Each argument is examined on its own; arguments that are not ReqInfoBO pass through
		// unchanged.
		for (Object obj : objs) {
			// 入参属性封装reqInfo信息
			packageReqInfoParam(sessionId, obj);
		}
	}

	// 对ReqInfo字段进行封装
	private void packageReqInfoParam(String sessionId, Object obj) {
		// Subclasses of ReqInfoBO qualify too. Fields are looked up on ReqInfoBO.class itself
		// because getDeclaredField on a subclass's Class does not see inherited fields.
		if (obj instanceof ReqInfoBO) {
			// Unauthenticated callers get their arguments untouched, so any user fields they sent
			// are kept as given.
			Subject subject = SecurityUtils.getSubject();
			if (subject.isAuthenticated()) { // 如果已经登录用户
				ReqInfoBO infoBO = ApplicationUtils.getUserInfo();
				log.debug("session中的用戶信息infoBO {} ", infoBO);
				try {
					// Fields are written in a fixed order, sysCode first and sessionId last. If
					// one lookup or set throws, the fields before it stay written, the rest are
					// skipped, and only a log entry records it.
					Field field = ReqInfoBO.class.getDeclaredField("sysCode");
					field.setAccessible(true);
					// sysCode is set to the constant "A1" rather than taken from the stored user.
					field.set(obj, "A1");
					field = ReqInfoBO.class.getDeclaredField("departId");
					field.setAccessible(true);
					field.set(obj, infoBO.getDepartId());
					field = ReqInfoBO.class.getDeclaredField("staffId");
					field.setAccessible(true);
					field.set(obj, infoBO.getStaffId());
					field = ReqInfoBO.class.getDeclaredField("provinceCode");
					field.setAccessible(true);
					field.set(obj, infoBO.getProvinceCode());
					field = ReqInfoBO.class.getDeclaredField("cityCode");
					field.setAccessible(true);
					field.set(obj, infoBO.getCityCode());
					field = ReqInfoBO.class.getDeclaredField("districtCode");
					field.setAccessible(true);
					field.set(obj, infoBO.getDistrictCode());
					field = ReqInfoBO.class.getDeclaredField("channelId");
					field.setAccessible(true);
					field.set(obj, infoBO.getChannelId());
					field = ReqInfoBO.class.getDeclaredField("channelType");
					field.setAccessible(true);
					field.set(obj, infoBO.getChannelType());
					field = ReqInfoBO.class.getDeclaredField("departLevel");
					field.setAccessible(true);
					field.set(obj, infoBO.getDepartLevel());
					field = ReqInfoBO.class.getDeclaredField("sessionId");
					field.setAccessible(true);
					field.set(obj, sessionId);
				} catch (Exception e) {
					log.error("反射异常！", e);
				}
			}
		}
	}

	/**
	 * 接口方法执行
	 * 
	 * @param serviceType
	 * @param methodName
	 * @param args
	 * @return
	 */
	private Object invokeMethod(String serviceType, String methodName, Object[] args) {
		Object returnObj = null;
		// Both caches are consulted first, and a miss on either one fills it. After the first call
		// for a service and method, the path is two map reads plus the invoke.
		Method method = methodMap.get(serviceType + methodName);
		Object service = serviceMap.get(serviceType);
		if (service == null) {
			Class<?> c = classMap.get(serviceType);
			if (c == null) {
				try {
					c = Class.forName(serviceType);
					classMap.put(serviceType, c);
				} catch (ClassNotFoundException e) {
					log.error("9996", "接口类型错误", e);
					throw new ResourceException("9996", "接口类型错误");
				}
			}
			// getBean by type needs exactly one matching bean in the context; Spring throws when
			// none or several match.
			service = applicationContext.getBean(c);
			serviceMap.put(serviceType, service);
		}
		if (method == null) {
			log.debug(classMap + "");
			Class<?> c = classMap.get(serviceType);
			if (c == null) {
				try {
					c = Class.forName(serviceType);
					classMap.put(serviceType, c);
				} catch (ClassNotFoundException e) {
					log.error("9996", "接口类型错误", e);
					throw new ResourceException("9996", "接口类型错误");
				}
			}
			// Matching is by name only. With overloaded methods, the first one returned by
			// getDeclaredMethods is used, and the JDK does not define that order.
			for (Method m : c.getDeclaredMethods()) {
				if (methodName.equals(m.getName())) {
					method = m;
					methodMap.put(serviceType + methodName, m);
					break;
				}
			}
            // This scan runs even after a class match, and each same-named interface method
            // replaces the current choice; with several direct interfaces, the last in
            // getInterfaces order wins. An interface Method can be invoked on a JDK dynamic proxy
            // of the bean, while a Method of the implementation class cannot. Superinterfaces and
            // superclasses are not searched.
            for (Class<?> iface : c.getInterfaces()) {  
                for (Method m : iface.getDeclaredMethods()) {  
                	if (methodName.equals(m.getName())) {
    					method = m;
    					methodMap.put(serviceType + methodName, m);
    					break;
    				}  
                }  
            }
		}
		try {
			// A name that matches nothing leaves method null. The resulting NullPointerException
			// is caught below and reported as code 9995, like any invocation failure.
			if (args == null) {
				returnObj = method.invoke(service);
			} else {
				returnObj = method.invoke(service, args);
			}
		} catch (Exception e) {//NOSONAR
			log.error("9995", "执行方法错误！", e);
			throw new ResourceException("9995", "执行方法错误！");
		}
		return returnObj;
	}

	/**
	 * 通过CId值，获取配置jump转发的java类名
	 * 
	 * @param cid
	 * @return
	 */
	protected JumpBO getJumpBOByCId(String cid) {
		// Returns null for an unknown cid.
		return JumpUtils.jumpMap.get(cid);
	}
	
	/**
	 * Holds the context path recorded by invokeService.
	 */
	private String webAppName;
	
	/**
	 * 上传文件到oss地址
	 * 
	 * @param request
	 * @param busiPath
	 * 				 oss地址
	 * @return
	 */
	@RequestMapping(value = "/uploadMultiFile", method = RequestMethod.POST)
	@ResponseBody
	public RspFileInfoBO uploadMultiFile(MultipartHttpServletRequest request, String busiPath) {
		RspFileInfoBO rspInfo = new RspFileInfoBO();
		
	    String fileName = null;
	    String newFileName = null;
        // Only the first multipart file is stored; further files in the same request are ignored.
        // With no file at all, both names stay null and the response still reports success.
        Iterator<String> it = request.getFileNames();
        MultipartFile mf = null ;
        if (it.hasNext()) {
            mf = request.getFile(it.next());
            if(fileName == null){
                fileName = mf.getOriginalFilename();
                // The stored name is a random UUID plus the original extension from the last dot,
                // so "report.v2.xlsx" becomes "<uuid>.xlsx". A name with no dot gets no extension.
                newFileName =  UUID.randomUUID() + (fileName.lastIndexOf(".") > -1 ? fileName.substring(fileName.lastIndexOf("."),fileName.length()) : "") ; 
            }    
            InputStream is = null;
            try {
                is = mf.getInputStream();                
                FileProcessing.uploadToOssByBusiPathInputStream(newFileName, busiPath, is,false);
            } catch(Exception e) {
                // A failure sets F008, which reaches the response because the success code is
                // filled in only when no code has been set.
                log.error("上传文件失败！", e);
                rspInfo.setRespCode("F008");
                rspInfo.setRespDesc("上传文件失败");
            } finally {
                if(is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {//NOSONAR
                        log.error("关闭流异常！", e);
                        rspInfo.setRespCode("F008");
                        rspInfo.setRespDesc("文件上传失败！");
                    }
                }
            }   
        }
        
        // filePath echoes the client's original name and newFileName the generated storage name,
        // even when the upload failed.
        rspInfo.setFilePath(fileName);
        rspInfo.setNewFileName(newFileName);
        if (rspInfo.getRespCode() == null) {
            rspInfo.setRespCode("0000");
            rspInfo.setRespDesc("文件上传成功！");
        }
		
		return rspInfo;
	}
	
	/**
	 * 根据获取的路径下载文件
	 * 
	 * @param request
	 * @param res
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/downloadFile", method = { RequestMethod.POST, RequestMethod.GET })
	@ResponseBody
	public Object downloadMultiFile(HttpServletRequest request, HttpServletResponse res)
			throws IOException {
		log.info("进入文件下载方法 start");
		//获取页面所需下载文件路径
		String filePath = request.getParameter("provDownFile");
		// provDownFile is the stored file's path. The fileName offered to the browser defaults to
		// it when blank.
		String fileName = request.getParameter("fileName");
		String busiPath = request.getParameter("busiPath");
		if(StringUtils.isBlank(fileName)) {
			fileName=filePath;
		}
		// Stays empty when the file is sent, so a successful download returns an empty map; the
		// error keys are set only in the catch blocks.
		Map<String, String> result =new HashMap<String,String>();
		if (StringUtils.isNotBlank(filePath)) {
			log.info("省份文件路径为：" + filePath);
			log.debug("---downloadFile start ---");
			File file = null;
			OutputStream outStream = null;
			OutputStreamWriter osw = null;
			FileInputStream inStream = null;
			BufferedReader buffer = null;
			// reset discards any buffered output and headers so the attachment headers below start
			// from scratch.
			res.reset();
			res.setHeader("Content-Disposition", "attachment; filename=" + fileName);
			res.setContentType("application/octet-stream; charset=utf-8");
			res.setCharacterEncoding("utf-8");
			// These calls replace the content type and Content-Disposition set just above. The
			// browser sees multipart/form-data and a filename made of the name's UTF-8 bytes
			// carried in an ISO-8859-1 string.
			res.setContentType("multipart/form-data");
			res.setHeader("Content-Disposition", "attachment;fileName="+new String(fileName.getBytes("UTF-8"),"iso-8859-1"));
			try {
				outStream = res.getOutputStream();
				// Both the raw stream and the UTF-8 writer wrap the same response output. The
				// writer carries the file content, and the raw stream is used only for the error
				// file.
				osw = new OutputStreamWriter(res.getOutputStream(), "UTF-8");
				InputStream in = FileProcessing.downloadFromOssByBusiPathInputStream(filePath, busiPath);                
				// Reading as ISO-8859-1 maps each byte to one char, so getBytes("ISO-8859-1")
				// below gets the original bytes back. Those bytes are then decoded as GB2312 and
				// written out as UTF-8.
				InputStreamReader isr = new InputStreamReader(in,"ISO-8859-1");
				buffer = new BufferedReader(isr);
				// Read the file row by row
				String tmp = null;
				String htmlRet = "";
				// Lines are rejoined with CRLF, so every line ending becomes CRLF and a trailing
				// CRLF is added even if the source had none. The whole file is held in memory as
				// one string.
				while ((tmp = buffer.readLine()) != null) {
					htmlRet += tmp + "\r\n";
				}
				String ret =  new String(htmlRet.getBytes("ISO-8859-1"), "GB2312");
				osw.write(ret);
				osw.flush();
			} catch(ResourceException e){
				result.put("respCode", e.getMsgCode());
				result.put("respDesc", e.getMessage());
				String dir=System.getProperty("java.io.tmpdir");
				String pathname = File.createTempFile("error", ".txt", new File(dir)).getPath();
				res.setHeader("Content-Disposition", "attachment; filename=error.txt");
				FileWriter fw=new FileWriter(pathname);
				fw.write(e.getMessage());
				fw.flush();
				fw.close();
				file = new File(pathname);
				inStream = new FileInputStream(file);
				byte[] buf = new byte[1024];
				int byteread = -1;
				while ((byteread = inStream.read(buf)) != -1) {
					outStream.write(buf, 0, byteread);
				}
			}catch (Exception e) {
				// Other failures only fill the result map with code 8888; the message is logged
				// without the stack trace.
				log.error(e.getMessage());
				result.put("respCode", "8888");
				result.put("respDesc", "下载文件出现异常，请检查服务器连接是否正常，并检查文件是否存在！");
			} finally {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
				if(buffer != null) {
					buffer.close();
				}
				if(osw != null) {
					osw.close();
				}
				// The temp error file, when one was created, is deleted here after the streams are
				// closed.
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		} else {
			log.info("provDownFile参数为null，无法获得省份文件下载路径");
		}
		log.info("进入文件下载方法 end");
		return result;
	}
	
	/**
	 * 根据获取的路径下载文件模板
	 * 
	 * @param request
	 * @param res
	 * @param service
	 * @throws UnsupportedEncodingException
	 */
	@RequestMapping(value = "/downloadTempletFile", method = { RequestMethod.POST, RequestMethod.GET })
	@ResponseBody
	public void downloadTempletFile(HttpServletRequest request, HttpServletResponse res,String service)
			throws UnsupportedEncodingException {
		log.debug("进入模板下载方法");
		String userAgent = request.getHeader("User-Agent");
		// defaultString turns a missing fileName into "", so the blank check below sends it to the
		// error log.
		String fileName = StringUtils.defaultString(request.getParameter("fileName"));
		String finalFileName = null;
		// Firefox receives the name's bytes in the platform default charset, reinterpreted as
		// ISO-8859-1. Other browsers get it URL-encoded in UTF-8, where a space becomes "+".
		if(StringUtils.contains(userAgent, "Firefox")){//火狐浏览器  
			finalFileName = new String(fileName.getBytes(),"ISO8859-1");  
		}else{  
		    finalFileName = URLEncoder.encode(fileName,"UTF8");//其他浏览器  
		} 
		// Templates live under the templet folder of the deployed web application's real path.
		String downloadPath = request.getServletContext().getRealPath("/");
		log.debug("文件路径为：" + downloadPath);
		if (StringUtils.isNotBlank(fileName)) {
			log.info("文件路径为：" + fileName);
			File file = new File(downloadPath + "/templet/" + fileName);
			try {
				// 只允许下载模板目录内的文件
				if(!file.getCanonicalPath().startsWith(new File(downloadPath, "templet").getCanonicalPath() + File.separator)){
					log.error("文件下载失败！");
					return;
				}
			} catch (IOException e1) {
				log.error("文件下载IO异常", e1);
			}
			log.debug("文件路径为：" + file);
			res.reset();
			res.setHeader("Content-Disposition", "attachment; filename=" + finalFileName);
			res.setContentType("application/octet-stream; charset=utf-8");
			InputStream is = null;
			OutputStream out = null;
			try {
				is = new FileInputStream(file);
				out = res.getOutputStream();
				// Copies in 1 KB chunks. A missing file is only printed to stderr, leaving the
				// response with headers set and an empty body.
				byte[] content = new byte[1024];
				int length = 0;
				while ((length = is.read(content)) != -1) {
					out.write(content, 0, length);
				}
				out.flush();
				res.flushBuffer();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if(out != null) {
						out.close();
					}
					if(is != null) {
						is.close();
					}
				} catch (IOException e) {
					log.error("文件下载IO异常", e);
				}
			}
		} else {
			log.error("provDownFile参数为null，无法获得文件下载路径");
		}
	}
	
	/**
	 * 根据获取的路径下载文件
	 * 
	 * @param request
	 * @param res
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/downloadGoodNumValidFile", method = { RequestMethod.POST, RequestMethod.GET })
	@ResponseBody
	public String downloadGoodNumValidFile(HttpServletRequest request, HttpServletResponse res)
			throws IOException {
		log.info("进入文件下载方法 start");
		// 获取路径
		String provDownFile = request.getParameter("provDownFile");
		// fileName falls back to provDownFile when the parameter is blank.
		String fileName = StringUtils.defaultIfBlank(request.getParameter("fileName"), provDownFile);
		if (StringUtils.isNotBlank(provDownFile)) {
			log.info("省份文件路径为：" + provDownFile);
			log.debug("---downloadFile start ---");
			// Fetches the file through FileProcessing with two fixed arguments before any header
			// is written, so a failure there propagates before the response is reset.
			File file = FileProcessing.downloadFile(provDownFile, "num", "46");
			res.reset();
			res.setHeader("Content-Disposition", "attachment; filename=" + fileName);
			res.setContentType("application/octet-stream; charset=utf-8");
			OutputStream outStream = null;
			FileInputStream inStream = null;
			try {
				res.setCharacterEncoding("utf-8");
				// As in downloadMultiFile, these calls replace the content type and
				// Content-Disposition set just above.
				res.setContentType("multipart/form-data");
				res.setHeader("Content-Disposition", "attachment;fileName="+new String(fileName.getBytes("UTF-8"),"iso-8859-1"));
				inStream = new FileInputStream(file);
				outStream = res.getOutputStream();
				byte[] buf = new byte[1024];
				int byteread = -1;
				while ((byteread = inStream.read(buf)) != -1) {
					outStream.write(buf, 0, byteread);
				}
				log.debug("---downloadFile end ---");
			} catch (IOException e) {
				log.error("下载错误", e);
				// An IOException during the copy becomes a ResourceException with code 8888, which
				// the exception handler returns as its message.
				throw new ResourceException("8888", "下载文件错误 ");
			} finally {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			}
		} else {
			log.info("provDownFile参数为null，无法获得省份文件下载路径");
		}
		log.info("进入文件下载方法 end");
		// Returns null; the body is whatever was streamed into the response.
		return null;
	}
	
	/**
	 * 上传文件到oss地址
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/uploadMultiFileByOSS", method = RequestMethod.POST)
	@ResponseBody
	public RspFileInfoBO uploadMultiFileByOSS(MultipartHttpServletRequest request) {
		RspFileInfoBO rspInfo = new RspFileInfoBO();
		
	    String fileName = null;
	    String newFileName = null;
	    // qserviceId is passed on to FileProcessing together with the upload.
	    String qserviceId = request.getParameter("qserviceId");
	    Iterator<String> it = request.getFileNames();
	    MultipartFile mf = null ;
	    if (it.hasNext()) {
	        mf = request.getFile(it.next());
	        if(fileName == null){
                fileName = mf.getOriginalFilename();
                // Same naming rule as uploadMultiFile but with the UUID's hyphens removed, e.g.
                // "a.pdf" becomes 32 hex digits plus ".pdf".
                newFileName =  UUID.randomUUID().toString().replace("-","") + (fileName.lastIndexOf(".") > -1 ? fileName.substring(fileName.lastIndexOf("."),fileName.length()) : "") ; 
            } 
            InputStream is = null;
            try {
                is = mf.getInputStream();                
                // The name returned by the store replaces the generated one. If the upload throws,
                // newFileName keeps the generated value.
                newFileName = FileProcessing.uploadFileToOSSByInputStream(newFileName, is, qserviceId);
            } catch(Exception e) {
                log.error("上传文件失败！", e);
                rspInfo.setRespCode("F008");
                rspInfo.setRespDesc("上传文件失败");
            } finally {
                if(is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {//NOSONAR
                        log.error("关闭流异常！", e);
                        rspInfo.setRespCode("F008");
                        rspInfo.setRespDesc("文件上传失败！");
                    }
                }
            }   
        }
        
        rspInfo.setFilePath(fileName);
        rspInfo.setNewFileName(newFileName);
        if (rspInfo.getRespCode() == null) {
            rspInfo.setRespCode("0000");
            rspInfo.setRespDesc("文件上传成功！");
        }
		
		return rspInfo;
	}
	
	@ExceptionHandler(Throwable.class)
	@ResponseBody
	public String exception(Throwable e) {
		log.error("controller全局错误！", e);
		return e.getMessage();
	}
	
	@RequestMapping("/getRequestParam")
	@ResponseBody
	public String getRequestParam(String serviceType, String functionName) throws Exception {
		StringBuffer sb = new StringBuffer();
		// Loads the class without running its static initializers. The class must have at least
		// one bean of its type in the context before anything else happens.
		Class<?> c = Class.forName(serviceType, false, RequestJumpController.class.getClassLoader());
		if (applicationContext.getBeanNamesForType(c).length == 0) {
			throw new ResourceException("9996", "接口类型错误");
		}
        // Takes the first generic interface's first type argument, builds it with its no-argument
        // constructor and serializes it with Jackson. The result is a JSON template of the request
        // object, e.g. Api<QueryReqBO, ...> yields QueryReqBO's default JSON. A class with no
        // interfaces gives an empty string.
        Type[] interfaces = c.getGenericInterfaces();
        if(interfaces != null && interfaces.length > 0) {
        	c = getClass(interfaces[0], 0);
            ObjectMapper mapper = new ObjectMapper();
            sb.append(mapper.writeValueAsString(c.newInstance()));
        }
		return sb.toString();
	}
	
	/**
	 * Static variant without the bean check; here Class.forName does initialize the class.
	 */
	public static String getParam(String serviceType, String functionName) throws Exception {
		StringBuffer sb = new StringBuffer();
		Class<?> c = Class.forName(serviceType);
        Type[] interfaces = c.getGenericInterfaces();
        if(interfaces != null && interfaces.length > 0) {
        	c = getClass(interfaces[0], 0);
            ObjectMapper mapper = new ObjectMapper();
            sb.append(mapper.writeValueAsString(c.newInstance()));
        }
		return sb.toString();
	}
	
	@RequestMapping("/getSessionMenu")
	public void getSessionMenu(HttpServletResponse response) throws IOException {
		// Reads the prebuilt menu string stored in the Shiro session. When it is absent, nothing
		// is written and the body is empty.
		Subject subject = SecurityUtils.getSubject();
		Session session = subject.getSession();
		Object menuString = session.getAttribute(MenuLayOut.MENU_LAY_OUT_AS_STRING);
		if (menuString == null) {
			return;
		}
		response.setContentType("application/json");
		PrintWriter printWriter = response.getWriter();
		printWriter.print(menuString.toString());
		printWriter.flush();
		printWriter.close();
	}
	
	@RequestMapping("/logout.js")
	@ResponseBody
	public boolean doLogout() throws IOException {
		// The user lookup serves only the debug message, and any failure in it is ignored.
		if (log.isDebugEnabled()) {
			ReqInfoBO userInfo = null;
			try {
				userInfo = ApplicationUtils.getUserInfo();
			} catch (Exception ex) {
				log.debug("user is not logined:", ex);
				// ignore any exception
			}
			if (userInfo != null) {
				log.debug("call do logout.js for[" + userInfo.getStaffId() + "]");
			} else {
				log.debug("call do logout.js");
			}
		}
		// Reports false only when Shiro's logout throws.
		boolean logout = true;
		try {
			SecurityUtils.getSubject().logout();
		} catch(Throwable e) {
			logout = false;
			log.debug("call do logout.js error:", e);
		}
		return logout;
	}

	@RequestMapping("/getLoginedInfo")
	public void getLoginedInfo(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("application/json");
		PrintWriter printWriter = response.getWriter();
		ObjectMapper om = new ObjectMapper();
		// The LOGINED_INFO attribute must be present and be a Map with String keys. The keys below
		// are put into that map before it is serialized.
		Map<String, Object> loginedInfo = (Map<String, Object>) SecurityUtils.getSubject().getSession()
				.getAttribute("LOGINED_INFO");
		log.debug("control 层取得session中的用户信息为" + loginedInfo);
		loginedInfo.put("logoutUrl", request.getContextPath() + "/casLogout");

		Properties props = applicationContext.getBean("propertyConfigurer", Properties.class);
		String envName = props.getProperty("ENV_NAME");
		log.debug("envName======" + envName);
		// ENV_NAME values LOCAL, DEV and TEST map to display labels; a missing, empty or any other
		// value gives an empty string.
		if (envName == null || StringUtils.isEmpty(envName)) {
			loginedInfo.put("envName", "");
		} else if ("LOCAL".equals( envName)){
			envName = "本机环境";
			loginedInfo.put("envName", envName);
		} else if ("DEV".equals( envName)){
			envName = "联调环境";
			loginedInfo.put("envName", envName);
		} else if ("TEST".equals( envName)){
			envName = "测试环境";
			loginedInfo.put("envName", envName);
		} else {
			envName = "";
			loginedInfo.put("envName", envName);
		}
		
		// homePage comes from the current user info and is added after the session fields.
		ReqInfoBO userInfo = ApplicationUtils.getUserInfo();
		loginedInfo.put("homePage", userInfo.getHomePage());
		om.writeValue(printWriter, loginedInfo);
		printWriter.flush();
		printWriter.close();
	}
	
	@RequestMapping("/getUserInfo")
	public void getUserInfo(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("application/json");
		PrintWriter printWriter = response.getWriter();
		ObjectMapper om = new ObjectMapper();
		// Serializes the current user's ReqInfoBO straight to the response as JSON.
		ReqInfoBO userInfo = ApplicationUtils.getUserInfo();
		om.writeValue(printWriter, userInfo);
		printWriter.flush();
		printWriter.close();
	}
	@RequestMapping("/loadDirectories")
	public void loadDirectories(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/html;charset=utf-8");
		
		response.setCharacterEncoding("utf-8");
		Properties props = applicationContext.getBean("propertyConfigurer", Properties.class);
		String server = props.getProperty("help_center_server");
		log.debug("help_center_server = " +server);
		// The help_center_server property must be set. A trailing slash is added when missing, so
		// the path constant is joined after a slash.
		if(!server.endsWith("/")) {
			server = server + "/";
		}
		String httpUrl = server + Constants.method.DO_LOAD_DIR;
		// The remote response text is passed through to the client unchanged as text/html.
		String result = HttpRequestUtils.httpGet(httpUrl);		
		PrintWriter printWriter = response.getWriter();
		printWriter.print(result);
		printWriter.close();
		
	}
	/**
	 * Called by Spring during bean initialization; every handler that touches applicationContext
	 * depends on it having run.
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

}
