/*
 * Builds ScoreQuery messages, starting with uids on the shared LazyStringArrayList.EMPTY and mode
 * at CLASSIC with its presence bit clear. Every change to uids goes through ensureUidsIsMutable,
 * which copies a shared list before the first change. mergeFromStream appends parsed uids and sets
 * the mode, and mergeFromQuery merges another message. buildPartial hands the list over wrapped as
 * unmodifiable and gives up ownership. build and f() pass only once the mode bit is set, so a
 * fresh builder fails until setMode runs or a mode is parsed or merged in.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.b;
import com.google.a.cb;
import com.google.a.cz;
import com.google.a.db;
import com.google.a.dg;
import com.google.a.du;
import com.google.a.dv;
import com.google.a.dw;
import com.google.a.dx;
import com.google.a.et;
import com.google.a.eu;
import com.google.a.f;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.util.Collection;
import java.util.Iterator;

/**
 * Builder for ScoreQuery. In the builder, bit 1 means uids is a private mutable list and bit 2
 * means mode is set; in the message, mode moves to bit 1.
 */
public final class ScoreQueryBuilder extends cz implements ScoreQueryOrBuilder {
    private int bitField;
    /**
     * While bit 1 is clear this list may be shared with EMPTY or with a message, so it must not be
     * changed in place.
     */
    private LazyStringList uids;
    /**
     * CLASSIC is copied into the message even when bit 2 is clear; in that case the message
     * reports hasMode() false.
     */
    private GameMode mode;

    ScoreQueryBuilder() {
        this.uids = LazyStringArrayList.EMPTY;
        this.mode = GameMode.CLASSIC;
        boolean forceFieldBuilders = ScoreQuery.a;
    }

    private ScoreQueryBuilder(db parent) {
        super(parent);
        this.uids = LazyStringArrayList.EMPTY;
        this.mode = GameMode.CLASSIC;
        boolean forceFieldBuilders = ScoreQuery.a;
    }

    ScoreQueryBuilder(db parent, byte unused) {
        this(parent);
    }

    /**
     * Copy-on-write: a list shared with a message or with the LazyStringArrayList.EMPTY default is
     * copied before its first change.
     */
    private void ensureUidsIsMutable() {
        // Example: after mergeFromQuery takes a message's list by reference, bit 1 is clear, so
        // the next add copies the list first and then sets the bit.
        if ((this.bitField & 1) != 1) {
            this.uids = new LazyStringArrayList(this.uids);
            this.bitField |= 1;
        }
    }

    /**
     * A ScoreQuery is merged field by field; any other message type goes to the superclass merge.
     */
    private ScoreQueryBuilder mergeFromMessage(du message) {
        ScoreQueryBuilder result;
        if (message instanceof ScoreQuery) {
            result = mergeFromQuery((ScoreQuery) message);
        } else {
            super.b(message);
            result = this;
        }
        return result;
    }

    /**
     * Reads tags until tag 0 or until the superclass call refuses a tag. Tag 10 is (1 << 3) | 2
     * and tag 16 is (2 << 3) | 0. The collected unknown fields are passed to c(...) at the end.
     */
    private ScoreQueryBuilder mergeFromStream(f input, ExtensionRegistryLite extensionRegistry) {
        eu unknownFields = et.a(e_());
        boolean done = false;
        while (!done) {
            int tag = input.a();
            // Tag 10 is uids (field 1) and tag 16 is mode (field 2, varint); other tags go to the
            // unknown-field set.
            if (tag == 0) {
                done = true;
            } else if (tag == 10) {
                ensureUidsIsMutable();
                // Each tag 10 appends, so repeated occurrences build up in input order.
                this.uids.add(input.j());
            } else if (tag == 16) {
                // An unrecognised number leaves mode and bit 2 as they were.
                int rawValue = input.l();
                GameMode fromNumber = GameMode.fromNumber(rawValue);
                if (fromNumber == null) {
                    // unknown enum values are kept as unknown fields
                    unknownFields.a(2, rawValue);
                } else {
                    this.bitField |= 2;
                    this.mode = fromNumber;
                }
            } else if (!a(input, unknownFields, extensionRegistry, tag)) {
                done = true;
            }
        }
        c(unknownFields.a());
        s();
        return this;
    }

