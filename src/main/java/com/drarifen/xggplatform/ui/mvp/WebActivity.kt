/*
 * Shows the user agreement page in a WebView under a toolbar whose home button closes the screen.
 * init sets the toolbar and title, then initWeb configures the WebView and loads the page.
 */
package com.drarifen.xggplatform.ui.mvp

import android.view.MenuItem
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseActivity

class WebActivity : BaseActivity() {
    override fun init() {
        setSupportActionBar(findViewById(R.id.toolsBar))
        title="用户协议"
        initWeb()
    }
    /**
     * Each setting re-finds the WebView by id. All settings are applied before loadUrl.
     */
    fun initWeb(){
        findViewById<WebView>(R.id.web).settings.javaScriptEnabled=true
        findViewById<WebView>(R.id.web).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.web).settings.builtInZoomControls=true
        findViewById<WebView>(R.id.web).settings.useWideViewPort=true
        findViewById<WebView>(R.id.web).settings.loadWithOverviewMode=true
        // A cached copy is used whenever one exists, even if it has expired.
        findViewById<WebView>(R.id.web).settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        findViewById<WebView>(R.id.web).settings.allowFileAccess=false
        findViewById<WebView>(R.id.web).settings.javaScriptCanOpenWindowsAutomatically=true
        findViewById<WebView>(R.id.web).settings.loadsImagesAutomatically=true
        findViewById<WebView>(R.id.web).settings.defaultTextEncodingName="utf-8"
        // The base address comes from the xgg.api.url system property or a local default, with
        // protocol appended.
        findViewById<WebView>(R.id.web).loadUrl(System.getProperty("xgg.api.url", "http://127.0.0.1:8765/") + "protocol")
        // Keep link navigation inside this WebView
        findViewById<WebView>(R.id.web).webViewClient=object :WebViewClient(){
            override fun shouldOverrideUrlLoading(view: WebView?, request: String?): Boolean {
                // Returning false lets the WebView load the URL itself.
                return false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The item still goes to super, whose result is returned.
        if (item?.itemId==android.R.id.home){
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
    override fun getLayout(): Int {
        return R.layout.layout_web
    }
}
