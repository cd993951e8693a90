/*
 * Callback interface that passes the report kind label picked by its caller.
 */
package com.sysatix.golfsales.dialog;

public interface ReportKindListener {

    void onKindSelected(String kind);
}
