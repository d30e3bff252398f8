// Stand-in for the Flutter engine's method channel, under the short name the plug-in uses.
package I;

import W.f_2;
import W.l_2;

public class a_2 {
    private final f_2 messenger;
    private final String name;

    public a_2(f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void h(l_2 handler) {
        // Registers the handler itself, where Flutter wraps it in a decoding handler.
        messenger.a(name, handler);
    }
}
