/*
 * Option reply holding operate, a list of label/value pairs that starts empty rather than null.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.LabelValueBean;
import com.sysatix.golfsales.view.module.base.Entity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ClientIntentionOptionResBody extends Entity {

    public List<LabelValueBean> operate = new ArrayList<>();
}
