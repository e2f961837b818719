package app.network

// Parked kind branches of DeferredValue (see the class in src/main/java); they go back into
// the class once their classes exist (branches into its when). Imports they need:
// Dropped (issue 14, library code nothing constructs): kind 6 (androidx.datastore's active-files cleanup).
import t0.g0
import yc.l0_2

// kind 7 of invoke
            7 -> {
                (target as l0_2).b()
                return Unit
            }
