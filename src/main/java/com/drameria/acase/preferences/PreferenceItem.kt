package com.drameria.acase.preferences

/** A settings row, as QzCase names Preference. */
typealias PreferenceItem = Preference
