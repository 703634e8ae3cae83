/*
 * Pairs an app's display name with the result code of its wipe.
 */
package antitheft.wipe

class AppWipeEntry(val resultCode: Int, val appName: String, packageName: String)
