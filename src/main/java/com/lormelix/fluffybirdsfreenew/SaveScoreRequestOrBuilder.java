package com.lormelix.fluffybirdsfreenew;

import com.google.a.dz;

/**
 * Read-only view shared by SaveScoreRequest and its builder.
 */
public abstract interface SaveScoreRequestOrBuilder extends dz
{
}
