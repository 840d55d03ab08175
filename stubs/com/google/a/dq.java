// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: enum value map.
package com.google.a;

public interface dq {
}
