/*
 * Card picture entry: an id and a picture string, both set through the only declared constructor,
 * so there is no no-arg constructor.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

public class CardBean extends Entity {

    public int id;
    public String pic;

    public CardBean(int id, String pic) {
        this.id = id;
        this.pic = pic;
    }
}
