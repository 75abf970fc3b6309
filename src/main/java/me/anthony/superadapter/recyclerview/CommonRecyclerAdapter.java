package me.anthony.superadapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter for one item layout: inflates the item, lets OnConvert fill it and reports
 * taps on an item to the OnItemClickListener with the item's position.
 */
public class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {

    private final LayoutInflater inflater;
    private final List<T> data;
    private final int itemLayoutId;
    private final OnConvert<T> onConvert;
    private OnItemClickListener onItemClickListener;

    public CommonRecyclerAdapter(Context context, List<T> data, int itemLayoutId, OnConvert<T> onConvert) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.itemLayoutId = itemLayoutId;
        this.onConvert = onConvert;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CommonRecyclerViewHolder holder =
                new CommonRecyclerViewHolder(inflater.inflate(itemLayoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonRecyclerViewHolder holder, int position) {
        onConvert.convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
