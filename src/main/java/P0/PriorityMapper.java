/*
 * Turns a stored integer into a datatransport Priority through the runtime's PriorityMapping
 * table; for example, 1 gives VERY_LOW and 2 gives HIGHEST.
 */
package P0;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.util.PriorityMapping;

public final class PriorityMapper {
    private PriorityMapper() {
    }

    public static Priority fromValue(int value) {
        return PriorityMapping.valueOf(value);
    }
}
