/*
 * Pairs an initial string with its list of ClientInfo records. The empty constructor leaves both
 * null, and the other keeps the given list by reference.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

public class ClientInfoWrap extends Entity {
	public String initial;
	public List<ClientInfo> clients;

	public ClientInfoWrap() {
	}

	public ClientInfoWrap(String initial, List<ClientInfo> clients) {
		this.initial = initial;
		this.clients = clients;
	}
}
