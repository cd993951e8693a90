/*
 * Implementers scale layouts against a 375 dp screen width.
 */
package ui.base

import me.jessyan.autosize.internal.CustomAdapt

/**
 * 适配接口。
 */
interface ScreenAdaptable : CustomAdapt {
    override fun getSizeInDp(): Float {
        return 375f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }
}
