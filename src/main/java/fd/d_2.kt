package fd

/** The push token storage's dispatcher under its release-build name (MultiRoleHandler kind 3). */
typealias d_2 = kotlinx.coroutines.CoroutineDispatcher
