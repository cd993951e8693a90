/*
 * Stand-in for the SuspensionIndexBar library (com.mcxtzhang.indexlib, not served by the
 * registry): an item that SuspensionDecoration can group under a floating title.
 * Only the members the app calls.
 */
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {

    /** Whether this item takes part in the floating titles. */
    boolean isShowSuspension();

    /** The title of the group this item belongs to; a new title starts where it changes. */
    String getSuspensionTag();
}
