/*
 * Immutable message with one optional string field, path (field 1), whose presence is bit 1 of
 * bitField. The path field holds either a String or a ByteString. getPath decodes bytes to a
 * String and getPathBytes encodes a String to bytes, and each stores its result back into the same
 * field. Writing and sizing use the byte form. No field is required, so f() is always true. The
 * default instance carries a fixed default path with bit 1 clear.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.cb;
import com.google.a.cy;
import com.google.a.db;
import com.google.a.dg;
import com.google.a.du;
import com.google.a.dv;
import com.google.a.dx;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class GetTopScoresRequest extends cy
    implements GetTopScoresRequestOrBuilder
{

    /**
     * The static block at the end fills in its path; bitField stays 0, so hasPath() is false for
     * it.
     */
    private static final GetTopScoresRequest defaultInstance = new GetTopScoresRequest();
    int bitField;
    /**
     * Either a String or a ByteString; the getters switch its form on demand.
     */
    Object path;
    private byte memoizedIsInitialized;
    private int memoizedSize;

    private GetTopScoresRequest()
    {
        memoizedIsInitialized = -1;
        memoizedSize = -1;
    }

    private GetTopScoresRequest(GetTopScoresRequestBuilder builder)
    {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSize = -1;
    }

    GetTopScoresRequest(GetTopScoresRequestBuilder builder, byte unused)
    {
        this(builder);
    }

    public static final cb getDescriptor()
    {
        return SchemaRegistry.topEndpointDescriptor;
    }

    public static GetTopScoresRequestBuilder newBuilder()
    {
        return GetTopScoresRequestBuilder.create();
    }

    public static GetTopScoresRequest getDefaultInstance()
    {
        return defaultInstance;
    }

    /**
     * Encodes a String path as UTF-8 once and stores the bytes, so later size and write calls
     * reuse them.
     */
    private com.google.protobuf.ByteString getPathBytes()
    {
        Object obj = path;
        if(obj instanceof String)
        {
            com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String)obj);
            path = bytes;
            return bytes;
        } else
        {
            return (com.google.protobuf.ByteString)obj;
        }
    }

    @Override
    protected final dv a(db parent)
    {
        return new GetTopScoresRequestBuilder(parent, (byte)0);
    }

    @Override
    public final void a(com.google.a.g output)
        throws IOException
    {
        g();
        // Field 1 is written only when bit 1 is set, so a path left at its default is not sent.
        if((1 & bitField) == 1)
            output.a(1, getPathBytes());
        e_().a(output);
    }

    @Override
    protected final dg b_()
    {
        return SchemaRegistry.topEndpointTable;
    }

    public final boolean hasPath()
    {
        return (1 & bitField) == 1;
    }

    /**
     * No field is required: the first call stores 1, and every call returns true.
     */
    @Override
    public final boolean f()
    {
        boolean initialized = true;
        byte state = memoizedIsInitialized;
        if(state != -1)
        {
            if(state != 1)
                initialized = false;
        } else
        {
            memoizedIsInitialized = 1;
        }
        return initialized;
    }

    @Override
    public final int g()
    {
        int size = memoizedSize;
        if(size == -1)
        {
            size = 0;
            if((1 & bitField) == 1)
                size = com.google.a.g.b(1, getPathBytes());
            // The unknown-field size is always added, even when no path is present.
            size = size + e_().g();
            memoizedSize = size;
        }
        return size;
    }

    @Override
    public final dv h()
    {
        return GetTopScoresRequestBuilder.create();
    }

    @Override
    public final du i()
    {
        return defaultInstance;
    }

    @Override
    public final dx j()
    {
        return GetTopScoresRequestBuilder.create().mergeFromRequest(this);
    }

    public final String getPath()
    {
        Object obj = path;
        if(obj instanceof String)
        {
            return (String)obj;
        } else
        {
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)obj;
            String s = bytes.toStringUtf8();
            // Caches the decoded String only when Internal.isValidUtf8 accepts the bytes. Otherwise
            // every call decodes again.
            if(Internal.isValidUtf8(bytes))
                path = s;
            return s;
        }
    }

    static 
    {
        defaultInstance.path = "/iPhoneScoreService/getTopScores";
    }
}
