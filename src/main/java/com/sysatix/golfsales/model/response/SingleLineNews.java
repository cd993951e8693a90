/*
 * One page of messages for the message list, with moreData kept as a string.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.MessageBean;
import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

/**
 * 消息列表
 */

public class SingleLineNews extends Entity {

    /**
     * moreData : false
     */

    public String moreData;
    public List<MessageBean> listData;


}
