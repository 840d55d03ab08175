/*
 * Immutable message holding an optional GameMode mode (field 1) and an int count (field 2). Bit 1
 * of bitField marks mode as present and bit 2 marks count. Instances come from
 * GameModeRequestBuilder, which copies its values and bits in, or from the static default
 * instance, whose mode is CLASSIC and count is 10 with no bits set. Writing emits only fields
 * whose bit is set, after g() has computed and cached the size; f() caches whether mode is
 * present.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.cb;
import com.google.a.cy;
import com.google.a.db;
import com.google.a.dg;
import com.google.a.du;
import com.google.a.dv;
import com.google.a.dx;

import java.io.IOException;

public final class GameModeRequest extends cy
    implements GameModeRequestOrBuilder
{

    /**
     * Shared default instance; the static block at the end fills in its fields, so its bitField
     * stays 0.
     */
    private static final GameModeRequest defaultInstance = new GameModeRequest();
    /**
     * Presence bits copied from the builder: 1 means mode was set, 2 means count was set, 3 means
     * both.
     */
    int bitField;
    int count;
    GameMode mode;
    /**
     * -1 until f() first runs, then 0 for false or 1 for true.
     */
    private byte memoizedIsInitialized;
    /**
     * Holds g()'s result; -1 until first computed.
     */
    private int memoizedSize;

    private GameModeRequest()
    {
        memoizedIsInitialized = -1;
        memoizedSize = -1;
    }

    private GameModeRequest(GameModeRequestBuilder builder)
    {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSize = -1;
    }

    GameModeRequest(GameModeRequestBuilder builder, byte unused)
    {
        this(builder);
    }

    public static final cb getDescriptor()
    {
        return SchemaRegistry.typeLimitDescriptor;
    }

    public static GameModeRequestBuilder newBuilder()
    {
        return GameModeRequestBuilder.create();
    }

    public static GameModeRequest getDefaultInstance()
    {
        return defaultInstance;
    }

    @Override
    protected final dv a(db parent)
    {
        return new GameModeRequestBuilder(parent, (byte)0);
    }

    @Override
    public final void a(com.google.a.g output)
        throws IOException
    {
        // Called for its caching effect, so memoizedSize is filled before any field is written.
        g();
        if((1 & bitField) == 1)
            output.b(1, mode.getNumber());
        if((2 & bitField) == 2)
            output.a(2, count);
        e_().a(output);
    }

    @Override
    protected final dg b_()
    {
        return SchemaRegistry.typeLimitTable;
    }

    public final int getCount()
    {
        return count;
    }

    public final GameMode getMode()
    {
        return mode;
    }

    public final boolean hasCount()
    {
        return (2 & bitField) == 2;
    }

    public final boolean hasMode()
    {
        return (1 & bitField) == 1;
    }

    @Override
    public final boolean f()
    {
        boolean initialized = true;
        byte state = memoizedIsInitialized;
        if(state != -1)
        {
            // A cached 0 gives false without checking again.
            if(state != 1)
                initialized = false;
        } else
        if(!hasMode())
        {
            // mode is the only required field, so a clear bit 1 yields false even when mode holds
            // a value, as in the default instance.
            memoizedIsInitialized = 0;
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
            int fieldsSize = 0;
            if((1 & bitField) == 1)
                fieldsSize = com.google.a.g.d(1, mode.getNumber());
            if((2 & bitField) == 2)
                fieldsSize += com.google.a.g.c(2, count);
            size = fieldsSize + e_().g();
            memoizedSize = size;
        }
        return size;
    }

    @Override
    public final dv h()
    {
        return GameModeRequestBuilder.create();
    }

    @Override
    public final du i()
    {
        return defaultInstance;
    }

    @Override
    public final dx j()
    {
        return GameModeRequestBuilder.create().mergeFromSettings(this);
    }

    static 
    {
        defaultInstance.mode = GameMode.CLASSIC;
        defaultInstance.count = 10;
    }
}
