/*
 * Generic paged list reply with a moreData marker and listData, which starts as an empty
 * ArrayList; it extends the model.base Entity.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.model.base.Entity;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class CommonListResBody<T> extends Entity {

    public String moreData;

    public ArrayList<T> listData = new ArrayList<>();
}
