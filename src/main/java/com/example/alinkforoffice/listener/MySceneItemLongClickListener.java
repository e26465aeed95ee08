/*
 * Callback for a long press on a scene item, with view and position.
 */
package com.example.alinkforoffice.listener;

import android.view.View;

public interface MySceneItemLongClickListener {
    void onSceneItemLongClick(View view, int position);


}
