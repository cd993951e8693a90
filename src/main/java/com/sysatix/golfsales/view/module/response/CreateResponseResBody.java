/*
 * Empty reply type with no fields and no declared base class.
 */
package com.sysatix.golfsales.view.module.response;

@SuppressWarnings("unused")
public class CreateResponseResBody {
}
