/*
 * One page of user search results: a moreData string and a list of users with id, name, position
 * and picture.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

/**
 * 用户搜索结果实体
 */
public class SearchUser extends Entity {

    public String moreData;
    public List<ListDataBean> listData;

    /**
     * Each result row, itself an Entity, unlike MemberShipDetail's row type.
     */
    public static class ListDataBean extends Entity {

        public int id;
        public String name;
        public String position;
        public String pic;
    }
}
