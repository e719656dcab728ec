/*
 * Holds string helpers for matching, extracting numbers and text, formatting and parsing sizes,
 * capitalizing and adding clickable spans. parseSizeBytes builds on extractNumbers,
 * joinCapitalized builds on capitalize, and substringAfter and substringBefore build on
 * substringBetween.
 */
package unnamed

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import java.util.regex.Pattern

/**
 * Both helpers return the whole match, so extractNumbers keeps a decimal part such as "1.5" rather
 * than a captured group alone.
 */
private fun extractNumber(m: MatchResult): String = m.value
private fun extractNonDigits(m: MatchResult): String = m.value


fun CharSequence.containsAny(
    vals: Set<String>,
    ignoreCase: Boolean = false,
): Boolean {
    var contains = false
    // After the first hit, the || skips the remaining contains calls, but the loop still visits
    // every element. An empty set gives false, and an empty-string element always gives true.
    vals.forEach {
        if (contains || contains(it, ignoreCase)) {
            contains = true
        }
    }
    return contains
}

fun CharSequence.containsAnyOf(
    vals: Array<String>,
    ignoreCase: Boolean = false,
): Boolean {
    var contains = false
    vals.forEach {
        if (contains || contains(it, ignoreCase)) {
            contains = true
        }
    }
    return contains
}

fun CharSequence.splitNonDigits(): List<String> {
    return try {
        val regex = Regex("[^0-9]+")
        // Returns the non-digit runs themselves, not the pieces between them: "ab12cd" gives
        // ["ab", "cd"].
        regex.findAll(this).map(::extractNonDigits).toList()
    } catch (e: Exception) {
        e.printStackTrace()
        emptyList()
    }
}

fun CharSequence.extractNumbers(): List<String> {
    return try {
        // A dot counts only between digits: "v1.2.3" gives ["1.2", "3"].
        val regex = Regex("[0-9]+(\\.[0-9]+)?")
        regex.findAll(this).map(::extractNumber).toList()
    } catch (e: Exception) {
        e.printStackTrace()
        emptyList()
    }
}

/**
 * Only the first character is upper-cased and the rest lower-cased, so "hELLO" becomes "Hello" and
 * "" stays "".
 */
fun String.capitalize(): String {
    val builder = StringBuilder()
    for ((i, c) in this.toCharArray().withIndex()) {
        if (i == 0) {
            builder.append(c.toString().uppercase())
        } else {
            builder.append(c.toString().lowercase())
        }
    }
    return builder.toString()
}

fun List<String>.joinCapitalized(): String {
    val builder = StringBuilder()
    for ((i, word) in this.withIndex()) {
        if (i == 0) {
            builder.append(word.capitalize())
        } else {
            builder.append(" ${word.capitalize()}")
        }
    }
    return builder.toString()
}

/**
 * Each threshold is a tenth of the unit, so 200,000,000 bytes gives "0.2G", 500,000 gives "0.5MB"
 * and 1,536 gives "1.5KB".
 */
fun Long.formatFileSize(): String = when {
    toDouble() >= 1024 * 1024 * 1024 * 0.1 -> "${String.format("%.1f", this / (1024f * 1024f * 1024f))}G"
    toDouble() >= 1024 * 1024 * 0.1 -> "${String.format("%.1f", this / (1024f * 1024f))}MB"
    else -> "${String.format("%.1f", this / 1024f)}KB"
}

/**
 * Only the first number is used, and G is checked before M: "1.5G" gives 1,610,612,736.0, "200MB"
 * gives 209,715,200.0, and text without a number gives 0.0.
 */
fun String.parseSizeBytes(): Double {
    val num = this.extractNumbers().firstOrNull()?.toDoubleOrNull() ?: 0.0
    return when {
        this.contains("G", true) -> num * (1024.0 * 1024.0 * 1024.0)
        this.contains("M", true) -> num * (1024.0 * 1024.0)
        else -> num
    }
}

fun String.highlightLinks(
    regex1: String,
    callback1: View.OnClickListener,
    regex2: String,
    callback2: View.OnClickListener
): SpannableString {
    val spannableString = SpannableString(this)

    // An invalid pattern throws here and is not caught. Both matchers scan the unchanged text, so
    // overlapping matches receive spans from both callbacks.
    val pattern1 = Pattern.compile(regex1)
    val pattern2 = Pattern.compile(regex2)

    val matcher1 = pattern1.matcher(spannableString)
    val matcher2 = pattern2.matcher(spannableString)

    while (matcher1.find()) {
        val startIndex = matcher1.start()
        val endIndex = matcher1.end()
        val colorSpan = ForegroundColorSpan(Color.BLUE)
        val clickableSpan = ColoredClickableSpan(callback1)

        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    while (matcher2.find()) {
        val startIndex = matcher2.start()
        val endIndex = matcher2.end()
        val colorSpan = ForegroundColorSpan(Color.BLUE)
        val clickableSpan = ColoredClickableSpan(callback2)

        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableString
}

fun String.isEmail(): Boolean {
    val regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(this)
    return matcher.matches()
}

fun String.isDigits(): Boolean {
    // Because * allows zero digits, the empty string also passes.
    val regex = "[0-9]*"
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(this)
    return matcher.matches()
}

fun String.isPhoneNumber(): Boolean {
    // The ^ and $ anchors make find() cover the whole string: one of the listed three-digit
    // prefixes followed by exactly eight digits, eleven in all.
    val regex = "^((13[0-9])|(15[^4,\\D])|(17[0])|(18[0,5-9]))\\d{8}$"
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(this)
    return matcher.find()
}

/**
 * A missing delimiter gives "": with "=", "a=b" gives "b" here and "a" from substringBefore.
 */
fun String.substringAfter(delimiter: String): String {
    return substringBetween(delimiter, "")
}
fun String.substringBefore(delimiter: String): String {
    return substringBetween("", delimiter)
}
/**
 * Returns "" if either delimiter is absent. An empty delimiter means the start or end of the
 * string: "a[b]c" with "[" and "]" gives "b". The close delimiter is searched from the end of
 * open.
 */
fun String.substringBetween(open: String, close: String): String {
    val fromIndex = if (open.isEmpty()) 0 else indexOf(open)
    if (fromIndex < 0) return ""

    val toIndex = if (close.isEmpty()) length else indexOf(close, fromIndex + open.length)
    if (toIndex < 0) return ""

    return substring(fromIndex + open.length, toIndex)
}
