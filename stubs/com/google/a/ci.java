// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: field descriptor (never built: the descriptor data is blank).
package com.google.a;

public final class ci {
    private ci() {
    }
}
