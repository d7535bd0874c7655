// Stand-in for the image-selector library's picking fragment (the library is not served).
package com.yuyh.library.imgsel.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.R;
import com.yuyh.library.imgsel.ui.ImgSelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import imgsel.ui.popup.PopupDismissListener;
import imgsel.util.Logger;
import lib.imgsel.selector.core.ImgSel;
import lib.imgsel.selector.core.adapter.FolderAdapter;
import lib.imgsel.selector.core.bean.Image;
import lib.imgsel.selector.core.bean.ImageFolder;

/**
 * Picture selection: a grid of the pictures on storage (all of them first) and a popup list of their folders.
 * Pictures are found by walking the external storage (MediaStore is not asked).
 */
public class ImgSelFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public TextView tvFolder;
    public GridView gvImages;
    public PopupWindow popupWindow;
    public FolderAdapter folderAdapter;
    public List<Image> shownImages = new ArrayList<>();
    public final BaseAdapter imageAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return shownImages.size();
        }

        @Override
        public Object getItem(int position) {
            return shownImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.imgsel_item_image, parent, false);
            }
            ImgSel.getInstance().displayImage(getActivity(), shownImages.get(position).path, (ImageView) convertView);
            return convertView;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imgsel_fragment, container, false);
        tvFolder = view.findViewById(R.id.tvFolder);
        gvImages = view.findViewById(R.id.gvImages);
        tvFolder.setOnClickListener(this);
        gvImages.setAdapter(imageAdapter);
        gvImages.setOnItemClickListener(this);

        List<Image> images = findImages(Environment.getExternalStorageDirectory());
        List<ImageFolder> folders = groupByFolder(images);
        ImageFolder all = new ImageFolder(getString(R.string.imgsel_all_images));
        for (Image image : images) {
            all.add(image);
        }
        Logger.info("imgsel: " + images.size() + " images in " + folders.size() + " folders");
        folderAdapter = new FolderAdapter(this, all, folders);
        showFolder(all);
        return view;
    }

    /**
     * The pictures under root (recursively, hidden folders skipped), newest first.
     */
    public static List<Image> findImages(File root) {
        List<Image> images = new ArrayList<>();
        collect(root, images);
        Collections.sort(images, new Comparator<Image>() {
            @Override
            public int compare(Image a, Image b) {
                return Long.compare(new File(b.path).lastModified(), new File(a.path).lastModified());
            }
        });
        return images;
    }

    private static void collect(File dir, List<Image> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                if (!name.startsWith(".")) {
                    collect(file, out);
                }
            } else if (name.toLowerCase(Locale.US).matches(".+\\.(jpg|jpeg|png|webp)")) {
                out.add(new Image(file.getAbsolutePath()));
            }
        }
    }

    /**
     * One folder per parent directory, in the order of their first image; its cover is that image.
     */
    public static List<ImageFolder> groupByFolder(List<Image> images) {
        Map<String, ImageFolder> folders = new LinkedHashMap<>();
        for (Image image : images) {
            File parent = new File(image.path).getParentFile();
            ImageFolder folder = folders.get(parent.getPath());
            if (folder == null) {
                folder = new ImageFolder(parent.getName());
                folders.put(parent.getPath(), folder);
            }
            folder.add(image);
        }
        return new ArrayList<>(folders.values());
    }

    public void showFolder(ImageFolder folder) {
        shownImages = folder.images;
        tvFolder.setText(folder.name);
        imageAdapter.notifyDataSetChanged();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Opens the folder list, dimming the window until the list closes (PopupDismissListener).
     */
    @Override
    public void onClick(View v) {
        if (popupWindow == null) {
            ListView listView = new ListView(getActivity());
            listView.setAdapter(folderAdapter);
            popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDisplayMetrics().heightPixels / 2, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.imgsel_popup)));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }
        popupWindow.showAsDropDown(tvFolder);
        setBackgroundAlpha(0.6F);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = shownImages.get(position).path;
        Logger.debug("imgsel: picked " + path);
        ((ImgSelActivity) getActivity()).onImageSelected(path);
    }

    /**
     * Sets the window's alpha.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }
}
