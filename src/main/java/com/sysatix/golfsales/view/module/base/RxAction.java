/*
 * Pairs a string tag with a typed payload; the one-argument constructor sets the tag to the empty
 * string, not null.
 */
package com.sysatix.golfsales.view.module.base;

@SuppressWarnings("unused")
public class RxAction<T> {

    /**
     * Tag values for actionTag.
     */
    public interface Action {
        String ACTION_UNREAD_HOME_NEWS = "action_unread_home_news";
        String ACTION_UNREAD_NEWS = "action_unread_news";


    }

    public RxAction(T passData) {
        this.actionTag = "";
        this.passData = passData;
    }

    public RxAction(String actionTag, T passData) {
        this.actionTag = actionTag;
        this.passData = passData;
    }

    public String actionTag;
    public T passData;
}
