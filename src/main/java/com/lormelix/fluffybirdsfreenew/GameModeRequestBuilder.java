package com.lormelix.fluffybirdsfreenew;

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
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Builder for GameModeRequest. Its defaults match the default instance, but neither field counts
 * as present until it is set.
 */
public final class GameModeRequestBuilder extends cz
    implements GameModeRequestOrBuilder
{

    private int bitField;
    private int count;
    private GameMode mode;

    GameModeRequestBuilder()
    {
        mode = GameMode.CLASSIC;
        count = 10;
        boolean flag = GameModeRequest.a;
    }

    private GameModeRequestBuilder(db db)
    {
        super(db);
        mode = GameMode.CLASSIC;
        count = 10;
        boolean flag = GameModeRequest.a;
    }

    GameModeRequestBuilder(db db, byte byte0)
    {
        this(db);
    }

    static GameModeRequestBuilder create()
    {
        return new GameModeRequestBuilder();
    }

    private GameModeRequestBuilder mergeMessage(du du)
    {
        if(du instanceof GameModeRequest)
            return mergeFromSettings((GameModeRequest)du);
        else
        {
            super.b(du);
            return this;
        }
    }

    private GameModeRequestBuilder mergeFromStream(com.google.a.f f1, ExtensionRegistryLite cv1)
    {
        eu eu1 = et.a(e_());
        while(true)
        {
            int i = f1.a();
            switch(i)
            {
            case 0:
                c(eu1.a());
                s();
                return this;

            // Tag 8 is field 1, a varint enum. A number GameMode does not know leaves mode
            // unchanged and is kept as unknown field 1, so it is not lost when the message is
            // re-serialized.
            case 8:
                int j = f1.l();
                GameMode gamemode = GameMode.fromNumber(j);
                if(gamemode == null)
                {
                    // unrecognised enum values are kept as unknown fields
                    eu1.a(1, j);
                    continue;
                }
                bitField = 1 | bitField;
                mode = gamemode;
                continue;

            // Tag 16 is field 2, the count varint. A later occurrence overwrites an earlier one.
            case 16:
                bitField = 2 | bitField;
                count = f1.e();
                continue;

            default:
                if(!a(f1, eu1, cv1, i))
                {
                    c(eu1.a());
                    s();
                    return this;
                }
                continue;
            }
        }
    }

    /**
     * Copies both values, even those not present. Only the bits decide what is serialized and
     * reported by hasMode or hasCount.
     */
    private GameModeRequest buildPartial()
    {
        GameModeRequest gamemoderequest = new GameModeRequest(this, (byte)0);
        int i = bitField;
        int j = 0;
        if((i & 1) == 1)
            j = 1;
        gamemoderequest.mode = mode;
        if((i & 2) == 2)
            j |= 2;
        gamemoderequest.count = count;
        gamemoderequest.bitField = j;
        o();
        return gamemoderequest;
    }

    public final GameModeRequestBuilder setCount(int i)
    {
        bitField = 2 | bitField;
        count = i;
        s();
        return this;
    }

    /**
     * Merging the default instance is a no-op. Present fields overwrite, and absent ones leave the
     * current values alone.
     */
    public final GameModeRequestBuilder mergeFromSettings(GameModeRequest gamemoderequest)
    {
        if(gamemoderequest != GameModeRequest.getDefaultInstance())
        {
            if(gamemoderequest.hasMode())
                setMode(gamemoderequest.getMode());
            if(gamemoderequest.hasCount())
            {
                int i = gamemoderequest.getCount();
                bitField = 2 | bitField;
                count = i;
                s();
            }
            d(gamemoderequest.e_());
        }
        return this;
    }

    /**
     * Null is rejected because mode is a required enum field.
     */
    public final GameModeRequestBuilder setMode(GameMode gamemode)
    {
        if(gamemode == null)
        {
            throw new NullPointerException();
        } else
        {
            bitField = 1 | bitField;
            mode = gamemode;
            s();
            return this;
        }
    }

    @Override
    public final dv a(FieldDescriptor ci1, Object obj)
    {
        return c(ci1, obj);
    }

    @Override
    public final dv a(du du)
    {
        return mergeMessage(du);
    }

    @Override
    public final dv a(et et1)
    {
        return c(et1);
    }

    @Override
    public final dx a(com.google.a.f f1, ExtensionRegistryLite cv1)
    {
        return mergeFromStream(f1, cv1);
    }

    @Override
    public final com.google.a.b b(du du)
    {
        return mergeMessage(du);
    }

    @Override
    public final com.google.a.b b(com.google.a.f f1, ExtensionRegistryLite cv1)
    {
        return mergeFromStream(f1, cv1);
    }

    @Override
    public final dv b(FieldDescriptor ci1, Object obj)
    {
        return d(ci1, obj);
    }

    @Override
    public final dw c()
    {
        return buildChecked();
    }

    @Override
    public final cb c_()
    {
        return GameModeRequest.getDescriptor();
    }

    @Override
    public final du d()
    {
        return buildChecked();
    }

    @Override
    protected final dg d_()
    {
        return SchemaRegistry.typeLimitTable;
    }

    @Override
    public final du e()
    {
        return buildPartial();
    }

    /**
     * Mirrors GameModeRequest.f. Only a set mode makes the builder buildable.
     */
    @Override
    public final boolean f()
    {
        return (1 & bitField) == 1;
    }

    @Override
    public final cz g()
    {
        return (new GameModeRequestBuilder()).mergeFromSettings(buildPartial());
    }

    /**
     * Throws if mode was never set.
     */
    public final GameModeRequest buildChecked()
    {
        GameModeRequest gamemoderequest = buildPartial();
        if(!gamemoderequest.f())
            throw c(gamemoderequest);
        else
            return gamemoderequest;
    }

    @Override
    public final du i()
    {
        return GameModeRequest.getDefaultInstance();
    }

}
