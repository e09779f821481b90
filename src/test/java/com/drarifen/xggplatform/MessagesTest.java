/*
 * Robolectric tests of the message tab and its notification lists, run against the API server that
 * APIServer reaches. Each test first creates accounts with signUp and acts between them through
 * blocking server calls: following, viewing a resume, commenting, inviting to interview and
 * sending an IM message. Only then does it build the screen, because each screen loads its list
 * during setup. Lists fill asynchronously, so every check first polls with waitUntil. The row
 * helpers read a list by binding a fresh view holder from the list's own adapter rather than by
 * finding laid-out children.
 */
package com.drarifen.xggplatform;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarifen.xggplatform.api.APIServer;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.ui.mvp.MainActivity;
import com.drarifen.xggplatform.ui.mvp.msg.ask.AskActivity;
import com.drarifen.xggplatform.ui.mvp.msg.attention.AttentionActivity;
import com.drarifen.xggplatform.ui.mvp.msg.comment.CommentActivity;
import com.drarifen.xggplatform.ui.mvp.msg.fans.FansActivity;
import com.drarifen.xggplatform.ui.mvp.msg.im.ConversationActivity;
import com.drarifen.xggplatform.ui.mvp.msg.like.LikeActivity;
import com.drarifen.xggplatform.ui.mvp.msg.look.LookActivity;
import com.drarifen.xggplatform.ui.mvp.msg.notification.NotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message tab, the notification lists. */
public class MessagesTest extends AppTest {

    /**
     * Looks up the singleton's server on every call, so no server reference is cached between
     * tests.
     */
    private static APIServer.Server api() {
        return APIServer.getInstence().getServer();
    }

    private static int userId(LoginUserData u) {
        // Blocks on the first emission of the user-info call and takes the numeric id that the
        // follow, resume and interview calls expect.
        return api().getUserInfo(u.getAccess_token()).toBlocking().first().getResult().user.id;
    }

