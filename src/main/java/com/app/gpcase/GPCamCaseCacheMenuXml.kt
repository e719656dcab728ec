/*
 * Copies the default menu into the directory, then loads it back as the case's categories.
 */
package com.app.gpcase

import android.content.Context
import java.io.File
import unnamed.MenuTool

suspend fun GPCamCase.cacheMenuXmlBlock(context: Context, directory: File) {
    MenuTool.INSTANCE.copyDefaultMenu(context, directory)
    setCategories(MenuTool.INSTANCE.loadMenu(directory))
}
