package com.didi.app.nova.support.view.recyclerview.binder;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds and fills the rows of one item type. An item goes to the first binder of its adapter
 * whose data type it is an instance of (bindDataType, by default the binder's first type
 * argument) and that accepts it (extraCanBindCondition). A decorator gives the rows their offsets
 * and drawing.
 */
public abstract class ItemBinder<M, VH extends ItemViewHolder<M>> {

    private final ItemDecorator decorator;
    private Class<?> dataType;

    public ItemBinder() {
        this(null);
    }

    public ItemBinder(ItemDecorator decorator) {
        this.decorator = decorator;
    }

    public abstract VH create(LayoutInflater inflater, ViewGroup parent);

    public abstract void bind(VH holder, M item);

    /**
     * The class of the items this binder shows; by default read from the type arguments.
     */
    @SuppressWarnings("unchecked")
    public Class<M> bindDataType() {
        if (dataType == null) {
            dataType = resolveDataType(getClass());
        }
        return (Class<M>) dataType;
    }

    public boolean extraCanBindCondition(M item) {
        return true;
    }

    @SuppressWarnings("unchecked")
    public final boolean canBindData(Object item) {
        return item != null && bindDataType().isInstance(item) && extraCanBindCondition((M) item);
    }

    /**
     * How many rows of this type share a line of a grid.
     */
    public int getColumnCount() {
        return 1;
    }

    public final void bindViewHolder(VH holder, M item) {
        bind(holder, item);
    }

    /** A row of this binder was clicked; item is the row's current item. */
    public void onItemClick(View view, M item) {
    }

    /** A row of this binder was long-pressed; true consumes the press. */
    public boolean onItemLongClick(View view, M item) {
        return false;
    }

    public boolean isItemDecorationEnabled() {
        return decorator != null;
    }

    public void getItemOffsets(Rect outRect, int position, int positionType) {
        if (decorator != null) {
            decorator.getItemOffsets(outRect, position, positionType);
        }
    }

    public void onDraw(Canvas canvas, RecyclerView parent, View child, int position, int positionType) {
        if (decorator != null) {
            decorator.onDraw(canvas, parent, child, position, positionType);
        }
    }

    private static Class<?> resolveDataType(Class<?> type) {
        while (type != null && type != ItemBinder.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ItemBinder.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
                return Object.class;
            }
            type = type.getSuperclass();
        }
        return Object.class;
    }
}
