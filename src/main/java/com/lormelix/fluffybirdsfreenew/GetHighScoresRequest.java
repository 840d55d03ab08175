/*
 * Models a request message with one optional string field, path (field 1), whose default is a
 * fixed service path. The path is held as either a String or a ByteString: getPathBytes encodes it
 * once for g() and a(g), and getPath decodes it back. Bit 1 of bitField marks the path as present.
 * GetHighScoresRequestBuilder fills bitField and path before handing the message back. g() caches
 * the serialized size, and a(g) calls g() first and then writes in the same order: path when set,
 * then unknown fields.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.cb;
import com.google.a.cy;
import com.google.a.db;
import com.google.a.dg;
import com.google.a.du;
import com.google.a.dv;
import com.google.a.dx;
import com.google.a.g;
import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class GetHighScoresRequest extends cy implements GetHighScoresRequestOrBuilder {
    /**
     * Shared default instance whose path is set by the static block below. Builders compare
     * against it by identity in mergeFromRequest.
     */
    private static final GetHighScoresRequest defaultInstance = new GetHighScoresRequest();
    /**
     * Holds -1 until f() first runs and 1 afterwards; f() is the only place it is set.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Holds -1 until g() first computes the size. Later calls return the stored value without
     * recounting, so path and bitField must not change after that.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Only bit 1 (value 1) is used, meaning path is set; buildPartial in the builder copies it in.
     */
    int bitField;
    /**
     * Holds a String or a ByteString. getPath and getPathBytes each replace it with the form they
     * produced.
     */
    Object path;

    static {
        // The default keeps bitField at 0, so hasPath() is false for it even though getPath()
        // returns this string.
        defaultInstance.path = "/iPhoneScoreService/getHighScores";
    }

    private GetHighScoresRequest() {
    }

    private GetHighScoresRequest(GetHighScoresRequestBuilder getHighScoresRequestBuilder) {
        super(getHighScoresRequestBuilder);
    }

    /**
     * The unused byte only tells this package-visible constructor apart from the private one; the
     * builder's buildPartial calls it.
     */
    GetHighScoresRequest(GetHighScoresRequestBuilder getHighScoresRequestBuilder, byte unused) {
        this(getHighScoresRequestBuilder);
    }

    public static final cb getDescriptor() {
        return SchemaRegistry.gameEndpointDescriptor;
    }

    public static GetHighScoresRequest getDefaultInstance() {
        return defaultInstance;
    }

    public static GetHighScoresRequestBuilder newBuilder() {
        return new GetHighScoresRequestBuilder();
    }

    /**
     * A String is encoded to UTF-8 once and the bytes replace it, so later size and write calls
     * reuse the same ByteString.
     */
    private ByteString getPathBytes() {
        Object obj = this.path;
        if (!(obj instanceof String)) {
            return (ByteString) obj;
        }
        ByteString bytes = ByteString.copyFromUtf8((String) obj);
        this.path = bytes;
        return bytes;
    }

    public final boolean hasPath() {
        return (this.bitField & 1) == 1;
    }

    @Override
    protected final dg b_() {
        return SchemaRegistry.gameEndpointTable;
    }

    @Override
    public final dv h() {
        return new GetHighScoresRequestBuilder();
    }

    /**
     * Nothing in this class sets memoizedIsInitialized to 0, so this always returns true.
     */
    @Override
    public final boolean f() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == -1) {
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
    public final int g() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int total = 0;
        // The path counts only when bit 1 is set; a default path that was never set adds no bytes.
        if ((this.bitField & 1) == 1) {
            total = g.b(1, getPathBytes());
        }
        total = total + e_().g();
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final dx j() {
        // Returns a new builder preloaded with this message's path and unknown fields via
        // mergeFromRequest.
        return new GetHighScoresRequestBuilder().mergeFromRequest(this);
    }

    @Override
    public final du i() {
        return defaultInstance;
    }

    @Override
    public final void a(g output) throws IOException {
        // Fills the size cache before writing; the writes below follow the same order g() counts
        // in.
        g();
        if ((this.bitField & 1) == 1) {
            output.a(1, getPathBytes());
        }
        e_().a(output);
    }

    @Override
    protected final dv a(db parent) {
        return new GetHighScoresRequestBuilder(parent, (byte) 0);
    }

    /**
     * Returns the String form directly; otherwise the held value is taken as a ByteString and
     * decoded.
     */
    public final String getPath() {
        Object obj = this.path;
        if (obj instanceof String) {
            return (String) obj;
        }
        ByteString bytes = (ByteString) obj;
        String decoded = bytes.toStringUtf8();
        // The decoded String is cached only when the bytes pass the Internal.isValidUtf8 check;
        // otherwise the bytes are kept and decoded again on each call.
        if (Internal.isValidUtf8(bytes)) {
            this.path = decoded;
        }
        return decoded;
    }
}
