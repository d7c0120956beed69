/*
 * Plain stand-in for the support-v7 MediaRouteSelector (Google's Maven only).
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteSelector {
    private final List<String> categories;

    private MediaRouteSelector(List<String> categories) {
        this.categories = categories;
    }

    public static final class Builder {
        private final List<String> categories = new ArrayList<String>();

        public Builder addControlCategory(String category) {
            // Keeps nulls and duplicates, which the support library rejects or skips.
            categories.add(category);
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(categories);
        }
    }
}
