/*
 * Bundles the home index: gallery items, sales commission, and a heroBoard that may be null.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.response.CommissionResBody

data class HomeIndexData(val gallery: List<HomeGallery>, var salesCommission: CommissionResBody, var heroBoard: HomeGallery?)
