/*
 * Pair of a rollout id and a variant id, nested inside Rollout.
 */
package s2;

public record RolloutVariant(String rolloutId, String variantId) {
}
