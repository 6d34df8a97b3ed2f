/*
 * Parses text into epoch milliseconds with a US locale in the default time zone; any parse failure
 * or null result gives 0.
 */
package com.example.obs.player.utils

import java.text.SimpleDateFormat
import java.util.Locale

object DateTimeUtil {
    fun toMilliSecond(time: String, pattern: String): Long =
        runCatching { SimpleDateFormat(pattern, Locale.US).parse(time)!!.time }.getOrDefault(0L)
}
