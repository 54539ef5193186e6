/*
 * Records the nesting and timing of interceptor calls as a tree of TraceNode objects. enter hangs
 * a node under the current one and descends into it; exit, exitUntil and exitAll climb back toward
 * the root and stamp end times. getRecords flattens the tree and computes each node's own time.
 * Every method does nothing, and getRecords returns an empty list, while IcpStatStrategy reports
 * tracing disabled.
 */
package fensalia.internal.trace;

import android.os.SystemClock;

import fensalia.Interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CallTrace {
    /**
     * Innermost node not yet exited; null before the first enter and again once every open node
     * has been climbed out of.
     */
    private TraceNode current;
    private TraceNode root;

    public void enter(TraceNode node) {
        if (!IcpStatStrategy.getInstance().isEnabled()) {
            return;
        }
        node.startTime = SystemClock.uptimeMillis();
        // The first node entered, or one entered after current has returned to null, becomes a new
        // root and replaces the earlier one.
        if (current == null) {
            current = node;
            root = node;
        } else {
            current.children.add(node);
            node.parent = current;
            current = node;
        }
    }

    public void exit(TraceNode node) {
        if (!IcpStatStrategy.getInstance().isEnabled()) {
            return;
        }
        node.endTime = SystemClock.uptimeMillis();
        // A node that is not the innermost open one still gets its end time, but current stays
        // where it is.
        if (node == current) {
            current = current.parent;
        }
    }

    public void exitUntil(Interceptor interceptor) {
        if (!IcpStatStrategy.getInstance().isEnabled()) {
            return;
        }
        // Stops at the first node whose interceptor is the given one; that node stays current and
        // gets no end time.
        while(current != null && current.interceptor != interceptor) {
            current.endTime = SystemClock.uptimeMillis();
            current = current.parent;
        }
    }

    public void exitAll() {
        if (!IcpStatStrategy.getInstance().isEnabled()) {
            return;
        }
        while (current != null) {
            current.endTime = SystemClock.uptimeMillis();
            current = current.parent;
        }
    }

    public List<TraceNode> getRecords() {
        List<TraceNode> list = new ArrayList<>();
        if (!IcpStatStrategy.getInstance().isEnabled() || root == null) {
            return list;
        }
        Stack<TraceNode> stack = new Stack<>();
        stack.push(root);

        while (!stack.isEmpty()) {
            TraceNode node = stack.pop();
            if (node == null) {
                continue;
            }
            list.add(node);
            // own time: total time minus the time spent in child interceptors
            node.duration = node.endTime - node.startTime;
            // Children are pushed last to first so they pop in insertion order, giving a pre-order
            // list; e.g. a node spanning 0–100 ms with children spanning 10–40 and 50–70 gets
            // duration 100 − 30 − 20 = 50.
            for (int i = node.children.size() - 1; i >= 0; i--) {
                TraceNode child = node.children.get(i);
                node.duration -= (child.endTime - child.startTime);
                stack.push(child);
            }
        }
        return list;
    }

    public String getReport() {
        return IcpStatStrategy.getInstance().buildReport(this);
    }
}
