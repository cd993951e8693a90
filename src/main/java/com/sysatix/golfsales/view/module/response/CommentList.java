/*
 * One page of comments: moreData is a marker string for further pages, and each listData entry
 * pairs a comment with the report it belongs to. A comment holds its author's id, name, position
 * and picture, plus its time, content and replies.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.ReplyBean;
import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class CommentList extends Entity {

    public String moreData;
    public List<ListDataBean> listData;

    /**
     * ListDataBean does not extend Entity, so unlike the beans nested in it, it is not
     * Serializable.
     */
    public static class ListDataBean {

        public CommentBean comment;
        public ReportBean report;

        public static class CommentBean extends Entity {

            public int id;
            public String time;
            public int commentator_id;
            public String commentator_name;
            public String commentator_position;
            public String commentator_pic;
            public String content;
            public List<ReplyBean> replies;
        }

        /**
         * Separate from Report.ReportBean: it holds only an id, content and a type_text label.
         */
        public static class ReportBean extends Entity {
            /**
             * id : 1
             * content : 司法所苟富贵
             * type_text : 周报
             */

            public int id;
            public String content;
            public String type_text;
        }
    }
}
