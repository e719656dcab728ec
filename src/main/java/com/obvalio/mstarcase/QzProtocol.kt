package com.obvalio.mstarcase

import unnamed.DatabaseQuery

class QzProtocol {

    suspend fun getMediaFileDirectoryList(db: String): List<String> {
        val query = DatabaseQuery()
        query.setDatabase(db)
        // Returns the "type" column of MediaFile in the database db selects.
        return query.queryColumn(
            "MediaFile",
            "type"
        )
    }
}
