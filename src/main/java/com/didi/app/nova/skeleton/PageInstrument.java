package com.didi.app.nova.skeleton;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.conductor.internal.ThreadUtils;
import com.didi.app.nova.skeleton.dialog.DialogFrameLayout;
import com.didi.app.nova.skeleton.dialog.DialogInstrument;
import com.didi.app.nova.skeleton.title.SkeletonTitle;
import com.didi.app.nova.skeleton.tools.TraceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The page host PageInstrumentFactory installs in an activity: a back stack of pages shown in one
 * container. The top page follows the activity's lifecycle; pages beneath it are stopped and
 * hidden until they come back to the top. Pages' lifecycle stages are also told to the lifecycles
 * added with addLifecycle, with the page as owner.
 */
final class PageInstrument implements SkeletonHost, IScopeLifecycle {

    // Ranks of the stages a page can be brought to.
    private static final int DESTROYED = -1;
    private static final int CREATED = 1;
    private static final int STARTED = 2;
    private static final int RESUMED = 3;

    private final Activity activity;
    private final ViewGroup container;
    private final List<ScopeController> stack = new ArrayList<>();
    private final java.util.Set<ScopeController> creating = new java.util.HashSet<>();
    private final List<IScopeLifecycle> registered = new ArrayList<>();
    private final IScopeLifecycle relay = new IScopeLifecycle() {
        @Override
        public void onCreate(ScopeOwner owner) {
            for (IScopeLifecycle l : new ArrayList<>(registered)) {
                l.onCreate(owner);
            }
        }

        @Override
        public void onStart(ScopeOwner owner) {
            for (IScopeLifecycle l : new ArrayList<>(registered)) {
                l.onStart(owner);
            }
        }

        @Override
        public void onResume(ScopeOwner owner) {
            for (IScopeLifecycle l : new ArrayList<>(registered)) {
                l.onResume(owner);
            }
        }

        @Override
        public void onPause(ScopeOwner owner) {
            for (IScopeLifecycle l : new ArrayList<>(registered)) {
                l.onPause(owner);
            }
        }

        @Override
        public void onStop(ScopeOwner owner) {
            for (IScopeLifecycle l : new ArrayList<>(registered)) {
                l.onStop(owner);
            }
        }

        @Override
        public void onDestroy(ScopeOwner owner) {
            for (IScopeLifecycle l : new ArrayList<>(registered)) {
                l.onDestroy(owner);
            }
        }
    };
    private SkeletonTitle titleBar;
    private DialogInstrument dialogInstrument;
    private int hostRank = CREATED;
    private boolean dismissing;

    PageInstrument(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    Activity getActivity() {
        return activity;
    }

    SkeletonTitle getTitleBar() {
        return titleBar;
    }

    boolean isTop(ScopeController page) {
        return !stack.isEmpty() && stack.get(stack.size() - 1) == page;
    }

    private ScopeController top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Opens the page on top of the stack. With an opener, the page's result goes to it.
     */
    void push(ScopeController page, ScopeController opener) {
        ThreadUtils.ensureMainThread();
        if (page == null || stack.contains(page)) {
            return;
        }
        TraceConfig.trace("SkeletonHost", "push " + page.getClass().getName());
        // A page opened with "resetRoot" becomes the new root: the pages beneath it close.
        if (page.getArgs() != null && page.getArgs().getBoolean("resetRoot")) {
            dismissAll();
        }
        ScopeController previous = top();
        page.attach(this, opener);
        page.getLifecycleDelegate().addLifecycle(relay);
        stack.add(page);
        moveTo(page, hostRank);
        // The new page may have closed itself while it was built; then the previous one stays.
        if (previous != null && top() != previous) {
            moveTo(previous, Math.min(hostRank, CREATED));
            if (previous.getView() != null) {
                previous.getView().setVisibility(View.GONE);
            }
        }
        applyTitle();
    }

    /**
     * Takes the page out of the stack and destroys it; its result reaches the opener before the
     * page beneath comes back.
     */
    void remove(ScopeController page) {
        ThreadUtils.ensureMainThread();
        int index = stack.indexOf(page);
        if (index < 0) {
            return;
        }
        TraceConfig.trace("SkeletonHost", "pop " + page.getClass().getName());
        boolean wasTop = index == stack.size() - 1;
        stack.remove(index);
        moveTo(page, DESTROYED);
        ScopeController opener = page.getResultTarget();
        if (opener != null && stack.contains(opener)) {
            opener.onPageResult(page.takeResult());
        }
        ScopeController next = top();
        if (wasTop && next != null && !dismissing) {
            if (next.getView() != null) {
                next.getView().setVisibility(View.VISIBLE);
            }
            moveTo(next, hostRank);
            applyTitle();
        }
    }

    private static int rankOf(ScopeController page) {
        PageStatus status = page.getLifecycleDelegate().getStatus();
        if (status == null) {
            return 0;
        }
        switch (status) {
            case Create:
            case Stop:
                return CREATED;
            case Start:
            case Pause:
                return STARTED;
            case Resume:
                return RESUMED;
            default:
                return DESTROYED;
        }
    }

    private void moveTo(ScopeController page, int target) {
        // A page that pushes or finishes while it is being built is settled once building ends.
        if (creating.contains(page)) {
            return;
        }
        int rank = rankOf(page);
        if (rank == DESTROYED) {
            return;
        }
        if (target == DESTROYED) {
            if (rank == RESUMED) {
                page.performPause();
            }
            if (rank >= STARTED) {
                page.performStop();
            }
            if (rank >= CREATED) {
                page.performDestroy();
                if (page.getView() != null) {
                    container.removeView(page.getView());
                }
            }
            return;
        }
        if (rank < CREATED) {
            creating.add(page);
            View view;
            try {
                view = page.performCreate(LayoutInflater.from(activity), container);
            } finally {
                creating.remove(page);
            }
            if (view != null && view.getParent() == null) {
                container.addView(view);
            }
            rank = CREATED;
            if (!stack.contains(page)) {
                moveTo(page, DESTROYED);
                return;
            }
            if (!isTop(page)) {
                target = Math.min(target, CREATED);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        // Each step stops short if the page was closed by the step before.
        if (rank < STARTED && target >= STARTED) {
            page.performStart();
            rank = STARTED;
        }
        if (rank < RESUMED && target >= RESUMED && rankOf(page) != DESTROYED) {
            page.performResume();
            rank = RESUMED;
        }
        if (rank == RESUMED && target < RESUMED && rankOf(page) != DESTROYED) {
            page.performPause();
            rank = STARTED;
        }
        if (rank == STARTED && target < STARTED && rankOf(page) != DESTROYED) {
            page.performStop();
        }
    }

    private void applyTitle() {
        ScopeController page = top();
        if (titleBar != null && page != null) {
            PageTitle.apply(page, titleBar);
        }
    }

    @Override
    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public int getScopeCount() {
        return stack.size();
    }

    @Override
    public void setTitleBar(SkeletonTitle title) {
        titleBar = title;
        applyTitle();
    }

    /**
     * Brings the last page of this class back to the top by closing the pages above it.
     */
    @Override
    public void addScopeType(Class<?> scopeClz) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == scopeClz) {
                while (stack.size() - 1 > i) {
                    remove(top());
                }
                return;
            }
        }
    }

