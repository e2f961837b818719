package updates

// The name SwitchFunction kind 21 gives the source of update infos (its mapper reads the provider's answer).
typealias UpdateInfoRepository = app.update.UpdateInfoSource
