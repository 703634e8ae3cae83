package predicate

import com.evvania.endpoint.admin.AppResetStatus

/** Receives the outcome of clearing one application's data. */
typealias DescriptorPredicate = (AppResetStatus) -> Unit
