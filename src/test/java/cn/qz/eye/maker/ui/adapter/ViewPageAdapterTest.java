/*
 * Builds a second ViewPageAdapter over a live editor's tab nodes and inspects its pages' DataNode
 * lists. These show how the background, hair and colour grids come out of the configs, including
 * the user's own backgrounds and the unlock list. The second test feeds a hand-made face to
 * setSelecteds and reads each page's selected index through EditorTest.show.
 */
package cn.qz.eye.maker.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.scene.SceneItem;
import app.stat.StoragePathUtil;

import cn.qz.eye.maker.gson.DataNode;
import cn.qz.eye.maker.ui.activity.EditorTest;
import cn.qz.eye.maker.ui.activity.MengActivity;
import cn.qz.eye.maker.ui.fragment.ImageViewBgFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How the editor's grids are built from the configs, and how selections follow the face. */
@RunWith(RobolectricTestRunner.class)
public class ViewPageAdapterTest {

    @Test
    public void gridsAreBuiltFromTheConfigs() throws Exception {
        MengActivity first = EditorTest.open("create");
        // An empty file is enough, because the background page is expected to list files in
        // getBgPath by their path. The file must exist before the adapter is built.
        File own = new File(StoragePathUtil.getBgPath(first), "mine.png");
        own.getParentFile().mkdirs();
        own.createNewFile();
        ArrayList<String> unlocked = new ArrayList<>(Arrays.asList("parts/hair3_s.png"));
        ViewPageAdapter adapter = new ViewPageAdapter(first.getSupportFragmentManager(), first, first, first.tabNodes);

        // Page 0 must start with the add cell and then built-in backgrounds from position 1. The
        // own file sits at position 4, marked with nextUrl "addBg".
        List<DataNode> bg = ((cn.qz.eye.maker.ui.fragment.ImageViewFragment) adapter.getItem(0)).getAdapter().photos;
        assertEquals("my_wp_add1", bg.get(0).getIcon());
        assertEquals("icon/f_add_dir.png", bg.get(0).getLog());
        assertEquals("parts/bg1.png", bg.get(1).getIcon());
        assertEquals(own.getPath(), bg.get(4).getIcon());
        assertEquals("addBg", bg.get(4).getNextUrl());

        // Page 3 is expected to have four entries. The third is locked, the last is a clear cell,
        // and the first carries a child node with tips 1 and colour 30, 30, 30.
        List<DataNode> hair = ((cn.qz.eye.maker.ui.fragment.ImageViewFragment) adapter.getItem(3)).getAdapter().photos;
        assertEquals(4, hair.size());
        assertEquals("icon/clear.png", hair.get(3).getLog());
        assertTrue(hair.get(2).isLock());
        DataNode back = hair.get(0).getDataNode().get(0);
        assertEquals(1, back.getTips());
        assertEquals(Arrays.asList(30, 30, 30), back.getColorNode());

        // listHash is cleared before setListUnLock. The page built afterwards must show the third
        // hair entry unlocked, because "parts/hair3_s.png" is in the unlocked list.
        adapter.listHash.clear();
        adapter.setListUnLock(unlocked);
        hair = ((cn.qz.eye.maker.ui.fragment.ImageViewFragment) adapter.getItem(3)).getAdapter().photos;
        assertFalse(hair.get(2).isLock());

        // Page 4 is a colour page: entry 1 has type 2, targets scene 3, holds 30, 136, 229 and has
        // tips -1.
        List<DataNode> colors = ((cn.qz.eye.maker.ui.fragment.ImageViewFragment) adapter.getItem(4)).getAdapter().photos;
        assertTrue(adapter.getIsColor(4));
        assertEquals(2, colors.get(1).getType());
        assertEquals(Arrays.asList(3), colors.get(1).getSenceNode());
        assertEquals(Arrays.asList(30, 136, 229), colors.get(1).getColorNode());
        assertEquals(-1, colors.get(1).getTips());
    }

    @Test
    public void selectionsFollowTheFacesScenes() {
        MengActivity activity = EditorTest.open("create");
        ArrayList<SceneItem> face = new ArrayList<>();
        face.add(new SceneItem(2, 1, "parts/face2.png"));
        SceneItem eyes = new SceneItem(3, 2, "parts/eyes1.png");
        eyes.colorTo = Arrays.asList(67, 160, 71);
        face.add(eyes);
        // The face holds face2 and eyes1 with colour 67, 160, 71. setSelecteds must select index 1
        // on page 1 and index 0 on page 2. On colour page 4 it must select index 2, the entry
        // matching that colour.
        activity.pageAdapter.setSelecteds(face);

        assertEquals(1, EditorTest.show(activity, 1).getSelect());
        assertEquals(0, EditorTest.show(activity, 2).getSelect());
        assertEquals(2, EditorTest.show(activity, 4).getSelect());

        eyes.colorTo = Arrays.asList(-1, -1, -1);
        activity.pageAdapter.setSelecteds(face);
        assertEquals("a colour starting with -1 never matches", -1, EditorTest.show(activity, 4).getSelect());
        // The fragment is built with an empty node list, so getFirstTips must answer -1 rather
        // than reading a first entry.
        assertEquals("a background page without entries has no scene", -1,
                new ImageViewBgFragment(activity, activity, new ArrayList<>(), 1, 0).getFirstTips());
    }
}
