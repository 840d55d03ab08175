package com.lormelix.fluffybirdsfreenew;

import com.google.a.cb;
import com.google.a.cy;
import com.google.a.db;
import com.google.a.dg;
import com.google.a.du;
import com.google.a.dv;
import com.google.a.dx;
import com.google.a.g;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;

import java.io.IOException;

/**
 * Message with repeated string field 1, uids, and field 2, mode, a GameMode. Mode is required by
 * f(); the default is CLASSIC with an empty uids list.
 */
public final class ScoreQuery extends cy implements ScoreQueryOrBuilder {
    private static final ScoreQuery defaultInstance = new ScoreQuery();
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    int bitField;
    GameMode mode;
    /**
     * Holds the list that buildPartial handed over. The builder wraps it in an
     * UnmodifiableLazyStringList before the handover, so this message does not share a list the
     * builder still changes.
     */
    LazyStringList uids;

    static {
        defaultInstance.uids = LazyStringArrayList.EMPTY;
        defaultInstance.mode = GameMode.CLASSIC;
    }

    private ScoreQuery() {
    }

    private ScoreQuery(ScoreQueryBuilder scoreQueryBuilder) {
        super(scoreQueryBuilder);
    }

    ScoreQuery(ScoreQueryBuilder scoreQueryBuilder, byte unused) {
        this(scoreQueryBuilder);
    }

    public static final cb getDescriptor() {
        return SchemaRegistry.playerTypeDescriptor;
    }

    public static ScoreQuery getDefaultInstance() {
        return defaultInstance;
    }

    public static ScoreQueryBuilder newBuilder() {
        return new ScoreQueryBuilder();
    }

    public final GameMode getMode() {
        return this.mode;
    }

    public final boolean hasMode() {
        return (this.bitField & 1) == 1;
    }

    @Override
    protected final dg b_() {
        return SchemaRegistry.playerTypeTable;
    }

    /**
     * Uninitialized exactly when mode is unset; the uids have no bearing on the result.
     */
    @Override
    public final boolean f() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == -1) {
            if (!hasMode()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        } else {
            if (isInitialized == 1) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final dv h() {
        return new ScoreQueryBuilder();
    }

    @Override
    public final int g() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int dataSize = 0;
        // Example: uids "ab" and "c" take (1+2)+(1+1)=5 data bytes plus 2 tag bytes, 7 in all.
        for (int i = 0; i < this.uids.size(); i++) {
            dataSize += g.b(this.uids.getByteString(i));
        }
        // one tag byte per repeated name
        int total = dataSize + (this.uids.size() * 1);
        if ((this.bitField & 1) == 1) {
            // Mode is written as its enum number getNumber(), not its ordinal.
            total += g.d(2, this.mode.getNumber());
        }
        total = total + e_().g();
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final dx j() {
        return new ScoreQueryBuilder().mergeFromQuery(this);
    }

    @Override
    public final du i() {
        return defaultInstance;
    }

    @Override
    protected final dv a(db parent) {
        return new ScoreQueryBuilder(parent, (byte) 0);
    }

    @Override
    public final void a(g output) throws IOException {
        g();
        // Uids are written before mode, in field-number order, to match the size computed in g().
        for (int i = 0; i < this.uids.size(); i++) {
            output.a(1, this.uids.getByteString(i));
        }
        if ((this.bitField & 1) == 1) {
            output.b(2, this.mode.getNumber());
        }
        e_().a(output);
    }
}
