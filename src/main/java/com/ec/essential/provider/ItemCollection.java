/*
 * A collection of items that can be listed and added to; addItem reports success.
 */
package com.ec.essential.provider;

import java.util.List;

public interface ItemCollection<CI> {
    List<CI> getItems();

    boolean addItem(CI item);
}
