package dralalio.launcher.backend.model.common

import kotlinx.serialization.Serializable

/** Asks the backend whether a sku may be bought by this app version. */
@Serializable
data class CheckSkuRequest(val sku: String, val version: String)
