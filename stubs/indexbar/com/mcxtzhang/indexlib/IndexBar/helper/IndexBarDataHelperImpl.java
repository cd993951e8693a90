/*
 * Stand-in for the SuspensionIndexBar library (com.mcxtzhang.indexlib, not served by the
 * registry). The tag is the first letter of getTarget() in upper case, or "#" when it does not
 * start with a Latin letter (this stand-in has no Chinese-to-pinyin conversion).
 */
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    private static final String OTHER = "#";

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            bean.setBaseIndexTag(tagOf(bean.getTarget()));
        }
        // Items are ordered by tag alone, so within one letter they keep their earlier order
        // (Collections.sort is stable), whereas the library compares the full pinyin of each
        // target.
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                String ta = a.getBaseIndexTag();
                String tb = b.getBaseIndexTag();
                if (ta.equals(tb)) {
                    return 0;
                }
                if (OTHER.equals(ta)) {
                    return 1;
                }
                if (OTHER.equals(tb)) {
                    return -1;
                }
                return ta.compareTo(tb);
            }
        });
        return this;
    }

    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> datas) {
        if (sourceDatas == null || datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String tag = bean.getBaseIndexTag();
            if (tag != null && !tag.isEmpty() && !datas.contains(tag)) {
                datas.add(tag);
            }
        }
        return this;
    }

    static String tagOf(String target) {
        if (target == null || target.trim().isEmpty()) {
            return OTHER;
        }
        String first = target.trim().substring(0, 1).toUpperCase(Locale.ROOT);
        char c = first.charAt(0);
        return c >= 'A' && c <= 'Z' ? first : OTHER;
    }
}
