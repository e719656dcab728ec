/*
 * Turns a raw text reply into a HaiSiProtocol.Response that holds a status code and, on success, a
 * key-to-value map. onConvert splits the reply into lines and gets the status from parseCode. It
 * then scans the lines for pairs only when the status is 0 and some "=" is present; in every other
 * case the data is null.
 */
package com.renvofen.haisicase

import unnamed.Converters

class HaiSiResponseParser: Converters.Converter<String, HaiSiProtocol.Response> {

    /**
     * A first line of exactly "709" gives -1. Otherwise, any of the first five lines containing
     * "var" or "Success" gives 0. Failing that, the first line is read as an integer, or -1 if it
     * is not numeric. lines[0] always exists because split never returns an empty list.
     */
    private fun parseCode(lines: List<String>): Int {
        if (lines[0] == "709") {
            return -1
        } else {
            //第处好像不定
            for (i in 0 until 5) {
                val line = lines.getOrNull(i) ?: break
                if (line.contains("var") || line.contains("Success")) {
                    return 0
                }
            }
        }
        val code = lines.getOrNull(0)?.toIntOrNull() ?: -1
        return code // SUCCESS（0） ERROR（其他）
    }

    fun extractQuoted(s: String): String? {
        return Regex("\"(.*?)\"")
            .find(s)
            ?.groupValues
            ?.get(1)
    }

    override fun onConvert(input: String?): HaiSiProtocol.Response {
        if (input == null || input.isEmpty()) {
            return HaiSiProtocol.Response(-1,null)
        } else {
            val lines = input.split("\n")

            val code = parseCode(lines)
            println("=============onConvert code=$code")

            if (code == 0) {
                if (!input.contains("=")) {
                    return HaiSiProtocol.Response(code, null) //modify but no data response
                } else {  //var Success="OK" var key="value"
                    val data = mutableMapOf<String, String>()
                    lines.forEach { line ->
                        if (line.contains("=")) {
                            val parts = line.split("=", limit = 2) // var key="value"

                            // Lines are split at the first "=" only, so a value may itself
                            // contain "=".
                            if (parts.size == 2 ) {
                                // For `var key="value"` the left part "var key" yields key "key"
                                // and value "value". A key seen again overwrites the earlier
                                // value.
                                val key = parts.first().split(" ").last()
                                val value = extractQuoted(parts.last()) ?: "" //没有内容的话为空值
                                data[key] = value
                            }
                        }
                    }
                    return HaiSiProtocol.Response(code, data)
                }
            } else {
                return HaiSiProtocol.Response(code, null)
            }
        }
    }

}
