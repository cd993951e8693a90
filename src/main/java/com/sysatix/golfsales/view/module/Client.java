/*
 * Client list grouped under a first_chart value. Each ClientsBean carries its own first_chart plus
 * id, relation flag, name and trade record.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class Client extends Entity {

    public String first_chart;
    public List<ClientsBean> clients;

    public static class ClientsBean extends Entity {

        public int id;
        public String first_chart;
        public String is_related;
        public String name;
        public String trade_record;

    }
}
