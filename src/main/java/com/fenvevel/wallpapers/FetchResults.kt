@file:JvmName("FetchResults")

package com.fenvevel.wallpapers

/** Whether a wallpaper fetch result, as a boxed [Result], holds a value. */
fun isFetchSuccess(result: Any): Boolean = (result as Result<*>).isSuccess

/** The failure of a wallpaper fetch result, as a boxed [Result], or null when it succeeded. */
fun fetchFailure(result: Any): Throwable? = (result as Result<*>).exceptionOrNull()
