/*
 * Stand-in for the SuspensionIndexBar library (com.mcxtzhang.indexlib, not served by the
 * registry): an index item whose tag is taken from a text field (getTarget). Only the members
 * the app calls.
 */
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {

    /** The text the index letter is taken from. */
    public abstract String getTarget();
}
