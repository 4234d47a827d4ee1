/*
 * Decrypts bytes or files through one shared XXTeaUtil and returns the result in different forms.
 * getInstance creates the object on first use, and its init block sets the companion's xxTea, so
 * the instance methods, which use xxTea!!, depend on getInstance having been called first.
 * readFileToString returns Base64 text, readFileToString2 also gunzips and returns text,
 * readByteArrayToString returns UTF-8 text, and xxTeaDecode returns the raw bytes. All but
 * readFileToString2 return null on an exception.
 */
package com.qualevel.game.utils

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.GZIPInputStream

class EncodeJsonReader {
    // 单例模式
    companion object {
        private var instance: EncodeJsonReader? = null
        var xxTea: XXTeaUtil? = null

        /**
         * After this check the result is never null, despite the nullable type.
         */
        fun getInstance(): EncodeJsonReader? {
            if (instance == null) {
                instance = EncodeJsonReader()
            }
            return instance;
        }
    }

    init {
        xxTea = XXTeaUtil()
    }


    /**
     *  根据加密的文件路径解密后返回字符串格式
     * @param file 加密文件
     * @return 字符串
     */
    fun readFileToString(file: File): String? {
        try {
            val data: ByteArray = ReadUtil.readBytesWithoutLn(file)!!
            val result: ByteArray = xxTea!!.process(data)


            return Base64.encodeToString(result, Base64.DEFAULT)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun readFileToString2(file: File): String {
        val data = ReadUtil.readBytesWithoutLn(file)!!
        val result: ByteArray = xxTea!!.process(data)
        val unzipJsonContent = unzipJsonContent(result)
        // A failed gunzip yields an empty array, so this returns an empty string instead of
        // throwing.
        return String(unzipJsonContent)
    }

    /**
     * 解压json内容
     * @param data gzip压缩的内容
     * @return 解压后的json内容
     */
    private fun unzipJsonContent(data: ByteArray): ByteArray {
        try {
            val byteIn = ByteArrayInputStream(data)
            val gzip = GZIPInputStream(byteIn)
            val input = ByteArray(1024)
            val result = ByteArrayOutputStream()

            var len: Int
            while (gzip.read(input, 0, 1024).also { len = it } != -1) {
                result.write(input, 0, len)
            }

            val bytes = result.toByteArray()
            result.flush()
            result.close()
            gzip.close()
            byteIn.close()
            return bytes
        } catch (e: Exception) {
            e.printStackTrace()
            return ByteArray(0)
        }

    }


    /**
     * 根据字节数组返回字符串格式
     * @param byteArray 加密文件的字节数组
     * @return 字符串
     */
    fun readByteArrayToString(byteArray: ByteArray): String? {
        try {
            val result: ByteArray = xxTea!!.process(byteArray)
            // Encoding to Base64 and decoding again gives back the same bytes, so the result is
            // simply the decrypted bytes read as UTF-8.
            val stringBase64 = Base64.encodeToString(result, Base64.DEFAULT).toByteArray()
            val output = Base64.decode(stringBase64, Base64.DEFAULT)
            return String(output, Charsets.UTF_8);
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * @param byteArray 需要解密的字节数组
     * @return 解密后的字节数组
     */
    fun xxTeaDecode(byteArray: ByteArray): ByteArray? {
        try {
            return xxTea!!.process(byteArray)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }
}
