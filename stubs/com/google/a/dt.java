// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: lazy string list; elements are String or ByteString.
package com.google.a;

import com.google.protobuf.ByteString;

import java.util.List;

public interface dt extends List {
    ByteString a(int index);

    void a(ByteString bytes);
}
