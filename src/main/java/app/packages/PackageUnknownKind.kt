package app.packages

/**
 * A removal that is part of an update (the broadcast carries EXTRA_REPLACING): whether the package
 * stays is not known until the following install or replace event.
 */
object PackageUnknownKind : PackageRemovedKind("RemovedForUpdate")
