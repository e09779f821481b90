package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View
import android.widget.EditText

import com.drarifen.xggplatform.ui.adapter.ViewHolder

import kotlin.jvm.internal.Ref

/** The row listeners of this package are handed UserInfoAdapter under this name. */
typealias UserInfoItemConverter = UserInfoAdapter

// UserInfoAdapter's names for the row listeners of this package.
typealias ProfessionClickListener = MajorClickListener
typealias EducationClickListener = SchoolHistoryClickListener
typealias BirthdayClickListener = BirthDayClickListener
typealias VideoAlbumClickListener = AskVideoWithDataClickListener
typealias LocationClickListener = CityClickListener
typealias TagsClickListener = WelfareClickListener
typealias MeasurementsClickListener = SanweiClickListener
typealias HeightClickListener = StatureHeightClickListener
typealias GenderCheckedListener = SexCheckedChangeListener
typealias ContentClickListener = MoneyClickListener
typealias ExperienceClickListener = NoOpClickListener
typealias JobIntentClickListener = NoOpClickListenerTwo

/** The intro watcher (IntroTextWatcher) for an EditText given as it is. */
fun EditTextWatcher(converter: UserInfoItemConverter, editText: EditText, holder: ViewHolder): IntroTextWatcher {
    val edit = Ref.ObjectRef<EditText>()
    edit.element = editText
    return IntroTextWatcher(converter, edit, holder)
}

/**
 * Saves the form like the save menu of UserInfoActivity: every row is sent as it stands, and the
 * progress dialog is closed by showSatus or showError.
 */
class SubmitClickListener(private val converter: UserInfoItemConverter) : View.OnClickListener {
    override fun onClick(v: View?) {
        converter.activity.showProgressDialog(converter.activity, "提交中")
        converter.activity.mPresenter.submitData(converter.data)
    }
}
