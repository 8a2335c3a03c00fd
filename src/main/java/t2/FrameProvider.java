/*
 * Parser interface that reads one value from the reader's current position and returns it untyped.
 */
package t2;

import android.util.JsonReader;

import java.io.IOException;

public interface FrameProvider {
    Object parse(JsonReader jsonReader) throws IOException;
}
