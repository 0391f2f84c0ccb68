/*
 * Robolectric tests for the two WeChat callback activities. A shared helper resolves each activity
 * by class name under the app's package, checks that the manifest exports it, then builds and
 * starts it. It asserts the activity has already finished with a cancelled result, and each test
 * only checks the class of the returned instance.
 */
package ralrenor.fmody.wxapi

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ralrenor.fmody.BuildConfig

@RunWith(RobolectricTestRunner::class)
class WXCallbackTest {
    @Suppress("UNCHECKED_CAST")
    private fun startFromWeChat(name: String): Activity {
        val intent = Intent().setClassName(BuildConfig.APPLICATION_ID, BuildConfig.APPLICATION_ID + ".wxapi." + name)
        // resolveActivity gives null when the manifest declares no such activity, so the !! fails
        // the test at this point.
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertTrue(info.exported)
        val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        return activity
    }

    @Test
    fun signInResultStartsWXEntryActivity() {
        assertTrue(startFromWeChat("WXEntryActivity") is WXEntryActivity)
    }

    @Test
    fun payResultStartsWXPayEntryActivity() {
        assertTrue(startFromWeChat("WXPayEntryActivity") is WXPayEntryActivity)
    }
}
