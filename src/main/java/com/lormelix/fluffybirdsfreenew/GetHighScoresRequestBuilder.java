/*
 * Builds and parses GetHighScoresRequest messages and starts with path set to the fixed default
 * string. mergeFromStream reads wire data, and mergeFromRequest copies a set path from another
 * message; both set bit 1 of bitField. buildPartial moves bitField and path onto a new message.
 * build also checks f() on that message. The overridden one- and two-letter methods only forward
 * to these private methods or to the superclass.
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
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.ExtensionRegistryLite;

public final class GetHighScoresRequestBuilder extends cz implements GetHighScoresRequestOrBuilder {
    /**
     * Only bit 1 is used, marking path as set.
     */
    private int bitField;
    /**
     * Holds a String after setting or decoding; a value stored from input.j() is treated by
     * getPath as a ByteString.
     */
    private Object path;

    GetHighScoresRequestBuilder() {
        this.path = "/iPhoneScoreService/getHighScores";
        boolean forceFieldBuilders = GetHighScoresRequest.a;
    }

    private GetHighScoresRequestBuilder(db parent) {
        super(parent);
        this.path = "/iPhoneScoreService/getHighScores";
        boolean forceFieldBuilders = GetHighScoresRequest.a;
    }

    GetHighScoresRequestBuilder(db parent, byte unused) {
        this(parent);
    }

    /**
     * A GetHighScoresRequest is merged field by field; any other message type goes to the
     * superclass merge.
     */
    private GetHighScoresRequestBuilder mergeFromMessage(du message) {
        GetHighScoresRequestBuilder result;
        if (message instanceof GetHighScoresRequest) {
            result = mergeFromRequest((GetHighScoresRequest) message);
        } else {
            super.b(message);
            result = this;
        }
        return result;
    }

    /**
     * Reads tags until tag 0 or until the superclass call refuses a tag. Tag 10 is (1 << 3) | 2,
     * meaning field 1, length-delimited. Unknown fields start from the current set and are passed
     * to c(...) at the end.
     */
    private GetHighScoresRequestBuilder mergeFromStream(f input, ExtensionRegistryLite extensionRegistry) {
        eu unknownFields = et.a(e_());
        boolean done = false;
        while (!done) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    done = true;
                    continue;
                case 10:
                    this.bitField |= 1;
                    // A later tag 10 overwrites an earlier one, so the last path in the input
                    // wins.
                    this.path = input.j();
                    continue;
                default:
                    if (!a(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                    }
                    continue;
            }
        }
        c(unknownFields.a());
        s();
        return this;
    }

    private GetHighScoresRequest build() {
        GetHighScoresRequest result = buildPartial();
        if (result.f()) {
            return result;
        }
        throw c(result);
    }

    /**
     * Copies the path reference and the presence bit onto a new message; the builder keeps its own
     * values and can keep being used.
     */
    private GetHighScoresRequest buildPartial() {
        GetHighScoresRequest getHighScoresRequest = new GetHighScoresRequest(this, (byte) 0);
        // Example: bitField 1 gives 1, and bitField 0 gives 0; no other bit is carried.
        int toBitField = (this.bitField & 1) == 1 ? 1 : 0;
        getHighScoresRequest.path = this.path;
        getHighScoresRequest.bitField = toBitField;
        o();
        return getHighScoresRequest;
    }

    /**
     * Merging the shared default instance is a no-op. Otherwise a set path replaces this builder's
     * path and marks it set, and the other message's unknown fields are merged in.
     */
    public final GetHighScoresRequestBuilder mergeFromRequest(GetHighScoresRequest getHighScoresRequest) {
        if (getHighScoresRequest != GetHighScoresRequest.getDefaultInstance()) {
            if (getHighScoresRequest.hasPath()) {
                String value = getHighScoresRequest.getPath();
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField |= 1;
                this.path = value;
                s();
            }
            // Unknown fields are merged even when the incoming path was not set.
            d(getHighScoresRequest.e_());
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
        return GetHighScoresRequest.getDescriptor();
    }

    @Override
    public final du d() {
        return build();
    }

    @Override
    protected final dg d_() {
        return SchemaRegistry.gameEndpointTable;
    }

    @Override
    public final du e() {
        return buildPartial();
    }

    /**
     * Returns true because the message has no required fields to check.
     */
    @Override
    public final boolean f() {
        return true;
    }

    @Override
    public final cz g() {
        // Clones by building a partial message from this builder and merging it into a fresh
        // builder.
        return new GetHighScoresRequestBuilder().mergeFromRequest(buildPartial());
    }

    @Override
    public final du i() {
        return GetHighScoresRequest.getDefaultInstance();
    }

    /**
     * Unlike the message's getPath, this caches the decoded String without a UTF-8 validity check.
     */
    public final String getPath() {
        Object obj = this.path;
        if (obj instanceof String) {
            return (String) obj;
        }
        String decoded = ((ByteString) obj).toStringUtf8();
        this.path = decoded;
        return decoded;
    }
}
