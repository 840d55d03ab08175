package com.lormelix.fluffybirdsfreenew;

import com.google.a.dz;

/**
 * Read-only view shared by GetTopScoresRequest and its builder.
 */
public interface GetTopScoresRequestOrBuilder
    extends dz
{
}
