/*
 * Requests for checking one student's work: the detail, examine and redo submissions, WAV-to-MP3
 * transcoding and upload of the voice note, and a WeChat web-page share. Examine, redo,
 * transcoding, upload and share each keep a MutableLiveData input that switchMap turns into a
 * fresh request per value. The detail and bitmap calls build a new LiveData on every call. The
 * share scene is state kept between setScene and sendShare.
 */
package com.garvito.teacher.ui.work_detail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.garvito.teacher.data.AppDataManager
import com.garvito.teacher.model.DoneTaskVO
import com.garvito.teacher.model.UploadVO
import com.garvito.teacher.net.Result
import com.garvito.teacher.ui.App
import com.garvito.teacher.utils.Configuration
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import de.sciss.jump3r.Main
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/** The detail, examine and redo requests of one student's work, its voice note and its WeChat share. */
class WorkDetailExaminVM(private val dataManager: AppDataManager) : ViewModel() {

    /**
     * Only a success gets colorRes written onto its data, before observers see it. Loading and
     * error results pass through unchanged.
     */
    fun workDetailResp(id: Long, colorRes: Int): LiveData<Result<DoneTaskVO>> =
        dataManager.request { taskDetail(id) }.map { result ->
            if (result is Result.Success) result.data.colorRes = colorRes
            result
        }

    private val examine = MutableLiveData<Triple<Long, String, String>>()
    /**
     * Each onWorkExamine value starts a new request, and switchMap detaches the previous one, so
     * observers see only the latest submission's results.
     */
    val workExamineResp = examine.switchMap { (id, comment, url) -> dataManager.request { examineTask(id, comment, url) } }

    fun onWorkExamine(id: Long, comment: String, audioUrl: String) {
        examine.value = Triple(id, comment, audioUrl)
    }

    private val redo = MutableLiveData<Triple<Long, String, String>>()
    val workRedoResp = redo.switchMap { (id, comment, url) -> dataManager.request { redoTask(id, comment, url) } }

    fun onWorkRedo(id: Long, comment: String, audioUrl: String) {
        redo.value = Triple(id, comment, audioUrl)
    }

    private val originFile = MutableLiveData<File>()

    /** The recording (WAV) transcoded to MP3 beside it. */
    val transformResp: LiveData<Result<File>> = originFile.switchMap { wav ->
        liveData(Dispatchers.IO) {
            emit(Result.Loading())
            // The MP3 is written beside the WAV under the same base name; for example,
            // cache/recorder_42.wav gives cache/recorder_42.mp3.
            val mp3 = File(wav.parentFile, wav.nameWithoutExtension + ".mp3")
            // Runs the LAME encoder quietly at a 32 kbps bitrate. An exit code of 0 means success;
            // any other code emits the error.
            val rc = Main().run(arrayOf("--silent", "-b", "32", wav.path, mp3.path))
            emit(if (rc == 0) Result.Success(mp3) else Result.Error("音频转码失败"))
        }
    }

    fun setOriginFile(file: File) {
        originFile.value = file
    }

    private val audioFile = MutableLiveData<File>()
    val audioFileResp: LiveData<Result<UploadVO>> = audioFile.switchMap { f ->
        dataManager.request { upload(MultipartBody.Part.createFormData("file", f.name, f.asRequestBody("audio/mpeg".toMediaType()))) }
    }

    fun uploadAudioFile(file: File) {
        audioFile.value = file
    }

    /**
     * Defaults to a friend chat, so a share sent without calling setScene goes there.
     */
    private var scene = SendMessageToWX.Req.WXSceneSession

    /** which: SendMessageToWX.Req.WXSceneSession (a friend) or WXSceneTimeline (moments), as ShareDialog passes it. */
    fun setScene(which: Int) {
        scene = which
    }

    /**
     * Runs on the IO dispatcher: it emits Loading first, then the decoded image, or an error
     * message when opening or reading the URL throws.
     */
    fun urlToBitmap(url: String): LiveData<Result<Bitmap>> = liveData(Dispatchers.IO) {
        emit(Result.Loading())
        emit(try {
            Result.Success(URL(url).openStream().use { BitmapFactory.decodeStream(it) })
        } catch (e: Exception) {
            Result.Error("分享图片加载失败")
        })
    }

    /** Hands a web page share to WeChat; false when WeChat (absent here) doesn't take it. */
    fun sendShare(title: String, description: String, url: String, bitmap: Bitmap): Boolean {
        val message = WXMediaMessage(WXWebpageObject(url)).also {
            it.title = title
            it.description = description
            // The thumbnail is scaled to 100 by 100 pixels and compressed as JPEG at quality 80 to
            // keep its bytes few.
            it.thumbData = ByteArrayOutputStream().also { out ->
                Bitmap.createScaledBitmap(bitmap, 100, 100, true).compress(Bitmap.CompressFormat.JPEG, 80, out)
            }.toByteArray()
        }
        val req = SendMessageToWX.Req().also {
            // The current time keeps each request's transaction string distinct.
            it.transaction = "webpage" + System.currentTimeMillis()
            it.message = message
            it.scene = scene
        }
        return WXAPIFactory.createWXAPI(App.instance, Configuration.wechat_appid).sendReq(req)
    }

    private val shareId = MutableLiveData<String>()
    val shareResponse = shareId.switchMap { id -> dataManager.request { shareTask(id) } }

    fun requestShare(id: String) {
        shareId.value = id
    }
}
