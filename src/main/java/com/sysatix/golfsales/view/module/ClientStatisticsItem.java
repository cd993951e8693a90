/*
 * Client statistics: a TotalBean of overall new, intent and trade counts, plus per-user items.
 * Totals are ints while per-item counts are strings, so item values need converting before any
 * arithmetic.
 */
package com.sysatix.golfsales.view.module;

import com.google.gson.annotations.SerializedName;
import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class ClientStatisticsItem extends Entity {


    /**
     * total : {"new":12,"intent":666,"trade":12}
     */

    public TotalBean total;
    public List<ItemsBean> items;

    public static class TotalBean extends Entity{
        /**
         * new : 12
         * intent : 666
         * trade : 12
         */
        @SerializedName("new")
        public int new_client;
        public int intent;
        public int trade;

    }

    public static class ItemsBean extends Entity{
        /**
         * intent : 5
         * trade : 3
         * new : 3
         */
        public String intent;
        public String trade;
        /**
         * The JSON key new is a Java keyword, so here and in TotalBean it is mapped onto
         * new_client.
         */
        @SerializedName("new")
        public String new_client;
        public String user_name;
    }
}
