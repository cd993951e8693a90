/*
 * Push notification mapped by Gson and stored through LitePal; the numeric type picks a channel
 * id, a channel name and a short label. Identity rests on noticeId alone: equals, hashCode and
 * toString all read it, so two messages with the same id count as the same message.
 */
package com.sysatix.golfsales.model;

import com.google.gson.annotations.SerializedName;
import com.sysatix.golfsales.model.base.Db;

import java.util.Objects;

import org.litepal.annotation.Column;

/**
 * 通知消息
 */
public class MessageBean extends Db {

    //***************************  推送消息  **************************************

    /**
     * 1- 通用通知
     * <p>
     * 2- 订单消息
     * <p>
     * 3- 备忘录消息
     * <p>
     * 4- 简报消息
     * <p>
     * 5- 抢购消息
     * <p>
     * 6- 生日消息
     * <p>
     * 7- 客户消息
     */
    public int type;

    /**
     * Notification body text.
     */
    public String content;

    /**
     * 通知唯一标识
     */
    @SerializedName("id")
    public String noticeId;

    /**
     * Creation time kept as a long.
     */
    public long created_at;

    /**
     * Private behind a getter and setter, unlike the other fields.
     */
    private ExtrasBean extras;

    /**
     * 消息状态，已读或未读
     */
    public String is_read;

    // ****************************** 本地属性 *****************************************

    /**
     * 是否是线上环境发送的通知
     */
    @Column(ignore = true)
    public boolean env_production;

    /**
     * Ignored by the LitePal table like env_production, so it is not stored locally.
     */
    @Column(ignore = true)
    public int count;

    /**
     * 根据消息类型不同获取不同的消息渠道id
     *
     * @return 消息渠道id
     */
    public String getNoticeChannel() {
        // Types 1 to 6 each get their own channel; type 7 and any unknown value share
        // channel_other, e.g. type 4 gives channel_report and type 7 gives channel_other.
        switch (type) {
            case 1:
                return "channel_notice";
            case 2:
                return "channel_order";
            case 3:
                return "channel_demo";
            case 4:
                return "channel_report";
            case 5:
                return "channel_panic";
            case 6:
                return "channel_birthday";
            default:
                return "channel_other";
        }
    }

    /**
     * 消息渠道名
     */
    public String getNoticeChannelName() {
        // Cases match getNoticeChannel one for one, so a type keeps the same channel id and name;
        // type 7 falls to the default name.
        switch (type) {
            case 1:
                return "通知消息";
            case 2:
                return "订单消息";
            case 3:
                return "备忘录消息";
            case 4:
                return "报告消息";
            case 5:
                return "抢购消息";
            case 6:
                return "生日提醒";
            default:
                return "其他";
        }
    }

    public String getTypeText() {
        // Unlike the channel methods, type 7 has its own label here; any other unknown type gets
        // the generic label.
        switch (type) {
            case 1:
                return "通知";
            case 2:
                return "订单";
            case 3:
                return "备忘";
            case 4:
                return "简报";
            case 5:
                return "抢购";
            case 6:
                return "生日";
            case 7:
                return "客户更新";
            default:
                return "消息";
        }
    }

    @Override
    public String toString() {
        return noticeId;
    }

    @Override
    public int hashCode() {
        // Hashes only noticeId, matching equals, so messages with the same id collapse into one
        // entry in a HashSet or HashMap.
        return Objects.hash(noticeId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageBean that = (MessageBean) o;
        // This object's noticeId must be non-null; a null noticeId on the other object just yields
        // false.
        return noticeId.equals(that.noticeId);
    }

    public void setExtras(ExtrasBean extras) {
        this.extras = extras;
    }

    public ExtrasBean getExtras() {
        return extras;
    }
}
