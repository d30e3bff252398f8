// Stand-in for the Flutter engine's plug-in interface, under the short name the plug-in uses.
package S;

public interface a_2 {
    /** Attached to the engine. */
    void d(E.c_2 binding);

    /** Detached from the engine. */
    void a(E.c_2 binding);
}
