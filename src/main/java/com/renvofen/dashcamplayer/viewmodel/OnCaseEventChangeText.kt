/*
 * Parses a space-separated GPS text by column. Columns 2 and 3 keep the part after their last
 * colon as latitude and longitude. Columns 4 to 7 are used as they are, and any missing column
 * becomes empty. Recording is marked valid only when both coordinates are non-empty.
 */
package com.renvofen.dashcamplayer.viewmodel

import unnamed.CaseEvent

fun onCaseEventChangeText(caseEventText: CaseEvent.GpsText, model: LiveControlViewModel) {
    val columns = caseEventText.text.split(" ", ignoreCase = false, limit = 0)

    val latitude: String = try {
        // For "lat:22.5" the last piece is "22.5", and a column with no colon is kept whole.
        val value = columns[2].split(":", ignoreCase = false, limit = 0).lastOrNull()
        (value as String?) ?: ""
    } catch (e: Exception) {
        ""
    }

    val longitude: String = try {
        val value = columns[3].split(":", ignoreCase = false, limit = 0).lastOrNull()
        (value as String?) ?: ""
    } catch (e: Exception) {
        ""
    }

    val column4: String = try {
        columns[4] as String
    } catch (e: Exception) {
        ""
    }

    val column5: String = try {
        columns[5] as String
    } catch (e: Exception) {
        ""
    }

    val column6: String = try {
        columns[6] as String
    } catch (e: Exception) {
        ""
    }

    val column7: String = try {
        columns[7] as String
    } catch (e: Exception) {
        ""
    }

    val s = column7

    val valid = latitude.length > 0 && longitude.length > 0
    model.startRecording(valid, s)

    model.event.showDeviceInfo(latitude, longitude, column4, column5, column6, s)
}
