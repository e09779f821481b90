/*
 * Declares the attention screen's presenter and view types; neither adds members beyond
 * BasePresenter and BaseView.
 */
package com.drarifen.xggplatform.ui.mvp.msg.attention

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface AttentionContract{
    abstract class Presenter:BasePresenter<AttentionContract.View>(){

    }

    interface View:BaseView{

    }
}
