/*
 * The raw Set return means callers must cast its elements themselves; the test supplies one as a
 * lambda.
 */
package H;

import java.util.Set;

// Handed in by the runtime; gives every registered component of a type.
public interface ComponentContainer {
    Set setOf(Class type);
}
