// Small stand-in for cn.bingoogolapple.photopicker (not the library), used because no registry serves it.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * No device gallery: lists the jpg/png files of the cameraFileDir folder in a ListView; a tap
 * returns that path (RESULT_OK, read with getSelectedPhotos).
 */
public class BGAPhotoPickerActivity extends Activity {
    /**
     * cameraFileDir must have set this extra; without it, new File(null) throws in onCreate.
     */
    private static final String DIR = "dir", PHOTOS = "photos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(getIntent().getStringExtra(DIR));
        String[] names = dir.list((d, n) -> n.toLowerCase().matches(".*\\.(jpe?g|png)"));
        if (names == null) names = new String[0];
        Arrays.sort(names);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        String[] found = names;
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(new File(dir, found[position]).getPath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PHOTOS, picked));
            finish();
        });
        setContentView(list);
    }

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(PHOTOS);
    }

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) { intent = new Intent(context, BGAPhotoPickerActivity.class); }

        /**
         * The library treats this as the folder for camera shots, and null there turns the camera
         * off. Here it is the only folder listed, and null throws.
         */
        public IntentBuilder cameraFileDir(File dir) { intent.putExtra(DIR, dir.getPath()); return this; }

        /** Kept for the caller; one tap returns one path. */
        public IntentBuilder maxChooseCount(int count) { return this; }

        /**
         * Ignored here. The library pre-checks these paths in its picker.
         */
        public IntentBuilder selectedPhotos(ArrayList<String> photos) { return this; }

        /**
         * Ignored here. The library pauses image loading while the list scrolls.
         */
        public IntentBuilder pauseOnScroll(boolean pause) { return this; }

        public Intent build() { return intent; }
    }
}
