package app.payment

import ru.rustore.sdk.pay.model.AppUserEmail

/** State of the receipt e-mail screen. */
sealed interface EmailScreenState

/** The e-mail field is shown with [email] in it and, after a failed check, the [error] to show. */
data class EmailInputState(val email: AppUserEmail?, val error: EmailError?) : EmailScreenState

/** The receipt is being sent. */
object EmailSendingState : EmailScreenState

/** The receipt was sent. */
object EmailSentState : EmailScreenState

/** Why an entered e-mail address was refused. */
enum class EmailError { EMPTY, INVALID }
