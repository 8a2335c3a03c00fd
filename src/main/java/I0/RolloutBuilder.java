/*
 * Mutable holder whose public fields are filled one at a time and then turned into an immutable
 * s2.Rollout.
 */
package I0;

import s2.Rollout;
import s2.RolloutVariant;

public final class RolloutBuilder {
    public String parameterKey;
    public String parameterValue;
    public RolloutVariant rolloutVariant;
    public long templateVersion;

    // No missing-field check: unset fields stay null or 0.
    public Rollout build() {
        // The argument order follows the Rollout record (variant, key, value, version), not the
        // order of the fields above.
        return new Rollout(rolloutVariant, parameterKey, parameterValue, templateVersion);
    }
}
