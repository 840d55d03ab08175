// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: file descriptor. The descriptor data is blank, so the file holds one message descriptor per index asked for and no schema.
package com.google.a;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class cl {
    private final List<cb> messageTypes = new ArrayList<>();

    private cl() {
    }

    /**
     * Ignores both arrays; protobuf builds the file from them.
     */
    public static void a(String[] descriptorData, cl[] dependencies, cm assigner) {
        assigner.a(new cl());
    }

    public List<cb> d() {
        return new AbstractList<cb>() {
            public cb get(int index) {
                while (messageTypes.size() <= index) {
                    messageTypes.add(new cb(cl.this, messageTypes.size()));
                }
                return messageTypes.get(index);
            }

            public int size() {
                return messageTypes.size();
            }
        };
    }
}
