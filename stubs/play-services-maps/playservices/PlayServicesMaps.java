// Stand-in for the maps module of Google Play services, a host part that no registry serves: on the test class path
// (build-helper), installed by start/AndroidHost for the start and every test.
package playservices;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the maps module of Google Play services, which a phone holds and Robolectric lacks. The served maps
 * SDK (play-services-maps) asks its loader for the module's creator; this one hands it delegates that draw nothing,
 * answer getMapAsync at once with a map, and keep the markers the app has on that map.
 */
public final class PlayServicesMaps implements InvocationHandler {

    /** The markers on the map now: their delegate and the options the app added them with. */
    public static final Map<Object, MarkerOptions> markers = new LinkedHashMap<>();

    /** Puts the module's creator where the SDK keeps the one it loaded. */
    public static void install() throws Exception {
        markers.clear();
        Field creator = Class.forName("com.google.android.gms.maps.internal.zzbz").getDeclaredField("zzcl");
        creator.setAccessible(true);
        creator.set(null, proxy(Class.forName("com.google.android.gms.maps.internal.zze")));
    }

    private static Object proxy(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new PlayServicesMaps());
    }

    @Override
    public Object invoke(Object self, Method method, Object[] args) throws Exception {
        Class<?> type = method.getReturnType();
        switch (method.getName()) {
            case "onCreateView":
                return ObjectWrapper.wrap(new FrameLayout(((LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) args[0])).getContext()));
            case "getMapAsync":
                Class.forName("com.google.android.gms.maps.internal.zzap").getMethod("zza", IGoogleMapDelegate.class)
                        .invoke(args[0], proxy(IGoogleMapDelegate.class));
                return null;
            case "addMarker":
                Object marker = proxy(type);
                markers.put(marker, (MarkerOptions) args[0]);
                return marker;
            case "remove":
                markers.remove(self);
                return null;
            default:
                break;
        }
        // Camera updates and marker icons are what they were made from; a delegate's hash and equality its identity.
        if (type == IObjectWrapper.class) return ObjectWrapper.wrap(args == null ? self : args[0]);
        if (type.isInterface()) return proxy(type);
        if (type == int.class) return System.identityHashCode(self);
        if (type == boolean.class) return args != null && args.length == 1 && args[0] == self;
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
