package com.renvofen.dashcamplayer.viewmodel

import com.renvofen.dashcamplayer.database.CollectedDeviceInfoDao

/** Every collected device record (MainViewModel's name for the DAO's queryAll). */
fun CollectedDeviceInfoDao.getAll() = queryAll()
