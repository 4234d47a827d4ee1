/*
 * Decides whether the game's downloaded content is behind the server and, if so, downloads and
 * unpacks update packages before launching MainActivity. initData must run first: it fills the
 * companion fields that updateGame and its helpers share, including the activity, target folder,
 * progress widgets and image mapping. updateGame compares local and remote version numbers and
 * picks a base, full or incremental package, then chains downloadGameBase or downloadGameRes,
 * downloadZip, unzip, copyImage and finally startGame. Every failure in that chain ends in
 * exitGame's dialog. downloadZip blocks on HttpURLConnection and the UI is touched only through
 * runOnUiThread, so updateGame is meant to run off the main thread.
 */
package com.qualevel.game.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qualevel.game.MainActivity
import com.qualevel.game.R
import com.qualevel.game.sdk.SdkParams
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.zip.ZipInputStream

class GameUpdateUtil {
    companion object {
        private val tag = GameUpdateUtil::class.java.simpleName
        /**
         * Package URL chosen by updateGame; null means there is no resource package to fetch in
         * this run.
         */
        private var resZip: String? = null
        private var baseZip: String? = null
        /**
         * Byte sizes read from size.json; totalSize holds the size of whichever package is
         * downloading now and is the divisor for the progress percentage.
         */
        private var baseSize = 0
        private var resSize = 0
        private var totalSize = 0
        /**
         * These lateinit fields are set only by initData; calling updateGame first throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mActivity: Activity
        private lateinit var mProgressBar: ProgressBar
        private lateinit var mLoadingMessageTv: TextView
        private lateinit var mPreloadPath: String
        /**
         * Maps an extracted image path under resource/assets to its destination path; copyImage
         * runs only when this is non-null.
         */
        private var mVersionConfig: JSONObject? = null
        /**
         * Fallback mapping, consulted only when the primary one has no non-empty entry for a file.
         */
        private var mVersionConfigObb: JSONObject? = null

        fun initData(activity: Activity, preloadPath: String, progressBar: ProgressBar, loadingMsgTv: TextView, versionConfig: JSONObject, versionConfigObb: JSONObject? = null) {
            mActivity = activity
            mPreloadPath = preloadPath
            mLoadingMessageTv = loadingMsgTv
            mProgressBar = progressBar
            mVersionConfig = versionConfig
            mVersionConfigObb = versionConfigObb
        }

        //检测客户端版本 是否需要更新
        fun checkClientVersion(activity: Activity, preloadPath: String): Boolean {
            var isNeedGoBuy = false
            LoggerUtil.logVerbose(tag, "检测客户端的版本")
            val sdkParams = SdkParams.getInstance()
            val baseUrl = sdkParams.update // 更新地址
            val realUrl = sdkParams.realUrl
            val realUrlPath = DecodeUtil.getFileDirByUrl(realUrl)
            val localPath = preloadPath + realUrlPath

            // The copy saved by the last update wins; the version file bundled in assets is used
            // only when that copy is missing or empty.
            var baseVersionLocal = ReadUtil.readTxtWithoutLn(localPath + "/base.version")
            if (baseVersionLocal == null || baseVersionLocal == "") {
                try{
                    val inp = activity.assets.open("game/base.version")
                    baseVersionLocal = ReadUtil.readTxtWithoutLn(inp)
                }catch (e:java.lang.Exception){
                    LoggerUtil.logVerbose(tag, "checkClientVersion11："+e.message)
                }

            }
            LoggerUtil.logVerbose(tag, "baseVersionLocal：$baseVersionLocal")

            var resVersionLocal = ReadUtil.readTxtWithoutLn(localPath + "/resource.version")
            if (resVersionLocal == null || resVersionLocal == "") {
                try {
                    val inp = activity.assets.open("game/resource.version")
                    resVersionLocal = ReadUtil.readTxtWithoutLn(inp)
                }catch (e:java.lang.Exception){
                    LoggerUtil.logVerbose(tag, "checkClientVersion22："+e.message)
                }
            }
            LoggerUtil.logVerbose(tag, "resVersionLocal：$resVersionLocal")

            // The timestamp plus random number makes every request URL distinct, so a cached copy
            // of the version file is not served.
            val baseVRmUrl: String =
                String.format(Locale.ENGLISH, "%s/base.version?rnd=%s%s", baseUrl, System.currentTimeMillis().toString(), (Math.random() * 10000000).toString())
            LoggerUtil.logVerbose(tag, "baseVersionRemoteUrl：$baseVRmUrl")
            val baseVersionRemote = ReadUtil.getStringWithUrl(baseVRmUrl, 3)!!
            LoggerUtil.logVerbose(tag, "baseVersionRemote：$baseVersionRemote")

            val resVRmUrl: String =
                String.format(Locale.ENGLISH, "%s/resource.version?rnd=%s%s", baseUrl, System.currentTimeMillis().toString(), (Math.random() * 10000000).toString())
            LoggerUtil.logVerbose(tag, "resVersionRemoteUrl：$resVRmUrl")
            val resVersionRemote = ReadUtil.getStringWithUrl(resVRmUrl, 3)!!
            LoggerUtil.logVerbose(tag, "resVersionRemote：$resVersionRemote")

            // A missing server file counts as needing an update here, whereas updateGame treats
            // the same answer as fatal.
            if (baseVersionRemote == "404") {
                return true
            }

            if (resVersionRemote == "404") {
                return true
            }

            val baseV = DecodeUtil.removeBlank(baseVersionLocal)
            val resV = DecodeUtil.removeBlank(resVersionLocal)
            val baseVR = DecodeUtil.removeBlank(baseVersionRemote)
            val resVR = DecodeUtil.removeBlank(resVersionRemote)

            // An empty remote version never triggers an update. Example: local "12", remote "13"
            // gives 13 > 12, so true; local "" with remote "5" is also true.
            if (((baseV == "" && baseVR != "") || (baseVR != "" && baseVR.toInt() > baseV.toInt()))) {
                return true
            }
            if (((resV == "" && resVR != "") || (resVR != "" && resVR.toInt() > resV.toInt()))) {
                return true
            }
            return isNeedGoBuy
        }

        //更新游戏 base版本、res版本
        fun updateGame() {
            LoggerUtil.logVerbose(tag, "开始检查更新")
            // a restart runs this again in the same process: forget the last run's packages
            baseZip = null
            resZip = null
            // Packages extract into localPath, so the version files they contain become the local
            // versions read on the next check.
            val sdkParams = SdkParams.getInstance()
            val baseUrl = sdkParams.update // 更新地址
            val realUrl = sdkParams.realUrl
            val realUrlPath = DecodeUtil.getFileDirByUrl(realUrl)
            val localPath = mPreloadPath + realUrlPath

            //--base
            var baseVersionLocal = ReadUtil.readTxtWithoutLn(localPath + "/base.version")
            if (baseVersionLocal == null || baseVersionLocal == "") {
                try{
                    val inp = mActivity.assets.open("game/base.version")
                    baseVersionLocal = ReadUtil.readTxtWithoutLn(inp)
                }catch (e:java.lang.Exception){
                    LoggerUtil.logVerbose(tag, "updateGame11："+e.message)
                }
            }
            LoggerUtil.logVerbose(tag, "baseVersionLocal：$baseVersionLocal")

            //---res
            var resVersionLocal = ReadUtil.readTxtWithoutLn(localPath + "/resource.version")
            if (resVersionLocal == null || resVersionLocal == "") {
                try {
                    val inp = mActivity.assets.open("game/resource.version")
                    resVersionLocal = ReadUtil.readTxtWithoutLn(inp)
                }catch (e:java.lang.Exception){
                    LoggerUtil.logVerbose(tag, "updateGame22："+e.message)
                }
            }
            LoggerUtil.logVerbose(tag, "resVersionLocal：$resVersionLocal")
            // Any exception below, including a null remote read hitting !!, a non-numeric version
            // or bad JSON, ends in the network-failure dialog.
            try {

                // --- base
                val baseVRmUrl: String =
                    String.format(Locale.ENGLISH, "%s/base.version?rnd=%s%s", baseUrl, System.currentTimeMillis().toString(), (Math.random() * 10000000).toString())
                LoggerUtil.logVerbose(tag, "baseVersionRemoteUrl：$baseVRmUrl")
                val baseVersionRemote = ReadUtil.getStringWithUrl(baseVRmUrl, 3)!!
                LoggerUtil.logVerbose(tag, "baseVersionRemote：$baseVersionRemote")

                //--- res
                val resVRmUrl: String =
                    String.format(Locale.ENGLISH, "%s/resource.version?rnd=%s%s", baseUrl, System.currentTimeMillis().toString(), (Math.random() * 10000000).toString())
                LoggerUtil.logVerbose(tag, "resVersionRemoteUrl：$resVRmUrl")
                val resVersionRemote = ReadUtil.getStringWithUrl(resVRmUrl, 3)!!
                LoggerUtil.logVerbose(tag, "resVersionRemote：$resVersionRemote")

                //--- 对比检查开始
                if (baseVersionRemote == "404") {
                    exitGame(mActivity, "Server base.version is Not Exist")
                    return
                }

                if (resVersionRemote == "404") {
                    exitGame(mActivity, "Server resource.version is Not Exist")
                    return
                }

                var baseV = DecodeUtil.removeBlank(baseVersionLocal)
                var resV = DecodeUtil.removeBlank(resVersionLocal)
                val baseVR = DecodeUtil.removeBlank(baseVersionRemote)
                val resVR = DecodeUtil.removeBlank(resVersionRemote)

                var fullUpdate = false
                // Clearing resV makes the next check see resources as absent, so a newer base is
                // followed by the full all.zip package, not a patch. Example: local base 3/res 10
                // and remote base 4/res 11 give base.zip?v=4 and all.zip?v=411, since the two
                // strings are concatenated.
                if (((baseV == "" && baseVR != "") || (baseVR != "" && baseVR.toInt() > baseV.toInt()))) {
                    baseZip = "$baseUrl/base.zip?v=$baseVR"
                    resV = ""
                }
                if (((resV == "" && resVR != "") || (resVR != "" && resVR.toInt() > resV.toInt()))) {
                    if (resV == "") {
                        resZip = baseUrl + "/all.zip?v=" + baseVR + resVR
                        fullUpdate = true
                    } else {
                        //本地res版本，增量更新
                        val urls = java.lang.String.format(Locale.ENGLISH, "%s/upgrade.json?rnd=%s%s", baseUrl, System.currentTimeMillis().toString(), (Math.random() * 10000000).toString())
                        val jsonArrayStr = ReadUtil.getStringWithUrl(urls, 3)
                        if (jsonArrayStr != null && jsonArrayStr != "404") {
                            val jsonObject = JSON.parseObject(jsonArrayStr)
                            val downloadResPathArray =
                                jsonObject.getString(resV)
                            if (downloadResPathArray != null) {
                                resZip = baseUrl + "/" + downloadResPathArray
                            } else {
                                resZip = baseUrl + "/all.zip?v=" + baseVR + resVR
                                fullUpdate = true
                            }
                        }
                    }
                }
                //--- 是否创建存储更新的文件夹
                val fileDir = File(localPath)
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }

                //--- 对比检查结束
                //--- size
                if (baseZip != null || resZip != null) {
                    // size.json supplies the progress totals: "base" for base.zip, "all" for the
                    // full package, or the local resource version for a patch. If the needed
                    // resource key is missing, resZip is cleared and that download is skipped. If
                    // size.json is unavailable, the sizes keep their earlier values, which are 0
                    // in a fresh process.
                    val sizeUrl = String.format(Locale.ENGLISH, "%s/size.json?rnd=%f", baseUrl, Math.random())
                    val sizeArrayStr = ReadUtil.getStringWithUrl(sizeUrl, 3)
                    if (sizeArrayStr != null && sizeArrayStr != "404") {
                        val sizeArray = JSON.parseObject(sizeArrayStr)
                        baseSize = sizeArray.getString("base").toInt()
                        if (fullUpdate) {
                            if (sizeArray.containsKey("all")) {
                                resSize = sizeArray.getString("all").toInt()
                            } else {
                                resZip = null
                            }
                        } else {
                            if (sizeArray.containsKey(resV)) {
                                resSize = sizeArray.getString(resV).toInt()
                            } else {
                                resZip = null
                            }
                        }
                    }
                }
                //--- 存在更新包则下载，否则直接开始游戏
                if (baseZip != null) {
                    LoggerUtil.logVerbose(tag, "开始更新 baseZip")
                    downloadGameBase(localPath)
                } else if (resZip != null) {
                    LoggerUtil.logVerbose(tag, "开始更新 resZip")
                    downloadGameRes(localPath)
                } else {
                    LoggerUtil.logVerbose(tag, "最新资源文件，无需更新")
                    startGame()
                }
            } catch (e: Exception) {
                exitGame(mActivity, "Read Upgrade Config File Fail,Please Check NetWork！")
                LoggerUtil.logVerbose(tag, "updateGame33："+e.message)
            }
        }

