package ru.rustore.sdk.pushclient

import app.results.AsyncResult

/**
 * The push client's calls the Flutter plugin makes. Each answers through an AsyncResult:
 * the token a String, the others Unit.
 */
interface PushClient {
    fun getToken(): AsyncResult

    fun deleteToken(): AsyncResult

    fun subscribeToTopic(topic: String): AsyncResult

    fun unsubscribeFromTopic(topic: String): AsyncResult
}
