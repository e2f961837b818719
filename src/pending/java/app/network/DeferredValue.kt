package app.network

// Parked kind branches of DeferredValue (see the class in src/main/java); they go back into
// the class once their classes exist (branches into its when). Imports they need:
import t0.g0
import yc.l0_2

// kind 6 of invoke
            6 -> {
                val lock = g0.e
                val file = target as File
                synchronized(lock) {
                    g0.d.remove(file.absolutePath)
                }
                return Unit
            }

// kind 7 of invoke
            7 -> {
                (target as l0_2).b()
                return Unit
            }
