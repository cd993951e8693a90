/*
 * Holds one search-history record: the keyword, its timestamp as a string, and a type that callers
 * set to one of the four constant tags below. The no-argument constructor leaves all three fields
 * null.
 */
package com.sysatix.golfsales.feature.client;

import com.sysatix.golfsales.model.base.Db;

/**
 * 搜索历史
 */
public class SearchHistoryDb extends Db {
    public static final String CLIENT_NAME_SEARCH = "client_name_search"; // 客户名字搜索
    public static final String CLIENT_RELATED_CLUB = "client_related_club";  //相关球会搜索
    public static final String SPACE_SEARCH = "space_search";  //空间搜索
    public static final String PANIC_NAME_SEARCH = "panic_name_search";  //恐慌名单搜索

    public String keyword;
    public String timestamp;
    public String type;

    public SearchHistoryDb() {

    }

    public SearchHistoryDb(String keyword, String timestamp, String type) {
        this.keyword = keyword;
        this.timestamp = timestamp;
        this.type = type;
    }
}
