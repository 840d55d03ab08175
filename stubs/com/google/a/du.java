// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: message.
package com.google.a;

public interface du extends dw, dz {
    dv h();

    dx j();
}
