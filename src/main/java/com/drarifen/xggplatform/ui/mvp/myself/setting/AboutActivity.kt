/*
 * Shows an about screen as a two-row RecyclerView: init sets the toolbar and title, then
 * initAdapter builds the rows. Each row's DataType.type picks both its view type and its layout: 0
 * for an intro text block and 1 for a nested list of links. The intro row reads the user type from
 * App when it binds, and the links row builds its own inner adapter.
 */
package com.drarifen.xggplatform.ui.mvp.myself.setting

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseActivity
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.WebActivity

class AboutActivity :BaseActivity(){
    override fun getLayout(): Int = R.layout.layout_list_activity

    /**
     * Keeps the outer adapter; it stays null until initAdapter runs from init.
     */
    var adapter:MultiItemCommonAdapter<DataType<Any>>? = null

    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar));
        title = "关于示例招聘"
        initAdapter()
    }

    fun initAdapter(){
        val dataList = ArrayList<DataType<Any>>();
        // These two items carry only a type; their empty titles are never read, since convert
        // picks content by view type alone.
        dataList.add(DataType<Any>(0,""));
        dataList.add(DataType<Any>(1,""));

        adapter = object:MultiItemCommonAdapter<DataType<Any>>(this,dataList,object : MultiItemTypeSupport<DataType<Any>>{
            override fun getLayoutId(itemType: Int): Int {
                when(itemType){
                    0 -> return R.layout.layout_about_taner
                    1 -> return R.layout.view_list
                }
                // Any type other than 0 or 1 falls through to layout id 0; only 0 and 1 are ever
                // added here.
                return 0
            }

            // The view type is the item's own type field, so row order follows dataList: position
            // 0 is the intro and position 1 is the links.
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }
        }){
            override fun convert(holder: ViewHolder, t: DataType<Any>?, position: Int) {
                when(getItemViewType(position)){
                    0 -> {
                        // Company accounts get the recruiter-facing intro, everyone else the job-seeker one
                        when(App.getInstence().userType){
                            // The text is chosen at each bind, so a change in userType shows up
                            // the next time this row is rebound.
                            STARTUS.TOCOMPANY -> holder.setText(R.id.content, "示例，专注中国娱乐行业，致力于构建精准的娱乐行业招聘第一平台。结合短视频实时性、趣味性、展示性等特点，通过视频简历、视频面试，让企业更直观、更简单、更高效的聘请专业人才，解决娱乐业招人难问题。\n" +
                                    "\n" +
                                    "First\n" +
                                    "这是一个庞大、专注服务娱乐业的视频招聘平台\n" +
                                    "Second\n" +
                                    "视频简历，最直观了解求职者的颜值、工作经验和才艺\n" +
                                    "Third\n" +
                                    "视频面试，告别繁琐，最短时间招到合适的人才\n" +
                                    "\n" +
                                    "示例APP，省时，高效，让招聘不再是一件难事" );
                            else -> holder.setText(R.id.content, "青春不迷茫，有梦就去追\n" +
                                    "\n" +
                                    "年轻，就要勇敢的尝试自己感兴趣的工作\n" +
                                    "年轻，就要勇敢的show出自己的才艺特长\n" +
                                    "\n" +
                                    "找工作，上示例，零陷阱，享轻松，来钱快\n" +
                                    "\n" +
                                    "示例：一个简单、精准、自由，专注娱乐行业的视频招聘平台\n" +
                                    "视频看企业环境，靠谱，看得到更放心\n" +
                                    "短视频简历，亮才艺，我的舞台我做主\n" +
                                    "视频面试，省时省力，轻松拿下offer\n" +
                                    "\n" +
                                    "只有找对了工作，每天才是快乐的！\n" +
                                    "随性的状态下找到有意思的工作。开心的氛围，美的闪亮发光！" )
                        }
                    }
                    1 -> {
                        // This getView reads the nested RecyclerView inside the view_list row, not
                        // the activity's own list.
                        var linkList  = holder.getView(R.id.list) as RecyclerView;
                        // Each bind of this row builds a fresh list and adapter and replaces
                        // whatever the nested RecyclerView held before.
                        var links= ArrayList<DataType<Any>>();
                        // In these items type holds a drawable resource id rather than a view
                        // type; the inner convert passes it to setImageResource.
                        links.add(DataType<Any>(R.drawable.ic_about_encourage,"用户协议"));
                        links.add(DataType<Any>(R.drawable.ic_about_protocol,"鼓励一下"));

                        var linkAdapter = object : BaseCommonAdapter<DataType<Any>>(mContext,R.layout.layout_myself_list_item,links){
                            override fun convert(holder: ViewHolder?, t: DataType<Any>, position: Int) {
                                holder?.setImageResource(R.id.image,t.type);
                                holder?.setText(R.id.text,t.title)
                                // Only the item titled 用户协议 gets a click listener on its root
                                // view, which opens WebActivity with no extras; the other item
                                // binds only its image and text.
                                when(t.title){
                                    "用户协议" -> holder?.setOnClickListener(R.id.root,object :View.OnClickListener{
                                        override fun onClick(v: View?) {
                                            startToActivity(WebActivity::class.java)
                                        }
                                    })
                                }
                            }
                        }
                        linkList.layoutManager = LinearLayoutManager(mContext)
                        linkList.adapter = linkAdapter;
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter;
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // The toolbar's home arrow closes the screen; the event still goes on to super, and
            // super's return value is passed back.
            android.R.id.home -> { finish(); }
        }

        return super.onOptionsItemSelected(item)
    }

}
