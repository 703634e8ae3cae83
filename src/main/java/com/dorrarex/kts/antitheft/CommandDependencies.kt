package com.dorrarex.kts.antitheft

import android.content.Context
import antitheft.CommandFactory
import com.evvania.kmsshared.reports.ReportEventQueue

/**
 * Holds the dependencies used to run commands.
 */
class CommandDependencies(val context: Context, val reports: ReportEventQueue, val commandFactory: CommandFactory)
