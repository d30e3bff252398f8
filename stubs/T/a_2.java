// Stand-in for the Flutter engine's activity aware plug-in interface, under the short name the plug-in uses.
package T;

public interface a_2 {
    void h(N.d_2 binding);

    void c();

    void g(N.d_2 binding);

    void i();
}
