/*
 * Contract through which presenters report errors and load status to views.
 */
package com.drarifen.xggplatform.base.mvp;

public interface BaseView {

    void showError(String msg);

    void showSatus(StatusError status,String msg);

}
