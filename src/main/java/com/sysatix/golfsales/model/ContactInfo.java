/*
 * Phone contact entry for an index-bar list: getTarget hands name to the library as the text to
 * index, and getSuspensionTag delegates to a helper for the group header.
 */
package com.sysatix.golfsales.model;

import com.google.gson.annotations.Expose;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 手机通讯录联系人
 */
public class ContactInfo extends BaseIndexPinyinBean {
    @Expose
    public String name;
    @Expose
    public String tel;

    public int id;
    public String firstLetter;

    public int avatarId;

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o instanceof ContactInfo) {

            if (o == this) return true;
            ContactInfo contact = (ContactInfo) o;
            return contact.id == this.id && contact.name.equals(this.name);
        }

        return false;
    }

    @Override
    public String getTarget() {
        return name;
    }

    @Override
    public String getSuspensionTag() {
        return suspension.SuspensionTextHelper.textOf(this);
    }
}
