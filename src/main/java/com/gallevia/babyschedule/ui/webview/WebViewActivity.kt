/*
 * Loads the URL passed in the launch intent and shows the given title, or a default title when
 * none is passed. start builds that intent. Both the bar's back icon and the system back go
 * through one callback. It steps back through the page history while there is any, and only then
 * closes the activity.
 */
package com.gallevia.babyschedule.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.gallevia.babyschedule.R

/** Shows a web page under a bar with its title and a back button; back steps through the page's history first. */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val webView = findViewById<WebView>(R.id.web_view)
        // With a WebViewClient set, links the page follows load inside this WebView rather than
        // being handed to another app.
        webView.webViewClient = WebViewClient()
        findViewById<TextView>(R.id.tv_title).text =
            intent.getStringExtra(EXTRA_TITLE) ?: getString(R.string.webview_default_title)
        // The icon dispatches a back press instead of finishing directly, so it takes the same
        // history-first path as system back.
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) webView.goBack() else finish()
            }
        })
        // A missing url extra becomes an empty string here rather than null.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        fun start(context: Context, url: String, title: String) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
            )
        }
    }
}
