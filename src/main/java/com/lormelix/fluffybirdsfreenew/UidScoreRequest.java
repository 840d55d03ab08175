package com.lormelix.fluffybirdsfreenew;

import com.google.a.cy;
import com.google.a.db;
import com.google.a.dg;
import com.google.a.du;
import com.google.a.dv;
import com.google.a.dx;
import com.google.a.g;
import com.google.protobuf.ByteString;

import java.io.IOException;

/**
 * The saveScore request, schema slot 2: Uid 1 (string), Type 2 (GameMode), Score 3 (string, as in
 * ScoreRecord). The tree names it in SchemaInitializer but holds no class for it; this one is made
 * whole from its three values and has no builder.
 */
final class UidScoreRequest extends cy {
    private final ByteString uid;
    private final GameMode type;
    private final ByteString score;

    UidScoreRequest(String uid, GameMode type, int score) {
        // Field 1 holds the uid as UTF-8 bytes.
        this.uid = ByteString.copyFromUtf8(uid);
        this.type = type;
        // The score goes out as its decimal text, not as a number: 1250 is the four bytes of
        // "1250", and -3 is the two bytes of "-3".
        this.score = ByteString.copyFromUtf8(String.valueOf(score));
    }

    @Override
    public final void a(g output) throws IOException {
        output.a(1, this.uid);
        output.b(2, this.type.getNumber());
        output.a(3, this.score);
        e_().a(output);
    }

    @Override
    public final int g() {
        // Sizes the same three fields and unknown fields that a(g) writes. A field added to one
        // must be added to the other, or the size and the bytes disagree.
        return g.b(1, this.uid) + g.d(2, this.type.getNumber()) + g.b(3, this.score) + e_().g();
    }

    @Override
    public final boolean f() {
        return true;
    }

    @Override
    public final du i() {
        return this;
    }

    @Override
    public final dv h() {
        throw new UnsupportedOperationException("UidScoreRequest has no builder");
    }

    @Override
    public final dx j() {
        throw new UnsupportedOperationException("UidScoreRequest has no builder");
    }

    @Override
    protected final dv a(db parent) {
        throw new UnsupportedOperationException("UidScoreRequest has no builder");
    }

    @Override
    protected final dg b_() {
        return SchemaRegistry.uidScoreTable;
    }
}
