/*
 * Lists three game modes with their protobuf wire numbers. fromNumber maps a decoded number back
 * to a constant and returns null for any number other than 0, 1 or 2. ScoreRecordBuilder relies on
 * that null to keep an unknown mode number among the unknown fields instead of failing the parse.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.dq;
import com.google.protobuf.Internal;

/**
 * The wire value is number, which getNumber() returns, not the ordinal.
 */
public enum GameMode
  implements Internal.EnumLite
{
  CLASSIC(0, 0),
  RELAXATION(1, 1),
  SCORE_ATTACK(2, 2);

  private static dq internalValueMap = new GameModeMap();
  private static final GameMode[] VALUES = { CLASSIC, RELAXATION, SCORE_ATTACK };
  private final int index;
  private final int number;

  private GameMode(int index, int number)
  {
    this.index = index;
    this.number = number;
  }

  public static GameMode fromNumber(int number)
  {
    GameMode gameMode;
    switch (number)
    {
    case 0:
      gameMode = CLASSIC;
      break;
    case 1:
      gameMode = RELAXATION;
      break;
    case 2:
      gameMode = SCORE_ATTACK;
      break;
    default:
      gameMode = null;
      break;
    }
    return gameMode;
  }

  public final int getNumber()
  {
    return this.number;
  }
}
