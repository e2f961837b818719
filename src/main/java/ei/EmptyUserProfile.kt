package ei

import results.ProviderResult

/** The user profile answered when the store's profile bundle is not read. */
class EmptyUserProfile : ProviderResult
