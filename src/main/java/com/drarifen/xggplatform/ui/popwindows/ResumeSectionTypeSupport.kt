package com.drarifen.xggplatform.ui.popwindows

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport

/**
 * Section layouts of the resume sheet, by the row's own type: 6 video, 0 user info, 1 intention,
 * 2 about, 3 education, 4 work experience, 5 highlights (the same sections as ResumeFragment).
 */
class ResumeSectionTypeSupport : MultiItemTypeSupport<DataType<Any>> {
    override fun getItemViewType(position: Int, t: DataType<Any>): Int {
        return t.type
    }

    override fun getLayoutId(itemType: Int): Int {
        return when (itemType) {
            6 -> R.layout.layout_user_jobs_video
            0 -> R.layout.layout_resume_user_info
            1 -> R.layout.layout_resume_job_intention_issuer
            2 -> R.layout.layout_resume_about
            3 -> R.layout.layout_resume_education
            4 -> R.layout.layout_resume_work_experience
            5 -> R.layout.layout_resume_hot
            else -> R.layout.layout_user_resume_info
        }
    }
}
