package com.app.yzcase

/** A Yz settings menu entry by its command name (MediaLensKt.hasAllEventKeys looks the event ones up). */
open class CaseMenuItem(val command: String, val name: String)
