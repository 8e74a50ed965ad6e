package com.normenix.reader.ui;

import com.normenix.reader.ui.custom.widget.Image3DSwitchView;

// Listener for the 3D image switcher; switches need no handling here
class Image3DSwitchCallback implements Image3DSwitchView.OnImageSwitchListener{
    final MainActivity activity;

    Image3DSwitchCallback(MainActivity activity){
        this.activity = activity;
    }

    /**
     * The index is unused and switching changes no activity state.
     */
    @Override
    public void onImageSwitch(int index){
    }
}