    /**
     * Into an empty builder the incoming uids list is taken by reference with the ownership bit
     * cleared, so the first later change copies it.
     */
    public final ScoreQueryBuilder mergeFromQuery(ScoreQuery scoreQuery) {
        // Merging the shared default instance is skipped by identity.
        if (scoreQuery != ScoreQuery.getDefaultInstance()) {
            // An empty incoming list changes nothing and skips the s() call.
            if (!scoreQuery.uids.isEmpty()) {
                if (this.uids.isEmpty()) {
                    // Clearing bit 1 makes any later change copy this shared list first, so the
                    // message's list is never altered through this builder.
                    this.uids = scoreQuery.uids;
                    this.bitField &= -2;
                } else {
                    ensureUidsIsMutable();
                    // Example: the builder holds ["a"] and the message holds ["b", "c"], which
                    // gives ["a", "b", "c"], with the incoming uids after the existing ones.
                    this.uids.addAll(scoreQuery.uids);
                }
                s();
            }
            if (scoreQuery.hasMode()) {
                // Goes through setMode, which sets bit 2.
                setMode(scoreQuery.getMode());
            }
            d(scoreQuery.e_());
        }
        return this;
    }

    public final ScoreQueryBuilder setMode(GameMode gameMode) {
        // A null is rejected before any state changes.
        if (gameMode != null) {
            this.bitField |= 2;
            this.mode = gameMode;
            s();
            return this;
        }
        throw new NullPointerException();
    }

    /**
     * The iterable is walked once to reject nulls and again to add, so it must yield the same
     * elements twice. A null stops the call with nothing added, though the list may already have
     * been copied.
     */
    public final ScoreQueryBuilder addAllUids(Iterable iterable) {
        ensureUidsIsMutable();
        Collection target = this.uids;
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            if (it.next() == null) {
                throw new NullPointerException();
            }
        }
        // A Collection is added in one addAll call; any other Iterable is added element by
        // element.
        if (iterable instanceof Collection) {
            target.addAll((Collection) iterable);
        } else {
            Iterator it2 = iterable.iterator();
            while (it2.hasNext()) {
                target.add(it2.next());
            }
        }
        s();
        return this;
    }

    @Override
    public final dv a(FieldDescriptor field, Object value) {
        return c(field, value);
    }

    @Override
    public final dv a(du message) {
        return mergeFromMessage(message);
    }

    @Override
    public final dv a(et unknownFields) {
        return c(unknownFields);
    }

    @Override
    public final dx a(f input, ExtensionRegistryLite extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final b b(du message) {
        return mergeFromMessage(message);
    }

    @Override
    public final b b(f input, ExtensionRegistryLite extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final dv b(FieldDescriptor field, Object value) {
        return d(field, value);
    }

    @Override
    public final dw c() {
        return build();
    }

    @Override
    public final cb c_() {
        return ScoreQuery.getDescriptor();
    }

    @Override
    public final du d() {
        return build();
    }

    @Override
    protected final dg d_() {
        return SchemaRegistry.playerTypeTable;
    }

    @Override
    public final du e() {
        return buildPartial();
    }

    /**
     * A fresh builder returns false even though mode holds CLASSIC, because only bit 2 counts.
     */
    @Override
    public final boolean f() {
        return (this.bitField & 2) == 2;
    }

    @Override
    public final cz g() {
        // Clones through buildPartial, which leaves both builders without ownership of the shared
        // list, so each copies it before its next change.
        return new ScoreQueryBuilder().mergeFromQuery(buildPartial());
    }

    /**
     * The mutable list is wrapped in an UnmodifiableLazyStringList and ownership is given up, so a
     * later change through this builder copies the list instead of altering the built message.
     */
    private ScoreQuery buildPartial() {
        ScoreQuery scoreQuery = new ScoreQuery(this, (byte) 0);
        int fromBitField = this.bitField;
        int toBitField = 0;
        // Example: bitField 3 wraps the list and becomes 2, and the message then gets bitField 1
        // from the mode bit.
        if ((this.bitField & 1) == 1) {
            this.uids = new UnmodifiableLazyStringList(this.uids);
            this.bitField &= -2;
        }
        // The builder and the message now hold the same list, and bit 1 is clear here.
        scoreQuery.uids = this.uids;
        if ((fromBitField & 2) == 2) {
            toBitField = 1;
        }
        scoreQuery.mode = this.mode;
        scoreQuery.bitField = toBitField;
        o();
        return scoreQuery;
    }

    @Override
    public final du i() {
        return ScoreQuery.getDefaultInstance();
    }

    /**
     * Throws the result of c(...) when the mode bit is unset; otherwise returns the built message.
     */
    public final ScoreQuery build() {
        ScoreQuery buildPartial = buildPartial();
        if (buildPartial.f()) {
            return buildPartial;
        }
        throw c(buildPartial);
    }
}
