package score;

/**
 * A candidate's score and whether it is still in play.
 */
public final class ScoreHolder {
    public final int points;
    public final boolean active;

    public ScoreHolder(int points, boolean active) {
        this.points = points;
        this.active = active;
    }
}
