/*
 * Phone contact with a selection flag, sortable by name pinyin. The constructor derives the pinyin
 * and an uppercase first letter once, putting non-letter starts under #. compareTo places #
 * entries after all lettered ones. Only name and tel carry @Expose.
 */
package com.sysatix.golfsales.view.module;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.sysatix.golfsales.utils.PinyinUtils;

public class ContactInfo implements Comparable<ContactInfo> {
    public boolean select = false;
    public String id;
    @Expose public String name;
    @Expose public String tel;

    public String pinyin;      // 姓名对应的拼音
    public String firstLetter; // 拼音的首字母

    public ContactInfo(String id, String name, String tel) {
        this.id = id;
        this.name = name;
        this.tel = tel;

        pinyin = PinyinUtils.getPinyin(name);

        // 有可能是第一个是姓名前面的特殊符号
        // 可能跟了很多个符号
        if (!pinyin.isEmpty()) {
            // For example, pinyin zhang gives Z, while a leading digit or symbol fails the A-Z
            // match and becomes #.
            firstLetter = pinyin.substring(0, 1).toUpperCase();
            // 第一个字符是小写转为大写
            if (!firstLetter.matches("[A-Z]")) {
                // 非字母开头的统一归入#
                firstLetter = "#";
            }
        } else {
            firstLetter = "#";
        }
    }

    /**
     * 按拼音排序（忽略大小写），#排在最后面
     * @param c
     * @return
     */
    @Override
    public int compareTo(@NonNull ContactInfo c) {

        if ("#".equals(this.firstLetter) && !c.firstLetter.equals("#")) {
            return 1;
        } else if (!this.firstLetter.equals("#") && c.firstLetter.equals("#")) {
            return -1;
        } else {

            // Within one group (both # or both lettered), order is case-insensitive pinyin order.
            return this.pinyin.compareToIgnoreCase(c.pinyin);
        }
    }
}
