package com.didi.app.nova.support.view.recyclerview.view.helper;

/**
 * Base of the SodaRecyclerView touch helpers: it attaches to one list and keeps the touch
 * positions.
 */
public abstract class BaseTouchHelper extends AbstractTouchListener {
}
