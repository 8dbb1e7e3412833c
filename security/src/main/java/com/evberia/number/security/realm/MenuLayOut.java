/*
 * Serializable holder for a menu layout: top navigation entries, a map from a key to the left-side
 * entries shown under it, and a full navigation list. toString renders the whole object as
 * indented JSON through Jackson. main builds a two-entry sample and prints it, with the left-menu
 * key matching a navigation entry's flag.
 */
package com.evberia.number.security.realm;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MenuLayOut implements Serializable
{


	private static final long serialVersionUID = -8369533481231237990L;

	/**
	 * Static fields are not serialized by Jackson, so these keys never appear in the JSON output.
	 */
	@JsonIgnore
	public static final String MENU_LAY_OUT = "MenuLayOut:MENU_LAY_OUT";

	@JsonIgnore
	public static final String MENU_LAY_OUT_AS_STRING = "MenuLayOut:MENU_LAY_OUT_AS_STRING";
	
	private MenuInfo[]                    navMenu;
	/**
	 * In the sample in main the key is a navigation entry's flag: main01 maps to its two left
	 * entries.
	 */
	private Map<String, MenuInfo[]>       leftMenu;
	private MenuInfo[]                    allNavMenu;

	public MenuInfo[] getNavMenu()
	{
		return navMenu;
	}

	/**
	 * Stores the array reference itself, so elements filled in later still show in this layout, as
	 * main does after calling this.
	 */
	public void setNavMenu(MenuInfo[] navMenu)
	{
		this.navMenu = navMenu;
	}

	public Map<String, MenuInfo[]> getLeftMenu()
	{
		return leftMenu;
	}

	public void setLeftMenu(Map<String, MenuInfo[]> leftMenu)
	{
		this.leftMenu = leftMenu;
	}

	@Override
	public String toString()
	{
		// A new mapper on each call with default inclusion, so an unset field such as allNavMenu
		// is written as null.
		ObjectMapper om = new ObjectMapper();
		om.configure(SerializationFeature.INDENT_OUTPUT, true);
		try
		{
			return om.writeValueAsString(this);
		}
		catch (JsonProcessingException e)
		{
			// Serialization failures are rethrown unchecked, since toString cannot declare a
			// checked exception.
			throw new RuntimeException("系统菜单2String出错", e);
		}

	}

	public static void main(String[] args) throws Exception
	{
		MenuLayOut mlo = new MenuLayOut();
		MenuInfo[] navMenu = new MenuInfo[2];
		mlo.setNavMenu(navMenu);
		navMenu[0] = new MenuInfo();
		navMenu[0].setLabel("测试1");
		navMenu[0].setFlag("main01");

		navMenu[1] = new MenuInfo();
		navMenu[1].setLabel("测试2");
		navMenu[1].setFlag("main02");

		Map<String, MenuInfo[]> leftMenu = new HashMap<String, MenuInfo[]>();
		mlo.setLeftMenu(leftMenu);
		MenuInfo[] leftMenus = new MenuInfo[2];

		leftMenu.put("main01", leftMenus);
		leftMenus[0] = new MenuInfo();
		leftMenus[0].setLabel("测试11");
		leftMenus[0].setFlag("main011");
		leftMenus[0].setClassName("icon-left iconDefault-num");
		leftMenus[0].setState("common");

		leftMenus[1] = new MenuInfo();
		leftMenus[1].setLabel("测试12");
		leftMenus[1].setFlag("main012");
		leftMenus[1].setClassName("icon-left iconDefault-num");
		leftMenus[1].setState("common");

		ObjectMapper om = new ObjectMapper();
		// NON_NULL leaves out unset fields, so allNavMenu is absent from the printed sample.
		om.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		om.configure(SerializationFeature.INDENT_OUTPUT, true);
		om.writeValue(System.out, mlo);
	}

	public MenuInfo[] getAllNavMenu()
	{
		return allNavMenu;
	}

	public void setAllNavMenu(MenuInfo[] allNavMenu)
	{
		this.allNavMenu = allNavMenu;
	}

}
