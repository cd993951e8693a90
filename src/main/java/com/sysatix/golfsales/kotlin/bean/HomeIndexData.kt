/*
 * Home index payload: two gallery lists, the latest notices, an unread flag held as a string, and
 * a sales commission.
 */
package com.sysatix.golfsales.kotlin.bean

data class HomeIndexData(
    val corporate_culture: List<HomeGallery>,
    val gallery: List<HomeGallery>,
    val has_unread_push_message: String,
    val latest_notice: List<HomeIndexNotice>,
    val sales_commission: SalesCommission
)
