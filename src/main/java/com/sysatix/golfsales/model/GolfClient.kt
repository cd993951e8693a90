/*
 * Holds one golf sales client, read from JSON by Gson and marked Serializable so it can be passed
 * as a whole. Its base class lets it sit in an alphabetical index list. getTarget supplies the
 * text used to sort and group the client, and getSuspensionTag supplies the floating header label
 * for its group.
 */
package com.sysatix.golfsales.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import suspension.SuspensionTextHelper

data class GolfClient @JvmOverloads constructor(
        @SerializedName(value = "id")
        val id: Int,

        val address: String? = "", // 客户地址
        val alternate_country_code: String? = "", // 备用电话地区码
        val alternate_tel: String? = "", // 备用电话
        val alternate_tel_country: String? = "", // 备用电话地区码
        val birthday: String? = "", // 生日
        val birthday_notice: String? = "", // 生日提醒
        val company: String? = "", // 客户所在公司
        val content: String? = "",
        val content_type: String? = "",
        val country_code: String? = "", // 电话地区码
        val create_at: Int = 0,
        val gender: Int? = 0, // 客户性别
        val identity: Int? = 0, // 客户身份
        val level: Int? = 0, // 客户等级
        val industry: String? = "",
        val initial: String? = "",
        val intention_str: String? = "",
        val memo_notice: String? = "", // 备注提醒
        val name: String? = "", // 客户姓名
        val position: String? = "", // 客户职位
        val remark: String? = "", // 备注
        val source: Int? = 0, // 客户来源
        val tel: String? = "", // 客户电话
        val tel_country: String? = "", // 电话地区码
        val trade_record_str: String? = "",
        val type: Int? = 0,
        val uid: Int? = 0,
        val updated_at: Long = 0 //更新时间
) : BaseIndexPinyinBean(), Serializable {

    override fun getTarget(): String? {
        // This passes initial through unchanged, so a null or empty initial reaches the index base
        // class as is.
        return initial
    }

    /**
     * Delegates the text entirely to SuspensionTextHelper.textOf, passing this client.
     */
    override fun getSuspensionTag(): String {
        // This override is declared non-null String, so the helper's result must never be null.
        return SuspensionTextHelper.textOf(this)
    }
}
