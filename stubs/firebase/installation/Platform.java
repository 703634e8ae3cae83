// Stand-in for the platform type of the app identity record (config2.AppInfo) of a Firebase part
// that no registry serves.
package firebase.installation;

public interface Platform {
}
