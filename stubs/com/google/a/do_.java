// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: internal helpers.
package com.google.a;

import com.google.protobuf.ByteString;

public final class do_ {
    private do_() {
    }

    public static boolean a(ByteString bytes) {
        return bytes.isValidUtf8();
    }
}
