// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: message builder.
package com.google.a;

import com.google.protobuf.Descriptors.FieldDescriptor;

public interface dv extends dx, dz {
    dv a(du other);

    dv a(et unknownFields);

    dv a(FieldDescriptor field, Object value);

    dv b(FieldDescriptor field, Object value);

    du d();

    du e();

    cb c_();
}
