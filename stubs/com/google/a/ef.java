// Stands in for the renamed protobuf 2.4 runtime (package com.google.a), on top of protobuf-java: single nested-message field builder.
package com.google.a;

public final class ef {
    private du message;
    private final db parent;

    public ef(du message, db parent, boolean clean) {
        this.message = message;
        this.parent = parent;
    }

    public ef a(du value) {
        message = value;
        // Unlike protobuf, a null parent throws here.
        parent.a();
        return this;
    }

    public ef b(du value) {
        message = ((dv) message.j()).a(value).e();
        parent.a();
        return this;
    }

    public du b() {
        return message;
    }

    public du c() {
        return message;
    }
}
