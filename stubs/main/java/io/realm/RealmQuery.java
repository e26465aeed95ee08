// Stand-in for io.realm.RealmQuery (Realm Java needs native libraries, which do not load under
// Robolectric): filters the in-memory store, reading fields by name through reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final RealmResults<E> matches = new RealmResults<>();

    RealmQuery(Class<E> clazz, List<RealmObject> store) {
        for (RealmObject object : store) {
            if (clazz.isInstance(object)) matches.add(clazz.cast(object));
        }
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        for (int i = matches.size() - 1; i >= 0; i--) {
            if (!value.equals(fieldValue(matches.get(i), fieldName))) matches.remove(i);
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return matches;
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    static Object fieldValue(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
