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
import com.google.a.ef;
import com.google.a.et;
import com.google.a.eu;
import com.google.a.f;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Builder for ScoreResponse messages. Bit 1 of bitField marks the header as set and bit 2 the
 * path; buildPartial copies both bits onto the message.
 */
public final class ScoreSubmissionBuilder extends cz implements ScoreSubmissionOrBuilder {
    private int bitField;
    private ef headerBuilder;
    /**
     * Used only while headerBuilder is null; once a nested builder exists this field is nulled and
     * the builder holds the header instead.
     */
    private ServerStatus header = ServerStatus.getDefaultInstance();
    private Object path = "";

    ScoreSubmissionBuilder() {
        header();
    }

    private ScoreSubmissionBuilder(db parent) {
        super(parent);
        header();
    }

    ScoreSubmissionBuilder(db parent, byte unused) {
        this(parent);
    }

    /**
     * ScoreResponse inputs take the field-by-field merge; any other message goes to the generic
     * merge in the superclass.
     */
    private ScoreSubmissionBuilder mergeFromMessage(du message) {
        ScoreSubmissionBuilder result;
        if (message instanceof ScoreResponse) {
            result = mergeFromScoreSubmission((ScoreResponse) message);
        } else {
            super.b(message);
            result = this;
        }
        return result;
    }

    /**
     * Reads tagged fields until tag 0 or until the superclass refuses a tag. Tag 10 is field 1
     * (length-delimited header) and tag 18 is field 2 (path); every other tag is kept as an
     * unknown field.
     */
    private ScoreSubmissionBuilder mergeFromStream(f input, ExtensionRegistryLite extensionRegistry) {
        eu unknownFields = et.a(e_());
        boolean done = false;
        while (!done) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    done = true;
                    continue;
                case 10: {
                    ServerStatusBuilder newBuilder = ServerStatus.newBuilder();
                    // A repeated header field merges into the header already held rather than
                    // replacing it.
                    if (hasHeader()) {
                        newBuilder.mergeFromStatus(getHeaderField());
                    }
                    input.a(newBuilder, extensionRegistry);
                    ServerStatus parsed = newBuilder.buildPartial();
                    if (this.headerBuilder == null) {
                        if (parsed == null) {
                            throw new NullPointerException();
                        }
                        this.header = parsed;
                        s();
                    } else {
                        this.headerBuilder.a(parsed);
                    }
                    // The bit is set after the value is stored, so hasHeader turns true only once
                    // the parse of the nested message has returned.
                    this.bitField |= 1;
                    continue;
                }
                case 18:
                    this.bitField |= 2;
                    // The raw value from the stream is stored as is; ScoreResponse resolves it to
                    // a String when asked.
                    this.path = input.j();
                    continue;
                default:
                    if (!a(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                    }
                    continue;
            }
        }
        // Unknown fields are attached only after the loop ends, so fields kept by the default
        // branch are not lost.
        c(unknownFields.a());
        s();
        return this;
    }

    /**
     * Only when ScoreResponse.a is set does the header move into a nested builder. After that
     * every read and write of the header must go through headerBuilder.
     */
    private void header() {
        if (ScoreResponse.a) {
            if (this.headerBuilder == null) {
                this.headerBuilder = new ef(this.header, r(), q());
                this.header = null;
            }
        }
    }

    private ScoreResponse build() {
        ScoreResponse result = buildPartial();
        // A header that is missing or not itself initialized fails here, because f() requires
        // both.
        if (!result.f()) {
            throw c(result);
        }
        return result;
    }

    private ScoreResponse buildPartial() {
        ScoreResponse scoreResponse = new ScoreResponse(this, (byte) 0);
        int fromBitField = this.bitField;
        int toBitField = 0;
        // The builder and the message use the same bit numbers here, header in bit 1 and path in
        // bit 2, so the bits carry over unchanged.
        if ((fromBitField & 1) == 1) {
            toBitField = 1;
        }
        // The header and the path are always copied, set or not; only the bits tell whether they
        // count as present.
        if (this.headerBuilder == null) {
            scoreResponse.type = this.header;
        } else {
            scoreResponse.type = (ServerStatus) this.headerBuilder.c();
        }
        if ((fromBitField & 2) == 2) {
            toBitField |= 2;
        }
        scoreResponse.value = this.path;
        scoreResponse.bitField0 = toBitField;
        o();
        return scoreResponse;
    }

    private boolean hasHeader() {
        return (this.bitField & 1) == 1;
    }

    private ServerStatus getHeaderField() {
        return this.headerBuilder == null ? this.header : (ServerStatus) this.headerBuilder.b();
    }

    /**
     * Merging the shared default instance does nothing. A set header is merged into an existing
     * non-default header; otherwise it replaces it.
     */
    public final ScoreSubmissionBuilder mergeFromScoreSubmission(ScoreResponse scoreResponse) {
        if (scoreResponse != ScoreResponse.getDefaultInstance()) {
            if (scoreResponse.hasType()) {
                ServerStatus type = scoreResponse.getType();
                if (this.headerBuilder == null) {
                    // With no header set, or only the default one, a plain assignment has the same
                    // result as a merge, so the merge is skipped.
                    if ((this.bitField & 1) != 1 || this.header == ServerStatus.getDefaultInstance()) {
                        this.header = type;
                    } else {
                        this.header = ServerStatus.toBuilder(this.header).mergeFromStatus(type).buildPartial();
                    }
                    s();
                } else {
                    this.headerBuilder.b(type);
                }
                this.bitField |= 1;
            }
            if (scoreResponse.hasValue()) {
                String value = scoreResponse.getValue();
                // A null path is refused before any builder state changes, so the builder stays as
                // it was.
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField |= 2;
                this.path = value;
                s();
            }
            d(scoreResponse.e_());
        }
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
        return ScoreResponse.getDescriptor();
    }

    @Override
    public final du d() {
        return build();
    }

    @Override
    protected final dg d_() {
        return SchemaRegistry.statusScoreTable;
    }

    @Override
    public final du e() {
        return buildPartial();
    }

    @Override
    public final boolean f() {
        // Initialized only when a header is present and the header reports itself initialized; the
        // path is optional.
        return hasHeader() && getHeaderField().f();
    }

    @Override
    public final cz g() {
        // The copy is made through buildPartial, so this builder's state is frozen into a message
        // first and then merged into a new builder.
        return new ScoreSubmissionBuilder().mergeFromScoreSubmission(buildPartial());
    }

    @Override
    public final du i() {
        return ScoreResponse.getDefaultInstance();
    }
}
