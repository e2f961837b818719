package reviewapi

import io.flutter.plugin.common.StandardMessageCodec

/** Codec of the review channels; they carry only standard values. */
class ReviewApiCodec private constructor() : StandardMessageCodec() {
    companion object {
        @JvmField
        val INSTANCE = ReviewApiCodec()
    }
}
