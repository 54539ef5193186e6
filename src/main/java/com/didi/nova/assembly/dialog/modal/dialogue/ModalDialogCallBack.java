/*
 * Default hooks for the modal dialog: URLs are not intercepted, and the URL and neutral-button
 * hooks do nothing.
 */
package com.didi.nova.assembly.dialog.modal.dialogue;

import com.didi.nova.assembly.dialog.page.base.BaseDialogPage;

public class ModalDialogCallBack extends BaseDialogPage.DialogListener {

    public boolean interceptUrl(){
        return false;
    }

    public void onUrlClicked(String url){
    }

    public void onNeutralButtonClicked(){

    }

}
