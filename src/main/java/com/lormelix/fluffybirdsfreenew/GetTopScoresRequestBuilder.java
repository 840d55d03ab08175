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
 * Builder for GetTopScoresRequest. path starts at the same default as the default instance, but
 * bit 1 stays clear until it is set or parsed.
 */
public final class GetTopScoresRequestBuilder extends cz
    implements GetTopScoresRequestOrBuilder
{

    private int bitField;
    private Object path;

    GetTopScoresRequestBuilder()
    {
        path = "/iPhoneScoreService/getTopScores";
        boolean flag = GetTopScoresRequest.a;
    }

    private GetTopScoresRequestBuilder(db db)
    {
        super(db);
        path = "/iPhoneScoreService/getTopScores";
        boolean flag = GetTopScoresRequest.a;
    }

    GetTopScoresRequestBuilder(db db, byte byte0)
    {
        this(db);
    }

    static GetTopScoresRequestBuilder create()
    {
        return new GetTopScoresRequestBuilder();
    }

    private GetTopScoresRequestBuilder mergeMessage(du du)
    {
        if(du instanceof GetTopScoresRequest)
            return mergeFromRequest((GetTopScoresRequest)du);
        else
        {
            super.b(du);
            return this;
        }
    }

    /**
     * Tag 10 is field 1, the path. Bytes are stored raw and decoded on the first getPath call.
     */
    private GetTopScoresRequestBuilder mergeFromStream(com.google.a.f f1, ExtensionRegistryLite cv1)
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

            case 10:
                bitField = 1 | bitField;
                path = f1.j();
                break;

            default:
                if(!a(f1, eu1, cv1, i))
                {
                    c(eu1.a());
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
     * Shares the current path object, String or bytes, with the built message. This is fine
     * because neither side mutates it in place.
     */
    private GetTopScoresRequest buildPartial()
    {
        GetTopScoresRequest gettopscoresrequest = new GetTopScoresRequest(this, (byte)0);
        int i = 0;
        if((1 & bitField) == 1)
            i = 1;
        gettopscoresrequest.path = path;
        gettopscoresrequest.bitField = i;
        o();
        return gettopscoresrequest;
    }

    /**
     * A present path overwrites the current one. A null path throws instead of clearing the field.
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
     * There are no required fields, so building never fails the initialization check.
     */
    @Override
    public final boolean f()
    {
        return true;
    }

    @Override
    public final cz g()
    {
        return (new GetTopScoresRequestBuilder()).mergeFromRequest(buildPartial());
    }

    /**
     * Unlike the message, this caches the decoded String without checking the bytes.
     */
    public final String getPath()
    {
        Object obj = path;
        String s;
        if(!(obj instanceof String))
        {
            com.google.protobuf.ByteString e1 = (com.google.protobuf.ByteString)obj;
            s = e1.toStringUtf8();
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
