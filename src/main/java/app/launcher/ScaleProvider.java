package app.launcher;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/** Provides a value, either as it is or read from animation JSON at a display scale. */
public interface ScaleProvider {
    Object provide();

    /**
     * factor scales the values read from the reader to the display.
     */
    Object provideScaled(JsonReader key, float factor) throws IOException;
}
