/*
 * An ImageView whose props and actions are held by an RUIViewDelegate. The image source is bound
 * under prop key 1000, and each new source that differs from the stored one is handed, together
 * with this view, to the registered image-load provider. ImageLoadData is the chainable value that
 * carries the source, and its field-by-field equals is what lets a repeated value skip a reload.
 * Setting props, sending actions, installing listeners and release all forward to the delegate, so
 * init must create the delegate before any binding is added.
 */
package rui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import rui.action.ActionInterceptor;
import rui.action.ActionListener;
import rui.provider.ProviderRegistry;
import rui.config.DebugConfig;
import rui.util.ObjectUtils;
import rui.prop.PropBinding;
import rui.prop.RUIProps;
import rui.style.BaseStyle;

@SuppressLint("AppCompatCustomView")
public class RUIImage extends ImageView implements RUIActionView {

    /**
     * Owns the bindings and listeners; it is assigned in init before initProps runs, because
     * bindProp dereferences it.
     */
    private RUIViewDelegate propsManager;

    /**
     * Last source passed to the provider, null until the first load; the key 1000 binding's get()
     * returns it.
     */
    private ImageLoadData imageData;

    public RUIImage(Context context) {
        super(context);
        init(context, null);
    }

    public RUIImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUIImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The delegate is created before any binding is registered; the reverse order would hit a null
     * propsManager inside bindProp.
     */
    private void init(Context context, AttributeSet attrs){
        propsManager = new RUIViewDelegate(this);
        initProps();
    }

    private void initProps() {
        // With a provider, an update equal to the stored value by ImageLoadData.equals does
        // nothing; otherwise the value is stored and loadImage is called. Without a provider,
        // debug builds throw, and other builds keep the old value and load nothing. Passing the
        // same instance again after changing it with its setters also does nothing, because equals
        // returns true for the instance itself.
        bindProp(1000, new PropBinding<ImageLoadData>() {
            @Override
            public void update(ImageLoadData imageData) {
                if (ProviderRegistry.hasImageLoadProvider()) {
                    if (!ObjectUtils.isEqual(RUIImage.this.imageData, imageData)) {
                        RUIImage.this.imageData = imageData;
                        ProviderRegistry.getImageLoadProvider().loadImage(RUIImage.this, RUIImage.this.imageData);
                    }
                } else if (DebugConfig.isDebug()){
                    throw new IllegalStateException("RUIImage need a ImageLoadProvider to load Image");
                }
            }

            @Override
            public ImageLoadData get() {
                return RUIImage.this.imageData;
            }
        });
    }
    
    /**
     * Registers a binding under a prop key in the delegate; it is protected so subclasses can add
     * their own keys.
     */
    protected final void bindProp(int key, PropBinding binding) {
        propsManager.addBinding(key, binding);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    public final void setActionListener(ActionListener listener) {
        propsManager.setActionListener(listener);
    }

    public final void setActionInterceptor(ActionInterceptor interceptor) {
        propsManager.setActionInterceptor(interceptor);
    }

    @Override
    public void onAction(int propIndex) {

    }

    /**
     * Sends an action with the given values through the delegate.
     * @param action index
     * @param value values
     */
    public final void setProp(int action, Object... value) {
        // The varargs array is forwarded unchanged to the delegate's sendAction.
        propsManager.sendAction(action, value);
    }

    @Override
    public final void applyProps(RUIProps props) {
        propsManager.setProps(props);
    }

    @Override
    public final void applyPropsWithKeys(RUIProps props, List<Integer> diffProps) {
        propsManager.setPropsForKeys(props, diffProps);
    }

    @Override
    public final <T> T getProp(int key) {
        return propsManager.getProp(key);
    }

    @Override
    public final void release() {
        propsManager.detach();
    }

    public static class Style<T extends RUIImage> extends BaseStyle<T>{

    }

    /**
     * Mutable holder for one image source. The private constructor leaves create() as the only way
     * to get one, and each setter returns this so calls chain, e.g.
     * create().setUrl(u).setExtra(m). Any field may stay null.
     */
    public static class ImageLoadData {
        private Integer mResourceId;

        private String mUrl;

        private Drawable mDrawable;

        private Map mExtra;

        private ImageLoadData() {

        }

        public static ImageLoadData create() {
            return new ImageLoadData();
        }

        public ImageLoadData setResourceId(Integer mResourceId) {
            this.mResourceId = mResourceId;
            return this;
        }

        public ImageLoadData setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public ImageLoadData setDrawable(Drawable drawable) {
            this.mDrawable = drawable;
            return this;
        }

        public ImageLoadData setExtra(Map params) {
            this.mExtra = params;
            return this;
        }

        public Integer getResourceId() {
            return mResourceId;
        }

        public String getUrl() {
            return mUrl;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        public Map getExtra() {
            return mExtra;
        }

        /**
         * Two instances are equal when all four fields match under ObjectUtils.isEqual. For
         * example, two instances with the same URL and nothing else set are equal, so binding a
         * fresh copy to key 1000 does not reload.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (!(o instanceof ImageLoadData)) {
                return false;
            }

            ImageLoadData imageLoadData = (ImageLoadData) o;

            return
                ObjectUtils.isEqual(mResourceId, imageLoadData.mResourceId) &&
                    ObjectUtils.isEqual(mUrl, imageLoadData.mUrl) &&
                    ObjectUtils.isEqual(mDrawable, imageLoadData.mDrawable) &&
                    ObjectUtils.isEqual(mExtra, imageLoadData.mExtra);
        }
    }
}
