/*
 * Declares a final class with no fields or methods of its own.
 */
package com.fenvevel.wallpapers;

public final class WallpapersRegistry {
}
