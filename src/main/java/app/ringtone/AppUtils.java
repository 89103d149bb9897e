/*
 * Static helpers that route text and download requests through two shared path resolvers, blend
 * ARGB colors, box Kotlin primitive classes, check package and network state, and filter coroutine
 * context elements. The converter field is a DownloadPathResolver and the engine field is a
 * MediaAssetUtils reached through getEngine; each is built the first time one of its callers runs
 * and is reused after that. Both download builders configure a task factory, give it the shared
 * thread-pool executor and pass it to Analytics.enqueue. As a Glide ResourceTranscoder, an
 * instance turns GIF resources into byte resources.
 */
package app.ringtone;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Intrinsics;

import com.prisario.ringtone.activity.OnlineCategoryActivity;

import app.thread.ThreadPools;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import app.log.ActivityTracker;
import app.log.WindowUtils;

import app.download.Analytics;
import app.download.DownloadCallback;
import app.download.PathResolver;
import app.download.MultiFileTaskFactory;
import app.download.SingleFileTaskFactory;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import kotlin.reflect.KClass;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.util.ArrayList;
import java.util.List;

public final class AppUtils implements ResourceTranscoder {
	/**
	 * Both resolver fields start null and are read only after the null check that creates them, so
	 * callers never have to set them up first.
	 */
	private static DownloadPathResolver converter;
	private static MediaAssetUtils engine;

	/**
	 * Rejects any level below 1, so 0 or -3 throw IllegalArgumentException with the level in the
	 * message; 1 and above return with no effect.
	 */
	public static final void checkParallelism(int level) {
		int valid;
		if (level >= 1) {
			valid = 1;
		} else {
			valid = 0;
		}
		if (valid == 0) {
			throw new IllegalArgumentException("Expected positive parallelism level, but got " + level);
		}
	}

	/**
	 * The DownloadPathResolver instance is created on first use and shared by convertText,
	 * measureText and enqueueTask.
	 */
	public static String convertText(String str) {
		if (converter == null) {
			converter = new DownloadPathResolver();
		}
		return converter.resolvePath(str);
	}

	public static int measureText(String str) {
		if (converter == null) {
			converter = new DownloadPathResolver();
		}
		return Analytics.measure(str, converter);
	}

	/**
	 * Builds a single-file task whose callback is the shared converter and whose listener is the
	 * caller's, then queues it on the shared executor through Analytics.enqueue.
	 */
	public static void enqueueTask(DownloadCallback listener, String str) {
		SingleFileTaskFactory task = new SingleFileTaskFactory();
		task.setUrl(str);
		if (converter == null) {
			converter = new DownloadPathResolver();
		}
		task.setCallback(converter);
		task.setListener(listener);
		task.applyDefaults();
		task.setExecutor(ThreadPools.getExecutor());
		Analytics.enqueue(task);
	}

	/**
	 * Standard sRGB decoding of a 0..1 channel into linear light: a straight line up to 0.04045, a
	 * 2.4 power curve above it.
	 */
	private static float srgbToLinear(float value) {
		if (value <= 0.04045f) {
			return value / 12.92f;
		}
		return (float) Math.pow((value + 0.055f) / 1.055f, 2.4000000953674316d);
	}

	/**
	 * Inverse of srgbToLinear: linear segment up to 0.0031308, 1/2.4 power curve above it.
	 */
	private static float linearToSrgb(float value) {
		if (value <= 0.0031308f) {
			return value * 12.92f;
		}
		return (float) ((Math.pow(value, 0.4166666567325592d) * 1.0549999475479126d) - 0.054999999701976776d);
	}

	// Blends two ARGB colors in linear color space
	public static int interpolateColor(int from, float fraction, int to) {
		// Equal colors skip the float round trip, so the exact input comes back.
		if (from == to) {
			return from;
		}
		// Alpha is interpolated directly while RGB goes through linear space; from black
		// 0xFF000000 to white 0xFFFFFFFF at fraction 0.5 each linear channel is 0.5, which encodes
		// back to about 0.7354 and rounds to 188, giving 0xFFBCBCBC rather than the plain
		// midpoint.
		float startAlpha = ((float) ((from >> 24) & 255)) / 255.0f;
		float startRed = srgbToLinear(((float) ((from >> 16) & 255)) / 255.0f);
		float startGreen = srgbToLinear(((float) ((from >> 8) & 255)) / 255.0f);
		float startBlue = srgbToLinear(((float) (from & 255)) / 255.0f);
		float endRed = srgbToLinear(((float) ((to >> 16) & 255)) / 255.0f);
		float endGreen = srgbToLinear(((float) ((to >> 8) & 255)) / 255.0f);
		float endBlue = srgbToLinear(((float) (to & 255)) / 255.0f);
		// Fraction 0 gives the start color and 1 the end color, up to rounding; the fraction is
		// not clamped.
		return (Math.round(255.0f * linearToSrgb((endRed - startRed) * fraction + startRed)) << 16) | (Math.round(255.0f * linearToSrgb((endGreen - startGreen) * fraction + startGreen)) << 8) | (Math.round((((((float) ((to >> 24) & 255)) / 255.0f) - startAlpha) * fraction + startAlpha) * 255.0f) << 24) | Math.round(255.0f * linearToSrgb((endBlue - startBlue) * fraction + startBlue));
	}

