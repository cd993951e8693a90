/*
 * Intention options as label/value pairs; the list starts empty, not null.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.LabelValueBean;
import com.sysatix.golfsales.model.base.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户意向 获取选项
 */

public class ClientIntentionOptionResBody extends Entity {
    public List<LabelValueBean> operate = new ArrayList<>();
}
