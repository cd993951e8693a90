/*
 * Reply holding a list of NewClient items, which is null until assigned.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.NewClient;
import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class NewClientResBody extends Entity {

    public List<NewClient> items;
}
