/*
 * Carousel item holding an id and an image address, set through the two-argument constructor since
 * no no-argument one is declared.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

/**
 * Question:轮播bean
 */

public class CardBean extends Entity {
    public int id;
    public String pic;//图片地址
    public CardBean(int id,String pic){
        this.id=id;
        this.pic=pic;
    }

}
