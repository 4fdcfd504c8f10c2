/*
 * A dialog with one button that records 16 kHz mono 16-bit PCM from the microphone on a worker
 * thread. The first tap starts recording; the second tap stops it, waits for the worker and
 * reports either the file with its whole seconds and a too-short flag, or an error message. The
 * worker writes a 44-byte blank, then the samples, then the WAV header over the blank once the
 * length is known.
 */
package com.garvito.teacher.view

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.SystemClock
import android.widget.Button
import androidx.core.app.ActivityCompat
import java.io.File
import java.io.RandomAccessFile
import kotlin.concurrent.thread

/** Records a voice note to a 16-bit mono PCM WAV file: tap to start, tap again to stop. */
class RecorderDialog private constructor(
    private val activity: Activity,
    private val listener: (RecorderDialog, File, String, String, Boolean) -> Unit,
    private val errorListener: (RecorderDialog, File, String, String) -> Unit
) : Dialog(activity) {
    /**
     * One file per dialog, in the cache directory. Recording again in the same dialog overwrites
     * it, because the worker truncates the file first.
     */
    private val file = File(activity.cacheDir, "recorder_${System.currentTimeMillis()}.wav")
    private val button = Button(activity)
    /**
     * Written on the main thread and read by the worker's loop; volatile makes the loop see the
     * stop.
     */
    @Volatile
    private var recording = false
    private var worker: Thread? = null
    private var error: String? = null
    private var startTime = 0L

    init {
        setTitle("语音评语")
        button.text = "开始录音"
        button.setOnClickListener { if (recording) stop() else start() }
        setContentView(button)
        // Dismissing the dialog ends the worker's loop but calls neither listener.
        setOnDismissListener { recording = false }
    }

    private fun start() {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 0)
            // Without permission it only asks for it, and the user must tap again once it is
            // granted.
            return
        }
        val size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            errorListener(this, file, file.name, "无法录音，请检查录音权限")
            return
        }
        recording = true
        startTime = SystemClock.elapsedRealtime()
        button.text = "停止录音"
        record.startRecording()
        worker = thread {
            try {
                RandomAccessFile(file, "rw").use { out ->
                    out.setLength(0)
                    out.write(ByteArray(44))
                    val buffer = ByteArray(size)
                    while (recording) {
                        // read blocks until samples arrive; zero or a negative error count writes
                        // nothing.
                        val n = record.read(buffer, 0, size)
                        if (n > 0) out.write(buffer, 0, n)
                    }
                    // The header is written only after the loop ends, because it needs the final
                    // data length.
                    writeHeader(out)
                }
            } catch (e: Exception) {
                // The message is kept for stop() to read once join() returns.
                error = e.message ?: "录音失败"
            } finally {
                record.stop()
                record.release()
            }
        }
    }

    private fun stop() {
        recording = false
        // Joining first guarantees the header and any error are in place before the file is
        // reported.
        worker?.join()
        // Whole seconds by integer division: 900 ms gives 0 and is too short, while 1999 ms gives
        // 1 and passes MIN_SECONDS.
        val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000
        val failed = error
        if (failed != null) errorListener(this, file, file.name, failed)
        else listener(this, file, file.name, seconds.toString(), seconds < MIN_SECONDS)
    }

    private fun writeHeader(out: RandomAccessFile) {
        // Three seconds of audio is 16000 × 2 × 3 = 96000 data bytes, so the RIFF size field is
        // 96036.
        val data = (out.length() - 44).toInt()
        // RandomAccessFile writes big-endian, so values are byte-reversed to give the
        // little-endian fields WAV uses.
        fun int(v: Int) = out.writeInt(Integer.reverseBytes(v))
        fun short(v: Int) = out.writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
        out.seek(0)
        out.writeBytes("RIFF"); int(36 + data); out.writeBytes("WAVEfmt ")
        // The fmt chunk holds size 16, format 1 (PCM), 1 channel, the rate, a byte rate of 32000,
        // a block align of 2 and 16 bits per sample.
        int(16); short(1); short(1); int(RATE); int(RATE * 2); short(2); short(16)
        out.writeBytes("data"); int(data)
    }

    class Builder private constructor(private val activity: Activity) {
        private var listener: (RecorderDialog, File, String, String, Boolean) -> Unit = { _, _, _, _, _ -> }
        private var errorListener: (RecorderDialog, File, String, String) -> Unit = { _, _, _, _ -> }

        /** dialog, file, file name, duration in seconds, too short. */
        fun listener(l: (RecorderDialog, File, String, String, Boolean) -> Unit) = apply { listener = l }

        /** dialog, file, file name, message. */
        fun errorListener(l: (RecorderDialog, File, String, String) -> Unit) = apply { errorListener = l }

        fun build() = RecorderDialog(activity, listener, errorListener)

        companion object {
            fun with(activity: Activity) = Builder(activity)
        }
    }

    companion object {
        const val RATE = 16000
        const val MIN_SECONDS = 1
    }
}
