/*
 * Presenter for the start and select screens; it implements the login contract's hooks with empty
 * bodies.
 */
package com.drarifen.xggplatform.ui.mvp.start

class StartPrsenter : LoginContract.Presenter() {
    override fun onAttached() {

    }

    override fun loginOrRegister(phone: String,code:String,key:String) {

    }

    override fun getSMS(phone: String) {

    }

    override fun getQiniuToken(token: String) {

    }
}
