package installlisteners

/** A listener of install states; each state goes out on its channel. */
class InstallStateListener(val channel: InstallStateChannel)