        //下载base包
        private fun downloadGameBase(localPath: String) {
            // The file name is appended directly to localPath, and unzip extracts into this file's
            // parent directory.
            val baseDestZipFile = File("${localPath}tmp.zip")
            // downloadZip opens the file in append mode, so a leftover tmp.zip would otherwise be
            // prefixed to the new download.
            if (baseDestZipFile.exists()) {
                baseDestZipFile.delete()
            }
            totalSize = baseSize
            val downloadState = downloadZip(baseZip!!, baseDestZipFile)
            // Extraction overwrites files in place. Only a successful download and unzip lead
            // onward; otherwise the game exits with the network message.
            if (downloadState && unzip(baseDestZipFile, baseDestZipFile.parent + "/")) {//base.zip 直接解压到本地目录
                if (resZip != null) {//接着去下载res包
                    downloadGameRes(localPath)
                } else {
                    if (mVersionConfig != null) {
                        copyImage()
                    }
                    //--- 开始游戏
                    startGame()
                }
            } else {
                //---downloadState == false, or the package did not unzip
                exitGame(mActivity, "Download Base Zip Fail,Please Check  NetWork！")
            }
        }

        //下载res资源包
        private fun downloadGameRes(localPath: String) {
            // Same temp file as the base step; the base package's unzip has already deleted it,
            // and the check below covers any leftover.
            val resDestZipFile = File(localPath + "tmp.zip")
            if (resDestZipFile.exists()) {
                resDestZipFile.delete()
            }
            totalSize = resSize
            val downloadState = downloadZip(resZip!!, resDestZipFile)
            if (downloadState && unzip(resDestZipFile, resDestZipFile.parent + "/")) {//res包直接解压到本地目录
                if (mVersionConfig != null) {
                    copyImage()
                }
                //--- 开始游戏
                startGame()
            } else {
                exitGame(mActivity, "Download Resource Zip Fail,Please Check  NetWork！")
            }
        }

