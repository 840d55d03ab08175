package com.lormelix.fluffybirdsfreenew;

import com.google.a.dz;

/**
 * Read-only view shared by ScoreRecord and its builder.
 */
public abstract interface ScoreRecordOrBuilder extends dz
{
}
