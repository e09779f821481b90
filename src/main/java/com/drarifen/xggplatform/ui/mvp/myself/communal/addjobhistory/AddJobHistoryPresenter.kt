/*
 * Concrete subclass of AddJobHistoryContract.Presenter that overrides the inherited onAttached
 * hook.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.addjobhistory

class AddJobHistoryPresenter: AddJobHistoryContract.Presenter(){
    override fun onAttached() {

    }


}
