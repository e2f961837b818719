package yc

/** The release build's name of kotlinx.coroutines' DisposableHandle (its dispose() stands as b() there). */
typealias l0_2 = kotlinx.coroutines.DisposableHandle
