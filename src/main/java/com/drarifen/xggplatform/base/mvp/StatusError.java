/*
 * Load, login and error states passed to BaseView.showSatus.
 */
package com.drarifen.xggplatform.base.mvp;

public enum StatusError {

    STATUS_ERROR, STATUS_LODING, STATUS_NET_ERROR, STATUS_EMPTY, STATUS_SUEESS, STATUS_LOGIN_SUEESS, STATUS_LOGIN_ERROR

}