    @Override
    public boolean hasScopeType(Class<?> scopeClz) {
        for (ScopeController page : stack) {
            if (page.getClass() == scopeClz) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles back: a showing dialog first, then the top page, then closing the top page when
     * another lies beneath. False when nothing took it.
     */
    @Override
    public boolean isTopScope() {
        if (dialogInstrument != null && dialogInstrument.handleBack()) {
            return true;
        }
        ScopeController page = top();
        if (page == null) {
            return false;
        }
        if (page.onHandleBack()) {
            return true;
        }
        if (stack.size() > 1) {
            remove(page);
            return true;
        }
        return false;
    }

    @Override
    public void addController(ScopeController controller) {
        push(controller, null);
    }

    @Override
    public void removeController(ScopeController controller) {
        remove(controller);
    }

    @Override
    public void addLifecycle(IScopeLifecycle host) {
        if (host != null && !registered.contains(host)) {
            registered.add(host);
        }
    }

    @Override
    public void removeLifecycle(IScopeLifecycle host) {
        registered.remove(host);
    }

    /**
     * Without a frame set by setDialogFrame, dialogs get one laid over the activity's content.
     */
    @Override
    public DialogInstrument getDialogInstrument() {
        if (dialogInstrument == null) {
            DialogFrameLayout frame = new DialogFrameLayout(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            (content != null ? content : container).addView(frame,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialogInstrument = new DialogInstrument(frame);
        }
        return dialogInstrument;
    }

    @Override
    public void setDialogFrame(DialogFrameLayout overlay) {
        dialogInstrument = new DialogInstrument(overlay);
    }

    /**
     * Closes every page, top first.
     */
    @Override
    public void dismissAll() {
        boolean wasDismissing = dismissing;
        dismissing = true;
        try {
            while (!stack.isEmpty()) {
                remove(top());
            }
        } finally {
            dismissing = wasDismissing;
        }
    }

    @Override
    public boolean isDialogShowing() {
        return dialogInstrument != null && dialogInstrument.isShowing();
    }

    // ---- the activity's lifecycle ----

    @Override
    public void onCreate(ScopeOwner owner) {
        hostRank = CREATED;
    }

    @Override
    public void onStart(ScopeOwner owner) {
        hostRank = STARTED;
        if (top() != null) {
            moveTo(top(), hostRank);
        }
    }

    @Override
    public void onResume(ScopeOwner owner) {
        hostRank = RESUMED;
        if (top() != null) {
            moveTo(top(), hostRank);
        }
    }

    @Override
    public void onPause(ScopeOwner owner) {
        hostRank = STARTED;
        if (top() != null) {
            moveTo(top(), hostRank);
        }
    }

    @Override
    public void onStop(ScopeOwner owner) {
        hostRank = CREATED;
        if (top() != null) {
            moveTo(top(), hostRank);
        }
    }

    @Override
    public void onDestroy(ScopeOwner owner) {
        if (dialogInstrument != null) {
            dialogInstrument.dismissAll();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            moveTo(stack.get(i), DESTROYED);
        }
        stack.clear();
        hostRank = DESTROYED;
    }
}
