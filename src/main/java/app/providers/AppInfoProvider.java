package app.providers;

/** The shared source of facts about the installed app that statistics are built from. */
public final class AppInfoProvider {
}
