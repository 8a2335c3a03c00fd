/*
 * Callback that derives a short text tag from an Android context.
 */
package W1;

import android.content.Context;

public interface Listener {
    String getEnvironmentTag(Context context);
}
