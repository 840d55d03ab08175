// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: unknown field set builder (UnknownFieldSet.Builder).
package com.google.a;

import com.google.protobuf.UnknownFieldSet;

public final class eu {
    final UnknownFieldSet.Builder builder;

    eu(UnknownFieldSet.Builder builder) {
        this.builder = builder;
    }

    public et a() {
        return new et(builder.build());
    }

    public eu a(int field, int value) {
        builder.mergeVarintField(field, value);
        return this;
    }
}
