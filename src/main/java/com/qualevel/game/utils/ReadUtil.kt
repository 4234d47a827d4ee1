/*
 * Reads game configuration, version strings and JSON text from app assets, from a local preload
 * directory and over HTTP, and offers raw byte and text readers plus a repeating-key XOR.
 * getFileDirByUrl turns a game URL into a relative directory that getVersion and the three
 * readJson methods append to preloadPath. The public network methods retry a private
 * single-attempt fetcher, giving it a longer timeout on each pass. The fetchers report failure as
 * null, an empty string or the status code as text rather than by throwing. The only field is the
 * constant log tag, so calls need no set order.
 */
package com.qualevel.game.utils

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import javax.net.ssl.SSLHandshakeException

class ReadUtil {
    /**
     * Everything sits in the companion, so callers use ReadUtil.name with no instance.
     */
    companion object {
        private val tag = "ReadUtil"

        /**
         * Returns an empty JSONObject when the file is skipped, unreadable or unparsable, so
         * callers never get null. For "vc_obb" the asset is read only if an OBB file is present.
         * The bytes go through EncodeJsonReader before parsing.
         */
        fun getVersionConfigToJsonObject(activity: Activity, fileName: String): JSONObject {
            var jsonObject = JSONObject()
            try {
                val jsonFileBytes:ByteArray?
                jsonFileBytes = if (fileName == "vc_obb") {
                    // If getInstance() gives null, the !! throws, the outer catch logs it, and the
                    // empty object is returned.
                    if (ObbUtil.getInstance()?.hasObbFile()!!) {
                        activity.assets.open("game/$fileName").use { readBytesWithoutLn(it) }
                    } else {
                        LoggerUtil.logError(tag, "没有Obb文件")
                        null
                    }
                }else{
                    activity.assets.open("game/$fileName").use { readBytesWithoutLn(it) }
                }
                if (jsonFileBytes !=null) {
                    // Parses the text that EncodeJsonReader produces from the bytes, not the raw
                    // bytes.
                    jsonObject = JSON.parseObject(EncodeJsonReader.getInstance()?.readByteArrayToString(jsonFileBytes))
                } else {
                    LoggerUtil.logError(tag,"读取本地版本配置文件错误")
                }
            } catch (e: Exception) {
                LoggerUtil.logError(tag,"getVersionConfigToJsonObject:${e.message}")
            }
            return jsonObject
        }

        /**
         * Changes srcData in place and returns that same array, with the key repeating over the
         * data. With data of length 5 and a key of length 2, key indices 0,1,0,1,0 are used. An
         * empty key with non-empty data throws ArithmeticException from the modulo.
         */
        fun xor(srcData: ByteArray, keyData: ByteArray): ByteArray {
            val keyLen = keyData.size
            val dataLen = srcData.size
            for (i in 0 until dataLen) {
                srcData[i] = (srcData[i].toInt() xor keyData[i % keyLen].toInt()).toByte()
            }

            return srcData
        }

        /**
         * Returns the first non-null body from getBytes, or null once every attempt has failed.
         * With tryTimes of 0 or less it returns null at once.
         */
        fun getByteWithUrl(urlString: String, tryTimes: Int): ByteArray? {
            var backoffTimeMs = 5
            for (i in 0 until tryTimes) {
                // The factor grows as a factorial: passes 0 to 3 give 5, 10, 30 and 120, so
                // timeouts of 5000, 10000, 30000 and 120000 ms.
                backoffTimeMs *= 1 + i
                val timeout = backoffTimeMs * 1000
                try {
                    // getBytes gives null after an error or timeout: the next attempt waits longer
                    getBytes(urlString, timeout)?.let { return it }
                } catch (e: Exception) {
                    LoggerUtil.logError(tag, urlString + "getByteWithUrl :" + e.message)
                }
            }
            return null
        }

        /**
         * Gives 1 for HTTP 200, 0 for any other status, -2 for a TLS handshake failure and -3 for
         * any other exception. Connect and read timeouts are fixed at 3 s.
         */
        fun checkRequestStatus(urlString: String): Int {
            try {
                val url = URL(urlString)
                val conn = url.openConnection() as HttpURLConnection
                conn.connectTimeout = 3000
                conn.readTimeout = 3000
                conn.setRequestProperty("Connection", "close")
                conn.connect()
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    conn.disconnect()
                    return 1
                }
                LoggerUtil.logVerbose(tag, "url=" + urlString + ",response code:" + conn.responseCode)
                conn.disconnect()
                return 0
            } catch (e: SSLHandshakeException) {
                LoggerUtil.logError(tag, "$urlString:${e.message}")
                return -2
            } catch (e: Exception) {
                LoggerUtil.logError(tag, "$urlString:${e.message}")
                return -3
            }
        }


