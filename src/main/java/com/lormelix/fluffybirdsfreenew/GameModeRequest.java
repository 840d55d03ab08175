package com.lormelix.fluffybirdsfreenew;

import com.google.a.cb;
import com.google.a.cy;
import com.google.a.db;
import com.google.a.dg;
import com.google.a.du;
import com.google.a.dv;
import com.google.a.dx;

import java.io.IOException;

/**
 * Request carrying a GameMode, which is required, and a count, which is optional. The defaults are
 * CLASSIC and 10.
 */
public final class GameModeRequest extends cy
    implements GameModeRequestOrBuilder
{

    private static final GameModeRequest defaultInstance = new GameModeRequest();
    int bitField;
    int count;
    GameMode mode;
    private byte memoizedIsInitialized;
    private int memoizedSize;

    private GameModeRequest()
    {
        memoizedIsInitialized = -1;
        memoizedSize = -1;
    }

    private GameModeRequest(GameModeRequestBuilder gamemoderequestbuilder)
    {
        super(gamemoderequestbuilder);
        memoizedIsInitialized = -1;
        memoizedSize = -1;
    }

    GameModeRequest(GameModeRequestBuilder gamemoderequestbuilder, byte byte0)
    {
        this(gamemoderequestbuilder);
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
    protected final dv a(db db)
    {
        return new GameModeRequestBuilder(db, (byte)0);
    }

    @Override
    public final void a(com.google.a.g g1)
        throws IOException
    {
        g();
        // Bit 1 marks mode as present and bit 2 marks count as present. Only fields that are
        // present are written.
        if((1 & bitField) == 1)
            g1.b(1, mode.getNumber());
        if((2 & bitField) == 2)
            g1.a(2, count);
        e_().a(g1);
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

    /**
     * Fails, and caches 0, when mode is absent, even though the field holds the CLASSIC default.
     */
    @Override
    public final boolean f()
    {
        boolean flag = true;
        byte byte0 = memoizedIsInitialized;
        if(byte0 != -1)
        {
            if(byte0 != 1)
                flag = false;
        } else
        if(!hasMode())
        {
            memoizedIsInitialized = 0;
            flag = false;
        } else
        {
            memoizedIsInitialized = 1;
        }
        return flag;
    }

    @Override
    public final int g()
    {
        int k = memoizedSize;
        if(k == -1)
        {
            int i = 0;
            if((1 & bitField) == 1)
                i = 0 + com.google.a.g.d(1, mode.getNumber());
            if((2 & bitField) == 2)
                i += com.google.a.g.c(2, count);
            k = i + e_().g();
            memoizedSize = k;
        }
        return k;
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
