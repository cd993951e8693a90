/*
 * One page of membership search hits, each with name, price and id as strings, plus the moreData
 * flag kept as a string.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class MembershipSearchResBody extends Entity{


    /**
     * moreData : false
     */

    public String moreData;
    public List<ListDataBean> listData;

    public static class ListDataBean extends Entity{
        /**
         * name : [计时]白金会员
         * price : 30000
         * id : 1
         */

        public String name;
        public String price;
        public String id;

        /**
         * @return 名称
         */
        @Override
        public String toString() {
            // A null name makes this return null, and price and id are left out of the text.
            return name;
        }
    }
}
