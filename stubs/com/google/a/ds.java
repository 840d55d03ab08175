// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: lazy string list.
package com.google.a;

import com.google.protobuf.ByteString;

import java.util.ArrayList;

public class ds extends ArrayList implements dt {
    public static final dt a = new ex(new ds());

    ds() {
    }

    public ds(dt from) {
        super(from);
    }

    public ByteString a(int index) {
        Object value = get(index);
        return value instanceof ByteString ? (ByteString) value : ByteString.copyFromUtf8((String) value);
    }

    public void a(ByteString bytes) {
        add(bytes);
    }
}
