// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: field accessor table (held, never used for reflection).
package com.google.a;

public final class dg {
    final cb type;
    final String[] fieldNames;
    final Class messageClass;
    final Class builderClass;

    public dg(cb type, String[] fieldNames, Class messageClass, Class builderClass) {
        this.type = type;
        this.fieldNames = fieldNames;
        this.messageClass = messageClass;
        this.builderClass = builderClass;
    }
}