	/**
	 * Returns the element when its key equals the given one and null otherwise, the lookup rule
	 * for a context holding a single element.
	 */
	public static CoroutineContext.Element filterByKey(CoroutineContext.Element element, CoroutineContext.Key key) {
		Intrinsics.checkNotNullParameter(key, "key");
		if (!Intrinsics.areEqual(element.getKey(), key)) {
			return null;
		}
		return element;
	}

	/**
	 * Runs through the shared MediaAssetUtils instance, as do indexOfEntry, countMatches and startDownloadTask.
	 */
	public static String translateText(String str) {
		return getEngine().resolvePath(str);
	}

	/**
	 * Creates the shared MediaAssetUtils on first use and returns it typed as a PathResolver, the
	 * type the task factory and Analytics calls take.
	 */
	private static PathResolver getEngine() {
		if (engine == null) {
			engine = new MediaAssetUtils();
		}
		return engine;
	}

	/**
	 * Non-primitive classes come back unchanged; a primitive class is matched by name to its
	 * wrapper, so int gives Integer.class and void gives Void.class. The KClass must be a
	 * ClassReference for the cast to succeed.
	 */
	public static final Class toJavaObjectType(KClass classType) {
		Intrinsics.checkNotNullParameter(classType, "<this>");
		Class<?> type = ((ClassReference) classType).getJClass();
		if (!type.isPrimitive()) {
			return type;
		}
		String name = type.getName();
		if (name != null) {
			switch (name) {
				case "boolean":
					return Boolean.class;
				case "byte":
					return Byte.class;
				case "short":
					return Short.class;
				case "int":
					return Integer.class;
				case "long":
					return Long.class;
				case "float":
					return Float.class;
				case "double":
					return Double.class;
				case "char":
					return Character.class;
				case "void":
					return Void.class;
			}
		}
		return type;
	}

	public static int indexOfEntry(String str, List list) {
		return Analytics.indexOf(str, list, getEngine());
	}

	public static int countMatches(String str) {
		return Analytics.measure(str, getEngine());
	}

	/**
	 * True only when the tracker holds an application and that application reports a network
	 * connection; with no application, the network is not checked.
	 */
	public static boolean isInitialized() {
		Application application = ActivityTracker.getInstance().getApplication2();
		if (application == null || !WindowUtils.isNetworkConnected(application)) {
			return false;
		}
		return true;
	}

	/**
	 * The app's own package counts as installed without asking PackageManager; other names are
	 * looked up, and any exception from the lookup, including a missing package, yields false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed;
		try {
			if (context.getPackageName().equals(packageName)) {
				installed = true;
			} else {
				installed = false;
			}
			if (!installed) {
				if (context.getPackageManager().getPackageInfo(packageName, 16384) == null) {
					installed = false;
				} else {
					installed = true;
				}
			}
			return installed;
		} catch (Exception unused) {
			return false;
		}
	}

	/**
	 * Multi-file counterpart of enqueueTask: names the task, uses the shared engine as callback,
	 * sets the URL list and expected total length, turns off overwriting and ties the task to the
	 * activity before queuing it on the shared executor.
	 */
	public static void startDownloadTask(String str, ArrayList urls, long totalLength, OnlineCategoryActivity onlineCategoryActivity) {
		MultiFileTaskFactory task = new MultiFileTaskFactory();
		task.setName(str);
		task.setCallback(getEngine());
		task.setUrls(urls);
		task.disableOverwrite();
		task.setTotalLength(totalLength);
		task.applyDefaults();
		task.setActivity(onlineCategoryActivity);
		task.setExecutor(ThreadPools.getExecutor());
		Analytics.enqueue(task);
	}

	/**
	 * Removal counterpart of filterByKey: a matching key leaves EmptyCoroutineContext, any other
	 * key leaves the element as it was.
	 */
	public static CoroutineContext filterByKeyOrEmpty(CoroutineContext.Element element, CoroutineContext.Key key) {
		Intrinsics.checkNotNullParameter(key, "key");
		if (Intrinsics.areEqual(element.getKey(), key)) {
			return EmptyCoroutineContext.INSTANCE;
		}
		return element;
	}

	/**
	 * Reads the GifDrawable held by the resource and wraps the bytes of its buffer in a
	 * BytesResource; the options are not consulted.
	 */
	@Override
	public Resource transcode(Resource resource, Options options) {
		return new BytesResource(ByteBufferUtil.toBytes(((GifDrawable) resource.get()).getBuffer()));
	}
}
