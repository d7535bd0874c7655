/*
 * Maps a colour tab's JSON config into nested beans: objectFromData parses the text with Gson in
 * one pass, and callers then walk getItems down to each ItemBean. The beans have only getters, so
 * parsing alone fills them.
 */
package cn.qz.eye.maker.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * A colour tab as its config asset holds it (JSON read with Gson): the scenes it recolours and
 * its colours.
 */
public class ConfigColorFromData {
    private ItemsBean items;

    /**
     * Gson matches JSON keys to the field names exactly, so keys must be spelled as the fields are
     * (sences included). Absent keys leave lists and strings null, and malformed JSON throws.
     */
    public static ConfigColorFromData objectFromData(String str) {
        return new Gson().fromJson(str, ConfigColorFromData.class);
    }

    public ItemsBean getItems() {
        return items;
    }

    public static class ItemsBean {
        private List<Integer> sences;
        private String preurl;
        private String nexturl;
        /**
         * edit and tips are kept as the JSON text, unparsed.
         */
        private String edit;
        private String tips;
        private List<ItemBean> item;

        public List<Integer> getSences() {
            return sences;
        }

        public String getPreurl() {
            return preurl;
        }

        public String getNexturl() {
            return nexturl;
        }

        public String getEdit() {
            return edit;
        }

        public String getTips() {
            return tips;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public static class ItemBean {
            private String icon;
            private String log;
            private ColorBean color;
            private List<List<Integer>> colors;

            public String getIcon() {
                return icon;
            }

            public String getLog() {
                return log;
            }

            public ColorBean getColor() {
                return color;
            }

            public List<List<Integer>> getColors() {
                return colors;
            }

            public static class ColorBean {
                /**
                 * A channel missing from the JSON reads as 0.
                 */
                private int r;
                private int g;
                private int b;

                public int getR() {
                    return r;
                }

                public int getG() {
                    return g;
                }

                public int getB() {
                    return b;
                }
            }
        }
    }
}
