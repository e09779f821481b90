package com.drarifen.xggplatform.ui.adapter;

/**
 * Picks the view type of a row and the layout of each view type for a MultiItemCommonAdapter.
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
