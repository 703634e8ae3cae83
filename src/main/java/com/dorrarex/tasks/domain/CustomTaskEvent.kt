package com.dorrarex.tasks.domain

/** A custom task's change of state, as the controller hands it to its listeners. */
data class CustomTaskEvent(val task: CustomTask)
