/*
 * One entry of the left category menu: a name, an id and the hasSub text, all set by the
 * constructor and read only through getters.
 */
package com.norrorex.gbsempowershopping.constants;

public class LeftCategoryMenuObject {

	private String mMenuName;
	private String mMenuId;
	private String mHasSub;

	public LeftCategoryMenuObject(String menuName, String menuId, String parentId, String hasSub) {
		this.mMenuName = menuName;
		this.mMenuId = menuId;
		this.mHasSub = hasSub;
	}

	public String getMenuName() {
		return mMenuName;
	}

	public String getMenuId() {
		return mMenuId;
	}

	public String getHasSub() {
		return mHasSub;
	}

}
