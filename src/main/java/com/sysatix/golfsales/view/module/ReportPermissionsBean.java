package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

/**
 * What the current user may do with a report. Each value is "yes" or "no".
 */
public class ReportPermissionsBean extends Entity {

    /**
     * check_permitted : yes
     * update_permitted : no
     * delete_permitted : no
     * is_superior : yes
     * comment_permitted : yes
     */

    public String check_permitted;//审核
    public String update_permitted;//编辑
    public String delete_permitted;//删除
    public String is_superior;//是否是上司，是否允许分享
    public String comment_permitted;//评论
}
