/*
 * Paged news lines: each entry has content, a creation time, an id, a string is_read marker and
 * extras that point at a target by id, url and numeric type.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class SingleLineNews extends Entity {


    /**
     * moreData : no
     */

    public String moreData;
    public List<ListDataBean> listData;

    public static class ListDataBean extends Entity {


        /**
         * content : 回复了周报25
         * created_at : 2017-09-12 09:39:17
         * id : 2
         * is_read : 0
         */

        public String content;
        public String created_at;
        public ExtrasBean extras;
        public int id;
        public String is_read;

        /**
         * id is declared as a string and type as an int, although the sample shows both as
         * numbers.
         */
        public static class ExtrasBean extends Entity {


            /**
             * id : 1
             * type : 1
             */

            public String id;
            public String url;
            public int type;

        }
    }
}
