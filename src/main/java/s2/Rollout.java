/*
 * Immutable rollout entry: its variant, the parameter key and value, and the template version.
 */
package s2;

public record Rollout(RolloutVariant rolloutVariant, String parameterKey, String parameterValue, long templateVersion) {
}
