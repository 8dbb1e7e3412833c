/*
 * A plain serializable bean for one menu entry of the layout. subMenu holds child entries, so
 * menus nest into a tree.
 */
package com.evberia.number.security.realm;

import java.io.Serializable;

/**
 * One menu entry of the layout: navigation, left or sub menu.
 */
public class MenuInfo implements Serializable
{

	/**
	 * Fixed at 1, so serialized entries stay readable while the class changes only compatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, so an entry can have no id at all.
	 */
	private Long       menuId;
	private String     label;
	private String     flag;
	private String     className;
	private String     moduleType;
	private String     state;
	/**
	 * A primitive, so it defaults to false and is never null.
	 */
	private boolean    targetNewWindow;
	/**
	 * Null when the entry has no children. The array is stored and returned as given, not copied.
	 */
	private MenuInfo[] subMenu;

	public Long getMenuId()
	{
		return menuId;
	}

	public void setMenuId(Long menuId)
	{
		this.menuId = menuId;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getFlag()
	{
		return flag;
	}

	public void setFlag(String flag)
	{
		this.flag = flag;
	}

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public String getModuleType()
	{
		return moduleType;
	}

	public void setModuleType(String moduleType)
	{
		this.moduleType = moduleType;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public boolean isTargetNewWindow()
	{
		return targetNewWindow;
	}

	public void setTargetNewWindow(boolean targetNewWindow)
	{
		this.targetNewWindow = targetNewWindow;
	}

	public MenuInfo[] getSubMenu()
	{
		return subMenu;
	}

	public void setSubMenu(MenuInfo[] subMenu)
	{
		this.subMenu = subMenu;
	}
}
