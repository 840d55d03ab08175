// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: byte string (ByteString).
package com.google.a;

import com.google.protobuf.ByteString;

public final class e {
    final ByteString bytes;

    e(ByteString bytes) {
        this.bytes = bytes;
    }

    public static e a(String text) {
        return new e(ByteString.copyFromUtf8(text));
    }

    public String b() {
        return bytes.toStringUtf8();
    }
}
