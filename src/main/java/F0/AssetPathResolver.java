/*
 * Holds the Android context whose assets get read, and guesses a path's MIME type from its file
 * name.
 */
package F0;

import android.content.Context;

import java.net.URLConnection;

/** Opens asset paths through its context's assets. */
public final class AssetPathResolver {
    public final Context context;

    public AssetPathResolver(Context context) {
        this.context = context;
    }

    public static String guessMimeType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        // URLConnection's file-name map decides the type, so "index.html" gives text/html; an
        // unknown or missing extension falls back to text/plain.
        return type == null ? "text/plain" : type;
    }
}
