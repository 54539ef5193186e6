package rui.provider;

/**
 * Holds the app's image loader for RUIImage; without one, RUIImage loads nothing.
 */
public class ProviderRegistry {
    private static ImageLoadProvider imageLoadProvider;

    public static void registerImageLoadProvider(ImageLoadProvider provider) {
        imageLoadProvider = provider;
    }

    public static boolean hasImageLoadProvider() {
        return imageLoadProvider != null;
    }

    public static ImageLoadProvider getImageLoadProvider() {
        return imageLoadProvider;
    }
}
