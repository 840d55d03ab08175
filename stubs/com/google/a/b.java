// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: abstract message builder; a(InputStream) merges a whole stream.
package com.google.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.io.UncheckedIOException;

public abstract class b implements dv {
    /**
     * This always throws; protobuf merges messages of the same type.
     */
    public b b(du other) {
        throw new IllegalArgumentException("mergeFrom(Message) can only merge messages of the same type.");
    }

    public abstract b b(f input, ExtensionRegistryLite extensionRegistry);

    public b a(InputStream input) throws InvalidProtocolBufferException {
        f coded = new f(CodedInputStream.newInstance(input));
        try {
            b(coded, null);
            coded.in.checkLastTagWas(0);
        } catch (UncheckedIOException error) {
            throw new InvalidProtocolBufferException(error.getCause());
        }
        return this;
    }

    protected static ev c(du message) {
        return new ev();
    }
}
