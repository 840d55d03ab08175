// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: uninitialized message exception (required fields missing).
package com.google.a;

import com.google.protobuf.InvalidProtocolBufferException;

public final class ev extends RuntimeException {
    ev() {
        // Names no missing fields, unlike protobuf's message.
        super("Message missing required fields");
    }

    public InvalidProtocolBufferException a() {
        return new InvalidProtocolBufferException(getMessage());
    }
}
