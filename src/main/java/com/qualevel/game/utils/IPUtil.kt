package com.qualevel.game.utils

import android.app.Activity
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class IPUtil {
    companion object {

        private var tag = "IPUtil"

        fun getOutSiteNetIp(address: String?): String {
            val ip = "0.0.0.0"
            if (address == null) {
                return ip
            }
            var conn: HttpURLConnection? = null
            try {
                val target = URL(address)
                conn = target.openConnection() as HttpURLConnection
                conn.useCaches = false
                conn.requestMethod = "GET"
                // Requests go out with caching turned off and a desktop browser user-agent header.
                conn.setRequestProperty(
                        "user-agent",
                        "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.7 Safari/537.36"
                )
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream: InputStream = conn.inputStream
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    val response = StringBuilder()
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        response.append(line)
                    }
                    inputStream.close()
                    return response.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on every path, including the early return of the body.
                conn?.disconnect()
            }
            return ip
        }

        private val logUrl = "aHR0cDovL2RyYWdvbi5zam1vYmlsZWdhbWUuY29tOjgwODgvdmlzaXQ="
        fun sendLog(mActivity: Activity, jsonStr: String) {
        }

    }

}
