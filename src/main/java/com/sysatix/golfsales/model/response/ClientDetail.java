/*
 * Full profile of one client: contact numbers, identity and membership data, a memo, intentions,
 * cards and identities. Codes such as gender, level and type are kept as ints, while most other
 * values are strings.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.CardBean;
import com.sysatix.golfsales.model.IntentionBean;
import com.sysatix.golfsales.model.MyClientListMemoInfo;
import com.sysatix.golfsales.model.base.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情
 */

public class ClientDetail extends Entity {

    public int source;
    public MyClientListMemoInfo memo_data;
    public String sales_name;
    public String company;
    public String remark;
    public String country_code;
    public String pic_url;
    public int gender;
    public String expire_date;
    public String source_text;
    public int level;
    public String tel;
    public String birthday;
    public String industry;
    public String name;
    public String birthdayText;
    public String position;
    public String trade_record_url;
    public int id;
    public String address;
    public String identity;
    public int type;
    /**
     * The main and alternate numbers each keep the number, the country code and the country text
     * in three separate fields.
     */
    public String tel_country;
    public String memberType;
    public String alternate_tel;
    public String alternate_country_code;
    public String alternate_tel_country;
    public List<IntentionBean> intentions;
    public String card_name;
    public String created_at;
    /**
     * cards and identitys start as empty lists, so a fresh instance reads as having no entries;
     * intentions has no default and starts null.
     */
    public List<CardBean> cards = new ArrayList<>();
    public ArrayList<IdentityBean> identitys = new ArrayList<>();

    /**
     * Identity entries keep their dates and state as plain strings ready to show.
     */
    public static class IdentityBean extends Entity {
        /**
         * expireDate : 2018-08-18
         * name : 普通会员(黑)
         * rights :
         * stateForFront : 正常
         */

        public String expireDate;
        public String name;
        public String rights;
        public String stateForFront;
    }
}
