/*
 * Read accessors for an icon's size, shape, and start and end colors.
 */
package app.launcher;

public interface IconStyle extends WeatherResponseOrBuilder {

   public StyleValue getSize();

   public StyleValue getShape();

   public ColorValue getStartColor();

   public int getEndColor();
}
