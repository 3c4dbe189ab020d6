package app.launcher;

/** One choice of a setting: the value stored and the label shown. */
public final class SettingOption {
    public final String value;
    /**
     * A labelRes of 0 makes the settings row show the entry's summary instead.
     */
    public final int labelRes;

    public SettingOption(String value, int labelRes) {
        this.value = value;
        this.labelRes = labelRes;
    }
}
