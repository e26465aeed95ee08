// Stand-in for io.realm (Realm Java): the served library needs its native libraries, which do not
// load under Robolectric. This keeps the objects in memory, one static store per configuration
// name, sharing them by reference so that setters made inside a transaction persist; nothing
// reaches disk.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, List<RealmObject>> stores = new HashMap<>();
    private final List<RealmObject> store;

    private Realm(List<RealmObject> store) {
        this.store = store;
    }

    private static Context app;

    /** The stores stand for the app's files: a new application (a fresh install, as each Robolectric test has) starts without them. */
    public static void init(Context context) {
        if (context.getApplicationContext() != app) stores.clear();
        app = context.getApplicationContext();
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        List<RealmObject> store = stores.get(configuration.name);
        if (store == null) {
            store = new ArrayList<>();
            stores.put(configuration.name, store);
        }
        return new Realm(store);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            object.store = store;
            store.add(object);
            copied.add(object);
        }
        return copied;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, store);
    }
}
