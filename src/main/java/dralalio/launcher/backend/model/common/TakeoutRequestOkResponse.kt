package dralalio.launcher.backend.model.common

import kotlinx.serialization.Serializable

/** The backend's answer to a takeout request: where the user's data can be downloaded. */
@Serializable
data class TakeoutRequestOkResponse(val url: String)
