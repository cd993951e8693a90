/*
 * Fluent RecyclerView extensions that each return the same view. A vertical linear layout, a
 * divider and a SuspensionDecoration can then be chained in one expression.
 */
package app.helper

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration

fun RecyclerView.setLinearLayout(context: Context): RecyclerView {
    this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    return this
}

/**
 * Each call adds another decoration, so calling twice draws two dividers. Unlike addDivider, it
 * sets no margin.
 */
fun RecyclerView.addDividerDecoration(
        context: Context,
        resColorId: Int = R.color.white,
        resSizeId: Int = R.dimen.dp_1
): RecyclerView {
    addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                    .colorResId(resColorId)
                    .sizeResId(resSizeId)
                    .build()
    )
    return this
}

fun RecyclerView.addDecoration(itemDecoration: SuspensionDecoration): RecyclerView {
    addItemDecoration(itemDecoration)
    return this
}
