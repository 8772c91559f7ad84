/*
 * Formats a Calendar's time through DateUtil as compact yyyyMMdd or slash-separated yyyy/MM/dd
 * text.
 */
package util

import com.fe.calroro.util.DateUtil
import java.util.Calendar

fun Calendar.toYyyyMmDd(): String {
    return DateUtil.formatDate(this.time, "yyyyMMdd")
}

fun Calendar.toSlashDate(): String {
    return DateUtil.formatDate(this.time, "yyyy/MM/dd")
}
