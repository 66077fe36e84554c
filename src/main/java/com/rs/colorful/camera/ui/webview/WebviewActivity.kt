/*
 * Shows one agreement page in a WebView. The page is chosen by a key passed in the launching
 * intent's "url" extra, and that key is resolved to an address cached in MmkvUtil. onCreate locks
 * the screen to portrait and styles the status bar; initD then reads the extras, and initViews
 * sets up the WebView and picks a path. With type 0, or when the cached address is missing or
 * empty, getAgreement fetches the agreement list from the backend, caches each known protocol
 * address, and calls loadWebView to load that address or an error page. Otherwise the cached
 * address loads directly, and onDestroy cancels agreementJob before destroying the WebView.
 */
package com.rs.colorful.camera.ui.webview

import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.rs.colorful.camera.R
import com.rs.colorful.camera.net.RetrofitClient
import com.rs.colorful.camera.util.MmkvUtil
import com.rs.colorful.camera.util.StatusBarUtil

import com.gyf.immersionbar.ImmersionBar;

class WebviewActivity : AppCompatActivity() {

    /**
     * Holds a cache key such as "user_agreement", not an address. Both initViews and loadWebView
     * map it to the address stored under the same key. It stays null only when the intent carries
     * no extras.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * Any non-zero value tries the cache first and fetches only when the cache has no address,
     * while zero always fetches before loading.
     */
    private var mType: Int = 0 //type 0  请求协议 default0
    /**
     * Holds the fetch most recently started by getAgreement, so onDestroy can cancel it. Each call
     * replaces the reference.
     */
    private var agreementJob: Job? = null

