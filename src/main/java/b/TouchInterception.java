package b;

/** Asks the views above a widget to stop or resume taking its touch gestures. */
public enum TouchInterception {
    BLOCK_TOUCH_INTERCEPTION,
    ALLOW_TOUCH_INTERCEPTION
}
