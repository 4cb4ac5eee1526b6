/*
 * User name read from JSON; the mapper sets the field directly.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class UserInfo {

	String name;

	public String getName() {
		return name;
	}
}
