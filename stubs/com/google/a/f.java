// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: coded input (CodedInputStream). Read errors leave as UncheckedIOException, since the generated parse loops declare none; b.a(InputStream) turns them into InvalidProtocolBufferException.
package com.google.a;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class f {
    final CodedInputStream in;

    f(CodedInputStream in) {
        this.in = in;
    }

    public int a() {
        try {
            return in.readTag();
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public int l() {
        try {
            return in.readEnum();
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public int e() {
        try {
            return in.readInt32();
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public ByteString j() {
        try {
            return in.readBytes();
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public void a(dx builder, ExtensionRegistryLite extensionRegistry) {
        try {
            // No nesting depth is counted here, unlike protobuf's readMessage, which throws past
            // its recursion limit.
            int oldLimit = in.pushLimit(in.readRawVarint32());
            builder.a(this, extensionRegistry);
            in.checkLastTagWas(0);
            in.popLimit(oldLimit);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
