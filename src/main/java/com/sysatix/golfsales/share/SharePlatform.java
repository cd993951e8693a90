/*
 * Three constants with no fields or behaviour of their own.
 */
package com.sysatix.golfsales.share;

/**
 * Where a share goes: a WeChat friend, the WeChat moments timeline, or a mini-program card.
 */
public enum SharePlatform {
    WEIXIN,
    WEIXIN_CIRCLE,
    MINAPP
}
