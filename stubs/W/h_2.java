// Stand-in for the Flutter engine's event channel stream handler, under the short name the plug-in uses.
package W;

/**
 * Flutter's stream handler also passes the listener's arguments; these take none.
 */
public interface h_2 {
    /** A listener is attached. */
    void f(g_2 sink);

    /** The listener is cancelled. */
    void e();
}
