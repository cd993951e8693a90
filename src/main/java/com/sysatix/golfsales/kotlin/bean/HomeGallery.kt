/*
 * Mutable gallery item whose fields default to zero or empty strings, so it can be built without
 * arguments.
 */
package com.sysatix.golfsales.kotlin.bean

import com.sysatix.golfsales.view.module.base.Entity

class HomeGallery : Entity() {
    var id: Int = 0
    var type: Int = 0
    var pic: String = ""
    var title: String = ""
    var area: String = ""
    /**
     * Stays null unless extra data is set.
     */
    var extend: GalleryExtend? = null

}
