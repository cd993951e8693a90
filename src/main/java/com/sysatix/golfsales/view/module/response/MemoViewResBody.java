/*
 * A memo entry: id, date and time as separate strings, content, and client_ids, which holds full
 * ClientInfo objects rather than bare ids.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.model.ClientInfo;
import com.sysatix.golfsales.model.base.Entity;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class MemoViewResBody extends Entity {

    /**
     * id : 3
     * date : 2018-01-01
     * time : 08:00
     * content : 测试
     */

    public int id;
    public String date;
    public String time;
    public String content;
    public ArrayList<ClientInfo> client_ids;
}
