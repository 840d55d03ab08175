/*
 * Common type of GameModeRequest and GameModeRequestBuilder; adds no methods.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.dz;

public interface GameModeRequestOrBuilder
    extends dz
{
}
