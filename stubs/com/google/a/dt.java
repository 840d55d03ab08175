// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: lazy string list; elements are String or e.
package com.google.a;

import java.util.List;

public interface dt extends List {
    e a(int index);

    void a(e bytes);
}
