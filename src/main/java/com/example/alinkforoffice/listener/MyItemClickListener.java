/*
 * Callback for a tap on a list item, given the view and its position.
 */
package com.example.alinkforoffice.listener;

import android.view.View;

public interface MyItemClickListener {
    void onItemClick(View view, int position);
}
