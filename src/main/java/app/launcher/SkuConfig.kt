package app.launcher

/** A sale from the remote config: the skus it offers instead of the defaults, and when it ends. */
data class SkuConfig(val selected: DeviceInfo.SkuSet?, val period: Period) {
    data class Period(val endMillis: Long)
}
