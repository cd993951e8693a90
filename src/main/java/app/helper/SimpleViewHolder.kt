/*
 * A holder with no bound fields. It is built from a given view, or by inflating layoutId with
 * parent's layout params without attaching it.
 */
package app.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder : RecyclerView.ViewHolder {

    constructor(itemView: View) : super(itemView)

    constructor(context: Context, layoutId: Int, parent: ViewGroup?) :
            super(LayoutInflater.from(context).inflate(layoutId, parent, false))

}
