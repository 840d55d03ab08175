// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: generated message builder base (unknown fields, change tracking, unknown-field parsing).
package com.google.a;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.UncheckedIOException;

public abstract class cz extends b {
    private final db parent;
    private boolean clean;
    private et unknownFields = et.EMPTY;

    protected cz() {
        this(null);
    }

    protected cz(db parent) {
        this.parent = parent;
    }

    public final et e_() {
        return unknownFields;
    }

    public final cz c(et fields) {
        unknownFields = fields;
        s();
        return this;
    }

    public final cz d(et fields) {
        unknownFields = new et(UnknownFieldSet.newBuilder(unknownFields.fields).mergeFrom(fields.fields).build());
        s();
        return this;
    }

    /**
     * Protobuf's generated builders set or add a field by its descriptor; here this call, and d
     * below, always throw, because the blank descriptor data gives no fields.
     */
    public final cz c(FieldDescriptor field, Object value) {
        throw new UnsupportedOperationException("no field descriptors: the descriptor data is blank");
    }

    public final cz d(FieldDescriptor field, Object value) {
        throw new UnsupportedOperationException("no field descriptors: the descriptor data is blank");
    }

    protected final boolean a(f input, eu unknownFields, ExtensionRegistryLite extensionRegistry, int tag) {
        try {
            return unknownFields.builder.mergeFieldFrom(tag, input.in);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    protected final void s() {
        if (clean && parent != null) {
            parent.a();
            clean = false;
        }
    }

    protected final void o() {
        if (parent != null) {
            clean = true;
        }
    }

    protected final boolean q() {
        return clean;
    }

    protected final db r() {
        return this::s;
    }

    public abstract cz g();

    protected abstract dg d_();
}
