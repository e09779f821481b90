/*
 * Binds each row of the user-info form by its view type, filling text from the item's title,
 * content and t and passing taps to the inherited strategy when it is a StrategyClick. The type-6
 * edit box holds the only running state: its watcher rebuilds a row of indicator buttons, updates
 * a length counter and, at length 30 or when emptied again, swaps spt.element between
 * InfoTypeSupport and AskTypeInfo. On that swap it also retypes the edited item and the one above
 * it and refreshes both. The submit row's look depends on activity.verify(false), which the
 * watcher also calls after a swap.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import android.content.Context
import android.support.constraint.Barrier
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.utils.DeviceUtil

import kotlin.jvm.internal.Ref

/**
 * Binds every row of the user-info form by view type. Taps reach strategy (clickStrategy for the
 * avatar) only when it is a StrategyClick. spt is shared by reference, so replacing spt.element
 * here is seen by every holder of the same Ref.
 */
class AskUserInfoAdapter(private val activity: AskUserInfoActivity,private val spt: Ref.ObjectRef<MultiItemTypeSupport<DataType<Any>>>,
                         context: Context, list: MutableList<DataType<Any>>, support: MultiItemTypeSupport<DataType<Any>>)
    : MultiItemCommonAdapter<DataType<Any>>(context, list,support) {
    /**
     * The branch is chosen by getItemViewType(position), so the item's type, not its position,
     * picks the binding, and a type with no branch binds nothing. Listeners are set again on every
     * bind, which replaces the one a recycled view held from its earlier row.
     */
    override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
        when(getItemViewType(position)){
            0 -> {// 头像
                val mAvator = holder.getView<ConstraintLayout>(R.id.content_groups)
                // The top margin is forced to 0 on every bind.
                val params = mAvator.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = 0
                mAvator.layoutParams = params
                // A null t.t leaves headImg untouched.
                if(t.t != null){
                    holder.setAvatarUrl(R.id.headImg,t.t!!.toString())
                }
                mAvator.setOnClickListener {
                    // Only this row routes its tap through clickStrategy; all other rows use
                    // strategy.
                    if(clickStrategy != null && clickStrategy is StrategyClick){
                        (clickStrategy as StrategyClick).avator()
                    }
                }
            }
            1 -> { // 点击输入框item
                holder.setText(R.id.text,t.title)
                holder.setTextHint(R.id.content,t.content)
                // The content is cleared explicitly, so a recycled view does not keep the previous
                // row's text when this item has no t.
                if(t.t != null){
                    holder.setText(R.id.content,t.t!!.toString())
                }else{
                    holder.setText(R.id.content,"")
                }
                // Text and hint are already set, so a row without a title still shows them but
                // gets no click listener.
                if(t.title == null) return
                // The exact title string selects the action, and a title not listed here leaves
                // the row without a listener of its own.
                when(t.title){
                    "出生日期" -> {
                        val mBirth = holder.getView<ConstraintLayout>(R.id.content_groups)
                        mBirth.setOnClickListener {
                            if(strategy != null && strategy is StrategyClick){
                                (strategy as StrategyClick).birthday()
                            }
                        }
                    }
                    "三围" -> {
                        val mSize = holder.getView<ConstraintLayout>(R.id.content_groups)
                        mSize.setOnClickListener {
                            if(strategy is StrategyClick){
                                (strategy as StrategyClick).size()
                            }
                        }
                    }
                    "专业" -> {
                        val mSpeciality = holder.getView<ConstraintLayout>(R.id.content_groups)
                        mSpeciality.setOnClickListener {
                            // speciality() is called only when the item itself is a
                            // SpecialityInfo; for any other item the tap does nothing.
                            if(strategy is StrategyClick && t is SpecialityInfo){
                                (strategy as StrategyClick).speciality(t)
                            }
                        }
                    }
                    "姓名" ->{
                        holder.setOnClickListener(R.id.content_groups){
                            if(strategy is StrategyClick){
                                (strategy as StrategyClick).name(t.content,t.title)
                            }
                        }
                    }
                    "所在地" ->{
                        holder.setOnClickListener(R.id.content_groups){
                            if(strategy is StrategyClick){
                                (strategy as StrategyClick).place()
                            }
                        }
                    }
                    "求职意向" -> {
                        val mJob = holder.getView<ConstraintLayout>(R.id.content_groups)
                        mJob.setOnClickListener {
                            // job() receives the item itself, so the tap works only when the item
                            // is an AskJobNear.
                            if(strategy != null && strategy is StrategyClick && t is AskJobNear){
                                (strategy as StrategyClick).job(t)
                            }
                        }
                    }
                    "学历" ->{
                        holder.getView<ConstraintLayout>(R.id.content_groups)
                                .setOnClickListener { (strategy as StrategyClick).education() }
                    }
                    "学校" ->{
                        holder.setOnClickListener(R.id.content_groups){
                            // school() and the "曾经做过" action below both require the item to be an
                            // EducationInfo.
                            if(strategy is StrategyClick && t is EducationInfo){
                                (strategy as StrategyClick).school(t)
                            }
                        }
                    }
                    "曾经做过" ->{
                        holder.getView<ConstraintLayout>(R.id.content_groups)
                                .setOnClickListener {
                                    if(strategy is StrategyClick && t is EducationInfo){
                                        (strategy as StrategyClick).doSomething(t)
                                    }
                                }
                    }
                    "身高（cm）" ->{
                        holder.setOnClickListener(R.id.content_groups){
                            if(strategy is StrategyClick){
                                (strategy as StrategyClick).height()
                            }
                        }
                    }
                    "体重（kg）" ->{
                        holder.setOnClickListener(R.id.content_groups){
                            if(strategy is StrategyClick){
                                (strategy as StrategyClick).weight()
                            }
                        }
                    }
                    "鞋码" ->{
                        holder.setOnClickListener(R.id.content_groups){
                            if(strategy is StrategyClick){
                                (strategy as StrategyClick).shoe()
                            }
                        }
                    }
                    "个性标签" ->{
                        holder.getView<ConstraintLayout>(R.id.content_groups)
                                .setOnClickListener {
                                    // label() is called only when the item is a FlexLable.
                                    if(strategy is StrategyClick && t is FlexLable){
                                        (strategy as StrategyClick).label(t)
                                    }
                                }
                    }
                }
            }
            // Section header row: the isMust marker shows only for the two listed titles and is
            // GONE for every other title, null included.
            3 -> {
                holder.setText(R.id.posterTitle,t.title)
                val mTitle = t.title
                val visibility = when(mTitle){
                    "基本信息", "意向信息" -> View.VISIBLE
                    else -> View.GONE
                }
                val view = holder.getView<ImageView>(R.id.isMust)
                view.visibility = visibility
            }
            2 -> {
                val mSubmit = holder.getView<Button>(R.id.submit)
                mSubmit.text = t.title
                // The background is chosen at bind time from verify(false), so it reflects the
                // form's state only as of the last bind of this row.
                if(activity.verify(false)){
                    mSubmit.setBackgroundResource(R.drawable.xml_login_button)
                }else{
                    mSubmit.setBackgroundResource(R.drawable.xml_login_button_bg)
                }
                mSubmit.setOnClickListener {
                    if(strategy is StrategyClick){
                        (strategy as StrategyClick).submit()
                    }
                }
            }
            6 -> { // 编辑框
                var mEditText = holder.getView<EditText>(R.id.editText)
                holder.setHint(R.id.editText,t.content)
                // The watcher of an earlier bind of this view is taken off, so one watcher runs.
                (mEditText.tag as? TextWatcher)?.let { mEditText.removeTextChangedListener(it) }
                // The watcher is stored in the view's tag so that the next bind of this view can
                // find and remove it.
                mEditText.tag = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // While strategy is null, typing changes nothing here.
                        strategy?.let {
                            // The text from strategy.edit(s) is shown in editInfo, and rule() acts
                            // as the length limit from here on.
                            val text = it.edit(s)
                            holder.setText(R.id.editInfo,text)
                            val length = s?.length ?: 0
                            horSepar(it.rule(),length)
                            val editState = holder.getView<ConstraintLayout>(R.id.editState)
                            val mEditNumber = holder.getView<TextView>(R.id.editNumber)
                            // The indicator row is rebuilt with rule() ImageButtons only while the
                            // text is under the limit and the row already has children; editNumber
                            // is put back after them.
                            if(length < it.rule() && editState.childCount >= 1){
                                editState.removeAllViews()
                                editState.addView(mEditNumber)
                                // buttonIds and imageViews end up holding the same ids; imageViews
                                // is what the barrier references.
                                val buttonIds = IntArray(it.rule())
                                val imageViews = IntArray(it.rule())
                                for (i in 0 until it.rule()){
                                    buttonIds[i] = View.generateViewId()
                                    val child = ImageButton(activity, null, R.attr.StateStyle)
                                    child.id = buttonIds[i]
                                    imageViews[i] = child.id
                                    // Each button goes in at index 0, ahead of the earlier ones,
                                    // so for rule() 3 the children are b3, b2, b1, editNumber, and
                                    // child 0 is the last button created.
                                    editState.addView(child,0)
                                }
                                // The END barrier follows the ends of all the buttons, so
                                // editNumber is placed after them whatever their count.
                                val mBarrier = Barrier(activity)
                                mBarrier.setReferencedIds(imageViews)
                                mBarrier.id = View.generateViewId()
                                mBarrier.setAllowsGoneWidget(true)
                                mBarrier.type = Barrier.END
                                editState.addView(mBarrier)
                                // Cloning keeps the constraints editState already has, and the new
                                // connections are added on top.
                                val set = ConstraintSet()
                                set.clone(editState)
                                for(i in 0  until it.rule()){
                                    if(i == 0){
                                        // The first button is tied to the parent's start and each
                                        // later one to the end of the one before it, 8dp apart, so
                                        // b1 is leftmost and child 0 is rightmost.
                                        set.connect(buttonIds[i],ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START)
                                    }else{
                                        set.connect(buttonIds[i],ConstraintSet.START,buttonIds[i-1],ConstraintSet.END,DeviceUtil.dp2px(8f))
                                    }
                                    set.connect(buttonIds[i],ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP,DeviceUtil.dp2px(8f))
                                    set.setMargin(buttonIds[i],ConstraintSet.BOTTOM,DeviceUtil.dp2px(4f))
                                    // The editNumber constraints are set again on each pass with
                                    // the same values, so the result matches setting them once.
                                    set.connect(R.id.editNumber,ConstraintSet.START,mBarrier.id,ConstraintSet.END)
                                    set.connect(R.id.editNumber,ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP)
                                    set.setMargin(R.id.editNumber,ConstraintSet.TOP,DeviceUtil.dp2px(8f))
                                }
                                set.applyTo(editState)
                            }
                            // For 12 characters and rule() 30 this shows "12/30".
                            mEditNumber.text = "$length/${it.rule()}"
                            // The icon is always set on child 0, which after a rebuild is the
                            // rightmost button.
                            val mState = editState.getChildAt(0) as ImageButton
                            // Lengths 20 and 30 show state_ok; only 30 also switches the form.
                            // Worked cases: 10 gives state_info, 25 gives state_warning, and 31
                            // matches neither inner range below, so the icon is left as it was.
                            when(length){
                                20,30 -> {
                                    mState.setImageResource(R.drawable.state_ok)
                                    if(length == 30){
                                        // The switch runs only while the current support is
                                        // AskTypeInfo, so further text at length 30 does not
                                        // repeat it until the reverse switch below has run.
                                        if(spt.element is AskTypeInfo){
                                            // This uses the item at adapterPosition and the one
                                            // right above it, so the edit row is expected to have
                                            // an item before it.
                                            val itemPosition = holder.adapterPosition
                                            spt.element = InfoTypeSupport()
                                            // The item above and this one are both set to type 3
                                            // and refreshed, so both rebind through the type-3
                                            // branch.
                                            mData!![itemPosition - 1].type = 3
                                            notifyItemChanged(itemPosition - 1)
                                            mData!![itemPosition].type = 3
                                            notifyItemChanged(itemPosition)
                                            activity.isPoster = false
                                            activity.verify(false)
                                        }
                                    }
                                }
                                else -> {
                                    // The reverse switch needs both an empty box and
                                    // InfoTypeSupport as the current support; it sets the same two
                                    // items back to type 1 and sets isPoster to true.
                                    if(mEditText.text.isEmpty()){
                                        if(spt.element is InfoTypeSupport){
                                            val itemPosition = holder.adapterPosition
                                            spt.element = AskTypeInfo()
                                            mData!![itemPosition - 1].type = 1
                                            notifyItemChanged(itemPosition - 1)
                                            mData!![itemPosition].type = 1
                                            notifyItemChanged(itemPosition)
                                            activity.isPoster = true
                                            activity.verify(false)
                                        }
                                    }
                                    if(length < 20){
                                        mState.setImageResource(R.drawable.state_info)
                                    }else if(length in 21..29){
                                        mState.setImageResource(R.drawable.state_warning)
                                    }
                                }
                            }
                        }
                    }

                    // For a count from 1 to limit, an EditStrategy's list first gets limit zeros
                    // added if it holds fewer than count entries, then index count of the list
                    // from strategy.edit() is set to 1. For example, limit 30, count 5 and an
                    // empty list give 30 zeros and then a 1 at index 5.
                    private fun horSepar(limit: Int,count: Int){
                        if(count <= limit && count != 0){
                            (strategy as? EditStrategy)?.let {
                                if(it.getList().size < count){
                                    for (i in 1..limit){
                                        it.getList().add(0)
                                    }
                                }
                            }
                            // If strategy is null or edit() returns null, the method simply
                            // returns without marking anything.
                            strategy?.edit().let {
                                if(it != null){
                                    it[count] = 1
                                    return
                                }
                            }
                            return
                        }
                        // Reached only when count is 0 or over the limit, so equality here means
                        // both are 0.
                        if(count == limit && strategy is EditStrategy){
                            (strategy as EditStrategy).getList().clear()
                        }
                    }
                }
                // The listener is added after the tag is set, so the watcher in the tag is the one
                // that is running and the next bind can remove it.
                mEditText.addTextChangedListener(mEditText.tag as TextWatcher)
            }
            // Sex row: male is checked when content is "男", and famale is checked for any other
            // content, null included.
            4 -> {
                holder.setText(R.id.text,t.title)
                val check = if (t.content == "男") {
                    holder.getView<RadioButton>(R.id.male)
                }else{
                    holder.getView<RadioButton>(R.id.famale)
                }
                check.isChecked = true
                // The check is made before this listener is set, so the listener from this bind
                // does not see that initial check.
                holder.getView<RadioGroup>(R.id.radioLayout).setOnCheckedChangeListener { _, checkedId ->
                    if(strategy != null && strategy is StrategyClick){
                        (strategy as StrategyClick).sex(checkedId, null)
                    }
                }
            }
            5 -> {
                holder.setTextHint(R.id.content,t.content)
                // Type-5 rows clear their content when t is null, the same as the type-1 rows.
                if(t.t == null){
                    holder.setText(R.id.content, null)
                }else{
                    holder.setText(R.id.content,t.t.toString())
                }
                holder.setOnClickListener(R.id.content_groups){
                    if(strategy is StrategyClick){
                        (strategy as StrategyClick).job(null)
                    }
                }
                // The group is hidden once a choice is made, but only when strategy is a
                // StrategyClick; otherwise it stays visible and nothing is forwarded.
                holder.getView<RadioGroup>(R.id.radioLayout).setOnCheckedChangeListener { group, checkedId ->
                    if(strategy is StrategyClick){
                        group.visibility = View.GONE
                        (strategy as StrategyClick).radio(checkedId,group, null)
                    }
                }
            }
        }
    }
}
