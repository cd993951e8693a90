/*
 * Full client profile from the server. It holds a primary and an alternate phone with their
 * country fields, personal and company data, and integer level, source and type codes. It also
 * holds intention and card lists, membership card and date strings, and memo data.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.kotlin.bean.MyClientListMemoInfo;
import com.sysatix.golfsales.view.module.CardBean;
import com.sysatix.golfsales.view.module.IntentionBean;
import com.sysatix.golfsales.view.module.base.Entity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ClientDetail extends Entity {

    public String alternate_country_code;
    public String country_code;
    public String alternate_tel;
    public String alternate_tel_country;
    public int id;
    public String name;
    public int gender;
    public String birthday;
    public String birthdayText;
    public String tel;
    public String tel_country;
    public String position;
    public String company;
    public String industry;
    public String address;
    public int level;
    public int source;
    public String source_text;
    public int type;
    public String remark;
    public String pic_url;
    public String trade_record_url;
    public List<IntentionBean> intentions;
    /**
     * cards starts as an empty list, so iteration needs no null check unless null is assigned;
     * intentions has no default and is null until set.
     */
    public List<CardBean> cards = new ArrayList<>();
    public String card_name;
    public String expire_date;
    public String create_at;

    public MyClientListMemoInfo memo_data;
}