    /** Row pos of a list, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(android.app.Activity a, int pos) {
        // Only the adapter is used, not the RecyclerView's laid-out children, so a row can be read
        // even before layout has happened.
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(R.id.list)).getAdapter();
        // View type 0 is passed for every position, so this helper assumes each list here has a
        // single row type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) a.findViewById(R.id.list), 0);
        // Binding attaches the adapter's own text and click listeners, so performClick on the
        // returned view runs the same code a tap on the real row would.
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    private static int rows(android.app.Activity a) {
        // Counts the adapter's items, not the visible children, so the value is right whether or
        // not layout has run.
        return ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Connects the IM as u, as MainActivity does for the signed-in user. */
    static void connect(LoginUserData u) {
        // All three callbacks are empty, so the outcome of the connection is never observed; later
        // steps rely on waitUntil polling instead.
        RongIM.connect(u.getRong_token(), new RongIMClient.ConnectCallback() {
            public void onSuccess(String userId) {
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            public void onTokenIncorrect() {
            }
        });
    }

    @Test
    public void tabShowsCountsAndConversationsAndOpensAChat() {
        // Throughout these tests, role 2 is passed for the company account and role 1 for the
        // seeker.
        LoginUserData company = signUp(2, "王经理");
        LoginUserData seeker = signUp(1, "小李");
        // The company follows the seeker and opens the seeker's resume, which should raise the
        // like count and the look-who count to 1 each.
        api().toggleFollow(userId(seeker), company.getAccess_token()).toBlocking().first();
        api().getResume(userId(seeker), company.getAccess_token()).toBlocking().first();
        connect(company);
        // The company, now connected, sends a private text to the seeker's IM id; no callbacks are
        // passed, so delivery is checked only through the conversation list below.
        RongIM.getInstance().sendMessage(Message.obtain(seeker.getRong_uuid(), Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("你好")), null, null, null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.msg).performClick();
        // The look-who badge becoming visible is the sign that the counts have loaded, so the
        // equality checks after it do not race the request.
        waitUntil(() -> main.findViewById(R.id.lookWhoCount).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.likeCount));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.lookWhoCount));
        // Nobody commented, so the comment badge is hidden rather than showing zero.
        assertEquals(View.GONE, main.findViewById(R.id.commentCount).getVisibility());
        // The conversation list is the first child of the container view.
        ListView list = (ListView) ((ViewGroup) main.findViewById(R.id.conversationlist)).getChildAt(0);
        // The first child of a conversation row holds the other party's name, so the row must read
        // the company's name.
        waitUntil(() -> list.getCount() == 1 && ((TextView) ((ViewGroup) list.getAdapter().getView(0, null, list))
                .getChildAt(0)).getText().toString().equals("王经理"));
        // A null view with position 0 is enough to fire the list's item-click listener for the
        // first conversation.
        list.performItemClick(null, 0, 0);
        ConversationActivity chat = next(main);
        // The opened chat is with the company's IM id, the sender of the message.
        assertEquals(company.getRong_uuid(), chat.getUuid());
    }

    @Test
    public void seekerListsLoadTheirOwnKindAndLookMarksRead() {
        LoginUserData company = signUp(2, "王经理");
        LoginUserData seeker = signUp(1, "小李");
        String token = company.getAccess_token();
        // Gives the seeker a video so the company has something to comment on.
        api().upDataUser(RequestBody.create(MediaType.parse("application/json"),
                "{\"token\":\"" + seeker.getAccess_token() + "\",\"video\":\"http://v/1.mp4\"}")).toBlocking().first();
        Map<String, String> comment = new HashMap<>();
        comment.put("token", token);
        // The first video in the seeker's own list is the one just added; concatenation with an
        // empty string turns the id into a form value.
        comment.put("video_id", "" + api().getMyVideoListData(seeker.getAccess_token()).toBlocking().first().getResult().get(0).id);
        comment.put("comment", "拍得真好");
        // A comment_fid of 0 marks a top-level comment rather than a reply.
        comment.put("comment_fid", "0");
        api().submitVideoComment(comment).toBlocking().first();
        api().toggleFollow(userId(seeker), token).toBlocking().first();
        api().getResume(userId(seeker), token).toBlocking().first();

        LikeActivity like = Robolectric.buildActivity(LikeActivity.class).setup().get();
        // Each screen is built only after all the server actions, because its list is fetched
        // during setup.
        waitUntil(() -> rows(like) == 1);
        // The follow shows up in the like list as a "followed you" row; the comment does not
        // appear in it.
        assertEquals("关注了你", text(row(like, 0), R.id.content));
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        waitUntil(() -> rows(comments) == 1);
        assertEquals("拍得真好", text(row(comments, 0), R.id.content));
        LookActivity look = Robolectric.buildActivity(LookActivity.class).setup().get();
        waitUntil(() -> rows(look) == 1);
        assertEquals("王经理", text(row(look, 0), R.id.username));
        // Tapping the viewer row should mark it read on the server, so the test polls until the
        // seeker's unread view count reaches 0.
        row(look, 0).performClick();
        waitUntil(() -> api().getNotficationsGroupData(seeker.getAccess_token()).toBlocking().first().getResult().getView() == 0);
        // After being marked read, the row stays in the list rather than being removed.
        waitUntil(() -> rows(look) == 1);
    }

    @Test
    public void seekerAskListShowsInvitationsAndATapMarksRead() {
        LoginUserData company = signUp(2, "王经理");
        // The job id returned here is placed in each invitation body.
        int job = HomeTest.postJob(company, "主播");
        LoginUserData seeker = signUp(1, "小李");
        // The two invitation dates lie far in the future, and one day apart so their order can be
        // checked.
        for (String at : new String[]{"2099-1-2 10:30", "2099-1-3 10:30"})
            api().sendInterview(RequestBody.create(MediaType.parse("application/json"), "{\"token\":\"" + company.getAccess_token()
                    + "\",\"user_id\":" + userId(seeker) + ",\"job_id\":" + job + ",\"data\":{\"invite_at\":\"" + at + "\"}}"))
                    .toBlocking().first();

        AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        // Both invitations must appear, and the error layout must stay hidden.
        waitUntil(() -> rows(ask) == 2);
        assertEquals(View.GONE, ask.findViewById(R.id.layoutError).getVisibility());
        assertEquals("王经理", text(row(ask, 0), R.id.username));
        // Row 0 holds the later invitation (3 January), so the newest invitation is listed first.
        assertEquals("邀请你面试 主播 2099-1-3 10:30", text(row(ask, 0), R.id.content));
        row(ask, 0).performClick();
        // Polls until the seeker's apply figure reads 1 after one of the two invitations has been
        // tapped.
        waitUntil(() -> api().getNotficationsGroupData(seeker.getAccess_token()).toBlocking().first().getResult().getApply() == 1);
    }

    @Test
    public void companyFollowsAFanBack() {
        LoginUserData seeker = signUp(1, "小李");
        LoginUserData company = signUp(2, "王经理");
        // Here the seeker follows the company, so the company has one fan who is not yet followed
        // back.
        api().toggleFollow(userId(company), seeker.getAccess_token()).toBlocking().first();

        FansActivity fans = Robolectric.buildActivity(FansActivity.class).setup().get();
        waitUntil(() -> rows(fans) == 1);
        assertEquals("小李", text(row(fans, 0), R.id.name));
        // The button reads "follow" before the tap and "followed" afterwards, once the follow-back
        // request has been answered.
        assertEquals("关注", text(row(fans, 0), R.id.attention));
        row(fans, 0).findViewById(R.id.attention).performClick();
        waitUntil(() -> text(row(fans, 0), R.id.attention).equals("已关注"));
        // The server now reports the fan as followed back.
        assertTrue(api().getMyFans(company.getAccess_token()).toBlocking().first().getResult().get(0).isIsFollowedBy());
        // Reached by nothing (MsgFragment.initAdapter is never called): placeholder screens.
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        // The attention list has four rows without any server setup.
        assertEquals(4, rows(attention));
        assertEquals(attention.getString(R.string.attention), String.valueOf(((Toolbar) attention.findViewById(R.id.toolsBar)).getTitle()));
        NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(notes.getString(R.string.notification), String.valueOf(((Toolbar) notes.findViewById(R.id.toolsBar)).getTitle()));
    }
}
