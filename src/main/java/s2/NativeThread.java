/*
 * Thread name, an importance number and a raw list of Frame records, compared by value.
 */
package s2;

import java.util.List;

public record NativeThread(String name, int importance, List frames) {
}
