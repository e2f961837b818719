package app.country

/** Holds the country the user is in (app.analytics.LazyProvider kind 4 reads its id). */
class CountryHolder(val info: Info) {
    /** The country as the store gives it. */
    class Info(val countryId: String?)
}
