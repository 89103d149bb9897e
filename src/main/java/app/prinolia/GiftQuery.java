package app.prinolia;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;

import strategy.SelectionStrategy;

/**
 * Finds one gift of the wall: type 5 the stored copy of a given gift, type 6 the gift whose icon or
 * poster is the given image path.
 */
public final class GiftQuery implements SelectionStrategy {
    private final Object key;
    private final int type;

    public GiftQuery(Object key, int type) {
        this.key = key;
        this.type = type;
    }

    @Override
    public Object select(ArrayList gifts) {
        for (Object object : gifts) {
            GiftEntity gift = (GiftEntity) object;
            if (type == 5 ? gift.equals(key) : key.equals(gift.getIconPath()) || key.equals(gift.getPosterPath())) {
                return gift;
            }
        }
        return null;
    }
}
