/*
 * Base for records stored with LitePal; building any instance first opens the database through
 * Connector, so subclasses can save or query right after construction.
 */
package com.sysatix.golfsales.model.base;

import java.io.Serializable;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class Db extends DataSupport implements Serializable {

    public Db() {
        Connector.getDatabase();
    }
}
