// Stand-in for io.realm.RealmObject (Realm Java needs native libraries, which do not load under
// Robolectric): remembers the in-memory store holding it.
package io.realm;

import java.util.List;

public abstract class RealmObject {
    List<RealmObject> store;

    public void deleteFromRealm() {
        store.remove(this);
        store = null;
    }
}
