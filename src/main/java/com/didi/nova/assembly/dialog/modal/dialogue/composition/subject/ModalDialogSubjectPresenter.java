/*
 * Fills a modal dialog's subject view from the arguments Bundle, and routes link and button clicks
 * to a ModalDialogCallBack read from the same Bundle. onCreate sets up each section in a fixed
 * order: callback, navigation, title, subtitle, image, content, then buttons. The neutral button
 * is handled first, and the positive and negative buttons are set up only when it ended up GONE.
 * Each click handler notifies the callback if there is one, then finishes the page.
 */
package com.didi.nova.assembly.dialog.modal.dialogue.composition.subject;

import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.nova.assembly.dialog.modal.dialogue.ModalDialogCallBack;

class ModalDialogSubjectPresenter extends MvpPresenter<ModalDialogSubjectView>{

    private Bundle arguments;
    private ModalDialogCallBack callback;

    ModalDialogSubjectPresenter(Bundle arguments){
        this(arguments,null);
    }

    public ModalDialogSubjectPresenter(Bundle arguments, View customized){
        this.arguments = arguments;
    }

    @Override
    public void onCreate() {
        setupFromBundle(arguments);
    }

    private void setupFromBundle(Bundle arguments) {
        // The callback is read first so that every later step and click handler sees the same
        // reference.
        restoreCallback(arguments);
        setupNavigation(arguments);
        setupTitle(arguments);
        setupSubTitle(arguments);
        setupImage(arguments);
        setupContent(arguments);

        setupNeutralButton(arguments);
        // positive and negative buttons are only shown when there is no neutral button
        if (getLogicView().getNeutralButtonVisibility() == View.GONE){
            setupPositiveButton(arguments);
            setupNegativeButton(arguments);
        }
    }

    private void restoreCallback(Bundle arguments) {
        // A missing key yields null, and every handler checks for null. A stored value of another
        // Serializable type would throw ClassCastException here.
        callback = (ModalDialogCallBack) arguments.getSerializable("modal_dialogue_callback");
    }

    private void setupNavigation(Bundle arguments) {
        // Defaults to false, so the navigation container stays GONE unless the key is true; the
        // navigation view is created only when it is shown.
        boolean showNavigation = arguments.getBoolean("modal_dialogue_exist_navigation",false);
        getLogicView().setViewVisibility(getLogicView().getNavigationContainer(),showNavigation ? View.VISIBLE : View.GONE);
        if (showNavigation){
            getLogicView().setContainerContent(getLogicView().getNavigationContainer(),getLogicView().createNavigationView());
        }
    }

    private void setupTitle(Bundle arguments) {
        // The default text is used when the key is missing or holds null.
        String titleText = arguments.getString("modal_dialogue_title","标题");
        getLogicView().setTitle(titleText);
    }

