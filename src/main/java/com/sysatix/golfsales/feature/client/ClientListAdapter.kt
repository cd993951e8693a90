/*
 * Shows golf clients from a paged list and diffs pages by id and name. A tap on a row passes that
 * row's client to itemClickListener. Each time the current list changes, the new list and the
 * adapter itself go to the optional selectionListener.
 */
package com.sysatix.golfsales.feature.client

import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.model.GolfClient

internal class ClientListAdapter constructor(
        private var itemClickListener: ((GolfClient?) -> Unit),
        private var selectionListener: ((PagedList<GolfClient>?, RecyclerView.Adapter<*>) -> Unit)? = null) : PagedListAdapter<GolfClient, ClientViewHolder>(DIFF_CALLBACK) {

    companion object Defaults {
        /**
         * Two entries are the same item only when both id and name match, so a client whose name
         * changed is treated as a removal plus an insertion rather than an in-place change;
         * content equality uses equals.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GolfClient>() {

            override fun areContentsTheSame(oldItem: GolfClient, newItem: GolfClient): Boolean = oldItem == newItem

            override fun areItemsTheSame(oldItem: GolfClient, newItem: GolfClient): Boolean = oldItem.id == newItem.id && oldItem.name == newItem.name
        }
    }

    override fun onCurrentListChanged(pagedList: PagedList<GolfClient>?) {
        super.onCurrentListChanged(pagedList)
        // Called after super so the listener sees the list the adapter now holds; pagedList is
        // null when the list is cleared.
        selectionListener?.invoke(pagedList, this)
    }

    override fun onBindViewHolder(holder: ClientViewHolder, position: Int) {
        // getItem returns null for paging placeholders, and bind receives that null unchanged.
        holder.bind(getItem(position), itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientViewHolder {
        return ClientViewHolder(parent)
    }
}
