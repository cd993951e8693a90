/*
 * Stand-in for the SuspensionIndexBar library (com.mcxtzhang.indexlib, not served by the
 * registry): fills and sorts the index tags of a list, and lists the letters for the side bar.
 * Only the members the app calls.
 */
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {

    /** Gives each item its tag and sorts the list by tag ("#" last). */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    /** Adds the distinct tags of the sorted list, in order, to datas. */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> datas);
}
