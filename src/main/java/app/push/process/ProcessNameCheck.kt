package app.push.process

import com.vk.push.core.process.SeparateProcessRepository
import com.vk.push.core.utils.getProcessName

// Mode 0 checks the configured service process name, any other mode checks the current process name.
class ProcessNameCheck(
    private val repository: SeparateProcessRepository,
    private val mode: Int,
) : () -> Boolean {
    /**
     * Both branches match the same case-sensitive ":vkpns" suffix. A null name returns false
     * instead of throwing.
     */
    override fun invoke(): Boolean {
        return when (mode) {
            0 -> {
                val serviceProcessName = repository.serviceProcess.serviceProcessName
                serviceProcessName != null && serviceProcessName.endsWith(":vkpns")
            }
            else -> {
                val processName = getProcessName(repository.context)
                processName != null && processName.endsWith(":vkpns", false)
            }
        }
    }
}
