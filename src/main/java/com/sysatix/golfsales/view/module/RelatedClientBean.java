/*
 * Related clients grouped under an initial letter. Each member carries its id, name and its own
 * initial.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class RelatedClientBean extends Entity {

    /**
     * initial : A
     * members : [{"id":11790,"name":"啊啊啊啊","initial":"A"}]
     */
    public String initial;
    public List<MembersBean> members;

    public static class MembersBean extends Entity {
        public int id;
        public String name;
        public String initial;
    }
}
