package com.drarifen.xggplatform.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarifen.xggplatform.R;

/**
 * Row holder of the common adapters: finds each child view once by id and sets it through the
 * helpers below; every setter returns the holder.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    /**
     * The child with this id, or null when the row's layout has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * Sets the text and shows the view (visible) or hides it (GONE).
     */
    public ViewHolder setText(int viewId, CharSequence text, boolean visible) {
        setText(viewId, text);
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Sets the text, or defaultText when the text is null or empty (e.g. "未填写").
     */
    public ViewHolder setText(int viewId, CharSequence text, String defaultText) {
        return setText(viewId, TextUtils.isEmpty(text) ? defaultText : text);
    }

    public ViewHolder setTextHint(int viewId, CharSequence hint) {
        TextView view = getView(viewId);
        view.setHint(hint);
        return this;
    }

    public ViewHolder setHint(int viewId, CharSequence hint) {
        return setTextHint(viewId, hint);
    }

    /**
     * Puts the drawable above the text of a TextView (like / liked icons).
     */
    public ViewHolder setTextImgTop(int viewId, int drawableId) {
        TextView view = getView(viewId);
        view.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, drawableId), null, null);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url).into(view);
        return this;
    }

    /**
     * A round avatar; the default avatar shows while loading and when the url fails or is empty.
     */
    public ViewHolder setAvatarUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url)
                .apply(new RequestOptions().circleCrop()
                        .placeholder(R.drawable.ic_default_avator)
                        .error(R.drawable.ic_default_avator))
                .into(view);
        return this;
    }

    public ViewHolder setCircularImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url).apply(RequestOptions.circleCropTransform()).into(view);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
