// Stand-in for the Flutter engine's event channel, under the short name the plug-in uses.
package F;

import W.f_2;
import W.h_2;

public class b_2 {
    private final f_2 messenger;
    private final String name;

    public b_2(f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void k(h_2 handler) {
        // Registers the handler itself, where Flutter wraps it in a decoding handler.
        messenger.a(name, handler);
    }
}
