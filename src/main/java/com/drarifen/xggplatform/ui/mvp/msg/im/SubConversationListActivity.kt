/*
 * Hosts RongCloud's SubConversationListFragment, with SubConversationListAdapterEx supplying its
 * rows, inside the rong_content container. After the fragment is committed, the activity reads an
 * optional "type" query parameter from the launching intent's URI and branches on it.
 */
package com.drarifen.xggplatform.ui.mvp.msg.im

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseActivity
import com.drarifen.xggplatform.ui.adapter.SubConversationListAdapterEx

import io.rong.imkit.RongContext
import io.rong.imkit.fragment.SubConversationListFragment

class SubConversationListActivity : BaseActivity() {


    override fun getLayout(): Int {
        return R.layout.activity_rong
    }

    override fun init() {
        val listFragment = SubConversationListFragment()


        // The adapter is built on RongContext's shared instance rather than on this activity.
        val adapter = SubConversationListAdapterEx(RongContext.getInstance())


        listFragment.setAdapter(adapter)

        val fragmentTransaction = getSupportFragmentManager()
                .beginTransaction()
        fragmentTransaction.add(R.id.rong_content, listFragment)
        fragmentTransaction.commit()


        val intent = getIntent()
        // Without a data URI there is no query parameter to read, so the method returns here after
        // the fragment is already added.
        if (intent.getData() == null) {
            return
        }
        val type = intent.getData().getQueryParameter("type")


        if (type != null) {
            when (type) {
                "private" -> {

                }
                "discussion" -> {

                }
                "group" -> {

                }
                "system" -> {

                }
                else -> {
                }
            }
        }


    }
}
