// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: generated message base. a(OutputStream) writes the message's wire bytes to a stream.
package com.google.a;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public abstract class cy implements du {
    public static boolean a;
    private final et unknownFields;

    protected cy() {
        unknownFields = et.EMPTY;
    }

    protected cy(cz builder) {
        unknownFields = builder.e_();
    }

    public et e_() {
        return unknownFields;
    }

    public void a(OutputStream output) throws IOException {
        CodedOutputStream out = CodedOutputStream.newInstance(output);
        a(new g(out));
        out.flush();
    }

    protected abstract dv a(db parent);

    protected abstract dg b_();
}
