/*
 * Holds an attendance calendar response: a CountBean of per-category totals plus the day-by-day
 * records. The records stay an untyped Gson JsonElement because their object keys are month
 * strings that differ between responses. Code that reads them walks the tree itself instead of
 * relying on a fixed field layout.
 */
package com.sysatix.golfsales.view.module;

import com.google.gson.JsonElement;
import com.sysatix.golfsales.view.module.base.Entity;

public class AttendanceCalendarBean extends Entity {
    /**
     * count : {"normal":15,"early":6,"late":0,"location_abnormal":4,"absence":1}
     * items : {"2017-09":[{"time":"2017-09-05","sign_in":{"type":1,"time":"09:03","is_location_normal":"yes","is_late":"no","is_early":"no"},"sign_out":{"type":2,"time":"17:50","is_location_normal":"yes","is_late":"no","is_early":"no"}},{"time":"2017-09-04","sign_in":{"type":1,"time":"09:01","is_location_normal":"yes","is_late":"no","is_early":"no"},"sign_out":{"type":2,"time":"17:50","is_location_normal":"yes","is_late":"no","is_early":"no"}},{"time":"2017-09-01","sign_in":{"type":1,"time":"09:05","is_location_normal":"no","is_late":"yes","is_early":"no"},"sign_out":{"type":2,"time":"17:50","is_location_normal":"no","is_late":"no","is_early":"yes"}}],"2017-08":[{"time":"2017-08-02","sign_in":{"type":1,"time":"09:05","is_location_normal":"yes","is_late":"no","is_early":"no"},"sign_out":{"type":2,"time":"17:55","is_location_normal":"yes","is_late":"no","is_early":"no"}},{"time":"2017-08-01","sign_in":{"type":1,"time":"09:06","is_location_normal":"yes","is_late":"no","is_early":"no"},"sign_out":{"type":2,"time":"17:54","is_location_normal":"yes","is_late":"no","is_early":"no"}}],"2017-07":[{"time":"2017-07-31","sign_in":{"type":1,"time":"09:03","is_location_normal":"yes","is_late":"no","is_early":"no"},"sign_out":{"type":2,"time":"17:50","is_location_normal":"yes","is_late":"no","is_early":"no"}},{"time":"2017-07-30","sign_in":{"type":1,"time":"09:01","is_location_normal":"yes","is_late":"no","is_early":"no"},"sign_out":{"type":2,"time":"17:50","is_location_normal":"yes","is_late":"no","is_early":"no"}}]}
     */

    public CountBean count;
    /**
     * Per the sample above, this is an object keyed by year-month strings. Each key maps to an
     * array of day entries, and each entry has a date plus sign_in and sign_out objects carrying a
     * time and yes/no flags.
     */
    public JsonElement items;

}
