/*
 * Final class with no members; only the implicit constructor exists.
 */
package com.sysatix.golfsales.model;

public final class ModelHolder {
}
