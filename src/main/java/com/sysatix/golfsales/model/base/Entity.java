/*
 * Empty Serializable base that model classes extend, so they can be serialized whole.
 */
package com.sysatix.golfsales.model.base;

import java.io.Serializable;

public class Entity implements Serializable {
}
