/*
 * Mutable builder for GameModeRequest that starts with mode CLASSIC and count 10 but no presence
 * bits. Bit 1 or 2 of bitField is set when mode or count is assigned by a setter, by a merge or by
 * the stream parser. mergeFromStream reads wire tags, mergeFromSettings copies only present
 * fields, and buildPartial hands the current values and bits to a new GameModeRequest.
 * buildChecked rejects a result whose mode bit is clear, so mode must be set before a checked
 * build.
 */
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

public final class GameModeRequestBuilder extends cz
    implements GameModeRequestOrBuilder
{

    private int bitField;
    private int count;
    private GameMode mode;

    /**
     * The starting values match GameModeRequest's default instance, and bitField stays 0, so
     * neither field counts as present yet.
     */
    GameModeRequestBuilder()
    {
        mode = GameMode.CLASSIC;
        count = 10;
        boolean useFieldBuilders = GameModeRequest.a;
    }

    private GameModeRequestBuilder(db parent)
    {
        super(parent);
        mode = GameMode.CLASSIC;
        count = 10;
        boolean useFieldBuilders = GameModeRequest.a;
    }

    GameModeRequestBuilder(db parent, byte unused)
    {
        this(parent);
    }

    static GameModeRequestBuilder create()
    {
        return new GameModeRequestBuilder();
    }

    /**
     * A GameModeRequest takes the typed merge; any other message goes to the superclass merge.
     */
    private GameModeRequestBuilder mergeMessage(du message)
    {
        if(message instanceof GameModeRequest)
            return mergeFromSettings((GameModeRequest)message);
        else
        {
            super.b(message);
            return this;
        }
    }

    /**
     * Tag 8 is field 1 as a varint and tag 16 is field 2 as a varint. For example, tag 16 followed
     * by varint 5 sets bit 2 and count to 5, while mode stays CLASSIC with bit 1 clear, so
     * buildChecked on this builder would then throw.
     */
    private GameModeRequestBuilder mergeFromStream(com.google.a.f input, ExtensionRegistryLite extensionRegistry)
    {
        eu unknownFields = et.a(e_());
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                c(unknownFields.a());
                s();
                return this;

            case 8:
                int rawValue = input.l();
                GameMode gamemode = GameMode.fromNumber(rawValue);
                if(gamemode == null)
                {
                    // unrecognised enum values are kept as unknown fields
                    unknownFields.a(1, rawValue);
                    continue;
                }
                // Bit 1 is set only for a recognised number, so an unknown value neither changes
                // mode nor marks it present.
                bitField = 1 | bitField;
                mode = gamemode;
                continue;

            case 16:
                bitField = 2 | bitField;
                count = input.e();
                continue;

            // Any other tag is passed to a(...); a false result ends the loop the same way as tag
            // 0.
            default:
                if(!a(input, unknownFields, extensionRegistry, tag))
                {
                    c(unknownFields.a());
                    s();
                    return this;
                }
                continue;
            }
        }
    }

    /**
     * Copies mode and count unconditionally but carries over only the bits that were set, so an
     * unset field keeps its default value yet reads as absent.
     */
    private GameModeRequest buildPartial()
    {
        GameModeRequest gamemoderequest = new GameModeRequest(this, (byte)0);
        int fromBitField = bitField;
        int toBitField = 0;
        if((fromBitField & 1) == 1)
            toBitField = 1;
        gamemoderequest.mode = mode;
        if((fromBitField & 2) == 2)
            toBitField |= 2;
        gamemoderequest.count = count;
        gamemoderequest.bitField = toBitField;
        o();
        return gamemoderequest;
    }

    public final GameModeRequestBuilder setCount(int value)
    {
        bitField = 2 | bitField;
        count = value;
        s();
        return this;
    }

    /**
     * Merging the default instance changes nothing. Present fields overwrite this builder's values
     * and set their bits, and absent fields leave them as they are.
     */
    public final GameModeRequestBuilder mergeFromSettings(GameModeRequest gamemoderequest)
    {
        if(gamemoderequest != GameModeRequest.getDefaultInstance())
        {
            if(gamemoderequest.hasMode())
                setMode(gamemoderequest.getMode());
            if(gamemoderequest.hasCount())
            {
                int value = gamemoderequest.getCount();
                bitField = 2 | bitField;
                count = value;
                s();
            }
            d(gamemoderequest.e_());
        }
        return this;
    }

    /**
     * A null argument throws before bitField is touched, so the builder is left unchanged.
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
    public final dv a(FieldDescriptor field, Object value)
    {
        return c(field, value);
    }

    @Override
    public final dv a(du message)
    {
        return mergeMessage(message);
    }

    @Override
    public final dv a(et unknownFields)
    {
        return c(unknownFields);
    }

    @Override
    public final dx a(com.google.a.f input, ExtensionRegistryLite extensionRegistry)
    {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final com.google.a.b b(du message)
    {
        return mergeMessage(message);
    }

    @Override
    public final com.google.a.b b(com.google.a.f input, ExtensionRegistryLite extensionRegistry)
    {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final dv b(FieldDescriptor field, Object value)
    {
        return d(field, value);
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
     * Builder-side version of GameModeRequest.f(): only the mode bit decides.
     */
    @Override
    public final boolean f()
    {
        return (1 & bitField) == 1;
    }

    /**
     * Copies by building a partial message and merging it into a fresh builder, so only present
     * fields keep their bits.
     */
    @Override
    public final cz g()
    {
        return (new GameModeRequestBuilder()).mergeFromSettings(buildPartial());
    }

    /**
     * Throws what c(...) returns when mode is missing; otherwise returns the partial build.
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
