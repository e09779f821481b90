package com.drarifen.xggplatform.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of one row layout: subclasses bind each row in convert. The adapter keeps
 * its own list, filled from the one given; callers change it through the methods below and then
 * call notifyDataSetChanged / notifyItemChanged (addDatas notifies by itself).
 */
public abstract class BaseCommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public Context mContext;
    protected int mLayoutId;
    protected ArrayList<T> mData = new ArrayList<>();

    public BaseCommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        if (datas != null) {
            mData.addAll(datas);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    /**
     * The adapter's own list (an ArrayList).
     */
    public List<T> getData() {
        return mData;
    }

    public T get(int index) {
        return mData.get(index);
    }

    public void set(int index, T t) {
        mData.set(index, t);
    }

    public void add(T t) {
        mData.add(t);
    }

    /**
     * Appends a page of rows.
     */
    public void add(List<T> datas) {
        mData.addAll(datas);
    }

    /**
     * Replaces all rows with these and tells the list.
     */
    public void addDatas(List<T> datas) {
        List<T> rows = new ArrayList<>(datas);  // datas may be this adapter's own list
        mData.clear();
        mData.addAll(rows);
        notifyDataSetChanged();
    }

    public void del(int position) {
        mData.remove(position);
    }

    public void clear() {
        mData.clear();
    }
}
