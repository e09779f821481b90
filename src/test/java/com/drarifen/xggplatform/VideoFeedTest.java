/*
 * Creates accounts and videos through APIServer's server calls, then opens MainActivity's video
 * tab and checks which posters each of its three pages lists and which activity a tap on a row
 * starts. poster and update send hand-built JSON to upDataUser. video finds a poster's entry in a
 * viewer's recommended feed. feeds and page combine these steps for each account kind.
 */
package com.drarifen.xggplatform;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarifen.xggplatform.api.APIServer;
import com.drarifen.xggplatform.base.App;
import com.drarifen.xggplatform.bean.LoginUserData;
import com.drarifen.xggplatform.bean.VideoInfoListData;
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter;
import com.drarifen.xggplatform.ui.adapter.ViewPagerAdapter;
import com.drarifen.xggplatform.ui.mvp.MainActivity;
import com.drarifen.xggplatform.ui.mvp.video.VideoFragment;
import com.drarifen.xggplatform.ui.mvp.video.tocompany.videoinfo.VideoInfoActivity;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The video tab's recommended, same-city and following feeds, for both kinds of account. */
public class VideoFeedTest extends AppTest {

    /** A new account of the kind in the city; its profile video (upDataUser "video") becomes a video. */
    static LoginUserData poster(int kind, String name, String city, String more) {
        LoginUserData u = signUp(kind, name);
        // more is spliced in raw after the description, so a non-empty value must begin with a
        // comma, as the callers' ",\"wish\":[1,2]" does.
        update(u, "\"location\":\"" + city + "\",\"description\":\"" + name + "的视频\"" + more
                + ",\"video\":\"http://127.0.0.1/" + newPhone() + ".mp4\"");
        return u;
    }

    static void update(LoginUserData u, String fields) {
        // fields follows the token's comma unescaped, so it must be one or more JSON members
        // without braces; e.g. "\"location\":\"深圳\"" gives {"token":"…","location":"深圳"}.
        String body = "{\"token\":\"" + u.getAccess_token() + "\"," + fields + "}";
        // toBlocking().first() waits for the response, so the update has reached the server before
        // the caller goes on.
        APIServer.getInstence().getServer().upDataUser(RequestBody.create(MediaType.parse("application/json"), body))
                .toBlocking().first();
    }

    /** The video of the named owner in the viewer's recommended feed. */
    static VideoInfoListData video(LoginUserData viewer, String owner) {
        Map<String, String> map = new HashMap<>();
        map.put("token", viewer.getAccess_token());
        // Only the first entry whose username equals owner is returned; if none matches, the
        // AssertionError below fails the calling test here.
        for (VideoInfoListData v : APIServer.getInstence().getServer().getRecommendVideo(map).toBlocking().first().getResult())
            if (owner.equals(v.username)) return v;
        throw new AssertionError("no video of " + owner);
    }

    static int indexOf(List<VideoInfoListData> list, String owner) {
        for (int i = 0; i < list.size(); i++) if (owner.equals(list.get(i).username)) return i;
        return -1;
    }

    /** Opens the video tab and, on each page, taps the near poster's video (by the row's click id). */
    private void feeds(int kind, int[] clickIds, Class<?>[] players) {
        // Both posters are of the other kind, 3 - kind; e.g. a kind 1 viewer gets kind 2 posters,
        // one in 深圳市 and one in 北京市.
        String near = "近" + newPhone(), far = "远" + newPhone();
        poster(3 - kind, near, "深圳市", "");
        poster(3 - kind, far, "北京市", "");
        LoginUserData me = signUp(kind, "看视频");
        update(me, "\"location\":\"深圳\"");
        // The near poster's user_id is read from the viewer's recommended feed, so that poster
        // must already be listed there or video throws before the follow is sent.
        APIServer.getInstence().getServer().toggleFollow(video(me, near).user_id, me.getAccess_token()).toBlocking().first();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            View page = page(main, i);
            RecyclerView list = page.findViewById(R.id.list);
            // waitUntil re-reads this same list reference, so the check sees new rows only if the
            // adapter fills this list rather than replacing it.
            List<VideoInfoListData> shown = ((BaseCommonAdapter<VideoInfoListData>) list.getAdapter()).getData();
            waitUntil(() -> indexOf(shown, near) >= 0);
            // layoutError must stay hidden on every page. In the far-poster check that follows, &&
            // binds tighter than ||, so the far poster is expected on page 0 for kind 1 and on
            // pages 0 and 1 for kind 2.
            assertEquals("page " + i, View.GONE, page.findViewById(R.id.layoutError).getVisibility());
            // Same city and following hold only the near poster; the company's same-city tab is
            // its recommended feed (ToCompanyPresenter.getCityData says so).
            assertEquals("page " + i, i == 0 || kind == 2 && i == 1, indexOf(shown, far) >= 0);
            // findViewHolderForAdapterPosition returns null for a row that is not laid out yet, so
            // the list settles before the lookup.
            settle();
            list.findViewHolderForAdapterPosition(indexOf(shown, near)).itemView.findViewById(clickIds[i]).performClick();
            // The click must start an activity, or getNextStartedActivity returns null and this
            // line throws.
            assertEquals(players[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The video tab's page i, shown. */
    private static View page(MainActivity main, int i) {
        main.findViewById(R.id.video).performClick();
        VideoFragment tab = null;
        // The last VideoFragment in the manager's list wins; if there is none, tab stays null and
        // the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof VideoFragment) tab = (VideoFragment) f;
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(i);
        // Settling lets the pager create and lay out the chosen page before its fragment's view is
        // read.
        settle();
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    @Test
    public void failedCityRefreshStopsTheSpinner() {
        signUp(1, "看视频");
        View page = page(Robolectric.buildActivity(MainActivity.class).setup().get(), 1);
        // The token is replaced only after the page has loaded, so the first load goes through and
        // only the refresh below uses 过期.
        App.getInstence().getUserData().setAccess_token("过期");
        ((PullToRefreshLayout) page.findViewById(R.id.refresh)).autoRefresh();
        settle();
        // A translation of 0 means the pull-down offset was undone after the failed request ended.
        assertEquals(0f, page.findViewById(R.id.list).getTranslationY(), 0f);
    }

    @Test
    public void seekerFeedsOpenTheSeekerPlayer() {
        Class<?> player = com.drarifen.xggplatform.ui.mvp.video.tosuer.videoinfo.VideoListInfoActivity.class;
        // Seeker rows are tapped on videoLayout, videoLayout and root for pages 0 to 2, and each
        // opens the seeker VideoListInfoActivity.
        feeds(1, new int[]{R.id.videoLayout, R.id.videoLayout, R.id.root}, new Class<?>[]{player, player, player});
    }

    @Test
    public void companyFeedsOpenTheCompanyScreens() {
        Class<?> player = com.drarifen.xggplatform.ui.mvp.video.tocompany.videoinfo.VideoListInfoActivity.class;
        // The company's page 0 opens its swipe player, while page 1 (tapped on hwb) and page 2
        // open the single VideoInfoActivity.
        feeds(2, new int[]{R.id.contentLayout, R.id.hwb, R.id.contentLayout},
                new Class<?>[]{player, VideoInfoActivity.class, VideoInfoActivity.class});
    }
}
