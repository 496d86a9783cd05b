package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Small working replacement of the PhotoPicker library: the builder opens PhotoPickerActivity with
 * request code 233; it answers the chosen image paths under "SELECTED_PHOTOS". Only the photo count
 * is honoured: this picker offers no crop, camera, preview or preselection.
 */
public class PhotoPicker {
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int photoCount = 9;

        public Builder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public Builder setCrop(boolean crop) {
            return this;
        }

        public Builder setSelected(ArrayList<String> selected) {
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class)
                    .putExtra(EXTRA_MAX_COUNT, photoCount), 233);
        }
    }
}
