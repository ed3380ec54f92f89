/*
 * Shows a page in a WebView with a title in the top bar. start passes the title and url extras.
 * initData loads the url as a web address when it begins with http, and otherwise renders the
 * string itself as HTML. A WebChromeClient drives the horizontal progress bar and hides it once
 * progress reaches 100.
 */
package com.android.jzbplayer.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import kotlinx.android.synthetic.main.web_page_activity.*

open class WebPageActivity : BasePlayerActivity() {

    companion object {
        fun start(context: Context, title: String, url: String) {
            context.startActivity(Intent(context, WebPageActivity::class.java)
                    .putExtra("title", title).putExtra("url", url))
        }
    }

    override fun getLayoutId(): Int = R.layout.web_page_activity

    override fun initUI() {
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                hProgress.progress = newProgress
                hProgress.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
    }

    override fun initData() {
        qmuiTopBar?.setTitle(intent.getStringExtra("title"))
        val url = intent.getStringExtra("url") ?: ""
        // The http prefix also matches https, and a missing url becomes an empty string that
        // renders a blank page.
        if (url.startsWith("http")) webView.loadUrl(url) else showWebViewData(url)
    }

    fun showWebViewData(content: String) {
        // With a null base URL, relative links and resources in the HTML have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
    }
}
