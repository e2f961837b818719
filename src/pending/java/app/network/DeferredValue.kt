package app.network

// Parked kind branches of DeferredValue (see the class in src/main/java); they go back into
// the class once their classes exist (branches into its when). Imports they need:
// Dropped (issue 14, library code nothing constructs): kind 6 (androidx.datastore's active-files cleanup).
// Back in the class: kind 7 (androidx.datastore-core MulticastFileObserver's awaitClose { handle.dispose() }; yc.l0_2 is
// kotlinx.coroutines' DisposableHandle, src/main/java/yc).
import t0.g0
