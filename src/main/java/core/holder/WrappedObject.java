/*
 * Keeps one value, fixed at construction, readable within this package.
 */
package core.holder;

import base.BaseObject;

public abstract class WrappedObject extends BaseObject {
    final Object value;

    protected WrappedObject(Object value) {
        this.value = value;
    }
}
