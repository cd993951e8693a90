/*
 * One page of report comments, with moreData held as a string. Each entry pairs a comment and its
 * replies with a short summary of the report it concerns.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.ReplyBean;
import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class CommentList extends Entity{


    /**
     * moreData : false
     */

    public String moreData;
    public List<ListDataBean> listData;

    public static class ListDataBean {

        public CommentBean comment;
        public ReportBean report;


        public static class CommentBean extends Entity {

            public int id;
            public String time;
            public String commentator_name;
            public String content;
            public String commentator_pic;
            public String commentator_position;
            public int commentator_id;
            public List<ReplyBean> replies;

        }

        /**
         * Holds only a summary of the report (id, type text and content), not the full ReportBean
         * from the base Report class.
         */
        public static class ReportBean extends Entity{
            /**
             * id : 51
             * type_text : 日报
             * content : 2018.07.03
             */

            public int id;
            public String type_text;
            public String content;
        }
    }
}
