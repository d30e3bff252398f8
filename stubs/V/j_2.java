// Stand-in for the Flutter engine's method call result, under the short name the plug-in uses.
package V;

public interface j_2 {
    /** Success. */
    void c(Object answer);

    /** Error. */
    void a(String code, String message, Object details);

    /** Not implemented. */
    void b();
}
