/*
 * Renders job-posting messages as chat rows for the Rong IM kit, which links this provider to
 * JobMessageContent through the ProviderTag annotation. newView inflates the row once, looks up
 * its text views and stores them in a ViewHolder set as the view's tag. bindView later casts that
 * tag back, so it only works on views that came from newView. bindView fills the title, pay,
 * job-type tag and company name; the city, year, sex, height and layout references are looked up
 * but not written here.
 */
package com.drarifen.xggplatform.ui.mvp.msg.im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarifen.xggplatform.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = JobMessageContent.class)
public class JobMessageItemProvider extends IContainerItemProvider.MessageProvider<JobMessageContent> {

    /**
     * Caches the row's child views so each rebind skips the findViewById lookups.
     */
    class ViewHolder {
        TextView title;//职位名字
        TextView pay;//职位金额
        TextView city;//地址
        TextView year;//工作年限
        TextView sex;//性别
        TextView height;//高度
        TextView tag;//标签
        TextView companyName;//公司名
        LinearLayout linearLayout;//整体布局
    }


    @Override
    public void bindView(View v, int position, JobMessageContent content, UIMessage data) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();

        data.getMessageDirection();

        viewHolder.title.setText(content.getJob_name());
        viewHolder.pay.setText(content.getSalary());
        // Only the exact string "1" shows 全职; any other value, such as "0" or "", shows 兼职.
        if(content.getIs_fulltime().equals("1")){
            viewHolder.tag.setText("全职");
        }else{
            viewHolder.tag.setText("兼职");
        }
        viewHolder.companyName.setText(content.getCompany_name());
    }


    /**
     * The summary is the same fixed text for every job message and ignores data.
     */
    @Override
    public Spannable getContentSummary(JobMessageContent data) {
        return new SpannableString("这是一条自定义消息CustomizeMessage");
    }

    @Override
    public void onItemClick(View view, int position, JobMessageContent content, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_im_head, null);
        ViewHolder holder = new ViewHolder();

        holder.title = (TextView) view.findViewById(R.id.title);
        holder.pay = (TextView) view.findViewById(R.id.pay);
        holder.city = (TextView) view.findViewById(R.id.city);
        holder.year = (TextView) view.findViewById(R.id.year);
        holder.sex = (TextView) view.findViewById(R.id.sex);
        holder.height = (TextView) view.findViewById(R.id.height);
        holder.tag = (TextView) view.findViewById(R.id.tag);
        holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        holder.companyName = (TextView) view.findViewById(R.id.companyName);

        // bindView retrieves this holder with getTag, so the tag must be set before the view is
        // returned.
        view.setTag(holder);
        return view;
    }


}
