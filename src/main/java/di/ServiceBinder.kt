package di

import app.install.ResultCallback

/** Receives the store's user-profile answer: onSuccess gets the profile, onFailure the error. */
class ServiceBinder(
    @JvmField val onSuccess: ResultCallback,
    @JvmField val onFailure: ResultCallback,
)
