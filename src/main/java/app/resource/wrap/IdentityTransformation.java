/*
 * Singleton ResourceTransformation that returns the given resource unchanged for any width and
 * height. It adds nothing to the key digest, so it leaves a cache key as it is.
 */
package app.resource.wrap;

import com.bumptech.glide.GlideContext;

import java.security.MessageDigest;

import app.image.ResourceTransformation;

import resource.Resource;

public final class IdentityTransformation implements ResourceTransformation {
    private static final IdentityTransformation INSTANCE = new IdentityTransformation();

    private IdentityTransformation() {
    }

    public static IdentityTransformation getInstance() {
        return INSTANCE;
    }

    @Override
    public final void updateKey(MessageDigest messageDigest) {
    }

    @Override
    public final Resource transform(GlideContext glideContext, Resource resource, int width, int height) {
        return resource;
    }
}
