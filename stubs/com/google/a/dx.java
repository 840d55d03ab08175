// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: message lite builder.
package com.google.a;

public interface dx {
    dx a(f input, cv extensionRegistry);

    dw c();
}
