package app.push.completion

import android.os.IInterface

/** The store app's review provider service. */
interface ReviewProvider : IInterface
