// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: extension registry lite (none are used).
package com.google.a;

public class cv {
}
