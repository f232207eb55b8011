/*
 * Base class for Robolectric tests. It shares one local backend per sandbox and resets that
 * backend and the process-wide app and SDK state before each test. It starts activities and
 * destroys them afterwards. Its helpers log a room in and drive the main looper, views, dialogs,
 * toasts and local broadcasts.
 */
package com.jaltalin.linkus.demo

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.jaltalin.linkus.backend.HotelBackend
import com.jaltalin.linkus.service.cdr.YlsCallLogManager
import com.jaltalin.linkus.service.login.YlsLoginManager
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** One backend stand-in per sandbox; the app reaches it through the hotel.api.url setting. */
object Backend {
    /**
     * The first access starts the server and sets hotel.api.url, so anything that reads that
     * property must run after it.
     */
    val server by lazy { HotelBackend().also { System.setProperty("hotel.api.url", it.url) } }
}

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Read on each access, because every test gets a new Application.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs get() = app.getSharedPreferences("HotelAppPrefs", Context.MODE_PRIVATE)
    val server get() = Backend.server
    /**
     * Controllers from start(), torn down after each test in the order they started.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun resetApp() {
        // The first call of the first test also creates the server, so the URL property is set
        // before any activity runs.
        server.reset()
        FirebaseApp.initializeApp(app) // as the splash screen does at every start
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.MANAGE_OWN_CALLS)
        // process-wide state of the app and its libraries, which outlives one test's Application
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        AppState.currentActivity = null
        LoginHelper.isLoggedIn = false
        YlsLoginManager.getInstance().kickOut(app, 0)
        YlsCallLogManager.getInstance().deleteAllCdr()
    }

    @After
    fun closeActivities() = started.forEach { it.pause().stop().destroy() }

    /** Logs the room in on the backend and saves login_data as the login screen does. */
    fun saveLogin(roomNo: String = "101", password: String = "1234"): LoginData {
        // This runs synchronously on the test thread, and each login yields a new access token.
        val data = RetrofitClient.instance.loginRoom(LoginRequest(roomNo, password, "device")).execute().body()!!.data
        // commit rather than apply, so the data is written before the next activity reads it.
        prefs.edit().putString("login_data", Gson().toJson(data)).commit()
        return data
    }

    /** Sets a field of room 101 on the backend and logs in again. */
    fun changeRoom(vararg fields: Pair<String, String>) {
        // The backend copies room data into each login reply, so the app sees these fields only
        // after the re-login below.
        fields.forEach { (key, value) -> server.room("101").addProperty(key, value) }
        saveLogin()
    }

    /**
     * setup runs create, start and resume; idle then flushes the work those steps posted.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get().also { idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds, e.g. once an HTTP reply has arrived. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // At 250 tries with a 20 ms sleep each, this fails after roughly five seconds plus idling
        // time.
        repeat(250) {
            idle()
            if (condition()) return
            // The sleep gives background threads, such as HTTP calls, time to finish between
            // idles.
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Robolectric removes the intent it returns, so each call yields the next started activity, or
     * null.
     */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * For example, "com.jaltalin.linkus.demo.activities.HomeScreenActivity" becomes
     * "HomeScreenActivity".
     */
    fun nextStartedClass(): String? = nextStarted()?.component?.className?.substringAfterLast('.')

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun broadcast(action: String, extras: Intent.() -> Unit = {}) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(action).apply(extras))
        // Receivers run on the main looper, so idling delivers the broadcast before this returns.
        idle()
    }

    /** The local broadcasts sent from now on with these actions. */
    fun captured(vararg actions: String): List<Intent> = mutableListOf<Intent>().also { list ->
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                list += intent
            }
        }
        // A single receiver is registered for every action and never unregistered, and the list
        // only fills as the looper is idled.
        actions.forEach { LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter(it)) }
    }

    fun pullToRefresh(layout: SwipeRefreshLayout) {
        layout.isRefreshing = true
        // No swipe gesture is simulated: the spinner is set and then the private listener is
        // called directly.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * This checks only the view's own visibility, not its parents'.
     */
    fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Every visible text under the view, in layout order. */
    fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree; TextView subclasses such as buttons are read as
        // text.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Null unless the latest dialog is still showing.
     */
    fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogTexts(): List<String> = dialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

    /** Taps the latest dialog's button with this text. */
    fun dialogButton(text: String) {
        fun find(view: View): View? = when {
            // The match ignores case, and the first hit in depth-first order wins; the !! calls
            // below throw if there is no dialog or no match.
            view is TextView && view.text.toString().equals(text, ignoreCase = true) -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(dialog()!!.window!!.decorView)!!.performClick()
        idle()
    }
}
