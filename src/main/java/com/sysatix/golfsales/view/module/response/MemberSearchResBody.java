/*
 * Paged member search results; each entry has an int id, name, tel and is_bound_available, which
 * is a string rather than a boolean.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class MemberSearchResBody extends Entity {

    public String moreData;
    public List<ListDataBean> listData;

    public static class ListDataBean extends Entity {

        public int id;
        public String name;
        public String tel;
        public String is_bound_available;
    }
}
