package com.dorrarex.composeview

import androidx.activity.ComponentActivity

/**
 * The base of the screens drawn with Compose; they set their content with setContent in onCreate.
 */
abstract class BaseComponentActivity : ComponentActivity()
