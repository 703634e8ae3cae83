package install

/** Facts about the installed build of the app, such as the date it was made. */
interface InstallInfo
