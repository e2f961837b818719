package results

/** The user profile a store provider answers with. */
interface ProviderResult
