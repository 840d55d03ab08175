// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: message lite builder.
package com.google.a;

import com.google.protobuf.ExtensionRegistryLite;

public interface dx {
    dx a(f input, ExtensionRegistryLite extensionRegistry);

    dw c();
}
