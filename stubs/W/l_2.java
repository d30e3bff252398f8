// Stand-in for the Flutter engine's method call handler, under the short name the plug-in uses.
package W;

public interface l_2 {
    void b(E.c_2 call, V.j_2 result);
}
