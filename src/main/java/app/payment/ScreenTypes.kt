package app.payment

/** A pay screen, as ScreenHolder holds it. */
interface Screen

/** A screen's configuration, as ScreenArgs holds it. */
interface ScreenConfig

/** What a screen navigates with, as ScreenArgs holds it. */
interface Navigator
