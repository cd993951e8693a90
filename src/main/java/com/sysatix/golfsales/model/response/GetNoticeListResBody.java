/*
 * One page of notices in listData, with the moreData flag held as a string rather than a boolean.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.Notice;
import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

/**
 * "moreData" : false,
 * "listData" : [{"id":16,"title":"注会信息","content":"dfdfdf","view_res":2,ted":0,"created_at":"2018-01-17","picture_route":"12312","moreData":false}]
 */

public class GetNoticeListResBody extends Entity {

    public String moreData;
    public List<Notice> listData;
}
