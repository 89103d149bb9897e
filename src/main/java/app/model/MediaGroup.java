/*
 * Groups media under an id and a name, holding an item list, a child list and an index map.
 * Equality and hash code use only the id, so groups with the same id compare equal whatever they
 * contain. The setters accept only CopyOnWriteArrayList and ConcurrentHashMap, while the getters
 * return those same stored objects typed as plain List and Map.
 */
package app.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaGroup implements Serializable {

    private int id;

    private String name;

    private List items;

    private List children;

    private Map index;

    public List getChildren() {
        return children;
    }

    public List getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public Map getIndex() {
        return index;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        Class<?> cls = obj.getClass();
        if (MediaGroup.class != cls)
            return false;

        MediaGroup that = (MediaGroup) obj;

        return this.id == that.id;
    }

    /**
     * Returns the id itself, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public void setChildren(CopyOnWriteArrayList children) {
        this.children = children;
    }

    public void setItems(CopyOnWriteArrayList items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(ConcurrentHashMap index) {
        this.index = index;
    }
}
