package userprofile

/** The context holder of the user-profile bind; LambdaTask 6 unbinds through the same class. */
typealias AppContext = app.context.AppContext
