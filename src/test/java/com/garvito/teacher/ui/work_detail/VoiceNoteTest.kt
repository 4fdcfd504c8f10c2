package com.garvito.teacher.ui.work_detail

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import com.garvito.teacher.model.TaskReceiverVO
import com.garvito.teacher.ui.App
import com.garvito.teacher.ui.work_content.WorkScreens
import com.garvito.teacher.ui.work_content.passTime
import com.garvito.teacher.ui.work_content.receiver
import com.garvito.teacher.ui.work_detail.material.MaterialReadExaminActivity
import com.garvito.teacher.view.RecorderDialog
import com.garvito.teacher.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubs.server.SchoolServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VoiceNoteTest {
    private val screens = WorkScreens()

    @Before
    fun start() {
        screens.start()
        shadowOf(App.instance).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The microphone: silence, a buffer every 5 ms.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(5)
                return sizeInBytes
            }
        })
    }

    @After
    fun close() {
        screens.destroy()
        ShadowAudioRecord.clearSource()
    }

    private fun examine(taskId: String): MaterialReadExaminActivity {
        val intent = Intent(App.instance, MaterialReadExaminActivity::class.java)
            .putExtra("INTENT_KEY_STUDENT_CONTENT", TaskReceiverVO().apply { id = taskId })
        return screens.open(MaterialReadExaminActivity::class.java, intent)
            .also { screen -> waitUntil("detail") { screen.bindingExa.editText.text.isNotEmpty() } }
    }

    /** Records through the real dialog: tap, [seconds] pass, tap again. */
    private fun record(screen: MaterialReadExaminActivity, seconds: Long) {
        screen.bindingExa.recodeBtn.performClick()
        val dialog = ShadowDialog.getLatestDialog() as RecorderDialog
        val button = dialog.window!!.decorView.let { ArrayList<View>().apply { it.findViewsWithText(this, "开始录音", View.FIND_VIEWS_WITH_TEXT) }.single() }
        button.performClick()
        Thread.sleep(100)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
        button.performClick()
        assertFalse(dialog.isShowing)
    }

    /** A voice note recorded, played back, transcoded to MP3, uploaded, and its url sent with the comment. */
    @Test
    fun voiceNoteIsRecordedUploadedAndSent() {
        val screen = examine("113")
        record(screen, 3)
        assertEquals("3S", screen.bindingExa.recodeTime.text.toString())
        assertEquals(View.VISIBLE, screen.bindingExa.recodeLayout.visibility)

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.fromFile(screen.recorderFile)), ShadowMediaPlayer.MediaInfo(3000, 0))
        screen.bindingExa.recoderPlay.performClick()
        passTime()
        assertEquals("2S", screen.bindingExa.recodeTime.text.toString())

        screen.bindingExa.editText.setText("读得很流利")
        screen.binding.confirmBtn.performClick()
        waitUntil("examined") { receiver("113").state == "3" }
        assertEquals("读得很流利", receiver("113").comment)
        val mp3 = SchoolServer.files.getValue(receiver("113").audioUrl.substringAfter("/files/"))
        assertTrue(receiver("113").audioUrl.endsWith(".mp3"))
        assertTrue(mp3.size > 100 && (String(mp3, 0, 3) == "ID3" || (mp3[0].toInt() and 0xff) == 0xff))
        waitUntil("checked") { screen.binding.alreadyExamineLl.visibility == View.VISIBLE }
    }

    /** A too short recording is refused; a deleted one leaves the comment to go alone. */
    @Test
    fun tooShortOrDeletedRecordingSendsTextOnly() {
        val screen = examine("116")
        record(screen, 0)
        assertEquals("录音时间过短请重新录音", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, screen.bindingExa.recodeBtn.visibility)

        passTime()
        record(screen, 2)
        val file = screen.recorderFile!!
        screen.bindingExa.delete.performClick()
        assertFalse(file.exists())
        assertEquals(View.VISIBLE, screen.bindingExa.recodeBtn.visibility)

        screen.binding.confirmBtn.performClick()
        waitUntil("examined") { receiver("116").state == "3" }
        assertEquals("", receiver("116").audioUrl)
        assertEquals(setOf("cover.png"), SchoolServer.files.keys)
    }
}
