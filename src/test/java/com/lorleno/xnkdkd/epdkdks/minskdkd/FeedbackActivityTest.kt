/*
 * Robolectric tests for FeedbackActivity: the checks on the phone number and on empty content
 * (each reported in a toast), a complaint that is posted to a local BackendServer and closes the
 * screen once the server answers, and the contact dialog that copies the support number. submit
 * fills in both fields and then clicks commit. Because the reply arrives off the main thread, the
 * server test keeps idling the main looper until the activity finishes or ten seconds pass.
 */
package com.lorleno.xnkdkd.epdkdks.minskdkd

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.th.magnifier.quying.R
import common.utils.lib.core.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    /**
     * An empty Intent carries no "jubao_type", so the screen opens in its plain feedback form.
     */
    private fun open(intent: Intent = Intent()) =
        Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()

    private fun FeedbackActivity.submit(idea: String, phone: String) {
        findViewById<EditText>(R.id.et_idea).setText(idea)
        findViewById<EditText>(R.id.et_phone).setText(phone)
        findViewById<View>(R.id.tv_commit).performClick()
    }

    @Test
    fun phoneThatIsNotAMobileNumberIsRefused() {
        val activity = open()
        // Eleven digits are not enough on their own: this number is refused, and the screen stays
        // open.
        activity.submit("好用", "12345678901")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun emptyContentIsRefused() {
        val activity = open()
        // Content made only of spaces counts as empty, so the text is judged after trimming.
        activity.submit("   ", "13800138000")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun complaintReachesTheServerAndTheAnswerClosesTheScreen() {
        val server = BackendServer(0).start()
        try {
            // Points the app's server setting at the local server before the activity opens.
            SpUtils.put("server_url_1", server.url)
            val activity = open(Intent().putExtra("jubao_type", 11))
            assertEquals("投诉举报", activity.findViewById<TextView>(R.id.tv_title).text.toString())
            // This choice is what arrives at the server as feedbackType 3.
            activity.findViewById<View>(R.id.rb_gz).performClick()
            activity.submit(" 拍照很清楚 ", "13800138000")
            // The counter reads 5, the length of the text without its leading and trailing spaces;
            // the content sent to the server is trimmed the same way.
            assertEquals("5/200", activity.findViewById<TextView>(R.id.tv_number).text.toString())

            // Polls every 20 ms for up to 10 s, idling the main looper each time so the callback
            // posted from the network reply can run.
            val deadline = System.currentTimeMillis() + 10_000
            while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue(activity.isFinishing)
            assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
            // single() also checks that exactly one feedback reached the server.
            val sent = server.feedbacks.single()
            assertEquals("拍照很清楚", sent["content"].asString)
            assertEquals("13800138000", sent["contactInformation"].asString)
            assertEquals(3, sent["feedbackType"].asInt)
            assertEquals("qyfdj", sent["appSource"].asString)
            assertEquals("1.0.0", sent["appVersion"].asString)
        } finally {
            // Runs even when an assertion fails, so the server is always stopped.
            server.stop()
        }
    }

    @Test
    fun contactDialogCopiesTheNumber() {
        val activity = open()
        activity.findViewById<View>(R.id.tv_lxkf).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button in the contact dialog puts "123456789" on the clipboard.
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }
}
