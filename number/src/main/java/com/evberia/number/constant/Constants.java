package com.evberia.number.constant;

/**
 * 常量定义
 */
public class Constants {
	
	/**
	 * 成功的code
	 */
	public static final Integer SUCCESS = 0;


	/**
	 * 失败的code
	 */
	public static final Integer FAILURE = 1;


	/**
	 * 方法名常量
	 */
	public interface method{
		/**
		 * 查询下级目录的接口
		 */
		String DO_LOAD_DIR = "DoLoadDirectories";

	}
}
