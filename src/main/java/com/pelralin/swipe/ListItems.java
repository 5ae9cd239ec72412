package com.pelralin.swipe;

/**
 * The lines of the refresh screen's list.
 */
final class ListItems {

    static String[] getItems() {
        String[] items = new String[30];
        for (int i = 0; i < items.length; i++) {
            // Numbered from 1: "Item 1" to "Item 30".
            items[i] = "Item " + (i + 1);
        }
        return items;
    }
}
