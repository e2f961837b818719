package ru.rustore.sdk.pushclient

import completion.ResultPromise

/**
 * The push client's calls the Flutter plugin makes. Each answers through a ResultPromise:
 * availability an AvailabilityResult, the token a String, the others Unit.
 */
interface PushClient {
    fun checkPushAvailability(): ResultPromise

    fun getToken(): ResultPromise

    fun deleteToken(): ResultPromise

    fun subscribeToTopic(topic: String): ResultPromise

    fun unsubscribeFromTopic(topic: String): ResultPromise
}
