package updatemodels

// The update provider's answer to an info request (SwitchFunction kind 21): the Bundle it sends.
typealias UpdateInfoResponse = android.os.Bundle
