/*
 * Extra data attached to a MessageBean: the JSON id lands in dataId as a string, alongside a type
 * code and a url.
 */
package com.sysatix.golfsales.model;

import com.google.gson.annotations.SerializedName;
import com.sysatix.golfsales.model.base.Db;

public class ExtrasBean extends Db {
    @SerializedName("id")
    public String dataId;
    public int type;
    public String url;



}
