// Stand-in for the Flutter engine's event sink, under the short name the plug-in uses.
package W;

/**
 * No error or end-of-stream call, unlike Flutter's event sink.
 */
public interface g_2 {
    /** Sends an event to the listener. */
    void a(Object event);
}
