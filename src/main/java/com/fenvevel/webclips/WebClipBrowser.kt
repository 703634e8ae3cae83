package com.fenvevel.webclips

/** Where a web clip opens: the requested browser package, the default app, or the in-app view. */
sealed interface WebClipBrowser

class PackageBrowser(val packageName: String) : WebClipBrowser

object DefaultBrowser : WebClipBrowser

object InAppBrowser : WebClipBrowser
