/*
 * Callback for a tap on a scene item, given the view and its position.
 */
package com.example.alinkforoffice.listener;

import android.view.View;

public interface MySceneItemClickListener {
    void onSceneItemClick(View view, int position);
}
