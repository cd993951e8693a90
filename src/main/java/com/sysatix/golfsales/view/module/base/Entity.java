/*
 * Empty Serializable base type; subclasses gain only the Serializable marker from it.
 */
package com.sysatix.golfsales.view.module.base;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Entity implements Serializable {
}
