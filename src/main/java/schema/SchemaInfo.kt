package schema

/** Facts about the version of the stored data schema the build of the app uses. */
interface SchemaInfo
