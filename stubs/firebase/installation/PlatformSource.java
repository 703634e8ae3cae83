// Stand-in for the platform that an app identity record (config2.AppInfo) is built with, in a
// Firebase part that no registry serves.
package firebase.installation;

public interface PlatformSource extends Platform {
}
