package dralalio.launcher.backend.model.common

import kotlinx.serialization.Serializable

/** The backend's answer when it refuses a takeout request; code says why. */
@Serializable
data class TakeoutRequestErrorResponse(val code: Int)
