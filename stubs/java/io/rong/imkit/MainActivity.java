// Stand-in for RongCloud IMKit's io.rong.imkit.MainActivity: a screen that shows the connected
// user's conversation list.
package io.rong.imkit;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.fragment.ConversationListFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(content.getId(), new ConversationListFragment())
                    .commit();
        }
    }
}
