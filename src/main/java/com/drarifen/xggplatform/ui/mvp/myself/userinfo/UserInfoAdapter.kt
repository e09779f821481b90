/*
 * Binds each row of the user-information form to its views, with the row's view type deciding how
 * its DataType fields are used: title usually as a label, content as a hint, and t as the current
 * value. UserInfoTypeSupport supplies that type from DataType.type and the layout for it, and the
 * base MultiItemCommonAdapter calls convert for each row it binds. For input rows, the exact title
 * string also picks a click listener and, for a few titles, the top margin. Every listener is
 * built with this adapter, and some also get the row itself.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.utils.DeviceUtil

/**
 * Keeps the activity as a public property. The other arguments go unchanged to the base adapter.
 */
class UserInfoAdapter(
    val activity: UserInfoActivity,
    context: Context, list: List<DataType<Any>>,
    supportd: MultiItemTypeSupport<DataType<Any>>
) : MultiItemCommonAdapter<DataType<Any>>(context, list, supportd) {
    // View types are the same as in UserInfoTypeSupport.getLayoutId
    override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
        // The type comes from the row's own type field through UserInfoTypeSupport, not from its
        // position. For example, a row with type 3 lands in the header branch wherever it sits in
        // the list.
        when (getItemViewType(position)) {
            0 -> {
                val layout = holder.getView<ConstraintLayout>(R.id.edit)
                // The avatar is set only when t holds a value, and that value is turned into a URL
                // with toString.
                if (t.t != null) {
                    holder.setAvatarUrl(R.id.iv_avatar, t.t.toString())
                }
                layout.setOnClickListener(AvatarClickListener(this))
            }
            1 -> {
                holder.setText(R.id.text, t.title)
                holder.setTextHint(R.id.content, t.content)
                // When t is null the content is set to an empty string, so the field is empty and
                // its hint shows.
                if (t.t != null) {
                    holder.setText(R.id.content, t.t.toString())
                } else {
                    holder.setText(R.id.content, "")
                }
                // Exact title strings choose the listener, and a title matching none of these gets
                // no listener from this call. Only the 姓名, 微信号, 出生日期 and 身高（cm） rows change the
                // top margin.
                when (t.title) {
                    "姓名" -> {
                        val layout = holder.getView<ConstraintLayout>(R.id.edit)
                        // The cast needs the view's layout params to be margin params. Any other
                        // kind throws ClassCastException.
                        val params = layout.layoutParams as ViewGroup.MarginLayoutParams
                        params.topMargin = 0

                        // Assigning the params back is what makes the view lay out again with the
                        // new margin. Changing the field alone does not request a layout.
                        holder.getView<ConstraintLayout>(R.id.edit).layoutParams = params

                        holder.setOnClickListener(R.id.edit, NameClickListener(this, t))
                    }
                    "专业" -> holder.getView<ConstraintLayout>(R.id.edit)
                        .setOnClickListener(MajorClickListener(this, t))
                    "学历" -> holder.getView<ConstraintLayout>(R.id.edit)
                        .setOnClickListener(SchoolHistoryClickListener(this))
                    "微信号" -> {
                        val layout = holder.getView<ConstraintLayout>(R.id.edit)
                        val params = layout.layoutParams as ViewGroup.MarginLayoutParams
                        // dp2px turns 16 dp into pixels for this device, which leaves a gap above
                        // this row.
                        params.topMargin = DeviceUtil.dp2px(16F)

                        holder.getView<ConstraintLayout>(R.id.edit).layoutParams = params

                        holder.getView<ConstraintLayout>(R.id.edit)
                            .setOnClickListener(WechatClickListener(this, t))
                    }
                    "出生日期" -> {
                        val layout = holder.getView<ConstraintLayout>(R.id.edit)
                        val params = layout.layoutParams as ViewGroup.MarginLayoutParams
                        params.topMargin = DeviceUtil.dp2px(16F)

                        holder.getView<ConstraintLayout>(R.id.edit).layoutParams = params

                        holder.getView<ConstraintLayout>(R.id.edit)
                            .setOnClickListener(BirthDayClickListener(this))
                    }
                    "添加视频和相册" -> {
                        holder.getView<ConstraintLayout>(R.id.edit)
                            .setOnClickListener(AskVideoWithDataClickListener(this, t))
                    }
                    "所在地" -> holder.setOnClickListener(R.id.edit, CityClickListener(this))
                    "个性标签" -> holder.getView<ConstraintLayout>(R.id.edit)
                        .setOnClickListener(WelfareClickListener(this, t))
                    "三围" -> holder.getView<ConstraintLayout>(R.id.edit)
                        .setOnClickListener(SanweiClickListener(this))
                    "身高（cm）" -> {
                        val layout = holder.getView<ConstraintLayout>(R.id.edit)
                        val params = layout.layoutParams as ViewGroup.MarginLayoutParams
                        params.topMargin = DeviceUtil.dp2px(16F)

                        holder.getView<ConstraintLayout>(R.id.edit).layoutParams = params

                        holder.setOnClickListener(R.id.edit, StatureHeightClickListener(this))
                    }
                    "体重（kg）" -> holder.setOnClickListener(R.id.edit, WeightClickListener(this))
                    "鞋码" -> holder.setOnClickListener(R.id.edit, ShoeSizeClickListener(this))

                    "学校" -> {
                        holder.setOnClickListener(R.id.edit, SchoolClickListener(this, t))
                    }
                    "曾经做过" -> {
                        // NoOpClickListener is passed as one shared object rather than being built
                        // for each row.
                        holder.getView<ConstraintLayout>(R.id.edit)
                            .setOnClickListener(NoOpClickListener)
                    }
                    "求职意向" -> {
                        holder.getView<ConstraintLayout>(R.id.edit)
                            .setOnClickListener(NoOpClickListenerTwo)
                    }

                }
            }
            2 -> {
                val button = holder.getView<Button>(R.id.btn_submit)
                button.text = t.title
                // The submit row's label comes from its title, and its listener gets only the
                // adapter.
                button.setOnClickListener(SubmitClickListener(this))
            }
            3 -> {
                holder.setText(R.id.txt_tips, t.title)
                // The required marker is made visible for the two titles below and set to GONE for
                // every other header, so each case sets the visibility explicitly.
                when (t.title) {
                    "基本信息" -> {
                        val isMust = holder.getView<ImageView>(R.id.isMust)
                        isMust.visibility = View.VISIBLE
                    }
                    "意向信息" -> {
                        val isMust = holder.getView<ImageView>(R.id.isMust)
                        isMust.visibility = View.VISIBLE
                    }
                    else -> {
                        val isMust = holder.getView<ImageView>(R.id.isMust)
                        isMust.visibility = View.GONE
                    }
                }
            }
            4 -> {
                holder.setText(R.id.text, t.title)
                // Only content exactly equal to 男 checks the male button. Any other value, null
                // included, checks the famale button.
                if (t.content == "男") {
                    val radioButton = holder.getView<RadioButton>(R.id.male)
                    radioButton.isChecked = true
                } else {
                    val radioButton = holder.getView<RadioButton>(R.id.famale)
                    radioButton.isChecked = true
                }

                // This listener is attached after the initial check above, so that check is not
                // reported through it.
                holder.getView<RadioGroup>(R.id.radioLayout)
                    .setOnCheckedChangeListener(SexCheckedChangeListener(this))

            }
            5 -> {
                holder.setTextHint(R.id.content, t.content)
                // Unlike type 1, a null t is passed through as null text instead of being replaced
                // with an empty string.
                holder.setText(R.id.content, t.t?.toString())
                holder.setOnClickListener(R.id.edit, MoneyClickListener(this))
            }
            6 -> {
                val editText = holder.getView<EditText>(R.id.editText)
                holder.setHint(R.id.editText, t.content)
                // The watcher gets the EditText and the holder as well as the adapter, so it has
                // both the field and its row.
                editText.addTextChangedListener(IntroTextWatcher(this, editText, holder))
            }
        }
    }
}
