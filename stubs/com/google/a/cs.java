// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: extension registry.
package com.google.a;

public class cs extends cv {
}
