package com.drarifen.xggplatform.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * BaseCommonAdapter whose rows take their view type and layout from a MultiItemTypeSupport.
 * Subclasses bind in convert(holder, t, position), or in convert(holder, t) when they need no
 * position.
 */
public abstract class MultiItemCommonAdapter<T> extends BaseCommonAdapter<T> {

    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, -1, datas);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        return mMultiItemTypeSupport.getItemViewType(position, mData.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mMultiItemTypeSupport.getLayoutId(viewType);
        return new ViewHolder(mContext, LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void convert(ViewHolder holder, T t, int position) {
        convert(holder, t);
    }

    public void convert(ViewHolder holder, T t) {
    }
}
