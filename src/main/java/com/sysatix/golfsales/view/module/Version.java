/*
 * Result of an update check: a has_new flag and package details (size, download URL, version and
 * notes), all strings.
 */
package com.sysatix.golfsales.view.module;

import com.google.gson.annotations.SerializedName;
import com.sysatix.golfsales.view.module.base.Entity;

public class Version extends Entity {
	public String has_new;
	/**
	 * The JSON key package is a Java keyword, so it maps to packageX.
	 */
	@SerializedName("package")
	public PackageBean packageX;


	public static class PackageBean extends Entity {

		public String size;//包大小
		public String url;//下载路径
		public String version;//版本号
		public String intro;//更新事项
	}
}
