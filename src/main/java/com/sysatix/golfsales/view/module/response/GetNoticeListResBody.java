/*
 * Paged notice list: a moreData marker plus listData of Notice items, which is null until
 * assigned.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.Notice;
import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class GetNoticeListResBody extends Entity {

    public String moreData;
    public List<Notice> listData;
}
