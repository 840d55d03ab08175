/*
 * Builds HighScoreResponse messages from a required nested ServerStatus and a repeated list of
 * ScoreRecord entries. Each part lives either in a plain field (status, entries) or in
 * statusBuilder or entriesBuilder, and every read or write first checks which one is non-null.
 * Data arrives through mergeFromStream, which builds each nested value with its own builder, or
 * through mergeFromConfig. buildPartial moves both parts into a new HighScoreResponse.
 * buildChecked and buildParsed differ only in the exception they raise when the result's f() is
 * false.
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
import com.google.a.eb;
import com.google.a.ef;
import com.google.a.et;
import com.google.a.eu;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for HighScoreResponse: bit 1 of bitField records that the status was set, and bit 2
 * records that entries is a private mutable copy.
 */
public final class ScoreConfigBuilder extends cz implements ScoreConfigOrBuilder
{
    private int bitField;
    /**
     * Read through getStatus(), because maybeInit can move the value into statusBuilder and leave
     * this null.
     */
    private ServerStatus status = ServerStatus.getDefaultInstance();
    private ef statusBuilder;
    /**
     * Starts as the shared empty list, which must not be added to until ensureItemsMutable copies
     * it.
     */
    private List entries = Collections.emptyList();
    private eb entriesBuilder;

    ScoreConfigBuilder()
    {
        maybeInit();
    }

    private ScoreConfigBuilder(db parent)
    {
        super(parent);
        maybeInit();
    }

    ScoreConfigBuilder(db parent, byte unused)
    {
        this(parent);
    }

    /**
     * Used after stream parsing, so a missing required part is reported as a checked
     * InvalidProtocolBufferException rather than an unchecked error.
     */
    static HighScoreResponse buildParsed(ScoreConfigBuilder builder)
        throws InvalidProtocolBufferException
    {
        HighScoreResponse highscoreresponse = builder.buildPartial();
        if(!highscoreresponse.f())
            throw c(highscoreresponse).a();
        else
            return highscoreresponse;
    }

    static ScoreConfigBuilder create()
    {
        return new ScoreConfigBuilder();
    }

    private ScoreConfigBuilder mergeMessage(du message)
    {
        if(message instanceof HighScoreResponse)
            return mergeFromConfig((HighScoreResponse)message);
        else
        {
            super.b(message);
            return this;
        }
    }

    /**
     * Reads tagged fields until tag 0 or an end-group tag that a(...) declines. Unknown fields are
     * collected in unknownFields and attached on exit.
     */
    private ScoreConfigBuilder mergeFromStream(com.google.a.f input, ExtensionRegistryLite extensionRegistry)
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

            // Tag 10 is field 1, length-delimited. A repeated occurrence merges into the status
            // already present instead of replacing it.
            case 10:
            {
                ServerStatusBuilder serverstatusbuilder = ServerStatus.newBuilder();
                if(hasStatus())
                    serverstatusbuilder.mergeFromStatus(getStatus());
                // The nested message is read into serverstatusbuilder and then built without its
                // required-field check, so an incomplete status can be stored here; only f()
                // catches it at build time.
                input.a(serverstatusbuilder, extensionRegistry);
                ServerStatus serverstatus = serverstatusbuilder.buildPartial();
                if(statusBuilder == null)
                {
                    if(serverstatus == null)
                    {
                        throw new NullPointerException();
                    } else
                    {
                        status = serverstatus;
                        s();
                    }
                } else
                {
                    statusBuilder.a(serverstatus);
                }
                // Bit 1 is set whichever holder took the value, so hasStatus() is true from here
                // on.
                bitField = 1 | bitField;
                break;
            }

            // Tag 18 is field 2, length-delimited: each occurrence parses one ScoreRecord and
            // appends it, keeping wire order.
            case 18:
            {
                ScoreRecordBuilder scorerecordbuilder = ScoreRecord.newBuilder();
                input.a(scorerecordbuilder, extensionRegistry);
                // buildPartial skips the initialization check, so an incomplete record is accepted
                // here as well.
                ScoreRecord scorerecord = scorerecordbuilder.buildPartial();
                if(entriesBuilder == null)
                {
                    if(scorerecord == null)
                    {
                        throw new NullPointerException();
                    } else
                    {
                        // Copies the list before the first add, so a list shared with a built
                        // message is never changed.
                        ensureItemsMutable();
                        entries.add(scorerecord);
                        s();
                    }
                } else
                {
                    entriesBuilder.a(scorerecord);
                }
                break;
            }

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

    /**
     * When HighScoreResponse.a is set, nested builders are created eagerly. After that the plain
     * status and entries fields are null and must not be read directly.
     */
    private void maybeInit()
    {
        if(HighScoreResponse.a)
        {
            if(statusBuilder == null)
            {
                statusBuilder = new ef(status, r(), q());
                status = null;
            }
            getItemsBuilder();
        }
    }

    /**
     * Same check as buildParsed, but it throws the unchecked result of c(...) directly; c() and
     * d() use it.
     */
    private HighScoreResponse buildChecked()
    {
        HighScoreResponse highscoreresponse = buildPartial();
        if(!highscoreresponse.f())
            throw c(highscoreresponse);
        else
            return highscoreresponse;
    }

