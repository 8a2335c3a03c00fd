package F0;

import android.support.v4.media.session.z_2;

public final class EventBuilder {
    private EventBuilder() {
    }

    public static z_2 newBuilder() {
        return new z_2();
    }
}
