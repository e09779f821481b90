/*
 * Opens the seeker and company swipe players and the two single-video screens directly with
 * intents, after creating posters and viewers through VideoFeedTest's helpers and APIServer calls.
 * The tests press views by id and wait with waitUntil for results that depend on the server. They
 * then check both the views and the server's own lists, such as followings and comments. player
 * builds the intent with a ToSerializbleListModel of videos under Config.VALUE and start index 0
 * under Config.KEY. page reads an already laid-out page of the list by position.
 */
package com.drarifen.xggplatform;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarifen.xggplatform.api.APIServer;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.bean.VideoInfoListData;
import com.drarifen.xggplatform.config.Config;
import com.drarifen.xggplatform.put.ToSerializbleListModel;
import com.drarifen.xggplatform.ui.adapter.ViewHolder;
import com.drarifen.xggplatform.ui.mvp.home.user.jobs.JobsActivity;
import com.drarifen.xggplatform.ui.mvp.video.tosuer.videoinfo.VideoInfoActivity;
import com.drarifen.xggplatform.ui.mvp.video.tosuer.videoinfo.VideoListInfoActivity;
import com.drarifen.xggplatform.ui.popwindows.ResumeImageAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import static com.drarifen.xggplatform.VideoFeedTest.poster;
import static com.drarifen.xggplatform.VideoFeedTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen player, the single video screen, the sheets the player opens. */
public class VideoPlayerTest extends AppTest {

    /**
     * One server instance is fetched when the class loads and shared by all helpers and tests
     * below.
     */
    private static final APIServer.Server server = APIServer.getInstence().getServer();

