/*
 * Adds a horizontal divider with the given size and color resources, passing leftPadding pixels to
 * the builder's margin(). The defaults give a 1 dp white line with no margin.
 */
package app.helper

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 添加divider
 */
fun RecyclerView.addDivider(
        context: Context,
        dividerSizeId: Int = R.dimen.dp_1,
        dividerColorId: Int = R.color.white,
        leftPadding: Int = 0
) {
    this.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                    .sizeResId(dividerSizeId)
                    .colorResId(dividerColorId)
                    .margin(leftPadding)
                    .build()
    )
}
