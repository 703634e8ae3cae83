package ksndependencies

/** What the KSN component is built from besides the application component; [kind] names the set. */
class KsnDependencies(val kind: Int)
