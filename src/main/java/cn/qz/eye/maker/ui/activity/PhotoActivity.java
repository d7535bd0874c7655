/*
 * Gallery screen for the photos in the myFace folder: a code-built title bar with a menu button, a
 * three-column grid, a preview popup for the tapped photo, and a navigation drawer. selectedIndex
 * is shared state: a grid tap sets it, and the popup's delete, edit and view buttons and the
 * drawer items all act on the path at that index. fromMain, set only when MainActivity opened this
 * screen with key "main", decides how results go back. When it is set, a new MengActivity is
 * started with the path under "Key". Otherwise a TextValue event is posted through EventBus
 * and this screen finishes. Each action plays a short click sound from soundPool, which is
 * released in onDestroy.
 */
package cn.qz.eye.maker.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.stat.AdsReporter;
import app.stat.AppUtils;
import app.stat.ScreenScaler;
import app.stat.StoragePathUtil;
import app.sync.AdCloseCallback;
import app.text.TextValue;
import app.dialog.BitmapPreviewDialog;
import app.ui.listeners.DeletePhotoDismissListener;
import app.ui.listeners.PhotoLayoutListener;
import app.ui.listeners.PhotoWallpaperTask;
import app.ui.listeners.PopupDismissListener;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.app.BaseApplication;
import cn.qz.eye.maker.base.BaseActivity;
import cn.qz.eye.maker.ui.adapter.PhotoAdapter;

