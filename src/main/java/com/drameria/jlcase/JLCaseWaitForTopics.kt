package com.drameria.jlcase

import kotlinx.coroutines.delay

// Polls every 60 ms until every topic is ready
internal suspend fun waitForTopics(jlc: JLCase, topics: List<String>) {
    // An empty list returns at once; otherwise this waits with no time limit.
    while (topics.any { !jlc.topicRegistry.isReady(it) }) {
        delay(60)
    }
}
