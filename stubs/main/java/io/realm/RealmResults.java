// Stand-in for io.realm.RealmResults (Realm Java needs native libraries, which do not load under
// Robolectric): a snapshot list of the matching objects, so deleting them while iterating is safe.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    RealmResults() {
    }

    public RealmResults<E> sort(final String fieldName) {
        RealmResults<E> sorted = new RealmResults<>();
        sorted.addAll(this);
        Collections.sort(sorted, new Comparator<E>() {
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                return ((Comparable<Object>) RealmQuery.fieldValue(a, fieldName)).compareTo(RealmQuery.fieldValue(b, fieldName));
            }
        });
        return sorted;
    }
}
