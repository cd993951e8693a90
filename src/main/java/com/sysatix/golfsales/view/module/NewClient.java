/*
 * New clients grouped by date. Each ClientsBean carries an id, creation date, level, name, and its
 * source both as a code and as text.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class NewClient extends Entity {

    public String date;
    public List<ClientsBean> clients;

    public static class ClientsBean extends Entity {

        public int id;
        public String create_date;
        public int level;
        public String name;
        public String source_text;
        public int source;
    }
}
