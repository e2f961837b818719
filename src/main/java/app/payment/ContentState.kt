package app.payment

/** Marks a screen's content state (ReadyState, EmptyState). */
interface ContentState
