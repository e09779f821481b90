/*
 * Fills each sign-up form row in convert(), which MultiItemCommonAdapter calls per row with its
 * DataType and which branches on getItemViewType. The types are 0 avatar, 1 text rows whose tap
 * listener is picked by title, 2 submit button, 3 section header, 4 sex radio row, 5 pay row and 6
 * free-text intro. Each listener is built fresh on each bind and given this adapter.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import android.content.Context
import android.view.View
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

import kotlin.jvm.internal.Ref

/**
 * Binds the rows of the job-seeker sign-up form by view type (InfoTypeSupport) and hands each tap
 * to the listener of its row, which reaches the form through activity.
 */
class InitAdapter(val activity: AskUserInfoActivity, val spt: MultiItemTypeSupport<DataType<Any>>,
                  context: Context, list: List<DataType<Any>>, support: MultiItemTypeSupport<DataType<Any>>)
    : MultiItemCommonAdapter<DataType<Any>>(context, list, support) {

    /**
     * In the rows, title is the label, content the hint (for type 4 the chosen sex) and t the
     * current value, or null while unset.
     */
    override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                holder.setText(R.id.text, t.title)
                if (t.t != null) {
                    // The value's string form is used as the avatar url.
                    holder.setAvatarUrl(R.id.headImg, t.t.toString())
                }
                holder.setOnClickListener(R.id.content_groups, AvatorClickListener(this))
            }
            1 -> {
                holder.setText(R.id.text, t.title)
                holder.setTextHint(R.id.content, t.content)
                // A null value clears the text, so a recycled row shows this row's hint.
                holder.setText(R.id.content, t.t?.toString() ?: "")
                // Titles are matched exactly; the rows are built in AskUserInfoActivity.initAdapter.
                val listener: View.OnClickListener? = when (t.title) {
                    "姓名" -> NameClickListener(this, t)
                    "出生日期" -> BirthDayClickListener(this)
                    "所在地" -> CityClickListener(this)
                    "个性标签" -> WelfareClickListener(this, t)
                    "求职意向" -> JobIntentClickListener(this, t)
                    "身高（cm）" -> StatureHeightClickListener(this)
                    "体重（kg）" -> WeightClickListener(this)
                    "三围" -> SanweiClickListener(this)
                    "鞋码" -> ShoeSizeClickListener(this)
                    "学校" -> SchoolClickListener(this, t)
                    "专业" -> MajorClickListener(this, t)
                    "学历" -> SchoolHistoryClickListener(this)
                    "曾经做过" -> ExperienceClickListener(this, t)
                    else -> null
                }
                // When no title matched, null is passed, which removes any listener left from the
                // holder's previous row.
                holder.setOnClickListener(R.id.content_groups, listener)
            }
            2 -> {
                val submit = holder.getView<Button>(R.id.submit)
                submit.text = t.title
                // The look follows verify(false) at bind time.
                submit.setBackgroundResource(if (activity.verify(false)) R.drawable.xml_login_button else R.drawable.xml_login_button_bg)
                submit.setOnClickListener(SubmitClickListener(this))
            }
            3 -> {
                holder.setText(R.id.posterTitle, t.title)
                // The must-fill marker shows only for these two sections.
                holder.getView<ImageView>(R.id.isMust).visibility = when (t.title) {
                    "基本信息", "意向信息" -> View.VISIBLE
                    else -> View.GONE
                }
            }
            4 -> {
                holder.setText(R.id.text, t.title)
                val radioGroup = holder.getView<RadioGroup>(R.id.radioLayout)
                // Checked before the listener is set, so binding does not report a change.
                radioGroup.setOnCheckedChangeListener(null)
                // Any content other than "男", null or empty included, checks the famale button.
                holder.getView<RadioButton>(if (t.content == "男") R.id.male else R.id.famale).isChecked = true
                radioGroup.setOnCheckedChangeListener(SexCheckedChangeListener(this))
            }
            5 -> {
                holder.setTextHint(R.id.content, t.content)
                // A null value reaches setText as null, which a TextView shows as empty text, so
                // the hint shows as in type 1.
                holder.setText(R.id.content, t.t?.toString())
                holder.setOnClickListener(R.id.content_groups, MoneyClickListener(this))
                // setOnCheckedChangeListener replaces the listener from the previous bind of this
                // holder.
                holder.getView<RadioGroup>(R.id.radioLayout).setOnCheckedChangeListener(SalaryCheckedChangeListener(this))
            }
            6 -> {
                val edit = Ref.ObjectRef<EditText>()
                edit.element = holder.getView(R.id.editText)
                // setHint is the same call as setTextHint.
                holder.setHint(R.id.editText, t.content)
                // The watcher writes the length counter into R.id.max through holder. For texts of
                // at most 50 characters, it also puts the typed intro into the activity adapter's
                // row list as a type-6 row.
                edit.element.addTextChangedListener(IntroTextWatcher(this, edit, holder))
            }
        }
    }
}
