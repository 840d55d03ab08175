// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: unmodifiable lazy string list.
package com.google.a;

import com.google.protobuf.ByteString;

import java.util.AbstractList;

public final class ex extends AbstractList implements dt {
    private final dt list;

    public ex(dt list) {
        this.list = list;
    }

    public Object get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    public ByteString a(int index) {
        return list.a(index);
    }

    public void a(ByteString bytes) {
        throw new UnsupportedOperationException();
    }
}