        //按版本配置移动图片资源
        private fun copyImage() {
            val sdkParams = SdkParams.getInstance()
            val realUrl = sdkParams.realUrl
            val realUrlPath = DecodeUtil.getFileDirByUrl(realUrl)
            val realPath = mPreloadPath + realUrlPath + "resource/assets"
            val imageRaw = File(realPath + "/image")
            if (imageRaw.exists()) {
                copyImageDir(imageRaw, realPath)
            }
            val imageMerge = File(realPath + "/image_merge")
            if (imageMerge.exists()) {
                copyImageDir(imageMerge, realPath)
            }
        }

        //遍历指定路径
        private fun copyImageDir(file: File, realPath: String) {
            // listFiles!! throws if the directory cannot be read; the exception propagates up to
            // updateGame's catch and the failure dialog.
            val moveFiles  = file.listFiles()!!
            for (moveFile in moveFiles) {
                if (moveFile.isDirectory) {
                    copyImageDir(moveFile, realPath)
                } else {
                    val fileAbsPath = moveFile.absolutePath
                    // Example: with realPath ".../resource/assets", the file
                    // ".../resource/assets/image/a.png" gives the key "/image/a.png".
                    val key = fileAbsPath.replace(realPath, "")
                    var destPath = mVersionConfig?.getString(key)
                    // The fallback mapping is used only when the primary one has no non-empty
                    // entry; files with no destination in either mapping stay where they are.
                    if (destPath.isNullOrEmpty() && mVersionConfigObb!=null){
                        destPath = mVersionConfigObb?.getString(key)
                    }
                    if (destPath != null && destPath != "") {
                        // The destination is resolved against realPath, its parent directories are
                        // created, and the file is moved rather than copied, so the source path
                        // stops existing.
                        val tofilePath = realPath + destPath
                        val tofileDir = tofilePath.substring(0, tofilePath.lastIndexOf("/"))
                        val file = File(tofileDir)
                        if (!file.exists()) {
                            file.mkdirs()
                        }
                        moveFile.renameTo(File(tofilePath))
                    }
                }
            }
        }



