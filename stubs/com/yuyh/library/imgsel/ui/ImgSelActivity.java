// Stand-in for the image-selector library's picking activity (the library is not served).
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.yuyh.library.imgsel.R;
import com.yuyh.library.imgsel.ui.fragment.ImgSelFragment;

/**
 * Picks one picture: hosts ImgSelFragment and finishes with RESULT_OK and the picked file's absolute path
 * in the String extra INTENT_RESULT.
 */
public class ImgSelActivity extends AppCompatActivity {

    public static final String INTENT_RESULT = "result";

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgsel_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.imgselContainer, new ImgSelFragment()).commit();
        }
    }

    public void onImageSelected(String path) {
        setResult(RESULT_OK, new Intent().putExtra(INTENT_RESULT, path));
        finish();
    }
}
