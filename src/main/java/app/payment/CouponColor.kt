package app.payment

/** A coupon's colour as the backend names it; the screen maps the colours to four theme shades. */
enum class CouponColor { FIRE_OPAL, SAPPHIRE, AMETHYST, CRYSTAL, RUBY, EMERALD, LAVENDER_LACE, BLOOD_OPAL, MOSS_AGATE }