        //下载包
        private fun downloadZip(resPath: String, tmpFile: File): Boolean {
            LoggerUtil.logVerbose(tag, "更新资源路径: $resPath")
            var conn: HttpURLConnection? = null
            var inp: InputStream? = null
            var out: FileOutputStream? = null
            try {
                val url = URL(resPath)
                conn = url.openConnection() as HttpURLConnection
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    inp = conn.inputStream
                    out = FileOutputStream(tmpFile, true)
                    val tmp = ByteArray(4096)
                    var len: Int
                    var downloaded = 0
                    while (inp.read(tmp).also { len = it } != -1) {
                        out.write(tmp, 0, len)
                        downloaded += len
                        downloadProgress(mActivity, downloaded)
                    }
                } else {
                    return false
                }
            } catch (e: Exception) {
                LoggerUtil.logVerbose(tag, "downloadZip11："+e.message)
                return false
            } finally {
                try {
                    out?.close()
                    inp?.close()
                    conn?.disconnect()
                } catch (e: Exception) {
                    LoggerUtil.logVerbose(tag, "downloadZip22："+e.message)
                }
            }
            LoggerUtil.logVerbose(tag, "更新的资源下载完成")
            return true
        }

        /**
         * Returns the installed package's versionCode, or 0 if the package info lookup fails.
         */
        fun getVersionCode(activity: Activity): Int {
            return try {
                val context = activity.applicationContext
                val manager = context.packageManager
                val info = manager.getPackageInfo(context.packageName, 0)
                info.versionCode
            } catch (e: Exception) {
                LoggerUtil.logVerbose(tag, "getVersionCode："+e.message)
                0
            }
        }

        //解压
        private fun unzip(zipFile: File, destPath: String): Boolean {
            LoggerUtil.logVerbose(tag, "开始解压更新的资源")
            try {
                val destDir = File(destPath).canonicalFile
                val fileInputStream = FileInputStream(zipFile.absolutePath)
                val zipInputStream = ZipInputStream(BufferedInputStream(fileInputStream))
                while (true) {
                    val zipEntry = zipInputStream.nextEntry ?: break
                    try {
                        val fileName = zipEntry.name
                        val file = File(destPath + fileName)
                        val canonicalFile = file.canonicalFile
                        // Entries whose canonical path falls outside destDir, such as "../x", are
                        // skipped before anything is written.
                        if (canonicalFile != destDir && !canonicalFile.path.startsWith(destDir.path + File.separator)) {
                            LoggerUtil.logVerbose(tag, "unzip skip entry：$fileName")
                            continue
                        }
                        // Entry names ending in "/" are directory entries and carry no data.
                        if (fileName.endsWith("/")) {
                            file.mkdirs()
                            continue
                        }
                        val buffer = ByteArray(1024 * 4)
                        var count = 0
                        // Parent directories are created here because a file entry can appear
                        // before, or without, its directory entry.
                        val fileParent = File(file.parent)
                        if (!fileParent.exists()) {
                            fileParent.mkdirs()
                        }

                        val fileOutputStream = FileOutputStream(file)
                        // The zip stream reads only the current entry's data and returns -1 at its
                        // end, so each loop copies exactly one file.
                        BufferedOutputStream(fileOutputStream, buffer.size).use { bufferedOutputStream ->
                            while (zipInputStream.read(buffer, 0, buffer.size).also { count = it } != -1) {
                                bufferedOutputStream.write(buffer, 0, count)
                            }
                            bufferedOutputStream.flush()
                        }
                    } catch (e: Exception) {
                        LoggerUtil.logVerbose(tag,"unzip："+e.message)
                        zipInputStream.close()
                        return false
                    }
                }
                zipInputStream.close()
            } catch (e: Exception) {
                LoggerUtil.logVerbose(tag, "更新的资源解压异常")
                return false
            }
            LoggerUtil.logVerbose(tag, "更新的资源解压结束")
            //删除包
            zipFile.delete()
            return true
        }



        /**
         * Runs on the UI thread and starts MainActivity in a fresh task, where CLEAR_TASK removes
         * existing activities. It passes the preload folder along, suppresses the transition
         * animation and finishes the current activity.
         */
        private fun startGame() {
            mActivity.runOnUiThread {
                val intent = Intent(mActivity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.putExtra("preloadPath", mPreloadPath)
                mActivity.startActivity(intent)
                mActivity.overridePendingTransition(0, 0)
                mActivity.finish()
            }
        }

        /**
         * The dialog cannot be dismissed; its only button ends the whole process with
         * System.exit(0).
         */
        private fun exitGame(activity: Activity, msg: String) {
            activity.runOnUiThread {
                val builder = AlertDialog.Builder(mActivity)
                builder.setTitle(R.string.alert)
                builder.setMessage(msg)
                builder.setIcon(android.R.drawable.ic_dialog_info)
                builder.setCancelable(false)
                builder.setNegativeButton(
                    R.string.quit_game
                ) { _, _ -> System.exit(0) }
                builder.show()
            }
        }

        /**
         * Each 4 KB chunk posts one UI update. The Long multiplication keeps large sizes from
         * overflowing Int: 5,000,000 of 20,000,000 bytes gives 25%. When the count reaches
         * totalSize, or totalSize is 0, the shown progress is 100%.
         */
        private fun downloadProgress(activity: Activity, size: Int) {
            activity.runOnUiThread {
                val progress = if (totalSize > size) {
                    (size * 100L / totalSize).toInt()
                } else 100
                mLoadingMessageTv.text = "${mActivity.resources.getString(R.string.updating)} : $progress%"
                mProgressBar.progress = progress
            }
        }
    }
}
