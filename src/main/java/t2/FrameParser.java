/*
 * Reads a JSON array by handing each element to a FrameProvider, so the same loop serves frames or
 * any other parsed type.
 */
package t2;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FrameParser {
    private FrameParser() {
    }

    // Reads a JSON array, one element per provider.parse call.
    public static List readList(JsonReader reader, FrameProvider provider) throws IOException {
        List list = new ArrayList();
        reader.beginArray();
        // An empty array gives an empty list. A provider that throws leaves the reader mid-array.
        while (reader.hasNext()) {
            list.add(provider.parse(reader));
        }
        reader.endArray();
        return list;
    }
}
