package app.event;

import com.prisario.ringtone.download.Category;

/** The "Most Download" category was read from the catalogue. */
public final class CategoryUpdateEvent {
    public final Category category;

    public CategoryUpdateEvent(Category category) {
        this.category = category;
    }
}
