// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: repeated nested-message field builder.
package com.google.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class eb {
    private List messages;
    private boolean mutable;
    private db parent;

    /**
     * The clean argument is ignored, and changed() tells the parent on every change, not only on
     * the first change after a build as protobuf's RepeatedFieldBuilder does.
     */
    public eb(List messages, boolean mutable, db parent, boolean clean) {
        this.messages = messages;
        this.mutable = mutable;
        this.parent = parent;
    }

    private void changed() {
        if (!mutable) {
            messages = new ArrayList(messages);
            mutable = true;
        }
        if (parent != null) {
            parent.a();
        }
    }

    public eb a(du message) {
        changed();
        messages.add(message);
        return this;
    }

    public eb a(List values) {
        changed();
        messages.addAll(values);
        return this;
    }

    public du a(int index) {
        return (du) messages.get(index);
    }

    public int c() {
        return messages.size();
    }

    public boolean d() {
        return messages.isEmpty();
    }

    public void b() {
        parent = null;
    }

    public List e() {
        if (mutable) {
            messages = Collections.unmodifiableList(messages);
            mutable = false;
        }
        return messages;
    }
}
