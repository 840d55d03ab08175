/*
 * Immutable response whose status and topScores are filled by a GameDataBuilder, either from a
 * stream through parseFrom or when that builder builds. Bit 1 of bitField marks status as present;
 * topScores has no bit and is written element by element. Size and initialization are each
 * computed once and cached in memoizedSize and memoizedIsInitialized. The write method calls g()
 * first, so the size cache is filled before output.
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
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Response with a required nested ServerStatus status and a repeated list of ScoreRecord top
 * scores.
 */
public final class TopScoresResponse extends cy
    implements GameDataOrBuilder
{

    /**
     * The static block at the end gives it the default ServerStatus and an empty list, with
     * bitField 0.
     */
    private static final TopScoresResponse defaultInstance = new TopScoresResponse();
    int bitField;
    ServerStatus status;
    /**
     * Read by the write, size and f() loops with no null check.
     */
    List topScores;
    private byte memoizedIsInitialized;
    private int memoizedSize;

    private TopScoresResponse()
    {
        memoizedIsInitialized = -1;
        memoizedSize = -1;
    }

    private TopScoresResponse(GameDataBuilder builder)
    {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSize = -1;
    }

    TopScoresResponse(GameDataBuilder builder, byte unused)
    {
        this(builder);
    }

    /**
     * Parses the stream and throws InvalidProtocolBufferException if the status is missing or not
     * initialized.
     */
    public static TopScoresResponse parseFrom(InputStream inputstream)
        throws InvalidProtocolBufferException
    {
        return GameDataBuilder.buildParsed((GameDataBuilder)GameDataBuilder.create().a(inputstream));
    }

    public static final cb getDescriptor()
    {
        return SchemaRegistry.statusTopScoresDescriptor;
    }

    public static TopScoresResponse getDefaultInstance()
    {
        return defaultInstance;
    }

    @Override
    protected final dv a(db parent)
    {
        return new GameDataBuilder(parent, (byte)0);
    }

    @Override
    public final void a(com.google.a.g output)
        throws IOException
    {
        g();
        if((1 & bitField) == 1)
            output.b(1, status);
        // Each record is written as field 2 in list order; an empty list writes nothing for field
        // 2.
        for(int i = 0; i < topScores.size(); i++)
            output.b(2, (dw)topScores.get(i));

        e_().a(output);
    }

    @Override
    protected final dg b_()
    {
        return SchemaRegistry.statusTopScoresTable;
    }

    public final ServerStatus getStatus()
    {
        return status;
    }

    public final List getTopScoresList()
    {
        return topScores;
    }

    public final boolean hasStatus()
    {
        return (1 & bitField) == 1;
    }

    /**
     * Requires a present, initialized status and every item initialized. The result is cached,
     * with 0 for false and 1 for true.
     */
    @Override
    public final boolean f()
    {
        boolean initialized = false;
        byte state = memoizedIsInitialized;
        if(state != -1)
        {
            // A cached 1 gives true; a cached 0 leaves the initial false.
            if(state == 1)
                initialized = true;
        } else
        if(!hasStatus())
        {
            memoizedIsInitialized = 0;
        } else
        if(!status.f())
        {
            memoizedIsInitialized = 0;
        } else
        {
            // The first uninitialized record stores 0 and returns false at once, skipping the
            // rest.
            for(int i = 0; i < topScores.size(); i++)
                if(!((ScoreRecord)topScores.get(i)).f())
                {
                    memoizedIsInitialized = 0;
                    return initialized;
                }

            initialized = true;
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
                fieldsSize = com.google.a.g.d(1, status);
            // Adds one field-2 term per record, matching the write loop, so the cached size agrees
            // with what is written.
            for(int i = 0; i < topScores.size(); i++)
                fieldsSize += com.google.a.g.d(2, (dw)topScores.get(i));

            size = fieldsSize + e_().g();
            memoizedSize = size;
        }
        return size;
    }

    @Override
    public final dv h()
    {
        return GameDataBuilder.create();
    }

    @Override
    public final du i()
    {
        return defaultInstance;
    }

    @Override
    public final dx j()
    {
        return GameDataBuilder.create().a(this);
    }

    static 
    {
        defaultInstance.status = ServerStatus.getDefaultInstance();
        defaultInstance.topScores = Collections.emptyList();
    }
}
