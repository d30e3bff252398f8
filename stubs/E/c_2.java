// Stand-in for the Flutter engine's plug-in binding and method call, under the short name the
// plug-in uses: as a binding, c is the application Context and d the messenger; as a method call,
// c is the method name and d the arguments.
package E;

import java.util.Map;

public class c_2 {
    public final Object c;
    public final Object d;

    public c_2(Object c, Object d) {
        this.c = c;
        this.d = d;
    }

    /** The argument named key: null without arguments; arguments that are not a Map fail the cast. */
    public Object i(String key) {
        // Flutter also reads JSONObject arguments here; this stub reads only a Map.
        return d == null ? null : ((Map<?, ?>) d).get(key);
    }
}
