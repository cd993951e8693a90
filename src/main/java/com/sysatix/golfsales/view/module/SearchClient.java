/*
 * One page of client search results with a moreData string. Each hit has an id, name and
 * is_related flag.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class SearchClient extends Entity {

    /**
     * listData : [{"id":11260,"name":"222","is_related":"no"},{"id":8939,"name":"222","is_related":"no"}]
     * moreData : 0
     */

    public String moreData;
    public List<ListDataBean> listData;

    public static class ListDataBean extends Entity{
        /**
         * id : 11260
         * name : 222
         * is_related : no
         */

        public int id;
        public String name;
        /**
         * The sample shows two hits with the same name, so only the id tells clients apart.
         */
        public String is_related;
    }
}
