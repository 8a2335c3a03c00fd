/*
 * Holds the resolver whose context supplies the asset files.
 */
package y0;

import F0.AssetPathResolver;

/** Serves a rule's requests from the app's assets. */
public final class AssetsHandler {
    public final AssetPathResolver resolver;

    public AssetsHandler(AssetPathResolver resolver) {
        this.resolver = resolver;
    }
}
