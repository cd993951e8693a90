/*
 * Describes one home gallery item whose mutable fields start as zero or empty.
 */
package com.sysatix.golfsales.model

import com.sysatix.golfsales.model.base.Entity

class HomeGallery : Entity() {
    var id: Int = 0
    var type: Int = 0
    var pic: String = ""
    var title: String = ""
    var area: String = ""
    /**
     * Stays null unless extra gallery data is set.
     */
    var extend: GalleryExtend? = null
}
