// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: coded output (CodedOutputStream); a nested message is its tag, its length, then its own a(g).
package com.google.a;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class g {
    final CodedOutputStream out;

    g(CodedOutputStream out) {
        this.out = out;
    }

    public void b(int field, int value) throws IOException {
        out.writeEnum(field, value);
    }

    public void a(int field, int value) throws IOException {
        out.writeInt32(field, value);
    }

    public void a(int field, ByteString value) throws IOException {
        out.writeBytes(field, value);
    }

    public void b(int field, dw message) throws IOException {
        out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(message.g());
        message.a(this);
    }

    public static int d(int field, int value) {
        return CodedOutputStream.computeEnumSize(field, value);
    }

    public static int c(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    public static int b(int field, ByteString value) {
        return CodedOutputStream.computeBytesSize(field, value);
    }

    public static int d(int field, dw message) {
        int size = message.g();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }

    public static int b(ByteString value) {
        return CodedOutputStream.computeBytesSizeNoTag(value);
    }
}
