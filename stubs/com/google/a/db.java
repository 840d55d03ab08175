// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: builder parent, told when a nested builder changes.
package com.google.a;

public interface db {
    void a();
}
