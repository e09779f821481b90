package com.drarifen.xggplatform.ui.mvp.msg.im;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarifen.xggplatform.R;
import com.drarifen.xggplatform.bean.JobInfoData;
import com.drarifen.xggplatform.bean.ResumeInfoData;
import com.drarifen.xggplatform.config.Config;
import com.drarifen.xggplatform.ui.mvp.home.user.jobs.JobsActivity;
import com.drarifen.xggplatform.ui.mvp.home.user.resume.ResumeActivity;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The chat screen's message list, headed by the job or the resume the chat is about. Tapping the
 * header opens that job or resume.
 */
public class ImConversationFragment extends ConversationFragment {

    /**
     * The job card is drawn by JobMessageItemProvider. The job screen gets the job id and the
     * chat's uuid, as the job lists pass them.
     */
    public void addHeaderView(final JobInfoData data) {
        JobMessageContent content = JobMessageContent.obtain(data.job_name,
                getMoney(data.salary_begin, data.salary_end), String.valueOf(data.is_fulltime),
                data.company.company_name);
        JobMessageItemProvider provider = new JobMessageItemProvider();
        View header = provider.newView(getActivity(), getListView());
        provider.bindView(header, 0, content,
                UIMessage.obtain(Message.obtain(data.getRong_uuid(), Conversation.ConversationType.PRIVATE, content)));
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), JobsActivity.class);
                intent.putExtra(Config.KEY, String.valueOf(data.id));
                intent.putExtra("uuid", data.getRong_uuid());
                startActivity(intent);
            }
        });
        getListView().addHeaderView(header);
    }

    /**
     * The candidate's card in the job card's layout: name, wanted pay and wanted jobs.
     */
    public void addHeaderReumeView(final ResumeInfoData data) {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_im_head, getListView(), false);
        ((TextView) header.findViewById(R.id.title)).setText(data.user.username);
        ((TextView) header.findViewById(R.id.pay)).setText(getMoney(data.resume.salary_begin, data.resume.salary_end));
        header.findViewById(R.id.tag).setVisibility(View.GONE);
        if (data.resume.jobs != null) {
            ((TextView) header.findViewById(R.id.companyName)).setText(Config.Companion.getDataToString(data.resume.jobs));
        }
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ResumeActivity.class);
                intent.putExtra(Config.KEY, data.resume.id);
                startActivity(intent);
            }
        });
        getListView().addHeaderView(header);
    }

    /**
     * "begin-end" as pay labels, or "" when either end is missing.
     */
    private String getMoney(String begin, String end) {
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
            return "";
        }
        return Config.Companion.getMoney(Integer.parseInt(begin)) + "-" + Config.Companion.getMoney(Integer.parseInt(end));
    }
}
