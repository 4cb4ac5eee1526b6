/*
 * Region whose name the mapper reads straight into the field.
 */
package com.dormevio.zhiyue.android.model.meta.region;

public class PortalRegion {

	String name;

	public String getName() {
		return name;
	}
}
