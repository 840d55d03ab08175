// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: invalid protocol buffer exception.
package com.google.a;

import java.io.IOException;

public class dr extends IOException {
    public dr(String message) {
        super(message);
    }

    static dr of(Throwable cause) {
        dr error = new dr(cause.getMessage());
        error.initCause(cause);
        return error;
    }
}
