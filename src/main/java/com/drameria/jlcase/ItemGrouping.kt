/*
 * Lets capture items be grouped lazily by each item's key through Kotlin's Grouping operations
 * such as eachCount.
 */
package com.drameria.jlcase

import unnamed.CaptureItem

internal class ItemGrouping(private val source: Iterable<CaptureItem>) : Grouping<CaptureItem, Any> {
    override fun sourceIterator(): Iterator<CaptureItem> = source.iterator()
    override fun keyOf(element: CaptureItem): Any = element.key
}
