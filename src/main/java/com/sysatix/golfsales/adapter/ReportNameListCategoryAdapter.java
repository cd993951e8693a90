/*
 * Lists SearchUser.ListDataBean entries as rows with an avatar and a name, and passes the type
 * argument on to BaseListAdapter. Each row inflates one layout into a ReportHolder and is bound
 * from getItem(position).
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.adapter.base.BaseListAdapter;
import com.sysatix.golfsales.imageloader.ImageLoader;
import com.sysatix.golfsales.model.SearchUser;

public class ReportNameListCategoryAdapter extends BaseListAdapter<SearchUser.ListDataBean> {

    public ReportNameListCategoryAdapter(Context context, int type) {
        super(context, type);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ReportHolder(inflater.inflate(2131493091, null));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, SearchUser.ListDataBean bean, int position) {
        // The item comes from getItem rather than the bean argument. A null item returns after the
        // cast and before anything is set, so the row keeps its previous content.
        SearchUser.ListDataBean reporter = getItem(position);
        ReportHolder reportHolder = (ReportHolder) holder;
        if (reporter == null) return;

        // Uses load here, as ReportAdapter does for the same header view id.
        ImageLoader.getInstance().load(reporter.pic, reportHolder.ivReporterHeader);
        reportHolder.tvReporterName.setText(reporter.name);
    }

    /**
     * The two views are assigned by this holder's ButterKnife binding during construction.
     */
    public class ReportHolder extends RecyclerView.ViewHolder {

        ImageView ivReporterHeader;
        TextView tvReporterName;

        public ReportHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
