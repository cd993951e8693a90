/*
 * Home page reply: a sales commission summary, gallery images, latest notices and corporate
 * culture entries; corporate_culture reuses GalleryBean as its element type.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.model.GalleryBean;
import com.sysatix.golfsales.view.module.LatestNoticeBean;
import com.sysatix.golfsales.view.module.SalesCommissionBean;
import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class SiteIndexResBody extends Entity {

    /**
     * gallery : []
     * latest_notice : [{"name":"市场投放，请大家准时到场","publish_time":"2018-01-01"}]
     */

    public SalesCommissionBean sales_commission;
    public List<GalleryBean> gallery;
    public List<LatestNoticeBean> latest_notice;
    public List<GalleryBean> corporate_culture;
}
