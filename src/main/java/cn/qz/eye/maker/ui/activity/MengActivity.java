/*
 * The face editor. The canvas (faceView) shows the face as scenes; below it a tab bar and one
 * grid page per tab (ViewPageAdapter). Tapping a part puts it into its scene, a colour recolours
 * the scenes of its tab, the text tab writes curved text, and the background tab adds the user's
 * own pictures through the image selector. Dragging on the canvas moves the current tab's layer.
 * The arc menu saves the face into myFace (new file, or overwrite through ChoiceDialog), sets it
 * as wallpaper, opens the gallery and shows a hint. InitImageTask starts the face from the
 * intent: reset, random, or a saved face.
 */
package cn.qz.eye.maker.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.dialog.ChoiceDialog;
import app.dialog.DoubleImageDialog;
import app.dialog.GalleryDialog;
import app.dialog.ImageCloseDialog;
import app.dialog.PhotoDialog;
import app.scene.SceneItem;
import app.scene.TextItem;
import app.stat.AppHelper;
import app.stat.AssetImageLoader;
import app.stat.CurvedTextRenderer;
import app.stat.PropertyStore;
import app.stat.StoragePathUtil;
import app.sync.AdCloseCallback;
import app.text.TextValue;
import app.ui.listeners.ArcMenuClickListener;
import app.ui.listeners.ClosingSoundDismissListener;
import app.ui.listeners.FaceTouchListener;
import app.ui.listeners.InitImageTask;
import app.ui.listeners.RefreshDismissListener;
import app.ui.listeners.ResumeSoundDismissListener;
import app.ui.listeners.SaveOptionDismissListener;
import app.ui.listeners.WallpaperTask;
import app.util.DeviceUtil;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.base.BaseActivity;
import cn.qz.eye.maker.data.LayoutNode;
import cn.qz.eye.maker.gson.DataNode;
import cn.qz.eye.maker.ui.adapter.PuzzleViewAdapter;
import cn.qz.eye.maker.ui.adapter.ViewPageAdapter;
import cn.qz.eye.maker.ui.fragment.ImageViewFragment;
import cn.qz.eye.maker.ui.fragment.ImageViewTxtFragment;
import cn.qz.eye.maker.ui.view.FaceChangView;
import cn.qz.eye.maker.ui.view.capricorn.ArcMenu;

import com.google.gson.Gson;
import com.yuyh.library.imgsel.ui.ImgSelActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Tab icons, arc menu items, grid cells and page changes all report back to this activity.
 * faceView is static, so the static helpers updateSenceText and loadSave can reach the live canvas
 * without holding an instance.
 */
