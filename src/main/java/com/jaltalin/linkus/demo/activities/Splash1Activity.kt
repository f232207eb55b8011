/*
 * Shows a fixed web page in a WebView with pull-to-refresh, plus buttons that open the screen
 * saver and the login screen. The back key is ignored.
 */
package com.jaltalin.linkus.demo.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.jaltalin.linkus.demo.R
import com.jaltalin.linkus.demo.databinding.ActivitySplash1Binding

class Splash1Activity : BaseActivityNew() {
    private lateinit var binding: ActivitySplash1Binding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash1)
        val url = "https://hotel.example/"
        binding.webView.settings.javaScriptEnabled = true  // Enable JavaScript if needed
        binding.webView.webViewClient = WebViewClient()    // Keeps navigation inside WebView
        // Loading starts in onCreate; later reloads go only through refreshPage.
        binding.webView.loadUrl(url)
        binding.layTurnoff.setOnClickListener {
            val intent = Intent(this, ScreenSaverActivity::class.java)
            startActivity(intent)
        }
        binding.layLogin.setOnClickListener {
            // Login opens on top, so this screen stays in the back stack beneath it.
            val intent = Intent(this, LoginMainActivity::class.java)
            startActivity(intent)
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            // A pull gesture triggers a full reload of the starting URL, not of whatever page the
            // user navigated to.
            refreshPage()
        }
    }

    /**
     * The empty override keeps the back key from leaving this screen or stepping back through
     * WebView history.
     */
    override fun onBackPressed() {

    }

    /**
     * Reapplies the same settings as onCreate, then reloads.
     */
    private fun refreshPage() {
        // Reload the same URL
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebViewClient()
        val url = "https://hotel.example/"
        binding.webView.loadUrl(url)

        // Stop refreshing indicator after some time
        Handler(Looper.getMainLooper()).postDelayed({
            // The indicator is cleared after a fixed 1500 ms, whether or not the page has finished
            // loading.
            binding.swipeRefreshLayout.isRefreshing = false
        }, 1500) // 1.5 sec delay
    }
}
