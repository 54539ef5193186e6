/*
 * Serves resource lookups from a patch Resources first and falls back to the base tables this
 * object was built with. Each overridden lookup except getIdentifier asks the patch, catches only
 * NotFoundException, and then repeats the same call on super. A resource defined in both comes
 * from the patch, and one defined only in the base comes from the base. Any other exception from
 * the patch propagates unchanged. The patch object is the only shared state, and setPatchResources
 * must run before the first lookup.
 */
package com.didi.sdk.onehotpatch.installer.res;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

public class MyResources extends Resources {

    private static final String TAG = "MyResources";

    /**
     * Null until setPatchResources runs. While it is null, every lookup except getIdentifier
     * throws NullPointerException from the patch call, which the NotFoundException handlers do not
     * catch.
     */
    private Resources mPatchResources;

    /**
     * These arguments define the base tables that every super call reads. ResourcesManager passes
     * the app's own AssetManager, metrics and configuration here.
     */
    public MyResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    /**
     * Nothing is cached from the patch, so a replacement takes effect on the next lookup.
     */
    public void setPatchResources(Resources patchResources) {
        this.mPatchResources = patchResources;
    }

    /**
     * An id defined only in the base costs one failed patch lookup before the base answers.
     */
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence text;
        try {
            text = mPatchResources.getText(id);
        } catch (NotFoundException e) {
            text = super.getText(id);
        }
        return text;
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        CharSequence text;
        try {
            // The quantity reaches both sides unchanged, and each Resources picks the plural form
            // from its own configuration.
            text = mPatchResources.getQuantityText(id, quantity);
        } catch (NotFoundException e) {
            text = super.getQuantityText(id, quantity);
        }
        return text;
    }

    /**
     * Resources.getText(id, def) returns def rather than throwing when the id is missing. An id
     * absent from the patch is therefore asked of the patch without def, so the base is consulted.
     */
    @Override
    public CharSequence getText(int id, CharSequence def) {
        CharSequence text;
        try {
            text = mPatchResources.getText(id);
        } catch (NotFoundException e) {
            // def matters only on this base path: if the base also lacks id, it returns def
            // instead of throwing.
            text = super.getText(id, def);
        }
        return text;
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        CharSequence[] text;
        try {
            // The array is taken whole from one side; a two-item patch array replaces a three-item
            // base array rather than merging with it.
            text = mPatchResources.getTextArray(id);
        } catch (NotFoundException e) {
            text = super.getTextArray(id);
        }
        return text;
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        String[] strings;
        try {
            // Uses the same whole-array rule as getTextArray: elements are never mixed from both
            // sides.
            strings = mPatchResources.getStringArray(id);
        } catch (NotFoundException e) {
            strings = super.getStringArray(id);
        }
        return strings;
    }

    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        int[] intArray;
        try {
            intArray = mPatchResources.getIntArray(id);
        } catch (NotFoundException e) {
            intArray = super.getIntArray(id);
        }
        return intArray;
    }

    /**
     * The lint suppression reflects that the TypedArray is handed to the caller unrecycled, and
     * the caller must recycle it whichever side produced it.
     */
    @Override
    @SuppressLint("Recycle")
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        TypedArray typedArray;
        try {
            typedArray = mPatchResources.obtainTypedArray(id);
        } catch (NotFoundException e) {
            typedArray = super.obtainTypedArray(id);
        }
        return typedArray;
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        float dimension;
        try {
            // Unit conversion uses the DisplayMetrics of the side that finds the id.
            // ResourcesManager builds the patch from the base metrics, so a dp value scales the
            // same on both sides.
            dimension = mPatchResources.getDimension(id);
        } catch (NotFoundException e) {
            dimension = super.getDimension(id);
        }
        return dimension;
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        int offset;
        try {
            // The pixel conversion and its rounding happen inside whichever Resources finds the
            // id.
            offset = mPatchResources.getDimensionPixelOffset(id);
        } catch (NotFoundException e) {
            offset = super.getDimensionPixelOffset(id);
        }
        return offset;
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        int size;
        try {
            size = mPatchResources.getDimensionPixelSize(id);
        } catch (NotFoundException e) {
            size = super.getDimensionPixelSize(id);
        }
        return size;
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        float faction;
        try {
            // base and pbase are forwarded unchanged, so a fraction of 50% with base 200 yields
            // 100 from either side.
            faction = mPatchResources.getFraction(id, base, pbase);
        } catch (NotFoundException e) {
            faction = super.getFraction(id, base, pbase);
        }
        return faction;
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        Drawable drawable;
        try {
            // The Drawable is loaded and cached by whichever Resources finds the id.
            drawable = mPatchResources.getDrawable(id);
        } catch (NotFoundException e) {
            drawable = super.getDrawable(id);
        }
        return drawable;
    }

    /**
     * Marked for API 21 and up. The caller's theme is handed to the patch unchanged, so theme
     * attributes in a patched drawable resolve against that theme.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        Drawable drawable;
        try {
            drawable = mPatchResources.getDrawable(id, theme);
        } catch (NotFoundException e) {
            drawable = super.getDrawable(id, theme);
        }
        return drawable;
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        Drawable drawableForDensity;
        try {
            // The density argument is forwarded unchanged, so the patch picks its own bucket for
            // that density before any fallback.
            drawableForDensity = mPatchResources.getDrawableForDensity(id, density);
        } catch (NotFoundException e) {
            drawableForDensity = super.getDrawableForDensity(id, density);
        }
        return drawableForDensity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        Drawable drawableForDensity;
        try {
            drawableForDensity = mPatchResources.getDrawableForDensity(id, density, theme);
        } catch (NotFoundException e) {
            drawableForDensity = super.getDrawableForDensity(id, density, theme);
        }
        return drawableForDensity;
    }

    @Override
    public Movie getMovie(int id) throws NotFoundException {
        Movie movie;
        try {
            movie = mPatchResources.getMovie(id);
        } catch (NotFoundException e) {
            movie = super.getMovie(id);
        }
        return movie;
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        int color;
        try {
            // A patch color overrides the base for the same id. For example, if the patch holds
            // 0xFF0000FF, that value is returned whatever the base holds.
            color = mPatchResources.getColor(id);
        } catch (NotFoundException e) {
            color = super.getColor(id);
        }
        return color;
    }

    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        ColorStateList colorStateList;
        try {
            colorStateList = mPatchResources.getColorStateList(id);
        } catch (NotFoundException e) {
            colorStateList = super.getColorStateList(id);
        }
        return colorStateList;
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        boolean value;
        try {
            value = mPatchResources.getBoolean(id);
        } catch (NotFoundException e) {
            value = super.getBoolean(id);
        }
        return value;
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        // Nothing is returned: the result is written into outValue by whichever side succeeds.
        try {
            mPatchResources.getValue(id, outValue, resolveRefs);
        } catch (NotFoundException e) {
            super.getValue(id, outValue, resolveRefs);
        }
    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        XmlResourceParser layout;
        try {
            // The parser reads from the asset manager of the side that found the layout, and the
            // caller is responsible for closing it.
            layout = mPatchResources.getLayout(id);
        } catch (NotFoundException e) {
            layout = super.getLayout(id);
        }
        return layout;
    }

    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        XmlResourceParser animation;
        try {
            animation = mPatchResources.getAnimation(id);
        } catch (NotFoundException e) {
            animation = super.getAnimation(id);
        }
        return animation;
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        XmlResourceParser xml;
        try {
            xml = mPatchResources.getXml(id);
        } catch (NotFoundException e) {
            xml = super.getXml(id);
        }
        return xml;
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
        InputStream inputStream;
        try {
            // value is filled with the TypedValue of the side that serves the stream.
            inputStream = mPatchResources.openRawResource(id, value);
        } catch (NotFoundException e) {
            inputStream = super.openRawResource(id, value);
        }
        return inputStream;
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        AssetFileDescriptor afd;
        try {
            afd = mPatchResources.openRawResourceFd(id);
        } catch (NotFoundException e) {
            afd = super.openRawResourceFd(id);
        }
        return afd;
    }

    /**
     * Same order as getValue: the patch writes outValue first, and the base lookup runs on the
     * same outValue only when the patch lacks the resource.
     */
    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try {
            mPatchResources.getValueForDensity(id, density, outValue, resolveRefs);
        } catch (NotFoundException e) {
            super.getValueForDensity(id, density, outValue, resolveRefs);
        }
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try {
            // The name is resolved against the patch's tables before the base's.
            mPatchResources.getValue(name, outValue, resolveRefs);
        } catch (NotFoundException e) {
            super.getValue(name, outValue, resolveRefs);
        }
    }

    @Override
    public String getResourceName(int resid) throws NotFoundException {
        String resourceName;
        try {
            // This and the three name lookups below resolve against the patch first, so an id
            // present in both reports the patch's naming.
            resourceName = mPatchResources.getResourceName(resid);
        } catch (NotFoundException e) {
            resourceName = super.getResourceName(resid);
        }
        return resourceName;
    }

    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        String resourcePackageName;
        try {
            resourcePackageName = mPatchResources.getResourcePackageName(resid);
        } catch (NotFoundException e) {
            resourcePackageName = super.getResourcePackageName(resid);
        }
        return resourcePackageName;
    }

    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        String resourceTypeName;
        try {
            resourceTypeName = mPatchResources.getResourceTypeName(resid);
        } catch (NotFoundException e) {
            resourceTypeName = super.getResourceTypeName(resid);
        }
        return resourceTypeName;
    }

    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        String resourceEntryName;
        try {
            resourceEntryName = mPatchResources.getResourceEntryName(resid);
        } catch (NotFoundException e) {
            resourceEntryName = super.getResourceEntryName(resid);
        }
        return resourceEntryName;
    }

    /**
     * A missing name does not throw here; the patch returns 0, so zero is the fallback test. Any
     * exception from the patch, including a null patch, is swallowed and leaves 0. For example, a
     * patch result of 0x7f010005 is returned as is, while a patch result of 0 makes the base
     * answer, possibly with 0 as well.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        int identifier = 0;
        try {
            identifier = mPatchResources.getIdentifier(name, defType, defPackage);
        } catch (Exception e) {
        }
        if (identifier == 0) {
            identifier = super.getIdentifier(name, defType, defPackage);
        }
        return identifier;
    }

}
