package lazyinject

/** A dependency built on first use and then kept (Dagger's Lazy). */
typealias LazyDependency = dagger.Lazy<*>
