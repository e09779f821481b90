/*
 * Shows a contact screen as a two-row RecyclerView, where row type 0 is a static contact layout
 * and type 1 is a nested list. Only type 1 has binding code. It fills four entries, each with an
 * icon, a label and a value, and none of them takes clicks.
 */
package com.drarifen.xggplatform.ui.mvp.myself.setting

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseActivity
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder

class ContactUsActivity :BaseActivity(){
    override fun getLayout(): Int =  R.layout.layout_list_activity

    /**
     * Stays null until init calls initAdapter.
     */
    var adapter: MultiItemCommonAdapter<DataType<Any>>? =null

    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar));
        title = "联系我们"
        initAdapter()
    }

    fun initAdapter(){
        val dataList = ArrayList<DataType<Any>>();
        // Only the type of these two items matters: it sets both the row's view type and its
        // layout, and keeps row 0 as the contact block and row 1 as the list.
        dataList.add(DataType<Any>(0,""));
        dataList.add(DataType<Any>(1,""));

        adapter = object:MultiItemCommonAdapter<DataType<Any>>(this,dataList,object : MultiItemTypeSupport<DataType<Any>>{
            override fun getLayoutId(itemType: Int): Int {
                when(itemType){
                    0 -> return R.layout.layout_contact_us
                    1 -> return R.layout.view_list
                }
                // Types other than 0 and 1 map to layout id 0.
                return 0
            }

            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }
        }){
            override fun convert(holder: ViewHolder, t: DataType<Any>?, position: Int) {
                // Type 0 has no branch, so layout_contact_us is shown as inflated, with nothing
                // set from code.
                when(getItemViewType(position)){
                    1 -> {
                        // Every bind of row 1 replaces the nested list's layout manager and
                        // adapter with new ones.
                        var contactList  = holder.getView(R.id.list) as RecyclerView;
                        var contacts= ArrayList<DataType<Any>>();
                        // Here type holds a drawable id, title the label and content the value,
                        // all read by the inner convert below.
                        contacts.add(DataType<Any>(R.drawable.ic_about_encourage,"微信公众号","示例招聘"));
                        contacts.add(DataType<Any>(R.drawable.ic_about_protocol,"联系电话","400-000-0000"));
                        contacts.add(DataType<Any>(R.drawable.ic_about_protocol,"电子邮箱","contact@jobs.example"));
                        contacts.add(DataType<Any>(R.drawable.ic_about_protocol,"官方网站","www.jobs.example"));

                        var contactAdapter = object : BaseCommonAdapter<DataType<Any>>(mContext,R.layout.layout_contact_us_item,contacts){
                            override fun convert(holder: ViewHolder?, t: DataType<Any>, position: Int) {
                                holder?.setImageResource(R.id.image,t.type);
                                holder?.setText(R.id.text,t.title)
                                holder?.setText(R.id.content,t.content)
                            }
                        }
                        contactList.layoutManager = LinearLayoutManager(mContext)
                        contactList.adapter = contactAdapter;
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter;
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // Home closes the screen; super still receives the event, and its result is returned.
            android.R.id.home -> { finish(); }
        }

        return super.onOptionsItemSelected(item)
    }

}
