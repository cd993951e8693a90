/*
 * Pairs an action string with a payload whose type T is fixed by each place that builds or reads
 * the message.
 */
package com.sysatix.golfsales.model;

import com.sysatix.golfsales.model.base.Entity;

/**
 * 与H5通信时的消息封装
 */
public class BaseJSMessage<T> extends Entity {

    public String action;

    public T data;
}