    /** The swipe player opened at the first of the videos, as a feed opens it. */
    private static <T extends Activity> T player(Class<T> type, VideoInfoListData... videos) {
        ToSerializbleListModel<VideoInfoListData> model = new ToSerializbleListModel<>();
        // The varargs array is copied into a new ArrayList, so the model does not share the
        // caller's array.
        model.setT(new ArrayList<>(Arrays.asList(videos)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(Config.KEY, 0).putExtra(Config.VALUE, model);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Settling after setup lets the list lay out its first page before callers read it with
        // page.
        settle();
        return activity;
    }

    private static View page(Activity player, int position) {
        // findViewByPosition returns null for a position that is not laid out, so callers scroll
        // to it and settle first.
        return ((RecyclerView) player.findViewById(R.id.list)).getLayoutManager().findViewByPosition(position);
    }

    private static List<VideoInfoListData> followings(LoginUserData me) {
        Map<String, String> map = new HashMap<>();
        map.put("token", me.getAccess_token());
        return server.getFollowingsVideo(map).toBlocking().first().getResult();
    }

    @Test
    public void seekerPlaysSwipesLikesAndShares() {
        String a = "甲" + newPhone(), b = "乙" + newPhone();
        // Two company posters (kind 2) give the seeker viewer two videos to swipe between.
        poster(2, a, "深圳", "");
        poster(2, b, "深圳", "");
        LoginUserData me = signUp(1, "观众");
        VideoInfoListData first = video(me, a);
        VideoListInfoActivity player = player(VideoListInfoActivity.class, first, video(me, b));

        JzvdStd jz = page(player, 0).findViewById(R.id.videoplayer);
        // The first page's player must hold the first video's URL, which shows the start index 0
        // was honoured.
        assertEquals(first.video_url, jz.jzDataSource.getCurrentUrl());
        jz.startVideo();
        // Only the move to PREPARING is checked, that is, that the player accepted the start.
        assertEquals(Jzvd.STATE_PREPARING, jz.state);

        ((RecyclerView) player.findViewById(R.id.list)).scrollToPosition(1);
        settle();
        // Page 1 showing b's name shows the list holds both videos in the order given.
        assertEquals(b, ((TextView) page(player, 1).findViewById(R.id.name)).getText().toString());

        ((RecyclerView) player.findViewById(R.id.list)).scrollToPosition(0);
        settle();
        // The like is checked twice: the adapter's first item turns is_like true, and the server's
        // followings then start with the first video's owner, so a like also follows the poster.
        page(player, 0).findViewById(R.id.like).performClick();
        waitUntil(() -> player.getAdapter().getData().get(0).isIs_like());
        assertEquals(first.user_id, followings(me).get(0).user_id);

        sendsOnTheActionKey(page(player, 0).findViewById(R.id.edit));
        page(player, 0).findViewById(R.id.shareView).performClick();
        // closeView is looked up in the whole activity rather than in the page. isShown goes false
        // once it or an ancestor is hidden or detached.
        View share = player.findViewById(R.id.closeView);
        assertTrue(share.isShown());
        share.performClick();
        assertFalse(share.isShown());
    }

    @Test
    public void singleVideoScreenShowsTheOwner() {
        String name = "丙" + newPhone();
        // A seeker poster (kind 1) with two wish entries; the screen is expected to render them as
        // two children of labelLayout.
        poster(1, name, "深圳", ",\"wish\":[1,2]");
        LoginUserData me = signUp(2, "招聘");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoInfoActivity.class)
                .putExtra(Config.KEY, video(me, name).user_id);
        VideoInfoActivity screen = Robolectric.buildActivity(VideoInfoActivity.class, intent).setup().get();
        waitUntil(() -> name.contentEquals(((TextView) screen.findViewById(R.id.name)).getText()));
        assertEquals(name + "的视频", ((TextView) screen.findViewById(R.id.content)).getText().toString());
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.labelLayout)).getChildCount());
        // The like toggles following: after this press the viewer follows one account, and the
        // company screen's like below brings the count back to zero.
        screen.findViewById(R.id.like).performClick();
        waitUntil(() -> followings(me).size() == 1);
        screen.findViewById(R.id.see).performClick();
        assertTrue(screen.findViewById(R.id.xprxylb).isShown());

        VideoInfoListData v = video(me, name);
        Class<? extends Activity> type = com.drarifen.xggplatform.ui.mvp.video.tocompany.videoinfo.VideoInfoActivity.class;
        // The company screen is given both the user_id and the whole video, so its player URL and
        // name are checked right after setup without waiting.
        intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(Config.KEY, v.user_id).putExtra(Config.VALUE, v);
        Activity company = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals(v.video_url, ((JzvdStd) company.findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl());
        assertEquals(name, ((TextView) company.findViewById(R.id.name)).getText().toString());
        company.findViewById(R.id.like).performClick();
        waitUntil(() -> followings(me).isEmpty());

        company.findViewById(R.id.comment).performClick();
        TextView edit = company.findViewById(R.id.lyvtxtSend);
        edit.setText("好");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Sending 好 through the IME send action must leave exactly one comment on the server.
        waitUntil(() -> comments(me, v.id) == 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commentSheetListsAndPostsButIgnoresAnEmptyComment() {
        String a = "丁" + newPhone();
        poster(2, a, "深圳", "");
        LoginUserData me = signUp(1, "评论者");
        VideoInfoListData v = video(me, a);
        Map<String, String> map = new HashMap<>();
        map.put("token", me.getAccess_token());
        map.put("video_id", String.valueOf(v.id));
        map.put("comment", "第一条");
        map.put("comment_fid", "0");
        // map is reused below as the query for getVieoCommentList, so these extra keys go along
        // with the token.
        server.submitVideoComment(map).toBlocking().first();
        VideoListInfoActivity player = player(VideoListInfoActivity.class, v);

        page(player, 0).findViewById(R.id.comment).performClick();
        TextView edit = player.findViewById(R.id.lyvtxtSend);
        // The comment list is found through the edit box's parent, as both sit under the same
        // view.
        RecyclerView list = ((View) edit.getParent()).findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Sending while the box is still empty must not post, so the server count stays at 1.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        assertEquals(1, comments(me, v.id));

        edit.setText("第二条");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Waiting on both a second row and an emptied box shows the sheet cleared the input after
        // a successful post.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && edit.getText().length() == 0);
        assertEquals(2, comments(me, v.id));

        // Tapping row 0 makes the next send a reply. The server's first comment is then the reply,
        // and its father is 第二条, so row 0 was the newest top-level comment.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        edit.setText("回复");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("第二条", server.getVieoCommentList(v.id, map).toBlocking().first().getResult().get(0).father.comment);

        RecyclerView.Adapter rows = list.getAdapter();
        RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
        // Binding one holder to position 0 and then to position 1 checks reuse. Row 0's nested
        // list shows one item, and its adapter must be reset to null for row 1, so no nested rows
        // from the earlier bind remain.
        rows.bindViewHolder(row, 0);
        RecyclerView nested = row.itemView.findViewById(R.id.list);
        assertEquals(1, nested.getAdapter().getItemCount());
        rows.bindViewHolder(row, 1);
        assertNull(nested.getAdapter());
    }

    @Test
    public void resumeAlbumRowDropsThePictureBeforeAFailedOne() throws IOException {
        // System.nanoTime gives each run a fresh file name in the cache dir.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // The second path has .gone appended and is never written, so its load fails.
        ResumeImageAdapter album = new ResumeImageAdapter(RuntimeEnvironment.getApplication(), R.layout.layout_user_album_item,
                Arrays.asList(f.getPath(), f.getPath() + ".gone"));
        ViewHolder row = album.createViewHolder(list, 0);
        ImageView image = row.itemView.findViewById(R.id.iv_image);
        album.bindViewHolder(row, 0);
        waitUntil(() -> image.getDrawable() != null);
        album.bindViewHolder(row, 1);
        // Rebinding the same holder to the missing file must clear the picture the first bind set,
        // rather than leave it in the reused view.
        waitUntil(() -> image.getDrawable() == null);
    }

    /** What the keyboard reads of a comment box: a line of text whose action key sends. */
    private static void sendsOnTheActionKey(View edit) {
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info with the input type and IME options the view gives a
        // keyboard.
        edit.onCreateInputConnection(info);
        // Masking with TYPE_MASK_CLASS compares only the class, so variations and flags such as
        // multi-line are ignored.
        assertEquals(EditorInfo.TYPE_CLASS_TEXT, info.inputType & EditorInfo.TYPE_MASK_CLASS);
        // IME_FLAG_NO_ENTER_ACTION is part of the mask, so that flag must be unset. SEND (4) with
        // the flag would read 0x40000004 and fail.
        assertEquals(EditorInfo.IME_ACTION_SEND, info.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION));
    }

    @Test
    public void pagesBoundAgainShowTheirVideosLabelsOnce() {
        String a = "庚" + newPhone();
        // Two label strings on the company poster should give exactly two label views on every
        // page.
        poster(2, a, "深圳", ",\"label\":[\"包吃\",\"包住\"]");
        VideoInfoListData v = video(signUp(1, "翻页"), a);
        Class<?> company = com.drarifen.xggplatform.ui.mvp.video.tocompany.videoinfo.VideoListInfoActivity.class;
        // Each player gets four copies of one video, so visiting pages 1, 2, 3 and then 0 rebinds
        // recycled views. Any count other than 2 means labels were added twice or lost on rebind.
        for (Activity player : new Activity[]{player(VideoListInfoActivity.class, v, v, v, v), player((Class<Activity>) company, v, v, v, v)})
            for (int i : new int[]{1, 2, 3, 0}) {
                ((RecyclerView) player.findViewById(R.id.list)).scrollToPosition(i);
                settle();
                // The seeker player keeps labels in flagView and the company player in
                // labelLayout, chosen by the activity's class.
                assertEquals(2, ((ViewGroup) page(player, i).findViewById(player instanceof VideoListInfoActivity ? R.id.flagView : R.id.labelLayout)).getChildCount());
            }
    }

    private static int comments(LoginUserData me, int video) {
        Map<String, String> map = new HashMap<>();
        map.put("token", me.getAccess_token());
        return server.getVieoCommentList(video, map).toBlocking().first().getResult().size();
    }

    @Test
    public void positionsSheetLeadsToTheJob() {
        String a = "戊" + newPhone();
        // The company poster's token posts one job with salary 1 to 2, so the positions sheet has
        // a job to list.
        LoginUserData company = poster(2, a, "深圳", "");
        Map<String, String> job = new HashMap<>();
        job.put("token", company.getAccess_token());
        job.put("job_name", "模特");
        job.put("salary_begin", "1");
        job.put("salary_end", "2");
        server.sendJob(job).toBlocking().first();
        LoginUserData me = signUp(1, "求职");
        VideoListInfoActivity player = player(VideoListInfoActivity.class, video(me, a));

        page(player, 0).findViewById(R.id.positions).performClick();
        // btnDetail exists only once the sheet has been inflated, so the wait is on the lookup
        // returning non-null.
        waitUntil(() -> player.findViewById(R.id.btnDetail) != null);
        player.findViewById(R.id.btnDetail).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(JobsActivity.class.getName(), intent.getComponent().getClassName());
        // JobsActivity must receive a non-empty string under Config.KEY.
        assertFalse(intent.getStringExtra(Config.KEY).isEmpty());
    }

    @Test
    public void resumeSheetLeadsToAChat() {
        String a = "己" + newPhone();
        poster(1, a, "深圳", "");
        LoginUserData me = signUp(2, "企业");
        VideoInfoListData v = video(me, a);
        com.drarifen.xggplatform.ui.mvp.video.tocompany.videoinfo.VideoListInfoActivity player =
                player(com.drarifen.xggplatform.ui.mvp.video.tocompany.videoinfo.VideoListInfoActivity.class, v);

        sendsOnTheActionKey(page(player, 0).findViewById(R.id.etComment));
        page(player, 0).findViewById(R.id.resumeLayout).performClick();
        // The sheet's list is expected to reach 7 rows; row 0 holds the video player and row 1 the
        // owner's name.
        waitUntil(() -> player.findViewById(R.id.xprxylb) != null
                && ((RecyclerView) player.findViewById(R.id.xprxylb)).getAdapter().getItemCount() == 7);
        // Settling after the count is right lets the rows lay out before findViewByPosition reads
        // them.
        settle();
        RecyclerView sheet = player.findViewById(R.id.xprxylb);
        assertEquals(v.video_url, ((JzvdStd) sheet.getLayoutManager().findViewByPosition(0).findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl());
        sheet.scrollToPosition(1);
        settle();
        assertEquals(a, ((TextView) sheet.getLayoutManager().findViewByPosition(1).findViewById(R.id.name)).getText().toString());
        player.findViewById(R.id.tvLeft).performClick();
        Intent chat = shadowOf(player).getNextStartedActivity();
        // tvLeft starts the chat, whose intent carries the poster's user_id under Config.USER_ID
        // and a non-empty targetId in its data URI's query.
        assertEquals(v.user_id, chat.getIntExtra(Config.USER_ID, 0));
        assertFalse(chat.getData().getQueryParameter("targetId").isEmpty());
    }
}
