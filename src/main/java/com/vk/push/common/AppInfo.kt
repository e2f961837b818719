package com.vk.push.common

/** The app on the other end of a push IPC connection. */
class AppInfo(val packageName: String)
