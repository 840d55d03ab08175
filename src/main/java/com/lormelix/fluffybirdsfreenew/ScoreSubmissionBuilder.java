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
 * Builder for ScoreResponse messages. Bit 1 of bitField marks the status as set and bit 2 the
 * score; buildPartial copies both bits onto the message.
 */
public final class ScoreSubmissionBuilder extends cz implements ScoreSubmissionOrBuilder {
    private int bitField;
    private ef statusBuilder;
    /**
     * Used only while statusBuilder is null; once a nested builder exists this field is nulled and
     * the builder holds the status instead.
     */
    private ServerStatus status = ServerStatus.getDefaultInstance();
    private Object score = "";

    ScoreSubmissionBuilder() {
        maybeForceBuilderInitialization();
    }

    private ScoreSubmissionBuilder(db parent) {
        super(parent);
        maybeForceBuilderInitialization();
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
     * (length-delimited status) and tag 18 is field 2 (score); every other tag is kept as an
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
                    // A repeated status field merges into the status already held rather than
                    // replacing it.
                    if (hasStatus()) {
                        newBuilder.mergeFromStatus(getStatusField());
                    }
                    input.a(newBuilder, extensionRegistry);
                    ServerStatus parsed = newBuilder.buildPartial();
                    if (this.statusBuilder == null) {
                        if (parsed == null) {
                            throw new NullPointerException();
                        }
                        this.status = parsed;
                        s();
                    } else {
                        this.statusBuilder.a(parsed);
                    }
                    // The bit is set after the value is stored, so hasStatus turns true only once
                    // the parse of the nested message has returned.
                    this.bitField |= 1;
                    continue;
                }
                case 18:
                    this.bitField |= 2;
                    // The raw value from the stream is stored as is; ScoreResponse resolves it to
                    // a String when asked.
                    this.score = input.j();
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
     * Only when ScoreResponse.a is set does the status move into a nested builder. After that
     * every read and write of the status must go through statusBuilder.
     */
    private void maybeForceBuilderInitialization() {
        if (ScoreResponse.a) {
            if (this.statusBuilder == null) {
                this.statusBuilder = new ef(this.status, r(), q());
                this.status = null;
            }
        }
    }

    private ScoreResponse build() {
        ScoreResponse result = buildPartial();
        // A status that is missing or not itself initialized fails here, because f() requires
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
        // The builder and the message use the same bit numbers here, status in bit 1 and score in
        // bit 2, so the bits carry over unchanged.
        if ((fromBitField & 1) == 1) {
            toBitField = 1;
        }
        // The status and the score are always copied, set or not; only the bits tell whether they
        // count as present.
        if (this.statusBuilder == null) {
            scoreResponse.status = this.status;
        } else {
            scoreResponse.status = (ServerStatus) this.statusBuilder.c();
        }
        if ((fromBitField & 2) == 2) {
            toBitField |= 2;
        }
        scoreResponse.score = this.score;
        scoreResponse.bitField0 = toBitField;
        o();
        return scoreResponse;
    }

    private boolean hasStatus() {
        return (this.bitField & 1) == 1;
    }

    private ServerStatus getStatusField() {
        return this.statusBuilder == null ? this.status : (ServerStatus) this.statusBuilder.b();
    }

    /**
     * Merging the shared default instance does nothing. A set status is merged into an existing
     * non-default status; otherwise it replaces it.
     */
    public final ScoreSubmissionBuilder mergeFromScoreSubmission(ScoreResponse scoreResponse) {
        if (scoreResponse != ScoreResponse.getDefaultInstance()) {
            if (scoreResponse.hasStatus()) {
                ServerStatus status = scoreResponse.getStatus();
                if (this.statusBuilder == null) {
                    // With no status set, or only the default one, a plain assignment has the same
                    // result as a merge, so the merge is skipped.
                    if ((this.bitField & 1) != 1 || this.status == ServerStatus.getDefaultInstance()) {
                        this.status = status;
                    } else {
                        this.status = ServerStatus.toBuilder(this.status).mergeFromStatus(status).buildPartial();
                    }
                    s();
                } else {
                    this.statusBuilder.b(status);
                }
                this.bitField |= 1;
            }
            if (scoreResponse.hasScore()) {
                String score = scoreResponse.getScore();
                // A null score is refused before any builder state changes, so the builder stays as
                // it was.
                if (score == null) {
                    throw new NullPointerException();
                }
                this.bitField |= 2;
                this.score = score;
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
        // Initialized only when a status is present and the status reports itself initialized; the
        // score is optional.
        return hasStatus() && getStatusField().f();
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
