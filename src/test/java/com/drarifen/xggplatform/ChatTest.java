/*
 * Runs the chat features against AppTest's replacement server under Robolectric. Accounts are
 * signed up, each is connected to the IM through MessagesTest.connect, and ConversationActivity is
 * built from the Intent that RongIM.startConversation starts. What a chat shows is read by walking
 * its message ListView and joining the texts of visible TextViews, each followed by '|', so most
 * assertions compare those strings. The tests cover the job header above a seeker's chat, the
 * interview invitation round trip through EditInterviewActivity, answering WeChat and phone
 * requests, rebinding rows in message providers, job cards seen from both sides, and a posted push
 * notification together with the chat its tap opens.
 */
package com.drarifen.xggplatform;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarifen.xggplatform.api.APIServer;
import com.drarifen.xggplatform.base.App;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.config.Config;
import com.drarifen.xggplatform.ui.mvp.msg.EditInterviewActivity;
import com.drarifen.xggplatform.ui.mvp.msg.im.ConversationActivity;
import com.drarifen.xggplatform.ui.mvp.msg.im.ImCoversationMessageListAdapterEx;
import com.drarifen.xggplatform.ui.mvp.msg.im.JobMessageContent;
import com.drarifen.xggplatform.ui.mvp.msg.im.message.InviteMessageContent;
import com.drarifen.xggplatform.ui.mvp.msg.im.message.InviteMessageProvider;
import com.drarifen.xggplatform.ui.mvp.msg.im.message.SendWechatOrPhoneMessageContent;
import com.drarifen.xggplatform.ui.mvp.msg.im.message.SendWechatOrPhoneMessageProvide;
import com.drarifen.xggplatform.ui.mvp.msg.im.message.WeChatMessageContent;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat screen, interview invitation, WeChat exchange, job cards, push receiver. */
public class ChatTest extends AppTest {
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;

    private static APIServer.Server api() {
        return APIServer.getInstence().getServer();
    }

    /**
     * Creates a kind 2 account and gives it the company name 星光传媒 and the address 东莞市莞城区, the
     * texts that the job header and the invitation card are expected to show.
     */
    private static LoginUserData company(String name) {
        LoginUserData c = signUp(2, name);
        api().upDataCompany(RequestBody.create(MediaType.parse("application/json"), "{\"token\":\""
                + c.getAccess_token() + "\",\"company_name\":\"星光传媒\",\"address\":\"东莞市莞城区\"}")).toBlocking().first();
        return c;
    }

    /**
     * Posts a full-time job, with is_fulltime "1" and salary 3000 to 5000. Its call number
     * 13800001111 later fills the invitation's phone field.
     */
    private static void postJob(LoginUserData c) {
        Map<String, String> job = new HashMap<>();
        job.put("token", c.getAccess_token());
        job.put("job_name", "模特");
        job.put("salary_begin", "3000");
        job.put("salary_end", "5000");
        job.put("is_fulltime", "1");
        job.put("call", "13800001111");
        api().sendJob(job).toBlocking().first();
    }

    /** from sends content to to through the IM, then the IM is connected as to again. */
    private static void send(LoginUserData from, LoginUserData to, MessageContent content) {
        // The IM is connected as the sender so the message goes out from that account. It is then
        // reconnected as the recipient, so the chat screens opened afterwards see the message as
        // received.
        MessagesTest.connect(from);
        RongIM.getInstance().sendMessage(Message.obtain(to.getRong_uuid(), PRIVATE, content), null, null, null);
        MessagesTest.connect(to);
    }

    private static List<Message> messagesOf(LoginUserData u, LoginUserData peer) {
        // The IM is connected as u before reading, so the list is the conversation with peer as
        // u's account holds it. This leaves the IM connected as u.
        MessagesTest.connect(u);
        return RongIM.getInstance().getMessages(PRIVATE, peer.getRong_uuid());
    }

