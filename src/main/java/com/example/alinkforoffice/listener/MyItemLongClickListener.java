/*
 * Callback for a long press on a list item, given the view and position.
 */
package com.example.alinkforoffice.listener;

import android.view.View;

public interface MyItemLongClickListener {
    void onItemLongClick(View view, int position);


}
