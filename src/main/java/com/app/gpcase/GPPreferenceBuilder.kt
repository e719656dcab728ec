/*
 * Turns the camera's parsed menu categories into settings-screen rows. loadPreferences takes every
 * category's settings in order and picks a row kind from the setting's type, and for types other
 * than "0" and "2" also from its id. It then sets each row's key to the setting id. Nothing is
 * removed or merged, so two settings with the same id give two rows with the same key.
 */
package com.app.gpcase

import android.content.Context
import com.drameria.acase.preferences.Preference
import com.renvofen.dashcamplayer.R
import generalplus.com.GPCamLib.GPXMLParse
import unnamed.InputPreference
import unnamed.ListOption
import unnamed.ListPreference
import unnamed.TextPreference
import unnamed.UiResetPreference
import unnamed.UisdFormatPreference

/** The settings screen's rows from the camera's menu, one a setting, keyed by the setting's id. */
class GPPreferenceBuilder(private val context: Context, private val categories: List<GPXMLParse.GPXMLCategory>) {
    /**
     * A category whose settings list is null adds no rows. Each setting gives exactly one row, in
     * category order and then setting order.
     */
    fun loadPreferences(): List<Preference> =
        categories.flatMap { it.aryListGPXMLSettings.orEmpty() }.map { setting ->
            val values = setting.aryListGPXMLValues.orEmpty()
            // A missing current value becomes "", so a list row matches no value and falls back to
            // the default, and text and input rows show an empty value.
            val current = setting.strXMLSettingCurrent.orEmpty()
            // For type "0", the selected value is the id of the value whose name equals the
            // current value. For example, values (On, 1) and (Off, 0) with current "Off" select
            // "0". If no name matches, the setting's default is used.
            when (setting.strXMLSettingType) {
                "0" -> ListPreference(
                    setting.strXMLSettingName,
                    values.map { ListOption(it.strXMLValueName, it.strXMLValueID, it.strXMLValueName) }.toTypedArray(),
                    values.firstOrNull { it.strXMLValueName == current }?.strXMLValueID ?: setting.strXMLSettingDefaultValue,
                    ""
                )
                "2" -> InputPreference(setting.strXMLSettingName, current)
                // The settings sent without a payload: the case formats the card with 519 and resets with 520.
                else -> when (setting.strXMLSettingID) {
                    "519" -> UisdFormatPreference(setting.strXMLSettingName, context.getString(R.string.pref_tips_format), "")
                    "520" -> UiResetPreference(setting.strXMLSettingName, context.getString(R.string.pref_tips_reset), "")
                    else -> TextPreference(setting.strXMLSettingName, current)
                }
            }.apply { key = setting.strXMLSettingID }
        }
}
