// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: message lite (serialize, size).
package com.google.a;

import java.io.IOException;

public interface dw {
    void a(g output) throws IOException;

    int g();
}
