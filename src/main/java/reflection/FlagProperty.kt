package reflection

import kotlin.reflect.KCallable

/** A member of a settings or feature-flag class, read through reflection by its name. */
typealias FlagProperty = KCallable<*>
