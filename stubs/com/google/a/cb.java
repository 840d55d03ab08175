// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: message descriptor, the index-th message type of its file.
package com.google.a;

public final class cb {
    final cl file;
    final int index;

    cb(cl file, int index) {
        this.file = file;
        this.index = index;
    }
}
