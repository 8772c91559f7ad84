/*
 * Generic contract for adding and removing observers of a chosen type.
 */
package com.ec.essential.provider;

public interface ObserverRegistrar<OBR> {
    void addObserver(OBR observer);
    void removeObserver(OBR observer);
}
