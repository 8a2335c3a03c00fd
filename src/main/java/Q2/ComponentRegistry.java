/*
 * Immutable pair of a marker set and a SingletonHolder; the record keeps the given Set reference
 * rather than a copy.
 */
package Q2;

import java.util.Set;

public record ComponentRegistry(Set markers, SingletonHolder holder) {
}
