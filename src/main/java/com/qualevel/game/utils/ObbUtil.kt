/*
 * Extracts the app's main expansion zip from its obb directory into a destination folder once,
 * showing progress in a ProgressBar and TextView, and leaves a ".done" marker file so later runs
 * skip the work. init must run first: it stores the views and destination and builds the obb file
 * name and directory. process then checks the marker and the obb file, and calls unzip, which
 * streams each entry through a ZipInputStream. getZipSize sums the entries' declared sizes so
 * unzip can turn the bytes written into a percentage. View updates are posted with runOnUiThread,
 * so the views are touched only on the UI thread.
 */
package com.qualevel.game.utils

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import com.qualevel.game.R
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

class ObbUtil {
    private var mDestPath: String? = null
    private lateinit var mActivity: Activity
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mLoadingMsgTv: TextView
    private lateinit var mSdkName: String
    private lateinit var obbFileName: String
    private lateinit var obbPath: String

    companion object {
        private var mInstance: ObbUtil? = null
        /**
         * Creates the shared instance on first use, checking again inside the lock so two racing
         * callers build only one.
         */
        fun getInstance(): ObbUtil? {
            if (null == mInstance)
                synchronized(ObbUtil::class.java) {
                    if (null == mInstance)
                        mInstance = ObbUtil()
                }
            return mInstance
        }
    }

    fun init(
        destPath: String,
        activity: Activity,
        progressBar: ProgressBar,
        loadingMsgTv: TextView,
        sdkName: String
    ): ObbUtil {
        // Any failure here is only printed, and lateinit fields assigned after the failing step
        // stay unset, so later reads of them throw.
        try {
            mDestPath = destPath
            mActivity = activity
            mProgressBar = progressBar
            mLoadingMsgTv = loadingMsgTv
            mSdkName = sdkName
            val packageName = activity.application.packageName
            val applicationContext = activity.applicationContext
            val versionCode = applicationContext.packageManager.getPackageInfo(
                applicationContext.packageName,
                0
            ).versionCode
            // Example: versionCode 12 and package com.qualevel.game give
            // "main.12.com.qualevel.game.obb".
            obbFileName = "main.${versionCode}.${packageName}.obb"
            // obbDir is the app-specific folder where the platform places expansion files.
            obbPath = applicationContext.obbDir.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    fun process() {
        // The marker sits in the destination, e.g. destPath "/data/x" gives
        // "/data/x/main.12.com.qualevel.game.obb.done".
        val destFile = File("${mDestPath}/${obbFileName}.done")
        val obbFile = File("${obbPath}/${obbFileName}")
        // With a marker present or no obb file, process does nothing.
        if (!destFile.exists() && obbFile.exists()) {
            mActivity.runOnUiThread {
                mLoadingMsgTv.text = mActivity.resources.getString(R.string.decompressing)
            }
            // The marker is created only after unzip extracted every entry, so a failed or
            // interrupted run with no marker extracts again on the next launch.
            if (!unzip(obbFile, mDestPath!!)) return
            try {
                destFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns false on the first failing entry and leaves already written files in place; the
     * source zip is deleted only after every entry is done.
     */
    private fun unzip(zipFile: File, targetDir: String): Boolean {
        var curSize: Long = 0
        val totalSize = getZipSize(zipFile.absolutePath)
        try {
            val fis = FileInputStream(zipFile.absolutePath)
            val bufferedInputStream = BufferedInputStream(fis)
            val zis = ZipInputStream(bufferedInputStream)
            var ze: ZipEntry?
            var count: Int
            val buffer = ByteArray(4096)
            var name: String
            var file: File
            while (zis.nextEntry.also { ze = it } != null) {
                try {
                    name = ze!!.name
                    // The name is appended without a separator, so targetDir must end with one:
                    // "/data/x" plus "a.txt" gives "/data/xa.txt", which the check below rejects.
                    file = File(targetDir + name)
                    // Entries whose resolved path leaves targetDir, such as "../evil", are skipped
                    // silently.
                    if (!isInsideTargetDir(file, targetDir)) {
                        continue
                    }
                    // Zip directory entries have names ending in "/".
                    if (name.endsWith("/")) {
                        file.mkdirs()
                        continue
                    } else {
                        // The parent is created because a file entry may appear before, or
                        // without, an entry for its folder.
                        val fileParent = File(file.parent)
                        if (!fileParent.exists())
                            fileParent.mkdirs()
                        val fout = FileOutputStream(file)
                        // use closes the buffered stream and the FileOutputStream it wraps, even
                        // if a write throws.
                        BufferedOutputStream(fout, 4096).use { bufferedOutputStream ->
                            while (zis.read(buffer, 0, buffer.size).also { count = it } != -1) {
                                curSize += count.toLong()
                                // E.g. 2048 of 8192 bytes gives 25; a totalSize of 0 makes this
                                // Long division throw, which the catch turns into false.
                                val progress = (curSize * 100 / totalSize).toInt()
                                mActivity.runOnUiThread {
                                    mProgressBar.progress = progress
                                    mLoadingMsgTv.text =
                                        "${mActivity.resources.getString(R.string.decompressing)}: " +
                                                "$progress%"
                                }
                                bufferedOutputStream.write(buffer, 0, count)
                            }
                            bufferedOutputStream.flush()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The stream is closed before returning so the obb file is not left open.
                    zis.close()
                    return false
                }
            }
            zis.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        zipFile.delete()
        return true
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links: targetDir "/data/x/" with
     * "../y" gives "/data/y", which is outside.
     */
    private fun isInsideTargetDir(file: File, targetDir: String): Boolean {
        val basePath = File(targetDir).canonicalPath
        // canonicalPath drops a trailing separator, so it is added back: a sibling folder whose
        // name starts with targetDir's is not inside it.
        val prefix =
            if (!basePath.endsWith(File.separator))
                basePath + File.separator
            else basePath
        val filePath = file.canonicalPath
        return filePath == basePath || filePath.startsWith(prefix)
    }

    /**
     * Sums the uncompressed sizes from the zip's central directory; on an error it returns the sum
     * so far, possibly 0.
     */
    private fun getZipSize(filePath: String): Long {
        var size: Long = 0
        try {
            val zf = ZipFile(filePath)
            val entries: Enumeration<*> = zf.entries()
            while (entries.hasMoreElements()) {
                val entry = (entries.nextElement() as ZipEntry)
                size += entry.size
            }
            zf.close()
        } catch (ze: Exception) {
            ze.printStackTrace()
        }
        return size
    }

    /**
     * True only after init set a destination and extraction finished with its marker.
     */
    fun hasObbFile(): Boolean {
        LoggerUtil.logDebug("ObbUtil", "mDestPath: $mDestPath")
        if (null != mDestPath) {
            val destPathFile = File("${mDestPath}/${obbFileName}.done")
            return destPathFile.exists()
        }
        return false
    }
}
