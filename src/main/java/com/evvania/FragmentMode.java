/*
 * Progress modes of the shield fragment: idle, showing scan progress, or showing base-update
 * progress.
 */
package com.evvania;

enum FragmentMode {
	Static, ScanProgress, UpdateProgress
}
