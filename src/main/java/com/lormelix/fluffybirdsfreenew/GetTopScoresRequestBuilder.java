/*
 * Mutable builder for GetTopScoresRequest. Its path starts at the same fixed default string as the
 * default instance, with bit 1 of bitField clear. mergeFromRequest sets the path from another
 * message and mergeFromStream sets it from the wire, and buildPartial copies path and its presence
 * bit into a new message. No field is required, so f() is always true and buildChecked returns the
 * partial build whenever that message's f() holds.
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

public final class GetTopScoresRequestBuilder extends cz
    implements GetTopScoresRequestOrBuilder
{

    private int bitField;
    private Object path;

    GetTopScoresRequestBuilder()
    {
        path = "/iPhoneScoreService/getTopScores";
        boolean useFieldBuilders = GetTopScoresRequest.a;
    }

    private GetTopScoresRequestBuilder(db parent)
    {
        super(parent);
        path = "/iPhoneScoreService/getTopScores";
        boolean useFieldBuilders = GetTopScoresRequest.a;
    }

    GetTopScoresRequestBuilder(db parent, byte unused)
    {
        this(parent);
    }

    static GetTopScoresRequestBuilder create()
    {
        return new GetTopScoresRequestBuilder();
    }

    private GetTopScoresRequestBuilder mergeMessage(du message)
    {
        if(message instanceof GetTopScoresRequest)
            return mergeFromRequest((GetTopScoresRequest)message);
        else
        {
            super.b(message);
            return this;
        }
    }

    /**
     * Tag 10 is field 1, length-delimited. A later tag 10 replaces an earlier path. Any other tag
     * is passed to a(...), and a false result ends the loop.
     */
    private GetTopScoresRequestBuilder mergeFromStream(com.google.a.f input, ExtensionRegistryLite extensionRegistry)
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

            case 10:
                bitField = 1 | bitField;
                // Stores the value from input.j() as is; getPath below turns it into a String when
                // it is a ByteString.
                path = input.j();
                break;

            default:
                if(!a(input, unknownFields, extensionRegistry, tag))
                {
                    c(unknownFields.a());
                    s();
                    return this;
                }
                break;
            }
        }
    }

    private GetTopScoresRequest buildChecked()
    {
        GetTopScoresRequest gettopscoresrequest = buildPartial();
        if(!gettopscoresrequest.f())
            throw c(gettopscoresrequest);
        else
            return gettopscoresrequest;
    }

    /**
     * The path value is copied even when bit 1 is clear, so the message's getPath returns the
     * default string while hasPath() is false.
     */
    private GetTopScoresRequest buildPartial()
    {
        GetTopScoresRequest gettopscoresrequest = new GetTopScoresRequest(this, (byte)0);
        int toBitField = 0;
        if((1 & bitField) == 1)
            toBitField = 1;
        gettopscoresrequest.path = path;
        gettopscoresrequest.bitField = toBitField;
        o();
        return gettopscoresrequest;
    }

    /**
     * Merging the default instance does nothing. A present path is read as a String, replaces the
     * builder's path and sets bit 1.
     */
    public final GetTopScoresRequestBuilder mergeFromRequest(GetTopScoresRequest gettopscoresrequest)
    {
        if(gettopscoresrequest != GetTopScoresRequest.getDefaultInstance())
        {
            if(gettopscoresrequest.hasPath())
            {
                String s = gettopscoresrequest.getPath();
                if(s == null)
                {
                    throw new NullPointerException();
                } else
                {
                    bitField = 1 | bitField;
                    path = s;
                    s();
                }
            }
            d(gettopscoresrequest.e_());
        }
        return this;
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
        return GetTopScoresRequest.getDescriptor();
    }

    @Override
    public final du d()
    {
        return buildChecked();
    }

    @Override
    protected final dg d_()
    {
        return SchemaRegistry.topEndpointTable;
    }

    @Override
    public final du e()
    {
        return buildPartial();
    }

    /**
     * Nothing is required, so the builder always reports itself initialized.
     */
    @Override
    public final boolean f()
    {
        return true;
    }

    @Override
    public final cz g()
    {
        // Copies via buildPartial and a fresh builder, keeping path's presence bit.
        return (new GetTopScoresRequestBuilder()).mergeFromRequest(buildPartial());
    }

    /**
     * Decodes a ByteString path once and stores the String back, so later calls return it
     * directly.
     */
    public final String getPath()
    {
        Object obj = path;
        String s;
        if(!(obj instanceof String))
        {
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)obj;
            s = bytes.toStringUtf8();
            path = s;
            return s;
        } else
        {
            s = (String)obj;
            return s;
        }
    }

    @Override
    public final du i()
    {
        return GetTopScoresRequest.getDefaultInstance();
    }

}
