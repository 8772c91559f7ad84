/*
 * Three raw lists, empty at construction, for sorting items into pending, failed and done.
 */
package com.fe.calroro.state;

import java.util.ArrayList;
import java.util.List;

public class ItemLists {
    public List pendingItems;
    public List failedItems;
    public List doneItems;

    public ItemLists() {
        pendingItems = new ArrayList();
        failedItems = new ArrayList();
        doneItems = new ArrayList();
    }
}