    private static ConversationActivity openChat(String uuid, String title, Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        RongIM.getInstance().startConversation(app, PRIVATE, uuid, title, extras);
        // startConversation only starts an Intent on the application, so the shadow hands that
        // Intent back and the test builds the activity from it.
        return Robolectric.buildActivity(ConversationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static ListView messages(ConversationActivity chat) {
        // The messages ListView is the first child of the root of the fragment in R.id.fragment.
        // The input bar is its sibling at index 1.
        return (ListView) ((ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.fragment).getView()).getChildAt(0);
    }

    /** The texts of the visible TextViews under v, each followed by '|'. */
    private static String shown(View v) {
        // A view that is not visible contributes nothing, and its children are skipped with it.
        if (v.getVisibility() != View.VISIBLE) return "";
        // For example, a group holding TextViews "模特" and "全职" yields "模特|全职|", while a group that
        // is not a TextView adds only its children's texts.
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static String shown(ListView list) {
        StringBuilder out = new StringBuilder();
        // getCount and getAdapter include header views, so the texts of a job header come before
        // those of the messages.
        for (int i = 0; i < list.getCount(); i++) out.append(shown(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void seekerChatsUnderTheJobHeader() {
        LoginUserData company = company("王经理");
        postJob(company);
        Map<String, String> mine = new HashMap<>();
        mine.put("token", company.getAccess_token());
        // Uses the id of the first job in the company's list of posted jobs.
        int jobId = api().getMysendJob(mine).toBlocking().first().getResult().get(0).id;
        LoginUserData seeker = signUp(1, "小李");
        MessagesTest.connect(seeker);
        Bundle extras = new Bundle();
        extras.putInt(Config.JOB_ID, jobId);
        extras.putString(Config.UU_ID, company.getRong_uuid());

        ConversationActivity chat = openChat(company.getRong_uuid(), "王经理", extras);
        ListView list = messages(chat);
        // The header is added only once the job's details arrive from the server, so the test
        // idles the looper until then.
        waitUntil(() -> list.getHeaderViewsCount() == 1);
        assertTrue(shown(list), shown(list).startsWith("模特|"));
        assertTrue(shown(list).contains("|全职|星光传媒|"));
        // The input bar's child 0 is the text field and child 1 is the send button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) list.getParent()).getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText("您好，还招人吗");
        bar.getChildAt(1).performClick();
        assertTrue(shown(list).endsWith("您好，还招人吗|"));
        assertEquals("您好，还招人吗", ((TextMessage) messagesOf(company, seeker).get(0).getContent()).getContent());
    }

    @Test
    public void companyInvitesToAnInterviewFromTheChat() {
        LoginUserData seeker = signUp(1, "小李");
        // The seeker's user id is needed because the company's chat passes it as USER_ID in the
        // extras.
        int seekerId = api().getUserInfo(seeker.getAccess_token()).toBlocking().first().getResult().user.id;
        LoginUserData company = company("王经理");
        String token = company.getAccess_token();
        // The App is given the company's user info and company info, as the company's own screens
        // would hold them, before the chat opens.
        App.getInstence().setInfoCompanyUserData(api().getCompanyUserInfo(token).toBlocking().first().getResult());
        App.getInstence().setMyCompanyInfoData(api().getMyComPany(token).toBlocking().first().getResult());
        MessagesTest.connect(company);
        Bundle extras = new Bundle();
        extras.putInt(Config.USER_ID, seekerId);
        extras.putString(Config.UU_ID, seeker.getRong_uuid());
        ConversationActivity chat = openChat(seeker.getRong_uuid(), "小李", extras);
        ListView list = messages(chat);
        waitUntil(() -> shown(list).startsWith("小李|"));

        // R.id.yao starts EditInterviewActivity for a result. The test builds that activity from
        // the captured Intent and later feeds its result back to the chat.
        chat.findViewById(R.id.yao).performClick();
        Intent started = shadowOf(chat).getNextStartedActivityForResult().intent;
        EditInterviewActivity edit = Robolectric.buildActivity(EditInterviewActivity.class, started).setup().get();
        waitUntil(() -> text(edit, R.id.name).equals("小李"));
        edit.findViewById(R.id.position).performClick();
        // With no job posted yet, tapping the position field shows this notice. After postJob, the
        // same tap brings up the job list dialog.
        waitUntil(() -> shown(edit.getWindow().getDecorView()).contains("您尚未发布有职位招聘,请到职位管理发布"));
        postJob(company);
        edit.findViewById(R.id.position).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitUntil(() -> text(edit, R.id.phone).equals("13800001111"));
        assertEquals("模特", text(edit, R.id.position));
        edit.findViewById(R.id.time).performClick();
        settle();
        DatePickerDialog date = (DatePickerDialog) edit.getSupportFragmentManager().findFragmentByTag("datepicker");
        // The picker's month index starts at zero, so 4 selects May and the time field is expected
        // to start with "2027-5-20 ".
        date.onDayOfMonthSelected(2027, 4, 20);
        date.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        // Pressing done on the date picker opens the time picker, and its done button completes
        // the time text.
        edit.getSupportFragmentManager().findFragmentByTag("timepicker").getView()
                .findViewById(com.fourmob.datetimepicker.R.id.done_button).performClick();
        assertTrue(text(edit, R.id.time), text(edit, R.id.time).startsWith("2027-5-20 "));
        edit.findViewById(R.id.submit).performClick();

        // The invitation screen's result intent is delivered to the chat with result code 1000,
        // the same way a real return from that activity would reach it.
        shadowOf(chat).receiveResult(started, 1000, shadowOf(edit).getResultIntent());
        waitUntil(() -> shown(list).contains(text(edit, R.id.time)));
        // The invitation card shows the company address, the manager's name joined to the job's
        // phone, and 已发送. The server holds one interview for the seeker, and the last message the
        // seeker holds is the invitation for 模特.
        assertTrue(shown(list).contains("东莞市莞城区|王经理13800001111|已发送|"));
        assertEquals(1, api().getInterviewList(seeker.getAccess_token()).toBlocking().first().getResult().size());
        List<Message> got = messagesOf(seeker, company);
        assertEquals("模特", ((InviteMessageContent) got.get(got.size() - 1).getContent()).getJobName());
    }

    @Test
    public void wechatRequestIsAnsweredInTheChat() {
        LoginUserData company = signUp(2, "王经理");
        LoginUserData seeker = signUp(1, "小李");
        // The second argument chooses the request: 0 is answered with the WeChat reply, and 1,
        // sent later, with the phone number.
        send(company, seeker, SendWechatOrPhoneMessageContent.obtain("", 0));

        Bundle extras = new Bundle();
        extras.putInt(Config.JOB_ID, 0);
        ListView list = messages(openChat(company.getRong_uuid(), "王经理", extras));
        assertTrue(shown(list).contains("你好,我想和要你交换微信,是否同意?"));
        // Row 0 is the request, since this chat has no header. Confirming it appends the reply
        // row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.confirm).performClick();
        assertTrue(shown(list), shown(list).endsWith("微信号: 13800000000|"));
        List<Message> got = messagesOf(company, seeker);
        // The reply, as the company's account holds it, is a WeChatMessageContent of type 1.
        assertEquals(1, ((WeChatMessageContent) got.get(got.size() - 1).getContent()).getType());

        send(company, seeker, SendWechatOrPhoneMessageContent.obtain("", 1));
        list = messages(openChat(company.getRong_uuid(), "王经理", null));
        // Rows 0 and 1 are the first request and its reply, so row 2 is the phone request.
        list.getAdapter().getView(2, null, list).findViewById(R.id.confirm).performClick();
        assertTrue(shown(list), shown(list).endsWith("手机号: " + seeker.getPhone() + "|"));
    }

    @Test
    public void providersEmptyARowReboundForAnotherMessage() {
        Context c = RuntimeEnvironment.getApplication();
        InviteMessageProvider invite = new InviteMessageProvider();
        View row = invite.newView(c, null);
        invite.bindView(row, 0, ui(InviteMessageContent.obtain(1, "模特", "东莞", "2027-5-20 10:00", "王经理", "138"), Message.MessageDirection.SEND));
        invite.bindView(row, 1, ui(InviteMessageContent.obtain(2, "模特", "", "", "", "138"), Message.MessageDirection.SEND));
        // The title and 已发送 remain, and the three emptied fields show as empty texts between them.
        assertEquals("面试邀请||||已发送|", shown(row));
        SendWechatOrPhoneMessageProvide wechat = new SendWechatOrPhoneMessageProvide();
        row = wechat.newView(c, null);
        wechat.bindView(row, 0, ui(SendWechatOrPhoneMessageContent.obtain("", 0), Message.MessageDirection.SEND));
        wechat.bindView(row, 1, ui(SendWechatOrPhoneMessageContent.obtain("", 0), Message.MessageDirection.RECEIVE));
        assertEquals(View.GONE, row.findViewById(R.id.status).getVisibility());
    }

    private static UIMessage ui(MessageContent content, Message.MessageDirection direction) {
        // The message's sender id is fixed as "u-1", and only the direction differs between binds.
        Message m = Message.obtain("u-1", PRIVATE, content);
        m.setMessageDirection(direction);
        return UIMessage.obtain(m);
    }

    @Test
    public void jobCardsAreDrawnByTheirProviders() {
        LoginUserData company = signUp(2, "王经理");
        LoginUserData seeker = signUp(1, "小李");
        // The job type "1" is expected to be shown as 全职 on the card.
        send(company, seeker, JobMessageContent.obtain("模特", "3K-5K", "1", "星光传媒"));

        ConversationActivity chat = openChat(company.getRong_uuid(), "王经理", null);
        ListView list = messages(chat);
        assertTrue(shown(list), shown(list).contains("模特|3K-5K|") && shown(list).endsWith("|全职|星光传媒|"));
        // The same card, read as the seeker's account holds it and drawn by a fresh list adapter,
        // is expected to show only the company name.
        ImCoversationMessageListAdapterEx company2 = new ImCoversationMessageListAdapterEx(chat);
        company2.setMessages(Collections.singletonList(UIMessage.obtain(messagesOf(seeker, company).get(0))));
        assertEquals("星光传媒|", shown(company2.getView(0, null, list)));
    }

    @Test
    public void pushIsPostedAndATapOpensTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        PushNotificationMessage push = new PushNotificationMessage("u-7", "您有一条面试邀请", "面试邀请");
        // A push arrival broadcast to the app's own package must post a notification carrying the
        // push's content text.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(app.getPackageName())
                .putExtra("message", push));
        settle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("您有一条面试邀请", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
        // A push click broadcast must start ConversationActivity with the push's target, "u-7", as
        // the targetId query parameter of the Intent's data.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).setPackage(app.getPackageName())
                .putExtra("message", push));
        settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("u-7", open.getData().getQueryParameter("targetId"));
    }
}
