// Stand-in for the transport library's transport-context builder.
package android.support.v4.media.session;

import P0.PriorityMapper.Priority;

public final class z_2 {
    public byte[] q;
    private String backendName;
    private Priority priority;

    public record TransportContext(String backendName, Priority priority, byte[] extras) {
    }

    public z_2 O(String name) {
        backendName = name;
        return this;
    }

    public z_2 R(Priority priority) {
        this.priority = priority;
        return this;
    }

    public TransportContext i() {
        return new TransportContext(backendName, priority, q);
    }
}
