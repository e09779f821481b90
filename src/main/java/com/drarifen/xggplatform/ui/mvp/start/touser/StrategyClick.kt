package com.drarifen.xggplatform.ui.mvp.start.touser

import android.text.Editable
import android.widget.RadioGroup

/** Row taps of AskUserInfoAdapter, one method per row. */
interface StrategyClick {
    fun avator()
    fun birthday()
    fun size()
    fun speciality(t: SpecialityInfo)
    fun name(content: String?, title: String?)
    fun place()
    fun job(t: AskJobNear?)
    fun education()
    fun school(t: EducationInfo)
    fun doSomething(t: EducationInfo)
    fun height()
    fun weight()
    fun shoe()
    fun label(t: FlexLable)
    fun submit()
    fun sex(checkedId: Int, x: Any?)
    fun radio(checkedId: Int, group: RadioGroup, x: Any?)
}

/** The character-limited edit row: rule() is the limit, getList()/edit() its per-character flags. */
interface EditStrategy {
    fun getList(): MutableList<Int>
    fun edit(): MutableList<Int>
    fun edit(s: Editable?): String
    fun rule(): Int
}

/** What AskUserInfoAdapter hands its taps and edits to; nothing sets them. */
var strategy: EditStrategy? = null
var clickStrategy: StrategyClick? = null

/** Row kinds AskUserInfoAdapter forwards with their tap. */
interface SpecialityInfo
interface AskJobNear
interface EducationInfo
interface FlexLable

typealias AskTypeInfo = InfoTypeSupport
