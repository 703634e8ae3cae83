/*
 * Defines two shared Level instances built from the values 4 and 5.
 */
package app.constants;

import app.config.Level;

public abstract class ConfigConstants {
   public static final Level LEVEL_ONE = new Level(4);
   public static final Level LEVEL_TWO = new Level(5);
}