import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class PhotoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener {
    public GridView photoGrid;
    public PhotoAdapter adapter;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    /**
     * -1 means no cell is chosen; onCreate sets it to 0 or to the position passed in, and the edit
     * callback requires it to be above -1.
     */
    public int selectedIndex = -1;
    public ImageView previewImage;
    public PopupWindow popupWindow;
    public ImageView viewButton;
    public ImageView editButton;
    public ImageView wallpaperButton;
    public ImageView deleteButton;
    public SoundPool soundPool;
    public int soundId;
    public String folderPath;
    /**
     * Kept between popups so that each new decode can reuse this bitmap's memory through inBitmap.
     */
    public Bitmap currentBitmap;
    public Boolean fromMain = false;
    /**
     * Used as the reference time for the 500 ms tap guard in onItemClick.
     */
    public long lastClickTime = 0;


    @Override
    @SuppressLint({"NonConstantResourceId"})
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Click sound at full left and right volume, played once at normal rate.
        this.soundPool.play(this.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        if (id == R.id.nav_create) {
            // When not opened from the main screen, finishing returns to the screen that opened
            // this one without starting a new editor.
            if (!this.fromMain) {
                finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("Key", (String) this.adapter.getItem(this.selectedIndex));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.putExtra("fromMain", true);
                intent.putExtra("create", "create");
                intent.setClass(this, MengActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.nav_random) {
            if (!this.fromMain) {
                // The event is posted before finish so a subscriber on the earlier screen can
                // start a random face.
                EventBus.getDefault().post(new TextValue("random"));
                finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("Key", (String) this.adapter.getItem(this.selectedIndex));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.putExtra("fromMain", true);
                intent.putExtra("random", "random");
                intent.setClass(this, MengActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.photo_button) {
            // list() gives null for a missing folder, so the toast shows only when the folder
            // exists and has at least one entry.
            String[] names = new File(this.folderPath).list();
            if (names != null && names.length > 0) {
                Toast.makeText(this, "当前是Photo", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_share) {
            StoragePathUtil.shareApp(this);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the screen when no drawer is open.
        if (this.drawerLayout == null || !this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            super.onBackPressed();
            return;
        }
        this.drawerLayout.closeDrawer(GravityCompat.START);
        this.drawerLayout.closeDrawer(GravityCompat.START);
    }

    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        this.soundPool.play(this.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        switch (view.getId()) {
            case R.id.delete_button:
                // Deletion waits until the ad closes and then reads selectedIndex at that moment,
                // deleting only a file that still exists.
                showAdThenRun(this, null, 301, new AdCloseCallback() {
                    public void onAdClosed() {
                        File file = new File((String) PhotoActivity.this.adapter.getItem(PhotoActivity.this.selectedIndex));
                        if (file.exists()) {
                            StoragePathUtil.deletePhoto(file, PhotoActivity.this);
                        }
                    }
                });
                return;
            case R.id.tools_button:
                // The task runs right away on a background thread of its own, which ends with it,
                // not on the UI thread.
                new Thread(new PhotoWallpaperTask(this)).start();
                return;
            // 1001 is the id given to the menu button built in onCreate; it opens the drawer when
            // the drawer exists.
            case 1001:
                if (this.drawerLayout != null) {
                    this.drawerLayout.openDrawer(Gravity.LEFT);
                    return;
                }
                return;
            case R.id.view_button:
                if (new File((String) this.adapter.getItem(this.selectedIndex)).exists()) {
                    this.popupWindow.dismiss();
                    // The preview dialog gets a fresh full decode of the selected file, separate
                    // from currentBitmap, after the popup has been dismissed.
                    Bitmap bitmap = BitmapFactory.decodeFile((String) this.adapter.getItem(this.selectedIndex));
                    BitmapPreviewDialog dialog = new BitmapPreviewDialog(this, bitmap);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnDismissListener(new DeletePhotoDismissListener(this, dialog));
                    dialog.show();
                    return;
                }
                Toast.makeText(this, "file not exist or not select", Toast.LENGTH_SHORT).show();
                return;
            case R.id.edit_button:
                showAdThenRun(this, null, 302, new AdCloseCallback() {
                    public void onAdClosed() {
                        // Without a fromMain launch the path goes back as an event, and with one a
                        // new MengActivity starts; this screen finishes in both cases.
                        if (PhotoActivity.this.selectedIndex > -1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Key", (String) PhotoActivity.this.adapter.getItem(PhotoActivity.this.selectedIndex));
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            if (!PhotoActivity.this.fromMain) {
                                EventBus.getDefault().post(new TextValue((String) PhotoActivity.this.adapter.getItem(PhotoActivity.this.selectedIndex)));
                            } else {
                                intent.putExtra("fromMain", true);
                                intent.setClass(PhotoActivity.this, MengActivity.class);
                                PhotoActivity.this.startActivity(intent);
                            }
                            PhotoActivity.this.finish();
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Same storage root plus "/myFace" as loadPhotoPaths, so the drawer's photo check looks at
        // the folder the grid lists.
        this.folderPath = StoragePathUtil.getStoragePath(getApplicationContext());
        this.folderPath = this.folderPath + "/myFace";
        this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 2);
        this.soundId = this.soundPool.load(this, R.raw.se_cancel01, 1);
        setContentView(R.layout.create_activity);
        setContentView(R.layout.activity_photo);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is created without a toolbar and synced so the drawer state and indicator
        // match from the start.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        this.navigationView = findViewById(R.id.nav_view);
        StoragePathUtil.applyColor(this.navigationView, StoragePathUtil.getColor(getBaseContext(), R.color.ui_window_backgroud), 2);
        this.navigationView.setNavigationItemSelectedListener(this);
        this.navigationView.setItemIconTintList(null);
        this.navigationView.getHeaderView(0);
        LinearLayout mainLayout = findViewById(R.id.photo_lay);
        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(Color.WHITE);
        ScreenScaler scaler = new ScreenScaler(this);
        LinearLayout titleLayout = new LinearLayout(this);
        titleLayout.setBackgroundColor(StoragePathUtil.getColor(getBaseContext(), R.color.title_bg));
        // Each array of four numbers goes to ScreenScaler.placeView, which places the view inside
        // rootLayout; the grid gets the same numbers as photoLay, so it sits on that colored panel
        // under the 60-high title bar.
        scaler.placeView(titleLayout, new int[]{480, 60, 0, 0}, rootLayout);
        ImageView leftButton = new ImageView(this);
        leftButton.setId(1001);
        leftButton.setOnClickListener(this);
        leftButton.setImageResource(R.drawable.m_b_menu);
        scaler.placeView(leftButton, new int[]{50, 50, 10, 5}, rootLayout);
        RelativeLayout photoLay = new RelativeLayout(this);
        scaler.placeView(photoLay, new int[]{480, 740, 0, 60}, rootLayout);
        photoLay.setBackgroundColor(getResources().getColor(R.color.photo_bg));
        this.photoGrid = new GridView(this);
        this.adapter = new PhotoAdapter(this, loadPhotoPaths());
        this.adapter.setChildSize(158, 158);
        this.photoGrid.setAdapter(this.adapter);
        this.photoGrid.setNumColumns(3);
        this.photoGrid.setSelector(android.R.color.transparent);
        this.photoGrid.setHorizontalSpacing(2);
        this.photoGrid.setVerticalSpacing(2);
        this.photoGrid.setVerticalScrollBarEnabled(true);
        this.photoGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scaler.placeView(this.photoGrid, new int[]{480, 740, 0, 60}, rootLayout);
        this.photoGrid.setOnItemClickListener(this);
        mainLayout.addView(rootLayout);
        // getCount is never negative, so this always starts the selection at the first cell; a
        // launch intent from the main screen can then replace it.
        if (this.adapter.getCount() > -1) {
            this.selectedIndex = 0;
        }
        Intent intent = getIntent();
        if (intent != null && "main".equals(intent.getStringExtra("key"))) {
            this.fromMain = true;
            Bundle bundle = intent.getBundleExtra("data");
            // Reads the position MainActivity put in the "data" bundle; if "pos" is missing, the
            // first cell is used.
            this.selectedIndex = bundle.getInt("pos", 0);
            this.adapter.setSelect(this.selectedIndex);
            this.photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new PhotoLayoutListener(this));
        }
        this.bannerCloseTime = System.currentTimeMillis();
        this.logTag = getLocalClassName();

        // Shows an interstitial only when ads are enabled, not blocked, and more than 90000 ms
        // have passed since AppUtils.lastSeenTime. For example, a last-seen time of 100000 and a
        // current time of 150000 give 50000, which loads no ad.
        if (AppUtils.enabled && System.currentTimeMillis() - AppUtils.lastSeenTime > 90000.0d && !BaseApplication.adsBlockedState) {
            loadInterstitialAd(this);
        }
    }

    public void onDestroy() {
        reportOperation(0, "onDestroy", new StringBuilder("").append(this.bannerCloseTime).append(",").append(System.currentTimeMillis()).toString());
        Bundle bundle = new Bundle();
        bundle.putLong("op_time", System.currentTimeMillis());
        logAdEvent(0, "on_destroy2", bundle);
        super.onDestroy();
        // Closes a popup that is still showing so its window does not outlive the activity, then
        // frees the sound pool.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        this.soundPool.release();
        System.gc();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Once a popup has been created, taps less than 500 ms after lastClickTime are ignored;
        // for example, a last click at 1000 and a tap at 1300 give 300, and nothing happens.
        if (this.popupWindow != null && System.currentTimeMillis() - this.lastClickTime < 500) {
            return;
        }
        this.soundPool.play(this.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        // The index is set before the popup is built so the popup buttons act on this cell.
        this.selectedIndex = position;
        showPreviewPopup(position);
        this.adapter.setSelect(position, view);
    }

    public void onResume() {
        super.onResume();
        AdsReporter.logPage(this, PhotoActivity.class.getSimpleName(), "onResume()");
    }

    /**
     * Same listing and numeric-descending sort as MainActivity.loadPhotoPaths, so a "pos" passed
     * from the main grid points to the same file here.
     */
    public String[] loadPhotoPaths() {
        File photos = new File(StoragePathUtil.getStoragePath(getApplicationContext()) + "/myFace");
        File[] childFile = photos.listFiles();
        if (childFile == null) {
            return new String[0];
        }
        String[] array = new String[childFile.length];
        for (int i = 0; i < childFile.length; i++) {
            array[i] = childFile[i].getPath();
        }
        // newest first: compares the digits contained in each path
        Arrays.sort(array, new Comparator() {
            // Strips each path down to its digits (none reads as 0), then orders by the larger
            // number first; with no other digits, "7.png" and "30.png" give 30 - 7 = 23, which
            // is positive, so 30 comes first.
            public int compare(Object o1, Object o2) {
                String s1 = (String) o1;
                String s2 = (String) o2;
                Double d1 = Double.parseDouble("0" + s1.replaceAll("\\D", ""));
                Double d2 = Double.parseDouble("0" + s2.replaceAll("\\D", ""));
                return (int) (d2 - d1);
            }
        });
        return array;
    }


    /**
     * Decodes the tapped file into currentBitmap, reusing the old bitmap's memory through inBitmap
     * when there is one, then builds a new popup each time from the inflated layout and rebinds
     * the four button fields to it.
     */
    public final void showPreviewPopup(int position) {
        if (this.currentBitmap != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inBitmap = this.currentBitmap;
            this.currentBitmap = BitmapFactory.decodeFile((String) this.adapter.getItem(position), options);
        } else {
            this.currentBitmap = BitmapFactory.decodeFile((String) this.adapter.getItem(position));
        }
        GridView parentView = this.photoGrid;
        Bitmap bitmap = this.currentBitmap;
        View baseLayout = LayoutInflater.from(this).inflate(R.layout.activity_bitmappreview, null);
        this.previewImage = baseLayout.findViewById(R.id.image);
        this.deleteButton = baseLayout.findViewById(R.id.delete_button);
        this.editButton = baseLayout.findViewById(R.id.edit_button);
        this.wallpaperButton = baseLayout.findViewById(R.id.tools_button);
        this.viewButton = baseLayout.findViewById(R.id.view_button);
        StoragePathUtil.showBitmap(getApplicationContext(), this.previewImage, bitmap);
        this.deleteButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        this.wallpaperButton.setOnClickListener(this);
        this.viewButton.setOnClickListener(this);
        this.popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The activity window is set to alpha 0.4 with the dim-behind flag while the popup shows;
        // PopupDismissListener is attached to handle the dismissal.
        WindowManager.LayoutParams popParams = getWindow().getAttributes();
        popParams.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(popParams);
        this.popupWindow.setContentView(baseLayout);
        // A background drawable is set along with outside-touchable, so a tap outside the popup
        // closes it.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setClippingEnabled(true);
        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // Gravity.CENTER centers the wrap-content popup in the window that holds the grid.
        this.popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

}
