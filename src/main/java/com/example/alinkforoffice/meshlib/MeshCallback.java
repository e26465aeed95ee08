/*
 * Default mesh callback with empty hooks for create or join results and for received data, plus a
 * list of registered data channel types.
 */
package com.example.alinkforoffice.meshlib;

import java.util.ArrayList;
import java.util.List;

public class MeshCallback {

    public List<Byte> type_list = new ArrayList<>();

    public void create_join_callback(int error_code) {
    }

    public void register_data_channel(byte type) {
        // The byte is boxed and contains compares by value, so each type is stored only once.
        if (!type_list.contains(type)) {
            type_list.add(type);
        }
    }

    public void on_recv_mesh_data(byte type, byte data[], boolean is_sync_data) {
    }
}
