package convert;

/**
 * A kind of configuration profile, known by the name its profile is written under.
 */
public abstract class DurationConverter {

    public abstract String getProfileName();
}
