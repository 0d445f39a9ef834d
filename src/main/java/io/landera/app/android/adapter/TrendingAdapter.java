/*
 * Shows trending categories as rows, each with a title and a nested two-column grid. Every bind
 * creates a new TrendingChildAdapter from the whole list plus the row's position and sets it on
 * that row's inner RecyclerView, so a row's grid is rebuilt each time the row is bound. swapItem
 * replaces the list and rebinds every row.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.Treanding;
import io.landera.app.android.util.AppSharedPrefrences;

import java.util.List;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.MyViewHolder> {
    private Context mContext;
    private AppSharedPrefrences appSharedPrefrences;
    /**
     * Package-private and read by the holder when it builds the child adapter.
     */
    List<Treanding> list;
    private String access_token;
    private LayoutInflater inflater;

    public TrendingAdapter(Context mContext, List<Treanding> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(this.mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(this.mContext);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.trending_list_view, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Rebuilds the inner grid before the title is set; both use the same position.
        holder.updateAdapter(position);
        holder.tvCategory.setText(list.get(position).getCatname());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void swapItem(List<Treanding> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCategory;
        private RecyclerView recyclerViewSubCategory;
        private TrendingChildAdapter trendingChildAdapter;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            recyclerViewSubCategory = (RecyclerView) itemView.findViewById(R.id.recyclerViewSubCategory);
            // Set once per holder, so a recycled row keeps its two-column layout manager and only
            // the adapter changes.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            recyclerViewSubCategory.setLayoutManager(gridLayoutManager);
            // Keeps the inner grid out of nested scrolling, so scroll gestures move the outer
            // list.
            recyclerViewSubCategory.setNestedScrollingEnabled(false);
        }

        void updateAdapter(int position) {
            // Passes the whole list and the position; which items the grid shows is decided by
            // TrendingChildAdapter.
            trendingChildAdapter = new TrendingChildAdapter(mContext, list, position);
            recyclerViewSubCategory.setAdapter(trendingChildAdapter);
        }
    }
}
