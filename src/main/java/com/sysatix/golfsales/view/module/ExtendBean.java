/*
 * Jump target for a gallery item: a URL, an append_token flag kept as a true/false string, and a
 * title picture.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.view.module.base.Entity;

/**
 * Question:跳转扩展信息
 */

public class ExtendBean extends Entity {
    public String url;//跳转url
    public String append_token;//是否拼接token（true/false）
    public String pic;//title图片
}
