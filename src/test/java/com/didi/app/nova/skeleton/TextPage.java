/*
 * Shows its "text" argument in a TextView and appends "<text>.<event>" to a caller-supplied list
 * on each lifecycle callback and on a page result, so tests can compare the list with an expected
 * order.
 */
package com.didi.app.nova.skeleton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A page that shows its "text" argument and writes its lifecycle into a shared log.
 */
public class TextPage extends ScopeController {

    /**
     * This is the caller's list, shared by every page built with it, so entries from several pages
     * interleave in call order.
     */
    final List<String> log;
    /**
     * Stays null until onPageResult stores the bundle it receives.
     */
    Bundle result;

    public TextPage(String text, List<String> log) {
        super(new Bundle());
        getArgs().putString("text", text);
        this.log = log;
    }

    private void note(String event) {
        log.add(getArgs().getString("text") + "." + event);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText(getArgs().getString("text"));
        return view;
    }

    @Override
    protected String overrideTitle() {
        return "title " + getArgs().getString("text");
    }

    @Override
    protected void onCreate(View view) {
        note("create");
    }

    @Override
    protected void onStart() {
        note("start");
    }

    @Override
    protected void onResume() {
        note("resume");
    }

    @Override
    protected void onPause() {
        note("pause");
    }

    @Override
    protected void onStop() {
        note("stop");
    }

    @Override
    protected void onDestroy() {
        note("destroy");
    }

    @Override
    public void onPageResult(Bundle result) {
        note("result");
        this.result = result;
    }
}
