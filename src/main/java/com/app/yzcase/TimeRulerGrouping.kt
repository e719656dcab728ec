package com.app.yzcase

import unnamed.DataFile

// Groups the time ruler files by their group key.
class TimeRulerGrouping(
    val source: Iterable<DataFile>,
) : Grouping<DataFile, Any?> {
    override fun keyOf(element: DataFile): Any? {
        return element.groupKey()
    }

    /**
     * Each call starts a new pass over source, so grouping can repeat.
     */
    override fun sourceIterator(): Iterator<DataFile> {
        return source.iterator()
    }
}
