/*
 * Wraps a list with an optional default entry id. The list starts as an empty ArrayList, and
 * setList may replace it, even with null. isEmpty treats a null list as empty, while getCount,
 * getList(int), addAll and addToList need a non-null list.
 */
package com.fe.calroro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ApiList<E> extends BaseModel implements Serializable {

    private static final long serialVersionUID = -4263330262881416173L;

    private List<E> list;

    /**
     * The id of the entry picked as default (a member's default consignee or store).
     */
    private String defId;

    public ApiList() {
        list = new ArrayList<>();
    }

    /**
     * An empty collection is skipped. A null collection throws NullPointerException on the isEmpty
     * call.
     */
    public void addAll(Collection<? extends E> collection) {
        if (!collection.isEmpty()) {
            list.addAll(collection);
        }
    }

    public void addToList(E e) {
        list.add(e);
    }

    public int getCount() {
        return list.size();
    }

    public List<E> getList() {
        return list;
    }

    public E getList(int i) {
        return list.get(i);
    }

    public boolean isEmpty() {
        List<E> data = getList();
        return (data == null) || data.isEmpty();
    }

    public void setList(List<E> list) {
        this.list = list;
    }

    public String getDefId() {
        return defId;
    }

    /**
     * Sets the value read back by getDefId, even though the two names differ.
     */
    public void setDefaultId(String defId) {
        this.defId = defId;
    }
}
