/*
 * Empty implementation of dq, one instance of which GameMode keeps as internalValueMap.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.dq;

final class GameModeMap
  implements dq
{
}
