/*
 * Holds a high-score reply built by ScoreConfigBuilder, either by parseFrom from a stream or by
 * building from set fields. The initialization check and the serialized size are each computed
 * once and then cached in the memoized fields. g() and a(g) walk the fields in the same order:
 * status when bit 1 is set, then each entry in list order, then unknown fields. j() returns a
 * builder preloaded from this message, and a(db) returns one tied to a parent.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.cb;
import com.google.a.cy;
import com.google.a.db;
import com.google.a.dg;
import com.google.a.du;
import com.google.a.dv;
import com.google.a.dw;
import com.google.a.dx;
import com.google.a.g;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Message with field 1, status, a ServerStatus that must be present and initialized, and repeated
 * field 2, entries, whose elements are ScoreRecord messages.
 */
public final class HighScoreResponse extends cy implements ScoreConfigOrBuilder {
    /**
     * Its status is the default ServerStatus but bit 1 stays clear, so f() is false for the
     * default instance.
     */
    private static final HighScoreResponse defaultInstance = new HighScoreResponse();
    /**
     * Holds -1 before the first f() call, 0 for failed and 1 for passed.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Holds -1 until g() stores the size; the fields must not change after that.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Only bit 1 is used, marking status as present.
     */
    int bitField;
    /**
     * Raw list; f() casts its elements to ScoreRecord, and g() and a(g) cast them to dw.
     */
    List entries;
    ServerStatus status;

    static {
        defaultInstance.status = ServerStatus.getDefaultInstance();
        defaultInstance.entries = Collections.emptyList();
    }

    private HighScoreResponse() {
    }

    private HighScoreResponse(ScoreConfigBuilder builder) {
        super(builder);
    }

    /**
     * The unused byte only tells this package-visible constructor apart from the private one.
     */
    HighScoreResponse(ScoreConfigBuilder builder, byte unused) {
        this(builder);
    }

    /**
     * Parses and builds in one step; a parse failure surfaces as InvalidProtocolBufferException.
     */
    public static HighScoreResponse parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return ScoreConfigBuilder.buildParsed((ScoreConfigBuilder) new ScoreConfigBuilder().a(inputStream));
    }

    public static final cb getDescriptor() {
        return SchemaRegistry.statusHighScoresDescriptor;
    }

    public static HighScoreResponse getDefaultInstance() {
        return defaultInstance;
    }

    public final ServerStatus getStatus() {
        return this.status;
    }

    public final boolean hasStatus() {
        return (this.bitField & 1) == 1;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public final List getEntries() {
        return this.entries;
    }

    @Override
    protected final dg b_() {
        return SchemaRegistry.statusHighScoresTable;
    }

    /**
     * Result is cached after the first call. False when the status is missing or uninitialized, or
     * when any entry is uninitialized; an empty entry list passes.
     */
    @Override
    public final boolean f() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == -1) {
            if (!hasStatus()) {
                // Storing 0 sends later calls straight to the final branch without rechecking.
                this.memoizedIsInitialized = 0;
            } else if (!this.status.f()) {
                this.memoizedIsInitialized = 0;
            } else {
                // Stops at the first uninitialized entry and caches the failure.
                for (int i = 0; i < this.entries.size(); i++) {
                    if (!((ScoreRecord) this.entries.get(i)).f()) {
                        this.memoizedIsInitialized = 0;
                        return false;
                    }
                }
                this.memoizedIsInitialized = 1;
                return true;
            }
            return false;
        } else if (isInitialized == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final dv h() {
        return new ScoreConfigBuilder();
    }

    @Override
    public final int g() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Status first, then each entry as a length-delimited field 2, then unknown fields, the
        // same order a(g) writes.
        int total = (this.bitField & 1) == 1 ? g.d(1, this.status) : 0;
        for (int i = 0; i < this.entries.size(); i++) {
            // Entries are added in list order, and each is counted as a separate field 2.
            total = g.d(2, (dw) this.entries.get(i)) + total;
        }
        total = e_().g() + total;
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final dx j() {
        // Returns a new builder preloaded from this message through mergeFromConfig.
        return new ScoreConfigBuilder().mergeFromConfig(this);
    }

    @Override
    public final du i() {
        return defaultInstance;
    }

    @Override
    protected final dv a(db parent) {
        return new ScoreConfigBuilder(parent, (byte) 0);
    }

    @Override
    public final void a(g output) throws IOException {
        // Fills the size cache before any bytes are written.
        g();
        if ((this.bitField & 1) == 1) {
            // Status is written only when bit 1 is set, even though the field holds a value
            // otherwise.
            output.b(1, this.status);
        }
        for (int i = 0; i < this.entries.size(); i++) {
            output.b(2, (dw) this.entries.get(i));
        }
        e_().a(output);
    }
}