    private void setupSubTitle(Bundle arguments) {
        String subTitleText = arguments.getString("modal_dialogue_sub_title","");
        // An empty subtitle is made INVISIBLE rather than GONE, so it still takes up its layout
        // space.
        if (TextUtils.isEmpty(subTitleText)){
            getLogicView().setSubTitleVisibility(View.INVISIBLE);
        }else{
            try {
                String url = arguments.getString("modal_dialogue_sub_title_url","");
                // Without a URL the subtitle is plain text. With a URL, the whole text becomes a
                // single link.
                if (TextUtils.isEmpty(url)){
                    getLogicView().setSubTitle(subTitleText);
                }else{
                    SpannableStringBuilder spannable = new SpannableStringBuilder(subTitleText);
                    // The click goes through openUrl so a callback can take over the URL. The span
                    // keeps URLSpan's other drawing but turns the underline off.
                    spannable.setSpan(new URLSpan(url){
                        @Override
                        public void onClick(View widget) {
                            openUrl(getURL());
                        }
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                        }
                    },0,spannable.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // Colors the whole subtitle, from index 0 to its length, with a fixed color
                    // resource.
                    spannable.setSpan(new ForegroundColorSpan(getLogicView().getColor(R.color.assembly_unit_color_0077D9)),0,spannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getLogicView().getSubTitleView().setText(spannable);
                    getLogicView().enableSubTitleLink();
                    getLogicView().setSubTitleVisibility(View.VISIBLE);
                }
            }catch (Exception ex){
            }
        }
    }

    private void openUrl(String url) {
        // The view opens the URL unless a callback exists and its interceptUrl returns true. The
        // base ModalDialogCallBack returns false, so a default callback still lets the view open
        // it.
        if (callback == null || !callback.interceptUrl()){
            getLogicView().openUri(Uri.parse(url));
        }else{
            callback.onUrlClicked(url);
        }
    }

    private void setupImage(Bundle arguments) {
        // getInt returns 0 for a missing key, and 0 is never a valid resource id, so 0 means no
        // image.
        int imgResId = arguments.getInt("modal_dialogue_image");

        if (imgResId == 0){
            getLogicView().setImageVisibility(View.INVISIBLE);
        }else{
            getLogicView().setImage(getLogicView().getDrawable(imgResId));
            getLogicView().setImageVisibility(View.VISIBLE);
        }
    }

    private void setupContent(Bundle arguments) {
        // A customized view takes precedence over both content keys.
        if (getLogicView().hasCustomizedView()){
           getLogicView().showCustomizedView();
        }else{
            String contentText = arguments.getString("modal_dialogue_content","");
            // The cast requires the stored CharSequence to be a Spannable or null.
            Spannable contentSpannable = (Spannable) arguments.getCharSequence("modal_dialogue_content_spanned");

            // When both are empty the content container is GONE. When both are set, plain text
            // wins; for example, content "a" plus any spanned value shows a text view of "a".
            if (TextUtils.isEmpty(contentText) && TextUtils.isEmpty(contentSpannable)){
                getLogicView().setViewVisibility(getLogicView().getContentContainer(),View.GONE);
            }else{
                if (!TextUtils.isEmpty(contentText)){
                    getLogicView().setContainerContent(getLogicView().getContentContainer(),getLogicView().createTextContentView(contentText));
                }else{
                    getLogicView().setContainerContent(getLogicView().getContentContainer(),getLogicView().createSpannedContentView(contentSpannable));
                }
                getLogicView().setViewVisibility(getLogicView().getContentContainer(),View.VISIBLE);
            }
        }
    }

    private void setupNegativeButton(Bundle arguments) {
        String text = arguments.getString("modal_dialogue_button_negative_text");
        // The same type value, 0 when the key is missing, is passed to every button setter.
        int type = arguments.getInt("modal_dialogue_button_type");
        // With no negative text, both the negative button and the button divider are hidden.
        if (TextUtils.isEmpty(text)){
            getLogicView().setNegativeButtonVisibility(type,View.GONE);
            getLogicView().setButtonDividerVisibility(type,View.GONE);
        }else{
            int textColor = arguments.getInt("modal_dialogue_button_negative_text_color");
            int bgColor = arguments.getInt("modal_dialogue_button_negative_bg_color");
            // Colors are resource ids, and any value of 0 or less falls back to a default
            // resource. For example, a missing text color reads 0 and becomes
            // assembly_unit_color_00.
            textColor = textColor <= 0 ? R.color.assembly_unit_color_00 : textColor;
            bgColor = bgColor <= 0 ? R.color.assembly_unit_color_cc : bgColor;
            getLogicView().setNegativeButtonTextColor(type,getLogicView().getColor(textColor));
            getLogicView().setNegativeButtonBackgroundColor(type,getLogicView().getColor(bgColor));
            getLogicView().setNegativeButtonText(type,text);
            getLogicView().setNegativeButtonVisibility(type,View.VISIBLE);
            getLogicView().setButtonDividerVisibility(type,View.VISIBLE);
        }
    }

    private void setupPositiveButton(Bundle arguments) {
        String text = arguments.getString("modal_dialogue_button_positive_text");
        int type = arguments.getInt("modal_dialogue_button_type");
        // Only the positive button is hidden here; the divider's visibility follows the negative
        // button alone.
        if (TextUtils.isEmpty(text)){
            getLogicView().setPositiveButtonVisibility(type,View.GONE);
        }else{
            int textColor = arguments.getInt("modal_dialogue_button_positive_text_color");
            int bgColor = arguments.getInt("modal_dialogue_button_positive_bg_color");
            // Same fallback as the negative button, with different default resources for text and
            // background.
            textColor = textColor <= 0 ? R.color.assembly_unit_color_ff : textColor;
            bgColor = bgColor <= 0 ? R.color.assembly_unit_color_00 : bgColor;
            getLogicView().setPositiveButtonTextColor(type,getLogicView().getColor(textColor));
            getLogicView().setPositiveButtonBackgroundColor(type,getLogicView().getColor(bgColor));
            getLogicView().setPositiveButtonText(type,text);
            getLogicView().setPositiveButtonVisibility(type,View.VISIBLE);
        }

    }

    private void setupNeutralButton(Bundle arguments) {
        String text = arguments.getString("modal_dialogue_button_neutral_text");
        // Leaving the neutral button GONE is what lets setupFromBundle go on to set up the
        // positive and negative buttons.
        if (TextUtils.isEmpty(text)){
            getLogicView().setNeutralButtonVisibility(View.GONE);
        }else{
            int textColor = arguments.getInt("modal_dialogue_button_neutral_text_color");
            int bgColor = arguments.getInt("modal_dialogue_button_neutral_bg_color");
            // Values of 0 or less fall back to the same defaults as the positive button.
            textColor = textColor <= 0 ? R.color.assembly_unit_color_ff : textColor;
            bgColor = bgColor <= 0 ? R.color.assembly_unit_color_00 : bgColor;
            getLogicView().setNeutralButtonTextColor(getLogicView().getColor(textColor));
            getLogicView().setNeutralButtonBackgroundColor(getLogicView().getColor(bgColor));
            getLogicView().setNeutralButtonText(text);
            getLogicView().setNeutralButtonVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        // After this, any click only finishes the page and notifies nobody.
        callback = null;
    }

    /**
     * The page finishes whether or not a callback exists, so any button closes the dialog.
     */
    void onPositiveClick(View view){
        if (callback != null){
            callback.onPositiveButtonClicked();
        }
        getScopeContext().getPage().finish();
    }

    void onNegativeClick(View view){
        if (callback != null){
            callback.onNegativeButtonClicked();
        }
        getScopeContext().getPage().finish();
    }

    void onSingleClick(View view){
        if (callback != null){
            callback.onSingleClicked();
        }
        getScopeContext().getPage().finish();
    }

    void onNeutralClick(View view){
        if (callback != null){
            callback.onNeutralButtonClicked();
        }
        getScopeContext().getPage().finish();
    }
}
