/*
 * Department menu grouped by area: each MenuBean names an area and lists OptionsBean entries with
 * an id, name, checked flag, pid and area.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class DepartmentMenu extends Entity {

    public List<MenuBean> menu;

    public static class MenuBean extends Entity {
        public MenuBean( String area, List<MenuBean.OptionsBean> options ) {
            this.area = area;
            this.options = options;
        }

        public String area;
        public List<OptionsBean> options;

        public static class OptionsBean extends Entity {

            /**
             * Sets only id and name, so is_checked stays false, pid stays 0 and area stays null
             * until assigned.
             */
            public OptionsBean( int id, String name ) {
                this.id = id;
                this.name = name;
            }

            public int id;
            public String name;
            public boolean is_checked;
            public int pid;
            public String area;

        }
    }
}
