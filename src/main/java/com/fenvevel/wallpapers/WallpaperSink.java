/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.fenvevel.wallpapers;

public interface WallpaperSink {
}
