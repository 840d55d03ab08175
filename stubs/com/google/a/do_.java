// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: internal helpers.
package com.google.a;

public final class do_ {
    private do_() {
    }

    public static boolean a(e bytes) {
        return bytes.bytes.isValidUtf8();
    }
}
