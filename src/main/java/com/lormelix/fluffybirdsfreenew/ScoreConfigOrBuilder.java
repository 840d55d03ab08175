/*
 * Common type shared by HighScoreResponse's builder; adds no methods.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.dz;

public interface ScoreConfigOrBuilder extends dz
{
}
