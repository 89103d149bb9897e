/*
 * Transforms a Resource to a size; as a DigestKey it also feeds cache keys.
 */
package app.image;

import engine.Resource;

public interface ResourceTransformation extends DigestKey {
    Resource transform(com.bumptech.glide.f_2 glide, Resource resource, int width, int height);
}