public class MengActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Request code handed to ImgSelActivity.startForResult when the add cell is tapped;
     * onActivityResult ignores every result that arrives with another code.
     */
    public static final int REQUEST_BACKGROUND = 401;
    /**
     * PropertyStore key for the list of unlocked part logs; onCreate reads it and the ad callback
     * in onItemClick writes it back after each unlock.
     */
    public static final String UNLOCK_KEY = "listUnLock";

    /**
     * Set in onCreate and read by every drawing and editing call here. onDestroy clears it only
     * when the view belongs to this activity, so destroying an older instance leaves a newer
     * instance's canvas in place.
     */
    public static FaceChangView faceView;

    public SoundPool soundPool;
    public int clickSoundId;
    /**
     * Parsed from config/tabs.json. Index i is the tab icon, the pager page and the tab number
     * that faceView.setPart and clearTab use to know which scenes a tab filled.
     */
    public ArrayList<LayoutNode> tabNodes;
    /**
     * Index of the selected tab. onPageSelected reads the old value to give that tab its plain
     * icon back before storing the new one.
     */
    public int pageIndex = 0;
    public float startX, startY, lastX, lastY;
    public View selectedTabView;
    public ImageView selectedTabIcon;
    public boolean fromMain = false;
    /** The file the face was loaded from or last saved to; null for a face never saved. */
    public String loadedName;
    /**
     * Folder for saved faces; saveImage creates it on demand and new saves go in as photo followed
     * by the current milliseconds and .jpg.
     */
    public String photoDir;
    public ImageView savedIcon;
    public FrameLayout canvasLayout;
    public LinearLayout tabLayout;
    public ViewPager viewPager;
    public ViewPageAdapter pageAdapter;
    public ArcMenu arcMenu;
    /**
     * Logs of parts unlocked by watching an ad. It starts empty when nothing is stored or the
     * stored value can't be read, and it is handed to the page adapter in onCreate.
     */
    public ArrayList<String> listUnLock;
    /**
     * Source of the random part and colour picks in buildFace.
     */
    public Random random = new Random();

    /**
     * Does nothing while no canvas exists. The canvas takes the layer before the scene, so the two
     * ids are passed on in swapped order.
     */
    public static void updateSenceText(int sceneId, int layerId, android.graphics.Bitmap bitmap) {
        if (faceView != null) {
            faceView.updateSenceText(layerId, sceneId, bitmap);
        }
    }

    /** Shows the face saved with the picture at path; a picture with no stored face gets the reset face. */
    public static void loadSave(MengActivity activity, String path) {
        PropertyStore store = PropertyStore.getInstance(activity);
        ArrayList<SceneItem> items;
        // Any failure, whether a missing entry, an unreadable store or a value of the wrong type,
        // counts as no stored face.
        try {
            items = (ArrayList<SceneItem>) store.read(path);
        } catch (Exception e) {
            items = null;
        }
        if (items == null) {
            // The picture exists but carries no scene list, so the reset face takes its place;
            // resetBtn also plays the click sound.
            activity.resetBtn(null);
        } else {
            // reset also drops the text and its offset, so a face stored without text shows none.
            faceView.reset();
            faceView.setSceneItems(items);
            // The grids receive copies of the scene items so that they can mark the parts this
            // face uses.
            activity.pageAdapter.setSelecteds(faceView.getSceneItems());
        }
        try {
            // The text is stored next to the scenes under the path plus ".text"; a missing or
            // unreadable entry ends up in the empty catch below.
            TextItem text = (TextItem) store.read(path + ".text");
            if (text.getShow()) {
                activity.showText(text);
            }
        } catch (Exception e) {
            // no text was stored with this face
        }
        // The path is kept even when the reset face was shown, so a later save offers to overwrite
        // that file.
        activity.loadedName = path;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.create_activity);
        // Up to four sounds at once, on the music stream.
        this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 2);
        this.clickSoundId = this.soundPool.load(this, R.raw.se_cancel01, 1);
        this.photoDir = StoragePathUtil.getStoragePath(getApplicationContext()) + "/myFace";
        this.fromMain = getIntent().getBooleanExtra("fromMain", false);
        try {
            // Without the tab list and the positions the editor can't draw anything, so missing
            // assets stop the activity rather than leaving it half built.
            this.tabNodes = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                    AssetImageLoader.readAssetText(this, "config/tabs.json"), LayoutNode[].class)));
            // The parsed positions go into the static map that FaceChangView.drawFace uses to
            // place and size each part by file name.
            AssetImageLoader.imageInfos = new AssetImageLoader(this, "config/positions.txt").parseImageInfos(this, "config/positions.txt");
        } catch (Exception e) {
            throw new IllegalStateException("editor assets missing", e);
        }
        try {
            // Unchecked cast of whatever is stored under the key; any failure falls back to an
            // empty list.
            this.listUnLock = (ArrayList<String>) PropertyStore.getInstance(this).read(UNLOCK_KEY);
        } catch (Exception e) {
            this.listUnLock = new ArrayList<>();
        }

        this.canvasLayout = findViewById(R.id.canvasLayout);
        faceView = findViewById(R.id.faceView);
        faceView.setOnTouchListener(new FaceTouchListener(this));
        this.savedIcon = (ImageView) findClickableView(R.id.savedIcon, true);
        // loadedName is still null at this point, so the icon starts as the gallery image.
        updateSavedIcon(this.savedIcon);

        this.tabLayout = findViewById(R.id.tabLayout);
        for (int i = 0; i < this.tabNodes.size(); i++) {
            ImageView tab = new ImageView(this);
            tab.setImageBitmap(AppHelper.decodeAsset(this, this.tabNodes.get(i).imagePath));
            // The Integer tag is how onClick tells a tab icon apart from the arc items and the
            // saved icon, which it tells apart by id.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // The tab size is 52 dp turned into pixels; at a density of 2 that is 104 pixels
            // square.
            int size = (int) (52 * getResources().getDisplayMetrics().density);
            this.tabLayout.addView(tab, new LinearLayout.LayoutParams(size, size));
        }
        // The selection starts on tab 0 to match pageIndex, so the first onPageSelected has a view
        // and an icon to restore.
        this.selectedTabView = this.tabLayout.getChildAt(0);
        this.selectedTabIcon = (ImageView) this.selectedTabView;

        this.pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), this, this, this.tabNodes);
        this.pageAdapter.setListUnLock(this.listUnLock);
        this.viewPager = findViewById(R.id.pager);
        this.viewPager.setAdapter(this.pageAdapter);
        this.viewPager.addOnPageChangeListener(this);

        this.arcMenu = findViewById(R.id.arcMenu);
        this.arcMenu.setHintImage(R.drawable.arc_menu);
        this.arcMenu.setOnArcLayoutClick(new ArcMenuClickListener(this));
        // Each arc item gets an id, and onClick dispatches on that id.
        addArcItem(R.drawable.arc_save, R.id.save_button);
        addArcItem(R.drawable.arc_wallpaper, R.id.wallpaper_button);
        addArcItem(R.drawable.arc_gallery, R.id.gallery_button);
        addArcItem(R.drawable.arc_help, R.id.help_button);

        // Needed for onTextValue; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Posted instead of run here, so the starting face is built only after onCreate has
        // finished setting up the views, the adapter and the listeners.
        this.canvasLayout.post(new InitImageTask(this, getIntent()));
    }

    private void addArcItem(int image, int id) {
        // The activity is the click listener for every arc item, so a new item needs a branch in
        // onClick for its id.
        ImageView item = new ImageView(this);
        item.setImageResource(image);
        item.setId(id);
        this.arcMenu.addItem(item, this);
    }

    @Override
    public void onDestroy() {
        // Unregistering comes first, so no gallery event can reach an activity whose sound pool is
        // already released.
        EventBus.getDefault().unregister(this);
        this.soundPool.release();
        if (faceView != null && faceView.getContext() == this) {
            faceView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving asks first: the left image leaves, the right one stays.
        final DoubleImageDialog dialog = new DoubleImageDialog(this);
        dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the left image closes the editor; any other tap just lets the dialog close.
                if (v == dialog.leftImage) {
                    finish();
                }
            }
        });
        dialog.setOnDismissListener(new ClosingSoundDismissListener(this));
        dialog.show();
    }

    public void onClick(View view) {
        // A tab icon switches the pager, and onPageSelected then moves the highlight.
        if (view.getTag() instanceof Integer) {
            playClick();
            this.viewPager.setCurrentItem((Integer) view.getTag());
            return;
        }
        int id = view.getId();
        if (id == R.id.save_button) {
            // A face never saved or loaded goes straight into a new file; otherwise the user
            // chooses between overwriting and a new file.
            if (this.loadedName == null) {
                saveImage(this.photoDir + "/photo" + System.currentTimeMillis() + ".jpg");
            } else {
                ChoiceDialog dialog = new ChoiceDialog(this);
                dialog.setOnDismissListener(new SaveOptionDismissListener(this, dialog));
                dialog.show();
            }
        } else if (id == R.id.wallpaper_button) {
            // Setting the wallpaper runs off the UI thread.
            new Thread(new WallpaperTask(this)).start();
        } else if (id == R.id.gallery_button) {
            startActivity(new Intent(this, PhotoActivity.class));
        } else if (id == R.id.help_button) {
            ImageCloseDialog dialog = new ImageCloseDialog(this);
            dialog.setOnDismissListener(new ResumeSoundDismissListener(this));
            dialog.show();
        } else if (id == R.id.savedIcon) {
            playClick();
            // Shows the last saved picture when its file still exists; otherwise, or when nothing
            // was saved, the gallery opens instead.
            if (this.loadedName != null && new File(this.loadedName).exists()) {
                PhotoDialog dialog = new PhotoDialog(this);
                dialog.bitmap = BitmapFactory.decodeFile(this.loadedName);
                dialog.setOnDismissListener(new ResumeSoundDismissListener(this));
                dialog.show();
            } else {
                startActivity(new Intent(this, PhotoActivity.class));
            }
        }
    }

    public void playClick() {
        this.soundPool.play(this.clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // The old tab gets its plain icon back, the new one the dashed border and its "_p" icon.
        this.selectedTabView.setBackground(null);
        // pageIndex still holds the old tab here, so this restores the old tab's plain icon.
        this.selectedTabIcon.setImageBitmap(AppHelper.decodeAsset(this, this.tabNodes.get(this.pageIndex).imagePath));
        this.pageIndex = position;
        this.selectedTabView = this.tabLayout.getChildAt(position);
        this.selectedTabIcon = (ImageView) this.selectedTabView;
        this.selectedTabView.setBackgroundResource(R.drawable.dashedborder);
        // The selected icon is the same asset with "_p" before the extension, for example tab.png
        // becomes tab_p.png.
        this.selectedTabIcon.setImageBitmap(AppHelper.decodeAsset(this, this.tabNodes.get(position).imagePath.replace(".png", "_p.png")));
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        playClick();
        final PuzzleViewAdapter adapter = (PuzzleViewAdapter) parent.getAdapter();
        final DataNode node = (DataNode) adapter.getItem(position);
        final int tab = adapter.getTabPos();
        // Colour grids are checked first, so a colour cell never reaches the lock, add or clear
        // checks.
        if (adapter.getType() == PuzzleViewAdapter.TYPE_COLOR) {
            faceView.setColor(node.getSenceNode(), node.getColorNode(), node.getColorNodes());
        } else if ("my_wp_add1".equals(node.getIcon())) {
            // Returns before the selection changes; the picked picture is placed later in
            // onActivityResult.
            ImgSelActivity.startForResult(this, REQUEST_BACKGROUND);
            return;
        } else if (node.isLock()) {
            // A locked part asks first, then unlocks for good after the ad.
            final DoubleImageDialog dialog = new DoubleImageDialog(this);
            dialog.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (v != dialog.leftImage) {
                        return;
                    }
                    // The part is unlocked only after the ad closes. The log is added to the list
                    // and persisted, and a failed write is only printed, so the unlock still holds
                    // until the activity is recreated.
                    showAdThenRun(MengActivity.this, null, 303, new AdCloseCallback() {
                        public void onAdClosed() {
                            listUnLock.add(node.getLog());
                            try {
                                PropertyStore.getInstance(MengActivity.this).write(UNLOCK_KEY, listUnLock);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            node.setLock(false);
                            // placePart sets the part and marks its cell, just as an unlocked tap
                            // does below.
                            placePart(adapter, tab, node, position);
                        }
                    });
                }
            });
            dialog.setOnDismissListener(new ClosingSoundDismissListener(this));
            dialog.show();
            return;
        } else if ("icon/clear.png".equals(node.getLog())) {
            // The clear cell empties every scene this tab filled.
            faceView.clearTab(tab);
        } else {
            faceView.setPart(tab, node);
        }
        // Marks the tapped cell in the grid. A locked cell or the add cell returns before this
        // line and stays unmarked.
        adapter.setSelect(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared by the ad unlock path and the background picker, both of which end outside
     * onItemClick.
     */
    public void placePart(PuzzleViewAdapter adapter, int tab, DataNode node, int position) {
        faceView.setPart(tab, node);
        adapter.setSelect(position);
        adapter.notifyDataSetChanged();
    }

    /** The cells of a tab's grid, or none for the text tab. */
    public ArrayList<DataNode> cells(int tab) {
        // Only image grids have cells; the text tab's fragment yields an empty list, so buildFace
        // finds no choices there.
        Fragment fragment = this.pageAdapter.getItem(tab);
        if (fragment instanceof ImageViewFragment) {
            return ((ImageViewFragment) fragment).getAdapter().photos;
        }
        return new ArrayList<>();
    }

    /** The parts a random or reset face may take from a tab: not locked, not the add or clear cell. */
    public ArrayList<DataNode> choices(int tab) {
        ArrayList<DataNode> list = new ArrayList<>();
        for (DataNode node : cells(tab)) {
            boolean color = node.getType() == PuzzleViewAdapter.TYPE_COLOR;
            // A colour cell whose first component is -1 is the restore cell, which setColor treats
            // as no colour, so it is left out. Part cells are excluded when locked, when they are
            // the add cell or when they are the clear cell.
            if (color ? node.getColorNode().get(0) != -1
                    : !node.isLock() && !"my_wp_add1".equals(node.getIcon()) && !"icon/clear.png".equals(node.getLog())) {
                list.add(node);
            }
        }
        return list;
    }

    public void resetBtn(View view) {
        buildFace(false);
    }

    public void randomBtn(View view) {
        buildFace(true);
    }

    /** The reset face takes each tab's first part and no colour; a random one any part and colour. */
    public void buildFace(boolean randomly) {
        playClick();
        // Starts from an empty face, so tabs with no choices end up empty instead of keeping old
        // parts.
        faceView.reset();
        // Parts first, then the colours that recolour them.
        for (int pass = 0; pass < (randomly ? 2 : 1); pass++) {
            for (int i = 0; i < this.tabNodes.size(); i++) {
                LayoutNode tab = this.tabNodes.get(i);
                ArrayList<DataNode> choices = choices(i);
                // Tabs with tips below 0 are colour tabs. Pass 0 handles only part tabs and pass 1
                // only colour tabs, because setColor recolours only the parts already placed. Text
                // tabs and tabs with nothing to choose are skipped.
                if (tab.name.contains("text") || (tab.tips < 0) != (pass == 1) || choices.isEmpty()) {
                    continue;
                }
                // The reset face takes the first choice; a random face takes any index from 0 to
                // size - 1.
                DataNode node = choices.get(randomly ? this.random.nextInt(choices.size()) : 0);
                if (tab.tips < 0) {
                    faceView.setColor(node.getSenceNode(), node.getColorNode(), node.getColorNodes());
                } else {
                    faceView.setPart(i, node);
                }
            }
        }
        // Lets the grids mark the parts the new face uses.
        this.pageAdapter.setSelecteds(faceView.getSceneItems());
    }

    /** Writes the face's picture to path and its scenes and text to PropertyStore, then shows it. */
    public void saveImage(String path) {
        new File(this.photoDir).mkdirs();
        // The face is rendered at 480 x 480 on white, whatever the view's size on screen.
        final android.graphics.Bitmap bitmap = faceView.getBitmap();
        try (OutputStream out = new FileOutputStream(path)) {
            // The JPEG quality is 90. Scenes and text are stored under the picture's own path,
            // which is how loadSave finds them again.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            PropertyStore store = PropertyStore.getInstance(this);
            store.write(path, faceView.getSceneItems());
            TextItem text = new TextItem();
            ImageViewTxtFragment txt = this.pageAdapter.txtFragment;
            // When no text is on the face, or the text tab has never been built, an empty TextItem
            // is still written.
            if (faceView.textBitmap != null && txt != null) {
                text = new TextItem(true, txt.text, txt.fontIndex, txt.arcAngle, txt.colors);
                text.movedX = faceView.textX;
                text.movedY = faceView.textY;
            }
            store.write(path + ".text", text);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure leaves loadedName unchanged and shows no dialog.
            return;
        }
        // From now on, a save offers to overwrite this file.
        this.loadedName = path;
        final GalleryDialog dialog = new GalleryDialog(this);
        dialog.bitmap = bitmap;
        dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (v == dialog.leftImage) {
                    new Thread(new WallpaperTask(MengActivity.this)).start();
                } else if (v == dialog.rightImage) {
                    startActivity(new Intent(MengActivity.this, PhotoActivity.class));
                }
            }
        });
        dialog.setOnDismissListener(new RefreshDismissListener(this));
        dialog.show();
    }

    /** Shows the last saved face's thumbnail. */
    public void updateSavedIcon(ImageView icon) {
        // The thumbnail is loaded at size 120; the gallery image is shown when no file exists.
        if (this.loadedName != null && new File(this.loadedName).exists()) {
            icon.setImageBitmap(DeviceUtil.loadThumbnail(this.loadedName, 120));
        } else {
            icon.setImageResource(R.drawable.arc_gallery);
        }
    }

    /** Puts a stored text back into the text tab and onto the face. */
    public void showText(TextItem item) {
        ImageViewTxtFragment txt = null;
        // Uses the first tab whose name contains "text" and expects its page to be the text
        // fragment.
        for (int i = 0; i < this.tabNodes.size() && txt == null; i++) {
            if (this.tabNodes.get(i).name.contains("text")) {
                txt = (ImageViewTxtFragment) this.pageAdapter.getItem(i);
            }
        }
        txt.text = item.textContent;
        txt.fontIndex = item.typePos;
        txt.arcAngle = item.seekPath;
        txt.colors = item.color;
        // The renderer is rebuilt from the stored text, arc and font index, so the index must
        // still be valid for fontNames.
        txt.textRenderer = new CurvedTextRenderer(this, txt.text, txt.arcAngle, txt.fontNames.get(txt.fontIndex));
        // Colours are applied only when they were stored, after which the text is redrawn in the
        // stored RGB.
        if (txt.colors != null) {
            txt.textRenderer.textColor = android.graphics.Color.rgb(txt.colors.get(0), txt.colors.get(1), txt.colors.get(2));
            txt.textRenderer.drawCurvedText(txt.textRenderer.canvas);
        }
        txt.bitmapReady = true;
        // Puts the text on the face and restores its dragged offset.
        faceView.addSenceText(txt.layerId, txt.sceneId, txt.textRenderer.bitmap);
        faceView.textX = item.movedX;
        faceView.textY = item.movedY;
    }

    /** The gallery hands back a face to edit, or "random" for a random face. */
    @Subscribe
    public void onTextValue(TextValue value) {
        // The literal "random" asks for a random face; any other value is taken as the path of a
        // saved picture.
        if ("random".equals(value.text)) {
            randomBtn(null);
        } else {
            loadSave(this, value.text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a result without data.
        if (requestCode != REQUEST_BACKGROUND || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picked picture is copied into the background folder and becomes the face's background.
        String picked = data.getStringExtra(ImgSelActivity.INTENT_RESULT);
        File target = new File(StoragePathUtil.getBgPath(this), "bg" + System.currentTimeMillis() + picked.substring(picked.lastIndexOf('.')));
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(picked); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // After the new background cell is added, the grid's last cell is placed and marked, just
        // as a tap on it would be.
        this.pageAdapter.addBgData(target.getPath());
        ArrayList<DataNode> backgrounds = this.pageAdapter.bgFragment.dataNodes2;
        placePart(this.pageAdapter.bgFragment.adapter2, this.pageAdapter.bgFragment.adapter2.getTabPos(), backgrounds.get(backgrounds.size() - 1), backgrounds.size() - 1);
    }
}
