// Stand-in for the Flutter engine's binary messenger, under the short name the plug-in uses.
package W;

/**
 * Flutter's messenger also sends messages; this one only sets handlers.
 */
public interface f_2 {
    /** Sets the handler of the channel name; null clears it. */
    void a(String channel, Object handler);
}
