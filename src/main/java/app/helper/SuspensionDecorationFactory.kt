/*
 * Builds a SuspensionDecoration for floating list section titles, starting from an empty data
 * list. Header height and title font size go through ViewUtils.dp2px and are truncated to Int. The
 * colors are resolved from resource ids with ContextCompat.
 */
package app.helper

import android.content.Context
import androidx.core.content.ContextCompat
import com.sysatix.golfsales.R
import com.sysatix.golfsales.utils.ViewUtils
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration

/**
 * 列表的悬浮标题
 */
object SuspensionDecorationFactory {

    fun createSuspensionDecoration(
            context: Context,
            resColorId: Int = R.color.text_title,
            headHeightDp: Float = 30.0f,
            headBgColorId: Int = R.color.f8f8f8,
            titleSize: Float = 13.0f
    ): SuspensionDecoration {

        val decoration = SuspensionDecoration(context, ArrayList())
                .setmTitleHeight(ViewUtils.dp2px(headHeightDp).toInt())
                .setColorTitleFont(ContextCompat.getColor(context, resColorId))
                .setColorTitleBg(ContextCompat.getColor(context, headBgColorId))
                .setTitleFontSize(ViewUtils.dp2px(titleSize).toInt())
        return decoration
    }
}
