// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: descriptor assigner, handed the built file descriptor.
package com.google.a;

import com.google.protobuf.ExtensionRegistry;

public interface cm {
    ExtensionRegistry a(cl file);
}
