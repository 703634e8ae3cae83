package com.evvania.scep;

/**
 * Final class with only a public no-argument constructor and no members.
 */
public final class ScepConstants {

  public ScepConstants() {
  }
}
