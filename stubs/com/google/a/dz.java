// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: message-or-builder view.
package com.google.a;

public interface dz {
    boolean f();

    du i();
}
