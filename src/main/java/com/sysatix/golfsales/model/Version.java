/*
 * Update check reply: a has_new flag string plus the package details of the new version.
 */
package com.sysatix.golfsales.model;

import com.google.gson.annotations.SerializedName;
import com.sysatix.golfsales.model.base.Entity;

public class Version extends Entity {

    public String has_new;

    /**
     * package is a Java keyword, so the JSON key package maps onto packageX.
     */
    @SerializedName("package")
    public PackageBean packageX;

    /**
     * Version string, download url, size and intro text of the offered package.
     */
    public static class PackageBean extends Entity {

        public String version;
        public String url;
        public String size;
        public String intro;
    }
}
