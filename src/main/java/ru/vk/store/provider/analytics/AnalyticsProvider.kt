package ru.vk.store.provider.analytics

import android.os.IInterface

/** The store app's analytics provider service. */
interface AnalyticsProvider : IInterface
