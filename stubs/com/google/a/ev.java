// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: uninitialized message exception (required fields missing).
package com.google.a;

public final class ev extends RuntimeException {
    ev() {
        super("Message missing required fields");
    }

    public dr a() {
        return new dr(getMessage());
    }
}
