/*
 * Plain value holder pairing an authority and a path prefix with the handler that answers them.
 * allowHttp decides whether plain http requests match as well as https.
 */
package y0;

/** Requests to this authority whose path starts with path are served by handler. */
public final class AssetRule {
    public final String authority;
    public final String path;
    public final boolean allowHttp;
    public final AssetsHandler handler;

    public AssetRule(String authority, String path, boolean allowHttp, AssetsHandler handler) {
        this.authority = authority;
        this.path = path;
        this.allowHttp = allowHttp;
        this.handler = handler;
    }
}
