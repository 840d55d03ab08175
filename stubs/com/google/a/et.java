// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: unknown field set (UnknownFieldSet).
package com.google.a;

import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class et {
    static final et EMPTY = new et(UnknownFieldSet.getDefaultInstance());
    final UnknownFieldSet fields;

    et(UnknownFieldSet fields) {
        this.fields = fields;
    }

    public static eu a(et copyOf) {
        return new eu(UnknownFieldSet.newBuilder(copyOf.fields));
    }

    public void a(g output) throws IOException {
        fields.writeTo(output.out);
    }

    public int g() {
        return fields.getSerializedSize();
    }
}
