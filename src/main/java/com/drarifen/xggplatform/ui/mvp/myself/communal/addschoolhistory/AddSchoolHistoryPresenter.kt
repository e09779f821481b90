/*
 * Concrete Prensenter subclass, created by AddSchoolHistoryActivity.getPresenter, that overrides
 * onAttached.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.addschoolhistory

class AddSchoolHistoryPresenter: AddSchoolHistoryContract.Prensenter() {
    override fun onAttached() {

    }

}
