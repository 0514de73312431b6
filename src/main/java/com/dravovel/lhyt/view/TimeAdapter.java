/*
 * Exposes a count of string items, each fetched by index, and a maximum length.
 */
package com.dravovel.lhyt.view;

/**
 * TimeAdapter 时间Adapter
 */

public interface TimeAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
