/*
 * Measures and deletes the app's cache directories: the internal one always, the external one only
 * while storage is mounted. getTotalCacheSize adds up both trees through getFolderSize and turns
 * the byte count into text with getFormatSize. clearAllCache removes both trees with deleteDir and
 * ignores whether deletion succeeded.
 */
package com.garvito.teacher.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

object DataCleanManager {
    fun getTotalCacheSize(context: Context): String {
        var cacheSize = 0L
        try {
            cacheSize = getFolderSize(context.cacheDir)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // External cache is counted only under the same mounted check that clearAllCache uses.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                cacheSize += getFolderSize(context.externalCacheDir)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return getFormatSize(cacheSize.toDouble())
    }

    /**
     * 1\. 先删除内部的cache
     * 2\. 再删除外部的cache文件
     *
     * @param context
     */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * Works depth-first, deleting children before their parent, because a directory must be empty
     * to delete. The first failed child stops the walk and returns false, leaving the rest in
     * place. The directory itself is removed too, and a plain file is simply deleted.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()
    }

    //获取目录文件大小
    @Throws(Exception::class)
    fun getFolderSize(file: File?): Long {
        var size: Long = 0
        try {
            // A null file or a non-directory makes this throw, and the catch turns that into a
            // size of zero. An error midway returns only what was summed so far.
            val fileList = file!!.listFiles()
            for (i in fileList.indices) {
                if (fileList[i].isDirectory) {
                    size += getFolderSize(fileList[i])
                } else {
                    size += fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }

    //格式化单位
    fun getFormatSize(size: Double): String {
        // Divides by 1024 per step and stops at the first unit where the value is at least 1,
        // rounding half up to two places. For example, 1536 bytes gives 1.50K, 3145728 gives
        // 3.00M, and anything under 1024 bytes gives 0K.
        var kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0K"
        }

        var megaByte = kiloByte / 1024
        if (megaByte < 1) {
            val result1 = BigDecimal(java.lang.Double.toString(kiloByte))
            return (result1.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toPlainString() + "K")
        }

        var gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(java.lang.Double.toString(megaByte))
            return (result2.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toPlainString() + "M")
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(java.lang.Double.toString(gigaByte))
            return (result3.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toPlainString() + "GB")
        }
        val result3 = BigDecimal(teraBytes)
        return (result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB")
    }
}
