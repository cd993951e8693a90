/*
 * Paged membership search results; each entry carries a name, id and price, all as strings.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class MembershipSearchResBody extends Entity {
    /**
     * moreData : no
     * listData : [{"name":"测试","id":1,"price":"0.10"}]
     */

    public String moreData;
    public List<ListDataBean> listData;

    public static class ListDataBean extends Entity {
        /**
         * Any code that calls toString, for example to show entries as text, gets the membership
         * name; a null name returns null.
         */
        @Override
        public String toString() {
            return name;
        }

        /**
         * name : 测试
         * id : 1
         * price : 0.10
         */

        public String name;
        public String id;
        public String price;
    }
}
