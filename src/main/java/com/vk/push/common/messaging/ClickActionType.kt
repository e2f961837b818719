package com.vk.push.common.messaging

/** How a notification's click action is meant: an activity's intent action or a deep link. */
enum class ClickActionType {
    ACTIVITY,
    DEEP_LINK,
}
