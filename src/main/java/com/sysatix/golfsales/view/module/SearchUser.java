/*
 * One page of user search results, each with id, name, position and picture, plus a moreData
 * string.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

public class SearchUser extends Entity {

    public String moreData;
    public List<ListDataBean> listData;

    public static class ListDataBean extends Entity{

        public int id;
        public String name;
        public String position;
        public String pic;

    }
}
