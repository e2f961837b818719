package reactive

import app.tasks.Single
import app.tasks.SingleObserver
import app.tasks.TaskSubscriber
import java.util.concurrent.Callable

/** A Single of what [callable] returns (its exception is the error), run anew for each observer. */
class FromCallable(val callable: Callable<*>) : Single() {
    override fun subscribe(observer: SingleObserver) = TaskSubscriber { -> callable.call() }.subscribe(observer)
}
