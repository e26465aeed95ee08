/*
 * Adapts a list of items to RecyclerView rows inflated from one layout resource.
 * onCreateViewHolder inflates a row. onBindViewHolder hands the item to the subclass's bindDatas
 * and wires click and long-click to the optional listeners. MyViewHolder caches each row's
 * looked-up child views. setDatas swaps the whole list and redraws every row.
 */
package com.example.alinkforoffice.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are all inflated from one layout; subclasses fill a row in
 * bindDatas.
 */
public abstract class AbsRecyclerAdapter<T> extends RecyclerView.Adapter<AbsRecyclerAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private int layoutResId;
    /**
     * Starts empty, so getItemCount is 0 before setDatas. setDatas keeps the caller's list object
     * itself, so later edits to that list show only after another notify.
     */
    private List<T> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public AbsRecyclerAdapter(Context context, int layoutResId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    public abstract void bindDatas(MyViewHolder holder, T model, int position);

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the layout's params resolve.
        return new MyViewHolder(inflater.inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        bindDatas(holder, datas.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time rather than captured at bind, so
                    // the listener gets the row's current index even after items move without a
                    // rebind.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returns true even with no listener, so a long press is always consumed and never
                // also fires the click.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private SparseArray<View> views = new SparseArray<>();

        public MyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Finds a view of the row by id, once; the result is typed as the caller's variable.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // The first lookup of an id searches the row's view tree; later ones come from the
            // SparseArray. An id that is not found caches null and is searched again next time.
            View v = views.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return (V) v;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }
}
