package dralalio.launcher.backend.model.common;

/** A weather condition as the weather service codes it: its condition id, text and icon code ("01d", "10n"). */
public final class WeatherCondition {
    /**
     * The condition code. The icon, not this id, tells day from night.
     */
    public final int id;
    public final String description;
    // Ends in 'd' for day or 'n' for night.
    public final String icon;

    public WeatherCondition(int id, String description, String icon) {
        this.id = id;
        this.description = description;
        this.icon = icon;
    }
}
