/*
 * Shows news reports as list rows. onCreateItemViewHolder inflates a row and wraps it in a
 * ReportHolder. onBindViewHolder copies the report's content, date and reporter name into the
 * holder and makes the unread marker visible. The caller supplies the view type, which is passed
 * through to BaseListAdapter.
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
import com.sysatix.golfsales.view.module.News;

public class MemberShipNewsAdapter extends BaseListAdapter<News> {
    public MemberShipNewsAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ReportHolder(inflater.inflate(2131493009, null));
    }

    public class ReportHolder extends RecyclerView.ViewHolder {
        ImageView ivReporterHeader;
        TextView tvReportContent;
        TextView tvReportDate;
        TextView tvReporterName;
        TextView tvReportUnread;

        public ReportHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, News data, int position) {
        // The item is read again through getItem at the bound position. When that returns null,
        // binding stops and the holder keeps its earlier texts.
        News entity = getItem(position);
        if (null == entity) return;

        ReportHolder reportHolder = (ReportHolder) holder;
        reportHolder.tvReportContent.setText(entity.reportContent);
        reportHolder.tvReportDate.setText(entity.reportDate);
        reportHolder.tvReporterName.setText(entity.reportName);
        reportHolder.tvReportUnread.setVisibility(View.VISIBLE);
    }
}
