package com.jaltalin.linkus.demo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.EditText
import com.jaltalin.linkus.demo.activities.SplashScreenActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command: the app as a guest starts it on a 1024x600 landscape tablet, against
 * the backend stand-in. It follows the splash screen, then logs room 101 in. Each screen's texts
 * are printed and its picture is written to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class AppStart : AppTest() {

    @Test
    fun start() {
        println("Backend stand-in at ${server.url}")
        show(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val intro = show(follow())
        intro.click(R.id.lay_login)
        val login = show(follow())
        login.findViewById<EditText>(R.id.etRoomNumber).setText("101")
        login.findViewById<EditText>(R.id.etPassword).setText("1234")
        login.click(R.id.btnLogin)
        waitFor("the login") { shadowOf(app).peekNextStartedActivity() != null }
        val home = follow()
        waitFor("the room info") { home.text(R.id.roomNo) == "101" }
        show(home)
    }

    /** Creates the activity that the app started last, as Android would. */
    private fun follow(): Activity {
        val intent = nextStarted()!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun show(activity: Activity): Activity {
        idle()
        val root = activity.window.decorView
        val name = activity.javaClass.simpleName
        println("== $name: " + texts(root).filter { it.isNotBlank() }.joinToString(" | "))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   picture: ${png.absolutePath}")
        return activity
    }
}
