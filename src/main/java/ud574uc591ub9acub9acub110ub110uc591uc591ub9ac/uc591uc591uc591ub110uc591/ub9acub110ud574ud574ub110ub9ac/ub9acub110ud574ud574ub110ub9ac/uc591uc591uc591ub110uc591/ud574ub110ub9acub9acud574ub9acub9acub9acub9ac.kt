/*
 * Shows a titled page in a WebView. The companion starter puts the url and title extras that
 * initView reads back. Setting a plain WebViewClient keeps link navigation inside this WebView
 * instead of handing it to a browser.
 */
package ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.uc591uc591uc591ub110uc591.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.uc591uc591uc591ub110uc591

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.th.magnifier.quying.R

/** A web page with a title. */
class ud574ub110ub9acub9acud574ub9acub9acub9acub9ac : BaseActivity2() {

    override fun getLayoutId() = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        // The back icon only finishes this screen.
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // A missing title extra leaves the title blank.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        val webView = findViewById<WebView>(R.id.web_view)
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        fun 해널리리해리리리리(context: Context, url: String, title: String) {
            context.startActivity(
                Intent(context, ud574ub110ub9acub9acud574ub9acub9acub9acub9ac::class.java)
                    .putExtra("url", url).putExtra("title", title)
            )
        }
    }
}
