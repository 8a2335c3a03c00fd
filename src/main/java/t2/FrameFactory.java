/*
 * Parses one JSON object into an s2.Frame. Fields may come in any order, unknown keys are skipped,
 * and an absent pc or symbol raises IllegalStateException.
 */
package t2;

import android.util.JsonReader;

import java.io.IOException;

import s2.Frame;

public final class FrameFactory implements FrameProvider {
    public final int kind;

    public FrameFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        // Boxed so that null can mark "not seen", since 0 is an ordinary pc value.
        Long pc = null;
        String symbol = null;
        while (jsonReader.hasNext()) {
            switch (jsonReader.nextName()) {
                case "pc":
                    pc = jsonReader.nextLong();
                    break;
                case "symbol":
                    symbol = jsonReader.nextString();
                    break;
                default:
                    // skipValue also skips a nested array or object whole.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // Names accumulate in a fixed order, each with a leading space, so {} gives "Missing
        // required properties: pc symbol".
        String missing = pc == null ? " pc" : "";
        if (symbol == null) {
            missing = missing.concat(" symbol");
        }
        if (missing.isEmpty()) {
            return new Frame(pc, symbol);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }
}
