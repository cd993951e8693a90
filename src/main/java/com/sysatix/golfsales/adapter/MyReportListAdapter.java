/*
 * Lists AssitsBean entries as rows, each showing the bean's title and content. The list passed to
 * the constructor is kept as-is, not copied. Changes the caller makes to it show up only after the
 * caller notifies the adapter.
 */
package com.sysatix.golfsales.adapter;

import com.sysatix.golfsales.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysatix.golfsales.model.response.AssitsBean;
import com.sysatix.golfsales.utils.ListUtils;

import java.util.List;

public class MyReportListAdapter extends RecyclerView.Adapter<MyReportListAdapter.CommentViewHolder> {

    private Context context;
    private List<AssitsBean> items;

    public MyReportListAdapter(Context context, List<AssitsBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        AssitsBean bean = items.get(position);

        // The holder is kept as the row's tag so code handling the row view can get back to it.
        holder.itemView.setTag(holder);

        holder.moduleName.setText(bean.title);
        // TextUtils.isEmpty is true for both null and "", so either case shows the placeholder "无"
        // instead of a blank.
        if (TextUtils.isEmpty(bean.content)) {
            holder.moduleInfo.setText("无");
        } else {
            holder.moduleInfo.setText(bean.content);
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false keeps the row root's layout params without adding
        // the row twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_report_module, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count comes from ListUtils.size rather than calling items.size() directly.
        return ListUtils.size(items);
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_module_name)
        TextView moduleName;
        @BindView(R.id.tv_module_info)
        TextView moduleInfo;

        public CommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