    val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A title from the extras wins over the page's own title. getBundleExtras stores null
            // when no title was passed, so the page title is shown then.
            if (mInitTitle != null){
                findViewById<TextView>(R.id.tv_title).text = mInitTitle
            }else{
                findViewById<TextView>(R.id.tv_title).text = title
            }
        }
    }

    /**
     * Even an empty WebViewClient matters: once a client is set, links opened by the page load
     * inside this WebView instead of being handed to another app.
     */
    val webViewClient: WebViewClient = object : WebViewClient() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // Any exception from locking the orientation is swallowed, so the screen still opens.
        try {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } catch (e: java.lang.Exception) {

        }
        initImmersionBar()
        // Must run after setContentView, because initD and the methods it calls look up views by
        // id.
        initD()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the activity outright instead of stepping back through the WebView's
        // history. super still receives the event afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setLayoutId(): Int {
        return R.layout.activity_webview
    }

    private fun getAgreement() {
        // The coroutine runs on the main thread, so the later loadWebView call can touch the
        // WebView directly. The scope is not tied to the activity, which is why the job is kept
        // for cancelling.
        agreementJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = RetrofitClient(RetrofitClient.TYPE_BACKEND).service.getAgreementConfig()
                // Only code 200 with a non-null list stores anything. Otherwise the cache keeps
                // what it had, and loadWebView works from older values.
                if (response.code == 200) {
                    if (response.data != null) {
                        // Each entry is checked against types 1, 2, 7 and 8, and null entries,
                        // null types and other types are skipped. If two entries share a type, the
                        // later one is the last set.
                        response.data?.forEach {
                            //隐私协议 1 用户协议 2
                            if (it != null && it.protocolType != null && it.protocolType == 1) {
                                MmkvUtil.set("privacy_agreement", it.protocolUrl)
                            }
                            if (it != null && it.protocolType != null && it.protocolType == 2) {
                                MmkvUtil.set("user_agreement", it.protocolUrl)
                            }
                            if (it != null && it.protocolType != null && it.protocolType == 7) {
                                MmkvUtil.set("sdk_list_agreement", it.protocolUrl)
                            }
                            if (it != null && it.protocolType != null && it.protocolType == 8) {
                                MmkvUtil.set("detailed_list_agreement", it.protocolUrl)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any other failure is swallowed, so network or parsing errors lead only to the
                // fallback load below.
                if (e is CancellationException) throw e
            }
            // Runs even if the request failed or threw, but not once onDestroy has cancelled the
            // job. The page then shows whatever is cached, or the error address.
            loadWebView()
        }
    }

    private fun initD() {
        val bundle = intent.extras
        if (bundle != null) {
            getBundleExtras(bundle)
        }
        // Runs even without extras. mUrl and mType then keep null and 0, so the fetch path ends on
        // the error address.
        initViews()
    }

    fun initViews() {
        val stateView = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, stateView)
        StatusBarUtil.darkMode(this, true)
        // Configures the WebView before any load here or in getAgreement, so the settings and
        // clients apply to the first page.
        initWebView()
        //协议 默认不传 子标识0 请求后台
        if (mType == 0) {
            getAgreement()
        } else {
            //有缓存地址直接加载, 否则请求后台
            if (mUrl != null) {
                mUrl?.let {
                    // A key outside these four, including the empty string from a missing url
                    // extra, loads nothing on this path. loadWebView, by contrast, shows the error
                    // address for such a key.
                    when (it) {
                        "user_agreement" -> {
                            val url: String? = MmkvUtil.getString("user_agreement")
                            // An empty cached string counts as missing, so a stored "" for
                            // user_agreement still triggers a fetch.
                            if (url != null && url.isNotEmpty()) {
                                findViewById<WebView?>(R.id.webView)
                                    ?.loadUrl(url)
                            } else {
                                getAgreement()
                            }
                        }

                        "privacy_agreement" -> {
                            val url: String? = MmkvUtil.getString("privacy_agreement")
                            if (url != null && url.isNotEmpty()) {
                                findViewById<WebView?>(R.id.webView)
                                    ?.loadUrl(url)
                            } else {
                                getAgreement()
                            }
                        }
                        "sdk_list_agreement" -> {
                            val url: String? = MmkvUtil.getString("sdk_list_agreement")
                            if (url != null && url.isNotEmpty()) {
                                findViewById<WebView?>(R.id.webView)
                                    ?.loadUrl(url)
                            } else {
                                getAgreement()
                            }
                        }
                        "detailed_list_agreement" -> {
                            val url: String? = MmkvUtil.getString("detailed_list_agreement")
                            if (url != null && url.isNotEmpty()) {
                                findViewById<WebView?>(R.id.webView)
                                    ?.loadUrl(url)
                            } else {
                                getAgreement()
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
        // Runs on every path before any fetch finishes, so the back button works while the page is
        // still loading.
        initListener()
    }

    fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /***
     * 按 mUrl 加载缓存的协议地址, 无地址时加载错误页
     */
    private fun loadWebView(){
        // Reads the cache only after getAgreement has written to it. For example, type 0 with url
        // "privacy_agreement" loads the protocolType 1 address just fetched. If the backend sent
        // none and nothing was cached before, the error address loads instead.
        if (mUrl != null) {
            mUrl?.let {
                when (it) {
                    "user_agreement" -> {
                        val url: String? = MmkvUtil.getString("user_agreement")
                        if (url != null && url.isNotEmpty()) {
                            findViewById<WebView?>(R.id.webView)
                                ?.loadUrl(url)
                        } else {
                            findViewById<WebView?>(R.id.webView)
                                ?.loadUrl("https://error/")
                        }
                    }

                    "privacy_agreement" -> {
                        val url: String? = MmkvUtil.getString("privacy_agreement")
                        if (url != null && url.isNotEmpty()) {
                            findViewById<WebView?>(R.id.webView)
                                ?.loadUrl(url)
                        } else {
                            findViewById<WebView?>(R.id.webView)
                                ?.loadUrl("https://error/")
                        }
                    }
                    "sdk_list_agreement" -> {
                        val url: String? = MmkvUtil.getString("sdk_list_agreement")
                        if (url != null && url.isNotEmpty()) {
                            findViewById<WebView?>(R.id.webView)
                                ?.loadUrl(url)
                        } else {
                            findViewById<WebView?>(R.id.webView)
                                ?.loadUrl("https://error/")
                        }
                    }
                    "detailed_list_agreement" -> {
                        val url: String? = MmkvUtil.getString("detailed_list_agreement")
                        if (url != null && url.isNotEmpty()) {
                            findViewById<WebView?>(R.id.webView)
                                ?.loadUrl(url)
                        } else {
                            findViewById<WebView?>(R.id.webView)
                                ?.loadUrl("https://error/")
                        }
                    }
                    else -> {
                        // Unknown keys fall back to the error address, so each branch here loads
                        // some page.
                        findViewById<WebView?>(R.id.webView)
                            ?.loadUrl("https://error/")
                    }
                }
            }
        } else {
            findViewById<WebView?>(R.id.webView)
                ?.loadUrl("https://error/")
        }
    }
    /***
     * 初始化WebView信息
     */
    private fun initWebView() {
        val webView = findViewById<WebView>(R.id.webView)
        val ws = webView.settings
        // JavaScript, DOM storage and windows opened by script are allowed for whatever page
        // loads.
        ws.javaScriptEnabled = true
        ws.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.setAppCacheEnabled(false)
        // The cached copy is used only while it is still valid; otherwise the page is fetched again.
        ws.cacheMode = WebSettings.LOAD_DEFAULT
        ws.setSupportZoom(true)
        ws.useWideViewPort = true
        // The single-column layout with a wide viewport reflows text pages to the screen width,
        // and 12 sets the default font size.
        ws.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        ws.displayZoomControls = true
        ws.defaultFontSize = 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging turns on only for debuggable builds. The infix and binds tighter
            // than !=, so the flags are masked with FLAG_DEBUGGABLE first, and a non-zero result
            // means the bit is set.
            WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        }
    }


    override fun onResume() {
        super.onResume()
        // resumeTimers resumes JavaScript timers for every WebView in the process, not only this
        // one. onResume resumes this view's own processing.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
    }

    override fun onDestroy() {
        // Cancelling first stops a pending fetch from calling loadWebView on a WebView that is
        // destroyed on the next line.
        agreementJob?.cancel()
        findViewById<WebView>(R.id.webView).destroy()
        super.onDestroy()
    }

    /***
     * 获取Intent值
     * @param bundle
     */
    fun getBundleExtras(bundle: Bundle) {
        // A missing url gives "" and a missing type 0. A missing title stays null, so the page's
        // own title is shown.
        mUrl = bundle.getString("url", "")
        mInitTitle = bundle.getString("title")
        // A type of 0 takes the fetch-first path in initViews, and any other value tries the cache
        // first.
        mType  = bundle.getInt("type", 0)
    }

    /**
     * 初始化沉浸式
     */
    fun initImmersionBar() {
        //设置共同沉浸式样式
        val barConfig = ImmersionBar.with(this)
        // Dark status bar icons go on the light bar color, and init applies the configuration
        // built above.
        barConfig.statusBarDarkFont(true)
        barConfig.statusBarColor(R.color.color_F5F5F5)
        barConfig.init()
    }
}
