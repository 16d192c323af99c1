package app.image;

/**
 * Stand-in for the Cauly SDK's ad dialog (not served): the ad settings and placement that its key
 * listener reports with.
 */
public class DialogHolder {
    public Object settings;
    public Object placement;
}
