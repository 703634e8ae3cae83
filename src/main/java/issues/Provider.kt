package issues

/** The issues service, built on first use and then kept (Dagger's Lazy). */
typealias Provider = dagger.Lazy<*>
