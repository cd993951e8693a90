/*
 * Records one search keyword with its timestamp and a type tag in public fields on the Db base
 * type.
 */
package com.sysatix.golfsales.kotlin.view.client;

import com.sysatix.golfsales.view.module.base.Db;

public class SearchHistoryDb extends Db {
    public static final String PANIC_NAME_SEARCH = "panic_name_search";// 捞客姓名查询
    public static final String CLIENT_NAME_SEARCH = "client_name_search";// 客户名字查询
    public static final String SPACE_SEARCH = "space_search";// 球场查询

    public String keyword;
    public String timestamp;
    /**
     * The constants above are the tag values; any string is accepted here.
     */
    public String type;

    public SearchHistoryDb() {

    }

    public SearchHistoryDb(String keyword, String timestamp,String type) {
        this.keyword = keyword;
        this.timestamp = timestamp;
        this.type = type;
    }

}
