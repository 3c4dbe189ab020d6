package app.launcher

/** The back-stack tag of the blank placeholder sheet, which is not shown again when an activity starts. */
@JvmField
val maybeBlankModel: Any = Any()