    /**
     * Only status presence is carried into the message, as bit 1; bit 2 is internal to the
     * builder. A private entries copy is wrapped unmodifiable and bit 2 is cleared, so message and
     * builder share a read-only list and the next add copies again. For example, bitField 3
     * becomes -3 & 3 = 1.
     */
    final HighScoreResponse buildPartial()
    {
        HighScoreResponse highscoreresponse = new HighScoreResponse(this, (byte)0);
        int toBitField = 0;
        if((1 & bitField) == 1)
            toBitField = 1;
        if(statusBuilder == null)
            highscoreresponse.status = status;
        else
            highscoreresponse.status = (ServerStatus)statusBuilder.c();
        if(entriesBuilder == null)
        {
            if((2 & bitField) == 2)
            {
                entries = Collections.unmodifiableList(entries);
                bitField = -3 & bitField;
            }
            highscoreresponse.entries = entries;
        } else
        {
            highscoreresponse.entries = entriesBuilder.e();
        }
        highscoreresponse.bitField = toBitField;
        o();
        return highscoreresponse;
    }

    /**
     * Reads from whichever of status or statusBuilder holds the value, matching the two states
     * that maybeInit sets up.
     */
    private ServerStatus getStatus()
    {
        if(statusBuilder == null)
            return status;
        else
            return (ServerStatus)statusBuilder.b();
    }

    /**
     * Copies entries at most once until a build clears bit 2 again.
     */
    private void ensureItemsMutable()
    {
        if((2 & bitField) != 2)
        {
            entries = new ArrayList(entries);
            bitField = 2 | bitField;
        }
    }

    private eb getItemsBuilder()
    {
        if(entriesBuilder == null)
        {
            // Passes ownership of entries to the nested builder and nulls the field, so that only
            // one holder of the list remains.
            entriesBuilder = new eb(entries, (2 & bitField) == 2, r(), q());
            entries = null;
        }
        return entriesBuilder;
    }

    private boolean hasStatus()
    {
        return (1 & bitField) == 1;
    }

    /**
     * Merging the default instance is a no-op. A set status is merged field by field into an
     * existing non-default status; otherwise it replaces it.
     */
    public final ScoreConfigBuilder mergeFromConfig(HighScoreResponse highscoreresponse)
    {
        if(highscoreresponse != HighScoreResponse.getDefaultInstance())
        {
            if(highscoreresponse.hasStatus())
            {
                ServerStatus serverstatus = highscoreresponse.getStatus();
                if(statusBuilder == null)
                {
                    if((1 & bitField) == 1 && status != ServerStatus.getDefaultInstance())
                        status = ServerStatus.toBuilder(status).mergeFromStatus(serverstatus).buildPartial();
                    else
                        status = serverstatus;
                    s();
                } else
                {
                    statusBuilder.b(serverstatus);
                }
                bitField = 1 | bitField;
            }
            if(entriesBuilder == null)
            {
                if(!highscoreresponse.entries.isEmpty())
                {
                    // An empty builder adopts the other message's list directly and clears bit 2,
                    // so that shared list is copied before any later add.
                    if(entries.isEmpty())
                    {
                        entries = highscoreresponse.entries;
                        bitField = -3 & bitField;
                    } else
                    {
                        // Otherwise the other message's records are appended after the current
                        // ones, in order.
                        ensureItemsMutable();
                        entries.addAll(highscoreresponse.entries);
                    }
                    s();
                }
            } else
            if(!highscoreresponse.entries.isEmpty())
                if(entriesBuilder.d())
                {
                    // When entriesBuilder.d() is true, the holder is dropped and the other
                    // message's list is adopted as in the plain case; a new entriesBuilder is
                    // created only if HighScoreResponse.a is set.
                    entriesBuilder.b();
                    entriesBuilder = null;
                    entries = highscoreresponse.entries;
                    bitField = -3 & bitField;
                    if(HighScoreResponse.a)
                        getItemsBuilder();
                } else
                {
                    entriesBuilder.a(highscoreresponse.entries);
                }
            d(highscoreresponse.e_());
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
        return HighScoreResponse.getDescriptor();
    }

    @Override
    public final du d()
    {
        return buildChecked();
    }

    @Override
    protected final dg d_()
    {
        return SchemaRegistry.statusHighScoresTable;
    }

    @Override
    public final du e()
    {
        return buildPartial();
    }

    /**
     * Initialized only if the status is present and initialized and every record is initialized.
     * An empty item list passes.
     */
    @Override
    public final boolean f()
    {
uninitialized:
        {
            if(hasStatus() && getStatus().f())
            {
                // The loop bound and each item come from entriesBuilder when it exists and from
                // entries otherwise.
                for(int i = 0; i < (entriesBuilder == null ? entries.size() : entriesBuilder.c()); i++)
                    if(!(entriesBuilder == null ? (ScoreRecord)entries.get(i) : (ScoreRecord)entriesBuilder.a(i)).f())
                        break uninitialized;

                return true;
            }
            break uninitialized;
        }
        return false;
    }

    @Override
    public final cz g()
    {
        // Copies by merging a partial build into a fresh builder, so status and entries pass
        // through mergeFromConfig's rules.
        return (new ScoreConfigBuilder()).mergeFromConfig(buildPartial());
    }

    @Override
    public final du i()
    {
        return HighScoreResponse.getDefaultInstance();
    }

}
