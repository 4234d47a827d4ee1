/*
 * Unpacks game content shipped encrypted in the app's assets into folders under a preload path
 * built from the game URL. decode reads an optional key and offset from game/info and rotates four
 * fixed asset names by that offset. For each name it passes the asset bytes and key through
 * ReadUtil.xor, then unzips the result into js, resource, resource/json or resource/language.
 * decodeBinFile instead decrypts one .bin asset through EncodeJsonReader before the same unzip
 * step. unzip records success in the "decode_bin" preferences unless the game is a TS game, and
 * decodeBinFile reads that flag to skip repeat work.
 */
package com.qualevel.game.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.qualevel.game.R
import com.qualevel.game.sdk.SdkParams
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class DecodeUtil {
    companion object {

        private val tag = "DecodeUtil"

        /**
         * After whitespace is removed, game/info must split on '|' into exactly two parts, for
         * example "abc|3", to replace the default key and offset 0. Any other shape keeps both
         * defaults, and a non-numeric second part keeps offset 0 but still takes the key. A
         * missing game/info, or any other exception, is printed and skips every later step.
         */
        fun decode(mActivity: Activity, mPreloadPath: String) {
            try {
                val inputStream: InputStream = mActivity.assets.open("game/info")
                val info = ReadUtil.readTxtWithoutLn(inputStream)
                var key = "DragonBall"
                var offset = 0
                if (info != null) {
                    val str: String = removeBlank(info)
                    val strings = str.split("\\|".toRegex())
                    if (strings.size == 2) {
                        key = strings[0]
                        try {
                            offset = strings[1].toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                val bKey = key.toByteArray()

                val sb = StringBuilder()
                sb.append(mPreloadPath).append(getFileDirByUrl(SdkParams.getInstance().realUrl))
                val currentPath = sb.toString()

                sb.setLength(0)
                // With offset 1, "enc/encs" becomes "fod/fodt": each letter moves one place and
                // the slash is kept.
                sb.append("game/").append(shift("enc/encs", offset))
                var assetName = sb.toString()

                sb.setLength(0)
                sb.append(currentPath).append("/js")
                var sysName = sb.toString()

                LoggerUtil.logVerbose(tag, "开始解压js文件")
                // Each call returns at once if its destination folder already exists, so later
                // runs extract only the parts still missing.
                decodeType(mActivity, assetName, sysName, bKey)
                // The resource folder must be handled before resource/json and resource/language.
                // Extracting either of those first creates a ".tmp" folder inside resource, which
                // would make resource exist and cause its own extraction to be skipped.
                sb.setLength(0)
                sb.append("game/").append(shift("enc/encr", offset))
                assetName = sb.toString()

                sb.setLength(0)
                sb.append(currentPath).append("/resource")
                sysName = sb.toString()

                LoggerUtil.logVerbose(tag, "开始解压resource文件")
                decodeType(mActivity, assetName, sysName, bKey)

                sb.setLength(0)
                sb.append("game/").append(shift("enc/encn", offset))
                assetName = sb.toString()
                sb.setLength(0)
                sb.append(currentPath).append("/resource/json")
                sysName = sb.toString()

                LoggerUtil.logVerbose(tag, "开始解压json文件")
                decodeType(mActivity, assetName, sysName, bKey)

                sb.setLength(0)
                sb.append("game/").append(shift("enc/encl", offset))
                assetName = sb.toString()
                sb.setLength(0)
                sb.append(currentPath).append("/resource/language")
                sysName = sb.toString()

                LoggerUtil.logVerbose(tag, "开始解压language文件")
                decodeType(mActivity, assetName, sysName, bKey)

                // Reached only when all four steps ran without throwing; a null instance skips the
                // call.
                ObbUtil.getInstance()?.process()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The existence of destDir is the only "already done" marker. The archive is extracted
         * into a ".tmp" folder that becomes destDir only once every entry is out, so a failed or
         * interrupted extraction is done again on the next run.
         */
        private fun decodeType(activity: Activity, srcDir: String, destDir: String, keyData: ByteArray) {
            val mDir = File(destDir)
            if (mDir.exists()) {
                return
            }
            val tmpDir = File("$destDir.tmp")
            // Leftovers from an interrupted run are deleted first, so stale entries never get
            // renamed into place.
            tmpDir.deleteRecursively()
            tmpDir.mkdirs()
            try {
                val inputStream: InputStream = activity.resources.assets.open(srcDir)
                val encryptedData = inputStream.use { ReadUtil.readBytesWithoutLn(it) }
                // unzip is called with isTsGame false, so each successful extraction here also
                // sets decodeBinFinish, and a later decodeBinFile call for a non-TS game then
                // returns early. The rename happens only when unzip returns true.
                if (unzip(
                    activity, ReadUtil.xor(encryptedData!!, keyData), tmpDir.path,
                    false
                )) tmpDir.renameTo(mDir)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * For a non-TS game, the stored decodeBinFinish flag skips all work, and the archive lands
         * in mPreloadPath plus the URL-derived folder. A TS game is always extracted again,
         * straight into mPreloadPath, and never sets the flag. Opening and reading the asset are
         * not wrapped in a try, so a missing "game/<binFileName>.bin" throws to the caller.
         */
        fun decodeBinFile(mActivity: Activity, mPreloadPath: String, binFileName: String, isTsGame: Boolean) {
            var currentPath = mPreloadPath
            LoggerUtil.logVerbose(tag, "开始处理bin文件：$binFileName")
            val sp = mActivity.getSharedPreferences("decode_bin", Context.MODE_PRIVATE)
            val decodeFinish = sp.getBoolean("decodeBinFinish", false)
            LoggerUtil.logDebug(tag, "decodeBinFinish: $decodeFinish")
            if (decodeFinish && !isTsGame) {
                LoggerUtil.logDebug(tag, "bin文件已经处理，无需再处理")
                return
            }
            val sb = StringBuilder()
            sb.append("game/").append(binFileName).append(".bin")
            val binPath = sb.toString()

            val inputStream = mActivity.resources.assets.open(binPath)

            val encryptedData = inputStream.use { ReadUtil.readBytesWithoutLn(it) }

            var unzipJson = EncodeJsonReader.getInstance()?.xxTeaDecode(encryptedData!!)

            if (!isTsGame) {
                sb.setLength(0)
                sb.append(currentPath).append(getFileDirByUrl(SdkParams.getInstance().realUrl))
                currentPath = sb.toString()
            }

            // When xxTeaDecode fails it returns null, so nothing is extracted and the flag stays
            // unset.
            if (unzipJson != null) {
                unzip(
                    mActivity,
                    unzipJson,
                    currentPath,
                    isTsGame
                )
            }
        }


        /**
         * @param destData 解密后的zip数据
         * @param destDir  资源目标文件夹
         */
        private fun unzip(activity: Activity?, destData: ByteArray?, destDir: String, isTsGame: Boolean): Boolean {
            LoggerUtil.logVerbose(tag, "开始解压bin文件")
            try {
                val fileName = destDir + "/"
                val byteArrayInputStream = ByteArrayInputStream(destData)
                val zipInputStream = ZipInputStream(byteArrayInputStream)
                var ze: ZipEntry?
                while (zipInputStream.nextEntry.also { ze = it } != null) {
                    val name = ze!!.name
                    val file = File(fileName + name)
                    try {
                        // Entries whose names end in "/" are directories; they are created and
                        // carry no data.
                        if (name.endsWith("/")) {
                            file.mkdirs()
                            continue
                        }
                        val buffer = ByteArray(4096)
                        // A file entry may come before its directory entry, so the parent folder
                        // is created on demand.
                        val parentFile = File(file.parent)
                        if (!parentFile.exists()) {
                            parentFile.mkdirs()
                        }
                        val fileOutputStream = FileOutputStream(file)
                        BufferedOutputStream(fileOutputStream, 4096).use { bufferedOutputStream ->
                            var readLen = 0
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive, so each file receives only its own bytes.
                            while (zipInputStream.read(buffer, 0, 4096).also { readLen = it } != -1) {
                                bufferedOutputStream.write(buffer, 0, readLen)
                            }
                            bufferedOutputStream.flush()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failure on one entry or in the outer block stops extraction and
                        // returns before the finished flag is written.
                        return false
                    }
                }
                zipInputStream.close()
            } catch (e: Exception) {
                LoggerUtil.logVerbose(tag, "bin文件解压异常")
                e.printStackTrace()
                return false
            }
            // Reached only after every entry was written, so the flag never marks a partial
            // extraction.
            if (!isTsGame) {
                val sp = activity!!.getSharedPreferences("decode_bin", Context.MODE_PRIVATE)
                val editor = sp.edit()
                editor.putBoolean("decodeBinFinish", true)
                editor.apply()
            }

            LoggerUtil.logVerbose(tag, "bin文件解压完成")
            return true
        }


        fun getFileDirByUrl(urlString: String): String {
            val directoryStr = urlString.substring(0, urlString.lastIndexOf('/') + 1)
            return directoryStr.replaceFirst("://".toRegex(), "/").replace(":", "#0A")
        }

        /**
         * 移除字符串中的空格、回车、换行符、制表符
         *
         * @param source
         * @return String
         */
        fun removeBlank(source: String?): String {
            var dest = ""
            if (source != null) {
                // For example, " a\tb\n" becomes "ab"; a null source gives "".
                val pattern = Pattern.compile("\\s*|\t|\r|\n") // 定义正则表达式
                val matcher = pattern.matcher(source) // 定义字符串
                dest = matcher.replaceAll("") // 使用正则表达式提供的删除功能
            }
            return dest
        }

        /**
         * 字符串转换
         * @param src 需要转换的字符串
         * @param offset 偏移量
         * @return 转换后的字符串
         */
        private fun shift(src: String, offset: Int): String? {
            val sb = StringBuilder()
            for (ch in src.toCharArray()) {
                sb.append(shift(ch, offset))
            }
            return sb.toString()
        }

        /**
         * Rotates a character within its own class and wraps with modulo. 'z' with offset 1 gives
         * (25 + 1) % 26 = 0, so 'a'; '9' with offset 3 gives (9 + 3) % 10 = 2, so '2'. Characters
         * outside a-z, A-Z and 0-9 are returned unchanged.
         */
        private fun shift(c: Char, offset: Int): Char {
            val index: Int
            val range: Int
            when {
                c < 'a' || c > 'z' -> when {
                    c < 'A' || c > 'Z' -> when {
                        c < '0' || c > '9' -> return c
                        else -> {
                            range = 10
                            index = '0'.code
                        }
                    }
                    else -> {
                        range = 26
                        index = 'A'.code
                    }
                }
                else -> {
                    range = 26
                    index = 'a'.code
                }
            }
            val charIndex = c.code - index
            return ((charIndex + offset) % range + index).toChar()
        }


        /**
         * Shows a dialog that Back or an outside tap cannot close, with one button labelled with
         * the same string as the title. When exitGame is true, that button ends the whole process
         * with System.exit(0); otherwise it only dismisses the dialog.
         */
        fun systemAlert(activity: Activity, msg: String, exitGame: Boolean) {

            val builder = AlertDialog.Builder(
                activity
            )

            builder.setTitle(R.string.alert)

            builder.setMessage(msg)
            builder.setIcon(android.R.drawable.ic_dialog_info)
            builder.setCancelable(false)

            builder.setNegativeButton(R.string.alert) { dialog, _ ->
                if (exitGame) {
                    System.exit(0)
                } else {
                    dialog.dismiss()
                }

            }
            builder.show()
        }
    }
}
