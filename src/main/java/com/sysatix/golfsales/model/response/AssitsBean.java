/*
 * One supplementary item of a report, tied to a module through module_id. Only the two ids are
 * ints; every other field is text.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.base.Entity;

/**
 * 周报业务信息 附属标准对象
 */

public class AssitsBean extends Entity {
    public String can_empty;
    public String content;
    public int id;
    public int module_id;
    public String sort;
    public String title;

    @Override
    public String toString() {
        // Quotes the string fields but not the ints, so output reads like id=3, title='x'.
        return "AssitsBean{" +
                "can_empty='" + can_empty + '\'' +
                ", content='" + content + '\'' +
                ", id=" + id +
                ", module_id=" + module_id +
                ", sort='" + sort + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
