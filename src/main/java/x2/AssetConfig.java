/*
 * The constructor keeps the given list itself, so later changes to a mutable list show through.
 */
package x2;

import java.util.List;

/** The rules that AssetLoaderClient tries, in order. */
public final class AssetConfig {
    public final List rules;

    public AssetConfig(List rules) {
        this.rules = rules;
    }
}