        /**
         * Returns whatever the first getString call that does not throw gives back: the body, a
         * status code as text such as "404", or "". Null comes back only when every attempt
         * throws.
         */
        fun getStringWithUrl(urlString: String, tryTimes: Int): String? {
            var backoffTimeMs = 5
            for (i in 0 until tryTimes) {
                backoffTimeMs *= 1 + i
                val timeout = backoffTimeMs * 1000
                try {
                    return getString(urlString, timeout)
                } catch (e: Exception) {
                    LoggerUtil.logVerbose(tag, "$urlString:${e.message}")
                    if (e.message == "404") {
                        return "404"
                    }
                }
            }
            return null
        }

        /**
         * On 200, returns the body with its line breaks removed. Any other status comes back as
         * its number in text. Any exception gives "" instead of propagating.
         */
        private fun getString(urlString: String, timeout: Int): String? {
            try {
                val conn = URL(urlString).openConnection() as HttpURLConnection
                conn.connectTimeout = timeout
                conn.readTimeout = timeout
                conn.setRequestProperty("Connection", "close")
                conn.connect()
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val strInput = conn.inputStream
                    val str = readTxtWithoutLn(strInput)
                    conn.disconnect()
                    return str
                }
                LoggerUtil.logError(tag,"url=${urlString},response code:${conn.responseCode}")
                return conn.responseCode.toString().also { conn.disconnect() }
            } catch (e: Exception) {
                LoggerUtil.logVerbose(tag,"$urlString:${e.message}")
                return ""
            }
        }

        /**
         * Returns null on a non-200 status or on any exception, which lets getByteWithUrl retry.
         */
        private fun getBytes(urlString: String, timeout: Int): ByteArray? {
            try {
                val conn = URL(urlString).openConnection() as HttpURLConnection
                conn.connectTimeout = timeout
                conn.readTimeout = timeout
                conn.setRequestProperty("Connection", "close")
                conn.connect()
                var bytes: ByteArray
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val strInput = conn.inputStream
                    // contentLength is -1 when the server sends no length: then the whole stream is read.
                    val len = conn.contentLength
                    // If the length-based read fails and gives null, the !! throws, and the catch
                    // below turns that into a null result.
                    bytes = (if (len < 0) strInput.readBytes() else readBytesWithoutLn(strInput, len))!!
                    conn.disconnect()
                } else {
                    LoggerUtil.logVerbose(tag,"url=${urlString},response code:${conn.responseCode}")
                    conn.disconnect()
                    return null
                }
                return bytes
            } catch (e: Exception) {
                LoggerUtil.logVerbose(tag,"$urlString:${e.message}")
                return null
            }
        }

        /**
         * Allocates what available() reports at call time and fills it with a single read call.
         * Bytes that read does not cover stay zero.
         */
        fun readBytesWithoutLn(inputStream: InputStream): ByteArray? {
            return try {
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                buffer
            } catch (io: IOException) {
                LoggerUtil.logVerbose(tag,"readBytesWithoutLn is:${io.message}")
                null
            }
        }

        /**
         * Uses the stream's available() as the length and closes the stream through use. A missing
         * file raises FileNotFoundException, which is an IOException, so the result is null.
         */
        fun readBytesWithoutLn(file: File?): ByteArray? {
            return try {
                FileInputStream(file).use { inputStream -> readBytesWithoutLn(inputStream, inputStream.available()) }
            } catch (io: IOException) {
                LoggerUtil.logVerbose(tag,"readBytesWithoutLn f :${io.message}")
                null
            }
        }

        /**
         * Returns an array of exactly len bytes. A negative len throws NegativeArraySizeException,
         * which this IOException catch does not handle.
         */
        fun readBytesWithoutLn(fis: InputStream, len: Int): ByteArray? {
            return try {
                val buffer = ByteArray(len)
                var offset = 0
                // read 可能一次读不满，循环直到读满或流结束
                while (offset < len) {
                    val count = fis.read(buffer, offset, len - offset)
                    if (count < 0) break
                    offset += count
                }
                // If the stream ended early, the tail of the buffer is still zero while the array
                // keeps length len.
                buffer
            } catch (io: IOException) {
                LoggerUtil.logVerbose(tag,"readBytesWithoutLn f len:${io.message}")
                null
            }
        }

        /**
         * Reads UTF-8 lines and joins them with no separator, so "a\nb\n" becomes "ab". On success
         * it closes both the stream and the reader. An IOException yields null.
         */
        fun readTxtWithoutLn(fis: InputStream): String? {
            val res = StringBuffer()
            try {
                val reader = BufferedReader(InputStreamReader(fis, StandardCharsets.UTF_8))
                var outStr: String?
                do {
                    outStr = reader.readLine()
                    if (outStr != null)
                        res.append(outStr)
                } while (outStr != null)
                // The caller's stream is closed here, so it cannot be reused after this call.
                fis.close()
                reader.close()
                return res.toString()
            } catch (io: IOException) {
                LoggerUtil.logVerbose(tag,"readTxtWithoutLn f :${io.message}")
            }
            return null
        }

        /**
         * Returns null for a path that does not exist, before opening anything.
         */
        fun readTxtWithoutLn(path: String?): String? {
            try {
                if (!File(path).exists()) return null
                return readTxtWithoutLn(FileInputStream(path))
            } catch (io: IOException) {
                LoggerUtil.logVerbose(tag,"readTxtWithoutLn p :${io.message}")
            }
            return null
        }

        /**
         * Any IOException, including a missing file, is logged and gives null.
         */
        private fun readTxtWithoutLn(file: File?): String? {
            try {
                val inputStream = FileInputStream(file)
                return readTxtWithoutLn(inputStream)
            } catch (io: IOException) {
                LoggerUtil.logVerbose(tag,"readTxtWithoutLn f :${io.message}")
            }
            return null
        }
        /**
         * Each part is taken first from the preload directory of the game URL and then from the
         * bundled assets. A part found in neither place stays "0". A file that is missing or
         * unreadable makes the !! throw, which the catch turns into "0".
         */
        fun getVersion(activity: Activity, preloadPath: String, gameUrl: String): String {
            val basePath = preloadPath + getFileDirByUrl(gameUrl)
            var baseVersion: String?
            try {
                baseVersion = readTxtWithoutLn("$basePath/base.version")!!
            } catch (e: Exception) {
                baseVersion = "0"
                LoggerUtil.logVerbose(tag,"no res base version file!")
            }
            // A file whose text is exactly "0" also falls back to the asset copy.
            if (baseVersion == "0") {
                try {
                    baseVersion = readTxtWithoutLn(activity.assets.open("game/base.version"))!!
                } catch (e: Exception) {
                    LoggerUtil.logVerbose(tag,"no base version file!")
                }
            }
            var resourceVersion: String?
            try {
                resourceVersion = readTxtWithoutLn("$basePath/resource.version")!!
            } catch (e: Exception) {
                resourceVersion = "0"
                LoggerUtil.logVerbose(tag,"no res version file!")
            }
            if (resourceVersion == "0") {
                try {
                    resourceVersion = readTxtWithoutLn(activity.assets.open("game/resource.version"))!!
                } catch (e: Exception) {
                    LoggerUtil.logVerbose(tag,"no res version file!")
                }
            }

            // A preload base of "3" with a resource file found only in assets as "17" gives
            // "3.17". Nothing found anywhere gives "0.0".
            return String.format("%s.%s", baseVersion, resourceVersion)
        }

        /**
         * Collects every .json file from the json folder, decoded through readFileToString2, and
         * from the language folder, read as plain text. Keys are file names with dots turned into
         * underscores. The first failure stops the scan, and the entries gathered so far are
         * returned.
         */
        fun readJsonToString(preloadPath: String, gameUrl: String): JSONObject {
            val result = JSONObject()
            var res: String?
            try {
                val localPath = arrayOf("/resource/json", "/resource/language")
                val isCryptoFile = booleanArrayOf(true, false)
                for (i in 0 until 2) {
                    val filePath = preloadPath + getFileDirByUrl(gameUrl) + localPath[i]
                    val jsonPath = File(filePath)
                    if (jsonPath.isDirectory) {
                        val fileList = jsonPath.listFiles()
                        for (file in fileList) {
                            if (file.name.endsWith(".json")) {
                                res = if (isCryptoFile[i]) {
                                    EncodeJsonReader.getInstance()
                                            ?.readFileToString2(file)!!
                                } else {
                                    readTxtWithoutLn(file)!!
                                }
                                // "items.json" becomes the key "items_json". The language folder
                                // is scanned second, so a name found in both folders keeps the
                                // language text.
                                result.put(file.name.replace(".", "_"), res)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LoggerUtil.logVerbose(tag,"readJsonToString :${e.message}")
            }
            return result
        }

        /**
         * Works like readJsonToString, but it decodes json-folder files with readFileToString
         * instead of readFileToString2.
         */
        fun readJsonToBase64(preloadPath: String, gameUrl: String): JSONObject {
            val result = JSONObject()
            var res: String?
            try {
                val localPath = arrayOf("/resource/json", "/resource/language")
                for (i in 0 until 2) {
                    val isCryptoFile = booleanArrayOf(true, false)
                    val filePath = preloadPath + getFileDirByUrl(gameUrl) + localPath[i]
                    val jsonPath = File(filePath)
                    if (jsonPath.isDirectory) {
                        val fileList = jsonPath.listFiles()
                        for (file in fileList) {
                            if (file.name.endsWith(".json")) {
                                res = if (isCryptoFile[i]) {
                                    EncodeJsonReader.getInstance()?.readFileToString(file)!!
                                } else {
                                    readTxtWithoutLn(file)!!
                                }
                                result.put(file.name.replace(".", "_"), res)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LoggerUtil.logVerbose(tag,"readJsonToBase64 :${e.message}")
            }
            return result
        }

        /**
         * Works like readJsonToString, but it takes only files whose full name, extension
         * included, appears in jsonArr. Any .json filter is left to the names in that list.
         */
        fun readJsonToLocal(preloadPath: String, gameUrl: String, jsonArr: List<String>): JSONObject {
            val result = JSONObject()
            var res: String
            try {
                val localPath = arrayOf("/resource/json", "/resource/language")
                val isCryptoFile = booleanArrayOf(true, false)
                for (i in 0 until 2) {
                    val filePath = preloadPath + getFileDirByUrl(gameUrl) + localPath[i]
                    val jsonPath = File(filePath)
                    if (jsonPath.isDirectory) {
                        val fileList = jsonPath.listFiles()
                        for (file in fileList) {
                            // Matching is exact and case-sensitive, so "items" in jsonArr does not
                            // select "items.json".
                            if (jsonArr.indexOf(file.name) != -1) {
                                res = if (isCryptoFile[i]) {
                                    EncodeJsonReader.getInstance()?.readFileToString2(file)!!
                                } else {
                                    readTxtWithoutLn(file)!!
                                }
                                result.put(file.name.replace(".", "_"), res)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LoggerUtil.logVerbose(tag,"readJsonToLocal :${e.message}")
            }
            return result
        }

        fun getFileDirByUrl(urlString: String):String{
            var path = urlString.substring(0,urlString.lastIndexOf('/')+1)
            path = "://".toRegex().replaceFirst(path,"/")
            return path.replace(":", "#0A")
        }

        /**
         * Returns the first result from get that does not throw. Null comes back when every
         * attempt throws or when an exception's message is "404".
         */
        fun getWithTry(urlString: String, maxTry: Int): String? {
            var backoffTimeMs = 5
            for (i in 0 until maxTry){
                // 超时时间累计增长
                backoffTimeMs *= 1 + i
                val timeout = backoffTimeMs * 1000
                try {
                    return get(urlString,timeout)
                }catch (e:Exception){
                    LoggerUtil.logVerbose(tag, urlString+":${e.message}")
                    if (e.message=="404"){
                        return null
                    }
                }
            }
            return null
        }

        /**
         * Has the same result rules as getString, and an unreadable body also gives "" through the
         * !! and the catch.
         */
        private fun get(urlString: String, timeout: Int): String? {
            try {
                // Every space is removed from the URL before it is opened.
                val conn = URL(urlString.replace(" ","")).openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.connectTimeout = timeout
                conn.readTimeout = timeout
                conn.setRequestProperty("Connection","close")
                conn.connect()
                LoggerUtil.logVerbose(tag, "get请求返回码：" + conn.responseCode)
                if(conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val strInput = conn.inputStream
                    val str = readTxtWithoutLn(strInput)!!
                    conn.disconnect()
                    return str
                }else{
                    LoggerUtil.logVerbose(tag, "url=${urlString},response code:${conn.responseCode}")
                    return conn.responseCode.toString().also { conn.disconnect() }
                }
            } catch (e: Exception) {
                LoggerUtil.logVerbose(tag, "$urlString:${e.message}")
                return ""
            }
        }

    }

}
