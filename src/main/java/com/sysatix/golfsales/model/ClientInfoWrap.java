/*
 * Pairs an initial string with a list of ClientInfo entries; the constructor stores the given list
 * as is.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class ClientInfoWrap extends Entity{
    public ClientInfoWrap() {

    }

    /**
     * Uses the caller's list object itself, so later changes to that list show up in clients.
     */
    public ClientInfoWrap(String initial, List<ClientInfo> datas) {
        this.initial = initial;
        this.clients = datas;
    }

    public String initial;

    public List<ClientInfo> clients;
}
