/*
 * Records voice notes on the examine screens through the real recording dialog. Robolectric's
 * AudioRecord shadow feeds silence, and its clock is advanced to set each recording's length.
 * Before each test the microphone permission is granted and the source installed; after each test
 * the source is cleared. The tests follow a note through playback, MP3 upload and the check. They
 * also show that a recording that is too short, or one that is deleted, leaves the comment to go
 * without audio.
 */
package com.garvito.teacher.ui.work_detail

import android.Manifest
import android.net.Uri
import android.view.View
import com.garvito.teacher.databinding.WorkExamineCommonLayoutBinding
import com.garvito.teacher.ui.App
import com.garvito.teacher.ui.work_content.*
import com.garvito.teacher.ui.work_detail.material.MaterialReadExaminActivity
import com.garvito.teacher.ui.work_detail.word_dictate.WordExaminActivity
import com.garvito.teacher.waitUntil
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource
import stubs.server.SchoolServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VoiceNoteTest : WorkScreens() {
    @Before
    fun microphone() {
        shadowOf(App.instance).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The microphone: silence, a buffer every 5 ms.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Claims every requested byte as read without writing any, and the 5 ms sleep paces
            // the recorder's read loop.
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean) = size.also { Thread.sleep(5) }
        })
    }

    @After
    fun noMicrophone() = ShadowAudioRecord.clearSource()

    /**
     * Opens the material-reading examine screen directly and waits for the comment box to fill,
     * which marks the detail as loaded.
     */
    private fun material(taskId: String) = examine(MaterialReadExaminActivity::class.java, taskId)
        .also { waitUntil("detail") { it.bindingExa.editText.text.isNotEmpty() } }

    /** Through the real dialog: tap, [seconds] pass, tap again. */
    private fun record(bindingExa: WorkExamineCommonLayoutBinding, seconds: Long) {
        bindingExa.recodeBtn.performClick()
        // The same button starts and stops recording, and single() fails if the label appears more
        // than once.
        val button = ShadowDialog.getLatestDialog().window!!.decorView.findText("开始录音").single()
        button.performClick()
        // Gives the recorder a moment of real time to start reading before the shadow clock jumps.
        Thread.sleep(100)
        // Only the shadow clock moves, so the measured length is exactly the given seconds: 3
        // shows "3S", and 0 gives the too-short toast.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
        button.performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    /** Recorded, played back, transcoded to MP3, uploaded; its url goes with the comment. */
    @Test
    fun voiceNoteIsRecordedUploadedAndSent() {
        val screen = material("113")
        record(screen.bindingExa, 3)
        assertEquals("3S", screen.bindingExa.recodeTime.text.toString())
        // The MediaPlayer shadow plays only media it has been told about: here the recorded file,
        // 3000 ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.fromFile(screen.recorderFile)), ShadowMediaPlayer.MediaInfo(3000, 0))
        screen.bindingExa.recoderPlay.performClick()
        passTime()
        // During playback the label counts down from 3S.
        assertEquals("2S", screen.bindingExa.recodeTime.text.toString())

        screen.bindingExa.editText.setText("读得很流利")
        screen.binding.confirmBtn.performClick()
        waitUntil("checked") { screen.binding.alreadyExamineLl.visibility == View.VISIBLE }
        assertEquals("读得很流利", receiver("113").comment)
        assertTrue(receiver("113").audioUrl.endsWith(".mp3"))
        val mp3 = SchoolServer.files.getValue(receiver("113").audioUrl.substringAfter("/files/"))
        // An MP3 starts with either an ID3 tag or a frame sync byte of 0xff, and over 100 bytes
        // shows that real audio was encoded.
        assertTrue(mp3.size > 100 && (String(mp3, 0, 3) == "ID3" || (mp3[0].toInt() and 0xff) == 0xff))
    }

    /** A too short recording is refused; after a deleted one the comment goes alone. */
    @Test
    fun tooShortOrDeletedRecordingSendsTextOnly() {
        val screen = material("116")
        record(screen.bindingExa, 0)
        assertEquals("录音时间过短请重新录音", ShadowToast.getTextOfLatestToast())
        passTime()
        record(screen.bindingExa, 2)
        val file = screen.recorderFile!!
        screen.bindingExa.delete.performClick()
        // Deleting removes the file itself and brings back the record button.
        assertFalse(file.exists())
        assertEquals(View.VISIBLE, screen.bindingExa.recodeBtn.visibility)
        screen.binding.confirmBtn.performClick()
        waitUntil("examined") { receiver("116").state == "3" }
        assertEquals("", receiver("116").audioUrl)
        // The server's files are still only cover.png, so no audio went up.
        assertEquals(setOf("cover.png"), SchoolServer.files.keys)
    }

    /** A too short recording after a kept one: the kept one is dropped with its row, and the comment goes alone. */
    @Test
    fun tooShortRecordingDropsTheKeptOne() {
        val screen = examine(WordExaminActivity::class.java, "121").also { waitUntil("detail") { it.bindingExa.editText.text.isNotEmpty() } }
        record(screen.bindingExa, 2)
        passTime()
        record(screen.bindingExa, 0)
        // The too-short second take also hides the row left by the kept first one.
        assertEquals(View.INVISIBLE, screen.bindingExa.recodeLayout.visibility)
        screen.binding.confirmBtn.performClick()
        waitUntil("examined") { receiver("121").state == "3" }
        assertEquals("", receiver("121").audioUrl)
    }
}
