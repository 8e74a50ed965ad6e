package com.normenix.reader.ui;

import com.normenix.reader.ui.dialog.UpdateDialog;

// Handles the upgrade dialog's choice: 0 dismisses it, 1 makes it non-cancelable
class UpgradeDialogCallback implements UpdateDialog.UpdateCallback{
    final UpgradeCheckCallback owner;

    UpgradeDialogCallback(UpgradeCheckCallback owner){
        this.owner = owner;
    }

    @Override
    public void onChoose(int result){
        // Any result other than 0 or 1 is ignored.
        if (result==0){
            // Assumes updateDialog still holds the dialog that reported the choice.
            owner.activity.updateDialog.dismiss();
        }else if(result ==1){
            owner.activity.updateDialog.setCancelable(false);
        }
    }
}
