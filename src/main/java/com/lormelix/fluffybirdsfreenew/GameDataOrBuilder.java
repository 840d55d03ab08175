/*
 * Marker interface implemented by GameDataBuilder that adds no members to dz.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.dz;

public abstract interface GameDataOrBuilder extends dz
{
}
